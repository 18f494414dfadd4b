/*
 * Describes one store: its name, coordinates, star and evaluation scores, an auth value, image,
 * id, address, phone, sales and a distance value. The class is Serializable with a fixed version
 * id. Every field is a string with a plain setter and getter, so coordinates and distance reach
 * callers as text.
 */
package com.lanbelia.kangle.bean;

import java.io.Serializable;

public class MapStore implements Serializable {

	/**
	 * The fixed version id keeps a serialized instance readable across compatible changes to the
	 * class; changing this value makes earlier serialized forms fail to load.
	 */
	private static final long serialVersionUID = -758459502806858414L;
	private String store_name;
	/**
	 * Longitude and latitude are strings, so placing the store or computing a distance needs both
	 * parsed first. A null or malformed value fails at that point, not here.
	 */
	private String longitude;
	private String latitude;
	private String store_star;
	private String geval_scores;
	private String store_auth;
	private String store_image;
	private String store_id;
	private String store_address;
	private String store_tel;
	private String store_sales;
	/**
	 * distance is only stored; this class never computes it from the coordinates.
	 */
	private String distance;
	

	public void setStore_tel(String store_tel) {
		this.store_tel = store_tel;
	}
	
	public void setDistance(String distance) {
		this.distance = distance;
	}
	
	public void setStore_sales(String store_sales) {
		this.store_sales = store_sales;
	}

	public void setStore_image(String store_image) {
		this.store_image = store_image;
	}

	public void setStore_id(String store_id) {
		this.store_id = store_id;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	
	public void setStore_star(String store_star) {
		this.store_star = store_star;
	}
	
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	
	public void setGeval_scores(String geval_scores) {
		this.geval_scores = geval_scores;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public void setStore_auth(String store_auth) {
		this.store_auth = store_auth;
	}
	
	public void setStore_address(String store_address) {
		this.store_address = store_address;
	}
	
	public String getStore_tel() {
		return store_tel;
	}
	
	public String getDistance() {
		return distance;
	}
	public String getStore_sales() {
		return store_sales;
	}
	
	public String getStore_image() {
		return store_image;
	}

	public String getStore_id() {
		return store_id;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getStore_star() {
		return store_star;
	}
	
	public String getLatitude() {
		return latitude;
	}
	
	public String getGeval_scores() {
		return geval_scores;
	}

	public String getStore_name() {
		return store_name;
	}
	
	public String getStore_auth() {
		return store_auth;
	}
	
	public String getStore_address() {
		return store_address;
	}
}
