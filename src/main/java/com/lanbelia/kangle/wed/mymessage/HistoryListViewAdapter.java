/*
 * Binds MyMessageBean rows to history_list_item through CommonAdapter and ViewHolder. The adapter
 * does not remove anything itself. A delete click is forwarded to the callback with the row's
 * position, the list and the message id, and the callback does the removal.
 */
package com.lanbelia.kangle.wed.mymessage;

import android.content.Context;
import android.view.View;

import com.lanbelia.kangle.R;
import com.lanbelia.kangle.bean.MyMessageBean;
import com.lanbelia.kangle.homepage.adapter.CommonAdapter;
import com.lanbelia.kangle.homepage.adapter.ViewHolder;

import java.util.ArrayList;

/**
 * Message rows: body, time and a delete button that hands the row to the callback.
 */
public class HistoryListViewAdapter extends CommonAdapter<MyMessageBean> {
    private ArrayList<MyMessageBean> items;
    private AdapterDeleteMsgCallback callback;

    public HistoryListViewAdapter(Context context, ArrayList<MyMessageBean> items) {
        super(context, items, R.layout.history_list_item);
        // This is the same list passed to the superclass. A callback that removes from it changes
        // what the adapter shows.
        this.items = items;
    }

    public void setCallback(AdapterDeleteMsgCallback callback) {
        this.callback = callback;
    }

    @Override
    public void convert(final ViewHolder holder, final MyMessageBean bean) {
        holder.setText(R.id.history_body, bean.getMessage_body());
        holder.setText(R.id.history_time, bean.getMessage_time());
        // A new listener is set on every bind because row views are reused. Each bind captures the
        // holder and bean of that binding.
        holder.getView(R.id.history_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If no callback has been set, the delete button does nothing.
                if (callback != null) {
                    // holder.getPosition() is read when the click happens. It gives the row the
                    // holder was last bound to.
                    callback.callBack(holder.getPosition(), v, items, bean.getMessage_id());
                }
            }
        });
    }

    public interface AdapterDeleteMsgCallback {
        void callBack(int position, View v, ArrayList<MyMessageBean> items, String id);
    }
}
