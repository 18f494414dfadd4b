/*
 * Offers the fixed top-up amounts 50, 100, 200, 500 and 1000 on the shared wheel popup; subclasses
 * still supply saveDo to receive the chosen one.
 */
package com.lanbelia.kangle.minepage;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 充值金额选择控件
 */
public abstract class AmountPopForTopUp extends InvoicePopForTopUp {

    public AmountPopForTopUp(Context context) {
        super(context, new ArrayList<String>(Arrays.asList("50", "100", "200", "500", "1000")));
    }
}
