/*
 * Carries what SheetConfigurationParser reads from an Excel XML file: the listener class named on
 * the sheets element's listener, and one SheetConfiguration per sheet element.
 */
package com.nornerex.core.easyexcel;

import com.alibaba.excel.event.AnalysisEventListener;

import java.util.List;

/**
 * the sheet Configuration list
 */
public class SheetsConfiguration {
    /**
     * the AnalysisEventListener used to parse the sheet
     */
    private Class<? extends AnalysisEventListener> listenerClass;
    /**
     * Left null rather than empty when the XML has no sheets element or no sheet elements, because
     * the parser returns before setting it.
     */
    private List<SheetConfiguration> sheetConfigurations;

    public Class<? extends AnalysisEventListener> getListenerClass() {
        return listenerClass;
    }

    public void setListenerClass(Class<? extends AnalysisEventListener> listenerClass) {
        this.listenerClass = listenerClass;
    }

    public List<SheetConfiguration> getSheetConfigurations() {
        return sheetConfigurations;
    }

    public void setSheetConfigurations(List<SheetConfiguration> sheetConfigurations) {
        this.sheetConfigurations = sheetConfigurations;
    }
}
