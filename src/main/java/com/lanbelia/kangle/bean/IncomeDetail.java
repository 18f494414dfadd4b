/*
 * Describes one income trade entry: the store, order number, payment, type, amount, description
 * and time of the trade. Each value is held as a string with one getter and one setter.
 */
package com.lanbelia.kangle.bean;

public class IncomeDetail{

	private String store_name;
	/**
	 * 订单
	 */
	private String order_sn;
	/**
	 * 交易
	 */
	private String trade_payment;
	/**
	 * 交易类型
	 */
	private String trade_type;
	/**
	 * 金额
	 */
	private String trade_amount;
	/**
	 * 描述
	 */
	private String trade_desc;

	/**
	 * 日期时间
	 */
	private String trade_time;
	

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
	public String getStore_name() {
		return store_name;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}
	public void setTrade_payment(String trade_payment) {
		this.trade_payment = trade_payment;
	}
	/**
	 * The amount stays text. Summing entries needs each one parsed first, and a missing value
	 * reads as null rather than zero.
	 */
	public void setTrade_amount(String trade_amount) {
		this.trade_amount = trade_amount;
	}
	
	public void setTrade_type(String trade_type) {
		this.trade_type = trade_type;
	}
	public void setTrade_desc(String trade_desc) {
		this.trade_desc = trade_desc;
	}
	/**
	 * The time is kept in whatever text form it was set, with no parsing or time-zone handling.
	 */
	public void setTrade_time(String trade_time) {
		this.trade_time = trade_time;
	}
	public String getOrder_sn() {
		return order_sn;
	}
	
	public String getTrade_payment() {
		return trade_payment;
	}
	
	public String getTrade_amount() {
		return trade_amount;
	}


	public String getTrade_type() {
		return trade_type;
	}
	
	public String getTrade_desc() {
		return trade_desc;
	}

	public String getTrade_time() {
		return trade_time;
	}


}
