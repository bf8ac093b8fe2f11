/*
 * Runs ExcelExportAspect in a small Spring context over two controllers that return PagingData.
 * With phonixIsExport "Y" the call answers null and the rows go into the mock response as an .xls
 * attachment; otherwise the controller's own result comes back. Column layout comes from an
 * InMemoryEsExcelConfigService keyed by page code and org, and code values are named from a
 * CacheEngine entry. The current user's org and the thread's request attributes are set before
 * each call, and close resets them.
 */
package com.nornerex.core.excel.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.nornerex.chainwork.upm.system.bean.EsExcelConfigDetailBean;
import com.nornerex.components.cache.engine.CacheEngine;
import com.nornerex.core.controller.WebJobsTest;
import com.nornerex.core.entity.paging.PagingData;
import com.nornerex.phoenix.security.context.UserContextHolder;
import com.nornerex.phoenix.security.context.user.UserDetails;
import com.nornerex.stubs.InMemoryEsExcelConfigService;

import java.io.ByteArrayInputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * The .xls export aspect wired over a PagingData controller.
 */
public class ExcelExportAspectTest {

    /**
     * proxyTargetClass makes class-based proxies, so getBean can return each controller typed as
     * StaffController although it implements no interface.
     */
    @Configuration
    @EnableAspectJAutoProxy(proxyTargetClass = true)
    static class Wiring {
    }

    @RequestMapping("/staffController")
    public static class StaffController {
        /**
         * Returns two rows: U1 with a Timestamp as joined and U2 with a plain string. A
         * "page.limitCount" parameter cuts the rows, e.g. "1" keeps only U1, while total stays 2;
         * a non-numeric limit such as "ten" makes parseInt throw NumberFormatException.
         */
        public PagingData list(Map<String, String> params) {
            Map<String, Object> row = new HashMap<>();
            row.put("userId", "U1");
            row.put("gender", "F");
            row.put("joined", Timestamp.valueOf("2024-03-01 09:00:00"));
            row.put("status", "A");
            Map<String, Object> second = new HashMap<>(row);
            second.put("userId", "U2");
            second.put("joined", "2024-03-02");
            List<Object> rows = new ArrayList<>(Arrays.asList(row, second));
            String limitCount = params.get("page.limitCount");
            PagingData data = new PagingData();
            data.setRows(limitCount == null ? rows : rows.subList(0, Math.min(rows.size(), Integer.parseInt(limitCount))));
            data.setTotal(rows.size());
            return data;
        }
    }

    /**
     * The same controller without a class-level request mapping.
     */
    public static class TeamController extends StaffController {
    }

    private AnnotationConfigApplicationContext context;
    private MockHttpServletResponse response;

    /**
     * The display name is the field name upper-cased, so headers read USERID, GENDER and so on; an
     * export value of "N" leaves the column out.
     */
    private static EsExcelConfigDetailBean column(long index, String field, String type, String export) {
        EsExcelConfigDetailBean column = new EsExcelConfigDetailBean();
        column.setEscdCellIndex(index);
        column.setEscdFieldName(field);
        column.setEscdDisplayName(field.toUpperCase());
        column.setEscdFieldType(type);
        column.setEscdIsExport(export);
        return column;
    }

    @Before
    public void wire() {
        InMemoryEsExcelConfigService configs = new InMemoryEsExcelConfigService();
        EsExcelConfigDetailBean gender = column(2, "gender", "SELECT", "Y");
        gender.setEscdCfgKey("gender");
        EsExcelConfigDetailBean joined = column(3, "joined", "DATE", "Y");
        // The pattern puts U1's Timestamp into slash-separated form; U2's joined is a string and
        // comes out unchanged.
        joined.setEscdDateFormat("yyyy/MM/dd");
        EsExcelConfigDetailBean status = column(4, "status", "SELECT", "Y");
        status.setEscdCfgKey("status");
        // Columns are listed out of cell order, yet the expected header
        // USERID|GENDER|JOINED|STATUS follows cell index; note, with export "N", is absent.
        configs.setOrgConfigs(Collections.singletonMap("staff::ORG1", new ArrayList<>(Arrays.asList(
                column(1, "userId", "STRING", "Y"), status, gender, joined, column(5, "note", "STRING", "N")))));
        CacheEngine engine = new CacheEngine();
        Map<String, String> female = new HashMap<>();
        female.put("code", "F");
        female.put("name", "Female");
        // Only gender has a cached code list, under this key, mapping F to Female; status has
        // none, so its A cell comes out empty.
        engine.put("CodeMaster##1##gender", new ArrayList<>(Arrays.asList(female)));

        context = new AnnotationConfigApplicationContext();
        context.register(Wiring.class, ExcelExportAspect.class);
        context.registerBean("staffController", StaffController.class);
        context.registerBean("teamController", TeamController.class);
        // The engine and config service are registered as the prepared instances, so the aspect
        // sees the data set up above.
        context.registerBean(CacheEngine.class, () -> engine);
        context.registerBean(InMemoryEsExcelConfigService.class, () -> configs);
        context.refresh();

        UserDetails user = new UserDetails();
        // ORG1 matches the "staff::ORG1" key, which joins the page code with the current user's
        // org.
        user.setOrgId("ORG1");
        UserContextHolder.getContext().setCurrentUser(user);
    }

    @After
    public void close() {
        // Clears the request attributes bound to the thread in list, so they don't reach other
        // tests run on the same thread.
        RequestContextHolder.resetRequestAttributes();
        context.close();
    }

    /**
     * Calls the named controller on a new response, with the page size where one is given.
     */
    private Object list(String controller, String isExport, String limitCount) {
        response = new MockHttpServletResponse();
        // A new response is bound to the current thread per call, so each check reads only what
        // that call wrote.
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest(), response));
        Map<String, String> params = new HashMap<>();
        params.put("phonixIsExport", isExport);
        params.put("phonixExportPageCode", "staff");
        if (limitCount != null) {
            params.put("page.limitCount", limitCount);
        }
        // Going through the context bean rather than a new instance routes the call through the
        // aspect proxy.
        return context.getBean(controller, StaffController.class).list(params);
    }

    @Test
    public void exportsTheRowsAsXlsWithCodesNamedFromTheCache() throws Exception {
        for (String controller : Arrays.asList("staffController", "teamController")) {
            // An export answers null: the rows go to the response instead of the caller.
            assertNull(list(controller, "Y", null));

            assertEquals("attachment;filename=excelExport.xls", response.getHeader("Content-Disposition"));
            // U1's date is reformatted, U2's string date is kept, status is blank for lack of a
            // cached code list, and note is not exported.
            assertEquals(controller, "USERID|GENDER|JOINED|STATUS\nU1|Female|2024/03/01|\nU2|Female|2024-03-02|\n",
                    WebJobsTest.cells(new HSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray()))));
        }
    }

    @Test
    public void answersTheQueryItselfWhenNotExporting() {
        // When not exporting, the controller's PagingData comes back with total 2 and nothing is
        // written to the response.
        assertEquals(Integer.valueOf(2), ((PagingData) list("staffController", "N", null)).getTotal());
        assertEquals(0, response.getContentAsByteArray().length);
        try {
            list("staffController", "N", "ten");
            fail("the controller's failure must reach the caller");
        } catch (NumberFormatException e) {
            // The controller's exception reaches the caller unchanged and still nothing is
            // written.
            assertEquals(0, response.getContentAsByteArray().length);
        }
    }
}
