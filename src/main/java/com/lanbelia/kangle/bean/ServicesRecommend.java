/*
 * Holds one recommended service as eleven string fields, with paired setters and getters that pass
 * values through unchanged. One pair does not follow its field name: setEvaluation_good_star and
 * getEvaluation_good_star write and read the geval_scores field, and no accessor is named after
 * geval_scores itself.
 */
package com.lanbelia.kangle.bean;

public class ServicesRecommend {
    private String services_image_url;
    /**
     * Sales count and time are stored as text, so a value such as "120" needs parsing before any
     * numeric sorting.
     */
    private String services_salenum;
    private String services_time;
    private String services_marketprice;
    private String store_id;
    /**
     * Set only by setEvaluation_good_star and read only by getEvaluation_good_star, so code that
     * looks for a geval_scores accessor on this class finds none.
     */
    private String geval_scores;
    private String services_image;
    private String services_name;
    private String store_name;
    private String services_id;
    private String services_price;

    public String getServices_image_url() {
        return services_image_url;
    }

    public void setServices_image_url(String services_image_url) {
        this.services_image_url = services_image_url;
    }

    public void setServices_salenum(String services_salenum) {
        this.services_salenum = services_salenum;
    }

    public void setServices_time(String services_time) {
        this.services_time = services_time;
    }

    public void setServices_marketprice(String services_marketprice) {
        this.services_marketprice = services_marketprice;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    /**
     * Assigns into geval_scores. There is no separate evaluation_good_star field here, unlike
     * Servicesbean and Services_info, which keep both.
     */
    public void setEvaluation_good_star(String evaluation_good_star) {
        this.geval_scores = evaluation_good_star;
    }

    public void setServices_image(String services_image) {
        this.services_image = services_image;
    }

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

    public String getServices_salenum() {
        return services_salenum;
    }

    public String getServices_time() {
        return services_time;
    }

    public String getServices_marketprice() {
        return services_marketprice;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getEvaluation_good_star() {
        return geval_scores;
    }

    public String getServices_image() {
        return services_image;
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
