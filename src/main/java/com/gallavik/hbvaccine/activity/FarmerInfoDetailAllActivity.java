/*
 * Shows one farmer. The header fields come from a FarmersInfos passed as the "info" extra, and a
 * server request using that farmer's id returns the full record that feeds three tab fragments.
 * Until that reply arrives, mList is null and tab taps do nothing. After it, the first tab is
 * added, and each other tab is added on first selection, then shown or hidden. An ACTION_CL_NU
 * broadcast carrying "action_info" replaces mInfo and refreshes the header; the receiver
 * registered in initView is unregistered in onDestroy.
 */
package com.gallavik.hbvaccine.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.FarmersInfos;
import com.gallavik.hbvaccine.fragment.FarmerInfoTab1Fragment;
import com.gallavik.hbvaccine.fragment.FarmerInfoTab2Fragment;
import com.gallavik.hbvaccine.fragment.FarmerInfoTab3Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 户信息
 */
public class FarmerInfoDetailAllActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_tab1, tv_tab2, tv_tab3;
    private List<Fragment> mList;
    /**
     * Index of the tab last tapped, 0 to 2; it is only passed on to OnFragmentChange.
     */
    private int position = 0;
    private FragmentManager fm;
    /**
     * Begun in initView and committed by initFragment. Because a transaction commits only once,
     * each tab switch begins a new one.
     */
    private FragmentTransaction ft;
    /**
     * Starts as the intent's record and is replaced by the parsed full record when the reply
     * arrives, then again by any broadcast record. The right button forwards whichever is current.
     */
    private FarmersInfos mInfo;
    private TextView et_farmerName,et_phoneNum,et_zubie,tv_cun;
    @Override
    protected void initTitle() {
        super.initTitle();
        ll_left.setVisibility(View.VISIBLE);
        tv_title.setText("养殖户详情");
        tv_right.setText("基础信息\n修改");
        tv_right.setVisibility(View.VISIBLE);
        ll_right.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_farmer_info_all_detail);
        initTitle();
        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        et_farmerName = (TextView) findViewById(R.id.et_farmerName);
        tv_cun = (TextView) findViewById(R.id.tv_cun);
        et_phoneNum = (TextView) findViewById(R.id.et_phoneNum);
        et_zubie = (TextView) findViewById(R.id.et_zubie);
        tv_tab1 = (TextView) findViewById(R.id.tv_tab1);
        tv_tab2 = (TextView) findViewById(R.id.tv_tab2);
        tv_tab3 = (TextView) findViewById(R.id.tv_tab3);
        // The "info" extra is required: its id drives the request in initData and its fields fill
        // the header, so a missing extra fails here with a NullPointerException.
        mInfo = (FarmersInfos) getIntent().getSerializableExtra("info");
        et_farmerName.setText(mInfo.getName());
        tv_cun.setText(mInfo.getCun());
        et_phoneNum.setText(mInfo.getTelePhone());
        et_zubie.setText(mInfo.getZu());

        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(MyConstant.ACTION_CL_NU);
        // Registered here and unregistered in onDestroy, so updates arrive for as long as the
        // activity exists.
        registerReceiver(selfCenterReceiver, myIntentFilter);

    }

    @Override
    protected void initData() {
        super.initData();
        // map is inherited and cleared so that only this request's parameters are sent.
        map.clear();
        map.put("api_method", "c.findFarmerEartagXqmyClByFarmerid.list");
        map.put("farmerId", mInfo.getId());
        getServer(MyConstant.FARMER_INFO_DETAIL, map, true, null);

    }

    @Override
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);
        // The full record replaces the intent's record, but the header keeps the intent's values
        // until a broadcast updates them.
        mInfo = FarmersInfos.parseInfoAll(res);
        // A reply that arrives after the fragment manager is destroyed ends the activity instead
        // of committing fragments to it.
        if (fm.isDestroyed()) {
            finish();
        } else {
            initFragment();
        }
    }

    private void initFragment() {
        mList = new ArrayList<>();
        mList.add(FarmerInfoTab1Fragment.newInstance(mInfo));
        mList.add(FarmerInfoTab2Fragment.newInstance(mInfo));
        mList.add(FarmerInfoTab3Fragment.newInstance(mInfo));
        // Only tab 0 is added now; tabs 1 and 2 are added by OnFragmentChange the first time they
        // are selected. commitAllowingStateLoss lets the commit go through even after state has
        // been saved.
        ft.add(R.id.v_group, mList.get(0)).commitAllowingStateLoss();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        ll_left.setOnClickListener(this);
        ll_right.setOnClickListener(this);
        tv_tab1.setOnClickListener(this);
        tv_tab2.setOnClickListener(this);
        tv_tab3.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab1:
                // Each tab case colours its own label white on green and the other two black on
                // the line colour before switching.
                position = 0;
                tv_tab1.setTextColor(ContextCompat.getColor(this, R.color.white));
                tv_tab2.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
                tv_tab3.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
                tv_tab1.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_green));
                tv_tab2.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_line));
                tv_tab3.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_line));
                OnFragmentChange(position);
                break;
            case R.id.tv_tab2:
                position = 1;
                tv_tab2.setTextColor(ContextCompat.getColor(this, R.color.white));
                tv_tab1.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
                tv_tab3.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
                tv_tab2.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_green));
                tv_tab1.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_line));
                tv_tab3.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_line));
                OnFragmentChange(position);
                break;
            case R.id.tv_tab3:
                position = 2;
                tv_tab3.setTextColor(ContextCompat.getColor(this, R.color.white));
                tv_tab2.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
                tv_tab1.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
                tv_tab3.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_green));
                tv_tab2.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_line));
                tv_tab1.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_line));
                OnFragmentChange(position);
                break;
            case R.id.ll_left:
                finish();
                break;
            case R.id.ll_right:
                // Opens the editing screen with the current mInfo as the "info" extra.
                startActivity(new Intent(this,FarmerInfoDetailsActivity.class).putExtra("info",mInfo));
                break;
        }
    }
    /**
     * Example: with tab 0 showing, tapping tab 2 adds fragment 2, shows it and hides fragments 0
     * and 1. Tapping tab 0 again only shows fragment 0 and hides the rest, since fragments are
     * hidden, not removed.
     */
    private void OnFragmentChange(int positions) {
        // Before the server answer there are no fragments to show.
        if (mList == null) {
            return;
        }
        ft = fm.beginTransaction();
        for (int i = 0; i < mList.size(); i++) {
            if (positions == i) {
                if (! mList.get(i).isAdded()) {
                    ft.add(R.id.v_group, mList.get(i));
                }
                ft.show(mList.get(i));

            } else {
                ft.hide(mList.get(i));
            }
        }
        ft.commitAllowingStateLoss();
    }


    /**
     * Only the header TextViews and mInfo change; the fragments built from the earlier record are
     * not rebuilt.
     */
    private BroadcastReceiver selfCenterReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (MyConstant.ACTION_CL_NU.equals(action)) {
                FarmersInfos activonInfo = (FarmersInfos) intent.getSerializableExtra("action_info");
                // A broadcast without "action_info" leaves everything unchanged.
                if (activonInfo!=null) {
                    mInfo = activonInfo;
                    et_farmerName.setText(mInfo.getName());
                    tv_cun.setText(mInfo.getCun());
                    et_phoneNum.setText(mInfo.getTelePhone());
                    et_zubie.setText(mInfo.getZu());
                }
            }
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (selfCenterReceiver != null) {
            unregisterReceiver(selfCenterReceiver);
        }
    }
}
