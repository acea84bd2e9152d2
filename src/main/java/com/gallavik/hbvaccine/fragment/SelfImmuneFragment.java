/*
 * Drives the home screen: a cycling banner of three bundled images, tiles that open other screens,
 * a badge that counts stored notifications, and two buttons that switch the app between online and
 * offline mode. The badge count comes from NotificationService. initData shows it once, and
 * MsgReceiver reads it again on each broadcast with the registered action. The mode is
 * MyApplication's isNet value; the toggle buttons change it and recolour the views, and the notice
 * tile checks it before opening. The banner cycles between onResume and onPause, and the receiver
 * registered in initData is removed in onDestroy.
 */
package com.gallavik.hbvaccine.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.activity.EarTagManageActivity2;
import com.gallavik.hbvaccine.activity.FarmerTongJiActivity;
import com.gallavik.hbvaccine.activity.NoticeInfosActivity;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.common.NotificationService;
import com.gallavik.hbvaccine.widget.BadgeView;
import com.gallavik.hbvaccine.widget.ImageCycleView;

import java.util.HashMap;
import java.util.Map;

public class SelfImmuneFragment extends BaseFragment implements View.OnClickListener {
    private ImageCycleView viewPagerShouYe;
    private LinearLayout ll_tzgg, ll_mydj, ll_badge, ll_eartag, ll_notice;
    private BadgeView badge;
    /**
     * These are drawable resource ids, not URLs; displayImage receives each id and sets it
     * directly on the ImageView.
     */
    private int[] imageUrls = {R.drawable.banner_01,
            R.drawable.banner_02, R.drawable.banner_03};
    private NotificationService notificationService;
    /**
     * Last count read from NotificationService; the badge is shown only while it is non-zero.
     */
    private int allRecorders = 0;
    private TextView tv_notice, tv_net_ok, tv_net_no;
    private MsgReceiver updateListViewReceiver;
    private Map<String, String> map;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing container with attachToRoot false gives the root layout parameters from the
        // container, while leaving the attach to the fragment manager.
        return inflater.inflate(R.layout.fragment_self_immune, container, false);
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
        // The listener is a field initialised when the fragment is constructed, so it is already
        // set when initView runs.
        viewPagerShouYe.setImageResources(imageUrls, mAdCycleViewListener);
        ll_tzgg = (LinearLayout) getView().findViewById(R.id.ll_tzgg);
        ll_mydj = (LinearLayout) getView().findViewById(R.id.ll_mydj);
        ll_badge = (LinearLayout) getView().findViewById(R.id.ll_badge);
        ll_eartag = (LinearLayout) getView().findViewById(R.id.ll_eartag);
        ll_notice = (LinearLayout) getView().findViewById(R.id.ll_notice);
        tv_notice = (TextView) getView().findViewById(R.id.tv_notice);
        tv_net_ok = (TextView) getView().findViewById(R.id.tv_net_ok);
        tv_net_no = (TextView) getView().findViewById(R.id.tv_net_no);
        // The badge wraps ll_badge and must exist before initData, which may show it right away.
        badge = new BadgeView(getContext(), ll_badge);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        ll_tzgg.setOnClickListener(this);
        ll_mydj.setOnClickListener(this);
        ll_left.setOnClickListener(this);
        ll_eartag.setOnClickListener(this);
        // isNet == 1 stands for the offline mode
        tv_net_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This acts only while offline: it switches to online (0) and recolours; a tap
                // when already online does nothing.
                if (MyApplication.getInstance().getIsNet() == 1) {
                    MyApplication.getInstance().setIsNet(0);
                    setViewNet();
                }
            }
        });
        tv_net_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any value other than 1 counts as online here, so this switches to offline from 0
                // or from any other value.
                if (MyApplication.getInstance().getIsNet() != 1) {
                    MyApplication.getInstance().setIsNet(1);
                    setViewNonet();
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        map = new HashMap<>();
        updateListViewReceiver = new MsgReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Only broadcasts with this exact action reach MsgReceiver; it stays registered on the
        // host activity until onDestroy unregisters it.
        intentFilter.addAction("com.qq.xgdemo.activity.UPDATE_LISTVIEW");
        getActivity().registerReceiver(updateListViewReceiver, intentFilter);
        notificationService = NotificationService.getInstance(getActivity());
        allRecorders = notificationService.getCount();
        // With a count of zero the badge is left unchanged; only a non-zero count sets its text,
        // position and visibility.
        if (allRecorders != 0) {
            badge.setText("" + allRecorders);
            badge.setBadgePosition(2);
            badge.show();
        }

    }

    ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {

        @Override
        public void onImageClick(int info, int position, View imageView) {
        }

        @Override
        public void displayImage(int imageURL, ImageView imageView) {
            imageView.setImageResource(imageURL);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The banner cycles only while the fragment is resumed; onPause stops it through
        // pushImageCycle.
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
        // Stops the cycle again and unregisters the receiver to balance registerReceiver in
        // initData; unregistering a receiver that was never registered throws
        // IllegalArgumentException, so initData must have run before this.
        viewPagerShouYe.pushImageCycle();
        getActivity().unregisterReceiver(updateListViewReceiver);
    }

    @Override
    public void onClick(View v) {
        // The cases that call setClass share this one Intent; the ear-tag case builds its own.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.ll_mydj:
                intent.setClass(getActivity(), FarmerTongJiActivity.class);
                intent.putExtra("mstype", 1);
                startActivity(intent);
                break;
            case R.id.ll_tzgg:
                // The notice tile works only online. It first deletes every stored notification
                // and hides the badge, so the count is zero when the list opens; while offline a
                // tap does nothing.
                if (MyApplication.getInstance().getIsNet() != 1) {
                    NotificationService.getInstance(getActivity()).deleteAll();
                    badge.hide();
                    intent.setClass(getActivity(), NoticeInfosActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_eartag:
                startActivity(new Intent(getActivity(), EarTagManageActivity2.class));
                break;
        }
    }

    /**
     * It is an inner, non-static class, so it can update this fragment's badge and read
     * notificationService, which initData assigns just after registering it.
     */
    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The count is read again on each broadcast instead of being incremented, so the badge
            // matches the stored count at that moment; a count of zero hides it.
            allRecorders = notificationService.getCount();
            if (allRecorders != 0) {
                badge.setText(allRecorders + " ");
                badge.setBadgePosition(2);
                badge.show();
            } else {
                badge.hide();
            }
        }

    }

    /**
     * Offline look: the no-net button turns green, while the net button and the notice tile turn
     * grey, which matches onClick ignoring the notice tile while offline.
     */
    private void setViewNonet() {
        tv_net_ok.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tv_gray));
        tv_net_no.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_green));
        ll_tzgg.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tv_gray));
    }

    private void setViewNet() {
        // Online look, the inverse of setViewNonet; the notice tile gets back its own colour.
        tv_net_ok.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_green));
        tv_net_no.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tv_gray));
        ll_tzgg.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_tzgg));
    }
}
