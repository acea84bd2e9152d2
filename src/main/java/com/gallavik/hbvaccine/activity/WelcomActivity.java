/*
 * Splash screen that waits three seconds and then opens the main screen or the login screen. Opens
 * coming from a tapped push notification finish at once without showing it. Otherwise the layout
 * is shown and a message is sent to the handler. The handler picks MainActivity when a user id is
 * stored and the "checked" preference is true, and LoginActivity otherwise, then starts it after
 * the delay and finishes.
 */
package com.gallavik.hbvaccine.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.application.MyApplication;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;

/**
 * 欢迎页
 *
 */
public class WelcomActivity extends Activity {

	private static final String TAG = "WelcomActivity";

	private boolean isFirst;

	// 睡眠的时间
	private static final int sleepTime = 3000;
	private SharedPreferences sp;
	/**
	 * Only message the handler reacts to.
	 */
	protected static final int DATA_SUCCESS = 1;
	private Intent intent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// 点击通知栏消息时的处理
		XGPushClickedResult click = XGPushManager.onActivityStarted(this);
		// A non-null result means the screen was opened from a notification click.
		if (click != null) {// 判断是否来自信鸽的打开方式
			finish();
		} else {
			setContentView(R.layout.activity_welcome);

			sp = getSharedPreferences("HbVaccine", MODE_PRIVATE);

			// Sent once to the main-thread handler, which makes the routing decision after
			// onCreate returns.
			handler.sendEmptyMessage(DATA_SUCCESS);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// 创建Handler对象
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DATA_SUCCESS:
				// Defaults to false, so with no stored value the target screen is chosen.
				isFirst = sp.getBoolean("isFirst", false);
				if (!isFirst) {
					// Both a non-empty stored user id and the "checked" preference are needed to
					// skip the login screen.
					if (MyApplication.getInstance().getUserId_2() != null
							&& !MyApplication.getInstance().getUserId_2().equals("")
							&& sp.getBoolean("checked", false)) {
						// 进入下一个Activity
						intent = new Intent(WelcomActivity.this, MainActivity.class);
					} else {
						intent = new Intent(WelcomActivity.this, LoginActivity.class);
					}
				}

				// 在预定时间后于主线程执行run函数里的逻辑
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// 启动下一个Activity
						startActivity(intent);
						// 关闭当前Activity
						finish();
					}
				}, sleepTime);

				break;

			default:
				break;
			}
		}
	};

}
