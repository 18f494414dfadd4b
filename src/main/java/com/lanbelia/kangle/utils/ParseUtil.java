/*
 * Turns reply text into list envelopes (BaseBeanL) or single-item envelopes (BaseBean) with one
 * shared Gson. Some methods are second names for others and produce the same types.
 */
package com.lanbelia.kangle.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.kangle.bean.BaseBean;
import com.lanbelia.kangle.bean.BaseBeanL;
import com.lanbelia.kangle.bean.LrServiceList;
import com.lanbelia.kangle.bean.OrderInformation;
import com.lanbelia.kangle.bean.Shop_List;

/**
 * Reads the server's replies into their envelopes.
 */
public class ParseUtil {

    /**
     * A single Gson instance serves every method of this object.
     */
    private final Gson gson = new Gson();

    public BaseBeanL<Shop_List> getLrShopList(String result) {
        // The anonymous TypeToken subclass keeps the generic argument, which a plain Class could
        // not carry. Malformed JSON makes Gson throw JsonSyntaxException.
        return gson.fromJson(result, new TypeToken<BaseBeanL<Shop_List>>() {
        }.getType());
    }

    public BaseBeanL<LrServiceList> getLrServiceList(String result) {
        return gson.fromJson(result, new TypeToken<BaseBeanL<LrServiceList>>() {
        }.getType());
    }

    /** A page of orders. */
    public BaseBeanL<OrderInformation> getShangMenOrder(String result) {
        return gson.fromJson(result, new TypeToken<BaseBeanL<OrderInformation>>() {
        }.getType());
    }

    public BaseBeanL<OrderInformation> getRefund_Daifuwu(String result) {
        // The same parse as getShangMenOrder.
        return getShangMenOrder(result);
    }

    /** One order. */
    public BaseBean<OrderInformation> getRefund_Daipingjia(String result) {
        return gson.fromJson(result, new TypeToken<BaseBean<OrderInformation>>() {
        }.getType());
    }

    public BaseBean<OrderInformation> get_OrderDetails(String result) {
        // The same parse as getRefund_Daipingjia.
        return getRefund_Daipingjia(result);
    }
}
