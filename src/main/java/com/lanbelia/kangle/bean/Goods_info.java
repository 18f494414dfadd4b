/*
 * Carries the full record of one goods item as mutable fields. These include sale and stock
 * figures, prices and freight, name, body and app content, image references, a store link,
 * evaluation data, special and limited-time dates, and four loosely typed specification and
 * attribute fields. Most fields are strings, so numbers and dates stay in the text form they were
 * set with, while the Object fields accept any value. Getters and setters each touch one field
 * with no shared state, and anything never set reads back as null.
 */
package com.lanbelia.kangle.bean;

import java.io.Serializable;

/**
 * Serializable lets a whole instance be written out and passed on. Because the fields are Strings
 * or Objects, serializing succeeds only when the values held in the Object fields are themselves
 * serializable.
 */
public class Goods_info implements Serializable {
    /**
     * 商品信息
     */
    private String goods_salenum;
    private String geval_scores;
    private String goods_id;
    private String goods_body;
    private String color_id;
    /**
     * Prices and freight are text: parse them before any arithmetic, and expect null when a value
     * was never set.
     */
    private String goods_price;
    private String goods_freight;
    /**
     * Declared as Object rather than String so it can hold a structured value as well as text;
     * readers must check the runtime type before casting.
     */
    private Object spec_name;
    private Object spec_value;
    private String goods_image;
    private String goods_name;
    private String store_id;
    private String evaluation_count;
    private String state;
    private String goods_marketprice;
    private String order_type;
    private String is_jinri;
    private Object goods_spec;
    /**
     * num and goods_num are separate fields with no link between them; setting one leaves the
     * other unchanged.
     */
    private String num;
    private String is_special;
    private Object goods_attr;
    private String goods_num;
    /**
     * The special and activity dates and now_time are plain strings. Deciding whether an offer is
     * running is left to the caller, and a text comparison only orders correctly when every value
     * uses the same fixed-width format.
     */
    private String special_start_date;
    private String special_end_date;
    private String goods_app_content;
    private String goods_image_file;//商品图片组
    private String activity_start_date;//限时开始时间
    private String activity_end_date;//限时结束时间
    private String is_activity;//是否显示时间
    private String now_time;//现在的时间

    /**
     * now_time is only stored and returned. The class never reads the clock, so it holds whatever
     * value was last set.
     */
    public String getNow_time() {
        return now_time;
    }

    public void setNow_time(String now_time) {
        this.now_time = now_time;
    }

    public String getIs_activity() {
        return is_activity;
    }

    public void setIs_activity(String is_activity) {
        this.is_activity = is_activity;
    }

    public String getActivity_start_date() {
        return activity_start_date;
    }

    public void setActivity_start_date(String activity_start_date) {
        this.activity_start_date = activity_start_date;
    }

    public String getActivity_end_date() {
        return activity_end_date;
    }

    public void setActivity_end_date(String activity_end_date) {
        this.activity_end_date = activity_end_date;
    }

    public String getGoods_image_file() {
        return goods_image_file;
    }

    public void setGoods_image_file(String goods_image_file) {
        this.goods_image_file = goods_image_file;
    }

    public String getGoods_app_content() {
        return goods_app_content;
    }

    public void setGoods_app_content(String goods_app_content) {
        this.goods_app_content = goods_app_content;
    }


    public String getSpecial_start_date() {
        return special_start_date;
    }

    public void setSpecial_start_date(String special_start_date) {
        this.special_start_date = special_start_date;
    }

    public String getSpecial_end_date() {
        return special_end_date;
    }

    public void setSpecial_end_date(String special_end_date) {
        this.special_end_date = special_end_date;
    }



    public String getGoods_num() {
        return goods_num;
    }

    public void setGoods_num(String goods_num) {
        this.goods_num = goods_num;
    }

    public String getIs_special() {
        return is_special;
    }

    public void setIs_special(String is_special) {
        this.is_special = is_special;
    }

    public String getNum() {
        return num;
    }

    public void setNum(String num) {
        this.num = num;
    }






    /**
     * Returns the attribute exactly as the Object it was set with, so a caller needs a type check
     * before treating it as a map, list or string.
     */
    public Object getGoods_attr() {
        return goods_attr;
    }

    public void setGoods_attr(Object goods_attr) {
        this.goods_attr = goods_attr;
    }


    public Object getSpec_name() {
        return spec_name;
    }

    public void setGoods_spec(Object goods_spec) {
        this.goods_spec = goods_spec;
    }
    /**
     * setSpec_name has two overloads, one taking Object and one taking String, and both write the
     * same field. A String argument selects the String version as the more specific match, and any
     * other type goes to the Object version; the stored result is the same either way.
     */
    public void setSpec_name(Object spec_name) {
        this.spec_name = spec_name;
    }

    public Object getSpec_value() {
        return spec_value;
    }

    public void setSpec_value(Object spec_value) {
        this.spec_value = spec_value;
    }

    public void setIs_jinri(String is_jinri) {
        this.is_jinri = is_jinri;
    }

    public void setGoods_marketprice(String goods_marketprice) {
        this.goods_marketprice = goods_marketprice;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setEvaluation_count(String evaluation_count) {
        this.evaluation_count = evaluation_count;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public void setGoods_salenum(String goods_salenum) {
        this.goods_salenum = goods_salenum;
    }

    public void setSpec_name(String spec_name) {
        this.spec_name = spec_name;
    }

    public void setGoods_freight(String goods_freight) {
        this.goods_freight = goods_freight;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    /**
     * This is the same overload pair as setSpec_name: String arguments take this version, and
     * every other type takes the Object setter above.
     */
    public void setSpec_value(String spec_value) {
        this.spec_value = spec_value;
    }

    public void setColor_id(String color_id) {
        this.color_id = color_id;
    }

    public void setGoods_body(String goods_body) {
        this.goods_body = goods_body;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setGeval_scores(String geval_scores) {
        this.geval_scores = geval_scores;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getIs_jinri() {
        return is_jinri;
    }

    public String getGoods_marketprice() {
        return goods_marketprice;
    }

    public String getState() {
        return state;
    }

    public String getEvaluation_count() {
        return evaluation_count;
    }

    public String getStore_id() {
        return store_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public String getGoods_salenum() {
        return goods_salenum;
    }

    public String getGoods_freight() {
        return goods_freight;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public String getColor_id() {
        return color_id;
    }

    public String getGoods_body() {
        return goods_body;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getGeval_scores() {
        return geval_scores;
    }

    public String getOrder_type() {
        return order_type;
    }

}
