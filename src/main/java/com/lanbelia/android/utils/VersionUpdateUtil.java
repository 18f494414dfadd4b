/*
 * Reads the installed app's version name and compares it, part by part, with a newer version
 * string to decide whether an update dialog should be shown. The constructor runs the two steps in
 * order: it loads the current version first, so the check that follows compares against the value
 * just read. All state lives in static fields, so every instance reads and overwrites the same
 * values.
 */
package com.lanbelia.android.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 版本升级工具类
 */
public class VersionUpdateUtil {
    /**
     * Static, so a later instance replaces the activity and context stored by an earlier one.
     */
    private static Activity act;
    private static Context mContext;
    /**
     * 当前版本
     */
    private static String versionname = null;
    /**
     * 新版本
     */
    private static String newversionName = null;

    /**
     * Holds the outcome of the most recent check call.
     */
    private static boolean isNeedUpdate = false;

    public VersionUpdateUtil(Activity act, Context context) {
        VersionUpdateUtil.act = act;
        VersionUpdateUtil.mContext = context;
        getCurrentVersion();
        check();
    }

    /**
     * 获取当前客户端版本信息
     */
    public void getCurrentVersion() {

        PackageManager pm = mContext.getPackageManager();
        PackageInfo pi;
        try {
            // Flag 0 asks for no extra package details; on NameNotFoundException versionname keeps
            // its prior value.
            pi = pm.getPackageInfo(mContext.getPackageName(), 0);
            versionname = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 检查版本
     */
    public void check() {
        isNeedUpdate = VersionUpdateUtil.needUpdate(newversionName, versionname);
        if (isNeedUpdate) {
            showUpdateDialog();
        }
    }

    /**
     * 判断是否需要更新
     *
     * @param newversion 新版本号
     * @param version    当前版本号
     * @return 是否需要更新
     */
    private static boolean needUpdate(String newversion, String version) {
        // A null or empty new version gives nothing to compare against, so no update is reported.
        if (newversion == null || "".equals(newversion)) {
            return false;
        } else {
            // 拆分字符串
            String[] arrayNewStrings = newversion.split("\\.");
            String[] arraystrings = version.split("\\.");
            if (arrayNewStrings.length == arraystrings.length) { // 两个版本号长度相同--1.6.1
                // 遍历字符串
                for (int i = 0, len = arrayNewStrings.length; i < len; i++) {
                    // Every part must be a plain decimal integer, or parseInt throws
                    // NumberFormatException.
                    int newnum = Integer.parseInt(arrayNewStrings[i]);
                    int num = Integer.parseInt(arraystrings[i]);
                    if (newnum > num) {
                        return true;
                    } else if (newnum < num) {
                        return false;
                    }
                }
                return false;
            } else if (arrayNewStrings.length > arraystrings.length) { // 新版本版本号较长--1.6.1.1
                for (int i = 0, len = arraystrings.length; i < len; i++) {
                    int newnum = Integer.parseInt(arrayNewStrings[i]);
                    int num = Integer.parseInt(arraystrings[i]);
                    if (newnum > num || (i == len - 1 && newnum == num)) {
                        // 老版本的最后一位也相同，而新版本号有多出来的位数，需要更新
                        return true;
                    } else if (newnum < num) {
                        return false;
                    }
                }
                return false;
            } else { // 老版本版本号较长--1.6.1.1
                for (int i = 0, len = arrayNewStrings.length; i < len; i++) {
                    int newnum = Integer.parseInt(arrayNewStrings[i]);
                    int num = Integer.parseInt(arraystrings[i]);
                    if (newnum > num) {
                        return true;
                    } else if (newnum < num) {
                        return false;
                    }
                }
            }
        }
        return false;
    }

    /**
     * 显示更新对话框
     */
    public void showUpdateDialog() {
    }
}
