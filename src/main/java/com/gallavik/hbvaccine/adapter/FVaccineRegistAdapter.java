/*
 * Supplies a list with two buttons, one per label, and each button starts an activity when tapped.
 * The user degree is read once from the application object when the adapter is built. Each click
 * compares that degree with "1" or "2" to choose between two target screens, and any other degree
 * makes the click do nothing. Rows are inflated from item_warehouse and recycled through a holder
 * stored in the view's tag.
 */
package com.gallavik.hbvaccine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.activity.EarTagManageActivity;
import com.gallavik.hbvaccine.activity.HListViewActivity;
import com.gallavik.hbvaccine.activity.VillageEarTagManageActivity;
import com.gallavik.hbvaccine.activity.VillageVaccineRegistActivity;
import com.gallavik.hbvaccine.application.MyApplication;

import java.util.List;
import java.util.Map;

/**
 * Fixed two-button menu. Each button opens a screen chosen by the user degree, so the labels in
 * menuLabels and the switch cases below must stay in the same order.
 */
public class FVaccineRegistAdapter extends BaseAdapter {
    /**
     * The array's length is the row count that getCount returns, and getItem returns the label
     * string itself.
     */
    private String[] menuLabels = {"免疫登记", "耳标管理"};
    private List<Map<String, Object>> list;
    private Context context;
    private LayoutInflater mInflater;
    private String degree;
    public FVaccineRegistAdapter(Context context) {
        //获取上下文
        this.context=context;
        mInflater = LayoutInflater.from(context);
        // The degree is read only here, so a degree changed after construction is not seen until a
        // new adapter is made.
        degree = MyApplication.getInstance().getUserDegree();
    }
    @Override
    public int getCount() {
        return menuLabels.length;
    }
    @Override
    public Object getItem(int position) {
        return menuLabels[position];
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if(convertView==null){
            convertView=mInflater.inflate(R.layout.item_warehouse, null);
            // The new holder is not kept in a variable because its constructor stores itself as
            // the view's tag, which the next line reads back.
            new ViewHolder(convertView);
        }
        ViewHolder holder=(ViewHolder) convertView.getTag();
        holder.button.setText(menuLabels[position]);
        // A new listener is set on each bind, so a recycled button always acts for its current
        // position rather than the one it was first built for.
        holder.button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Positions are shifted to start at 1, so row 0 is case 1 and row 1 is case 2.
                switch (position + 1) {
                    case 1:
                        if ("1".equals(degree)) {
                            Intent intent = new Intent(context, HListViewActivity.class);
                            context.startActivity(intent);
                        }else if ("2".equals(degree)){
                            Intent intent = new Intent(context, VillageVaccineRegistActivity.class);
                            context.startActivity(intent);
                        }
                        break;
                    case 2:
                        if ("1".equals(degree)) {
                            Intent intent = new Intent(context, EarTagManageActivity.class);
                            context.startActivity(intent);
                        }else if ("2".equals(degree)){
                            Intent intent = new Intent(context, VillageEarTagManageActivity.class);
                            context.startActivity(intent);
                        }
                        break;
                }
            }
        });
        return convertView;
    }
    private class ViewHolder {
        Button button;
        public ViewHolder(View view){
            button=(Button) view.findViewById(R.id.btn_warehouse);
            view.setTag(this);
        }
    }
}
