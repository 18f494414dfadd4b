/*
 * Holds one message as three strings, its id, body and time, each with a plain setter and getter.
 * Nothing is checked, so any value, null included, is kept as given.
 */
package com.lanbelia.kangle.bean;

public class MyMessageBean {

	/**
	 * 消息ID
	 */
	private String message_id;
	/**
	 * 消息正文
	 */
	private String message_body;
	/**
	 * 消息时间
	 */
	private String message_time;
	
	public void setMessage_id(String message_id){
		this.message_id = message_id;
	}
	public void setMessage_body(String message_body){
		this.message_body = message_body;
	}
	public void setMessage_time(String message_time){
		this.message_time = message_time;
	}
	
	public String getMessage_id(){
		return message_id;
	}
	public String getMessage_body(){
		return message_body;
	}
	public String getMessage_time(){
		return message_time;
	}
}
