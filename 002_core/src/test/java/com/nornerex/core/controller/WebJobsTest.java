/*
 * Runs the web application's Spring MVC setup through MockMvc and checks each controller end to
 * end. It covers file upload, download, preview and delete, template files, pop-up lookup config
 * and queries, code master options, the common query with its paging, the cache endpoints, Excel
 * parsing of uploaded files, and Excel export in its several forms. Requests go through call,
 * which returns the raw response, or through json, which reads the body as a JSON tree. Returned
 * workbooks are turned into text by cells so whole sheets can be compared as strings. Tests that
 * change shared beans or the signed-in user restore them in finally blocks.
 */
package com.nornerex.core.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.metadata.BaseRowModel;
import com.alibaba.excel.support.ExcelTypeEnum;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nornerex.chainwork.upm.system.bean.EsExcelConfigDetailBean;
import com.nornerex.core.combo.popwin.config.PopWinConfig;
import com.nornerex.core.combo.popwin.services.PopWinDataManager;
import com.nornerex.core.easyexcel.EasyExcelManagerTest;
import com.nornerex.core.easyexcel.PeopleListener;
import com.nornerex.core.easyexcel.aop.EasyExcelExportAspect;
import com.nornerex.core.entity.paging.PagingData;
import com.nornerex.phoenix.security.context.UserContextHolder;
import com.nornerex.phoenix.security.context.user.UserDetails;
import com.nornerex.stubs.InMemoryEsExcelConfigService;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.util.DefaultTempFileCreationStrategy;
import org.apache.poi.util.TempFile;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.RequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

/**
 * Each web job through the start's own Spring XML.
 */
