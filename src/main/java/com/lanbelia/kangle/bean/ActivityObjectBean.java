/*
 * Carries one item offered in an activity, with one set of fields for a goods item, a parallel set
 * for a service, store details and an activity type. Nothing links activity_type to which set is
 * filled: both sets live side by side, each setter stores its argument unchanged, and any field
 * not set reads null. Prices are text, so any arithmetic or comparison must parse them first.
 */
package com.lanbelia.kangle.bean;

public class ActivityObjectBean {

	/**
	 * Only stored and returned here; nothing in this class reads it to choose between the goods
	 * fields and the services fields.
	 */
	private String activity_type;
	/**
	 * Market prices sit beside the sale prices for both goods and services, each kept as an
	 * unparsed string, so a null or non-numeric value passes through untouched.
	 */
	private String services_marketprice;
	private String store_id;
	private String goods_id;
	private String goods_image;
	private String store_name;
	private String goods_name;
	private String goods_price;
	private String goods_marketprice;
	private String services_id;//服务id
	private String services_time;//服务时间次
	private String services_image;//服务图片
	private String services_name;//服务名
	private String services_price;//服务价格
	
	public void setServices_time(String services_time) {
		this.services_time = services_time;
	}
	public void setServices_marketprice(String services_marketprice) {
		this.services_marketprice = services_marketprice;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	public void setServices_image(String services_image) {
		this.services_image = services_image;
	}
	public void setServices_name(String services_name) {
		this.services_name = services_name;
	}
	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
	public void setActivity_type(String activity_type) {
		this.activity_type = activity_type;
	}
	public void setServices_id(String services_id) {
		this.services_id = services_id;
	}
	public void setServices_price(String services_price) {
		this.services_price = services_price;
	}
	public String getServices_time() {
		return services_time;
	}
	public String getServices_marketprice() {
		return services_marketprice;
	}
	public String getStore_id() {
		return store_id;
	}
	public String getServices_image() {
		return services_image;
	}
	public String getServices_name() {
		return services_name;
	}
	public String getStore_name() {
		return store_name;
	}
	public String getActivity_type() {
		return activity_type;
	}
	public String getServices_id() {
		return services_id;
	}
	public String getServices_price() {
		return services_price;
	}
	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}
	public void setGoods_marketprice(String goods_marketprice) {
		this.goods_marketprice = goods_marketprice;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name =	goods_name;
	}
	public void setGoods_image(String goods_image) {
		this.goods_image = goods_image;
	}
	public String getGoods_price() {
		return goods_price;
	}
	public String getGoods_marketprice() {
		return goods_marketprice;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public String getGoods_name() {
		return goods_name;
	}
	public String getGoods_image() {
		return goods_image;
	}

}
