/*
 * Stores files on an FTP server with the same id scheme and year/month/day layout as the local
 * manager, rooted at ftpFolder plus an optional prePath. Each public operation opens its own
 * session through login and closes it in a finally block through logout, so no connection is
 * shared between calls. Remote paths use forward slashes, and files are found by listing the date
 * folder and matching the id's sub-part plus an underscore. IOExceptions are rethrown as
 * RuntimeException.
 */
package com.nornerex.core.file.manager.impl;

import com.nornerex.core.file.manager.FileManager;
import com.nornerex.core.util.EmptyUtils;
import com.nornerex.phoenix.file.FtpUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.net.ftp.FTPReply;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.multipart.MultipartFile;

/**
 * ftp方式文件存储实现
 */
public class FtpFileMangerImpl extends BaseFileManager implements FileManager {
	private static final Logger logger = LoggerFactory.getLogger(FileMangerImpl.class);
	private String ftpAddress;
	private int ftpPort;
	private String ftpUserName;
	private String ftpPassWord;
	private String ftpFolder;

	public FtpFileMangerImpl() {}

	/**
	 * Without ftpFolder, directories are rooted at the date path alone, for example /2015/06/12.
	 */
	public FtpFileMangerImpl(String ftpAddress, int ftpPort, String ftpUserName, String ftpPassWord) {
		this.ftpAddress = ftpAddress;
		this.ftpPort = ftpPort;
		this.ftpUserName = ftpUserName;
		this.ftpPassWord = ftpPassWord;
	}

	public FtpFileMangerImpl(String ftpAddress, int ftpPort, String ftpUserName, String ftpPassWord, String ftpFolder) {
		this(ftpAddress, ftpPort, ftpUserName, ftpPassWord);
		this.ftpFolder = ftpFolder;
	}

	@Override
	public String save(InputStream in, String name) {
		return save(in, name, null);
	}

	@Override
	public String save(MultipartFile multipartFile) {
		return save(multipartFile, null);
	}

	@Override
	public String save(MultipartFile multipartFile, String prePath) {
		try {
			// Delegates to the stream version, so multipart uploads follow the same directory and
			// naming rules.
			return save(multipartFile.getInputStream(), multipartFile.getOriginalFilename(), prePath);
		} catch (IOException e) {
			throw new RuntimeException("save file[" + multipartFile.getOriginalFilename() + "] failed..cause:", e);
		}
	}

	@Override
	public String save(InputStream in, String name, String prePath) {

		String fileId = newFileId();
		String ftpFileName = generateFileName(fileId, name);
		String folder = getDirectory(fileId, prePath);

		FtpUtil ftpUtil = null;
		try {
			ftpUtil = login();

			// cwd returns the FTP reply code; anything other than FILE_ACTION_OK leads to creating
			// the folder and entering it again, and the upload then goes into the current
			// directory.
			if (ftpUtil.getFtpclient().cwd(folder) != FTPReply.FILE_ACTION_OK) {
				ftpUtil.createDirecroty(folder);
				ftpUtil.getFtpclient().cwd(folder);
			}

			ftpUtil.uploadFile(ftpFileName, in);
		} catch (IOException e) {
			throw new RuntimeException("save file[" + name + "] failed..cause:", e);
		} finally {
			// Runs even when login throws; ftpUtil is then still null and logout skips it.
			logout(ftpUtil);
		}
		return fileId;
	}

	@Override
	public String load(String fileId, OutputStream out) {
		return load(fileId, out, null);
	}

	@Override
	public String load(String fileId, OutputStream out, String prePath) {
		FtpUtil ftpUtil = null;
		try {
			ftpUtil = login();

			String remote = findFile(fileId, ftpUtil, prePath);
			// Returns the matched remote path, or null when nothing matches, in which case nothing
			// is written to out.
			if (!EmptyUtils.isTrimEmpty(remote)) {
				ftpUtil.downloadFile(remote, out, true);
			}
			return remote;
		} catch (IOException e) {
			throw new RuntimeException("load file[" + fileId + "] from ftp failed...cause:", e);
		} finally {
			logout(ftpUtil);
		}
	}

