/*
 * Builds the personal-centre screen: it shows the signed-in user's nickname, name, role and phone
 * from the MyApplication singleton, and turns eight text entries into actions. Setup runs in three
 * hooks: initView looks up the views, initData fills the profile labels and initEvent makes this
 * fragment the listener for every entry. initData and initEvent use the fields that initView sets,
 * so initView must run first. onClick then routes each tap by view id: most entries open another
 * activity, the exit entry asks for confirmation before ending the session, and one entry picks
 * its target screen by the user's degree value.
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
import com.gallavik.hbvaccine.activity.EmptyBottleRecycleCommitActivity;
import com.gallavik.hbvaccine.activity.HListViewActivity;
import com.gallavik.hbvaccine.activity.ImmuneRegisterLogActivity;
import com.gallavik.hbvaccine.activity.LoginActivity;
import com.gallavik.hbvaccine.activity.SettingActivity;
import com.gallavik.hbvaccine.activity.VaccineGetActivity;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.bean.FarmersInfos;

public class SelfFragment extends BaseFragment implements View.OnClickListener {
    private TextView tv_myallnu, tv_ear_manage, tv_vr_get,tv_empty_bottom_recycle,tv_help,tv_self_eartag;
    private ImageView iv_selfcenter_head;
    private TextView tv_selfcenter_username, tv_selfcenter_realname, tv_selfcenter_userrank, tv_selfcenter_phonenumber, tv_selfcenter_exit, tv_selfcenter_version_num;
    /**
     * Set only by getVersionName, which also returns the same value.
     */
    private String version;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A null root means the layout's root gets no layout parameters from the container, and
        // the view is not attached here; the fragment manager adds the returned view.
        return inflater.inflate(R.layout.fragment_selfcenter, null);
    }

    @Override
    protected void initView() {
        super.initView();
        // getView() returns the view made by onCreateView, so these lookups work only after that
        // view exists; before that getView() is null and each lookup throws.
        iv_selfcenter_head = (ImageView) getView().findViewById(R.id.iv_selfcenter_head);
        tv_selfcenter_username = (TextView) getView().findViewById(R.id.tv_selfcenter_username);
        tv_selfcenter_realname = (TextView) getView().findViewById(R.id.tv_selfcenter_realname);
        tv_selfcenter_userrank = (TextView) getView().findViewById(R.id.tv_selfcenter_userrank);
        tv_selfcenter_phonenumber = (TextView) getView().findViewById(R.id.tv_selfcenter_phonenumber);
        tv_selfcenter_exit = (TextView) getView().findViewById(R.id.tv_selfcenter_exit);
        tv_selfcenter_version_num = (TextView) getView().findViewById(R.id.tv_selfcenter_version_num);
        tv_ear_manage = (TextView) getView().findViewById(R.id.tv_ear_manage);
        tv_vr_get = (TextView) getView().findViewById(R.id.tv_vr_get);
        tv_myallnu = (TextView) getView().findViewById(R.id.tv_myallnu);
        tv_empty_bottom_recycle = (TextView) getView().findViewById(R.id.tv_empty_bottom_recycle);
        tv_help = (TextView) getView().findViewById(R.id.tv_help);
        tv_self_eartag = (TextView) getView().findViewById(R.id.tv_self_eartag);
    }

    @Override
    protected void initData() {
        super.initData();
        // Each value is read from the MyApplication singleton once, at this moment, so the labels
        // do not follow later changes there until initData runs again.
        tv_selfcenter_username.setText(MyApplication.getInstance().getNickName());
        tv_selfcenter_realname.setText(MyApplication.getInstance().getUserName());
        tv_selfcenter_userrank.setText(MyApplication.getInstance().getUserRoleName());
        tv_selfcenter_phonenumber.setText(MyApplication.getInstance().getUserPhone());

    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // All eight entries share this fragment as their listener, so onClick has to tell them
        // apart by view id; an id with no case in the switch does nothing.
        tv_selfcenter_exit.setOnClickListener(this);
        tv_myallnu.setOnClickListener(this);
        tv_ear_manage.setOnClickListener(this);
        tv_selfcenter_version_num.setOnClickListener(this);
        tv_vr_get.setOnClickListener(this);
        tv_empty_bottom_recycle.setOnClickListener(this);
        tv_help.setOnClickListener(this);
        tv_self_eartag.setOnClickListener(this);
    }

    /**
     * Confirming clears all stored preferences, closes the open screens and forgets the cached
     * villages, as SettingActivity does, then opens LoginActivity. It finishes the host
     * activity so Back cannot return here. The negative button has no listener and only dismisses
     * the dialog.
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
     * Asks the package manager for this app's own PackageInfo with flags 0, copies its versionName
     * into the version field and returns it; the broad throws clause covers the checked
     * PackageManager.NameNotFoundException.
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
            // Shows a fixed toast without reading any version data.
            case R.id.tv_selfcenter_version_num:
                showShortToast("已是最新版本！");
                break;
            case R.id.tv_help:
                // The help entry leads to the settings screen.
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.tv_selfcenter_exit:
                exitClick();
                break;
            case R.id.tv_myallnu:
                // Only the exact string "6" opens the register log for the user's own record; any
                // other degree, including an empty string, opens HListViewActivity with stype 1.
                String userDegree = MyApplication.getInstance().getUserDegree();
                if (!userDegree.isEmpty() && userDegree.equals("6")) {
                    Intent inte = new Intent(getActivity(), ImmuneRegisterLogActivity.class);
                    // farmerId and the id inside info both come from getUserId_2, and vaccineName
                    // and info's name both come from getUserName, so the target gets the signed-in
                    // user in two forms.
                    inte.putExtra("farmerId", MyApplication.getInstance().getUserId_2());
                    inte.putExtra("vaccineName", MyApplication.getInstance().getUserName());
                    FarmersInfos info = new FarmersInfos();
                    info.setId(MyApplication.getInstance().getUserId_2());
                    info.setName(MyApplication.getInstance().getUserName());
                    // putExtra accepts this object only because FarmersInfos is Serializable or
                    // Parcelable.
                    inte.putExtra("info", info);
                    startActivity(inte);
                } else {
                    startActivity(new Intent(getActivity(), HListViewActivity.class).putExtra("stype", 1));
                }
                break;
            case R.id.tv_ear_manage:
                startActivity(new Intent(getActivity(), EarTagManageActivity.class));
                break;
            case R.id.tv_vr_get:
                startActivity(new Intent(getActivity(), VaccineGetActivity.class));
                break;
            case R.id.tv_empty_bottom_recycle:
                startActivity(new Intent(getActivity(), EmptyBottleRecycleCommitActivity.class));
                break;
            case R.id.tv_self_eartag:
                startActivity(new Intent(getActivity(), EarTagSearchActivity.class));
                break;
        }
    }
}
