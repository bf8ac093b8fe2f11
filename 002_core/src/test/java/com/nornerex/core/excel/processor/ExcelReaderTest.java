/*
 * Drives ExcelReader.readExcel with .xls and .xlsx workbooks built in memory, through a
 * RecordingRowReader that keeps every page of rows it is handed and can fail one page. Each config
 * names the first sheet and row to read and maps columns 0 and 1 to name and age. The results show
 * rows keyed by row number, pages of at most a thousand rows, and the message built from the
 * reader's answers. Also checks that a non-workbook input is refused with the text looked up for
 * info.file.format, and that ExcelReaderUtil.main prints the rows of a file.
 */
package com.nornerex.core.excel.processor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nornerex.core.excel.model.ExcelParserConfig;
import com.nornerex.core.excel.model.ExcelRow;
import com.nornerex.framework.flex.support.msg.Message;
import com.nornerex.framework.flex.support.msg.MessageFactory;
import com.nornerex.framework.i18n.util.MessageUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

public class ExcelReaderTest {

    /**
     * Keeps every page it is handed; the page named by failPage answers with a failure.
     */
    static class RecordingRowReader extends AbstractExcelRowReader {
        final List<String> pages = new ArrayList<>();
        final List<ExcelRow> rows = new ArrayList<>();
        String failPage;

        @Override
        public Message getRowArray(int sheetIndex, int curPage, List<ExcelRow> rowlst, Map<String, String> map) {
            // Pages are labeled sheetIndex/curPage, e.g. the second page of sheet 1 is 1/2, the
            // form failPage is compared against.
            String page = sheetIndex + "/" + curPage;
            pages.add(page + ":" + rowlst.size());
            rows.addAll(rowlst);
            // The "job" parameter given to readExcel appears in each message, showing the
            // parameters reach every page call.
            Message message = MessageFactory.getMessage(map.get("job") + " page " + page);
            message.setSuccess(!page.equals(failPage));
            return message;
        }
    }

    /**
     * A first sheet to be skipped, then a sheet of a header and the given count of people rows,
     * each with a third, unconfigured column.
     */
    private static byte[] people(Workbook workbook, int count) throws IOException {
        // Sheet 0 holds one text cell, so a config starting at sheet 1 skips it, while one
        // starting at sheet 0 reads it as a row.
        workbook.createSheet("skipped").createRow(0).createCell(0).setCellValue("not read");
        Sheet sheet = workbook.createSheet("people");
        Row header = sheet.createRow(0);
        header.createCell(0).setCellValue("name");
        header.createCell(1).setCellValue("age");
        for (int i = 1; i <= count; i++) {
            Row row = sheet.createRow(i);
            row.createCell(0).setCellValue("p" + i);
            // Ages are numeric cells, 20 plus the row number; the expected "age=22" shows they are
            // read back with no decimal part.
            row.createCell(1).setCellValue(20 + i);
            // Column 2 is not in the config and is missing from the values read.
            row.createCell(2).setCellValue("note");
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        workbook.write(out);
        workbook.close();
        return out.toByteArray();
    }

    private static ExcelParserConfig config(int startSheet, int startIndex) {
        ExcelParserConfig config = new ExcelParserConfig();
        config.setStartSheet(startSheet);
        // config(1, 2) starts at the people sheet and skips header row 0 and row 1.
        config.setStartIndex(startIndex);
        Map<Integer, String> columns = new HashMap<>();
        columns.put(0, "name");
        columns.put(1, "age");
        config.setColumns(columns);
        return config;
    }

    private static Message read(RecordingRowReader reader, ExcelParserConfig config, byte[] file) throws Exception {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("job", "import");
        return new ExcelReader().readExcel(reader, config, parameters, new ByteArrayInputStream(file));
    }

    @Test
    public void readsTheSameRowsFromXlsAndXlsx() throws Exception {
        RecordingRowReader xls = new RecordingRowReader();
        RecordingRowReader xlsx = new RecordingRowReader();

        Message message = read(xls, config(1, 2), people(new HSSFWorkbook(), 3));
        read(xlsx, config(1, 2), people(new XSSFWorkbook(), 3));

        // Only rows 2 and 3 remain, each printed as its row number and then its values.
        assertEquals("[2: {name=p2, age=22}, 3: {name=p3, age=23}]", xls.rows.toString());
        assertEquals(xls.rows, xlsx.rows);
        assertTrue(message.isSuccess());
        // The single page 1/1 succeeded, and its message is the one returned.
        assertEquals("import page 1/1", message.getMessagesAsString());
    }

    @Test
    public void handsEachSheetOnInPagesOfAtMostAThousandRows() throws Exception {
        RecordingRowReader reader = new RecordingRowReader();

        read(reader, config(0, 0), people(new XSSFWorkbook(), 2100));

        // 2100 people plus a header make 2101 rows on sheet 1, split into 1000, 1000 and 101;
        // sheet 0's one row comes first as its own page.
        assertEquals("[0/1:1, 1/1:1000, 1/2:1000, 1/3:101]", reader.pages.toString());
        // The skipped sheet's row has no age cell, so age maps to an empty string.
        assertEquals("{name=not read, age=}", reader.rows.get(0).getValues().toString());
    }

    @Test
    public void aFailedPageFailsTheWholeRead() throws Exception {
        RecordingRowReader reader = new RecordingRowReader();
        reader.failPage = "1/2";

        // config(1, 1) skips only the header, leaving 1500 rows: page 1/1 of 1000 and page 1/2 of
        // 500.
        Message message = read(reader, config(1, 1), people(new HSSFWorkbook(), 1500));

        // The read fails with page 1/2's message, yet all 1500 rows were still handed to the
        // reader.
        assertFalse(message.isSuccess());
        assertEquals("import page 1/2", message.getMessagesAsString());
        assertEquals(1500, reader.rows.size());
    }

    @Test
    public void refusesAFileOfAnotherKind() throws Exception {
        try {
            // CSV text is neither .xls nor .xlsx.
            read(new RecordingRowReader(), config(0, 0), "name,age\nann,31\n".getBytes("UTF-8"));
            fail("a CSV file must be refused");
        } catch (Exception e) {
            assertEquals(MessageUtils.getMessage("info.file.format"), e.getMessage());
            // Shows the message was looked up rather than left as the bare key.
            assertFalse("info.file.format".equals(e.getMessage()));
        }
    }

    @Test
    public void theCommandPrintsTheRowsOfTheNamedFile() throws Exception {
        File file = File.createTempFile("people", ".xlsx");
        file.deleteOnExit();
        Files.write(file.toPath(), people(new XSSFWorkbook(), 1));
        // System.out is swapped to capture what main prints, and restored in finally even if main
        // throws.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            ExcelReaderUtil.main(new String[] {file.getPath()});
        } finally {
            System.setOut(console);
        }
        String output = printed.toString("UTF-8");
        // The file's one person, p1 aged 21, is printed under row number 1.
        assertTrue(output, output.contains("1: {name=p1, age=21}"));
    }
}
