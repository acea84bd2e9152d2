/*
 * Binds each YmjhsbInfos to an item_ymjhsb row, showing its title, content and time in three text
 * views.
 */
package com.gallavik.hbvaccine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.bean.YmjhsbInfos;

import java.util.List;

/**
 * 一种待办消息的一行：标题、内容、时间。
 */
public class YmjhsbAdapter extends BaseAdapter{
	private Context context;
	private List<YmjhsbInfos> infoList;

	public YmjhsbAdapter(Context context,List<YmjhsbInfos> infoList) {
		this.context=context;
		this.infoList=infoList;
	}

	@Override
	public int getCount() {
		return infoList.size();
	}

	@Override
	public Object getItem(int position) {
		// Gives the YmjhsbInfos itself, so a click handler gets the full message.
		return infoList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated only when the list view hands in none to reuse.
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.item_ymjhsb, parent,false);
		}
		// All three texts are set on every bind, so a recycled row never keeps the previous
		// message's text.
		YmjhsbInfos info = infoList.get(position);
		((TextView) convertView.findViewById(R.id.tv_ymjhsb1)).setText(info.getTitle());
		((TextView) convertView.findViewById(R.id.tv_ymjhsb2)).setText(info.getContent());
		((TextView) convertView.findViewById(R.id.tv_ymjhsb3)).setText(info.getAddtime());
		return convertView;
	}

}
