/*
 * Checks four helpers. Validator joins constraint messages. SystemPropertyUtils fills insert
 * properties from the signed-in user. The two exception types keep their message parameters and
 * cause. MessageUtils passes through a title that is not a bundle key.
 */
package com.nornerex.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.nornerex.core.exception.BusinessException;
import com.nornerex.core.exception.PhoenixUiException;
import com.nornerex.framework.i18n.util.MessageUtils;
import com.nornerex.phoenix.security.context.UserContextHolder;
import com.nornerex.phoenix.security.context.user.UserDetails;

import java.io.Serializable;
import java.util.Arrays;

import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.junit.Test;

/**
 * Validator, SystemPropertyUtils, the message bundle and the exceptions' message parameters.
 */
public class CoreUtilsTest {

    /**
     * Each field has one constraint with its own message, so each case below breaks exactly one of
     * them.
     */
    public static class Customer {
        @NotNull(message = "name is required")
        private String name;

        @Size(max = 3, message = "code is too long")
        private String code;

        Customer(String name, String code) {
            this.name = name;
            this.code = code;
        }
    }

    public static class Record implements Serializable {
        /**
         * Unlike the user-detail filter in DubboFiltersTest, filling the insert properties
         * overwrites this preset value: the test expects U7.
         */
        private String creator = "keeper";
        private String orgId;
        private String pmCode;
        private String recStatus;
        private String projectId;

        public String getCreator() {
            return creator;
        }

        public void setCreator(String creator) {
            this.creator = creator;
        }

        public String getOrgId() {
            return orgId;
        }

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        public String getPmCode() {
            return pmCode;
        }

        public void setPmCode(String pmCode) {
            this.pmCode = pmCode;
        }

        public String getRecStatus() {
            return recStatus;
        }

        public void setRecStatus(String recStatus) {
            this.recStatus = recStatus;
        }

        public String getProjectId() {
            return projectId;
        }

        public void setProjectId(String projectId) {
            this.projectId = projectId;
        }
    }

    @Test
    public void validatorJoinsEachViolationAndPassesAValidObject() {
        // A single violation gives its message followed by ";", and a valid object gives null
        // rather than an empty string.
        assertEquals("name is required;", Validator.validate(new Customer(null, "AB")));
        assertEquals("code is too long;", Validator.validate(new Customer("ann", "ABCD")));
        assertNull(Validator.validate(new Customer("ann", "AB")));
    }

    @Test
    public void insertPropertiesComeFromTheSignedInUserWhereTheEntityHasThem() {
        UserDetails user = new UserDetails();
        user.setUserId("U7");
        user.setOrgId("ORG7");
        user.setProjectId("P7");
        // This replaces the user on the shared static holder, which other test classes also set,
        // so each test sets the user it relies on.
        UserContextHolder.getContext().setCurrentUser(user);
        Record record = new Record();

        SystemPropertyUtils.addInsertSystemProperty(record);

        assertEquals("U7", record.getCreator());
        assertEquals("ORG7", record.getOrgId());
        assertEquals("P7", record.getProjectId());
        // Besides the user's values, recStatus is set to "0" and pmCode to a 32-character value.
        assertEquals("0", record.getRecStatus());
        assertEquals(32, record.getPmCode().length());
    }

    @Test
    public void exceptionsKeepEachMessageParameterAndTheCause() {
        IllegalStateException cause = new IllegalStateException("db down");
        // Varargs parameters are kept in order: "a", 2 gives "[a, 2]" for both exception types.
        assertEquals("[a, 2]", Arrays.toString(new BusinessException(1, "a", 2).getParameter()));
        assertEquals("[a, 2]", Arrays.toString(new PhoenixUiException(1, "a", 2).getParameter()));
        // The array-and-cause constructors keep both the parameters and the cause.
        BusinessException business = new BusinessException(1, new Object[] {"a"}, cause);
        assertEquals("[a]", Arrays.toString(business.getParameter()));
        assertEquals(cause, business.getCause());
        assertEquals(cause, new PhoenixUiException(1, new Object[] {"a"}, cause).getCause());
    }

    @Test
    public void lookupTitlesThatAreNoBundleKeyPassThrough() {
        // A title that is no bundle key comes back unchanged and its argument is ignored; a null
        // key gives null.
        assertEquals("Users", MessageUtils.getMessage("Users", new Object[] {"x"}));
        assertNull(MessageUtils.getMessage(null));
    }
}
