package com.gallavik.hbvaccine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Result list of a search screen that sends no request yet: it is handed no data, so it has no rows.
 */
public class VillageVRSearchAdapter extends BaseAdapter {

    public VillageVRSearchAdapter(Context context) {
    }

    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return convertView;
    }
}
