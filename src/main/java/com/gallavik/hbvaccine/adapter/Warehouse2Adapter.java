/*
 * Builds a fixed five-entry menu from menuLabels, one button per entry, and starts a different
 * activity on each tap. A label's index picks its target through a switch on position+1, so labels
 * and cases must stay in the same order. The constructor's context both inflates rows and starts
 * the activities.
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
import com.gallavik.hbvaccine.activity.InvalidWarningActivity;
import com.gallavik.hbvaccine.activity.UsageRecordActivity;
import com.gallavik.hbvaccine.activity.VaccineGetActivity;
import com.gallavik.hbvaccine.activity.YmbsActivity;
import com.gallavik.hbvaccine.activity.Ymkc2Activity;

import java.util.List;
import java.util.Map;

public class Warehouse2Adapter extends BaseAdapter{
    private Context context;

    private List<Map<String, Object>> list;

    /**
     * Index 0 opens VaccineGetActivity, 1 Ymkc2Activity, 2 YmbsActivity, 3 UsageRecordActivity and
     * 4 InvalidWarningActivity. A label added without a matching case gives a button that does
     * nothing.
     */
    private String []menuLabels={"疫苗签收","疫苗库存","疫苗报损","使用记录","失效预警"};

    private LayoutInflater mInflater=null;


    public Warehouse2Adapter(Context context)
    {
        this.context=context;
        mInflater=LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The count comes from the label array alone.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        if(null==convertView){
            convertView=mInflater.inflate(R.layout.item_warehouse, null);
            // the holder stores itself as the view's tag
            new ViewHolder(convertView);
        }
        // Read from the tag in both branches, since the holder's constructor stores itself there.
        ViewHolder holder=(ViewHolder)convertView.getTag();
        holder.button.setText(menuLabels[position]);
        // A fresh listener on each bind makes a reused button open the activity for its current
        // position.
        holder.button.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) 
            {
            	// Positions are shifted to one-based cases; for example position 2 gives flag 3,
            	// which starts YmbsActivity.
            	int flag = position+1;
	        	switch (flag) {
	        	case 1:
	            	Intent intent=new Intent(context,VaccineGetActivity.class);
                	context.startActivity(intent);
	        		break;
	        	case 2:
	        		Intent intent1=new Intent(context,Ymkc2Activity.class);
	        		context.startActivity(intent1);
	        		break;
	        	case 3:
	        		Intent intent2=new Intent(context,YmbsActivity.class);
	        		context.startActivity(intent2);
	        		break;
	        	case 4:
		        	Intent intent3=new Intent(context,UsageRecordActivity.class);
	            	context.startActivity(intent3);
	        		break;
	        	case 5:
	            	Intent intent4=new Intent(context,InvalidWarningActivity.class);
	            	context.startActivity(intent4);
	        		break;
	        	}
            }
        });
        return convertView;
    }

    /**
     * Caches the menu button of one row; building it also tags the row.
     */
    private class ViewHolder {
        Button button;

        public ViewHolder(View view) {

            button=(Button)view.findViewById(R.id.btn_warehouse);
            view.setTag(this);
        }
    }
}
