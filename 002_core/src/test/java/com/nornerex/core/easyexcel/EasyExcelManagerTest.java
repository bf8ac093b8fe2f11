/*
 * Exercises the manager from EasyExcelManagerFactory on exports and on configured parses, checking
 * each result by reading the written workbook back or by looking at the rows PeopleListener keeps
 * in its static list. Export tests feed a PeopleCollector that hands out prepared batches one per
 * fetchData call, so the read-back shows how many times the manager fetched. Parse tests build
 * two-sheet workbooks with twoSheets and name the "people" configuration. Because
 * PeopleListener.ROWS is shared static state, clearRows empties it before each test.
 */
package com.nornerex.core.easyexcel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.alibaba.excel.EasyExcelFactory;
import com.alibaba.excel.ExcelWriter;
import com.alibaba.excel.metadata.Sheet;
import com.alibaba.excel.support.ExcelTypeEnum;
import com.nornerex.core.easyexcel.exception.EasyExcelException;
import com.nornerex.core.easyexcel.manager.DataFlowCollector;
import com.nornerex.core.easyexcel.manager.EasyExcelManager;
import com.nornerex.core.easyexcel.manager.EasyExcelManagerFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

public class EasyExcelManagerTest {

    private final EasyExcelManager manager = EasyExcelManagerFactory.getInstance();

    @Before
    public void clearRows() {
        // ROWS is static and grows across tests, so without this the parse assertions would also
        // see rows left by earlier tests.
        PeopleListener.ROWS.clear();
    }

    /**
     * Hands out the given batches one per call, then empty lists.
     */
    static class PeopleCollector implements DataFlowCollector<PersonRow> {
        private final Iterator<List<PersonRow>> batches;

        @SafeVarargs
        PeopleCollector(List<PersonRow>... batches) {
            // The iterator is used up by fetchData, so a collector serves a single export.
            this.batches = Arrays.asList(batches).iterator();
        }

        @Override
        public List<PersonRow> fetchData() {
            // After the batches run out, an empty list comes back; with two batches, calls return
            // ann, then ben, then empty lists from the third call on.
            return batches.hasNext() ? batches.next() : Collections.<PersonRow>emptyList();
        }
    }

    private static List<Object> readBack(ByteArrayOutputStream out) {
        // Reads sheet 1 with one header line, so the header row the export writes is skipped and
        // each data row becomes a PersonRow; the list's toString then prints entries such as
        // ann/31.
        return EasyExcelFactory.read(new ByteArrayInputStream(out.toByteArray()), new Sheet(1, 1, PersonRow.class));
    }

    @Test
    public void exportsBySheetConfigurationStreamingEveryBatch() {
        SheetConfiguration configuration = new SheetConfiguration();
        configuration.setModelClass(PersonRow.class);
        configuration.setStreamingProcess(true);
        configuration.setSheetName("Staff");
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        manager.export(out, configuration, new PeopleCollector(Arrays.asList(new PersonRow("ann", "31")),
                Arrays.asList(new PersonRow("ben", "42"))));

        // Both batches appear, so with streaming on the manager kept calling fetchData past the
        // first batch.
        assertEquals("[ann/31, ben/42]", readBack(out).toString());
    }

    @Test
    public void exportsByAnnotatedClassFetchingOnceWithoutStreaming() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        manager.export(out, PersonRow.class, new PeopleCollector(Arrays.asList(new PersonRow("ann", "31")),
                Arrays.asList(new PersonRow("ben", "42"))));

        // Only the first batch is written: this export has no configuration enabling streaming,
        // and fetchData is called once.
        assertEquals("[ann/31]", readBack(out).toString());
    }

    @Test
    public void exportsByTheCollectorsRowType() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        manager.export(out, new PeopleCollector(Arrays.asList(new PersonRow("cy", "7"))));

        assertEquals("[cy/7]", readBack(out).toString());
    }

    /**
     * Sheets "A" and "B" of the people rows ann (of firstAge) and ben, as a workbook of the type.
     */
    public static byte[] twoSheets(String firstAge, ExcelTypeEnum type) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The workbook type comes from the caller, so the same content can be written as each
        // ExcelTypeEnum value, which the refusal test loops over.
        ExcelWriter writer = new ExcelWriter(out, type);
        Sheet first = new Sheet(1, 0, PersonRow.class);
        first.setSheetName("A");
        writer.write(Arrays.asList(new PersonRow("ann", firstAge)), first);
        Sheet second = new Sheet(2, 0, PersonRow.class);
        second.setSheetName("B");
        writer.write(Arrays.asList(new PersonRow("ben", "42")), second);
        // finish completes the workbook in out; the bytes are taken only after it.
        writer.finish();
        return out.toByteArray();
    }

    @Test
    public void parsesEachConfiguredSheetThroughTheConfiguredListener() throws Exception {
        // The map is handed to the listener as the context's custom object, and its "batch" value
        // prefixes each kept row, e.g. b1:ann/31.
        manager.parse(new ByteArrayInputStream(twoSheets("31", ExcelTypeEnum.XLSX)), "people", Collections.singletonMap("batch", "b1"));

        assertEquals(Arrays.asList("b1:ann/31", "b1:ben/42"), PeopleListener.ROWS);
        // Finds the folder that holds people.xml on the test classpath, so the parser can be
        // pointed at it as a file: path.
        File folder = new File(getClass().getResource("/META-INF/fw/excel/people.xml").toURI()).getParentFile();
        try {
            // The parser is a shared singleton, so this path holds for every later parse until it
            // is changed back.
            SheetConfigurationParser.getInstance().confPath("file:" + folder.getAbsolutePath());
            manager.parse(new ByteArrayInputStream(twoSheets("31", ExcelTypeEnum.XLSX)), "people", Collections.singletonMap("batch", "b3"));
        } finally {
            // Restoring the classpath* pattern in finally keeps a failed parse from leaving later
            // tests on the file path.
            SheetConfigurationParser.getInstance().confPath("classpath*:META-INF/fw/excel");
        }
        // The b3 rows are added after the b1 rows, so the "people" configuration is also found
        // through the file path.
        assertEquals(Arrays.asList("b1:ann/31", "b1:ben/42", "b3:ann/31", "b3:ben/42"), PeopleListener.ROWS);
    }

    @Test
    public void collectsTheListenersRefusalAndReadsTheRemainingSheetsOfEitherFormat() {
        for (ExcelTypeEnum type : ExcelTypeEnum.values()) {
            PeopleListener.ROWS.clear();
            try {
                // "x" as ann's age makes PeopleListener throw while reading sheet A.
                manager.parse(new ByteArrayInputStream(twoSheets("x", type)), "people", Collections.singletonMap("batch", "b2"));
                fail("a refused row must fail the parse");
            } catch (EasyExcelException e) {
                // The message holds the sheet name A and the listener's text, each ending in a
                // line break; type.getValue() labels the assertion with the format.
                assertEquals(type.getValue(), "Sheet名称:A\nbad age of ann\n", e.getMessage());
            }
            // ben on sheet B is still kept, so the refusal on A is collected and reading goes on
            // to the later sheet before the exception is raised.
            assertEquals(type.getValue(), Arrays.asList("b2:ben/42"), PeopleListener.ROWS);
        }
    }
}
