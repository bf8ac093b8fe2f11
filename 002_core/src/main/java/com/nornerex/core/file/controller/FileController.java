/*
 * Spring MVC endpoints that upload multipart files through a FileManager, stream stored files back
 * as downloads or images, delete them, and bind uploads to a template id through
 * FileOprateService. Uploads return the generated ids joined by commas. Download takes the client
 * file name from the stored path given by getFilePath, then has the manager copy bytes into the
 * response stream. Both services are injected with required=false, so each endpoint needs the bean
 * it uses to be present.
 */
package com.nornerex.core.file.controller;

import com.nornerex.core.entity.file.FileModel;
import com.nornerex.core.file.manager.FileManager;
import com.nornerex.core.service.FileOprateService;
import com.nornerex.framework.flex.support.msg.Message;
import com.nornerex.framework.flex.support.msg.MessageFactory;
import com.nornerex.phoenix.security.context.UserContextHolder;
import com.nornerex.phoenix.security.context.user.UserDetails;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;

@Controller
@RequestMapping("/fileController")
public class FileController {
	@Autowired(required=false)
	private FileManager fileManager;
	@Autowired(required=false)
	private FileOprateService fileOprateService;
	private static final Logger logger= LoggerFactory.getLogger(FileController.class);
	@RequestMapping("springUpload")
	@ResponseBody
	public Map<String,Object> springUpload(HttpServletRequest request) throws IllegalStateException, IOException
	{
		// The resolver is built only to ask isMultipart; the cast below relies on the request
		// already being a MultipartHttpServletRequest.
		CommonsMultipartResolver multipartResolver = new CommonsMultipartResolver(request.getSession().getServletContext());
		String fileIds="";
		if(multipartResolver.isMultipart(request)){
		    MultipartHttpServletRequest multiRequest = (MultipartHttpServletRequest)request;
		    Iterator iter = multiRequest.getFileNames();
		    while(iter.hasNext()){
		        // A form field can carry several files; each saved id is appended with a comma, so
		        // two files give "id1,id2".
		        List<MultipartFile> files = multiRequest.getFiles(iter.next().toString());
		        for(MultipartFile file:files){
		            logger.info("upload fileName：{}",file.getOriginalFilename());
		            if(file!=null){
		            	if(""!=fileIds)
		            	{
		            		fileIds+=",";
		            	}
		                fileIds+=fileManager.save(file);
		            }
		        }
		    }
		}
		// Success is always true when the method returns, since save failures throw; a
		// non-multipart request yields an empty fileIds.
		Map<String,Object> result = new HashMap<String,Object>();
		result.put("success", true);
		result.put("fileIds", fileIds);
		return result;
	}
	
