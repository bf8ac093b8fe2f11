/*
 * Serves the /easyExcel/parsing request. It checks that fileId and excelConfig are given, resolves
 * the file's path through the FileManager, and streams that file into the shared EasyExcelManager
 * with the named configuration and the flattened request parameters. Failures are reported in the
 * returned Message with success set to false instead of being thrown, and unexpected ones are also
 * logged.
 */
package com.nornerex.core.easyexcel.controller;

import com.nornerex.core.easyexcel.exception.EasyExcelException;
import com.nornerex.core.easyexcel.manager.EasyExcelManagerFactory;
import com.nornerex.core.file.manager.FileManager;
import com.nornerex.core.util.EmptyUtils;
import com.nornerex.framework.flex.support.msg.Message;
import com.nornerex.framework.flex.support.msg.MessageFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * EASYEXCEL导入导出模块的controller，目前只支持解析。
 */
@Controller
@RequestMapping("/easyExcel")
public class EasyExcelController implements ApplicationContextAware {

	private static final Logger LOGGER = LoggerFactory.getLogger(EasyExcelController.class);

	/**
	 * Optional injection leaves this null when no FileManager bean exists, unless the setter
	 * supplies one; parsingExcel dereferences it after the parameter checks.
	 */
	@Autowired(required = false)
	private FileManager fileManager;

	public FileManager getFileManager() {
		return fileManager;
	}

	public void setFileManager(FileManager fileManager) {
		this.fileManager = fileManager;
	}

	private ApplicationContext applicationContext = null;

	/**
	 * 解析方法
	 * @param request request
	 * @return result
	 */
	@RequestMapping(value = "/parsing")
	@ResponseBody
	public Message parsingExcel(HttpServletRequest request) {
		Message result = MessageFactory.getMessage();

		String fileId = request.getParameter("fileId");
		String excelConfig = request.getParameter("excelConfig");
		Map<String, String[]> parameter = request.getParameterMap();
		// Missing parameters end the request early with a failed Message, before any file lookup.
		if (fileId == null) {
			result.setSuccess(false);
			result.addMessage("fileId 为空");
			return result;
		}
		if (excelConfig == null) {
			result.setSuccess(false);
			result.addMessage("excelConfig 没有配置");
			return result;
		}

		// Null is handed on to the parser when the request carries no parameters; otherwise
		// parameters with values, fileId and excelConfig among them, are passed on flattened.
		Map<String, String> newParameterMap = null;
		if (EmptyUtils.isNotEmpty(parameter)) {
			newParameterMap = formatParameterMap(parameter);
		}

		String filePath = fileManager.getFilePath(fileId);
		if (filePath == null) {
			result.setSuccess(false);
			result.addMessage("找不到对应文件[" + fileId + "]");
			return result;
		}

		// try-with-resources closes the file stream whether parsing succeeds or fails.
		try (InputStream inputStream = new BufferedInputStream(new FileInputStream(filePath))) {
			EasyExcelManagerFactory.getInstance().parse(inputStream, excelConfig, newParameterMap);
		} catch (Throwable e) {
			result.setSuccess(false);
			// EasyExcelException carries messages meant for the user, so only other failures are
			// logged with their stack trace.
			if (!(e instanceof EasyExcelException)) {
				LOGGER.error("parse [" + fileId + "] excel failed...excelConfig[" + excelConfig + "]", e);
			}
			// Example: the message 'For input string: "12a"' becomes 类型转换失败: "12a". EasyExcel
			// wraps the conversion's exception, once for .xls and twice for .xlsx.
			Throwable cause = e;
			// Walks down to the first NumberFormatException in the chain, or to the innermost
			// cause when there is none.
			while (cause.getCause() != null && !(cause instanceof NumberFormatException)) {
				cause = cause.getCause();
			}
			if (cause instanceof NumberFormatException) {
				String prefix = "For input string: ";
				if (cause.getMessage().indexOf(prefix) == -1) {
					result.addMessage("类型转换失败.");
				} else {
					result.addMessage("类型转换失败: " + cause.getMessage().substring(prefix.length()));
				}
			} else {
				// Other failures report only the outermost exception's message.
				result.addMessage(e.getMessage());
			}
		}
		return result;
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
		this.applicationContext = applicationContext;
	}

	/**
	 * 整理参数
	 *
	 * @param parameterMap parameterMap
	 * @return Map
	 */
	private Map<String, String> formatParameterMap(Map<String, String[]> parameterMap) {
		// Flattens each multi-valued parameter into one string: Arrays.toString gives "[a, b]" and
		// dropping the first and last characters leaves "a, b", while a single value ["7"] becomes
		// "7". Parameters whose value array EmptyUtils reports as empty are left out.
		Map<String, String> newParameterMap = new HashMap<String, String>();
		for (Map.Entry<String, String[]> entry : parameterMap.entrySet()) {

			if (EmptyUtils.isNotEmpty(entry.getValue())) {
				String value = Arrays.toString(entry.getValue());
				newParameterMap.put(entry.getKey(), value.substring(1, value.length() - 1));
			}

		}
		return newParameterMap;
	}

}
