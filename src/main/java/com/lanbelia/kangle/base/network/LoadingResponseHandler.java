/*
 * Turns the library's byte callbacks into two abstract ones and ties an optional MProgressDialog
 * to the request: onStart shows it, and onFinish hides it after success and failure alike.
 */
package com.lanbelia.kangle.base.network;

import com.lanbelia.kangle.base.activity.LanbeliaBaseNetActivity;
import com.lanbelia.kangle.wed.MProgressDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

import java.io.UnsupportedEncodingException;

/**
 * Hands the reply body to onSuccess(String) and a transport failure to onFailure(), both on the
 * main thread. With isShow the loading dialog shows while the request is out.
 */
public abstract class LoadingResponseHandler extends AsyncHttpResponseHandler {

    /**
     * Null unless isShow was set and an activity was given; every use checks for null.
     */
    private MProgressDialog progressDialog;

    public LoadingResponseHandler(LanbeliaBaseNetActivity activity) {
        this(activity, true);
    }

    public LoadingResponseHandler(LanbeliaBaseNetActivity activity, boolean isShow) {
        if (isShow && activity != null) {
            progressDialog = new MProgressDialog(activity);
        }
    }

    public abstract void onSuccess(String result);

    public abstract void onFailure();

    @Override
    public void onStart() {
        if (progressDialog != null) {
            progressDialog.showProgressDialog();
        }
    }

    @Override
    public void onFinish() {
        if (progressDialog != null) {
            progressDialog.dismissProgressDialog();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            // A null body arrives as "", so subclasses never get null; the status and headers are
            // dropped.
            onSuccess(responseBody == null ? "" : new String(responseBody, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            onFailure();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        // Status, body and error are all dropped, so subclasses can't tell one failure from
        // another.
        onFailure();
    }
}
