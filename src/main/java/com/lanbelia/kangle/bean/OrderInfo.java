/*
 * Describes one service order: order and payment numbers, store, contact person, phone, address
 * and remarks, total amount, record time, payment type, and the list of ordered services. Each
 * ordered service is a nested entry of name, price and quantity. All values are stored as given
 * through plain setters and getters. The total and the per-service figures therefore stay text,
 * and the class never checks that the total matches price times quantity.
 */
package com.lanbelia.kangle.bean;

import java.util.List;

public class OrderInfo {

	/**
	 * Stored and returned by reference; null until setServices_info is called.
	 */
	private List<ServicesInfoEntity> services_info;

	private String order_services_sn;
	private String pay_sn;
	private String store_id;
	private String store_name;
	private String connect_person;
	private String connect_phone;
	/**
	 * Typed as Object, unlike the other contact fields, so it may hold text or a structured value;
	 * check its type before use.
	 */
	private Object connect_address;
	private String connect_remarks;
	/**
	 * The total stays text; parse it before comparing it with the sum of the service lines.
	 */
	private String order_amount;
	private String services_record_time;
	private String pay_type;

	public void setOrder_services_sn(String order_services_sn) {
		this.order_services_sn = order_services_sn;
	}

	public void setPay_sn(String pay_sn) {
		this.pay_sn = pay_sn;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public void setConnect_person(String connect_person) {
		this.connect_person = connect_person;
	}

	public void setConnect_phone(String connect_phone) {
		this.connect_phone = connect_phone;
	}

	public void setConnect_address(Object connect_address) {
		this.connect_address = connect_address;
	}

	public void setConnect_remarks(String connect_remarks) {
		this.connect_remarks = connect_remarks;
	}

	public void setOrder_amount(String order_amount) {
		this.order_amount = order_amount;
	}

	public void setServices_record_time(String services_record_time) {
		this.services_record_time = services_record_time;
	}

	public void setPay_type(String pay_type) {
		this.pay_type = pay_type;
	}

	public String getOrder_services_sn() {
		return order_services_sn;
	}

	public String getPay_sn() {
		return pay_sn;
	}

	public String getStore_id() {
		return store_id;
	}

	public String getStore_name() {
		return store_name;
	}

	public String getConnect_person() {
		return connect_person;
	}

	public String getConnect_phone() {
		return connect_phone;
	}

	public Object getConnect_address() {
		return connect_address;
	}

	public String getConnect_remarks() {
		return connect_remarks;
	}

	public String getOrder_amount() {
		return order_amount;
	}

	public String getServices_record_time() {
		return services_record_time;
	}

	public String getPay_type() {
		return pay_type;
	}

	public void setServices_info(List<ServicesInfoEntity> services_info) {
		this.services_info = services_info;
	}
	public List<ServicesInfoEntity> getServices_info() {
		return services_info;
	}








	/**
	 * Declared static, so an entry can be created without any OrderInfo instance.
	 */
	public static class ServicesInfoEntity {

		private String services_name;
		private String services_price;
		/**
		 * The quantity is text. A line with price "12.50" and num "2" totals 25.00 only after both
		 * are parsed, and nothing here multiplies them.
		 */
		private String services_num;

		public void setServices_name(String services_name) {
			this.services_name = services_name;
		}

		public void setServices_price(String services_price) {
			this.services_price = services_price;
		}

		public void setServices_num(String services_num) {
			this.services_num = services_num;
		}



		public String getServices_name() {
			return services_name;
		}

		public String getServices_price() {
			return services_price;
		}

		public String getServices_num() {
			return services_num;
		}
	}
}
