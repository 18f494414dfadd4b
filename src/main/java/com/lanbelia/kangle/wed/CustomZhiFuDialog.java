/*
 * Wires the OK and cancel buttons of a caller-given layout. OK reports the password text and then
 * closes the dialog; cancel only closes it.
 */
package com.lanbelia.kangle.wed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.lanbelia.kangle.R;

/**
 * The pay-password dialog: OK hands the typed password to the listener and closes the dialog.
 * The layout given must hold paydialog_password, paydialog_ok and paydialog_cancel.
 */
public class CustomZhiFuDialog extends Dialog {
    private InputDialogListener listener;

    public CustomZhiFuDialog(Context context, int theme, int layout) {
        super(context, theme);
        setContentView(layout);
        // The text is read when OK is tapped, not here, so it is what the user last typed.
        final EditText password = (EditText) findViewById(R.id.paydialog_password);
        findViewById(R.id.paydialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener, OK just closes the dialog.
                if (listener != null) {
                    listener.onOK(password.getText().toString());
                }
                // The dialog closes after the listener returns, even if the listener shows its own
                // message.
                dismiss();
            }
        });
        findViewById(R.id.paydialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setListener(InputDialogListener listener) {
        this.listener = listener;
    }

    public interface InputDialogListener {
        void onOK(String text);
    }
}
