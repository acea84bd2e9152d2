/*
 * Binds a given list of FarmersInfos to item_farmers_info rows. getView inflates a row only when
 * no recycled view is offered, and keeps its four TextViews in a ViewHolder tag so recycled rows
 * skip the lookups. Each row fills name, phone, village plus group, and a single line of stock
 * counts.
 */
package com.gallavik.hbvaccine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.bean.FarmersInfos;

import java.util.List;

/**
 * The farmer list's rows: name, phone, village and group, and the stock counts (存栏).
 */
public class FarmersInfoAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held as given and read on every call, so it must not be null. Changes show once the list
     * view re-queries the adapter.
     */
    private List<FarmersInfos> list;

    public FarmersInfoAdapter(Context context, List<FarmersInfos> list){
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
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row already carries its ViewHolder in the tag, so only new rows are inflated
        // and looked up.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_farmers_info, parent,false);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_item_name);
            holder.tv_phone = (TextView) convertView.findViewById(R.id.tv_item_phone);
            holder.tv_cun = (TextView) convertView.findViewById(R.id.tv_item_cun);
            holder.tv_cl = (TextView) convertView.findViewById(R.id.tv_item_cl);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        FarmersInfos info = list.get(position);
        holder.tv_name.setText(info.getName());
        holder.tv_phone.setText(info.getTelePhone());
        // Village and group are joined with one space.
        holder.tv_cun.setText(info.getCun()+" "+info.getZu());
        // Counts are in the fixed order pig, cattle, sheep, chicken, duck, goose, other poultry,
        // for example "猪3 牛0 羊2 …".
        holder.tv_cl.setText("猪"+info.getClzhu()+" 牛"+info.getClniu()+" 羊"+info.getClyang()+" 鸡"+info.getClji()
                +" 鸭"+info.getClya()+" 鹅"+info.getCle()+" 其它禽"+info.getClqt());
        return convertView;
    }

    /**
     * Cached per row view via setTag, so findViewById runs once per inflated row.
     */
    private class ViewHolder {
        private TextView tv_name,tv_phone,tv_cun,tv_cl;
    }
}
