/*
 * Lists empty-bottle totals, one row per record, with six text fields per row for year, vaccine
 * kind, full name, specification, total recovered and surplus. Each row's views are found once and
 * cached in a holder kept in the view tag. On every bind after that, the cached views get the
 * record's current values.
 */
package com.gallavik.hbvaccine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.bean.EmptyBottleRecycleAllNumInfos;

import java.util.List;

public class EmptyBottleRecycleAllNumAdapter extends BaseAdapter {
	private Context context;
	private List<EmptyBottleRecycleAllNumInfos> list;

	public EmptyBottleRecycleAllNumAdapter(Context context, List<EmptyBottleRecycleAllNumInfos> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Backed directly by the caller's list, so changes show only after notifyDataSetChanged.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions and change if the list order changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// The holder is created together with a newly inflated row and reused whenever that
			// row is recycled.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_empty_bottom_recycle_all_num, null);
			holder.tv_year = (TextView) convertView.findViewById(R.id.tv_year);
			holder.tv_vacKind = (TextView) convertView.findViewById(R.id.tv_vacKind);
			holder.tv_vacAllName = (TextView) convertView.findViewById(R.id.tv_vacAllName);
			holder.tv_vacSpec = (TextView) convertView.findViewById(R.id.tv_vacSpec);
			holder.tv_recAllNum = (TextView) convertView.findViewById(R.id.tv_recAllNum);
			holder.tv_surplusNum = (TextView) convertView.findViewById(R.id.tv_surplusNum);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every field is rewritten on each bind, so a recycled row never keeps values from its
		// previous record.
		holder.tv_year.setText(list.get(position).getYear() );
		holder.tv_vacKind.setText(list.get(position).getVacKind());
		holder.tv_vacAllName.setText(list.get(position).getVacAllName());
		holder.tv_vacSpec.setText(list.get(position).getVacSpec());
		holder.tv_recAllNum.setText(list.get(position).getRecAllNum());
		holder.tv_surplusNum.setText(list.get(position).getSurplusNum());

		return convertView;
	}

	public class ViewHolder {
		private TextView tv_year;
		private TextView tv_vacKind;
		private TextView tv_vacAllName;
		private TextView tv_recAllNum;
		private TextView tv_surplusNum;
		private TextView tv_vacSpec;
	}
}
