/*
 * Holds one coupon record from the coupon list response. Every value is kept as a String exactly
 * as the JSON carries it, including prices, ids, state codes and times. Gson fills the private
 * fields by matching their snake_case names to the JSON keys, so a renamed field is silently left
 * null after parsing. The accessors below are plain pass-throughs with no validation or
 * conversion.
 */
package com.lanbelia.kangle.Order;

public class AvailableCoupons {
    /**
     "coupons_id": "6",       优惠券Id
     "coupons_t_id": "6",//优惠券模板id
     "coupons_code": "20171115000001",//优惠券码
     "gc_type": "1",//优惠券类型
     "gc_id": "1",//商品分类id
     "gc_name": "儿科",//商品分类名称
     "start_time": "1510204800",//开始日期
     "end_time": "1510977600",//结束日期
     "coupons_price": "0.01",//面额
     "coupons_desc": "这是一张抵扣券111",//描述
     "coupons_image": "/mobile/upload/store/newImg/sO!64----eeb71efa7c70d0e02ca7.jpg",//图片
     "coupons_store_id": "1",//可用店铺id
     "coupons_owner_id": "1",//所有人id
     "coupons_owner_name"//所有人昵称
     "member_card_id": "123456",//身份证
     "coupons_order_sn": "9",//使用订单号
     "coupons_state": "0",//状态
     "add_time": "1510984798"//添加时间
     */
    private String coupons_id;
    private String coupons_t_id;
    /**
     * Sent back to the caller as the "coupons_code" extra when this coupon's image is tapped in
     * CouponsForObjActivity.
     */
    private String coupons_code;
    private String gc_type;
    private String gc_id;
    private String gc_name;
    /**
     * Start and end are held as raw strings. Nothing in this class compares them or checks that
     * the coupon is currently valid, so any such check must parse them itself.
     */
    private String start_time;
    private String end_time;
    /**
     * Kept as text rather than a number and forwarded unchanged as the "coupons_price" result
     * extra, so any arithmetic on it needs parsing first. A missing key leaves it null.
     */
    private String coupons_price;
    private String coupons_desc;
    /**
     * Used as-is as the image URI in the coupon list's onBindViewHolder; no host or path prefix is
     * added here.
     */
    private String coupons_image;
    private String coupons_store_id;
    private String coupons_owner_id;
    private String coupons_owner_name;
    private String member_card_id;
    private String coupons_order_sn;
    /**
     * The state code is kept verbatim; the coupon list shows every returned record without
     * filtering on this value.
     */
    private String coupons_state;
    private String add_time;

    /**
     * Setters store the given value with no checks, so null and empty strings are kept as they
     * are.
     */
    public void setCoupons_id(String coupons_id) {
        this.coupons_id = coupons_id;
    }

    public void setCoupons_t_id(String coupons_t_id) {
        this.coupons_t_id = coupons_t_id;
    }

    public void setCoupons_code(String coupons_code) {
        this.coupons_code = coupons_code;
    }

    public void setGc_type(String gc_type) {
        this.gc_type = gc_type;
    }

    public void setGc_id(String gc_id) {
        this.gc_id = gc_id;
    }

    public void setGc_name(String gc_name) {
        this.gc_name = gc_name;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setCoupons_price(String coupons_price) {
        this.coupons_price = coupons_price;
    }

    public void setCoupons_desc(String coupons_desc) {
        this.coupons_desc = coupons_desc;
    }

    public void setCoupons_image(String coupons_image) {
        this.coupons_image = coupons_image;
    }

    public void setCoupons_store_id(String coupons_store_id) {
        this.coupons_store_id = coupons_store_id;
    }

    public void setCoupons_owner_id(String coupons_owner_id) {
        this.coupons_owner_id = coupons_owner_id;
    }

    public void setCoupons_owner_name(String coupons_owner_name) {
        this.coupons_owner_name = coupons_owner_name;
    }

    public void setMember_card_id(String member_card_id) {
        this.member_card_id = member_card_id;
    }

    public void setCoupons_order_sn(String coupons_order_sn) {
        this.coupons_order_sn = coupons_order_sn;
    }

    public void setCoupons_state(String coupons_state) {
        this.coupons_state = coupons_state;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    /**
     * Getters return the stored String directly. A key absent from the response yields null here,
     * and any intent extra built from it then carries null.
     */
    public String getCoupons_id() {
        return coupons_id;
    }

    public String getCoupons_t_id() {
        return coupons_t_id;
    }

    public String getCoupons_code() {
        return coupons_code;
    }

    public String getGc_type() {
        return gc_type;
    }

    public String getGc_id() {
        return gc_id;
    }

    public String getGc_name() {
        return gc_name;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getCoupons_price() {
        return coupons_price;
    }

    public String getCoupons_desc() {
        return coupons_desc;
    }

    public String getCoupons_image() {
        return coupons_image;
    }

    public String getCoupons_store_id() {
        return coupons_store_id;
    }

    public String getCoupons_owner_id() {
        return coupons_owner_id;
    }

    public String getCoupons_owner_name() {
        return coupons_owner_name;
    }

    public String getMember_card_id() {
        return member_card_id;
    }

    public String getCoupons_order_sn() {
        return coupons_order_sn;
    }

    public String getCoupons_state() {
        return coupons_state;
    }

    public String getAdd_time() {
        return add_time;
    }
}
