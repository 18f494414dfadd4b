/*
 * A chainable wrapper around AlertDialog.Builder whose button callbacks take a
 * View.OnClickListener instead of the dialog interface one.
 */
package com.lanbelia.kangle.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * An alert with a title, a view and two buttons; a button runs its listener and closes.
 */
public class MyAlertDialog {

    private final AlertDialog.Builder builder;

    public MyAlertDialog(Context context) {
        builder = new AlertDialog.Builder(context);
    }

    /**
     * Returns the same object, only to allow chaining.
     */
    public MyAlertDialog builder() {
        return this;
    }

    public MyAlertDialog setTitle(String title) {
        builder.setTitle(title);
        return this;
    }

    public MyAlertDialog setView(View view) {
        builder.setView(view);
        return this;
    }

    public MyAlertDialog setNegativeButton(String text, View.OnClickListener listener) {
        builder.setNegativeButton(text, click(listener));
        return this;
    }

    public MyAlertDialog setPositiveButton(String text, View.OnClickListener listener) {
        builder.setPositiveButton(text, click(listener));
        return this;
    }

    /**
     * The adapter calls the listener with a null view; AlertDialog closes the dialog itself after
     * a button's callback.
     */
    private static DialogInterface.OnClickListener click(final View.OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Called unconditionally, so a button must not be given a null listener.
                listener.onClick(null);
            }
        };
    }

    /**
     * Each call builds and shows a new dialog from the same settings.
     */
    public void show() {
        builder.show();
    }
}
