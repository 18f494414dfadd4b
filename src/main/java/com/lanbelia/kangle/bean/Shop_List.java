/*
 * Holds one store entry as thirteen string fields, with plain setters and getters that keep values
 * unchanged. Location, distance, sales, scores and lowest price are all text, so the caller must
 * parse them before sorting or doing arithmetic.
 */
package com.lanbelia.kangle.bean;

public class Shop_List {
    /**
     * Kept independently of longitude and latitude; nothing here derives it, so it is null until
     * setDistance runs.
     */
    private String distance;
    /**
     * geval_scores and store_star are separate fields, and setting one does not change the other.
     */
    private String geval_scores;
    private String longitude;
    /**
     * Holds whatever string the caller sets; no values are checked.
     */
    private String store_auth;
    private String store_tel;
    private String store_name;
    private String store_image;
    /**
     * Kept as text, so picking the cheaper of two stores means parsing first; as strings, "9.9"
     * compares greater than "10".
     */
    private String lowest_price;
    private String store_sales;
    private String store_address;
    private String store_star;
    private String store_id;
    /**
     * Latitude and longitude are unvalidated strings, so a value such as "31.23" must be parsed
     * before use in any geographic calculation.
     */
    private String latitude;

    public String getLowest_price() {
        return lowest_price;
    }

    public String getStore_address() {
        return store_address;
    }

    public void setStore_address(String store_address) {
        this.store_address = store_address;
    }

    public void setLowest_price(String lowest_price) {
        this.lowest_price = lowest_price;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public void setStore_auth(String store_auth) {
        this.store_auth = store_auth;
    }

    public void setGeval_scores(String geval_scores) {
        this.geval_scores = geval_scores;
    }

    public void setStore_tel(String store_tel) {
        this.store_tel = store_tel;
    }

    public void setStore_sales(String store_sales) {
        this.store_sales = store_sales;
    }

    public void setStore_image(String store_image) {
        this.store_image = store_image;
    }

    public void setStore_star(String store_star) {
        this.store_star = store_star;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getDistance() {
        return distance;
    }

    public String getStore_name() {
        return store_name;
    }

    public String getStore_auth() {
        return store_auth;
    }

    public String getGeval_scores() {
        return geval_scores;
    }

    public String getStore_tel() {
        return store_tel;
    }

    public String getStore_sales() {
        return store_sales;
    }

    public String getStore_image() {
        return store_image;
    }

    public String getStore_star() {
        return store_star;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }
}
