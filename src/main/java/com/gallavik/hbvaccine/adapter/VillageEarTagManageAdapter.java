/*
 * Lists EarTagInfo records for VillageEarTagManageActivity, showing start number, count and user
 * name in each row. The activity's displayType field, read on each bind, hides the user-name
 * column when it is 1. The animal-kind column is hidden in every mode.
 */
package com.gallavik.hbvaccine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.activity.VillageEarTagManageActivity;
import com.gallavik.hbvaccine.bean.EarTagInfo;

import java.util.List;

public class VillageEarTagManageAdapter extends BaseAdapter {

	/**
	 * Typed as the concrete activity because getView reads its displayType field.
	 */
	private VillageEarTagManageActivity activity;
	private List<EarTagInfo> infoList;
	
	public VillageEarTagManageAdapter(VillageEarTagManageActivity context,List<EarTagInfo> infoList) {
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
		VillageEarTagManageViewHolder holder;
		if(convertView==null){
			holder=new VillageEarTagManageViewHolder();
			convertView=LayoutInflater.from(activity).inflate(R.layout.item_village_ear_tag_manage, parent,false);
			holder.tv_animalKind=(TextView) convertView.findViewById(R.id.tv_animalKind);
			holder.tv_startNum=(TextView) convertView.findViewById(R.id.tv_startNum);	
			holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);	
			holder.tv_fangyiyuan = (TextView) convertView.findViewById(R.id.tv_fangyiyuan);	
			convertView.setTag(holder);
		}else{
			holder=(VillageEarTagManageViewHolder) convertView.getTag();
		}
		// Visibility is set in both branches since a reused row may have been bound under the
		// other display type.
		if(activity.displayType == 1){//在库
			holder.tv_fangyiyuan.setVisibility(View.GONE);
		}else{
			holder.tv_fangyiyuan.setVisibility(View.VISIBLE);
		}
		// Hidden on every bind, so the animal-kind text is never shown.
		holder.tv_animalKind.setVisibility(View.GONE);
		final EarTagInfo info = infoList.get(position);
		holder.tv_startNum.setText(info.getEar_start());
		holder.tv_count.setText(info.getEar_nu());
		// A null user name becomes an empty string so a reused row does not show the previous
		// name.
		if(info.getUser_name() != null){
			holder.tv_fangyiyuan.setText(info.getUser_name());
		}else{
			holder.tv_fangyiyuan.setText("");
		}
 		return convertView;
	}
	
	private class VillageEarTagManageViewHolder {
		private TextView tv_animalKind,tv_startNum,tv_count,tv_fangyiyuan;
	}

}
