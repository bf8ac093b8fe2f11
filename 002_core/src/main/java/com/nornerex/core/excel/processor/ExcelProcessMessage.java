/*
 * Merges several Message results into one: a single failure makes the overall result a failure for
 * good, failure texts are concatenated, and only the latest success text is kept.
 */
package com.nornerex.core.excel.processor;

import com.nornerex.framework.flex.support.msg.Message;
import com.nornerex.framework.flex.support.msg.MessageFactory;

public class ExcelProcessMessage {
	
	private String successMessage = "";
	private StringBuilder failedMessage = new StringBuilder();
	private Boolean isSuccess = true;
	
	public void build(Message message){
		if(!message.isSuccess()){
			failedMessage.append(message.getMessagesAsString());
			isSuccess = false;
		}else
			successMessage = message.getMessagesAsString();
	}
	
	/**
	 * Returns a new Message holding either the last success text or all failure texts.
	 */
	public Message getMessage(){
		Message message = MessageFactory.getMessage();
		if(isSuccess)
			message.addMessage(successMessage);
		else
			message.addMessage(failedMessage.toString());
		message.setSuccess(isSuccess);
		return message;
	}
}
