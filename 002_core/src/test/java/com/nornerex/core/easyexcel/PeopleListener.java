package com.nornerex.core.easyexcel;

import com.alibaba.excel.context.AnalysisContext;
import com.alibaba.excel.event.AnalysisEventListener;
import com.nornerex.core.easyexcel.exception.EasyExcelException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The caller's listener named by people.xml: keeps each row with the request parameter "batch",
 * and refuses a row whose age is not a number.
 */
public class PeopleListener extends AnalysisEventListener<PersonRow> {

    public static final List<String> ROWS = new ArrayList<>();

    @Override
    public void invoke(PersonRow row, AnalysisContext context) {
        if (!row.getAge().matches("\\d+")) {
            throw new EasyExcelException("bad age of " + row.getName());
        }
        ROWS.add(((Map) context.getCustom()).get("batch") + ":" + row);
    }

    @Override
    public void doAfterAllAnalysed(AnalysisContext context) {
    }
}
