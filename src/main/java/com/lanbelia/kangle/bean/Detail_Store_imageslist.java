/*
 * Describes one store image as strings: three size variants of the picture, a default flag, an id
 * and a sort value. Each field has a plain setter and getter, and nothing is derived or checked.
 */
package com.lanbelia.kangle.bean;

public class Detail_Store_imageslist {
	/**
	 * 商店图片大中小
	 */
	private String store_image_big;
	/**
	 * Only text references are held; no image data is loaded or cached here.
	 */
	private String store_image;
	private String store_image_normal;
	/**
	 * 是否默认
	 */
	private String is_default;
	/**
	 * id
	 */
	private String store_image_id;
	/**
	 * 排序
	 */
	private String store_image_sort;
	
	/**
	 * The flag and the sort value are strings. A caller ordering images must parse
	 * store_image_sort first, because as text "10" sorts before "2".
	 */
	public void setStore_image_big(String store_image_big) {
		this.store_image_big = store_image_big;
	}
	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}
	public void setStore_image(String store_image) {
		this.store_image = store_image;
	}
	public void setStore_image_id(String store_image_id) {
		this.store_image_id = store_image_id;
	}
	public void setStore_image_normal(String store_image_normal) {
		this.store_image_normal = store_image_normal;
	}
	public void setStore_image_sort(String store_image_sort) {
		this.store_image_sort = store_image_sort;
	}
	
	public String getStore_image_big() {
		return store_image_big;
	}
	public String getIs_default() {
		return is_default;
	}
	public String getStore_image() {
		return store_image;
	}
	public String getStore_image_id() {
		return store_image_id;
	}
	public String getStore_image_normal() {
		return store_image_normal;
	}
	public String getStore_image_sort() {
		return store_image_sort;
	}
	
}
