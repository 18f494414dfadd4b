/*
 * Holds the detail record of one service as nineteen string fields, each with a getter and setter
 * that store and return the value as given. Unlike Servicesbean, it keeps its identifier in
 * service_id rather than services_id, and it holds geval_scores and evaluation_good_star as two
 * independent fields with their own accessors. Times, counts and prices are all strings, so the
 * caller does any date or price arithmetic, such as comparing now_time with activity_end_date.
 */
package com.lanbelia.kangle.bean;

/**
 * 服务详情实体类
 */
public class Services_info {


    private String services_time;
    private String services_marketprice;
    private String services_name;
    private String store_id;
    /**
     * geval_scores and evaluation_good_star are separate, and setting one never changes the other,
     * so a caller that fills only one leaves the other null.
     */
    private String geval_scores;
    private String state;
    private String evaluation_good_star;
    private String services_image;
    /**
     * services_content and services_app_content are two distinct strings, and nothing here derives
     * one from the other.
     */
    private String services_content;
    private String services_app_content;
    /**
     * now_time and activity_end_date stay as unparsed text; the class checks neither their format
     * nor their order.
     */
    private String now_time;
    private String activity_end_date;
    /**
     * Text, not a number, so "0" and null are different values: null means setEvaluate_count was
     * never called.
     */
    private String evaluate_count;
    private String services_price;
    private String services_show;
    private String services_salenum;
    private String services_click;
    /**
     * Separate from services_image; each has its own accessor pair, and neither is filled from the
     * other.
     */
    private String services_image_file;

    /**
     * Named service_id, not services_id as in the list beans, so code that copies ids between
     * these classes must use getService_id here.
     */
    private String service_id;

    public String getServices_image_file() {
        return services_image_file;
    }

    public void setServices_image_file(String services_image_file) {
        this.services_image_file = services_image_file;
    }

    public String getServices_app_content() {
        return services_app_content;
    }

    public void setServices_app_content(String services_app_content) {
        this.services_app_content = services_app_content;
    }

    public String getEvaluate_count() {
        return evaluate_count;
    }

    public void setEvaluate_count(String evaluate_count) {
        this.evaluate_count = evaluate_count;
    }

    public String getService_id() {
        return service_id;
    }

    public void setService_id(String service_id) {
        this.service_id = service_id;
    }

    public String getActivity_end_date() {
        return activity_end_date;
    }

    public void setActivity_end_date(String activity_end_date) {
        this.activity_end_date = activity_end_date;
    }

    public String getNow_time() {
        return now_time;
    }

    public void setNow_time(String now_time) {
        this.now_time = now_time;
    }

    public String getGeval_scores() {
        return geval_scores;
    }

    public void setGeval_scores(String geval_scores) {
        this.geval_scores = geval_scores;
    }





    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }


    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }



    public String getEvaluation_good_star() {
        return evaluation_good_star;
    }

    public void setEvaluation_good_star(String evaluation_good_star) {
        this.evaluation_good_star = evaluation_good_star;
    }

    public String getServices_name() {
        return services_name;
    }

    public void setServices_name(String services_name) {
        this.services_name = services_name;
    }

    public String getServices_time() {
        return services_time;
    }

    public void setServices_time(String services_time) {
        this.services_time = services_time;
    }

    public String getServices_image() {
        return services_image;
    }

    public void setServices_image(String services_image) {
        this.services_image = services_image;
    }

    public String getServices_price() {
        return services_price;
    }

    public void setServices_price(String services_price) {
        this.services_price = services_price;
    }

    public String getServices_marketprice() {
        return services_marketprice;
    }

    public void setServices_marketprice(String services_marketprice) {
        this.services_marketprice = services_marketprice;
    }

    public String getServices_content() {
        return services_content;
    }

    public void setServices_content(String services_content) {
        this.services_content = services_content;
    }

    public String getServices_salenum() {
        return services_salenum;
    }

    public void setServices_salenum(String services_salenum) {
        this.services_salenum = services_salenum;
    }

    public String getServices_show() {
        return services_show;
    }

    public void setServices_show(String services_show) {
        this.services_show = services_show;
    }

    public String getServices_click() {
        return services_click;
    }

    public void setServices_click(String services_click) {
        this.services_click = services_click;
    }

}
