/*
 * Read-only: every field is private with only a getter, so values arrive through reflection-based
 * parsing and nothing in the class changes them afterwards.
 */
package com.lanbelia.kangle.Order;

import com.lanbelia.kangle.bean.Goods_info;

import java.util.List;

/**
 * The goods pay page's data (order_goods to_pay): the totals of one pay_sn and its orders by store.
 */
public class PayPageInfo {
    private OrderInfoEntity order_info;
    private List<OrderListEntity> order_list;

    public OrderInfoEntity getOrder_info() {
        return order_info;
    }

    public List<OrderListEntity> getOrder_list() {
        return order_list;
    }

    /**
     * Amounts here are strings as sent; parse them before adding or comparing, and expect null for
     * a missing key.
     */
    public static class OrderInfoEntity {
        private String available_predeposit;
        private String pay_type;
        private String order_amount;

        public String getAvailable_predeposit() {
            return available_predeposit;
        }

        public String getPay_type() {
            return pay_type;
        }

        public String getOrder_amount() {
            return order_amount;
        }
    }

    /**
     * goods_info reuses the shared Goods_info bean, one entry per goods line of that store.
     */
    public static class OrderListEntity {
        private String store_name;
        private List<Goods_info> goods_info;

        public String getStore_name() {
            return store_name;
        }

        public List<Goods_info> getGoods_info() {
            return goods_info;
        }
    }
}
