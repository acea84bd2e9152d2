/*
 * A variant of SelfFragment's personal-centre screen with a different layout and entry set. It
 * shows the same profile labels from the MyApplication singleton, adds the app's version name read
 * from the package manager, and routes seven text entries through onClick by view id. initView
 * looks up the views and fills the version, initData fills the profile labels, and initEvent makes
 * this fragment the listener for each entry. The field named for the exit entry holds the settings
 * view, so a tap there opens SettingActivity.
 */
package com.gallavik.hbvaccine.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.activity.EarTagManageActivity;
import com.gallavik.hbvaccine.activity.EarTagSearchActivity;
import com.gallavik.hbvaccine.activity.FTongjiActivity;
import com.gallavik.hbvaccine.activity.LoginActivity;
import com.gallavik.hbvaccine.activity.SettingActivity;
import com.gallavik.hbvaccine.activity.VaccineGetActivity;
import com.gallavik.hbvaccine.activity.VaccineStockStatisticsActivity;
import com.gallavik.hbvaccine.application.MyApplication;

public class VillageAboveSelfFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_myallnu, tv_ear_manage, tv_vr_get,tv_statistics_analyze,tv_eartag;
    private ImageView iv_selfcenter_head;
    private TextView tv_selfcenter_username, tv_selfcenter_realname, tv_selfcenter_userrank, tv_selfcenter_phonenumber, tv_selfcenter_exit, tv_selfcenter_version_num;
    private String version;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // As in SelfFragment, a null root leaves the layout's root without layout parameters from
        // the container.
        return inflater.inflate(R.layout.fragment_village_above_selfcenter, null);
    }

    @Override
    protected void initView() {
        super.initView();
        iv_selfcenter_head = (ImageView) getView().findViewById(R.id.iv_selfcenter_head);
        tv_selfcenter_username = (TextView) getView().findViewById(R.id.tv_selfcenter_username);
        tv_selfcenter_realname = (TextView) getView().findViewById(R.id.tv_selfcenter_realname);
        tv_selfcenter_userrank = (TextView) getView().findViewById(R.id.tv_selfcenter_userrank);
        tv_selfcenter_phonenumber = (TextView) getView().findViewById(R.id.tv_selfcenter_phonenumber);
        // this layout has a settings entry in place of the exit entry
        tv_selfcenter_exit = (TextView) getView().findViewById(R.id.tv_setting);
        tv_selfcenter_version_num = (TextView) getView().findViewById(R.id.tv_selfcenter_version_num);
        tv_ear_manage = (TextView) getView().findViewById(R.id.tv_ear_manage);
        tv_vr_get = (TextView) getView().findViewById(R.id.tv_vr_get);
        tv_myallnu = (TextView) getView().findViewById(R.id.tv_myallnu);
        tv_statistics_analyze = (TextView) getView().findViewById(R.id.tv_statistics_analyze);
        tv_eartag = (TextView) getView().findViewById(R.id.tv_eartag);
        // getVersionName stores its result in the version field; if the package lookup throws, the
        // stack trace is printed and the label keeps the text from the layout.
        try {
            getVersionName();
            tv_selfcenter_version_num.setText(version);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Profile values are read once from the MyApplication singleton, so later changes there do
        // not show until initData runs again.
        tv_selfcenter_username.setText(MyApplication.getInstance().getNickName());
        tv_selfcenter_realname.setText(MyApplication.getInstance().getUserName());
        tv_selfcenter_userrank.setText(MyApplication.getInstance().getUserRoleName());
        tv_selfcenter_phonenumber.setText(MyApplication.getInstance().getUserPhone());

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // tv_selfcenter_exit holds the tv_setting view, so its taps reach onClick with the
        // tv_setting id.
        tv_selfcenter_exit.setOnClickListener(this);
        tv_myallnu.setOnClickListener(this);
        tv_ear_manage.setOnClickListener(this);
        tv_selfcenter_version_num.setOnClickListener(this);
        tv_vr_get.setOnClickListener(this);
        tv_statistics_analyze.setOnClickListener(this);
        tv_eartag.setOnClickListener(this);
    }

    /**
     * Confirming clears all stored preferences, closes the open screens and forgets the cached
     * villages, as SettingActivity does, then opens LoginActivity. It finishes the host
     * activity so Back cannot return here. The negative button only dismisses the dialog.
     */
    private void exitClick() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage("确定要退出吗？");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                MyApplication.getInstance().clearAllSp();
                MyApplication.getInstance().clearAllActivity();
                MyApplication.getInstance().cun_list.clear();
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
            }
        });
        builder.setNegativeButton("取消", null);
        builder.create().show();
    }

    /**
     * Same lookup as in SelfFragment: this app's own package with flags 0, with the result stored
     * in version and also returned.
     */
    private String getVersionName() throws Exception {
        // 获取packagemanager的实例
        PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo packInfo = packageManager.getPackageInfo(getActivity().getPackageName(),
                0);
        version = packInfo.versionName;
        return version;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_eartag:
                startActivity(new Intent(getActivity(), EarTagSearchActivity.class));
                break;
            case R.id.tv_selfcenter_version_num:
                // Shows a fixed toast; the version on the label is not compared with anything.
                showShortToast("已是最新版本！");
                break;
            case R.id.tv_myallnu:
                // Unlike SelfFragment, this entry opens the same screen for every user, with no
                // degree check.
                startActivity(new Intent(getActivity(), VaccineStockStatisticsActivity.class));
                break;
            case R.id.tv_ear_manage:
                startActivity(new Intent(getActivity(), EarTagManageActivity.class));
                break;
            case R.id.tv_vr_get:
                startActivity(new Intent(getActivity(), VaccineGetActivity.class));
                break;
            case R.id.tv_statistics_analyze:
                startActivity(new Intent(getActivity(), FTongjiActivity.class));
                break;
            case R.id.tv_setting:
                // This case is reached through the field named tv_selfcenter_exit, which is bound
                // to this view.
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
        }
    }
}
