package com.nornerex.framework.flex.support.msg;

import com.nornerex.framework.i18n.util.MessageUtils;

import java.io.Serializable;

/**
 * <p> FileName: MsgKey.java </p>
 * <p> Discription: 消息key的值定义类 </p>
 * 
 */
public class MsgKey implements Serializable {
	/**
	 * 服务器端异常消息key值定义
	 */
	public static enum Exception {
		SEESION_TIME_OUT, // 会话终止，用户重新登录
		DATA_EXPIRED, //数据已过期
		DATA_USED, //数据已占用
		CONNECTION_CLOSED,//连接关闭
		DATA_EXCEED_LENGTH,//超过指定的长度
		DATABASE_EXCEPTION,//数据库异常
		NOT_CAPTURE_EXCEPTION;//未知的异常

		private String key = name();

		public String getKey() {
			return key;
		}

		/**
		 * Returns the same field as getKey().
		 */
		public String key() {
			return key;
		}
		/**
		 * Resolves key through MessageUtils and fills its placeholders from args; getMsg() passes
		 * an empty array.
		 */
		public String getMsg(Object[] args){
			return MessageUtils.getMessage(key,args);
		}
		public String getMsg(){
			return MessageUtils.getMessage(key,new Object[]{});
		}
	}
}
