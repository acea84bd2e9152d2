/*
 * Binds each VillageEmptyBottleRecycleInfos to an item_village_empty_bottle_recycle row, copying
 * seven string fields into their text views and turning the status code into a done or not-done
 * label.
 */
package com.gallavik.hbvaccine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.bean.VillageEmptyBottleRecycleInfos;

import java.util.List;

/**
 * Rows of a township's empty-bottle tasks: year, vaccine kind, name, spec, bottles to recycle,
 * recycled, outstanding and the status ("1" done).
 */
public class VillageEmptyBottleRecycleAdapter extends BaseAdapter {
	private Context context;
	private List<VillageEmptyBottleRecycleInfos> list;

	public VillageEmptyBottleRecycleAdapter(Context context, List<VillageEmptyBottleRecycleInfos> list) {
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so the layout params on the layout's root are not applied
			// and the list view supplies its own.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_village_empty_bottle_recycle, null);
		}
		// Each bind looks up all eight text views by id again and overwrites them, so no stale
		// text from a recycled row can remain. Status "1" shows 已完成; any other value, null
		// included, shows 未完成, and "1".equals keeps a null status from throwing.
		VillageEmptyBottleRecycleInfos info = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_year)).setText(info.getYear());
		((TextView) convertView.findViewById(R.id.tv_vacKind)).setText(info.getVacKind());
		((TextView) convertView.findViewById(R.id.tv_vacName)).setText(info.getVacName());
		((TextView) convertView.findViewById(R.id.tv_spec)).setText(info.getSpec());
		((TextView) convertView.findViewById(R.id.tv_specNum)).setText(info.getSpecNum());
		((TextView) convertView.findViewById(R.id.tv_recAllNum)).setText(info.getRecAllNum());
		((TextView) convertView.findViewById(R.id.tv_surplusNum)).setText(info.getSurplusNum());
		((TextView) convertView.findViewById(R.id.tv_status)).setText("1".equals(info.getStatus()) ? "已完成" : "未完成");
		return convertView;
	}
}
