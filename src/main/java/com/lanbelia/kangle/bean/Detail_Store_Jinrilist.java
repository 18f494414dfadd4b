/*
 * Holds one entry of a store detail list as plain mutable strings: store name and two prices,
 * service identity, name and image, a type value, and a parallel group of goods fields. Every
 * getter and setter reads or assigns exactly one field and nothing else, so values stay as they
 * were set, and any field never assigned reads back as null.
 */
package com.lanbelia.kangle.bean;

public class Detail_Store_Jinrilist {
	/**
	 * Kept as raw text; nothing in this class parses or checks its format.
	 */
	private String services_time;
	/**
	 * 商店名称与现价、原价
	 */
	private String store_name;
	private String sale_price;
	private String origin_price;
	/**
	 * 服务id，商店id，购买类型，服务名称，图片
	 */
	private String store_id;
	private String services_name;
	private String services_image_url;
	private String services_id;
	/**
	 * Stored as a string with no check, so comparing it against known values is left to the
	 * caller.
	 */
	private String type;

	/**
	 * The goods fields sit beside the service fields, and the class neither requires either group
	 * to be filled nor keeps the two consistent.
	 */
	private String goods_id;
	private String goods_name;
	private String goods_image_url;

	public String getServices_time() {
		return services_time;
	}

	public void setServices_time(String services_time) {
		this.services_time = services_time;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getSale_price() {
		return sale_price;
	}

	public void setSale_price(String sale_price) {
		this.sale_price = sale_price;
	}

	public String getOrigin_price() {
		return origin_price;
	}

	public void setOrigin_price(String origin_price) {
		this.origin_price = origin_price;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getServices_name() {
		return services_name;
	}

	public void setServices_name(String services_name) {
		this.services_name = services_name;
	}

	public String getServices_image_url() {
		return services_image_url;
	}

	public void setServices_image_url(String services_image_url) {
		this.services_image_url = services_image_url;
	}

	public String getServices_id() {
		return services_id;
	}

	public void setServices_id(String services_id) {
		this.services_id = services_id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_image_url() {
		return goods_image_url;
	}

	public void setGoods_image_url(String goods_image_url) {
		this.goods_image_url = goods_image_url;
	}

}
