/*
 * Settings screen that shows the installed version name, checks the server for a newer version
 * when that text is tapped, opens help, toggles an extra panel and logs out. The version check
 * sends id "2" to UPDATE_URL; MyCallBack forwards any non-empty reply to processSuccessResult,
 * which opens MyUpdateDialog only when the server flags an update and its version code is higher
 * than the local one. sear_stype tracks whether ll_setting_sear is visible, and the back key uses
 * it to close the panel before closing the screen.
 */
package com.gallavik.hbvaccine.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavik.baselibrary.tools.JSONTool;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.update.AppVersion;
import com.gallavik.hbvaccine.update.MVersionInfo;
import com.gallavik.hbvaccine.update.MyUpdateDialog;

import java.util.HashMap;

import org.json.JSONObject;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_help;
	private TextView tv_selfcenter_version_num;
	private TextView tv_selfcenter_exit;
	private TextView tv_sear;
	private LinearLayout ll_setting_sear;

	/**
	 * Local version code and name, read once in initData and compared with the server's values.
	 */
	private int locationVC;
	private String locationVName;
	/**
	 * 1 while ll_setting_sear is shown, 0 otherwise; onClick and dispatchKeyEvent keep it in step
	 * with the view's visibility.
	 */
	private int sear_stype = 0;

	@Override
	protected void initTitle() {
		super.initTitle();
		tv_title.setText("设置");
		ll_left.setVisibility(View.VISIBLE);
		ll_left.setOnClickListener(this);
	}

	@Override
	protected void initView() {
		super.initView();

		setContentView(R.layout.activity_setting);

		initTitle();

		tv_help = (TextView) findViewById(R.id.tv_help);
		tv_selfcenter_version_num = (TextView) findViewById(R.id.tv_selfcenter_version_num);
		tv_selfcenter_exit = (TextView) findViewById(R.id.tv_selfcenter_exit);
		tv_sear = (TextView) findViewById(R.id.tv_sear);
		ll_setting_sear = (LinearLayout) findViewById(R.id.ll_setting_sear);
	}

	@Override
	protected void initData() {
		super.initData();
		locationVC = AppVersion.getVersionCode(SettingActivity.this);
		locationVName = AppVersion.getVersionName(SettingActivity.this);
		// A null version name leaves the layout's default text in place.
		if (locationVName != null) {
			tv_selfcenter_version_num.setText(locationVName);
		}
	}

	private void updateVesion() {
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("id", "2");
		// Uses its own callback so that an empty reply goes to processNoDataResult instead of
		// being parsed.
		getServer(
				MyConstant.UPDATE_URL,
				map, false, new MyCallBack());
	}

	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		JSONObject object = JSONTool.parseFromJson(res);
		String stat = JSONTool.getJsonString(object, "upstat");
		// Both tests must pass: upstat must be "1" and bbh must exceed locationVC; with a local
		// code of 5, a bbh of 5 still reports up to date while 6 opens the dialog.
		if (stat != null && "1".equals(stat)) {
			int versionCode = JSONTool.getJsonInt(object, "bbh");
			if (versionCode > locationVC) {
				// The dialog gets the local code and name as well as the new version's bbmc, gxnr
				// and xzdz values.
				MVersionInfo info = new MVersionInfo();
				info.setNewVCode(versionCode);
				info.setLocalVCode(locationVC);
				info.setNewVName(JSONTool.getJsonString(object, "bbmc"));
				info.setVersionContent(JSONTool.getJsonString(object, "gxnr"));
				info.setVersionUrl(JSONTool.getJsonString(object, "xzdz"));
				info.setLocalVName(locationVName);
				new MyUpdateDialog(SettingActivity.this).showDialog(info);

			} else {
				showShortToast("已是最新版本！");
			}
		} else {
			showShortToast("已是最新版本！");
		}
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		tv_help.setOnClickListener(this);
		tv_selfcenter_version_num.setOnClickListener(this);
		tv_selfcenter_exit.setOnClickListener(this);
		tv_sear.setOnClickListener(this);
		ll_setting_sear.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_selfcenter_version_num:
			updateVesion();
			break;
		case R.id.tv_help:
			startActivity(new Intent(SettingActivity.this, HelpActivity.class));
			break;
		case R.id.tv_sear:
			sear_stype = 1;
			ll_setting_sear.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_selfcenter_exit:
			exitClick();
			break;
		case R.id.ll_setting_sear:
			sear_stype = 0;
			ll_setting_sear.setVisibility(View.GONE);
			break;
		case R.id.ll_left:
			finish();
			break;
		}
	}

	/**
	 * 退出的方法
	 */
	private void exitClick() {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setMessage("确定要退出吗？");
		ad.setTitle("提示");
		ad.setPositiveButton("确认", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// All three resets run on the shared MyApplication instance before LoginActivity
				// starts, so the next login begins from cleared app-wide state.
				MyApplication.getInstance().clearAllSp();
				MyApplication.getInstance().clearAllActivity();
				MyApplication.getInstance().cun_list.clear();
				startActivity(new Intent(SettingActivity.this, LoginActivity.class));
				finish();
			}
		});
		ad.setNegativeButton("取消", null);
		ad.create().show();
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first down event of a back press is handled here and it is always consumed, so
		// the panel closes first and the screen finishes on a later press; every other key event
		// goes to default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
			if (sear_stype == 1) {
				sear_stype = 0;
				ll_setting_sear.setVisibility(View.GONE);
			} else {
				finish();
			}
			return true;
		} else {
			return super.dispatchKeyEvent(event);
		}
	}

	private class MyCallBack extends BaseCallBack {

		@Override
		public void onResponse(String response) {
			// A null or empty reply goes to processNoDataResult instead of reaching the JSON
			// parsing in processSuccessResult.
			if (response == null || "".equals(response)) {
				processNoDataResult();
			} else {
				processSuccessResult(response);
			}
		}

	}
}
