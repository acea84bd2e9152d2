/*
 * Home screen with a fixed title, a banner carousel of three local drawables and five tiles that
 * each open an activity. BaseFragment's onActivityCreated runs initView, which finds the title
 * bar, carousel and tiles; then initData; then initEvent, which registers this fragment as the
 * click listener. onResume calls startImageCycle, and onPause and onDestroy call pushImageCycle.
 * onClick maps the clicked view's id to an activity class and shows a toast when no class matches.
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
import com.gallavik.hbvaccine.activity.VaccineStockStatisticsActivity;
import com.gallavik.hbvaccine.widget.ImageCycleView;

import java.util.HashMap;
import java.util.Map;

/**
 * 湖北省动物疫病防控管理系统
 */

public class CityFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Found in initView and used in the lifecycle methods without a null check; this relies on
     * onActivityCreated running before onResume.
     */
    private ImageCycleView viewPagerShouYe;
    private Map<String, String> map;
    private TextView tv_notice;
    private LinearLayout ll_notice;
    private ImageView image_tzgg, image_myxx, image_tjfx, image_ymkc, iv_eartag;//ImageView图标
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
     * Reset to null at the start of every onClick, so a value left from an earlier click is never
     * launched.
     */
    private Class activityClass;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to the container; the lookups in this class and in initTitle
        // rely on the ids in fragment_city.
        return inflater.inflate(R.layout.fragment_city, container, false);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        tv_title.setText("湖北省动物疫病防控管理系统");
    }

    @Override
    protected void initView() {
        super.initView();
        // initTitle has to run here, before initEvent, because initEvent registers a listener on
        // ll_left, which initTitle sets.
        initTitle();
        /**
         * 初始化轮播图
         */
        viewPagerShouYe = (ImageCycleView) getView().findViewById(R.id.viewPagerShouYe);
        viewPagerShouYe.setImageResources(imageUrls, mAdCycleViewListener);
        image_tzgg = (ImageView) getView().findViewById(R.id.image_tzgg);
        image_myxx = (ImageView) getView().findViewById(R.id.image_myxx);
        image_tjfx = (ImageView) getView().findViewById(R.id.image_tjfx);
        image_ymkc = (ImageView) getView().findViewById(R.id.image_ymkc);
        iv_eartag = (ImageView) getView().findViewById(R.id.iv_eartag);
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
        // ll_left has no case in onClick, so tapping it shows the placeholder toast.
        ll_left.setOnClickListener(this);
        iv_eartag.setOnClickListener(this);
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
        // Each tile id picks the screen to open; any other id, such as ll_left's, leaves none. The
        // launch itself happens below.
        activityClass = null;
        switch (v.getId()) {
            case R.id.image_tzgg://通知公告
                activityClass = ProvinceAndCityToDoActivity.class;
                break;
            case R.id.image_myxx://我的消息
                activityClass = HListViewActivity.class;
                break;
            case R.id.image_tjfx://统计分析
                activityClass = FYYLevelStatisticsAnalyze2Activity.class;
                break;
            case R.id.image_ymkc://疫苗库存
                activityClass = VaccineStockStatisticsActivity.class;
                break;
            case R.id.iv_eartag://耳标查询
                activityClass = EarTagSearchActivity.class;
                break;
        }
        if (activityClass != null) {
            // The intent carries no extras; the target activity gets only the class.
            intent.setClass(getActivity(), activityClass);
            startActivity(intent);
        } else {
            showShortToast("正在研发中。。。");
        }
    }
}
