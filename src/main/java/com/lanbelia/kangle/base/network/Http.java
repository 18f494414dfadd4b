/*
 * post adds any files to params, passes the URL through url(), and sends it on one static
 * AsyncHttpClient shared by every caller.
 */
package com.lanbelia.kangle.base.network;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * The app's one HTTP client. The setting kangle.server (a system property such as
 * http://127.0.0.1:18080), when set, takes every request: the URL keeps its path and query.
 */
public final class Http {

    private static final AsyncHttpClient client = new AsyncHttpClient();

    private Http() {
    }

    public static String url(String url) {
        String server = System.getProperty("kangle.server");
        if (server == null || server.length() == 0) {
            return url;
        }
        int host = url.indexOf("://");
        int path = url.indexOf('/', host < 0 ? 0 : host + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }

    public static void post(Context context, String url, RequestParams params, List<File> files,
            AsyncHttpResponseHandler handler) {
        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                try {
                    // params must be non-null when files are given; a file that can't be opened
                    // has its stack trace printed and is skipped, and the request still goes.
                    params.put("file" + (i + 1), files.get(i));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        client.post(context, url(url), params, handler);
    }
}
