/*
 * Wraps CancelOrderDialog and passes its reason on to this class's own abstract saveDo.
 */
package com.lanbelia.kangle.wed;

import android.content.Context;

/**
 * CancelOrderDialog for a refund: saveDo gets null when no reason was typed.
 */
public abstract class RefundDialog {
    Context context;

    public RefundDialog(Context context) {
        this.context = context;
    }

    public void showDialog() {
        new CancelOrderDialog(context) {
            @Override
            public void saveDo(String reason) {
                // A reason that is empty or only whitespace becomes null. Any other reason goes on
                // untrimmed, so " a " stays " a ".
                RefundDialog.this.saveDo(reason.trim().length() == 0 ? null : reason);
            }
        }.showDialog();
    }

    public abstract void saveDo(String reason);
}
