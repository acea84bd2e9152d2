/*
 * Shows a cycling banner of three bundled drawables and six image buttons, each of which opens a
 * different activity. initView finds the carousel and buttons in the inflated layout, and
 * initEvent then routes their clicks, plus ll_left's, to onClick. onClick stores the chosen target
 * in the shared activityClass field and then either launches it or shows a toast. onResume starts
 * the banner cycle, and onPause and onDestroy call pushImageCycle.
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
import com.gallavik.hbvaccine.activity.FYYLevelStatisticsAnalyze2Activity;
import com.gallavik.hbvaccine.activity.HListViewActivity;
import com.gallavik.hbvaccine.activity.VaccineManageActivity;
import com.gallavik.hbvaccine.activity.VillageAboveEarTagManageActivity;
import com.gallavik.hbvaccine.activity.VillageAndBelowToDoActivity;
import com.gallavik.hbvaccine.activity.VillageEmptyBottomRecycleActivity;
import com.gallavik.hbvaccine.widget.ImageCycleView;

import java.util.HashMap;
import java.util.Map;

public class VillageFragment extends BaseFragment implements View.OnClickListener {

    /**
     *
     *需要显示的ImageCycleView
     */
    private ImageCycleView viewPagerShouYe;

    /**
     * Drawable resource ids for the banner, handed to the carousel in initView; displayImage
     * treats each int it receives as such an id.
     */
    private int[] imageUrls = {
            R.drawable.banner_01,
            R.drawable.banner_02,
            R.drawable.banner_03
    };

    /**
     * onImageClick is left empty, so tapping a banner image does nothing.
     */
    ImageCycleView.ImageCycleViewListener mAdCycleViewListener = new ImageCycleView.ImageCycleViewListener() {


        @Override
        public void onImageClick(int info, int position, View imageView) {
        }

        @Override
        public void displayImage(int imageURL, ImageView imageView) {
            imageView.setImageResource(imageURL);

        }
    };

    private ImageView image_tzgg,image_dbsx,image_myxx,image_ckxx,image_kphs,image_tjfx;


    private Map<String,String> map;


    //通知公告
    private LinearLayout ll_notice;
    private TextView tv_notice;

    /**
     * Target activity picked by the current onClick call and read only later in that same call.
     */
    private Class activityClass;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to container
        // itself; getView() later returns this root.
        return inflater.inflate(R.layout.fragment_village,container,false);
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

        // getView() is the root inflated in onCreateView, so these lookups need that view to exist
        // already.
        viewPagerShouYe = (ImageCycleView) getView().findViewById(R.id.viewPagerShouYe);
        viewPagerShouYe.setImageResources(imageUrls,mAdCycleViewListener);

        image_tzgg = (ImageView)getView().findViewById(R.id.image_tzgg);
        image_dbsx = (ImageView)getView().findViewById(R.id.image_dbsx);
        image_myxx = (ImageView)getView().findViewById(R.id.image_myxx);
        image_ckxx = (ImageView)getView().findViewById(R.id.image_ckxx);
        image_kphs = (ImageView)getView().findViewById(R.id.image_kphs);
        image_tjfx = (ImageView)getView().findViewById(R.id.image_tjfx);

        ll_notice = (LinearLayout)getView().findViewById(R.id.ll_notice);
        tv_notice = (TextView)getView().findViewById(R.id.tv_notice);

    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // Needs initView to have run first, since a still-null button field here would throw
        // NullPointerException.
        image_tzgg.setOnClickListener(this);
        image_dbsx.setOnClickListener(this);
        image_myxx.setOnClickListener(this);
        image_ckxx.setOnClickListener(this);
        image_kphs.setOnClickListener(this);
        image_tjfx.setOnClickListener(this);

        // ll_left is inherited from BaseFragment; unless its id matches a case in onClick, its
        // click reaches default and shows the toast.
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

    @Override
    public void onResume() {
        super.onResume();
        // Requires initView to have set viewPagerShouYe, or this throws NullPointerException.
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

        // The intent is created before the switch so a case can add extras, as image_myxx does
        // with stype 1.
        Intent intent = new Intent();
        // a view without its own target must not reopen the previously chosen page
        activityClass = null;

        // Maps the clicked view's id to one target class; an id with no case leaves activityClass
        // null.
        switch (v.getId()) {

            case R.id.image_tzgg:

                activityClass = VillageAndBelowToDoActivity.class;

                break;

            case R.id.image_myxx:

                activityClass = HListViewActivity.class;
                intent.putExtra("stype",1);
                break;

            //统计分析
            case R.id.image_tjfx:

                activityClass = FYYLevelStatisticsAnalyze2Activity.class;

                break;

            //待办事项
            case R.id.image_dbsx:
                activityClass = VillageAboveEarTagManageActivity.class;
                break;
            //仓库信息
            case R.id.image_ckxx:
                activityClass = VaccineManageActivity.class;
                break;
            //空瓶回收
            case R.id.image_kphs:
                activityClass = VillageEmptyBottomRecycleActivity.class;

                break;
            default:
                break;
        }
        // Only a click that chose a class starts an activity, carrying any extras added above;
        // otherwise nothing opens and a short toast appears.
        if(activityClass != null) {
            intent.setClass(getActivity(), activityClass);
            startActivity(intent);
        } else {
            showShortToast("正在研发中。。。");
        }

    }
}
