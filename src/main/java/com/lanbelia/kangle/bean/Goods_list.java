/*
 * Carries one goods row under the server's field names, every value a string with a getter and
 * setter, so it can be parsed or built in code; nothing here checks, converts or derives a value.
 */
package com.lanbelia.kangle.bean;

/**
 * A goods row of the goods lists (store goods, recommended, search results).
 */
public class Goods_list {
    private String goods_id;
    private String goods_name;
    /**
     * goods_image and goods_image_url are separate fields; neither is ever filled from the other
     * here.
     */
    private String goods_image;
    private String goods_image_url;
    /**
     * Prices stay text as sent; parse them before adding or comparing.
     */
    private String goods_price;
    private String goods_marketprice;
    /**
     * Also text, so sorting these as strings puts "10" before "9"; parse to sort by count.
     */
    private String goods_salenum;
    private String store_name;
    /**
     * Review values are text too; a star display must parse them itself, and null means not set.
     */
    private String geval_scores;
    private String evaluation_good_star;

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_image() {
        return goods_image;
    }

    public void setGoods_image(String goods_image) {
        this.goods_image = goods_image;
    }

    public String getGoods_image_url() {
        return goods_image_url;
    }

    public void setGoods_image_url(String goods_image_url) {
        this.goods_image_url = goods_image_url;
    }

    public String getGoods_price() {
        return goods_price;
    }

    public void setGoods_price(String goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_marketprice() {
        return goods_marketprice;
    }

    public void setGoods_marketprice(String goods_marketprice) {
        this.goods_marketprice = goods_marketprice;
    }

    public String getGoods_salenum() {
        return goods_salenum;
    }

    public void setGoods_salenum(String goods_salenum) {
        this.goods_salenum = goods_salenum;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getGeval_scores() {
        return geval_scores;
    }

    public void setGeval_scores(String geval_scores) {
        this.geval_scores = geval_scores;
    }

    public String getEvaluation_good_star() {
        return evaluation_good_star;
    }

    public void setEvaluation_good_star(String evaluation_good_star) {
        this.evaluation_good_star = evaluation_good_star;
    }
}
