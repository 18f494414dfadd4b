/*
 * Holds one activity record as plain strings: its id, banner image, name, description, owning
 * store and start and end dates. Each setter stores its argument as given and each getter returns
 * it unchanged, with no parsing, checks or defaults, so every field reads null until it is set.
 */
package com.lanbelia.kangle.bean;

public class ActivityListBean {

	private String activity_id;
	private String activity_banner;//轮播图片
	private String store_id;
	private String activity_desc;
	private String activity_name;
	/**
	 * Start and end dates are plain text, and nothing here checks their format or that the end
	 * comes after the start, so callers comparing them must parse both first.
	 */
	private String activity_end_date;//活动结束时间
	private String store_name;
	private String activity_start_date;//活动开始时间
	public void setActivity_id(String activity_id) {
		this.activity_id = activity_id;
	}
	public void setActivity_banner(String activity_banner) {
		this.activity_banner = activity_banner;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	public void setActivity_desc(String activity_desc) {
		this.activity_desc = activity_desc;
	}
	public void setActivity_name(String activity_name) {
		this.activity_name = activity_name;
	}
	public void setActivity_end_date(String activity_end_date) {
		this.activity_end_date = activity_end_date;
	}
	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
	public void setActivity_start_date(String activity_start_date) {
		this.activity_start_date = activity_start_date;
	}
	public String getActivity_id() {
		return activity_id;
	}
	public String getActivity_banner() {
		return activity_banner;
	}
	public String getStore_id() {
		return store_id;
	}
	public String getActivity_desc() {
		return activity_desc;
	}
	public String getActivity_name() {
		return activity_name;
	}
	public String getActivity_end_date() {
		return activity_end_date;
	}
	public String getStore_name() {
		return store_name;
	}
	public String getActivity_start_date() {
		return activity_start_date;
	}

}
