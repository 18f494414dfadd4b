/*
 * Groups the cart lines of one store under that store's name; FillOrderGoodsActivity builds one
 * per distinct name and passes the list to ExpandableCartAdapter.
 */
package com.lanbelia.kangle.Order;

import com.lanbelia.kangle.bean.CartServiceList;

import java.util.List;

public class CartPayStore {
    String store_name;
    List<CartServiceList> list;

    public void setStore_name(String store_name) {
        this.store_name = store_name;
    }

    public String getStore_name() {
        return store_name;
    }

    public List<CartServiceList> getList() {
        return list;
    }

    public void setList(List<CartServiceList> list) {
        this.list = list;
    }
}
