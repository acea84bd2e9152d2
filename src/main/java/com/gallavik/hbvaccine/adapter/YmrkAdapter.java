/*
 * Binds each YmrkInfos to an item_ymrk row: the vaccine name, then whatever count and note return.
 * Those two hooks are the only points TzjlAdapter and YmkcAdapter change, so all three share one
 * layout and one binding path.
 */
package com.gallavik.hbvaccine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.bean.YmrkInfos;

import java.util.List;

/**
 * 疫苗入库、出库、报损记录的一行：疫苗名称、数量、单号。
 */
public class YmrkAdapter extends BaseAdapter{
	private Context context;
	private List<YmrkInfos> infoList;

	public YmrkAdapter(Context context,List<YmrkInfos> infoList) {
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
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_ymrk, parent,false);
		}
		YmrkInfos info = infoList.get(position);
		((TextView) convertView.findViewById(R.id.tv_ymrk1)).setText(info.getVacAllName());
		((TextView) convertView.findViewById(R.id.tv_ymrk2)).setText(count(info));
		((TextView) convertView.findViewById(R.id.tv_ymrk3)).setText(note(info));
		return convertView;
	}

	/**
	 * Joins the count and unit as text; for example, allCount "100" and vacUnit "ml" give "100ml".
	 */
	protected String count(YmrkInfos info) {
		return info.getAllCount()+info.getVacUnit();
	}

	/**
	 * Default third column; the subclasses override it to show a date instead.
	 */
	protected String note(YmrkInfos info) {
		return info.getBillNum();
	}

}
