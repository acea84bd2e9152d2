package com.gallavik.hbvaccine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Rows of the 防疫员 list. It is given no data (there is no 防疫员 request), so it has no rows.
 */
public class FangyiyuanInfoAdapter extends BaseAdapter {
	private Context context;

	public FangyiyuanInfoAdapter(Context context) {
		this.context = context;
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}
}
