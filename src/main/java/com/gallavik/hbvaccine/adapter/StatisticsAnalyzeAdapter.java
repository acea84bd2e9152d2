/*
 * Presents a fixed two-entry statistics menu in which each row is a button that starts a
 * statistics screen when tapped. The labels drive both the row count and the button text, and the
 * click handler maps the row's position to its activity. The target depends only on the position.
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
import com.gallavik.hbvaccine.activity.TotalAllocationStatisticsActivity;
import com.gallavik.hbvaccine.activity.VaccineStockStatisticsActivity;

import java.util.List;
import java.util.Map;

/**
 * 统计分析
 */
public class StatisticsAnalyzeAdapter extends BaseAdapter {
    /**
     * The two labels fix row count and order: row 0 opens VaccineStockStatisticsActivity and row 1
     * TotalAllocationStatisticsActivity, so reordering menuLabels means reordering the switch
     * cases.
     */
    private String[] menuLabels = {"疫苗库存统计", "调拨总量统计"};
    private List<Map<String, Object>> list;
    private Context context;
    private LayoutInflater mInflater;
    /**
     * The context is kept both for inflating rows and for starting the chosen activity on a click.
     */
    public StatisticsAnalyzeAdapter(Context context) {
        //获取上下文
        this.context=context;
        mInflater = LayoutInflater.from(context);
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
            // The holder registers itself as the view's tag in its constructor, so no variable is
            // needed here.
            new ViewHolder(convertView);
        }
        ViewHolder holder=(ViewHolder) convertView.getTag();
        holder.button.setText(menuLabels[position]);
        // A fresh listener is attached on every bind, so a recycled button opens the screen for
        // its current position.
        holder.button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Adding 1 to the position makes row 0 case 1 and row 1 case 2, and any other
                // position would match no case.
                switch (position + 1) {
                    case 1:
                        Intent intent = new Intent(context, VaccineStockStatisticsActivity.class);
                        context.startActivity(intent);
                        break;
                    case 2:
                        Intent intent2 = new Intent(context, TotalAllocationStatisticsActivity.class);
                        context.startActivity(intent2);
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
