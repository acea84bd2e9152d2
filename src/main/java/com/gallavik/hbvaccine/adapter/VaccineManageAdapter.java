/*
 * Lists VaccineManageInfo entries for VaccineManageActivity, whose selectStype field picks one of
 * two row formats on each bind. In mode 1 the second column is hidden and the spec count is shown
 * with its unit. In other modes a recipient, chosen by the user degree, is shown with the sent
 * count and its unit. The degree is read once from MyApplication when the adapter is built.
 */
package com.gallavik.hbvaccine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.activity.VaccineManageActivity;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.bean.VaccineManageInfo;

import java.util.List;

public class VaccineManageAdapter extends BaseAdapter{
	private VaccineManageActivity activity;
	private List<VaccineManageInfo> infoList;
	/**
	 * Captured in the constructor, so a later degree change shows only in an adapter created after
	 * it.
	 */
	private String userDegree;
	
	public VaccineManageAdapter(VaccineManageActivity context,List<VaccineManageInfo> infoList) {
		this.activity=context;
		this.infoList=infoList;
		this.userDegree = MyApplication.getInstance().getUserDegree();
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
		VaccineViewHolder holder;
		if(convertView==null){
			// Inflating against the parent with attachToRoot false keeps the root's layout params.
			convertView=LayoutInflater.from(activity).inflate(R.layout.item_vaccine_manage, parent,false);
			holder=new VaccineViewHolder();
			holder.tv_item_vaccine1 = (TextView) convertView.findViewById(R.id.tv_vaccine_manage1);
			holder.tv_item_vaccine2 = (TextView) convertView.findViewById(R.id.tv_vaccine_manage2);
			holder.tv_item_vaccine3 = (TextView) convertView.findViewById(R.id.tv_vaccine_manage3);
			holder.tv_item_vaccine4 = (TextView) convertView.findViewById(R.id.tv_vaccine_manage4);
			convertView.setTag(holder);
		}else{
			holder=(VaccineViewHolder) convertView.getTag();
		}
		// Name is set in both modes; the rest depends on selectStype.
		VaccineManageInfo listIn = infoList.get(position);
		 holder.tv_item_vaccine1.setText(listIn.getVacAllName());
		 if(activity.selectStype == 1){// 可用疫苗
			 holder.tv_item_vaccine2.setVisibility(View.GONE);
			 // Count and unit are joined with no separator.
			 holder.tv_item_vaccine4.setText(listIn.getSpecCount()+listIn.getSpecUnit());
		 } else {// 申请疫苗
			 // Made visible again here because a reused row may come from mode 1, where it was
			 // hidden.
			 holder.tv_item_vaccine2.setVisibility(View.VISIBLE);
			 // Degree "2" shows the recipient user's name; any other degree shows the recipient
			 // unit.
			 if(!userDegree.isEmpty() && "2".equals(userDegree)){
				 holder.tv_item_vaccine2.setText(listIn.getToUserName());
			 }else{
				 holder.tv_item_vaccine2.setText(listIn.getToUserUnit());
			 }
			 holder.tv_item_vaccine4.setText(listIn.getSendCount()+listIn.getVacUnit());
		 }
		return convertView;
	}
	
	/**
	 * Holds one row's text views so they are looked up only on inflation.
	 */
	private class VaccineViewHolder {
		private TextView tv_item_vaccine1,tv_item_vaccine2;
		private TextView tv_item_vaccine3,tv_item_vaccine4;
	}

}
