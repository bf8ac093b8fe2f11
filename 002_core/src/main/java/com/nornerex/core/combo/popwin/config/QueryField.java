/*
 * Serializable holder for one default query condition: a field name, a value of any type, a type
 * string, and a second string used when the type calls for it. Setters store values unchecked, so
 * any field may be null.
 */
package com.nornerex.core.combo.popwin.config;

import java.io.Serializable;

/**
 * 默认查询条件；fieldType为session时，值取当前用户名为fieldStringValue的属性
 */
public class QueryField implements Serializable {

	private static final long serialVersionUID = 1L;
	//条件字段名
	private String fieldName;
	//条件值
	private Object fieldValue;
	//条件类型
	private String fieldType;
	//session类型时为用户属性名
	private String fieldStringValue;

	public String getFieldName() {
		return fieldName;
	}
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	public Object getFieldValue() {
		return fieldValue;
	}
	/**
	 * Kept as Object, so numbers, dates or strings are stored as given, without conversion.
	 */
	public void setFieldValue(Object fieldValue) {
		this.fieldValue = fieldValue;
	}
	public String getFieldType() {
		return fieldType;
	}
	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}
	public String getFieldStringValue() {
		return fieldStringValue;
	}
	public void setFieldStringValue(String fieldStringValue) {
		this.fieldStringValue = fieldStringValue;
	}
}
