/*
 * Holds one recommended advertisement as strings: a name, an image address, an id, a type, a
 * second image field and an object id, each null until set.
 */
package com.lanbelia.kangle.bean;

public class AdRecommend {

	private String adv_name;
	private String adv_image_url;
	private String id;
	private String adv_type;
	private String ad_image;
	private String ad_objid;

	public String getAdv_name() {
		return adv_name;
	}

	public void setAdv_name(String adv_name) {
		this.adv_name = adv_name;
	}

	public String getAdv_image_url() {
		return adv_image_url;
	}

	public void setAdv_image_url(String adv_image_url) {
		this.adv_image_url = adv_image_url;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * getAd_type and setAd_type read and write the adv_type field, so these accessor names differ
	 * from the field name.
	 */
	public String getAd_type() {
		return adv_type;
	}

	public void setAd_type(String ad_type) {
		this.adv_type = ad_type;
	}

	public String getAd_image() {
		return ad_image;
	}

	public void setAd_image(String ad_image) {
		this.ad_image = ad_image;
	}

	public String getAd_objid() {
		return ad_objid;
	}

	public void setAd_objid(String ad_objid) {
		this.ad_objid = ad_objid;
	}

}