@RunWith(SpringRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextConfiguration("file:src/main/webapp/WEB-INF/spring-mvc.xml")
public class WebJobsTest {

    /**
     * One mapper for all tests; it only parses response bodies into JSON trees.
     */
    private static final ObjectMapper JSON = new ObjectMapper();

    /**
     * The context built from spring-mvc.xml. MockMvc is set up from it, and some tests fetch beans
     * from it directly.
     */
    @Autowired
    private WebApplicationContext context;

    /**
     * The same bean the running application uses, so the streaming test's changes to its limits
     * affect every later request until they are restored.
     */
    @Autowired
    private EasyExcelExportAspect exportAspect;

    /**
     * Called directly, without HTTP, to check routing by module name.
     */
    @Autowired
    private PopWinDataManager popWinDataManager;

    /**
     * Rebuilt before each test from the same context.
     */
    private MockMvc mvc;

    /**
     * The people rows with the age read as a number, by the sheet configuration "ages".
     */
    public static class AgeRow extends BaseRowModel {
        /**
         * Reads the second column (index 1, counting from 0) as an Integer, so text such as "12a"
         * there cannot convert; the parsing test expects that failure for each file type.
         */
        @ExcelProperty(index = 1)
        private Integer age;

        public Integer getAge() {
            return age;
        }

        public void setAge(Integer age) {
            this.age = age;
        }
    }

    @Before
    public void setUp() {
        mvc = MockMvcBuilders.webAppContextSetup(context).build();
    }

    /**
     * Returns the response without expectations. An exception the application does not handle
     * escapes from perform, so tests that expect a failure catch it and examine its cause.
     */
    private MockHttpServletResponse call(RequestBuilder request) throws Exception {
        return mvc.perform(request).andReturn().getResponse();
    }

    private JsonNode json(RequestBuilder request) throws Exception {
        // Decodes the body as UTF-8 whatever the response declares, since several replies hold
        // Chinese text.
        return JSON.readTree(call(request).getContentAsString(StandardCharsets.UTF_8));
    }

    private String upload(String name, byte[] content) throws Exception {
        // Sends one part named "file" and returns the fileIds text, which for a single file is one
        // id.
        return json(multipart("/fileController/springUpload").file(new MockMultipartFile("file", name, null, content)))
                .get("fileIds").asText();
    }

    private static String cells(byte[] xlsx) throws Exception {
        return cells(new XSSFWorkbook(new ByteArrayInputStream(xlsx)));
    }

    /**
     * The cells of the workbook's first sheet, a row a line, cells joined by "|"; closes it.
     */
    public static String cells(Workbook opened) throws Exception {
        StringBuilder text = new StringBuilder();
        try (Workbook workbook = opened) {
            for (Row row : workbook.getSheetAt(0)) {
                // getLastCellNum is one past the last cell, and DataFormatter turns a missing cell
                // into an empty string, so a blank cell shows as nothing between two bars.
                for (int i = 0; i < row.getLastCellNum(); i++) {
                    text.append(i == 0 ? "" : "|").append(new DataFormatter().formatCellValue(row.getCell(i)));
                }
                text.append('\n');
            }
        }
        return text.toString();
    }

    @Test
    public void uploadsTwoFilesThenDownloadsPreviewsAndDeletesThem() throws Exception {
        // Two files in one request, under different part names.
        JsonNode uploaded = json(multipart("/fileController/springUpload")
                .file(new MockMultipartFile("a", "report.xlsx", null, "report bytes".getBytes("UTF-8")))
                .file(new MockMultipartFile("b", "notes.txt", null, "notes".getBytes("UTF-8"))));
        // The ids come back as one comma-separated string, in upload order.
        String[] ids = uploaded.get("fileIds").asText().split(",");
        assertEquals(2, ids.length);

        MockHttpServletResponse report = call(get("/fileController/download").param("id", ids[0]));
        // The header carries the uploaded file name, and the body is the stored bytes unchanged.
        assertEquals("attachment; filename=report.xlsx", report.getHeader("Content-disposition"));
        assertEquals("report bytes", report.getContentAsString());
        assertEquals("attachment; filename=notes.txt",
                call(get("/fileController/download").param("id", ids[1])).getHeader("Content-disposition"));
        // Preview sends the stored content itself.
        assertEquals("notes", call(get("/fileController/preview").param("id", ids[1])).getContentAsString());

        assertTrue(json(get("/fileController/delete").param("id", ids[0])).get("success").asBoolean());
        // After deletion, the download answers with a script calling alert instead of file
        // content.
        assertTrue(call(get("/fileController/download").param("id", ids[0])).getContentAsString().contains("alert("));
    }

    @Test
    public void templateDownloadGivesTheFileUploadedLastForTheTemplate() throws Exception {
        // The replies are not read; only the stored template matters here.
        mvc.perform(multipart("/fileController/templateUpload").file(new MockMultipartFile("f", "old.txt", null, "old".getBytes("UTF-8")))
                .param("templateId", "T-web"));
        mvc.perform(multipart("/fileController/templateUpload").file(new MockMultipartFile("f", "new.txt", null, "new".getBytes("UTF-8")))
                .param("templateId", "T-web"));

        MockHttpServletResponse template = call(get("/fileController/templateDownload").param("templateId", "T-web"));

        // The second upload under the same templateId is the one served.
        assertEquals("attachment; filename=new.txt", template.getHeader("Content-disposition"));
        assertEquals("new", template.getContentAsString());
    }

    @Test
    public void lookupConfigLeavesOutWhatThePageMustNotSee() throws Exception {
        JsonNode config = json(get("/popWinController/getConfig").param("cfgKey", "userLookup"));

        // These keys are present and sent as JSON null rather than left out; calling isNull on a
        // missing key would throw.
        assertTrue(config.get("queryType").isNull());
        assertTrue(config.get("defaults").isNull());
        // The page sees two conditions while the bean defines three, as checked below.
        assertEquals(2, config.get("conditions").size());
        JsonNode userName = config.get("conditions").get(0);
        assertEquals("User name", userName.get("title").asText());
        // Data type and operator are blanked for the page, while the title is sent resolved.
        assertTrue(userName.get("dataType").isNull() && userName.get("operator").isNull());
        // A condition can come back with an empty title string.
        assertEquals("", config.get("conditions").get(1).get("title").asText());
        assertEquals("Name", config.get("columns").get(1).get("title").asText());
        assertTrue(config.get("columns").get(1).get("i18Key").isNull());
        // The bean in the context still holds three conditions, so trimming the reply left the
        // shared configuration unchanged.
        assertEquals(3, ((PopWinConfig) context.getBean("userLookup")).getConditions().size());

        // An empty key and the text "null" are both refused, with a PhoenixUiException as the
        // cause of what escapes perform.
        for (String refused : new String[] {"", "null"}) {
            try {
                call(get("/popWinController/getConfig").param("cfgKey", refused));
                fail("the key [" + refused + "] must be refused");
            } catch (Exception e) {
                assertTrue(e.getCause().toString().contains("PhoenixUiException"));
            }
        }
    }

    @Test
    public void lookupQueryGivesTheSignedInUsersOrganisationFilteredAndPaged() throws Exception {
        // Two users match "a" among those the signed-in user may see; page 2 of size 1 holds just
        // the second of them, carol.
        JsonNode page = json(get("/popWinController/query").param("cfgKey", "userLookup").param("userName", "a")
                .param("page.currentPage", "2").param("page.limitCount", "1"));

        assertEquals(2, page.get("total").asInt());
        assertEquals(1, page.get("rows").size());
        assertEquals("carol", page.get("rows").get(0).get("userName").asText());
    }

    @Test
    public void codeMasterOptionsComeFromTheRegistryThenTheCodeMasterService() throws Exception {
        // "yesNo" resolves from the registry and "gender" from the code master service; an unknown
        // key gives an empty array rather than an error.
        assertEquals("Yes", json(get("/popWinController/getCodeMaster").param("cfgKey", "yesNo")).get(0).get("name").asText());
        assertEquals("Female", json(get("/popWinController/getCodeMaster").param("cfgKey", "gender")).get(1).get("name").asText());
        assertEquals(0, json(get("/popWinController/getCodeMaster").param("cfgKey", "unknown")).size());
    }

    @Test
    public void commonQueryPagesFiltersAndRoutesByModule() throws Exception {
        // There are four users in all. Page 2 with 3 per page skips (2 - 1) * 3 = 3 rows, so its
        // first row is the fourth user, dave.
        JsonNode page = json(get("/commonQueryController/query").param("queryType", "user")
                .param("page.currentPage", "2").param("page.limitCount", "3"));
        assertEquals(4, page.get("total").asInt());
        assertEquals("dave", page.get("rows").get(0).get("userName").asText());

        // "bo" matches only bob.
        assertEquals(1, json(get("/commonQueryController/query").param("queryType", "user").param("userName", "bo")).get("total").asInt());
        // With moduleName "order" the query reaches the order data, where status CLOSED leaves
        // PO-1002 first.
        assertEquals("PO-1002", json(get("/commonQueryController/query").param("queryType", "order").param("moduleName", "order")
                .param("status", "CLOSED")).get("rows").get(0).get("orderNo").asText());
        // Without moduleName, an order query answers with a total of 0.
        assertEquals(0, json(get("/commonQueryController/query").param("queryType", "order")).get("total").asInt());
        // An unknown module gives an empty body, matching popQueryData returning null below.
        assertEquals("", call(get("/commonQueryController/query").param("queryType", "order").param("moduleName", "none")).getContentAsString());
        try {
            // "ten" is not a number, so the NumberFormatException must escape instead of being
            // answered as an empty page.
            call(get("/commonQueryController/query").param("queryType", "user").param("page.limitCount", "ten"));
            fail("a failing query must not answer as an empty success");
        } catch (Exception e) {
            assertTrue(e.getCause() instanceof NumberFormatException);
        }
    }

    @Test
    public void popWinDataManagerRoutesByModuleName() {
        Map<String, String> params = new HashMap<>();
        params.put("queryType", "order");
        params.put("moduleName", "order");
        PagingData orders = popWinDataManager.popQueryData(params, Collections.emptyList());
        assertEquals(Integer.valueOf(2), orders.getTotal());
        // Routing removes moduleName from the caller's own map.
        assertFalse(params.containsKey("moduleName"));

        params.put("moduleName", "none");
        // A module with no handler yields null.
        assertNull(popWinDataManager.popQueryData(params, Collections.emptyList()));
    }

    @Test
    public void cacheEndpointsSayWhatTheyDid() throws Exception {
        // Each cache endpoint reports in messagesAsString what it did, with a count.
        assertEquals("code master refreshed: 1 code lists",
                json(get("/cacheRefreshController/refreshCodeMaster")).get("messagesAsString").asText());
        assertEquals("locations loaded to cache: 2",
                json(get("/cacheRefreshController/loadLocationToCache")).get("messagesAsString").asText());
        JsonNode cached = json(get("/cacheRefreshController/getLocationFromCache"));
        // Locations are cached as lists under keys like "SHA::ORG1"; the second entry there is
        // SHA02.
        assertEquals("SHA02", cached.get("data").get("SHA::ORG1").get(1).asText());
        assertEquals("place cache refreshed: 2 locations",
                json(get("/cacheRefreshController/refreshPlaceCache")).get("messagesAsString").asText());
    }

    @Test
    public void parsesAnUploadedFileBySheetConfigurationWithTheCallersListener() throws Exception {
        // The listener collects rows in a static list, so the list is emptied first to see only
        // this test's rows.
        PeopleListener.ROWS.clear();
        String fileId = upload("people.xlsx", EasyExcelManagerTest.twoSheets("31", ExcelTypeEnum.XLSX));

        // The batch parameter reaches the listener, which prefixes each row with it.
        JsonNode reply = json(post("/easyExcel/parsing").param("fileId", fileId).param("excelConfig", "people").param("batch", "web"));

        assertTrue(reply.get("success").asBoolean());
        assertEquals(Arrays.asList("web:ann/31", "web:ben/42"), PeopleListener.ROWS);
        String refused = upload("people.xlsx", EasyExcelManagerTest.twoSheets("old", ExcelTypeEnum.XLSX));
        // An age of "old" is refused by the listener; the reply names the sheet and then gives the
        // listener's message.
        assertEquals("Sheet名称:A\nbad age of ann\n",
                json(post("/easyExcel/parsing").param("fileId", refused).param("excelConfig", "people")).get("messagesAsString").asText());
        // Each ExcelTypeEnum value serves both as the upload's file extension and as the assertion
        // message.
        for (ExcelTypeEnum type : ExcelTypeEnum.values()) {
            String ages = upload("people" + type.getValue(), EasyExcelManagerTest.twoSheets("12a", type));
            assertEquals(type.getValue(), "类型转换失败: \"12a\"",
                    json(post("/easyExcel/parsing").param("fileId", ages).param("excelConfig", "ages")).get("messagesAsString").asText());
        }
    }

    @Test
    public void parsingAnswersForAMissingFileIdConfigOrFile() throws Exception {
        // With neither parameter the fileId message comes back, so fileId is checked before
        // excelConfig.
        assertEquals("fileId 为空", json(post("/easyExcel/parsing")).get("messagesAsString").asText());
        assertEquals("excelConfig 没有配置", json(post("/easyExcel/parsing").param("fileId", "x")).get("messagesAsString").asText());
        // An id for which no file was stored fails with success false and the id in brackets.
        JsonNode unknown = json(post("/easyExcel/parsing").param("fileId", "20200101ffffffffffffffffffffffffffffffff").param("excelConfig", "people"));
        assertFalse(unknown.get("success").asBoolean());
        assertEquals("找不到对应文件[20200101ffffffffffffffffffffffffffffffff]", unknown.get("messagesAsString").asText());
    }

    @Test
    public void exportsTheWholeQueryByPageCodeWithCodeNamesAndDates() throws Exception {
        // phonixIsExport Y with a page code turns the query into an xlsx download of every
        // matching row, with code values shown by name and dates formatted.
        MockHttpServletResponse export = call(get("/commonQueryController/query").param("queryType", "user")
                .param("phonixIsExport", "Y").param("phonixExportPageCode", "userList"));

        assertEquals("attachment;filename=data.xlsx", export.getHeader("Content-Disposition"));
        assertEquals("ID|Name|Gender|Joined\nU001|alice|Female|2024-03-01\nU002|bob|Male|2025-07-15\n"
                + "U003|carol|Female|2025-07-15\nU004|dave|Male|2024-03-01\n", cells(export.getContentAsByteArray()));
        // The lookup export lists three users, the same rows the lookup query sees for the
        // signed-in user.
        MockHttpServletResponse lookup = call(get("/popWinController/query").param("cfgKey", "userLookup")
                .param("phonixIsExport", "Y").param("phonixExportPageCode", "userList"));
        assertEquals("ID|Name|Gender|Joined\nU001|alice|Female|2024-03-01\nU002|bob|Male|2025-07-15\n"
                + "U003|carol|Female|2025-07-15\n", cells(lookup.getContentAsByteArray()));
    }

    @Test
    public void exportColumnsFollowTheSignedInUsersOrganisation() throws Exception {
        // Kept so the signed-in user can be put back afterwards.
        UserDetails alice = UserContextHolder.getCurrentUser();
        UserDetails zoe = new UserDetails();
        zoe.setOrgId("ORG2");
        // One export column for organisation ORG2: field userName at cell index 1, titled Staff.
        EsExcelConfigDetailBean name = new EsExcelConfigDetailBean();
        name.setEscdCellIndex(1L);
        name.setEscdFieldName("userName");
        name.setEscdDisplayName("Staff");
        name.setEscdFieldType("STRING");
        name.setEscdIsExport("Y");
        InMemoryEsExcelConfigService configs = context.getBean(InMemoryEsExcelConfigService.class);
        configs.setOrgConfigs(Collections.singletonMap("userList::ORG2", Collections.singletonList(name)));
        try {
            RequestBuilder export = get("/commonQueryController/query").param("queryType", "user").param("userName", "o")
                    .param("phonixIsExport", "Y").param("phonixExportPageCode", "userList");
            // The signed-in user's organisation has no entry, so the default four columns are
            // exported.
            assertTrue(cells(call(export).getContentAsByteArray()).startsWith("ID|Name|Gender|Joined\n"));
            UserContextHolder.getContext().setCurrentUser(zoe);
            // Signed in under ORG2, only the Staff column is exported, for bob and carol, who
            // match "o".
            assertEquals("Staff\nbob\ncarol\n", cells(call(export).getContentAsByteArray()));
        } finally {
            // The config service and the user context are shared, so both are reset even when an
            // assertion fails.
            configs.setOrgConfigs(new HashMap<>());
            UserContextHolder.getContext().setCurrentUser(alice);
        }
    }

    @Test
    public void exportsPostedLocalRows() throws Exception {
        // Posted rows given as JSON are exported without running a query. Gender M is shown as
        // Male, and the missing date leaves an empty cell.
        MockHttpServletResponse export = call(post("/commonQueryController/query").param("phonixExportPageCode", "userList")
                .param("phonixExportLocalData", "[{\"userId\":\"X1\",\"userName\":\"zed\",\"gender\":\"M\"}]"));

        assertEquals("ID|Name|Gender|Joined\nX1|zed|Male|\n", cells(export.getContentAsByteArray()));
    }

    @Test
    public void exportsTheChosenColumnsBy_excel() throws Exception {
        // POI temporary files go to a fresh directory, so the test can check that the export
        // leaves none behind.
        File temporary = Files.createTempDirectory("poifiles").toFile();
        TempFile.setTempFileCreationStrategy(new DefaultTempFileCreationStrategy(temporary));
        try {
            // _columns sets the titles, the fields and their order; mail has no value, so that
            // column is empty.
            MockHttpServletResponse export = call(get("/commonQueryController/query").param("queryType", "user").param("userName", "o")
                    .param("_excel", "export").param("_columns", "[{\"title\":\"Who\",\"field\":\"userName\"},"
                            + "{\"title\":\"Mail\",\"field\":\"mail\"},{\"title\":\"ID\",\"field\":\"userId\"}]"));

            // This kind of export names the file record.xlsx rather than data.xlsx.
            assertEquals("attachment;filename=record.xlsx", export.getHeader("Content-Disposition"));
            assertEquals("Who|Mail|ID\nbob||U002\ncarol||U003\n", cells(export.getContentAsByteArray()));
            // No temporary file is left in the directory after the export.
            assertEquals(0, temporary.list().length);
        } finally {
            // Puts POI back on its default temporary directory for later tests.
            TempFile.setTempFileCreationStrategy(new DefaultTempFileCreationStrategy());
            temporary.delete();
        }
    }

    @Test
    public void streamingExportFetchesPastOneBatchAndRefusesPastTheMaximum() throws Exception {
        try {
            // With 3 rows per batch, the 4 users need two fetches; the header plus 4 rows gives 5
            // lines.
            exportAspect.setBatchSize(3);
            assertEquals(5, cells(call(get("/commonQueryController/query").param("queryType", "user")
                    .param("phonixIsExport", "Y").param("phonixExportPageCode", "userList")).getContentAsByteArray()).split("\n").length);

            // A maximum of 3 is below the 4 matching rows, so the export is refused with an alert
            // script and no attachment header.
            exportAspect.setExcelExportMaxNum(3);
            MockHttpServletResponse refused = call(get("/commonQueryController/query").param("queryType", "user")
                    .param("phonixIsExport", "Y").param("phonixExportPageCode", "userList"));
            assertNull(refused.getHeader("Content-Disposition"));
            assertEquals("<script>alert('超出最大导出上限，请限定查询条件导出。')</script>", refused.getContentAsString(StandardCharsets.UTF_8));
        } finally {
            // The aspect is one shared bean, so later tests would otherwise run with these small
            // limits.
            exportAspect.setBatchSize(1000);
            exportAspect.setExcelExportMaxNum(20000);
        }
    }
}
