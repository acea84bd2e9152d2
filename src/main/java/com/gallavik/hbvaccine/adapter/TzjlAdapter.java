/*
 * Reuses YmrkAdapter's row layout and its count column, replacing only the third column with the
 * sign-off date of each record.
 */
package com.gallavik.hbvaccine.adapter;

import android.content.Context;

import com.gallavik.hbvaccine.bean.YmrkInfos;

import java.util.List;

/**
 * 台账记录的一行：疫苗名称、数量、签收时间。
 */
public class TzjlAdapter extends YmrkAdapter{

	public TzjlAdapter(Context context,List<YmrkInfos> infoList) {
		super(context, infoList);
	}

	@Override
	protected String note(YmrkInfos info) {
		return info.getDate_qianshou();
	}

}
