/*
 * Serializable, cloneable definition of one displayed list column: its field name, title and i18n
 * key.
 */
package com.nornerex.core.combo.popwin.config;

import java.io.Serializable;

/**
 * 列表展示列定义
 */
public class ColumnConfig implements Serializable, Cloneable {

	private static final long serialVersionUID = 1L;
	//列字段名
	private String field;
	//列标题
	private String title;
	//国际化key
	private String i18Key;

	public String getField() {
		return field;
	}
	public void setField(String field) {
		this.field = field;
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

	/**
	 * Every field is an immutable String, so the shallow copy from Object.clone shares nothing
	 * that can change with the original.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}
}
