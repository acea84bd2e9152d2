package com.gallavik.hbvaccine.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.gallavik.hbvaccine.activity.VillageVaccineRegistActivity;

/**
 * Filter grid of VillageVaccineRegistActivity's search panel. Like HListPopAdapter it would draw the
 * activity's gv_index item as selected, but the activity hands it no villages, so it has no items.
 */
public class VillageVaccineRegistPopAdapter extends BaseAdapter {

    public VillageVaccineRegistPopAdapter(VillageVaccineRegistActivity activity) {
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
