/*
 * Groups what a service detail view needs: a Services_info object, store info as a Shop_List,
 * small and large image lists, a review count, one review and a list of Other_services. Getters
 * return the stored objects and lists themselves rather than copies, so changes a caller makes to
 * a returned list show up in this bean.
 */
package com.lanbelia.kangle.bean;

import java.util.List;

public class DetailServiceBean {

	private Services_info services_info;

	private Shop_List store_info;

	private List<String> services_image_small;//附图缩略
	
	private List<String> services_image_big;//附图大图

	/**
	 * The count is text and is not tied to evaluate_list, which holds at most one review, so the
	 * two can disagree.
	 */
	private String evaluate_count;//评论计数
	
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

	private List<Other_services> other_services;

	public Services_info getServices_info() {
		return services_info;
	}

	public void setServices_info(Services_info services_info) {
		this.services_info = services_info;
	}

	public Shop_List getStore_info() {
		return store_info;
	}

	public void setStore_info(Shop_List store_info) {
		this.store_info = store_info;
	}

	public List<String> getServices_image_small() {
		return services_image_small;
	}

	public void setServices_image_small(List<String> services_image_small) {
		this.services_image_small = services_image_small;
	}

	public List<String> getServices_image_big() {
		return services_image_big;
	}

	public void setServices_image_big(List<String> services_image_big) {
		this.services_image_big = services_image_big;
	}

	public List<Other_services> getOther_services() {
		return other_services;
	}

	public void setOther_services(List<Other_services> other_services) {
		this.other_services = other_services;
	}

}
