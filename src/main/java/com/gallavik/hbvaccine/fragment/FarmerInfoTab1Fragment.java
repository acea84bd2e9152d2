/*
 * Shows one farmer's seven livestock counts (the cl* fields) in read-only text views, and
 * refreshes them whenever an ACTION_CL_NU broadcast brings a new record. The record first arrives
 * serialized in the arguments through newInstance, and later broadcasts replace it with their
 * action_info extra. The receiver is registered in initView and unregistered in onDestroy.
 */
package com.gallavik.hbvaccine.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.FarmersInfos;

public class FarmerInfoTab1Fragment extends BaseFragment {

	private FarmersInfos mInfo;
	private TextView et_zhu, et_niu, et_yang, et_ji, et_ya, et_e, et_qitaqin;

	/**
	 * Create instances through this factory. onCreate reads the record back from the "info"
	 * argument, and getArguments() returns null for an instance built without it.
	 */
	public static FarmerInfoTab1Fragment newInstance(FarmersInfos info) {
		FarmerInfoTab1Fragment f = new FarmerInfoTab1Fragment();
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
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_farmer_info_tab1, container, false);
	}

	@Override
	protected void initView() {
		super.initView();
		et_zhu = (TextView) getView().findViewById(R.id.et_zhu);
		et_niu = (TextView) getView().findViewById(R.id.et_niu);
		et_yang = (TextView) getView().findViewById(R.id.et_yang);
		et_ji = (TextView) getView().findViewById(R.id.et_ji);
		et_ya = (TextView) getView().findViewById(R.id.et_ya);
		et_e = (TextView) getView().findViewById(R.id.et_e);
		et_qitaqin = (TextView) getView().findViewById(R.id.et_qitaqin);
		
		// A null record leaves every field at its layout text.
		if(mInfo != null ){
			et_zhu.setText(mInfo.getClzhu());
			et_niu.setText(mInfo.getClniu());
			et_yang.setText(mInfo.getClyang());
			et_ji.setText(mInfo.getClji());
			et_ya.setText(mInfo.getClya());
			et_e.setText(mInfo.getCle());
			et_qitaqin.setText(mInfo.getClqt());
		}
		
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(MyConstant.ACTION_CL_NU);
		// Registered only after the views are bound, because the receiver writes into them.
		getActivity().registerReceiver(selfCenterReceiver, myIntentFilter);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (selfCenterReceiver != null) {
			getActivity().unregisterReceiver(selfCenterReceiver);
		}
	}

	private BroadcastReceiver selfCenterReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();
			if (MyConstant.ACTION_CL_NU.equals(action)) {
				FarmersInfos actionInfo = (FarmersInfos) intent.getSerializableExtra("action_info");
				// A broadcast without action_info is ignored. Otherwise the record replaces mInfo
				// and the seven fields are refilled in the same order as in initView, so any
				// change to the field mapping has to be made in both places.
				if (actionInfo != null) {
					
					mInfo = actionInfo;
					et_zhu.setText(mInfo.getClzhu());
					et_niu.setText(mInfo.getClniu());
					et_yang.setText(mInfo.getClyang());
					et_ji.setText(mInfo.getClji());
					et_ya.setText(mInfo.getClya());
					et_e.setText(mInfo.getCle());
					et_qitaqin.setText(mInfo.getClqt());
				}
			}

		}
	};
}
