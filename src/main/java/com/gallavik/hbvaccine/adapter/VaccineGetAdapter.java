/*
 * Shows YmrkInfos records for VaccineGetActivity, reading that activity's selectStype, ed_stype
 * and selectList fields on each bind. selectStype 1 hides the bill number and shows the validity
 * end date; any other value shows the bill number and the sign-off date. When ed_stype is 2 and
 * selectStype is 1, a round icon shows whether the record's id is in selectList, and tapping it
 * adds or removes that id. The activity owns that list, and the adapter changes it in place.
 */
package com.gallavik.hbvaccine.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.activity.VaccineGetActivity;
import com.gallavik.hbvaccine.bean.YmrkInfos;

import java.util.List;

public class VaccineGetAdapter extends BaseAdapter{
	/**
	 * Typed as the concrete activity rather than Context because getView reads its mode fields and
	 * changes its selection list.
	 */
	private VaccineGetActivity activity;
	private List<YmrkInfos> infoList;
	
	public VaccineGetAdapter(VaccineGetActivity context,List<YmrkInfos> infoList) {
		this.activity = context;
		this.infoList = infoList;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		VaccineViewHolder holder;
		if(convertView==null){
			// Inflating against the parent with attachToRoot false keeps the root layout params
			// and leaves adding the row to the list.
			convertView= LayoutInflater.from(activity).inflate(R.layout.item_vaccine_get, parent,false);
			holder=new VaccineViewHolder();
			holder.ll_get1 = (LinearLayout) convertView.findViewById(R.id.ll_get1);
			holder.iv_item_vaccine1 = (ImageView) convertView.findViewById(R.id.iv_item_vaccine1);
			holder.iv_item_vaccine2 = (ImageView) convertView.findViewById(R.id.iv_item_vaccine2);
			holder.tv_item_vaccine1 = (TextView) convertView.findViewById(R.id.tv_item_vaccine1);
			holder.tv_item_vaccine2 = (TextView) convertView.findViewById(R.id.tv_item_vaccine2);
			holder.tv_item_vaccine3 = (TextView) convertView.findViewById(R.id.tv_item_vaccine3);
			holder.tv_item_vaccine4 = (TextView) convertView.findViewById(R.id.tv_item_vaccine4);
			convertView.setTag(holder);
		} else {
			holder = (VaccineViewHolder) convertView.getTag();
		}
		// Final copy so the click listener below can redraw this row's icon.
		final VaccineViewHolder finalHolder = holder;
		// Final so the listener acts on the record bound in this call.
		final YmrkInfos mInfo = infoList.get(position);
		holder.tv_item_vaccine1.setText(mInfo.getBillNum());
		holder.tv_item_vaccine2.setText(mInfo.getVacKind());
		if(activity.selectStype == 1){//在库疫苗
			holder.ll_get1.setVisibility(View.GONE);
			String mtime = mInfo.getValidityDateTo();
			if(mtime!=null && !"".equals(mtime)){
				// Keeps only the text before the first space; for example "A B" gives "A". Null or
				// empty shows an empty string.
				holder.tv_item_vaccine3.setText(mtime.split(" ")[0]);
			}else{
				holder.tv_item_vaccine3.setText("");
			}
			// The bill number set above stays hidden in this mode.
			holder.tv_item_vaccine1.setVisibility(View.GONE);
		} else {
			String mtime = mInfo.getDate_qianshou();
			if(mtime!=null && !"".equals(mtime)){
				holder.tv_item_vaccine3.setText(mtime.split(" ")[0]);
			}else{
				holder.tv_item_vaccine3.setText("");
			}
			holder.tv_item_vaccine1.setVisibility(View.VISIBLE);
			holder.ll_get1.setVisibility(View.GONE);
			holder.iv_item_vaccine1.setVisibility(View.GONE);
		}
		holder.tv_item_vaccine4.setText(mInfo.getQianshou_nu());

		//设置选择
		if(activity.ed_stype == 2 && activity.selectStype == 1){
			// The icon follows selectList membership, so a row's checked state survives scrolling
			// and reuse.
			holder.iv_item_vaccine1.setVisibility(View.VISIBLE);
			if(activity.selectList.contains(mInfo.getId())){
				holder.iv_item_vaccine1.setImageResource(R.drawable.select_round_yes);
			}else{
				holder.iv_item_vaccine1.setImageResource(R.drawable.select_round_no);
			}
		}else{
			// The icon is hidden in every other mode; the listener below is still attached.
			holder.iv_item_vaccine1.setVisibility(View.GONE);
		}
		
		// A tap toggles the row's id in selectList, as a tap on the row does, and redraws the icon.
		holder.iv_item_vaccine1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new listener is set on each bind, so a reused row always toggles the id of the
				// record it shows now.
				if (activity.selectList.contains(mInfo.getId())) {
					activity.selectList.remove(mInfo.getId());
					// Only this row's icon is redrawn; no notifyDataSetChanged call is made.
					finalHolder.iv_item_vaccine1.setImageResource(R.drawable.select_round_no);
				} else {
					activity.selectList.add(mInfo.getId());
					finalHolder.iv_item_vaccine1.setImageResource(R.drawable.select_round_yes);
				}
			}
		});
		
		return convertView;
	}

	/**
	 * Caches one row's views; iv_item_vaccine1 is the selection icon.
	 */
	private class VaccineViewHolder {
		private LinearLayout ll_get1;
		private TextView tv_item_vaccine1,tv_item_vaccine2;
		private TextView tv_item_vaccine3, tv_item_vaccine4;
		private ImageView iv_item_vaccine1, iv_item_vaccine2;
	}

}
