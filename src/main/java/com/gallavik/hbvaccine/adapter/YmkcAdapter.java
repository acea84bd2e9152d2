/*
 * Reuses YmrkAdapter's row, showing the remaining count with its unit and the validity end date
 * instead of the total and bill number.
 */
package com.gallavik.hbvaccine.adapter;

import android.content.Context;

import com.gallavik.hbvaccine.bean.YmrkInfos;

import java.util.List;

/**
 * 疫苗库存的一行：疫苗名称、剩余数量、有效期至。
 */
public class YmkcAdapter extends YmrkAdapter{

	public YmkcAdapter(Context context,List<YmrkInfos> infoList) {
		super(context, infoList);
	}

	@Override
	protected String count(YmrkInfos info) {
		return info.getSurplusCount()+info.getVacUnit();
	}

	@Override
	protected String note(YmrkInfos info) {
		return info.getValidityDateTo();
	}

}
