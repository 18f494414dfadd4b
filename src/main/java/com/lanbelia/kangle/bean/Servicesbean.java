/*
 * Holds one entry of a service list as seventeen string fields, each with a setter and getter that
 * store and return values unchanged. Besides the service data, it carries store fields and a
 * location given as longitude, latitude and distance. All of these are text, so any numeric use
 * needs parsing by the caller. Unlike ServicesRecommend, geval_scores and evaluation_good_star are
 * independent fields with accessors of their own.
 */
package com.lanbelia.kangle.bean;

public class Servicesbean {
    /**
     * services_image_url and services_image are separate values, and each changes only through its
     * own setter.
     */
    private String services_image_url;
    private String services_salenum;
    private String services_type;
    private String services_time;
    private String services_marketprice;
    private String store_id;
    /**
     * Independent of evaluation_good_star; writing one leaves the other as it was.
     */
    private String geval_scores;
    /**
     * Longitude and latitude are strings, so a value such as "121.47" must be parsed to a double
     * before any distance math, and the class does not check its range.
     */
    private String longitude;
    private String services_image;
    private String latitude;
    /**
     * Stored as given and not computed from longitude and latitude here, so it stays null unless
     * setDistance is called.
     */
    private String distance;
    private String store_name;
    /**
     * Counts such as evaluation_count and services_salenum are text, and sorting them as strings
     * puts "100" before "20".
     */
    private String evaluation_count;
    private String services_name;
    /**
     * The identifier field is services_id here, while Services_info names it service_id.
     */
    private String services_id;
    private String services_price;
    private String evaluation_good_star;

    public String getServices_type() {
        return services_type;
    }

    public void setServices_type(String services_type) {
        this.services_type = services_type;
    }

    public String getGeval_scores() {
        return geval_scores;
    }

    public void setGeval_scores(String geval_scores) {
        this.geval_scores = geval_scores;
    }

    public void setServices_salenum(String services_salenum) {
        this.services_salenum = services_salenum;
    }

    public void setServices_marketprice(String services_marketprice) {
        this.services_marketprice = services_marketprice;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setEvaluation_count(String evaluation_count) {
        this.evaluation_count = evaluation_count;
    }

    public void setServices_name(String services_name) {
        this.services_name = services_name;
    }

    public void setServices_id(String services_id) {
        this.services_id = services_id;
    }

    public void setServices_price(String services_price) {
        this.services_price = services_price;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setServices_time(String services_time) {
        this.services_time = services_time;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setServices_image(String services_image) {
        this.services_image = services_image;
    }

    public void setEvaluation_good_star(String evaluation_good_star) {
        this.evaluation_good_star = evaluation_good_star;
    }

    public void setServices_image_url(String services_image_url) {
        this.services_image_url = services_image_url;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getServices_salenum() {
        return services_salenum;
    }

    public String getServices_marketprice() {
        return services_marketprice;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getEvaluation_count() {
        return evaluation_count;
    }

    public String getServices_name() {
        return services_name;
    }

    public String getServices_id() {
        return services_id;
    }

    public String getServices_price() {
        return services_price;
    }

    public String getDistance() {
        return distance;
    }

    public String getServices_time() {
        return services_time;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getServices_image() {
        return services_image;
    }

    public String getEvaluation_good_star() {
        return evaluation_good_star;
    }

    public String getServices_image_url() {
        return services_image_url;
    }

    public String getStore_name() {
        return store_name;
    }
}
