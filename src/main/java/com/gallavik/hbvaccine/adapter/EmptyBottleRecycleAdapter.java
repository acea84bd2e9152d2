/*
 * Provides a fixed three-entry menu whose rows are buttons, each opening its own activity. The
 * labels come from menuLabels. A click handler maps position 0, 1 or 2 to the commit, total-count
 * and log activities in that order. Reordering the labels therefore also requires reordering the
 * switch cases.
 */
package com.gallavik.hbvaccine.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.activity.EmptyBottleRecycleAllNumActivity;
import com.gallavik.hbvaccine.activity.EmptyBottleRecycleCommitActivity;
import com.gallavik.hbvaccine.activity.EmptyBottleRecycleLogActivity;

import java.util.List;
import java.util.Map;

public class EmptyBottleRecycleAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater mInflater;
	private String[] menuLabels = new String[] { "空瓶回收", "空瓶回收总量", "空瓶回收记录" };
	private List<Map<String, Object>> list;

	public EmptyBottleRecycleAdapter(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The menu length is fixed by the label array, not by any data list.
		return menuLabels.length;
	}

	@Override
	public Object getItem(int position) {
		return menuLabels[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_warehouse, null);
			// The holder constructor stores itself as the view's tag, so the new object does not
			// need to be kept in a variable here.
			new ViewHolder(convertView);
		}

		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.button.setText(menuLabels[position]);
		// The listener is replaced on every bind because a recycled button may have been bound to
		// another position before.
		viewHolder.button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Positions are shifted to 1-based cases, so position 0 opens the commit screen
				// and position 2 opens the log screen.
				switch (position + 1) {
				case 1:
					Intent intent = new Intent(context, EmptyBottleRecycleCommitActivity.class);
					context.startActivity(intent);
					break;
				case 2:
					Intent intent2 = new Intent(context, EmptyBottleRecycleAllNumActivity.class);
					context.startActivity(intent2);
					break;
				case 3:
					Intent intent3 = new Intent(context, EmptyBottleRecycleLogActivity.class);
					context.startActivity(intent3);
					break;

				default:
					break;
				}

			}
		});
		return convertView;
	}

	private class ViewHolder {
		Button button;
		public ViewHolder(View view) {
			button = (Button) view.findViewById(R.id.btn_warehouse);
			view.setTag(this);
		}
	}
}
