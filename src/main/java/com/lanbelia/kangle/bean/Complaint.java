/*
 * Holds one complaint record as strings: its id, the accused party's id and name, the content and
 * feedback, the complaint and appeal times, a state code, and the related order number and type.
 * It implements Serializable, so a whole instance can go through Java object serialization, and
 * all of its fields are Strings. Setters store values unchanged and getters return them, null
 * until set.
 */
package com.lanbelia.kangle.bean;

import java.io.Serializable;

public class Complaint implements Serializable {
	private String complain_id; // 投诉id
	private String accused_name; // 被投诉人名称
	private String complain_subject_content; // 投诉内容
	private String complain_feedback;// 投诉反馈内容
	private String complain_datetime; // 投诉日期
	/**
	 * Because the field is text, a stored state must be compared with string literals such as
	 * "40", and nothing here rejects values outside the four listed codes.
	 */
	private String complain_state; // 投诉状态：10-新投诉；20-待对话；30-进入仲裁；40-完成投诉
	private String accused_id;// 被投诉人id
	private String order_sn;
	private String order_type;
	/**
	 * Kept separate from complain_datetime, and no order between the two times is enforced.
	 */
	private String appeal_datetime;//投诉申诉时间
	public String getAppeal_datetime() {
		return appeal_datetime;
	}
	public void setAppeal_datetime(String appeal_datetime) {
		this.appeal_datetime = appeal_datetime;
	}
	public String getOrder_type() {
		return order_type;
	}
	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}
	public String getOrder_sn() {
		return order_sn;
	}
	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public String getAccused_id() {
		return accused_id;
	}
	public void setAccused_id(String accused_id) {
		this.accused_id = accused_id;
	}
	public String getComplain_feedback() {
		return complain_feedback;
	}
	public void setComplain_feedback(String complain_feedback) {
		this.complain_feedback = complain_feedback;
	}
	public void setComplain_id(String complain_id) {
		this.complain_id = complain_id;
	}

	public void setAccused_name(String accused_name) {
		this.accused_name = accused_name;
	}

	public void setComplain_subject_content(String complain_subject_content) {
		this.complain_subject_content = complain_subject_content;
	}

	public void setComplain_datetime(String complain_datetime) {
		this.complain_datetime = complain_datetime;
	}

	public void setComplain_state(String complain_state) {
		this.complain_state = complain_state;
	}

	public String getComplain_id() {
		return complain_id;
	}

	public String getAccused_name() {
		return accused_name;
	}

	public String getComplain_subject_content() {
		return complain_subject_content;
	}

	public String getComplain_datetime() {
		return complain_datetime;
	}

	public String getComplain_state() {
		return complain_state;
	}

}
