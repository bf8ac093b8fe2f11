/*
 * Mutable settings for one sheet of an Excel import or export: the BaseRowModel subclass that maps
 * its rows, the TableStyleFactory class that styles it, the header line count, the sheet number
 * and name, the first row, column widths, and whether rows are handled batch by batch. It only
 * holds values, and each setter stores its argument as given.
 */
package com.nornerex.core.easyexcel;

import com.alibaba.excel.metadata.BaseRowModel;
import com.nornerex.core.easyexcel.tablestyle.TableStyleFactory;

import java.util.Map;

/**
 * the configuration of one sheet
 */
public class SheetConfiguration {
    /**
     * the row model class
     */
    private Class<? extends BaseRowModel> modelClass;
    /**
     * the TableStyleFactory class
     */
    private Class<? extends TableStyleFactory> tableStyleFactoryClass;
    /**
     * head line number
     */
    private int headLineMun;
    /**
     * sheet number, from 1
     */
    private int sheetNo;
    /**
     * sheet name
     */
    private String sheetName;
    /**
     * auto width
     */
    private boolean autoWidth;
    /**
     * start row number
     */
    private int startRow;
    /**
     * column index to column width
     */
    private Map<Integer, Integer> columnWidthMap;
    /**
     * fetch and write the data batch by batch
     */
    private boolean streamingProcess;

    public Class<? extends BaseRowModel> getModelClass() {
        return modelClass;
    }

    public void setModelClass(Class<? extends BaseRowModel> modelClass) {
        this.modelClass = modelClass;
    }

    public Class<? extends TableStyleFactory> getTableStyleFactoryClass() {
        return tableStyleFactoryClass;
    }

    /**
     * Holds a class rather than a factory object, so creating the factory is left to the code that
     * reads this setting.
     */
    public void setTableStyleFactoryClass(Class<? extends TableStyleFactory> tableStyleFactoryClass) {
        this.tableStyleFactoryClass = tableStyleFactoryClass;
    }

    public int getHeadLineMun() {
        return headLineMun;
    }

    public void setHeadLineMun(int headLineMun) {
        this.headLineMun = headLineMun;
    }

    /**
     * Int fields default to 0, so a sheet number, start row or header count that was never set
     * reads 0.
     */
    public int getSheetNo() {
        return sheetNo;
    }

    public void setSheetNo(int sheetNo) {
        this.sheetNo = sheetNo;
    }

    public String getSheetName() {
        return sheetName;
    }

    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    public boolean isAutoWidth() {
        return autoWidth;
    }

    /**
     * Boolean fields default to false, so auto width and batch processing are off unless set.
     */
    public void setAutoWidth(boolean autoWidth) {
        this.autoWidth = autoWidth;
    }

    public int getStartRow() {
        return startRow;
    }

    public void setStartRow(int startRow) {
        this.startRow = startRow;
    }

    public Map<Integer, Integer> getColumnWidthMap() {
        return columnWidthMap;
    }

    /**
     * Stores the caller's map itself, so later changes to that map show here; the field is null
     * until set.
     */
    public void setColumnWidthMap(Map<Integer, Integer> columnWidthMap) {
        this.columnWidthMap = columnWidthMap;
    }

    public boolean isStreamingProcess() {
        return streamingProcess;
    }

    public void setStreamingProcess(boolean streamingProcess) {
        this.streamingProcess = streamingProcess;
    }
}
