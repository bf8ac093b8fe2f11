/*
 * Stores files on local disk under fileBasePath, optionally below a prePath, in a year/month/day
 * directory taken from the id. Every operation finds its directory through getDirectory, which
 * creates missing directories, so lookups such as exists or load can also create empty date
 * directories. Lookup lists that directory and takes a file whose name starts with the id's
 * sub-part and an underscore, matching the names save writes. IO failures are rethrown as
 * RuntimeException.
 */
package com.nornerex.core.file.manager.impl;

import com.nornerex.core.file.manager.FileManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.multipart.MultipartFile;

/**
 * 本地文件管理
 */
public class FileMangerImpl extends BaseFileManager implements FileManager {
	private static final Logger logger = LoggerFactory.getLogger(FileMangerImpl.class);
	/**
	 * Base directory used unless the constructor argument or setter replaces it.
	 */
	private String fileBasePath = "/home/Pro_USER/share";

	public FileMangerImpl() {}

	public FileMangerImpl(String fileBasePath){
		this.fileBasePath = fileBasePath;
	}

	@Override
	public String save(InputStream in, String name) {
		return save(in, name, null);
	}

	@Override
	public String save(InputStream in, String name, String prePath) {
		String fileId = newFileId();

		File file = createFile(fileId, name, prePath);
		// Only the file stream is closed here; the caller's input stream is copied but left open.
		try (OutputStream out = new FileOutputStream(file)) {
			IOUtils.copy(in, out);
		}catch (IOException e){
			throw new RuntimeException("save file["+ name + "] failed...cuase:", e);
		}
		return fileId;
	}

	@Override
	public String save(MultipartFile multipartFile) {
		return save(multipartFile, null);
	}

	@Override
	public String save(MultipartFile multipartFile, String prePath) {
		try {
			String fileId = newFileId();
			File file = createFile(fileId, multipartFile.getOriginalFilename(), prePath);
			// transferTo writes the upload straight to the target, and the id is returned only
			// after it succeeds.
			multipartFile.transferTo(file);
			return fileId;
		}catch (IOException e){
			throw new RuntimeException("save file[" + multipartFile.getOriginalFilename() + "] failed...cuase:" , e);
		}
	}

	@Override
	public String load(String id, OutputStream out) {
		return load(id, out, null);
	}

	@Override
	public String load(String id, OutputStream out, String prePath) {
		File file = findFile(id, prePath);
		if (file != null) {
			try (InputStream in = new FileInputStream(file)) {
				IOUtils.copy(in, out);
			} catch (IOException e) {
				throw new RuntimeException("load file[" + id + "] failed...cuase:", e);
			}
			// Returns the stored name (sub-id, '_', original name), or "" when nothing matches and
			// nothing is written.
			return file.getName();
		}
		return "";
	}

	@Override
	public boolean delete(String id) {
		return delete(id, null);
	}

	@Override
	public boolean delete(String id, String prePath) {
		File file = findFile(id, prePath);
		if (file == null) {
			logger.info("File[{}] not found, can't delete it..", id);
			// A missing file counts as deleted, so callers see false only when File.delete fails.
			return true;
		}
		return file.delete();
	}

	@Override
	public String getFilePath(String fileId) {
		return getFilePath(fileId, null);
	}

	@Override
	public String getFilePath(String fileId, String prePath) {
		try {
			File file = findFile(fileId, prePath);
			if (file == null) {
				return null;
			}
			// Returns the absolute canonical path; null signals that no file matched.
			return file.getCanonicalPath();
		} catch (IOException e) {
			throw new RuntimeException("get file[" + fileId  +"] path failed...cause:", e);
		}
	}

	@Override
	public boolean exists(String fileId) {
		return exists(fileId, null);
	}

	@Override
	public boolean exists(String fileId, String prePath) {
		File file = findFile(fileId, prePath);
		if (file != null) {
			return true;
		}
		return false;
	}

	private File findFile(final String id, String prePath){
		final String subFileId = getSubFileId(id) + "_";
		File path = getDirectory(id, prePath);
		// listFiles returns null if the path can't be listed, which is handled below; with several
		// matches the first one listed is used.
		File[] files = path.listFiles(new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.startsWith(subFileId);
			}
		});
		if (files != null && files.length > 0) {
			return files[0];
		}
		return null;
	}

	public String getFileBasePath() {
		return fileBasePath;
	}

	public void setFileBasePath(String fileBasePath) {
		this.fileBasePath = fileBasePath;
	}

	/**
	 * 创建文件
	 * @param fileId
	 * @param name
	 * @return
	 */
	private File createFile(String fileId, String name, String prePath){

		// For example, id 20150612<32 hex> and report.xlsx give <base>/2015/06/12/<32
		// hex>_report.xlsx.
		return new File(getDirectory(fileId, prePath), generateFileName(fileId, name));
	}

	/**
	 * 获取目录
	 * @param fileId
	 * @param prePath
	 * @return
	 */
	private File getDirectory(String fileId, String prePath){
		// For example, base /data and prePath docs give /data/docs; a null prePath keeps /data.
		String dir = mergePath(fileBasePath, prePath);
		return checkAndCreateDirectoryIfNecessary(fileId, dir);
	}
}
