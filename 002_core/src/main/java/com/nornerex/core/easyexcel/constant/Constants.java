/*
 * Names of the nodes and attributes read from an EASYEXCEL configuration: a root node with sheets,
 * per-sheet settings such as listener, model, table style factory, head line count, sheet number
 * and name, auto width, start row and column width, and entry nodes carrying index and value
 * attributes.
 */
package com.nornerex.core.easyexcel.constant;

/**
 * EASYEXCEL 常量
 *
 */
public final class Constants {
	/**
	 * The private constructor keeps this holder of constants from being instantiated.
	 */
	private Constants() {

	}

	/**
	 * 根节点
	 */
	public static final String NODE_ROOT = "config";

	/**
	 * sheets节点
	 */
	public static final String NODE_SHEETS = "sheets";

	/**
	 * sheet节点
	 */
	public static final String NODE_SHEET = "sheet";

	/**
	 * listener节点
	 */
	public static final String NODE_LISTENER = "listener";

	/**
	 * model节点
	 */
	public static final String NODE_MODEL = "model";

	/**
	 * table-style-factory节点
	 */
	public static final String NODE_TABLE_STYLE_FACTORY = "table-style-factory";

	/**
	 * head-line-mun节点
	 */
	public static final String NODE_HEAD_LINE_MUN = "head-line-mun";

	/**
	 * sheet-no节点
	 */
	public static final String NODE_SHEET_NO = "sheet-no";

	/**
	 * sheet-name节点
	 */
	public static final String NODE_SHEET_NAME = "sheet-name";

	/**
	 * auto-width节点
	 */
	public static final String NODE_AUTO_WIDTH = "auto-width";

	/**
	 * start-row节点
	 */
	public static final String NODE_START_ROW = "start-row";

	/**
	 * column-width节点
	 */
	public static final String NODE_COLUMN_WIDTH = "column-width";

	/**
	 * class属性
	 */
	public static final String ATTRIBUTE_CLASS = "class";

	/**
	 * entry节点
	 */
	public static final String NODE_ENTRY = "entry";

	/**
	 * entry的index属性
	 */
	public static final String ATTRIBUTE_ENTRY_INDEX = "index";

	/**
	 * entry的value属性
	 */
	public static final String ATTRIBUTE_ENTRY_VALUE = "value";

}
