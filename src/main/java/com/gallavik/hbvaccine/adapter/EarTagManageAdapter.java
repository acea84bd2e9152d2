/*
 * Adapts a list of ear-tag records to rows for EarTagManageActivity, one row per record. Each row
 * shows the tag number and, when the activity is not in display mode 1, the name of the farmer who
 * took the tag. The adapter reads displayType from the activity on every bind, so a mode change
 * only shows after the list is redrawn.
 */
package com.gallavik.hbvaccine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.activity.EarTagManageActivity;
import com.gallavik.hbvaccine.bean.EarTagInfo;

import java.util.List;

public class EarTagManageAdapter extends BaseAdapter {
	private EarTagManageActivity activity;
	private List<EarTagInfo> infoList;

	public EarTagManageAdapter(EarTagManageActivity context, List<EarTagInfo> infoList) {
		this.activity = context;
		this.infoList = infoList;
	}

	@Override
	public int getCount() {
		// Reads the shared list directly, so the caller must call notifyDataSetChanged after
		// changing it.
		return infoList.size();
	}

	@Override
	public Object getItem(int position) {
		return infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions; they are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EarTagManageViewHolder holder;
		if (convertView == null) {
			holder = new EarTagManageViewHolder();

			convertView = LayoutInflater.from(activity).inflate(R.layout.item_ear_tag_manage, parent, false);
			holder.tv_earTagNum = (TextView) convertView.findViewById(R.id.tv_earTagNum);
			holder.tv_farmer = (TextView) convertView.findViewById(R.id.tv_farmer);
			convertView.setTag(holder);
		} else {
			holder = (EarTagManageViewHolder) convertView.getTag();
		}

		// INVISIBLE rather than GONE keeps the farmer column's space, so tag numbers stay aligned
		// in both modes.
		if (activity.displayType == 1) {
			// 未领用状态下,无养殖场户
			holder.tv_farmer.setVisibility(View.INVISIBLE);
		} else {
			// 已领用状态下,显示养殖场户
			holder.tv_farmer.setVisibility(View.VISIBLE);
		}

		EarTagInfo info = infoList.get(position);
		holder.tv_earTagNum.setText(info.getEar_tag());
		// The farmer text is only written when the record has a user name.
		if (info.getUser_name() != null) {
			// 如果有领用人(养殖场户),即已领用,显示领用人
			holder.tv_farmer.setText(info.getUser_name());
		}

		return convertView;
	}

	/**
	 * Caches the two text views on the row's tag, so recycled rows skip the findViewById lookups.
	 */
	private class EarTagManageViewHolder {
		private TextView tv_earTagNum;
		private TextView tv_farmer;
	}
}
