/*
 * Displays eight counts from one farmer's record, which is passed in serialized through
 * newInstance, in eight text views bound in initView and filled in initData.
 */
package com.gallavik.hbvaccine.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.bean.FarmersInfos;

public class FarmerInfoTab2Fragment extends BaseFragment{

	private FarmersInfos mInfo;
	private TextView tv_tab2_1,tv_tab2_2,tv_tab2_3,tv_tab2_4,tv_tab2_5,tv_tab2_6,tv_tab2_7,tv_tab2_8;
	
	
	
	/**
	 * Stores the record under "info", where onCreate reads it back into mInfo.
	 */
	public static FarmerInfoTab2Fragment newInstance(FarmersInfos info) {
		FarmerInfoTab2Fragment f = new FarmerInfoTab2Fragment();
		Bundle args = new Bundle();
		args.putSerializable("info", info);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInfo = (FarmersInfos) getArguments().getSerializable("info");
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_farmer_info_tab2, container, false);
	}

	@Override
	protected void initView() {
		super.initView();
		tv_tab2_1 = (TextView) getView().findViewById(R.id.tv_tab2_1);
		tv_tab2_2 = (TextView) getView().findViewById(R.id.tv_tab2_2);
		tv_tab2_3 = (TextView) getView().findViewById(R.id.tv_tab2_3);
		
		tv_tab2_4 = (TextView) getView().findViewById(R.id.tv_tab2_4);
		tv_tab2_5 = (TextView) getView().findViewById(R.id.tv_tab2_5);
		tv_tab2_6 = (TextView) getView().findViewById(R.id.tv_tab2_6);
		
		tv_tab2_7 = (TextView) getView().findViewById(R.id.tv_tab2_7);
		
		tv_tab2_8 = (TextView) getView().findViewById(R.id.tv_tab2_8);
	}

	/**
	 * Needs initView to have bound the eight views first. mInfo is used here without a null check,
	 * so newInstance must be given a non-null record.
	 */
	@Override
	protected void initData() {
		super.initData();
		tv_tab2_1.setText(mInfo.getZhuKtyCount());
		tv_tab2_2.setText(mInfo.getZwCount());
		tv_tab2_3.setText(mInfo.getLeCount());
		tv_tab2_4.setText(mInfo.getNiuKtyCount());
		tv_tab2_5.setText(mInfo.getYangKtyCount());
		tv_tab2_6.setText(mInfo.getXfcCount());
		tv_tab2_7.setText(mInfo.getQlgCount());
		tv_tab2_8.setText(mInfo.getXcyCount());
	}
}
