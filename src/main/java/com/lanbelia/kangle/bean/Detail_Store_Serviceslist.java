/*
 * Describes one service offered by a store: its store name, price and market price, sales count,
 * duration, star rating, identifiers and two image references. All values are strings with one
 * setter and one getter each. Prices, counts and the rating therefore enter and leave as text and
 * must be parsed by whoever computes with them, and a field never set reads back as null.
 */
package com.lanbelia.kangle.bean;

public class Detail_Store_Serviceslist {
	/**
	 * 服务店铺名
	 */
	private String store_name;
	/**
	 * 服务价格,服务销量,服务时间,市场价
	 */
	private String services_price;
	/**
	 * The sales count is held as text, so compared as strings "12" sorts before "9"; parse it
	 * before ranking services by sales.
	 */
	private String services_salenum;
	private String services_time;
	/**
	 * The market price is separate from services_price, and nothing here checks that one is higher
	 * than the other.
	 */
	private String services_marketprice;
	/**
	 * 服务id,商店id
	 */
	private String services_id;
	private String store_id;
	/**
	 * 服务评分
	 */
	private String evaluation_good_star;
	/**
	 * 图片Url，路径
	 */
	private String services_image_url;
	/**
	 * This second image field sits beside services_image_url; the two are set independently, and
	 * neither is derived from the other.
	 */
	private String services_image;
	/**
	 * 服务名称
	 */
	private String services_name;
	
	/**
	 * The setters come first and the getters after. Each touches only its own field, so the order
	 * in which fields are filled does not matter.
	 */
	public void setServices_salenum(String services_salenum) {
		this.services_salenum = services_salenum;
	}
	public void setServices_time(String services_time) {
		this.services_time = services_time;
	}
	public void setServices_marketprice(String services_marketprice) {
		this.services_marketprice = services_marketprice;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	public void setEvaluation_good_star(String evaluation_good_star) {
		this.evaluation_good_star = evaluation_good_star;
	}
	public void setServices_image(String services_image) {
		this.services_image = services_image;
	}
	public void setServices_name(String services_name) {
		this.services_name = services_name;
	}
	public void setServices_image_url(String services_image_url) {
		this.services_image_url = services_image_url;
	}
	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
	public void setServices_id(String services_id) {
		this.services_id = services_id;
	}
	public void setServices_price(String services_price) {
		this.services_price = services_price;
	}
	
	public String getServices_salenum() {
		return services_salenum;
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
	public String getEvaluation_good_star() {
		return evaluation_good_star;
	}
	public String getServices_image() {
		return services_image;
	}
	public String getServices_name() {
		return services_name;
	}
	public String getServices_image_url() {
		return services_image_url;
	}
	public String getStore_name() {
		return store_name;
	}
	public String getServices_id() {
		return services_id;
	}
	public String getServices_price() {
		return services_price;
	}
	
}
