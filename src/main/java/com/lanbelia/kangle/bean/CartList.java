/*
 * Holds one cart entry as nine strings: the cart id, store id and name, an order type saying goods
 * or service, the item's id, name and image, and its price and quantity. Each setter stores its
 * argument unchanged and each getter returns it, so unset fields read null.
 */
package com.lanbelia.kangle.bean;

public class CartList {

	private String cart_id;
	private String store_id;//店铺ID
	private String store_name;//网店名称
	private String order_type;//类型：商品或服务
	private String obj_id;//商品或服务ID
	private String obj_name;//商品或服务名称
	private String obj_image;//图片
	private String sale_price;//商品或服务价格
	/**
	 * Quantity is text, so a total needs the caller to parse it together with sale_price, and an
	 * empty or non-numeric value is stored as given.
	 */
	private String sale_num;//数量
	
	public void setCart_id(String cart_id) {
		this.cart_id = cart_id;
	}
	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}
	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
	public void setOrder_type(String order_type) {
		this.order_type = order_type;
	}
	public void setObj_id(String obj_id) {
		this.obj_id = obj_id;
	}
	public void setObj_name(String obj_name) {
		this.obj_name = obj_name;
	}
	public void setObj_image(String obj_image) {
		this.obj_image = obj_image;
	}
	public void setSale_price(String sale_price) {
		this.sale_price = sale_price;
	}
	public void setSale_num(String sale_num) {
		this.sale_num = sale_num;
	}
	public String getCart_id() {
		return cart_id;
	}
	public String getStore_id() {
		return store_id;
	}
	public String getStore_name() {
		return store_name;
	}
	public String getOrder_type() {
		return order_type;
	}
	public String getObj_id() {
		return obj_id;
	}
	public String getObj_name() {
		return obj_name;
	}
	public String getObj_image() {
		return obj_image;
	}
	public String getSale_price() {
		return sale_price;
	}
	public String getSale_num() {
		return sale_num;
	}
}
