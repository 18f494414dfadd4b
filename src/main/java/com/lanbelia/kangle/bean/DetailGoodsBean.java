/*
 * Groups what a goods detail view needs: a Goods_info object, small and large image lists, store
 * info as a Shop_List, a review count and one review. Accessors hand out the stored references
 * themselves, so changes a caller makes to a returned list affect this bean.
 */
package com.lanbelia.kangle.bean;

import java.util.List;

public class DetailGoodsBean {

	private String evaluate_count;//评论计数
	private Object spec_list;

	private Goods_info goods_info;

	private List<String> goods_image_small;
	private List<String> goods_image_big;
	private Shop_List store_info;
	/**
	 * Despite the name, this holds a single CommentsListBean rather than a list, so it carries at
	 * most one review.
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

	public Goods_info getGoods_info() {
		return goods_info;
	}

	public void setGoods_info(Goods_info goods_info) {
		this.goods_info = goods_info;
	}

	public List<String> getGoods_image_small() {
		return goods_image_small;
	}

	public void setGoods_image_small(List<String> goods_image_small) {
		this.goods_image_small = goods_image_small;
	}

	public List<String> getGoods_image_big() {
		return goods_image_big;
	}

	public void setGoods_image_big(List<String> goods_image_big) {
		this.goods_image_big = goods_image_big;
	}

	public Shop_List getStore_info() {
		return store_info;
	}

	public void setStore_info(Shop_List store_info) {
		this.store_info = store_info;
	}

}
