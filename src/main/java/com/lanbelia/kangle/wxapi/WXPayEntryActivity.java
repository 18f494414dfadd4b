/*
 * Receives WeChat's payment result through an activity that only relays it. The pay page registers
 * a static DataListener beforehand. onCreate passes the incoming intent to the WeChat API, which
 * calls onResp. onResp forwards the response and closes the activity.
 */
package com.lanbelia.kangle.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * WeChat answers a payment here; the answer goes to the pay page that registered itself.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    public interface DataListener {
        void setDtta(BaseResp resp);
    }

    /**
     * There is one listener for the whole process, and the last page to register replaces the
     * earlier one. It stays referenced until it is replaced.
     */
    private static DataListener dataListener;
    /** The kind of order being paid. */
    private static int orderType;

    public static void setdata(int type) {
        orderType = type;
    }

    public static void setDataListener(DataListener listener) {
        dataListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, null);
        // handleIntent parses the intent this activity was started with and calls back onReq or
        // onResp on this handler.
        api.handleIntent(getIntent(), this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (dataListener != null) {
            dataListener.setDtta(resp);
        }
        // The activity finishes after any response, so nothing stays on screen. With no listener
        // registered, the response is dropped.
        finish();
    }
}
