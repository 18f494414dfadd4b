/*
 * Returns true only when external storage is mounted read-write; a read-only mount returns false.
 */
package com.lanbelia.kangle.utils;

import android.os.Environment;

public class SdcardUtils {

    public static boolean hasSdCord() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
