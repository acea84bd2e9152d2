/*
 * Builds a home screen with a rotating banner and six image tiles, each of which opens an activity
 * through one shared onClick. initView finds the banner and tiles and gives the banner three
 * drawable ids. initEvent registers the tiles and the inherited ll_left. onResume and onPause
 * start and pause the banner. Two tiles lead to Warehouse2Activity and differ only by an "mstype"
 * extra. initView has to run before initEvent and onResume, which use the views it assigns.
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
import com.gallavik.hbvaccine.activity.EmptyBottleRecycleActivity;
import com.gallavik.hbvaccine.activity.FarmersInfoActivity;
import com.gallavik.hbvaccine.activity.NoticeInfosActivity;
import com.gallavik.hbvaccine.activity.VillageAndBelowToDoActivity;
import com.gallavik.hbvaccine.activity.Warehouse2Activity;
import com.gallavik.hbvaccine.widget.ImageCycleView;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener {

    private ImageCycleView viewPagerShouYe;

    /**
     * These are drawable resource ids, not addresses; displayImage hands each one to
     * setImageResource.
     */
    private int[] imageUrls = {R.drawable.banner_01, R.drawable.banner_02, R.drawable.banner_03};
    private ImageView image_tzgg;
    private ImageView image_yhgl;
    private ImageView image_dbsx;
    private ImageView image_mydj;
    private ImageView image_ymgl;
    private ImageView image_kphs;
    private LinearLayout ll_notice;
    private TextView tv_notice;
    private Class activityClass;
    private Map<String, String> map;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_shouye, container, false);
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
        // The listener given here is what the banner calls to draw each resource id.
        viewPagerShouYe.setImageResources(imageUrls, mAdCycleViewListener);
        image_tzgg = (ImageView) getView().findViewById(R.id.image_tzgg);
        image_dbsx = (ImageView) getView().findViewById(R.id.image_dbsx);
        image_yhgl = (ImageView) getView().findViewById(R.id.image_yhgl);
        image_mydj = (ImageView) getView().findViewById(R.id.image_mydj);
        image_ymgl = (ImageView) getView().findViewById(R.id.image_ymgl);
        image_kphs = (ImageView) getView().findViewById(R.id.image_kphs);
        ll_notice = (LinearLayout) getView().findViewById(R.id.ll_notice);
        tv_notice = (TextView) getView().findViewById(R.id.tv_notice);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        image_tzgg.setOnClickListener(this);
        image_dbsx.setOnClickListener(this);
        image_yhgl.setOnClickListener(this);
        image_mydj.setOnClickListener(this);
        image_ymgl.setOnClickListener(this);
        image_kphs.setOnClickListener(this);
        ll_left.setOnClickListener(this);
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

        // Repeats the onPause call so the banner is left stopped when the fragment is destroyed.
        viewPagerShouYe.pushImageCycle();//暂停轮播
    }

    /**
     * activityClass is cleared on every click, so an id with no case, such as ll_left, shows the
     * toast instead of the screen chosen by the previous tap.
     */
    @Override
    public void onClick(View v) {
        // The Intent exists before the switch so the image_mydj case can put its extra on it;
        // setClass later only sets the target.
        Intent intent = new Intent();
        activityClass = null;
        switch (v.getId()) {

            case R.id.image_tzgg:
                activityClass = NoticeInfosActivity.class;
                break;
            case R.id.image_dbsx:
                activityClass = VillageAndBelowToDoActivity.class;
                break;
            case R.id.image_kphs:
                activityClass = EmptyBottleRecycleActivity.class;
                break;
            // Opens the same screen as image_ymgl but adds the int extra "mstype" = 1. image_ymgl
            // sends no extra, so the receiver can tell the two tiles apart by that key.
            case R.id.image_mydj:
                activityClass = Warehouse2Activity.class;
                intent.putExtra("mstype", 1);
                break;
            case R.id.image_ymgl:
                activityClass = Warehouse2Activity.class;
                break;
            // image_yhgl is the only tile here that opens FarmersInfoActivity.
            case R.id.image_yhgl:
                activityClass = FarmersInfoActivity.class;
                break;
            default:
                break;
        }
        // Null means the id matched none of the six tile cases.
        if (activityClass != null) {
            intent.setClass(getActivity(), activityClass);
            startActivity(intent);
        } else {
            showShortToast("正在研发中。。。");
        }
    }
}
