package com.nornerex.framework.flex.support.msg;

import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * <strong>FileName: ResultMessage.java</strong>
 * <p>
 * <b>Description:</b>
 * 服务由于宕机、用户权限不足、资源不存在或其它情况引起的错误返回。 应该以如下格式返回：
 * <ul>
 * <li>错误信息（message），文本格式，可直接显示，必选项</li>
 * <li>错误码（code），数字，可选项，
 * 当需要客户端做特殊处理时需要附带此信息</li>
 * <li>错误类型（throwable），字符串，可选项，
 * 当需要客户端根据错误类型做特殊处理时需要附带此信息</li>
 * <li>错误附带数据(dataObject)，可选项，
 * 当需要客户端根据返回op错误附带的数据做特殊处理时需要附带此信息</li>
 * <li>错误详细信息（detail），文本格式，可选择返回，用于输出到日志</li>
 * </ul>
 * </p>
 */
@Deprecated
public class ResultMessage<T> implements Message<T>, Serializable {

	/**
	 * Fixed at -1L, so data serialized earlier keeps deserializing only while this value stays the
	 * same.
	 */
	private static final long serialVersionUID = -1L;

	private List<Serializable> messages;

	private List<Serializable> errors;

	private String detail;

	private String messagesAsString;

	/**
	 * 其它数据
	 */
	private T data;
	/**
	 * 是否成功
	 */
	private boolean isSuccess = true;

	public ResultMessage() {
	}

	public ResultMessage(String message) {
		addMessage(message);
	}

	public ResultMessage(Throwable e) {
		addError(e);
	}

	/**
	 * Add a Throwable to the errors.
	 * 
	 * @param t
	 */
	public void addError(Throwable t) {

		// t.getMessage() may be null; it is still added to messages and shows as "null" in
		// getMessagesAsString().
		addError(t.getMessage(), t);

	}

	/**
	 * Add Throwables to the errors.
	 * 
	 * @param errorList
	 */
	public void addErrors(List errorList) {

		// Unlike addError, this adds no messages and leaves isSuccess unchanged; every element
		// must be a Throwable, because addDetail casts each one.
		if (errors == null) {
			errors = new ArrayList();
		}
		errors.addAll(errorList);
		addDetail(errorList);

	}

	/**
	 * Add a message to be displayed
	 * 
	 * @param message
	 */
	public void addMessage(String message) {

		if (messages == null) {
			messages = new ArrayList();
		}

		messages.add(message);

		convertMessagesToString();
	}

	/**
	 * 添加messages
	 * @param messagesList
	 */
	public void addMessages(List messagesList) {
		if (messages == null) {
			messages = new ArrayList();
		}
		
		// Appends rather than replaces, which setMessages relies on.
		messages.addAll(messagesList);

		convertMessagesToString();
	}
	/**
	 * getter for detail property
	 * 
	 * @return
	 */
	public String getDetail() {
		return detail;
	}

	/**
	 * getter for errors property
	 * 
	 * @return
	 */
	public List getErrors() {
		return errors;
	}

	/**
	 * getter for messages property
	 * 
	 * @return
	 */
	public List getMessages() {
		return messages;
	}

	/**
	 * setter for detail property
	 * 
	 * @param string
	 */
	public void setDetail(String string) {
		detail = string;
	}

	/**
	 * setter for errors property
	 * 
	 * @param errorList
	 */
	public void setErrors(List errorList) {
		// Appends to the existing errors and extends detail; it does not replace them.
		addErrors(errorList);
	}

	/**
	 * setter for messages property
	 * 
	 * @param messagesList
	 */
	public void setMessages(List messagesList) {
		addMessages(messagesList);
	}

	/**
	 * Get the stack trace for a Throwable as a String
	 * 
	 * @param t
	 * @return
	 */
	private String getStackTraceAsString(Throwable t) {

		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw);
		t.printStackTrace(pw);

		return sw.toString();

	}

	private void addDetail(String detail) {

		if (this.detail == null) {
			this.detail = detail;
		} else {
			// Entries are joined by newlines, e.g. "a" then "b" gives "a\nb".
			this.detail = this.detail + "\n" + detail;
		}

	}

	private void addDetail(Throwable t) {

		addDetail(getStackTraceAsString(t));

	}

	private void addDetail(List errorList) {

		for (int i = 0; errorList != null && i < errorList.size(); i++) {

			addDetail((Throwable) errorList.get(i));

		}

	}

	/**
	 * @see com.nornerex.framework.flex.support.msg.Message#getMessagesAsString()
	 * @return
	 */
	public String getMessagesAsString() {

		// Rebuilding here picks up messages added by addError, which skips the rebuild, and
		// overwrites any value set through setMessagesAsString.
		convertMessagesToString();

		return messagesAsString;

	}

	/**
	 * setter for messagesAsString property
	 * 
	 * @param messages
	 */
	public void setMessagesAsString(String messages) {
		this.messagesAsString = messages;
	}

	private void convertMessagesToString() {

		if (messages == null) {
			messagesAsString = null;

			return;
		}

		StringBuffer buffer = new StringBuffer();

		// Example: ["x","y"] gives "x\ny"; an empty list gives "", while a null list gives null.
		for (int i = 0; i < messages.size(); i++) {

			if (i != 0) {
				buffer.append("\n");
			}

			buffer.append(messages.get(i));

		}

		messagesAsString = buffer.toString();

	}

	/**
	 * @see com.nornerex.framework.flex.support.msg.Message#getData()
	 */
	public T getData() {
		return data;
	}

	/**
	 * @see com.nornerex.framework.flex.support.msg.Message#setData(java.lang.Object)
	 */
	public void setData(T dataObject) {
		this.data = dataObject;
	}

	/**
	 * @see com.nornerex.framework.flex.support.msg.Message#clear()
	 */
	public void clear() {
		// detail and isSuccess are kept; the lists are emptied in place, so lists already returned
		// by the getters become empty too.
		data = null;
		messagesAsString = null;
		
		if(errors != null)
			errors.clear();
		
		if(messages == null)
			return;
		
		messages.clear();
	}

	/**
	 * @see com.nornerex.framework.flex.support.msg.Message#isSuccess()
	 */
	public boolean isSuccess() {
		return isSuccess;
	}

	/**
	 * @see com.nornerex.framework.flex.support.msg.Message#setSuccess(boolean)
	 */
	public void setSuccess(boolean isSuccess) {
		this.isSuccess = isSuccess;
	}

	/**
	 * @see com.nornerex.framework.flex.support.msg.Message#addError(java.lang.String,
	 *      java.lang.Throwable)
	 */
	public void addError(String message, Throwable e) {
		if(errors == null)
			errors = new ArrayList();
		if(messages == null)
			messages = new ArrayList();
		messages.add(message);
		errors.add(e);
		addDetail(e);
		// Any added error marks failure; only setSuccess(true) undoes it.
		isSuccess = false;
	}
}
