/*
 * Holds one saved service as strings: the store it belongs to and the service's id, name, price,
 * market price, time, image, sales count and rating. Every setter stores its argument unchanged
 * and every getter returns it with no parsing or defaults, so any field left unset reads null, and
 * numeric-looking values must be parsed by the caller before arithmetic or sorting.
 */
package com.lanbelia.kangle.bean;

public class CollectionService {
	private String store_id;
	private String store_name;
	private String services_id;
	private String services_name;
	private String services_price;
	private String services_time;//服务时间
	private String services_marketprice;
	private String services_image;
	/**
	 * Kept as text, so sorting by sales compares strings unless the caller converts first; for
	 * example "9" sorts after "10" in plain string order.
	 */
	private String services_salenum;//销量
	/**
	 * Stored as given; this class does not fix a scale or range for the score.
	 */
	private String geval_scores;//好评率

	public String getServices_id() {
		return services_id;
	}

	public void setServices_id(String services_id) {
		this.services_id = services_id;
	}

	public String getServices_name() {
		return services_name;
	}

	public void setServices_name(String services_name) {
		this.services_name = services_name;
	}

	public String getStore_id() {
		return store_id;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getServices_price() {
		return services_price;
	}

	public void setServices_price(String services_price) {
		this.services_price = services_price;
	}

	public String getServices_time() {
		return services_time;
	}

	public void setServices_time(String services_time) {
		this.services_time = services_time;
	}

	public String getServices_marketprice() {
		return services_marketprice;
	}

	public void setServices_marketprice(String services_marketprice) {
		this.services_marketprice = services_marketprice;
	}

	public String getServices_image() {
		return services_image;
	}

	public void setServices_image(String services_image) {
		this.services_image = services_image;
	}

	public String getServices_salenum() {
		return services_salenum;
	}

	public void setServices_salenum(String services_salenum) {
		this.services_salenum = services_salenum;
	}

	public String getGeval_scores() {
		return geval_scores;
	}

	public void setGeval_scores(String geval_scores) {
		this.geval_scores = geval_scores;
	}

}