	@RequestMapping("/download")
	public void download(@RequestParam("id") String id,HttpServletResponse response,HttpServletRequest request){
		// A null path means no stored file matches the id, which selects the not-found branch.
		String fileName=fileManager.getFilePath(id);
		if(fileName!=null){
			// Stored names are the 32-character sub-id, '_' and the original name, so dropping 33
			// characters gives "report.xlsx" from "<32 hex>_report.xlsx".
			fileName=new File(fileName).getName().substring(33);
			try (OutputStream os = response.getOutputStream()) {
				// Clears buffered data and headers before the download headers are set.
				response.reset();    
				response.setContentType("multipart/form-data");
		        response.setHeader("Content-type","application/octet-stream");
		        response.setCharacterEncoding("UTF-8");  
		        String userAgent = request.getHeader("User-Agent");
		        // MSIE/Trident gets a URL-encoded name; other browsers get the UTF-8 bytes re-read
		        // as ISO-8859-1, so the header carries the raw UTF-8 bytes.
		        if (userAgent != null && (userAgent.contains("MSIE") || userAgent.contains("Trident"))) {
		            fileName = URLEncoder.encode(fileName,"UTF-8");
		         }else{
		             fileName = new String(fileName.getBytes("UTF-8"),"ISO-8859-1");
		         }
		        response.setHeader("Content-disposition","attachment; filename="+fileName);
	       		fileManager.load(id, os);
				response.flushBuffer();
			} catch (Exception e) {
				// Failures are logged and reported to the browser as an alert page.
				logger.error(e.getMessage(), e);
				try {
					outputMessage("下载失败",response);
				} catch (Exception e1) {
					logger.error(e1.getMessage(), e1);
				}
			}		
		}else{
			try {
				outputMessage("找不到文件",response);
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
		}
		
	}
	
	/**
	 * 输出信息
	 * @param message
	 * @param resp
	 */
	private void outputMessage(String message, HttpServletResponse resp) {
        // The message is URL-encoded so it can sit inside the single-quoted script string, and
        // decodeURIComponent turns it back in the browser.
        try (ServletOutputStream out = resp.getOutputStream()) {
            // 转码
            message = URLEncoder.encode(message, "utf-8");

            // 拼装html片段
            StringBuilder sbhtml = new StringBuilder();
            sbhtml.append("<!DOCTYPE html><html><head>\r");
            sbhtml.append("<meta http-equiv=Content-Type content=\"text/html; charset=utf-8\">\r");
            sbhtml.append("<script type=\"text/javascript\">\r");
            sbhtml.append("\t alert(decodeURIComponent('" + message + "'));\r");
            sbhtml.append("</script>\r</head><body></body></html>\r");

            // 设置并输出
            resp.setContentType("text/html;charset=utf-8");
            out.print(sbhtml.toString());
            out.flush();
            resp.flushBuffer();
        } catch (Exception e) {
            // 输出消息失败,记录日志
            logger.error("print message[" + message + "] failed...cause:", e);
        }
    }
	
	@RequestMapping("/preview")
	public void preview(@RequestParam("id") String id,HttpServletResponse response,HttpServletRequest request){
		// Content type is always image/jpg whatever the stored file is; errors are only logged.
		try (OutputStream os = response.getOutputStream()) {
			response.reset();    
	        response.setContentType("image/jpg");
       		fileManager.load(id, os);
			response.flushBuffer();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);		
		}
	}
	
	
	@RequestMapping("/delete")
	@ResponseBody
	public Message delete(@RequestParam("id") String id){
		Message message=MessageFactory.getMessage();
		// A null id returns the factory's default message without touching storage.
		if(id==null){
			return message;
		}
		logger.info("delete file[{}]...", id);
		boolean result=fileManager.delete(id);
		// Only a false result marks failure; the local manager returns true when no file matches,
		// and the FTP manager always returns true.
		if(!result){
			message.setSuccess(false);
			message.addMessage("文件删除失败，请检查文件是否存在");
		}
		return message;
	}
	
	@RequestMapping("templateUpload")
	@ResponseBody
	public Map<String,Object> templateUpload(@RequestParam("templateId") String templateId,HttpServletRequest request) throws IllegalStateException, IOException
	{
		// Reuses springUpload, so with several files the FileModel gets the whole comma-joined
		// string as its fileId.
		Map<String,Object> result = springUpload(request);
		// Username and org id come from the current user, which must be present.
		UserDetails userDetails = UserContextHolder.getCurrentUser();
		FileModel model = new FileModel();
		model.setFileId(result.get("fileIds").toString());
		model.setBizId(templateId);
		model.setCreator(userDetails.getUsername());
		model.setCreateTime(new Date());
		model.setOrgId(userDetails.getOrgId());
		fileOprateService.saveFile(model);
		return result;
	}
	
	@RequestMapping("/templateDownload")
	public void templateDownload(@RequestParam("templateId") String templateId,HttpServletResponse response,HttpServletRequest request){
		// The returned value is passed to download as a single file id.
		String fileIds = fileOprateService.getLatestFileIds(templateId);
		download(fileIds, response, request);
	}
}
