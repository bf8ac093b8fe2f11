/*
 * Exports an in-JVM Dubbo service that requires a provider token, then calls it through local
 * references built with different URL parameters, so the project's token and user-detail filters
 * run inside Dubbo itself. The signed-in user is set once on the shared static holder before
 * export, and the user-detail filter fills beans from that user. The service implementation
 * returns its arguments unchanged, so a test sees exactly what the filter wrote. The service stays
 * exported for every test and is unexported after the last one.
 */
package com.nornerex.core.filter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.dubbo.common.URL;
import com.alibaba.dubbo.common.extension.ExtensionLoader;
import com.alibaba.dubbo.config.ApplicationConfig;
import com.alibaba.dubbo.config.ProtocolConfig;
import com.alibaba.dubbo.config.ReferenceConfig;
import com.alibaba.dubbo.config.RegistryConfig;
import com.alibaba.dubbo.config.ServiceConfig;
import com.alibaba.dubbo.rpc.Filter;
import com.alibaba.dubbo.rpc.RpcContext;
import com.alibaba.dubbo.rpc.RpcException;
import com.nornerex.core.entity.UserBaseBean;
import com.nornerex.phoenix.security.context.UserContextHolder;
import com.nornerex.phoenix.security.context.user.UserDetails;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The three filters run by Dubbo itself, over its in-JVM protocol.
 */
public class DubboFiltersTest {

    /**
     * Carries the three properties the tests expect the user-detail filter to fill: creator from
     * the user id, orgId from the org and userName from the username, each only while it is still
     * null.
     */
    public static class Order extends UserBaseBean {
        private String creator;
        private String orgId;
        private String userName;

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

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * A property with a setter only, which the user-detail filter passes over.
         */
        public void setNote(String note) {
        }
    }

    public interface OrderService {
        String tokenSeen();

        Order save(Order order);

        List<Order> saveAll(List<Order> orders);
    }

    /**
     * Each method returns what it received, so after the call a test sees what the consumer-side
     * filter wrote into the arguments.
     */
    public static class OrderServiceImpl implements OrderService {
        @Override
        public String tokenSeen() {
            // Reports the token attachment that reached the provider; only a call carrying the
            // matching token gets this far.
            return RpcContext.getContext().getAttachment("token_key");
        }

        @Override
        public Order save(Order order) {
            return order;
        }

        @Override
        public List<Order> saveAll(List<Order> orders) {
            return orders;
        }
    }

    private static final String TOKEN = "s3cret";
    private static final ApplicationConfig APPLICATION = new ApplicationConfig("filters-test");
    /**
     * There is no registry, so references find the export through scope "local" instead.
     */
    private static final RegistryConfig NO_REGISTRY = new RegistryConfig(RegistryConfig.NO_AVAILABLE);
    private static ServiceConfig<OrderService> service;

    @BeforeClass
    public static void export() {
        UserDetails user = new UserDetails();
        user.setUserId("U9");
        user.setUsername("zoe");
        user.setOrgId("ORG9");
        // Set once for all tests, before any call; the fill-in tests expect U9, ORG9 and zoe from
        // this user.
        UserContextHolder.getContext().setCurrentUser(user);

        service = new ServiceConfig<>();
        service.setApplication(APPLICATION);
        service.setRegistry(NO_REGISTRY);
        service.setProtocol(new ProtocolConfig("injvm"));
        service.setInterface(OrderService.class);
        service.setRef(new OrderServiceImpl());
        // The token_key parameter on the provider URL is what makes the provider filter demand
        // TOKEN on every call.
        service.setParameters(Collections.singletonMap("token_key", TOKEN));
        service.export();
    }

    @AfterClass
    public static void unexport() {
        service.unexport();
    }

    /**
     * A reference with the URL parameters given as name, value pairs.
     */
    private static OrderService refer(String... parameters) {
        ReferenceConfig<OrderService> reference = new ReferenceConfig<>();
        reference.setApplication(APPLICATION);
        reference.setRegistry(NO_REGISTRY);
        reference.setInterface(OrderService.class);
        reference.setScope("local");
        Map<String, String> parameterMap = new HashMap<>();
        // Parameters must come in pairs: an odd count throws ArrayIndexOutOfBoundsException on the
        // missing value, and a repeated name keeps its last value.
        for (int i = 0; i < parameters.length; i += 2) {
            parameterMap.put(parameters[i], parameters[i + 1]);
        }
        reference.setParameters(parameterMap);
        return reference.get();
    }

    @Test
    public void theProviderTakesOnlyTheTokenOfItsTokenKey() {
        assertEquals(TOKEN, refer("token_key", TOKEN).tokenSeen());
        // Two references are refused: one with a wrong token, and one with no token_key at all
        // (userDetail only). A missing token is refused just like a wrong one.
        for (OrderService refused : Arrays.asList(refer("token_key", "other"), refer("userDetail", "true"))) {
            try {
                refused.tokenSeen();
                fail("a call without the provider's token must be refused");
            } catch (RpcException e) {
                assertTrue(e.isForbidded());
            }
        }
    }

    @Test
    public void tokenAndUserDetailFiltersAreRegisteredForTheirSides() {
        ExtensionLoader<Filter> filters = ExtensionLoader.getExtensionLoader(Filter.class);
        // getActivateExtension keeps the filters whose group matches and whose required URL keys
        // are present, so these URLs differ only in token_key or userDetail.
        URL tokenUrl = URL.valueOf("injvm://localhost/OrderService?token_key=true");

        assertTrue(hasFilter(filters.getActivateExtension(tokenUrl, "service.filter", "provider"), ProviderSecurityFilter.class));
        assertTrue(hasFilter(filters.getActivateExtension(tokenUrl, "reference.filter", "consumer"), ConsumerSecurityFilter.class));
        assertTrue(hasFilter(filters.getActivateExtension(URL.valueOf("injvm://localhost/OrderService?userDetail=true"),
                "reference.filter", "consumer"), UserDetailFilter.class));
        // Without userDetail on the URL, the user-detail filter is not activated on the consumer
        // side.
        assertFalse(hasFilter(filters.getActivateExtension(URL.valueOf("injvm://localhost/OrderService"),
                "reference.filter", "consumer"), UserDetailFilter.class));
    }

    /**
     * Matches by type, since the loader returns filter instances and not classes.
     */
    private static boolean hasFilter(List<Filter> filters, Class<?> type) {
        for (Filter filter : filters) {
            if (type.isInstance(filter)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void userDetailFillsTheSignedInUserWhereNullAndKeepsWhatIsSet() {
        Order order = new Order();
        order.setCreator("keeper");

        // creator is preset and must survive, while orgId and userName start as null and are
        // filled. The token is passed too, or the provider would refuse the call.
        Order saved = refer("token_key", TOKEN, "userDetail", "true").save(order);

        assertEquals("keeper", saved.getCreator());
        assertEquals("ORG9", saved.getOrgId());
        assertEquals("zoe", saved.getUserName());
    }

    @Test
    public void userDetailFillsEveryBeanOfACollectionArgument() {
        Order first = new Order();
        Order second = new Order();
        // Here second's preset ORG1 is kept while its null creator is still filled, so each
        // element is handled field by field.
        second.setOrgId("ORG1");

        List<Order> saved = refer("token_key", TOKEN, "userDetail", "true").saveAll(new ArrayList<>(Arrays.asList(first, second)));

        assertEquals("U9", saved.get(0).getCreator());
        assertEquals("ORG9", saved.get(0).getOrgId());
        assertEquals("U9", saved.get(1).getCreator());
        assertEquals("ORG1", saved.get(1).getOrgId());
    }
}
