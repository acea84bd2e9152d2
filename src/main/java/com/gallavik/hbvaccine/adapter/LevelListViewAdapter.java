/*
 * Shows one area name per row and paints the selected row gray and every other row white. A tap on
 * a row sets selectedPosition, redraws the whole list and then tells the optional listener.
 * setSelectedPositionNoNotify lets the owner swap in another level's list and selection without a
 * redraw.
 */
package com.gallavik.hbvaccine.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.bean.Level;

import java.util.List;

/**
 * One area name per row of a SelectAreaActivity column; the selected row is marked. A tap on a
 * row selects it and tells the listener.
 */
public class LevelListViewAdapter extends BaseAdapter {
	private Context context;
	private List<Level> list;
	/**
	 * -1 matches no row, so nothing is highlighted until a tap or setSelectedPositionNoNotify
	 * picks one.
	 */
	private int selectedPosition = -1;
	private OnItemClickListener listener;

	public interface OnItemClickListener {
		void onItemClick(View v, int position);
	}

	public LevelListViewAdapter(Context context, List<Level> list) {
		this.context = context;
		this.list = list;
	}

	/**
	 * Changes nothing on screen by itself; the owner must call notifyDataSetChanged or reset the
	 * adapter afterwards.
	 */
	public void setSelectedPositionNoNotify(int position, List<Level> list) {
		selectedPosition = position;
		this.list = list;
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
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
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_my_tv, parent, false);
		}
		TextView tv = (TextView) convertView;
		tv.setText(list.get(position).getText());
		tv.setBackgroundColor(ContextCompat.getColor(context, position == selectedPosition ? R.color.bg_gray : R.color.white));
		// Set on every bind because a recycled row still carries the listener of the position it
		// showed before.
		tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedPosition = position;
				notifyDataSetChanged();
				if (listener != null) {
					listener.onItemClick(v, position);
				}
			}
		});
		return convertView;
	}
}
