/*
 * Binds a list of vaccine expiry records to rows that show the area, the vaccine's full name and a
 * warning level. The level's text and colour are picked from each record's warn flag on every
 * bind, ranging from expired to more than six months left. Rows are recycled through a holder kept
 * in the view's tag.
 */
package com.gallavik.hbvaccine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.bean.InvalidWarningInfos;

import java.util.List;

/**
 * 过期预警
 */
public class InvalidWarningAdapter extends BaseAdapter{
    private List<InvalidWarningInfos> list;
    private Context context;

    public InvalidWarningAdapter(Context context, List<InvalidWarningInfos> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // The list handed to the constructor must not be null because its size is read directly.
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // The row is inflated with a null parent, so the layout parameters of the row's root
            // are not applied from the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_invalid_warning, null);
            holder.tv_area = (TextView) convertView.findViewById(R.id.tv_area);
            holder.tv_vac_name = (TextView) convertView.findViewById(R.id.tv_vac_name);
            holder.tv_sxyj = (TextView) convertView.findViewById(R.id.tv_sxyj);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tv_area.setText(list.get(position).getAreaName());
        holder.tv_vac_name.setText(list.get(position).getVacAllName());
        // getWarnFlag must not return null because isEmpty is called on the flag in each branch
        // test.
        String warnFlag = list.get(position).getWarnFlag();
        // Each level sets a text colour; flags "3" and "4" get the row's plain black. Any other
        // flag leaves both text and colour as they were.
        if (!warnFlag.isEmpty() && warnFlag.equals("-1")) {
            // Flags are compared as exact strings, so a value such as "01" or " 1" matches no
            // level.
            holder.tv_sxyj.setText("已过期");
            holder.tv_sxyj.setTextColor(context.getResources().getColor(R.color.invalid));
        }else if (!warnFlag.isEmpty() && warnFlag.equals("1")) {
            holder.tv_sxyj.setText("小于1个月");
            // The order of severity is shown by colour: "-1" uses the invalid colour, "1" the
            // serious colour and "2" the warning colour.
            holder.tv_sxyj.setTextColor(context.getResources().getColor(R.color.serious));
        }else if (!warnFlag.isEmpty() && warnFlag.equals("2")) {
            holder.tv_sxyj.setText("小于3个月");
            holder.tv_sxyj.setTextColor(context.getResources().getColor(R.color.warning));
        }else if (!warnFlag.isEmpty() && warnFlag.equals("3")) {
            holder.tv_sxyj.setText("小于6个月");
            holder.tv_sxyj.setTextColor(context.getResources().getColor(R.color.tv_black));
        }else if (!warnFlag.isEmpty() && warnFlag.equals("4")) {
            holder.tv_sxyj.setText("大于6个月");
            holder.tv_sxyj.setTextColor(context.getResources().getColor(R.color.tv_black));
        }
        return convertView;
    }

    /**
     * The holder keeps the three text views found once at inflation, so recycled rows are rebound
     * without new lookups.
     */
    private class ViewHolder{
        private TextView tv_area;
        private TextView tv_vac_name;
        private TextView tv_sxyj;
    }
}
