/*
 * Builds the province-level home screen: a rotating banner above six image tiles, each of which
 * opens an activity through the shared onClick. It inflates its own layout, fragment_province.
 * initView binds the views and gives the banner three drawable ids. initEvent registers the tiles
 * plus the inherited ll_left. onResume and onPause start and pause the banner. initView has to run
 * before initEvent and onResume because they use the views it assigns.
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
import com.gallavik.hbvaccine.activity.EarTagSearchActivity;
import com.gallavik.hbvaccine.activity.FYYLevelStatisticsAnalyze2Activity;
import com.gallavik.hbvaccine.activity.HListViewActivity;
import com.gallavik.hbvaccine.activity.ProvinceAndCityToDoActivity;
import com.gallavik.hbvaccine.activity.VaccineManageActivity;
import com.gallavik.hbvaccine.activity.VaccineStockStatisticsActivity;
import com.gallavik.hbvaccine.widget.ImageCycleView;

import java.util.HashMap;
import java.util.Map;

/**
 * 省级管理员首页
 */
public class ProvinceFragment extends BaseFragment implements View.OnClickListener {

    private ImageCycleView viewPagerShouYe;

    /**
     * These are drawable resource ids, not addresses; displayImage sets each one with
     * setImageResource.
     */
    private int[] imageUrls = {R.drawable.banner_01, R.drawable.banner_02, R.drawable.banner_03};
    private ImageView image_tzgg;
    private ImageView image_myxx;
    private ImageView image_tjfx;
    private ImageView image_ymkc;
    private ImageView iv_eartag;
    private ImageView iv_ym_manage;
    private LinearLayout ll_notice;
    private TextView tv_notice;
    private Class activityClass;
    private Map<String, String> map;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The tile ids looked up in initView have to exist in this layout; findViewById returns
        // null for any that are missing, and initEvent would then fail on them.
        return inflater.inflate(R.layout.fragment_province, container, false);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        tv_title.setText("湖北省动物疫病防控管理系统");
    }

    @Override
    protected void initView() {
        super.initView();
        initTitle();

        viewPagerShouYe = (ImageCycleView) getView().findViewById(R.id.viewPagerShouYe);
        // The listener passed here is what the banner calls to draw each resource id.
        viewPagerShouYe.setImageResources(imageUrls, mAdCycleViewListener);
        image_tzgg = (ImageView) getView().findViewById(R.id.image_tzgg);
        image_myxx = (ImageView) getView().findViewById(R.id.image_myxx);
        image_tjfx = (ImageView) getView().findViewById(R.id.image_tjfx);
        image_ymkc = (ImageView) getView().findViewById(R.id.image_ymkc);
        iv_eartag = (ImageView) getView().findViewById(R.id.iv_eartag); /** 耳标查询 **/
        iv_ym_manage = (ImageView) getView().findViewById(R.id.iv_ym_manage); /** 疫苗管理 **/
        ll_notice = (LinearLayout) getView().findViewById(R.id.ll_notice);
        tv_notice = (TextView) getView().findViewById(R.id.tv_notice);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        image_tzgg.setOnClickListener(this);
        image_myxx.setOnClickListener(this);
        image_tjfx.setOnClickListener(this);
        image_ymkc.setOnClickListener(this);
        ll_left.setOnClickListener(this);
        iv_eartag.setOnClickListener(this);
        // Every tile found in initView is registered here, and each has its own case in onClick.
        iv_ym_manage.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        map = new HashMap<>();
    }

    @Override
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);

    }

    /**
     * 自动更新图片列表
     */
    ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(int info, int position, View imageView) {
        }

        @Override
        public void displayImage(int imageURL, ImageView imageView) {
            imageView.setImageResource(imageURL);// 显示图片的代码
        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // The banner starts on every resume and is paused in onPause, so it only turns while the
        // fragment is resumed.
        viewPagerShouYe.startImageCycle();//开始轮播
    }

    @Override
    public void onPause() {
        super.onPause();

        viewPagerShouYe.pushImageCycle();//暂停轮播
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Makes the same pause call as onPause, so the banner is left stopped after destroy.
        viewPagerShouYe.pushImageCycle();//暂停轮播
    }

    /**
     * activityClass is cleared on every click, so an id with no case, such as ll_left, shows the
     * toast instead of the screen chosen by the previous tap.
     */
    @Override
    public void onClick(View v) {
        // The Intent is created before the switch so any case could attach extras; none of the
        // cases here adds one.
        Intent intent = new Intent();
        activityClass = null;
        // Each of the six tile ids maps to its own activity, and no two tiles share a target.
        switch (v.getId()) {
            case R.id.image_tzgg:
                activityClass = ProvinceAndCityToDoActivity.class;
                break;
            case R.id.image_myxx:
                activityClass = HListViewActivity.class;
                break;
            case R.id.image_tjfx:
                activityClass = FYYLevelStatisticsAnalyze2Activity.class;
                break;
            case R.id.image_ymkc:
                activityClass = VaccineStockStatisticsActivity.class;
                break;
            case R.id.iv_eartag:
                activityClass = EarTagSearchActivity.class;
                break;
            case R.id.iv_ym_manage:
                activityClass = VaccineManageActivity.class;
                break;
            default:
                break;
        }
        // Null means the tapped id matched none of the six tile cases.
        if (activityClass != null) {
            intent.setClass(getActivity(), activityClass);
            startActivity(intent);
        } else {
            showShortToast("正在研发中。。。");
        }
    }
}
