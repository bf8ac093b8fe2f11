/*
 * Serializable, cloneable definition of one query condition: field name, title, i18n key, data
 * type, comparison operator and whether it is shown on the page. Values are stored as given, with
 * no checks.
 */
package com.nornerex.core.combo.popwin.config;

import java.io.Serializable;

/**
 * 查询条件定义
 */
public class ConditionConfig implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;
	//条件字段名
	private String name;
	//条件标题
	private String title;
	//国际化key
	private String i18Key;
	//数据类型
	private String dataType;
	//比较方式
	private String operator;
	//是否在前台显示
	private boolean display = true;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getI18Key() {
		return i18Key;
	}
	public void setI18Key(String i18Key) {
		this.i18Key = i18Key;
	}
	public String getDataType() {
		return dataType;
	}
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	public String getOperator() {
		return operator;
	}
	public void setOperator(String operator) {
		this.operator = operator;
	}
	/**
	 * True unless setDisplay(false) was called, since the field starts as true.
	 */
	public boolean isDisplay() {
		return display;
	}
	public void setDisplay(boolean display) {
		this.display = display;
	}

	/**
	 * Fields are Strings and a boolean, so the shallow copy from Object.clone is independent of
	 * the original.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
