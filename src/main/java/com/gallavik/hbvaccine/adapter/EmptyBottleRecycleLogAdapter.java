/*
 * Lists empty-bottle transfer records in rows that show the sender, vaccine kind, name,
 * specification, send date, surplus, receiver and status. Text views are looked up once per
 * inflated row and cached in a holder kept in the row tag. On each bind, seven of the fields are
 * copied as they are. The status field is the exception: its code is translated into a text label.
 */
package com.gallavik.hbvaccine.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.bean.EmptyBottleRecycleLogInfos;

import java.util.List;

public class EmptyBottleRecycleLogAdapter extends BaseAdapter {
	private Context context;
	private List<EmptyBottleRecycleLogInfos> list;

	public EmptyBottleRecycleLogAdapter(Context context, List<EmptyBottleRecycleLogInfos> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// Row count follows the shared list, so the caller must call notifyDataSetChanged after
		// changing it.
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// Lookups happen only for newly inflated rows; recycled rows reuse the holder from the
			// tag.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_empty_bottom_recycle_log, null);
			holder.tv_sendUserName = (TextView) convertView.findViewById(R.id.tv_sendUserName);
			holder.tv_vacKind = (TextView) convertView.findViewById(R.id.tv_vacKind);
			holder.tv_vacAllName = (TextView) convertView.findViewById(R.id.tv_vacAllName);
			holder.tv_vacSpec = (TextView) convertView.findViewById(R.id.tv_vacSpec);
			holder.tv_sendDate = (TextView) convertView.findViewById(R.id.tv_sendDate);
			holder.tv_surplusNum = (TextView) convertView.findViewById(R.id.tv_surplusNum);
			holder.tv_toUserName = (TextView) convertView.findViewById(R.id.tv_toUserName);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The seven plain fields are overwritten on every bind, so recycled rows show the current
		// record.
		holder.tv_sendUserName.setText(list.get(position).getSendUserName());
		holder.tv_vacKind.setText(list.get(position).getVacKind());
		holder.tv_vacAllName.setText(list.get(position).getVacAllName());
		holder.tv_vacSpec.setText(list.get(position).getVacSpec());
		holder.tv_sendDate.setText(list.get(position).getSendDate());
		holder.tv_surplusNum.setText(list.get(position).getSurplusNum());
		holder.tv_toUserName.setText(list.get(position).getToUserName());
		// The status code selects a label: "0", "1" and "2" each map to their own text. Any other
		// code leaves the status view's previous text in place.
		String status = list.get(position).getStatus();
		if (!status.isEmpty() && status.equals("0")) {
			holder.tv_status.setText("待确认");
		} else if (!status.isEmpty() && status.equals("1")) {
			holder.tv_status.setText("已确认");
		} else if (!status.isEmpty() && status.equals("2")) {
			holder.tv_status.setText("已取消");
		}
		return convertView;
	}

	/**
	 * Caches the eight text views of one row.
	 */
	public class ViewHolder {
		private TextView tv_sendUserName;
		private TextView tv_vacKind;
		private TextView tv_vacAllName;
		private TextView tv_sendDate;
		private TextView tv_surplusNum;
		private TextView tv_toUserName;
		private TextView tv_status;
		private TextView tv_vacSpec;
	}
}
