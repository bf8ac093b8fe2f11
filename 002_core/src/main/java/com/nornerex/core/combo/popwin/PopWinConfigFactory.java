package com.nornerex.core.combo.popwin;

import com.nornerex.core.combo.popwin.config.PopWinConfig;

/**
 * 生成弹出窗口的配置
 */
public interface PopWinConfigFactory {

	/**
	 * @Method: getConfig
	 * @Description: 查询配置
	 * @return
	 * PopWinConfig 返回类型：查询配置文件
	 */

	PopWinConfig getConfig(String key);

}
