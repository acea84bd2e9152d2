/*
 * Lists ear-tag batches for VillageAboveEarTagManageActivity, switching row content on that
 * activity's displayType field. Type 1 shows the in-stock count and the added date. Type 2 shows
 * the current count plus a date and a receiver, and which fields supply them depends on the user
 * degree from MyApplication. The starting number is set for every type.
 */
package com.gallavik.hbvaccine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.activity.VillageAboveEarTagManageActivity;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.bean.VillageAboveEarTagManageInfos;

import java.util.List;

public class VillageAboveEarTagManageAdapter extends BaseAdapter {

	private VillageAboveEarTagManageActivity activity;
	private List<VillageAboveEarTagManageInfos> infoList;
	
	public VillageAboveEarTagManageAdapter(VillageAboveEarTagManageActivity context,List<VillageAboveEarTagManageInfos> infoList) {
		this.activity=context;
		this.infoList=infoList;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VillageAboveEarTagManageViewHolder holder;
		if(convertView==null){
			holder=new VillageAboveEarTagManageViewHolder();
			convertView=LayoutInflater.from(activity).inflate(R.layout.item_village_above_ear_tag_manage, parent,false);
			holder.tv_startNum=(TextView) convertView.findViewById(R.id.tv_startNum);	
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);	
			holder.tv_receive = (TextView) convertView.findViewById(R.id.tv_receive);	
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date);	
			convertView.setTag(holder);
		}else{
			holder=(VillageAboveEarTagManageViewHolder) convertView.getTag();
		}
		
		// Read on each bind; values other than 1 and 2 only set the start number below.
		switch (activity.displayType) {
		case 1:// 在库
			holder.tv_receive.setVisibility(View.GONE);
			holder.tv_count.setText(infoList.get(position).getNum());
			String addtime = infoList.get(position).getAddtime();
			// Keeps the first ten characters, so addtime must be at least ten characters long or
			// substring throws.
			holder.tv_date.setText(addtime.substring(0,10));
			break;
			
		case 2:// 已使用
			holder.tv_receive.setVisibility(View.VISIBLE);
			holder.tv_count.setText(infoList.get(position).getNowNum());
			// The degree is fetched on every bind. "3" uses getXianXftime and getXiangName, and
			// "2" uses getXiangXftime and getDoctorName. Any other degree sets neither the date
			// nor the receiver.
			if(MyApplication.getInstance().getUserDegree().equals("3")){
				String xianXftime = infoList.get(position).getXianXftime();
				// Same ten-character precondition as the added date.
				holder.tv_date.setText(xianXftime.substring(0,10));
				holder.tv_receive.setText(infoList.get(position).getXiangName());
			}else if(MyApplication.getInstance().getUserDegree().equals("2")){
				String xiangXftime = infoList.get(position).getXiangXftime();
				holder.tv_date.setText(xiangXftime.substring(0, 10));
				holder.tv_receive.setText(infoList.get(position).getDoctorName());
			}
			break;
		
		default:
			break;
		}
		// Set after the switch so every display type shows it.
		holder.tv_startNum.setText(infoList.get(position).getBeginNum());
		
		
		return convertView;
	}
	
	private class VillageAboveEarTagManageViewHolder {
		private TextView tv_startNum,tv_count,tv_receive,tv_date;
	}

}
