package com.nornerex.framework.flex.support.msg;

import java.io.Serializable;
import java.util.List;

/**
 * <p>
 * <strong>FileName: Message.java</strong>
 * <p><b>Description:</b>
 * 服务由于宕机、用户权限不足、资源不存在或其它情况引起的错误返回。
 * 应该以如下格式返回：
 * <ul>
 * <li>错误信息（message），文本格式，可直接显示，必选项</li>
 * <li>错误码（code），数字，可选项，当需要客户端做特殊处理时需要附带此信息</li>
 * <li>错误类型（throwable），字符串，可选项，当需要客户端根据错误类型做特殊处理时需要附带此信息</li>
 * <li>错误附带数据(data)，可选项，当需要客户端根据返回op错误附带的数据做特殊处理时需要附带此信息</li>
 * <li>错误详细信息（detail），文本格式，可选择返回，用于输出到日志</li>
 * </ul>
 * </p>
 */
@Deprecated
public interface Message<T> extends Serializable{

    /**
     * Retrieve the message to be displayed
     *
     * @return
     */
    public List getMessages();

    /**
     * Retrieve the message to be displayed as a String
     *
     * @return
     */
    public String getMessagesAsString();


    /**
     * Set the message to the be
     *
     * @param messages
     */
    public void setMessages(List messages);
    
    /**
     * 在原有的messages基础上叠加
     * @param messages
     */
    public void addMessages(List messages);
    
    /**
     * Add a message to be displayed
     *
     * @param message
     */
    public void addMessage(String message);
    /**
     * Retrieve the error to be displayed
     *
     * @return
     */
    public List getErrors();

    /**
     * Set the error to be displayed
     *
     * @param errors
     */
    public void setErrors(List errors);
    /**
     * Add the errors
     *
     * @param errors
     */
    public void addErrors(List errors);
    
    /**
     * Add an error
     *
     * @param e
     */
    public void addError(Throwable e);

    /**
     * Add an exception and a message
     *
     * @param message
     * @param e
     */
    public void addError(String message, Throwable e);

    /**
     * Retrieve detailed error information such as stack trace, SQL, etc
     *
     * @return
     */
    public String getDetail();

    /**
     * Set detailed error information such as stack trace, SQL, etc
     *
     * @param detail
     */
    public void setDetail(String detail);
    
    /**
     * 其它数据
     * @return
     */
    public T getData();
    
    /**
     * 设置其它数据
     * @param data
     */
    public void setData(T data)  ;
    
    /**
     * 清除内容
     */
    public void clear();
    
    /**
     * In ResultMessage this starts true, and every addError call turns it false; clear() does not
     * reset it.
     */
    public boolean isSuccess();
    
    /**
     * This is the only way to mark a message successful again after an error was added, or to mark
     * a failure without adding an error.
     */
    public void setSuccess(boolean isSuccess);
    
}
