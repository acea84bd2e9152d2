/*
 * Feeds a list of strings to a list view, one string per row, inflating item_my_tv only when no
 * recycled row is handed in.
 */
package com.gallavik.hbvaccine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;

import java.util.List;

/**
 * One string per row, for the MySpinner popups. The list is kept by reference, so callers change
 * it and call notifyDataSetChanged.
 */
public class MyTvAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    public MyTvAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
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
        // Row ids are just positions, so they change whenever the list is edited.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of item_my_tv is cast straight to TextView, so the layout must keep a TextView
        // as its root.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_tv, parent, false);
        }
        ((TextView) convertView).setText(list.get(position));
        return convertView;
    }
}
