/*
 * Shows each EarTagInfo's ear tag number in its own item_my_tv row, reusing recycled rows.
 */
package com.gallavik.hbvaccine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.bean.EarTagInfo;

import java.util.List;

/**
 * Ear tag numbers, one per row, for the ear tag suggestion popup. The list is kept by reference.
 */
public class MyTvAdapter2 extends BaseAdapter {
    private Context context;
    private List<EarTagInfo> list;

    public MyTvAdapter2(Context context, List<EarTagInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the whole EarTagInfo, not the shown text, so a click handler gets the object and
        // not only its number.
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are and only the text is overwritten, so the inflated
        // root must stay a TextView for the cast below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_tv, parent, false);
        }
        ((TextView) convertView).setText(list.get(position).getEar_tag());
        return convertView;
    }
}
