/*
 * Holds one pop-up lookup definition: query type, result value and text fields, title, module
 * name, condition and column definitions, ordering and default conditions. clone makes a copy for
 * a single use in which the window title and each condition and column title are replaced by the
 * MessageUtils message for that text. The translated titles are set on the copies, so the stored
 * configuration keeps its original text for the next clone.
 */
package com.nornerex.core.combo.popwin.config;

import com.nornerex.framework.i18n.util.MessageUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * PopWinLookup配置
 */

public class PopWinConfig implements Serializable, Cloneable{

	private static final long serialVersionUID = 1L;
	//查询类型
	private String queryType;
	//列表查询结果代码字段
	private String valueField;
	//列表查询结果名称字段
	private String textField;
	//窗口标题
	private String title;
	//模块路径名称 用于区分不同模块同名bean
	private String moduleName;
	//是否支持查询全部
	private boolean enableQueryAll = false;
	//查询条件定义
	private List<ConditionConfig> conditions;
	//列表展示定义
	private List<ColumnConfig> columns;
	//排序定义
	private String orderBy;
	//默认查询条件
	private List<QueryField> defaults;

	public String getQueryType()
	{
		return queryType;
	}
	public void setQueryType(String queryType)
	{
		this.queryType = queryType;
	}
	public String getValueField() {
		return valueField;
	}
	public void setValueField(String valueField) {
		this.valueField = valueField;
	}
	public String getTextField() {
		return textField;
	}
	public void setTextField(String textField) {
		this.textField = textField;
	}
	public boolean isEnableQueryAll() {
		return enableQueryAll;
	}
	public void setEnableQueryAll(boolean enableQueryAll) {
		this.enableQueryAll = enableQueryAll;
	}
	public List<ConditionConfig> getConditions() {
		return conditions;
	}
	public void setConditions(List<ConditionConfig> conditions) {
		this.conditions = conditions;
	}
	public List<ColumnConfig> getColumns() {
		return columns;
	}
	public void setColumns(List<ColumnConfig> columns) {
		this.columns = columns;
	}
	public String getOrderBy() {
		return orderBy;
	}
	public void setOrderBy(String orderBy) {
		this.orderBy = orderBy;
	}
	public List<QueryField> getDefaults() {
		return defaults;
	}
	public void setDefaults(List<QueryField> defaults) {
		this.defaults = defaults;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	/**
	 * 支持国际化
	 * @return
	 * @throws CloneNotSupportedException
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		// super.clone is shallow, so the copy's lists are still the original's. Each non-empty
		// list is swapped for a new one below before any title is changed.
		PopWinConfig cfg = (PopWinConfig) super.clone();
		cfg.setTitle(MessageUtils.getMessage(cfg.getTitle()));
		List<ConditionConfig> orgConditions = cfg.getConditions();
		// A null or empty list is left shared with the original.
		if(null != orgConditions && orgConditions.size() > 0){
			List<ConditionConfig> cloneConditions = new ArrayList<ConditionConfig>();
			for(ConditionConfig condition: orgConditions){
				// Null entries are dropped, so the copy's list can be shorter than the original's.
				if(null != condition){
					ConditionConfig conditionConfig =(ConditionConfig) condition.clone();
					conditionConfig.setTitle(MessageUtils.getMessage(conditionConfig.getTitle()));
					cloneConditions.add(conditionConfig);
				}
			}
			cfg.setConditions(cloneConditions);
		}
		List<ColumnConfig> orgColumns = cfg.getColumns();
		if(null != orgColumns && orgColumns.size() > 0){
			List<ColumnConfig> cloneColumns = new ArrayList<ColumnConfig>();
			for(ColumnConfig columnCfg: orgColumns){
				if(null != columnCfg){
					ColumnConfig columnConfig = (ColumnConfig) columnCfg.clone();
					columnConfig.setTitle(MessageUtils.getMessage(columnConfig.getTitle()));
					cloneColumns.add(columnConfig);
				}
			}
			cfg.setColumns(cloneColumns);
		}

		// Defaults get a new list but the same QueryField objects, and no text in them is
		// translated. Changing a default through the copy also changes the original's.
		List<QueryField> orgDefaults = cfg.getDefaults();
		if(null != orgDefaults && orgDefaults.size() > 0){
			List<QueryField> cloneQueryField = new ArrayList<QueryField>();
			for (QueryField queryField : orgDefaults) {
				cloneQueryField.add(queryField);
			}
			cfg.setDefaults(cloneQueryField);
		}

		return cfg;
	}
}
