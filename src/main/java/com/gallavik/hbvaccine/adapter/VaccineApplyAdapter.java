/*
 * Binds each VaccineApplyInfos to an item_vaccine_apply row, filling three text views with the
 * vaccine name, applied count and year.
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

/**
 * 疫苗申报的一行：疫苗名称、申报数量、年份。
 */
public class VaccineApplyAdapter extends BaseAdapter{
	private Context context;
	private List<VaccineApplyInfos> infoList;

	public VaccineApplyAdapter(Context context,List<VaccineApplyInfos> infoList) {
		this.context=context;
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
		// Inflates only when no recycled row is given; a reused row keeps its views and only their
		// texts are replaced.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_vaccine_apply, parent,false);
		}
		// Views are looked up by id on every bind, and a null value from the bean shows as empty
		// text because TextView treats null text as empty.
		VaccineApplyInfos info = infoList.get(position);
		((TextView) convertView.findViewById(R.id.tv_apply1)).setText(info.getVacAllName());
		((TextView) convertView.findViewById(R.id.tv_apply2)).setText(info.getApplyCount());
		((TextView) convertView.findViewById(R.id.tv_apply3)).setText(info.getYear());
		return convertView;
	}

}
