/*
 * Carries one service entry as seven string fields, each with a plain setter and getter that store
 * and return the value unchanged.
 */
package com.lanbelia.kangle.bean;

public class Other_services {

    /**
     * Both prices stay strings, so comparing services_marketprice with services_price needs
     * parsing first; as text, "9" sorts after "10".
     */
    private String services_marketprice;
    private String store_id;
    /**
     * services_image and services_image_url are separate fields, and setting one leaves the other
     * untouched.
     */
    private String services_image;
    private String services_name;
    private String services_image_url;
    /**
     * Held as a string, so ids must be compared with equals rather than ==.
     */
    private String services_id;
    private String services_price;


    public void setServices_marketprice(String services_marketprice) {
        this.services_marketprice = services_marketprice;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setServices_image(String services_image) {
        this.services_image = services_image;
    }

    public void setServices_name(String services_name) {
        this.services_name = services_name;
    }

    public void setServices_image_url(String services_image_url) {
        this.services_image_url = services_image_url;
    }

    public void setServices_id(String services_id) {
        this.services_id = services_id;
    }

    public void setServices_price(String services_price) {
        this.services_price = services_price;
    }

    public String getServices_marketprice() {
        return services_marketprice;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getServices_image() {
        return services_image;
    }

    public String getServices_name() {
        return services_name;
    }

    public String getServices_image_url() {
        return services_image_url;
    }

    public String getServices_id() {
        return services_id;
    }

    public String getServices_price() {
        return services_price;
    }
}
