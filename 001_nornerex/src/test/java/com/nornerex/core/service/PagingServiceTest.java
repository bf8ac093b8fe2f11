/*
 * Tests for PagingService, which reads a map of request values into a fresh BaseQueryCondition
 * subclass, calls a Queryable with that condition and a PagingInfo, and returns the outcome as
 * PagingData. The OrderQuery stub keeps the condition it receives and reports 57 rows in all. Each
 * test can therefore inspect both what was bound and what paging came back. Dates must match a
 * built-in pattern unless one is given through dateFormat.
 */
package com.nornerex.core.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.nornerex.beans.PagingInfo;
import com.nornerex.beans.QueryData;
import com.nornerex.core.entity.paging.PagingData;
import com.nornerex.framework.core.query.BaseQueryCondition;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class PagingServiceTest {

    /**
     * One field per conversion under test: text to Date, a comma list to a String array, blank
     * text to null, and a number to Integer.
     */
    public static class OrderCondition extends BaseQueryCondition {
        private Date createdFrom;
        private String[] statuses;
        private String customer;
        private Integer quantity;

        public Date getCreatedFrom() {
            return createdFrom;
        }

        public void setCreatedFrom(Date createdFrom) {
            this.createdFrom = createdFrom;
        }

        public String[] getStatuses() {
            return statuses;
        }

        public void setStatuses(String[] statuses) {
            this.statuses = statuses;
        }

        public String getCustomer() {
            return customer;
        }

        public void setCustomer(String customer) {
            this.customer = customer;
        }

        public Integer getQuantity() {
            return quantity;
        }

        public void setQuantity(Integer quantity) {
            this.quantity = quantity;
        }
    }

    /**
     * Keeps the condition it is given and answers one row with 57 rows in all.
     */
    static class OrderQuery implements Queryable<OrderCondition> {
        OrderCondition condition;

        @Override
        public QueryData query(OrderCondition condition, PagingInfo pagingInfo) {
            this.condition = condition;
            // Set on the PagingInfo passed in, so the test can see whether that same total reaches
            // PagingData.
            pagingInfo.setTotalRows(57);
            return new QueryData(Arrays.asList("row"), pagingInfo);
        }
    }

    /**
     * Each entry probes one binding rule: "_" matches no field, the page values come as the String
     * "20" and the Integer 3, statuses is padded with spaces, customer is only blanks, and the
     * quantity key itself has spaces around it.
     */
    private static Map<String, Object> params(String createdFrom) {
        Map<String, Object> params = new HashMap<>();
        params.put("_", "1700000000");
        params.put("page.limitCount", "20");
        params.put("page.currentPage", 3);
        params.put("createdFrom", createdFrom);
        params.put("statuses", " OPEN,CLOSED ");
        params.put("customer", "   ");
        params.put(" quantity ", 5);
        return params;
    }

    @Test
    public void bindsTheRequestIntoTheConditionAndHandsBackThePaging() throws Exception {
        OrderQuery query = new OrderQuery();

        PagingData data = PagingService.getInstance().query(params("2026-01-05 10:30"), OrderCondition.class, query);

        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-01-05 10:30"), query.condition.getCreatedFrom());
        // " OPEN,CLOSED " is split on the comma and each part is trimmed, giving two elements.
        assertArrayEquals(new String[] {"OPEN", "CLOSED"}, query.condition.getStatuses());
        // A value of only blanks binds as null, not as an empty string.
        assertNull(query.condition.getCustomer());
        // The key " quantity " still reaches the quantity field, so keys are trimmed too.
        assertEquals(Integer.valueOf(5), query.condition.getQuantity());
        assertEquals(Arrays.asList("row"), data.getRows());
        assertEquals(Integer.valueOf(57), data.getTotal());
        // Page number and size come back in PagingData as 3 and 20, even though one was given as
        // an Integer and the other as a String.
        assertEquals(Integer.valueOf(3), data.getCurrentPage());
        assertEquals(Integer.valueOf(20), data.getLimit());
    }

    @Test
    public void refusesADateInNoKnownFormatUnlessThatFormatIsSet() throws Exception {
        try {
            PagingService.getInstance().query(params("05/01/2026"), OrderCondition.class, new OrderQuery());
            fail("an unknown date format must be refused");
        } catch (RuntimeException e) {
            // The refusal names the offending text in brackets.
            assertEquals("[05/01/2026] convert to date failed.", e.getMessage());
        }
        OrderQuery query = new OrderQuery();
        // Uses its own PagingService instance, so the dd/MM/yyyy pattern is set on that instance
        // rather than on the shared one.
        new PagingService().dateFormat(new SimpleDateFormat("dd/MM/yyyy")).query(params("05/01/2026"), OrderCondition.class, query);
        // dd/MM/yyyy reads 05/01/2026 as 5 January 2026.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").parse("2026-01-05"), query.condition.getCreatedFrom());
    }

    @Test
    public void anEmptyRequestGivesABareCondition() {
        // With no request values at all, binding still creates an instance of exactly the
        // requested class and leaves its fields unset.
        OrderCondition condition = PagingService.getInstance().getCondition(new HashMap<String, Object>(), OrderCondition.class);

        assertNull(condition.getStatuses());
        assertSame(OrderCondition.class, condition.getClass());
    }
}
