package com.lanbelia.kangle.bean;

import java.util.List;

/**
 * One reply of the server with a list: its code (200 = done), message or error, paging, and the rows under datas or data.
 */
public class BaseBeanL<T> extends BaseBean<List<T>> {
}
