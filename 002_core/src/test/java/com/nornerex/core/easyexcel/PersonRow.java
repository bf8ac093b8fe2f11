/*
 * Row model of the people sheets, with Name at column index 0 and Age at index 1, and a toString
 * of name/age, such as ann/31, that the tests compare against.
 */
package com.nornerex.core.easyexcel;

import com.alibaba.excel.annotation.ExcelProperty;
import com.alibaba.excel.metadata.BaseRowModel;
import com.nornerex.core.easyexcel.annotation.ExcelExportProperty;

/**
 * A row of the people sheets the tests write and read.
 */
@ExcelExportProperty(sheetName = "People")
public class PersonRow extends BaseRowModel {

    @ExcelProperty(value = "Name", index = 0)
    private String name;

    /**
     * Held as a String, so a value such as "x" is read as is and left to PeopleListener to refuse.
     */
    @ExcelProperty(value = "Age", index = 1)
    private String age;

    public PersonRow() {
    }

    public PersonRow(String name, String age) {
        this.name = name;
        this.age = age;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    @Override
    public String toString() {
        return name + "/" + age;
    }
}
