/*
 * Describes one line in a shopping cart: the cart entry id, its store, whether it is goods or a
 * service, the item's id, name, image, price and quantity, and a goods specification string. All
 * values are strings that are stored and returned unchanged, and each is null until set.
 */
package com.lanbelia.kangle.bean;

public class CartGoodsList {

	
	private String cart_id;//加入购物车的商品id
	private String store_id;//店铺ID
	private String store_name;//店铺名称
	private String order_type;//类型：商品或服务
	/**
	 * Of CartGoodsList, CartList and CartServiceList, only this class carries a specification
	 * string, and this class does not parse its format.
	 */
	private String goods_spec;//商品规格组合
	
	public void setGoods_spec(String goods_spec) {
		this.goods_spec = goods_spec;
	}
	public String getGoods_spec() {
		return goods_spec;
	}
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
	/**
	 * These fields are declared after the accessors, which Java allows anywhere in a class body,
	 * so the methods above still compile against them.
	 */
	private String obj_id;//商品或服务ID
	private String obj_name;//商品或服务名称
	private String obj_image;//图片
	private String sale_price;//商品或服务价格
	private String sale_num;//数量
	
}
