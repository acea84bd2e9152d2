/*
 * Lists VaccineApplyInfos.ApplyDetails entries, one inflated item_vaccine_apply_details row each,
 * with the row's views cached in a ViewHolder kept as its tag. getView copies year, vaccine kind,
 * full vaccine name, count and user name straight into text views and turns the applyKind code
 * into a plan label. Because rows are reused, binding runs on every call, not only after
 * inflation.
 */
package com.gallavik.hbvaccine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.bean.VaccineApplyInfos;

import java.util.List;

public class VaccineApplyDetailsAdapter extends BaseAdapter {

	private List<VaccineApplyInfos.ApplyDetails> list;
	private Context context;
	
	public VaccineApplyDetailsAdapter(Context context,
			List<VaccineApplyInfos.ApplyDetails> list) {
		super();
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not follow an entry when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Lookups run only for a newly inflated row; a reused row gets its holder back from the
		// tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_vaccine_apply_details, null);
			holder.tv_year = (TextView) convertView.findViewById(R.id.tv_year);
			holder.tv_applyKind = (TextView) convertView.findViewById(R.id.tv_applyKind);
			holder.tv_vacKind = (TextView) convertView.findViewById(R.id.tv_vacKind);
			holder.tv_vacAllName = (TextView) convertView.findViewById(R.id.tv_vacAllName);
			holder.tv_ApplyCount = (TextView) convertView.findViewById(R.id.tv_ApplyCount);
			holder.tv_userName = (TextView) convertView.findViewById(R.id.tv_userName);
			convertView.setTag(holder);
		} else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_year.setText(list.get(position).getYear());
		// Codes "0", "1" and "2" map to the three plan labels; for example "1" fails the first
		// test and sets 春季秋防计划.
		String applyKind = list.get(position).getApplyKind();
		if(!applyKind.isEmpty() && applyKind.equals("0")){
			holder.tv_applyKind.setText("春季春防计划");
		}else if(!applyKind.isEmpty() && applyKind.equals("1")){
			holder.tv_applyKind.setText("春季秋防计划");
		}else if(!applyKind.isEmpty() && applyKind.equals("2")){
			holder.tv_applyKind.setText("秋防增减计划");
		}
		holder.tv_vacKind.setText(list.get(position).getVacKind());
		holder.tv_vacAllName.setText(list.get(position).getVacAllName());
		holder.tv_ApplyCount.setText(list.get(position).getApplyCount());
		holder.tv_userName.setText(list.get(position).getUserName());
		return convertView;
	}
	
	/**
	 * Caches the six text views of one row so getView skips findViewById on reuse.
	 */
	public class ViewHolder{
		private TextView tv_year,tv_applyKind,tv_vacKind,tv_vacAllName,tv_ApplyCount,tv_userName;
	}

}
