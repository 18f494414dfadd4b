/*
 * Holds one order's details as plain strings plus two nested lists, filled through setters and
 * read back through getters with no checks or conversion. Every scalar value, including the
 * amount, the times and the state codes, stays a String, so any parsing or comparison happens in
 * the caller. The class is Serializable but declares no serialVersionUID, so the JVM derives one
 * from the class shape, and adding or removing fields changes it. The whole object can only be
 * serialized if the list implementations and their Goods_info and LrServiceList elements are
 * serializable too.
 */
package com.lanbelia.kangle.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 订单详情
 */
public class OrderInformation implements Serializable {
    private String order_id;//订单ID
    private String order_sn;//订单编号
    private String add_time;//下单时间
    private String order_state;//订单状态
    /**
     * Kept as text, so a value such as "12.50" must be parsed by the caller before any arithmetic;
     * no numeric form is stored.
     */
    private String order_amount;//订单总金额
    private String evaluation_state;//评价状态
    /**
     * Stored as given; the class neither counts it down nor relates it to add_time.
     */
    private String left_time;//剩余时间
    /**
     * The fields from here to store_name work the same way: each is returned unchanged by its
     * getter and is null until its setter runs.
     */
    private String refund_state;
    private String store_tel;
    private String connect_person;
    private String connect_phone;
    private String connect_remarks;
    private String order_services_id;
    private String pay_sn;
    private String order_type;
    private String order_services_sn;
    private String services_record_time;
    private String store_id;
    private String store_name;

    public String getRefund_state() {
        return refund_state;
    }

    public void setRefund_state(String refund_state) {
        this.refund_state = refund_state;
    }

    public String getConnect_person() {
        return connect_person;
    }

    public void setConnect_person(String connect_person) {
        this.connect_person = connect_person;
    }

    public String getConnect_phone() {
        return connect_phone;
    }

    public void setConnect_phone(String connect_phone) {
        this.connect_phone = connect_phone;
    }

    public String getEvaluation_state() {
        return evaluation_state;
    }

    public void setEvaluation_state(String evaluation_state) {
        this.evaluation_state = evaluation_state;
    }

    public String getConnect_remarks() {
        return connect_remarks;
    }

    public void setConnect_remarks(String connect_remarks) {
        this.connect_remarks = connect_remarks;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getLeft_time() {
        return left_time;
    }

    public void setLeft_time(String left_time) {
        this.left_time = left_time;
    }


    /**
     * Starts as null, not as an empty list, so getGoods_info returns null until setGoods_info is
     * called, and callers that iterate it must check first.
     */
    private List<Goods_info> goods_info;

    public List<Goods_info> getGoods_info() {
        return goods_info;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getGoods_info, and changes made through the getter reach the caller's list.
     */
    public void setGoods_info(List<Goods_info> goods_info) {
        this.goods_info = goods_info;
    }


    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getOrder_services_id() {
        return order_services_id;
    }

    public void setOrder_services_id(String order_services_id) {
        this.order_services_id = order_services_id;
    }

    public String getOrder_services_sn() {
        return order_services_sn;
    }

    public void setOrder_services_sn(String order_services_sn) {
        this.order_services_sn = order_services_sn;
    }

    public String getPay_sn() {
        return pay_sn;
    }

    public void setPay_sn(String pay_sn) {
        this.pay_sn = pay_sn;
    }

    public String getServices_record_time() {
        return services_record_time;
    }

    public void setServices_record_time(String services_record_time) {
        this.services_record_time = services_record_time;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getStore_name() {
        return store_name;
    }

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }


    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getStore_tel() {
        return store_tel;
    }

    public void setStore_tel(String store_tel) {
        this.store_tel = store_tel;
    }

    /**
     * Like goods_info, it starts as null rather than empty and holds whatever reference
     * setServices_info is given, without copying it.
     */
    private List<LrServiceList> services_info;

    public List<LrServiceList> getServices_info() {
        return services_info;
    }

    public void setServices_info(List<LrServiceList> services_info) {
        this.services_info = services_info;
    }


}
