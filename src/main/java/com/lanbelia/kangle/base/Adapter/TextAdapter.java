/*
 * Rows are TextViews made in code, with no layout file; selectedPosition is the only state, read
 * when binding and written by setSelectedPositionNoNotify or by a tap, which also redraws the list
 * before calling the listener.
 */
package com.lanbelia.kangle.base.Adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * A list of plain texts for the sort popups. The selected row gets selectedRes as its background,
 * the others selectorRes; a tap selects the row and tells the listener.
 */
public class TextAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> list;
    private int selectedRes;
    private int selectorRes;
    /**
     * Applied in sp on every bind.
     */
    private int textSize = 15;
    /**
     * -1 matches no position, so nothing starts selected.
     */
    private int selectedPosition = -1;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public TextAdapter(Context context, ArrayList<String> list, int selectedRes, int selectorRes) {
        this.context = context;
        this.list = list;
        this.selectedRes = selectedRes;
        this.selectorRes = selectorRes;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    /**
     * No redraw here: call it before the list is shown, or follow it with notifyDataSetChanged.
     */
    public void setSelectedPositionNoNotify(int position) {
        selectedPosition = position;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled view is assumed to be a TextView made by this method.
        TextView view = (TextView) convertView;
        if (view == null) {
            view = new TextView(context);
            // Full width, 120 px tall, text centred vertically with 30 px side padding.
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 120));
            view.setGravity(Gravity.CENTER_VERTICAL);
            view.setPadding(30, 0, 30, 0);
        }
        // Size, text and background are reset on every bind, since a recycled row still carries
        // another row's values.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setText(list.get(position));
        view.setBackgroundResource(position == selectedPosition ? selectedRes : selectorRes);
        // A fresh listener per bind captures this position; because the row handles its own click,
        // the ListView's item click listener does not fire.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
        return view;
    }
}
