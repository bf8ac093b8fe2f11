/*
 * Tests copying between beans, DTOs and models by property name, collection copying, the
 * text-to-number converters and the cache lookup. PersonBean and PersonModel share the properties
 * name and code, while PersonDto has only name, so each copy can be checked field by field.
 */
package com.nornerex.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nornerex.core.convert.hander.ObjectToFloatConvert;
import com.nornerex.core.convert.hander.ObjectToIntegerConvert;
import com.nornerex.core.dto.BaseDto;
import com.nornerex.core.entity.base.BaseBean;
import com.nornerex.core.entity.base.Model;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.junit.Test;

/**
 * BaseBean and BaseDto conversion, CollectionUtils, the two converters and GuavaCache.
 */
public class BeanAndConvertTest {

    public static class PersonBean extends BaseBean {
        private String name;
        private String code;

        public PersonBean() {
        }

        PersonBean(String name, String code) {
            this.name = name;
            this.code = code;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    /**
     * Has only name, so a model copied from it has code left unset.
     */
    public static class PersonDto extends BaseDto {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Copy target. toModel receives only this class, so the copy creates the instance through the
     * implicit public no-argument constructor and fills it through the setters.
     */
    public static class PersonModel extends Model {
        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    @Test
    public void beanAndDtoCopyTheirPropertiesIntoANewModel() throws Exception {
        // Properties are matched by name, so both name and code arrive in the new model.
        PersonModel model = new PersonBean("ann", "A1").toModel(PersonModel.class);
        assertEquals("ann", model.getName());
        assertEquals("A1", model.getCode());
        // The extra argument names a property to leave out, so code stays null.
        assertNull(new PersonBean("ann", "A1").toModel(PersonModel.class, "code").getCode());

        PersonDto dto = new PersonDto();
        dto.setName("ben");
        assertEquals("ben", dto.toModel(PersonModel.class).getName());
    }

    @Test
    public void collectionsAreCopiedIntoTheSourcesKindWithNewElements() {
        PersonBean ann = new PersonBean("ann", "A1");
        // The source is a LinkedList, and the result is checked to be a LinkedList too, holding
        // new PersonModel elements copied from the beans.
        Collection copied = CollectionUtils.createCollection(new LinkedList<>(Arrays.asList(ann)), PersonModel.class);

        assertTrue(copied instanceof LinkedList);
        PersonModel model = (PersonModel) copied.iterator().next();
        assertEquals("A1", model.getCode());
        // A null source gives null, not an empty collection.
        assertNull(CollectionUtils.createCollection(null, PersonModel.class));

        List<PersonModel> target = new LinkedList<>();
        // copy fills the given target list rather than creating one, and here leaves name out.
        CollectionUtils.copy(Arrays.asList(ann), target, PersonModel.class, "name");
        assertNull(target.get(0).getName());
        assertEquals("A1", target.get(0).getCode());
    }

    @Test
    public void convertersParseTrimmedTextAndGiveNullForBadInput() {
        assertEquals(Integer.valueOf(42), new ObjectToIntegerConvert().convert(" 42 "));
        // "4.2" is not a whole number, so the result is null rather than 4.
        assertNull(new ObjectToIntegerConvert().convert("4.2"));
        assertNull(new ObjectToIntegerConvert().convert(null));
        // The leading space is trimmed before parsing.
        assertEquals(Float.valueOf(4.5f), new ObjectToFloatConvert().convert(" 4.5"));
        assertNull(new ObjectToFloatConvert().convert("abc"));
        assertNull(new ObjectToFloatConvert().convert(null));
    }

    @Test
    public void guavaCacheKeepsValuesAndAPlaceholderForAMissingKey() {
        // A value stored under a key is read back as the same value.
        GuavaCache.setSecurityContext("ctx", "value");
        assertEquals("value", GuavaCache.getSecurityContext("ctx"));

        Object placeholder = GuavaCache.getSecurityContext("missing-key");
        // An unknown key yields a placeholder instead of null, and it is the same object on each
        // lookup.
        assertSame(placeholder, GuavaCache.getSecurityContext("missing-key"));
        assertNotSame("value", placeholder);
    }
}
