/*
 * Binds ear-tag records to list rows for EarTagManageActivity2, showing the tag number in each
 * row. It also shows the assigned farmer whenever that activity's displayType is anything other
 * than 1. It reads displayType from the activity on every bind, so rows pick up a mode change only
 * after the list is redrawn. Rows are inflated once and reused through a holder stored in the row
 * tag.
 */
package com.gallavik.hbvaccine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.activity.EarTagManageActivity2;
import com.gallavik.hbvaccine.bean.EarTagInfo;

import java.util.List;

public class EarTagManageAdapter2 extends BaseAdapter {
	private EarTagManageActivity2 activity;
	private List<EarTagInfo> infoList;

	public EarTagManageAdapter2(EarTagManageActivity2 context, List<EarTagInfo> infoList) {
		this.activity = context;
		this.infoList = infoList;
	}

	@Override
	public int getCount() {
		// The size comes from the list passed in, so changes to it show only after
		// notifyDataSetChanged.
		return infoList.size();
	}

	@Override
	public Object getItem(int position) {
		return infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when rows are inserted or removed.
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

		// In mode 1 the farmer view is hidden but keeps its space, which keeps the row layout
		// fixed.
		if (activity.displayType == 1) {
			// 未领用状态下,无养殖场户
			holder.tv_farmer.setVisibility(View.INVISIBLE);
		} else {
			// 已领用状态下,显示养殖场户
			holder.tv_farmer.setVisibility(View.VISIBLE);
		}

		EarTagInfo info = infoList.get(position);
		holder.tv_earTagNum.setText(info.getEar_tag());
		// The name is set only when one exists; a null user name leaves the text view untouched.
		if (info.getUser_name() != null) {
			// 如果有领用人(养殖场户),即已领用,显示领用人
			holder.tv_farmer.setText(info.getUser_name());
		}

		return convertView;
	}

	private class EarTagManageViewHolder {
		private TextView tv_earTagNum;
		private TextView tv_farmer;
	}
}
