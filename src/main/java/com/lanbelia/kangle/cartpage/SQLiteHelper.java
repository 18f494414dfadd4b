/*
 * Opens the local SQLite database that holds cart rows in a single table, creating the table on
 * first use. When the version is raised, it drops and recreates the table, so every stored row is
 * lost. select returns a cursor over all rows and columns, and the caller owns that cursor.
 */
package com.lanbelia.kangle.cartpage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteHelper extends SQLiteOpenHelper {
    private static final String TABLE_NAME = "kltcard"; // 表名
    private static final String DATABASE_NAME = "cart"; // 数据库名
    private static final int DATABASE_VERSION = 1; // 数据库版本
    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    // 创建表
    @Override
    public void onCreate(SQLiteDatabase db) {
        // Every column except the auto-incremented cart_id is text, so quantities and prices are
        // stored and read back as strings.
        String sql = "CREATE TABLE " + TABLE_NAME
                + "(cart_id INTEGER PRIMARY KEY AUTOINCREMENT  NOT NULL ," +
                " obj_id VARCHAR(30)," +
                "obj_image VARCHAR(30)," +
                " obj_name VARCHAR(30)," +
                " order_type VARCHAR(30)," +
                " sale_num VARCHAR(30)," +
                " sale_price VARCHAR(30)," +
                "store_id VARCHAR(30)," +
                " store_name VARCHAR(30))";
        db.execSQL(sql);
    }

    // 更新表
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Any version change drops the table with all its data before onCreate builds it again
        // empty.
        String sql = "DROP TABLE IF EXISTS " + TABLE_NAME;
        db.execSQL(sql);
        onCreate(db);
    }

    public Cursor select() {
        SQLiteDatabase db = this.getReadableDatabase();
        // Passing null for every argument selects all columns and all rows, in no set order.
        return db.query(TABLE_NAME, null, null, null, null, null, null);
    }
}
