/*
 * Hosts the two-tab home screen. On creation it picks a home fragment and a personal fragment from
 * the user degree saved at login, registers push under the user id and sets the analytics
 * scenario. initFragment and addFragment place the pair in mList and add the home fragment to
 * v_group. Tab taps and the back key go through OnFragmentChange, which shows the chosen fragment
 * and hides the other. initData reads the local version and queries the update URL, and MyCallBack
 * opens MyUpdateDialog when the server reports a higher version code. position tracks the visible
 * tab and decides what the back key does.
 */
package com.gallavik.hbvaccine.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavik.baselibrary.tools.JSONTool;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.fragment.CityFragment;
import com.gallavik.hbvaccine.fragment.CountyFragment;
import com.gallavik.hbvaccine.fragment.FangyiyuanFragment;
import com.gallavik.hbvaccine.fragment.ProvinceFragment;
import com.gallavik.hbvaccine.fragment.SelfFragment;
import com.gallavik.hbvaccine.fragment.SelfImmuneFragment;
import com.gallavik.hbvaccine.fragment.VillageAboveSelfFragment;
import com.gallavik.hbvaccine.fragment.VillageFragment;
import com.gallavik.hbvaccine.update.AppVersion;
import com.gallavik.hbvaccine.update.MVersionInfo;
import com.gallavik.hbvaccine.update.MyUpdateDialog;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 主页
 *
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The two tab buttons. Their click listeners are attached only in addFragment, so they do
     * nothing when no degree matches.
     */
    private LinearLayout ll1, ll5;

    private FragmentManager fm;
    /**
     * Replaced with a fresh transaction in OnFragmentChange each time, because a committed
     * transaction cannot be committed again.
     */
    private FragmentTransaction ft;
    /**
     * Index of the visible tab: 0 is home, 1 is the personal tab. It matches the order of mList
     * and is read by dispatchKeyEvent.
     */
    private int position = 0;
    private List<Fragment> mList;

    private Fragment homeFragment, mySelfFragment;
    private TextView tv1, tv5;
    private ImageView iv1, iv5;
    private int get_stype = 0;
    private long mExitTime;
    private String locationVName;
    private int locationVC;
    /**
     * Static reference to the most recently created MainActivity, set in initView.
     */
    public static MainActivity instance;
    public static final int REQUEST_CODE_ASK_CALL_PHONE = 123;

    @Override
    protected void initView() {
        super.initView();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_main);
        instance = this;
        initFragment();
        //注册信鸽推送
        Context context = getApplicationContext();
        // Registers push under the same user id getter that list requests send as a_id.
        XGPushManager.registerPush(context, MyApplication.getInstance().getUserId_2());
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the intent that first created the
        // activity rather than this newer one.
        this.setIntent(intent);
    }

    @Override
    protected void initData() {
        super.initData();
        //版本更新
        locationVC = AppVersion.getVersionCode(this);
        locationVName = AppVersion.getVersionName(this);
        updateVesion();
    }

    private void updateVesion() {

        dialogFlag = 3;
        // Builds a local map with the fixed pair "id" = "2" instead of reusing the shared map
        // field.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("id", "2");
        getServer(MyConstant.UPDATE_URL, map, false, new MyCallBack());
    }

    private void initFragment() {

        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();

        ll1 = (LinearLayout) findViewById(R.id.ll1);
        ll5 = (LinearLayout) findViewById(R.id.ll5);
        iv1 = (ImageView) findViewById(R.id.iv1);
        iv5 = (ImageView) findViewById(R.id.iv5);
        tv1 = (TextView) findViewById(R.id.tv1);
        tv5 = (TextView) findViewById(R.id.tv5);


        mList = new ArrayList<Fragment>();
        // Picks the fragment pair by degree: "5" province, "4" city, "3" county and "2" village,
        // each with VillageAboveSelfFragment. "1" and "6" get their own home fragments with
        // SelfFragment. "0" or any unmatched value leaves mList empty and adds no fragment.
        String userDegree = MyApplication.getInstance().getUserDegree();
        if (!userDegree.isEmpty() && userDegree.equals("5")) {  //省级
            homeFragment = new ProvinceFragment();
            mySelfFragment = new VillageAboveSelfFragment();
            addFragment();
        } else if (!userDegree.isEmpty() && userDegree.equals("4")){  //市级
            homeFragment = new CityFragment();
            mySelfFragment = new VillageAboveSelfFragment();
            addFragment();
        }else if (!userDegree.isEmpty() && userDegree.equals("3")){  //区级
            homeFragment = new CountyFragment();
            mySelfFragment = new VillageAboveSelfFragment();
            addFragment();
        }else if (!userDegree.isEmpty() && userDegree.equals("2")){  //村级
            homeFragment = new VillageFragment();
            mySelfFragment = new VillageAboveSelfFragment();
            addFragment();
        }else if (!userDegree.isEmpty() && userDegree.equals("1")){  //防疫员
            homeFragment = new FangyiyuanFragment();
            mySelfFragment = new SelfFragment();
            addFragment();
        }else if (!userDegree.isEmpty() && userDegree.equals("6")){  //养殖户
            homeFragment = new SelfImmuneFragment();
            mySelfFragment = new SelfFragment();
            addFragment();
        } else if (!userDegree.isEmpty() && userDegree.equals("0")){  //普通用户
        }
    }

    /**
     * Requires homeFragment and mySelfFragment to be set first. Both go into mList in tab order,
     * but only the home fragment is added to the container now; the personal one is added the
     * first time OnFragmentChange shows it.
     */
    private void addFragment() {
        mList.add(homeFragment);
        mList.add(mySelfFragment);

        //设置默认首页
        ft.add(R.id.v_group, homeFragment).commitAllowingStateLoss();

        ll1.setOnClickListener(this);
        ll5.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 首页
            case R.id.ll1:
                position = 0;
                iv1.setImageResource(R.drawable.main_1_yes);
                iv5.setImageResource(R.drawable.main_2_no);
                tv1.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.tv_yellow));
                tv5.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                OnFragmentChange(position);
                break;
            case R.id.ll5:
                position = 1;
                iv1.setImageResource(R.drawable.main_1_no);
                iv5.setImageResource(R.drawable.main_2_yes);
                tv1.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                tv5.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.tv_yellow));
                OnFragmentChange(position);
                break;
        }
    }

    /**
     * Example: with positions 1, the first call adds the personal fragment (not yet added), shows
     * it and hides home. Later calls only show and hide, so both fragments keep their state.
     */
    private void OnFragmentChange(int positions) {
        ft = fm.beginTransaction();
        for (int i = 0; i < mList.size(); i++) {
            if (positions == i) {
                if (!mList.get(i).isAdded()) {
                    ft.add(R.id.v_group, mList.get(i));
                }
                ft.show(mList.get(i));
            } else {
                ft.hide(mList.get(i));
            }
        }

        ft.commitAllowingStateLoss();
    }

    //按两次退出程序
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = false;
        // Uses the same two-second double-press rule as login, but only on the home tab.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            switch (position) {
                case 0:
                    if ((System.currentTimeMillis() - mExitTime) > 2000) {
                        showShortToast("再按一次退出程序");
                        mExitTime = System.currentTimeMillis();
                    } else {
                        // Notifies analytics before the process is killed.
                        MobclickAgent.onKillProcess(this);
                        int pid = android.os.Process.myPid();
                        if (pid != 0) {
                            android.os.Process.killProcess(pid);
                        }
                    }
                    break;
                // On the personal tab, back returns to the home tab instead of exiting. It resets
                // the icons and colours exactly as an ll1 tap does.
                case 1:

                    iv1.setImageResource(R.drawable.main_1_yes);
                    iv5.setImageResource(R.drawable.main_2_no);
                    tv1.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.tv_yellow));
                    tv5.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.white));
                    OnFragmentChange(0);
                    position = 0;
                    break;

            }
            // Back is consumed in every case here, so the activity is never finished by the
            // default handler.
            handled = true;
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }

    /*
   * 版本更新回调
   */
    private class MyCallBack extends BaseCallBack {

        @Override
        public void onResponse(String response) {
            System.out.println("====" + response);
            // An empty or null reply is ignored and no dialog appears.
            if (response == null || "".equals(response)) {
            } else {
                JSONObject object = JSONTool.parseFromJson(response);
                String stat = JSONTool.getJsonString(object, "upstat");
                // Only an "upstat" value of "1" goes on to the version comparison.
                if (stat != null && "1".equals(stat)) {
                    int versionCode = JSONTool.getJsonInt(object, "bbh");
                    // Example: a server bbh of 12 against a local code of 11 opens the dialog; 11
                    // or lower does nothing.
                    if (versionCode > locationVC) {
                        MVersionInfo info = new MVersionInfo();
                        info.setNewVCode(versionCode);
                        info.setLocalVCode(locationVC);
                        info.setNewVName(JSONTool.getJsonString(object, "bbmc"));
                        info.setVersionContent(JSONTool.getJsonString(object, "gxnr"));
                        info.setVersionUrl(JSONTool.getJsonString(object, "xzdz"));
                        info.setLocalVName(locationVName);
                        new MyUpdateDialog(MainActivity.this).showDialog(info);
                    }
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume so analytics sees matching pause and resume calls.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

  /**
   * Sends "c.xqMianYiList.list" for page pageNum with a fixed page size of 3000 and an empty
   * farmerName, using the shared map and no callback of its own.
   */
  private void getData() {
      dialogFlag = 1;
      map.clear();
      map.put("api_method", "c.xqMianYiList.list");
      map.put("farmerName", "");  //搜索内容
      map.put("pn", pageNum + "");
      map.put("ps", 3000 + ""); //每页数量
      getServer(MyConstant.VR_HOME_IP, map, true,null);
  }

}
