/*
 * Static shortcuts that create a ResultMessage that is empty, holds one display message, or
 * records a Throwable.
 */
package com.nornerex.framework.flex.support.msg;

import java.io.Serializable;

/**
 * <p> FileName: MessageFactory.java </p>
 */
@Deprecated
public class MessageFactory implements Serializable {
	public static Message getMessage(){
		return new ResultMessage();
	}
	public static Message getMessage(String message){
		return new ResultMessage(message);
	}
	
	/**
	 * Recording e sets the message's success flag to false.
	 */
	public static Message getMessage(Throwable e){
		return new ResultMessage(e);
	}
	public static void main(String[] args) {
	}

}
