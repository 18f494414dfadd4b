/*
 * Generic over the payload type, so one class serves every endpoint; hasmore and page_total carry
 * paging for list replies.
 */
package com.lanbelia.kangle.bean;

/**
 * One reply of the server: its code (200 = done), message or error, and one object under datas or data.
 */
public class BaseBean<T> {
    private int code;
    private String msg;
    private String error;
    private boolean hasmore;
    private int page_total;
    /**
     * Both keys share T; which one is set depends on the endpoint, so callers read the one it
     * uses.
     */
    private T datas;
    private T data;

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

    public T getDatas() {
        return datas;
    }

    public T getData() {
        return data;
    }
}
