/*
 * Describes one service entry: id, name, content, market and sale price, duration, image and order
 * type, plus an advert id and an integer count. It is Serializable, so a whole entry can be
 * written out and handed on, and every field has a plain getter and setter. Unlike the other
 * fields, services_num is a primitive int that starts at zero, so it never reads back as null.
 */
package com.lanbelia.kangle.bean;

import java.io.Serializable;

public class LrServiceList implements Serializable {
    /**
     * Starts at 0, and the setter accepts any int, negatives included; nothing here bounds the
     * count.
     */
    private int services_num=0;

    public int getServices_num() {
        return services_num;
    }

    public void setServices_num(int services_num) {
        this.services_num = services_num;
    }


    public String getAdv_id() {
        return adv_id;
    }

    public void setAdv_id(String adv_id) {
        this.adv_id = adv_id;
    }

    /**
     * Declared after its accessors, which Java allows, since field position in the class body does
     * not affect access from methods.
     */
    private String adv_id;
    /**
     * 服务id,服务名称,服务内容,市场价
     */
    private String services_id;
    private String services_name;
    private String services_content;
    private String services_marketprice;
    /**
     * Sale and market price are both text; compare them as numbers only after parsing.
     */
    private String services_price;
    private String services_time;
    /**
     * 服务的图片
     */
    private String services_image;

    /**
     * Order type is an unchecked string, so matching it to known kinds is left to the caller.
     */
    private String order_type;

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getServices_id() {
        return services_id;
    }

    public void setServices_id(String services_id) {
        this.services_id = services_id;
    }

    public String getServices_name() {
        return services_name;
    }

    public void setServices_name(String services_name) {
        this.services_name = services_name;
    }

    public String getServices_content() {
        return services_content;
    }

    public void setServices_content(String services_content) {
        this.services_content = services_content;
    }

    public String getServices_marketprice() {
        return services_marketprice;
    }

    public void setServices_marketprice(String services_marketprice) {
        this.services_marketprice = services_marketprice;
    }

    public String getServices_price() {
        return services_price;
    }

    public void setServices_price(String services_price) {
        this.services_price = services_price;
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
}
