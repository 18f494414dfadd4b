/*
 * Complaint-subject picker on the shared wheel popup: the confirmed choice that reaches saveDo is
 * forwarded unchanged to select, which subclasses implement.
 */
package com.lanbelia.kangle.minepage;

import android.content.Context;

import java.util.ArrayList;

/**
 * 投诉主题的上拉控件：确定时把选中的主题交给 select
 */
public abstract class SubjectPop extends InvoicePopForTopUp {

    public SubjectPop(Context context, ArrayList<String> strings) {
        super(context, strings);
    }

    @Override
    public void saveDo(String subtext) {
        select(subtext);
    }

    public abstract void select(String subtext);
}
