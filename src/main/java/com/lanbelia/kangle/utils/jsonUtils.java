/*
 * Converts an org.json array into typed objects by printing it and parsing the text again with
 * Gson.
 */
package com.lanbelia.kangle.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.kangle.bean.CartServiceList;

import org.json.JSONArray;

import java.util.List;

public class jsonUtils {

    /** The cart lines of one store. */
    public static List<CartServiceList> jsonToList(JSONArray array) {
        // The array is printed with toString and read back with Gson, and a new Gson is made on
        // each call.
        return new Gson().fromJson(array.toString(), new TypeToken<List<CartServiceList>>() {
        }.getType());
    }
}
