/*
 * Keeps cart rows in a local SQLite table named kltcard, reached through an SQLiteHelper that each
 * method asks for a database when it runs. Insert, update and delete get a writable database. The
 * query methods return raw cursors that the caller must read and close. Rows are matched on
 * order_type together with obj_id or store_name, and every column is written as text.
 */
package com.lanbelia.kangle.cartpage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class CartDao {
    /**
     * The database is never cached on this object; every call asks the helper again.
     */
    private final SQLiteHelper myOpenHelper;
    private static final String DATABASE_NAME = "cart";
    private static final String TABLE_NAME = "kltcard";
    private static final int DATABASE_VERSION = 1;
    private SQLiteDatabase db;
    /**
     * 初始化数据库
     *
     * @param context
     */
    public CartDao(Context context) {
        // Only the helper is built here, and no table is touched until a method runs.
        myOpenHelper = new SQLiteHelper(context);
    }

    /**
     * 插入一条数据
     *
     * @param obj_id
     * @param obj_image
     * @param obj_name
     * @param order_type
     * @param sale_num
     * @param sale_price
     * @param store_id
     * @param store_name
     * @return
     */
    public long insert(String obj_id, String obj_image, String obj_name,String order_type, String sale_num,
                               String sale_price, String store_id,String store_name) {
        SQLiteDatabase db = myOpenHelper.getWritableDatabase();
        ContentValues cv = new ContentValues(9);
        cv.put("obj_id", obj_id);
        cv.put("obj_image", obj_image);
        cv.put("obj_name", obj_name);
        cv.put("order_type", order_type);
        cv.put("sale_num", sale_num);
        cv.put("sale_price", sale_price);
        cv.put("store_id", store_id);
        cv.put("store_name", store_name);
        // Returns the new row id, or -1 if the insert fails; the capacity of 9 only sizes the map
        // for the eight values put.
        return db.insert(TABLE_NAME, null, cv);

    }
    /**
     * 查询店铺名称
     *
     * @param args
     * @return
     */
    public Cursor query(String[] args) {
        // Without % or _ in the argument, LIKE acts as an ASCII case-insensitive equality; one row
        // comes back per cart item, so a store's name repeats once for each of its items.
        String sql = "SELECT store_name FROM kltcard WHERE order_type LIKE ?";
        return myOpenHelper.getReadableDatabase().rawQuery(sql, args);

    }
    /**
     * 查询店铺下的菜
     *
     * @param args
     * @return
     */
    public Cursor querystore(String[] args) {
        // args must hold two values in this order: order_type, then store_name.
        String sql = "SELECT * FROM kltcard WHERE order_type LIKE ? and store_name LIKE  ?";
        return myOpenHelper.getReadableDatabase().rawQuery(sql, args);
    }
    /**
     * 查询商品数量
     *
     * @param args
     * @return
     */
    public Cursor querynum(String[] args) {
        // args must hold order_type first and obj_id second.
        String sql = "SELECT sale_num FROM kltcard WHERE order_type LIKE  ? and obj_id LIKE  ?";
        return myOpenHelper.getReadableDatabase().rawQuery(sql, args);
    }
    /**
     * 查询所有
     *
     * @param args
     * @return
     */
    public Cursor queryall(String[] args) {
        // The statement has no placeholders, so args should be null or empty.
        String sql = "SELECT * FROM kltcard";
        return myOpenHelper.getReadableDatabase().rawQuery(sql, args);
    }
    /**
     * 查看全部数据数量
     *
     * @return
     */
    public int queryAllNum() {
        int count = 0;
        SQLiteDatabase db = myOpenHelper.getReadableDatabase();
        String sql = "SELECT * FROM kltcard";
        Cursor cursor = db.rawQuery(sql, new String[]{});
        // On an empty table moveToFirst leaves the cursor after the last row, so the loop never
        // runs and 0 is returned.
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            count++;
            cursor.moveToNext();
        }
        cursor.close();
        return count;
    }
    /**
     * 删除数据
     *
     * @param args
     */
    public void delete(String[] args) {
        SQLiteDatabase db = myOpenHelper.getWritableDatabase();
        // args are order_type then obj_id, and every row that matches both is removed.
        String where = "order_type LIKE ? and obj_id LIKE ?";
        db.delete(TABLE_NAME, where, args);

    }
    /**
     * 删除购物车数据
     *
     * @param context
     */
    public boolean deleteDatabase(Context context) {
        // Removes the whole database file named cart through the context, not through the helper,
        // and returns false if nothing was deleted.
        return context.deleteDatabase(DATABASE_NAME);
    }
    /**
     * 更新数据
     *
     * @param sale_num
     */
    public void update(String order_type, String obj_id, String sale_num) {
        SQLiteDatabase db = myOpenHelper.getWritableDatabase();
        // Unlike delete and the queries, this match uses exact equality, so % or _ in the
        // arguments are compared literally.
        String where = "order_type = ? and obj_id=? ";
        String[] whereValue = {order_type, obj_id};
        // 创建一个ContentValues
        ContentValues cv = new ContentValues();
        // 给ContentValues添加字段
        cv.put("sale_num", sale_num);
        db.update(TABLE_NAME, cv, where, whereValue);// 调用方法进行数据更新
    }
}
