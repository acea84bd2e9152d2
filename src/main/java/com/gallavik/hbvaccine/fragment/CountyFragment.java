/*
 * County-level home screen that sets a fixed title, shows a banner carousel of three local
 * drawables and opens a county activity from each of six tiles. BaseFragment's onActivityCreated
 * calls initView to find the views, then initData, then initEvent, which registers this fragment
 * as the listener for the tiles and ll_left. onResume calls startImageCycle, and onPause and
 * onDestroy call pushImageCycle. onClick picks an activity class by view id and starts it, or
 * shows a toast when no class matches.
 */
package com.gallavik.hbvaccine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.activity.EmptyBottleRecycleLogActivity;
import com.gallavik.hbvaccine.activity.FYYLevelStatisticsAnalyze2Activity;
import com.gallavik.hbvaccine.activity.HListViewActivity;
import com.gallavik.hbvaccine.activity.ToDoActivity;
import com.gallavik.hbvaccine.activity.VaccineManageActivity;
import com.gallavik.hbvaccine.activity.VillageAboveEarTagManageActivity;
import com.gallavik.hbvaccine.widget.ImageCycleView;

import java.util.HashMap;
import java.util.Map;

/**
 * 湖北省动物疫病防控管理系统
 */

public class CountyFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set in initView and used in onResume, onPause and onDestroy without a null check; this
     * relies on onActivityCreated running before onResume.
     */
    private ImageCycleView viewPagerShouYe;
    private Map<String, String> map;
    private TextView tv_notice;
    private LinearLayout ll_notice;
    private ImageView image_tzgg, image_dbsx, image_ckxx, image_kphs, image_myxx, image_tjfx;//ImageView图标
    /**
     * 定义imageUrls 数组（暂时在本地）
     */
    private int[] imageUrls = new int[]{
            R.drawable.banner_01,
            R.drawable.banner_02,
            R.drawable.banner_03
    };
    /**
     * onImageClick is empty, so tapping a banner does nothing.
     */
    ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {
        @Override
        public void onImageClick(int info, int position, View imageView) {

        }

        @Override
        public void displayImage(int imageURL, ImageView imageView) {//imageURL的数据类型必须和数组定义一样
            imageView.setImageResource(imageURL);
        }
    };
    /**
     * Reset to null at the start of each onClick, so a value from an earlier click is never
     * launched.
     */
    private Class activityClass;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; every id looked up here and in initTitle
        // must exist in fragment_county.
        return inflater.inflate(R.layout.fragment_county, container, false);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        tv_title.setText("湖北省动物疫病防控管理系统");
    }

    @Override
    protected void initView() {
        super.initView();
        // initTitle must run before initEvent, because ll_left is set there and then used in
        // initEvent.
        initTitle();
        /**
         * 初始化轮播图
         */
        viewPagerShouYe = (ImageCycleView) getView().findViewById(R.id.viewPagerShouYe);
        // The carousel gets the local drawable ids and the listener that shows each one.
        viewPagerShouYe.setImageResources(imageUrls, mAdCycleViewListener);
        image_tzgg = (ImageView) getView().findViewById(R.id.image_tzgg);
        image_dbsx = (ImageView) getView().findViewById(R.id.image_dbsx);
        image_ckxx = (ImageView) getView().findViewById(R.id.image_ckxx);
        image_kphs = (ImageView) getView().findViewById(R.id.image_kphs);
        image_myxx = (ImageView) getView().findViewById(R.id.image_myxx);
        image_tjfx = (ImageView) getView().findViewById(R.id.image_tjfx);
        ll_notice = (LinearLayout) getView().findViewById(R.id.ll_notice);
        tv_notice = (TextView) getView().findViewById(R.id.tv_notice);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Each of the six tiles has a case in onClick; a tile added here without a case there
        // shows the placeholder toast.
        image_tzgg.setOnClickListener(this);
        image_dbsx.setOnClickListener(this);
        image_ckxx.setOnClickListener(this);
        image_kphs.setOnClickListener(this);
        image_myxx.setOnClickListener(this);
        image_tjfx.setOnClickListener(this);
        ll_left.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        map = new HashMap<>();
    }

    @Override
    protected void processSuccessResult(String response) {
        super.processSuccessResult(response);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The carousel is started again each time the fragment resumes.
        viewPagerShouYe.startImageCycle();
    }

    @Override
    public void onPause() {
        super.onPause();
        viewPagerShouYe.pushImageCycle();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewPagerShouYe.pushImageCycle();
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Maps the six tiles to their county-level screens. Ids are resource ids, so each case
        // must match a view in fragment_county. Any other id, such as ll_left's, leaves no target.
        activityClass = null;
        switch (v.getId()) {
            case R.id.image_tzgg://通知公告
                activityClass = ToDoActivity.class;
                break;
            case R.id.image_myxx://我的消息
                activityClass = HListViewActivity.class;
                break;
            case R.id.image_tjfx://统计分析
                activityClass = FYYLevelStatisticsAnalyze2Activity.class;
                break;
            case R.id.image_dbsx://耳标管理
                activityClass = VillageAboveEarTagManageActivity.class;
                break;
            case R.id.image_ckxx://疫苗管理
                activityClass = VaccineManageActivity.class;
                break;
            case R.id.image_kphs://空瓶回收
                activityClass = EmptyBottleRecycleLogActivity.class;
                break;
        }
        // The intent carries no extras; the target activity gets only the class.
        if (activityClass != null) {
            intent.setClass(getActivity(), activityClass);
            startActivity(intent);
        } else {
            showShortToast("正在研发中。。。");
        }
    }
}
