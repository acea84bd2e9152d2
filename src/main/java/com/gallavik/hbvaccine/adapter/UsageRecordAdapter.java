/*
 * Shows the vaccine usage entries being collected in AddVaccineRegistActivity, one row per entry
 * with six text fields, and lets each row be removed. Removal is left to the activity: a tap on a
 * row's delete view passes the row position to the activity's myDelete method, so changes to the
 * list are made there, not here.
 */
package com.gallavik.hbvaccine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.activity.AddVaccineRegistActivity;
import com.gallavik.hbvaccine.bean.AddVaccineRegistInfo;

import java.util.List;

public class UsageRecordAdapter extends BaseAdapter {
    private AddVaccineRegistActivity activity;
    private List<AddVaccineRegistInfo> infoList;
    public UsageRecordAdapter(AddVaccineRegistActivity context, List<AddVaccineRegistInfo> infoList) {
        activity = context;
        this.infoList = infoList;
    }
    @Override
    public int getCount() {
        // The list reference passed in is kept, not copied, so the count follows whatever the
        // activity does to that list.
        return infoList.size();
    }
    @Override
    public Object getItem(int position) {
        return infoList.get(position);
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
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_usage_record, null);
            holder.tv_add_rv1 = (TextView) convertView.findViewById(R.id.tv_add_rv1);
            holder.tv_add_rv2 = (TextView) convertView.findViewById(R.id.tv_add_rv2);
            holder.tv_add_rv3 = (TextView) convertView.findViewById(R.id.tv_add_rv3);
            holder.tv_add_rv4 = (TextView) convertView.findViewById(R.id.tv_add_rv4);
            holder.tv_add_rv5 = (TextView) convertView.findViewById(R.id.tv_add_rv5);
            holder.tv_add_rv6 = (TextView) convertView.findViewById(R.id.tv_add_rv6);
            holder.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
            holder.tv_add_rv7 = (TextView) convertView.findViewById(R.id.tv_add_rv7);
            // The delete control is the view with id tv_add_rv8, held under the name tv_delete.
            holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_add_rv8);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // INVISIBLE hides these two views while still reserving their space in the row layout.
        holder.tv_data.setVisibility(View.INVISIBLE);
        holder.tv_add_rv7.setVisibility(View.INVISIBLE);

        AddVaccineRegistInfo info = infoList.get(position);
        holder.tv_add_rv1.setText(info.getBkName());
        holder.tv_add_rv2.setText(info.getMyKind());
        holder.tv_add_rv3.setText(info.getVacCount());
        holder.tv_add_rv4.setText(info.getMyCount());
        holder.tv_add_rv5.setText(info.getVacKind());
        holder.tv_add_rv6.setText(info.getVacAllName());
        // 点击删除
        holder.tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured at this bind, and because the listener is
                // replaced on each bind, a recycled row reports its current index; for example,
                // the third row calls myDelete(2).
                activity.myDelete(position);
            }
        });
        return convertView;
    }

    /**
     * The holder caches the nine views found at inflation, so rebinding a recycled row needs no
     * lookups.
     */
    private class ViewHolder {
        private TextView tv_data;
        private TextView tv_add_rv1;
        private TextView tv_add_rv2;
        private TextView tv_add_rv3;
        private TextView tv_add_rv4;
        private TextView tv_add_rv5;
        private TextView tv_add_rv6;
        private TextView tv_add_rv7;
        private TextView tv_delete;
    }

}
