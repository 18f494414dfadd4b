// Stand-in for the UnionPay pay screen: finishes at once with pay_result "cancel", or "success" when UPPayAssistEx.setPaidForTest(true).
package com.unionpay.uppay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().putExtra("pay_result", getIntent().getBooleanExtra("paid", false) ? "success" : "cancel"));
        finish();
    }
}
