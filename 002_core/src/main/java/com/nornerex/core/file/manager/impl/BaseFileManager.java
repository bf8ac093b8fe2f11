/*
 * Shared helpers for file managers. Ids are the current date as yyyyMMdd followed by a dash-free
 * random UUID, and the date part picks a year/month/day directory under a base directory. Stored
 * names join the id without its date, an underscore and the last segment of the original name, so
 * a file can later be found by prefix.
 */
package com.nornerex.core.file.manager.impl;

import java.io.File;
import java.util.UUID;

import org.joda.time.DateTime;

/**
 * FileManager基类
 */
public class BaseFileManager {

	private static final String FILE_SEPARATOR = "/";
	/**
	 * 生成新的文件编号
	 * @return
	 */
	protected String newFileId(){
		DateTime dateTime = new DateTime();
		String now = dateTime.toString("yyyyMMdd");
		// The result is always 40 characters: 8 digits, then 32 hex characters.
		return now + UUID.randomUUID().toString().replaceAll("-", "");
	}

	/**
	 * 判定目录是否存在，若不存在则创建目录
	 */
	protected File checkAndCreateDirectoryIfNecessary(String fileId, String dir){
		File file = new File(parseDirectory(fileId ,dir));
		if (!file.exists()) {
			file.mkdirs();
		}
		return file;
	}

	/**
	 * 根据文件编号解析目录
	 * @param fileId
	 * @param dir 初始目录
	 * @return
	 */
	protected String parseDirectory(String fileId, String dir){
		StringBuilder sb = new StringBuilder(dir);
		// 20150612 585db84c4af543a4b9459597345798b8
		// 日期部分只能是数字，解析出的目录才不会越出初始目录
		if (!fileId.substring(0, 8).matches("\\d{8}")) {
			throw new IllegalArgumentException("illegal fileId[" + fileId + "]");
		}
		// For example, "20150612..." with dir "/base" gives /base/2015/06/12, built with the
		// platform separator.
		String year = fileId.substring(0, 4);
		String month = fileId.substring(4, 6);
		String day = fileId.substring(6, 8);
		sb.append(File.separator + year);
		sb.append(File.separator + month);
		sb.append(File.separator + day);
		return sb.toString();
	}

	/**
	 * 获取子文件名
	 * @param fileId
	 * @return
	 */
	protected String getSubFileId(String fileId){
		return fileId.substring(8);
	}

	/**
	 * 生成文件存储使用的文件名
	 * fileId:20150612e590b3cbb5cd4416b83b069ab90474eb
	 * @param fileId
	 * @param name 原文件名，含后缀
	 * @return
	 */
	protected String generateFileName(String fileId, String name){
		String subFileId = getSubFileId(fileId);
		return subFileId + "_" + stripDirectory(name);
	}

	/**
	 * 去除文件名中的目录部分，仅保留最后一级名称
	 * @param name
	 * @return
	 */
	private String stripDirectory(String name){
		if (name == null) {
			return null;
		}
		// The later of the last '/' or '\' wins, so a\b/c.txt keeps c.txt.
		int index = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		return index >= 0 ? name.substring(index + 1) : name;
	}

	/**
	 * 格式化路径
	 * @param path
	 * @return
	 */
	protected String formatPath(String path){
		// Backslashes become '/', then "//" pairs collapse, so dir\sub//x becomes dir/sub/x.
		return path.replaceAll("\\\\", "/").replaceAll("//", "/");
	}

	/**
	 * 合并路径，去除重复的//
	 * @param dir
	 * @param subDir
	 * @return
	 */
	protected String mergePath(String dir, String subDir){
		if (dir != null) {
			dir += FILE_SEPARATOR;
		} else {
			dir = "";
		}
		if (subDir != null) {
			dir += subDir;
		}
		// For example, ("/base", null) gives "/base/", then "/base"; (null, null) gives "".
		dir = formatPath(dir);

		if (dir.endsWith(FILE_SEPARATOR)) {
			return dir.substring(0, dir.length() - 1);
		} else {
			return dir;
		}

	}
}
