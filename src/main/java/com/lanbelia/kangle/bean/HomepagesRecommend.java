/*
 * Bundles the three lists behind the home page recommendations: adverts, recommended goods and
 * recommended services, each with a plain getter and setter. The lists are stored by reference
 * rather than copied. A list never set reads back as null, so callers should check it before
 * iterating.
 */
package com.lanbelia.kangle.bean;

import java.util.List;

public class HomepagesRecommend {

	private List<AdRecommend> ad_list;
	private List<Goods_list> goods_recommend_list;
	private List<ServicesRecommend> services_recommend_list;
	public List<AdRecommend> getAd_list() {
		return ad_list;
	}
	public void setAd_list(List<AdRecommend> ad_list) {
		this.ad_list = ad_list;
	}
	public List<Goods_list> getGoods_recommend_list() {
		return goods_recommend_list;
	}
	public void setGoods_recommend_list(List<Goods_list> goods_recommend_list) {
		this.goods_recommend_list = goods_recommend_list;
	}
	public List<ServicesRecommend> getServices_recommend_list() {
		return services_recommend_list;
	}
	public void setServices_recommend_list(List<ServicesRecommend> services_recommend_list) {
		this.services_recommend_list = services_recommend_list;
	}

}
