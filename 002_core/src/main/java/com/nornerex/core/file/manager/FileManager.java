package com.nornerex.core.file.manager;

import java.io.InputStream;
import java.io.OutputStream;

import org.springframework.web.multipart.MultipartFile;

/**
 * 文件管理接口
 */
public interface FileManager {
	/** * 将文件内容保存至文件系统
	 * @param in 输入流对象
	 * @param name 文件名称
	 * @return 返回生成的文件唯一标识信息
	 */
	public String save(InputStream in, String name, String prePath);
    /** * 将文件内容保存至文件系统
     * @param in 输入流对象
     * @param name 文件名称
     * @return 返回生成的文件唯一标识信息
     */
	public String save(InputStream in, String name);
	/**
	 * 将multipart文件上传保存到文件系统
	 * @param multipartFile 文件对象
	 * @return 返回生成的文件唯一标识信息
	 */
	public String save(MultipartFile multipartFile, String prePath);
	/**
	 * 将multipart文件上传保存到文件系统
	 * @param multipartFile 文件对象
	 * @return 返回生成的文件唯一标识信息
	 */
	public String save(MultipartFile multipartFile);
	/**
	 * 根据文件编号从文件系统中读取文件，将文件内容输出至输出流
	 * @param id 文件编号
	 * @param out 输出流
	 * @return 返回原文件名
	 */
	public String load(String id, OutputStream out);

	/**
	 * 根据文件编号从文件系统中读取文件，将文件内容输出至输出流
	 * @param id 文件编号
	 * @param out 输出流
	 * @return 返回原文件名
	 */
	public String load(String id, OutputStream out, String prePath);

	/**
	 * 根据文件编号删除文件系统中的文件
	 * @param id 文件编号
	 * @return true-删除成功;false-删除失败
	 */
	public boolean delete(String id);

	/**
	 * 根据文件编号删除文件系统中的文件
	 * @param id 文件编号
	 * @return true-删除成功;false-删除失败
	 */
	public boolean delete(String id, String prePath);

	/**
	 * 根据文件编号获取文件物理路径
	 * @param fileId
	 * @return
	 */
	public String getFilePath(String fileId);

	/**
	 * 根据文件编号获取文件物理路径
	 * @param fileId
	 * @return
	 */
	public String getFilePath(String fileId, String prePath);

	/**
	 * 判断文件是否存在
	 * @param fileId
	 * @return TRUE-存在；FALSE-不存在
	 */
	public boolean exists(String fileId);

	/**
	 * 判断文件是否存在
	 * @param fileId
	 * @return TRUE-存在；FALSE-不存在
	 */
	public boolean exists(String fileId, String prePath);
}
