/*
 * Feeds a list one row per AddVaccineRegistInfo record, inflating item_usage_record once per row
 * and keeping its views in a ViewHolder stored as the row's tag. getView copies the farmer name,
 * six record fields and the registration date into fixed text slots, hides the delete slot and
 * shows the farmer-name block. Rows are reused while scrolling, so each bind sets every slot
 * again.
 */
package com.gallavik.hbvaccine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.bean.AddVaccineRegistInfo;

import java.util.List;

/**
 * 使用记录界面
 */
public class UsageRecordAdapter2 extends BaseAdapter{

	/**
	 * The list reference is kept as given, so its size and order drive getCount and every position
	 * used below.
	 */
	private List<AddVaccineRegistInfo> infoList;
	private Context context;
	
	public UsageRecordAdapter2(Context context, List<AddVaccineRegistInfo> infoList){
		this.context = context;
		this.infoList = infoList;
	}
	
	@Override
	public int getCount() {
		return infoList.size();
	}

	@Override
	public Object getItem(int position) {
		return infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an id only names a row until the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView==null){
			holder = new ViewHolder();
			// Inflating with a null parent means the root's layout_ attributes are not applied to
			// the row.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_usage_record, null);
			
			holder.ll_mame = (LinearLayout) convertView.findViewById(R.id.ll_mame);//养殖户
			
			holder.tv_add_rv1 = (TextView) convertView.findViewById(R.id.tv_add_rv1);
			holder.tv_add_rv2 = (TextView) convertView.findViewById(R.id.tv_add_rv2);
			holder.tv_add_rv3 = (TextView) convertView.findViewById(R.id.tv_add_rv3);
			holder.tv_add_rv4 = (TextView) convertView.findViewById(R.id.tv_add_rv4);
			holder.tv_add_rv5 = (TextView) convertView.findViewById(R.id.tv_add_rv5);
			holder.tv_add_rv6 = (TextView) convertView.findViewById(R.id.tv_add_rv6);
			holder.tv_add_rv7 = (TextView) convertView.findViewById(R.id.tv_add_rv7);
			
			holder.tv_delete = (TextView) convertView.findViewById(R.id.tv_add_rv8);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Visibility is set on every bind, not only on inflation, so a reused row looks the same
		// whatever it showed before.
		holder.tv_delete.setVisibility(View.GONE);
		holder.ll_mame.setVisibility(View.VISIBLE);
		AddVaccineRegistInfo mInfo = infoList.get(position);
		// A null name becomes an empty string so a reused row never keeps the previous record's
		// farmer name.
		if (mInfo.getFarmerName() != null) {
			holder.tv_name.setText(mInfo.getFarmerName());
		} else {
			holder.tv_name.setText("");
		}
		
		holder.tv_add_rv1.setText(mInfo.getBkName());
		holder.tv_add_rv2.setText(mInfo.getMyKind());
		holder.tv_add_rv3.setText(mInfo.getVacCount());
		holder.tv_add_rv4.setText(mInfo.getMyCount());
		holder.tv_add_rv5.setText(mInfo.getVacKind());
		holder.tv_add_rv6.setText(mInfo.getVacAllName());
		// As with the name, a null date is cleared rather than skipped.
		if(mInfo.getDjdate() != null){
			holder.tv_add_rv7.setText(mInfo.getDjdate());
		}else{
			holder.tv_add_rv7.setText("");
		}
		
		return convertView;
	}
	
	/**
	 * Holds the findViewById results for one inflated row; tv_delete is bound to the view with id
	 * tv_add_rv8.
	 */
	private class ViewHolder {
		private LinearLayout ll_mame;
		private TextView tv_add_rv1,tv_add_rv2,tv_add_rv3;
		private TextView tv_add_rv4,tv_add_rv5,tv_add_rv6,tv_add_rv7,tv_delete;
		private TextView tv_name;
	}

}