	@Override
	public boolean delete(String fileId) {
		return delete(fileId, null);
	}

	@Override
	public boolean delete(String fileId, String prePath) {
		FtpUtil ftpUtil = null;
		try {
			ftpUtil = login();

			String remote = findFile(fileId, ftpUtil, prePath);
			if (!EmptyUtils.isTrimEmpty(remote)) {
				ftpUtil.deleteFile(remote);
			}
			// Returns true whether or not a file was found; failures show up only as exceptions.
			return true;
		} catch (IOException e) {
			throw new RuntimeException("delete file[" + fileId + "] from ftp failed...cause:", e);
		} finally {
			logout(ftpUtil);
		}
	}

	@Override
	public String getFilePath(String fileId) {
		return getFilePath(fileId, null);
	}

	@Override
	public String getFilePath(String fileId, String prePath) {
		FtpUtil ftpUtil = null;
		try {

			ftpUtil = login();
			// Returns a remote path such as /base/2015/06/12/<sub-id>_name, or null.
			return findFile(fileId, ftpUtil, prePath);
		} catch (IOException e) {

			throw new RuntimeException("get file name[" + fileId +"] from ftp failed...cause:", e);
		} finally {
			logout(ftpUtil);
		}
	}

	@Override
	public boolean exists(String fileId) {
		return exists(fileId, null);
	}

	@Override
	public boolean exists(String fileId, String prePath) {
		// Opens a separate FTP session through getFilePath.
		if (getFilePath(fileId, prePath) != null) {
			return true;
		}
		return false;
	}

	/**
	 * 获取ftp对应的文件名
	 * @param fileId
	 * @param ftpUtil
	 * @return
	 * @throws IOException
	 */
	private String findFile(String fileId, FtpUtil ftpUtil, String subPath) throws IOException {

		String folder = getDirectory(fileId, subPath);
		String[] fileNames = ftpUtil.listFileNames(folder);
		String subFileId = getSubFileId(fileId) + "_";

		// The first listed name with the id's prefix wins; the result is a slash-joined path
		// without a trailing slash.
		for (String fileName : fileNames) {
			if (fileName.startsWith(subFileId)) {
				return mergePath(folder, fileName);
			}
		}
		return null;
	}

	private String getDirectory(String fileId, String prePath){
		String dir = mergePath(ftpFolder, prePath);
		// formatPath replaces the platform separator that parseDirectory inserts with '/', so
		// \2015\06\12 on Windows becomes /2015/06/12.
		return formatPath(parseDirectory(fileId, dir));
	}

	private void logout(FtpUtil ftpUtil){
		// Logout failures are only logged, so they don't replace the operation's result or its
		// original exception.
		if (ftpUtil != null) {
			try {
				ftpUtil.logout();
			} catch (IOException e) {
				logger.warn("ftp client logout failed...cause:", e);
			}
		}
	}

	private FtpUtil login() throws IOException {
		// A new client is created and logged in for each operation.
		FtpUtil ftpUtil = new FtpUtil(ftpAddress, ftpPort, ftpUserName, ftpPassWord);
		ftpUtil.login();
		return ftpUtil;
	}

	/**
	 * Getters and setters let the connection settings and root folder be set after construction.
	 */
	public String getFtpAddress() {
		return ftpAddress;
	}

	public void setFtpAddress(String ftpAddress) {
		this.ftpAddress = ftpAddress;
	}

	public int getFtpPort() {
		return ftpPort;
	}

	public void setFtpPort(int ftpPort) {
		this.ftpPort = ftpPort;
	}

	public String getFtpUserName() {
		return ftpUserName;
	}

	public void setFtpUserName(String ftpUserName) {
		this.ftpUserName = ftpUserName;
	}

	public String getFtpPassWord() {
		return ftpPassWord;
	}

	public void setFtpPassWord(String ftpPassWord) {
		this.ftpPassWord = ftpPassWord;
	}

	public String getFtpFolder() {
		return ftpFolder;
	}

	public void setFtpFolder(String ftpFolder) {
		this.ftpFolder = ftpFolder;
	}
}
