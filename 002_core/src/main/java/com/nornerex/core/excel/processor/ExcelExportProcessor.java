/*
 * Acts as around advice that exports a method's result rows as an xlsx file when the request
 * carries _excel=export. The column list comes from the _columns JSON parameter, and the rows come
 * from the rows property of the proceeded result; ExcelUtils writes both to the response. Any
 * failure is replaced by a small HTML error page. Without the flag, the target simply proceeds
 * with its own arguments.
 */
package com.nornerex.core.excel.processor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nornerex.core.excel.utils.ExcelUtils;

import java.beans.PropertyDescriptor;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.PropertyUtils;
import org.aspectj.lang.ProceedingJoinPoint;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class ExcelExportProcessor {

	private Logger logger = LoggerFactory.getLogger(getClass());

	public Object doAround(ProceedingJoinPoint pjp) throws Throwable {
		OutputStream out = null;
		HttpServletRequest request = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
		HttpServletResponse response = ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getResponse();
		String _excel = request == null ? null : request.getParameter("_excel");
		String _columns = request == null ? null : request.getParameter("_columns");

		// When exporting, the target runs only inside getReturnMapValue, so it executes once on
		// either path.
		if (null != _excel && "export".equals(_excel)) {
			try {
				// 解析栏位宣告
				JSONArray jsonArray = JSON.parseArray(_columns);
				// _columns must be a JSON array of objects, each with title and field; a missing
				// key fails on toString and falls into the HTML error branch. The LinkedHashMap
				// keeps the titles in order, and a repeated title keeps its first position but
				// takes the later field.
				Map<String, String> mapField = new LinkedHashMap<String, String>();
				for (Object object : jsonArray) {
					String title = ((JSONObject) object).get("title").toString();
					String field = ((JSONObject) object).get("field").toString();
					mapField.put(title, field);
				}
				// 取得记录
				List<Map> list = getReturnMapValue(pjp);
				ExcelUtils.ExcelInfo info = createExcelInfo(mapField);
				info.setData(list);
				info.setSheetName("列表记录");
				// 输出结果
				response.reset();
				response.setContentType("multipart/form-data");
				response.setCharacterEncoding("UTF-8");
				response.setHeader("Content-type", "application/octet-stream");
				response.setHeader("Content-Disposition", "attachment;filename="+ "record.xlsx");
				out = response.getOutputStream();
				ExcelUtils.exportExcel(out, info);
				response.flushBuffer();

			} catch (Exception e) {
				// On any export failure, the download headers are blanked and an HTML page with an
				// errorInfo div is written instead of the file.
				response.setHeader("Content-Type", "text/html;charset=UTF-8");
				response.setHeader("Content-disposition", "");
				out = response.getOutputStream();
				out.write(getNotFileHtml("", "导出失败").getBytes("UTF-8"));
				out.flush();
				logger.error("导出失败:" + e);
			} finally {
				if (null != out) {
					out.close();
				}
			}
			return null;
		}
		return pjp.proceed(pjp.getArgs());
	}

	/**
	 * 取得原方法执行返回结果的rows，并转换为Map列表
	 * 
	 * @param pjp
	 * @return List<Map>
	 * @throws Throwable
	 */
	private List<Map> getReturnMapValue(ProceedingJoinPoint pjp) throws Throwable {
		// Proceeding here runs the target during export; its result must expose a rows list
		// through a getter that PropertyUtils can read.
		Object returnValue = pjp.proceed(pjp.getArgs());
		List list = (List) PropertyUtils.getProperty(returnValue, "rows");
		List mapList = new ArrayList();
		// As soon as an item is a Map, the original list is returned unchanged. Otherwise each
		// bean becomes a map of every readable property that BeanWrapper reports, including the
		// class property from getClass.
		for (Object item : list) {
			if (item instanceof Map) {
				return list;
			}
			Map row = new HashMap();
			BeanWrapper wrapper = new BeanWrapperImpl(item);
			// 对javabean对象的属性getter方法进行处理
			PropertyDescriptor[] pds = wrapper.getPropertyDescriptors();
			for (PropertyDescriptor pd : pds) {
				row.put(pd.getName(), wrapper.getPropertyValue(pd.getName()));
			}
			mapList.add(row);
		}
		return mapList;
	}

	/**
	 * 构建excel表制参数对象
	 * 
	 * @param map
	 * @return
	 */
	private static ExcelUtils.ExcelInfo createExcelInfo(Map<String, String> map) {
		// Headers and fields are filled in one pass, so index i of each list describes the same
		// column; for example, {Name=userName} gives the header Name over the field userName.
		ExcelUtils.ExcelInfo info = new ExcelUtils.ExcelInfo();
		List headers = new ArrayList();
		List fields = new ArrayList();
		info.setHeaders(headers);
		info.setFields(fields);

		for (Iterator it = map.entrySet().iterator(); it.hasNext();) {
			Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
			headers.add(entry.getKey());
			fields.add(entry.getValue());
		}
		return info;
	}

	/**
	 * 取得不能导出文件时输出的HTML内容
	 * 
	 * @param fileName
	 * @param message
	 * @return
	 */
	public static String getNotFileHtml(String fileName, String message) {
		StringBuffer sb = new StringBuffer();
		sb.append("<html>");
		sb.append("<head>");
		sb.append("<meta http-equiv='Content-Type' content='text/html; charset=UTF-8'>");
		sb.append("</head>");
		sb.append("<body>");
		sb.append("<div id='errorInfo' ");
		sb.append(" fileName='" + fileName + "'");
		sb.append(" message='" + message + "'>");
		sb.append("</div>");
		sb.append("</body>");
		sb.append("</html>");
		return sb.toString();
	}

}
