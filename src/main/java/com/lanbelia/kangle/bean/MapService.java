/*
 * Holds a service's store name, service name, id and price as strings, each with one setter and
 * one getter. Nothing is derived or validated, and a field never set reads back as null.
 */
package com.lanbelia.kangle.bean;

public class MapService {

	private String store_name;
	private String services_name;
	private String services_id;
	/**
	 * The price stays text and must be parsed before any arithmetic.
	 */
	private String services_price;

	public void setServices_name(String services_name) {
		this.services_name = services_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}
	
	public void setServices_id(String services_id) {
		this.services_id = services_id;
	}
	
	public void setServices_price(String services_price) {
		this.services_price = services_price;
	}

	public String getServices_name() {
		return services_name;
	}

	public String getStore_name() {
		return store_name;
	}

	public String getServices_id() {
		return services_id;
	}
	
	public String getServices_price() {
		return services_price;
	}

}
