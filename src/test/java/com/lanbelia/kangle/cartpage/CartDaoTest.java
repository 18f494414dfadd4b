/*
 * Exercises CartDao on the app's local cart table. Three lines are inserted, and the fourth insert
 * argument is the order type that every query and delete keys on. The lines are then read back by
 * type, by type and store name, and by type and object id. After that the test changes a count,
 * deletes one line and drops the whole database.
 */
package com.lanbelia.kangle.cartpage;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import com.lanbelia.kangle.AppTest;

import org.junit.Test;

public class CartDaoTest extends AppTest {

    /**
     * Reads one column of the first row and then closes the cursor, so each cursor can be checked
     * only once.
     */
    private static String column(Cursor cursor, String name) {
        cursor.moveToFirst();
        String value = cursor.getString(cursor.getColumnIndex(name));
        cursor.close();
        return value;
    }

    @Test
    public void thePhonesCartKeepsLinesByOrderType() {
        CartDao dao = new CartDao(app());
        dao.insert("11", "/img/s11.png", "上门保洁", "1", "2", "50.00", "1", "康乐家政");
        dao.insert("12", "/img/s12.png", "到店理疗", "2", "1", "80.00", "2", "康乐养生馆");
        dao.insert("21", "/img/g21.png", "按摩椅", "3", "1", "999.00", "1", "康乐家政");
        assertEquals(3, dao.queryAllNum());

        Cursor stores = dao.query(new String[]{"1"});
        assertEquals(1, stores.getCount());
        assertEquals("康乐家政", column(stores, "store_name"));
        assertEquals("到店理疗", column(dao.querystore(new String[]{"2", "康乐养生馆"}), "obj_name"));

        // update takes the type, the object id and the new sale count.
        dao.update("1", "11", "5");
        assertEquals("5", column(dao.querynum(new String[]{"1", "11"}), "sale_num"));

        dao.delete(new String[]{"3", "21"});
        assertEquals(2, dao.queryAllNum());

        // After deleteDatabase a newly built CartDao starts on an empty table.
        dao.deleteDatabase(app());
        assertEquals(0, new CartDao(app()).queryAllNum());
    }
}
