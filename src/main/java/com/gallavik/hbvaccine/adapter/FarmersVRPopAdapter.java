/*
 * Lists village names in a pop-up for the vaccine record screen, and marks the row at the
 * activity's gv_index with an orange background and white text. The selection lives in the
 * activity, not here, and each bind reads it anew.
 */
package com.gallavik.hbvaccine.adapter;

import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.activity.FarmersVRActivity;
import com.gallavik.hbvaccine.bean.CunInfos;

import java.util.List;

public class FarmersVRPopAdapter extends BaseAdapter {
    private FarmersVRActivity activity;
    private List<CunInfos> cun_list;

    public FarmersVRPopAdapter(FarmersVRActivity mainActivity, List<CunInfos> cunlist){
        this.activity = mainActivity;
        this.cun_list = cunlist;
    }
    @Override
    public int getCount() {
        // The list is read with no null check, so the list given to the constructor must not be
        // null.
        return cun_list.size();
    }
    @Override
    public Object getItem(int position) {
        return cun_list.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflating against the parent without attaching to it keeps the row layout's own
            // layout parameters.
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_pop_tv, parent, false);
            holder.tv = (TextView) convertView.findViewById(R.id.tv_pop_txt);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv.setText(cun_list.get(position).getCunName());
        //选中项背景
        if (activity.gv_index == position) {
            holder.tv.setBackgroundColor(ContextCompat.getColor(activity, R.color.bg_orange));
            holder.tv.setTextColor(ContextCompat.getColor(activity, R.color.white));
        }else{
            holder.tv.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
            holder.tv.setTextColor(ContextCompat.getColor(activity,R.color.tv_black));
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView tv;
    }
}
