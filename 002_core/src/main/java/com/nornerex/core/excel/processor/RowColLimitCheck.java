package com.nornerex.core.excel.processor;

/**
 * 行列限制检查，目前仅作为ExcelUtils的日志分类名
 */
public class RowColLimitCheck {
}
