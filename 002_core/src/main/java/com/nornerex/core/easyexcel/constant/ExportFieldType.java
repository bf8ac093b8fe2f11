/*
 * Enumerates the field types an Excel export column can have, each storing its name.
 */
package com.nornerex.core.easyexcel.constant;

/**
 * 枚举，是导出excel的字段类型。
 *
 */
public enum ExportFieldType {

	DATE("DATE"), STRING("STRING"), SELECT("SELECT"), NUMBER("NUMBER");

	private String value;

	private ExportFieldType(String value) {
		this.value = value;
	}

}
