package com.lanbelia.kangle.bean;

import java.util.List;

/**
 * One reply of the server with a list: its code (200 = done), message or error, paging, and the rows under datas or data.
 */
public class BaseBeanL<T> {
    private int code;
    private String msg;
    private String error;
    private boolean hasmore;
    private int page_total;
    private List<T> datas;
    private List<T> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getError() {
        return error;
    }

    public boolean isHasmore() {
        return hasmore;
    }

    public int getPage_total() {
        return page_total;
    }

    public List<T> getDatas() {
        return datas;
    }

    public List<T> getData() {
        return data;
    }
}
