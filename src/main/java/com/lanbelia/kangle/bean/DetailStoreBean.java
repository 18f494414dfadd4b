/*
 * Groups everything a store detail view needs: identity, auth flag, contact, location, rating,
 * sales, opening hours and description, two image lists, one review with a review count, and three
 * nested lists for today's offers, services and goods. Every value is stored and returned as
 * given, so unset fields read null and lists are shared with the caller rather than copied. Fields
 * are declared between accessors in no fixed order, which Java permits.
 */
package com.lanbelia.kangle.bean;

import java.util.List;

public class DetailStoreBean {
	/**
	 * Holds a single CommentsListBean, not a list, so only one review travels with the store.
	 */
	private CommentsListBean evaluate_list;//评论
	
	public CommentsListBean getEvaluate_list() {
		return evaluate_list;
	}

	public void setEvaluate_list(CommentsListBean evaluate_list) {
		this.evaluate_list = evaluate_list;
	}

	public String getEvaluate_count() {
		return evaluate_count;
	}

	public void setEvaluate_count(String evaluate_count) {
		this.evaluate_count = evaluate_count;
	}

	/**
	 * A count kept as text; it is independent of evaluate_list and is not checked against it.
	 */
	private String evaluate_count;//评论计数
	
	/**
	 * This class neither defines nor checks the values of this field.
	 */
	private String state;//店铺状态
	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	private List<String> store_image_small;
	
	private List<String> store_image_big;

	private String store_id;//店铺ID
	private String store_name;//店铺名称
	/**
	 * The 0 or 1 is stored as a string, so a test must compare against "1" rather than a number,
	 * and other values are not rejected.
	 */
	private String store_auth;//店铺认证 0 未认证 1 已认证
	private String store_image;
	/**
	 * geval_scores and store_star are separate fields, and no link is kept between them.
	 */
	private String geval_scores;
	private String store_tel;//联系电话
	private String store_star;//好评率
	/**
	 * Longitude and latitude are text, so distance or map code must parse both, and a null or
	 * empty value passes through unchanged.
	 */
	private String longitude;//经度
	private String latitude;//纬度
	private String store_sales;//销量
	private String store_address;//地址
	private String business_hours;//营业时间
	private String description;//店铺介绍
	/**
	 * The three lists use distinct element types, and each getter returns the list it was given,
	 * or null if none was set, so callers should check before iterating.
	 */
	private List<Detail_Store_Jinrilist> jinri_list;//今日特惠
	private List<Detail_Store_Serviceslist> services_list;//服务
	private List<Goods_list> goods_list;//商品

	public List<String> getStore_image_small() {
		return store_image_small;
	}

	public void setStore_image_small(List<String> store_image_small) {
		this.store_image_small = store_image_small;
	}

	public List<String> getStore_image_big() {
		return store_image_big;
	}

	public void setStore_image_big(List<String> store_image_big) {
		this.store_image_big = store_image_big;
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

	public String getStore_auth() {
		return store_auth;
	}

	public void setStore_auth(String store_auth) {
		this.store_auth = store_auth;
	}

	public String getStore_image() {
		return store_image;
	}

	public void setStore_image(String store_image) {
		this.store_image = store_image;
	}

	public String getGeval_scores() {
		return geval_scores;
	}

	public void setGeval_scores(String geval_scores) {
		this.geval_scores = geval_scores;
	}

	public String getStore_tel() {
		return store_tel;
	}

	public void setStore_tel(String store_tel) {
		this.store_tel = store_tel;
	}

	public String getStore_star() {
		return store_star;
	}

	public void setStore_star(String store_star) {
		this.store_star = store_star;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getStore_sales() {
		return store_sales;
	}

	public void setStore_sales(String store_sales) {
		this.store_sales = store_sales;
	}

	public String getStore_address() {
		return store_address;
	}

	public void setStore_address(String store_address) {
		this.store_address = store_address;
	}

	public String getBusiness_hours() {
		return business_hours;
	}

	public void setBusiness_hours(String business_hours) {
		this.business_hours = business_hours;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public List<Detail_Store_Jinrilist> getJinri_list() {
		return jinri_list;
	}

	public void setJinri_list(List<Detail_Store_Jinrilist> jinri_list) {
		this.jinri_list = jinri_list;
	}

	public List<Detail_Store_Serviceslist> getServices_list() {
		return services_list;
	}

	public void setServices_list(List<Detail_Store_Serviceslist> services_list) {
		this.services_list = services_list;
	}

	public List<Goods_list> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(List<Goods_list> goods_list) {
		this.goods_list = goods_list;
	}

}
