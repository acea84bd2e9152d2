/*
 * A base screen that other screens extend: it fixes portrait orientation, tints the status bar and
 * runs the initView, initData and initEvent hooks from onCreate. Requests go out through getServer
 * as OkHttp POSTs handled by BaseCallBack. Its onBefore, onResponse, onError and onAfter steps
 * read the shared dialogFlag to decide whether a progress dialog, a loading view or
 * pull-to-refresh feedback is shown and later cleared. A response counts as successful only when
 * its JSON "result" is "success" or "1"; subclasses receive it through processSuccessResult and
 * can override the failure and no-data handlers.
 */
package com.gallavik.hbvaccine.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.baselibrary.okhttp.OkHttpUtils;
import com.gallavik.baselibrary.okhttp.callback.StringCallback;
import com.gallavik.baselibrary.pulltorefresh.ILoadingLayout;
import com.gallavik.baselibrary.pulltorefresh.PullToRefreshBase;
import com.gallavik.baselibrary.pulltorefresh.PullToRefreshListView;
import com.gallavik.baselibrary.pulltorefresh.PullToRefreshScrollView;
import com.gallavik.baselibrary.tools.JSONTool;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.widget.SystemBarTintManager;
import com.squareup.okhttp.Request;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BaseActivity extends FragmentActivity {

	public HorizontalScrollView mTouchView;
	protected Button bt_reload;
	protected TextView tv_left;
	protected LinearLayout ll_right;
	protected TextView tv_title;
	protected TextView tv_right;
	protected TextView tv_show;
	protected ImageView iv_left;
	protected ImageView iv_right;
	protected ImageView iv_right1;
	protected RelativeLayout rl_title;
	protected LinearLayout ll_left;
	protected ILoadingLayout startLabels;
	protected ILoadingLayout endLabels;
	protected PullToRefreshListView mPullRefreshListView;
	protected PullToRefreshScrollView sv_baserefresh;
	public ProgressDialog progressDialog;// 网络通讯加载框
	protected Map<String, String> map;
	protected int pageNum =1;// 页码
	protected int pageSize =15;
	
	protected View loading;// 加载页面
	protected View empty;// 没有数据页面
	protected View noNetwork;// 无网络页面
	protected LinearLayout ll_all;
	/**
	 * Read by both BaseCallBack.onBefore and dealRequestResult; values 4 to 7 split the show and
	 * hide steps across different handlers, as traced at those methods.
	 */
	protected int dialogFlag = 1;// 请求数据的格式1进度框，2页面加载，3下拉,下载进度框
	protected String networkType = "get";// 请求数据时，选择性弹出加载框时的类型
	
	/**
	 * Holds this, set in onCreate, so onResponse can check whether this screen was destroyed or is
	 * finishing before it touches views.
	 */
	private BaseActivity mBaseActivity;// 当前Activity，为了处理任务在后台时画面跳转的情况
	private InputMethodManager manager;// 修复键盘bug
	protected final static int DATA_SUCCESS = 1;
	protected SystemBarTintManager tintManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		manager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		// 固定屏幕方向, 防止横屏后回退参数丢失
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// Set before any hook runs, so a request started from initData already sees a non-null
		// activity in onResponse.
		mBaseActivity = this;
		setStatusBar();

		MyApplication.getInstance().addAllActivity(this);
		// The hooks run inside super.onCreate, so a subclass that calls setContentView after
		// super.onCreate gets no views from findViewById within these hooks.
		initView();
		initData();
		initEvent();
	}

	protected void initView() {
	}

	/**
	 * A subclass that overrides this without calling super leaves the map field null.
	 */
	protected void initData() {
		map = new HashMap<String, String>();
	}

	protected void initEvent() {
	}

	protected void initLoading() {
		ll_all = (LinearLayout) findViewById(R.id.ll_all);
		loading = findViewById(R.id.v_loading);
		noNetwork = findViewById(R.id.v_no_network);
		bt_reload = (Button) findViewById(R.id.bt_reload);
	}

	/**
	 * Each non-null pull view gets both pull directions; if both are set, startLabels and
	 * endLabels end up pointing at the scroll view's proxies.
	 */
	protected void initList() {
		if (mPullRefreshListView != null) {
			mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			// 设置刷新数据时显示的文字提示
			startLabels = mPullRefreshListView.getLoadingLayoutProxy(true, false);
			startLabels.setPullLabel("下拉刷新");
			startLabels.setRefreshingLabel("正在加载...");
			startLabels.setReleaseLabel("释放刷新");
			endLabels = mPullRefreshListView.getLoadingLayoutProxy(false, true);
			endLabels.setPullLabel("加载更多");
			endLabels.setReleaseLabel("释放加载");
			endLabels.setRefreshingLabel("正在加载...");
		}
		if (sv_baserefresh != null) {
			sv_baserefresh.setMode(PullToRefreshBase.Mode.BOTH);// 上拉下拉
			
			// 设置刷新数据时显示的文字提示
			startLabels = sv_baserefresh.getLoadingLayoutProxy(true, false);
			startLabels.setPullLabel("下拉刷新");
			startLabels.setRefreshingLabel("正在加载...");
			startLabels.setReleaseLabel("释放刷新");
			endLabels = sv_baserefresh.getLoadingLayoutProxy(false, true);
			endLabels.setPullLabel("加载更多");
			endLabels.setReleaseLabel("释放加载");
			endLabels.setRefreshingLabel("正在加载...");
		}
	}

	// 这个方法必须放在setContentView下面
	protected void initTitle() {
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);
		ll_left = (LinearLayout) findViewById(R.id.ll_left);
		ll_right = (LinearLayout) findViewById(R.id.ll_right);
		iv_left = (ImageView) findViewById(R.id.iv_left);
		tv_left = (TextView) findViewById(R.id.tv_left);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_show = (TextView) findViewById(R.id.tv_show);
		tv_right = (TextView) findViewById(R.id.tv_right);
		iv_right = (ImageView) findViewById(R.id.iv_right);
		iv_right1 = (ImageView) findViewById(R.id.iv_right1);
	}

	/**
	 * 发送POST请求
	 */
	public void getServer(String url, Map<String, String> map , boolean isUser , BaseCallBack callback) {
		// 将用户输入的字段名和数值，放入map中
		if (map == null) {
			map = new HashMap<String, String>();
		}
		if (isUser) {
			String a_id = MyApplication.getInstance().getUserId_2();
			map.put("a_id", a_id);
		}
		if (callback == null) {
			callback = new BaseCallBack();
		}
		// A null callback was replaced above, so every request gets at least the default dialog,
		// loading and parse handling.
		OkHttpUtils.post().url(url).params(map).build().execute(callback);
	}

	/**
	 * 显示进度框
	 */
	@SuppressWarnings("deprecation")
	protected void showProgressDialog(String method) {
		// One dialog is reused until hideProgressDialog clears the field; the next call after that
		// builds a new one.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
		}
		progressDialog.setCanceledOnTouchOutside(false);
		if (!progressDialog.isShowing()) {
			// Only "get" and "upload" are mapped to string resources; any other text is shown as
			// the message itself.
			if (method.equals("get")) {
				method = getStringResource(R.string.get);
			} else if (method.equals("upload")) {
				method = getStringResource(R.string.upload);
			}
			progressDialog.setMessage(method);
			progressDialog.show();
		}
	}

	/**
	 * 隐藏进度框
	 */
	protected void hideProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog.cancel();
			// Clearing the reference makes the next showProgressDialog build a fresh dialog
			// instead of reusing a dismissed one.
			progressDialog = null;
		}
	}

	/**
	 * 输入为空提示
	 */
	protected void showToastNotNull(String name) {
		showShortToast(name + "不能为空!");
	}

	/**
	 * 显示Toast
	 */
	protected void showShortToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	/** 显示长Toast */
	protected void showLongToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * 获取资源文件中的String语句
	 */
	protected String getStringResource(Integer StringId) {
		return this.getResources().getString(StringId);
	}

	class BaseCallBack extends StringCallback {

		@Override
		public void onBefore(Request request) {
			super.onBefore(request);
			// Flags 3, 5 and 7 show nothing here. Flag 5 only hides a dialog in onAfter, and flag
			// 7 only hides the loading view there.
			if (dialogFlag == 1 || dialogFlag == 4) {
				showProgressDialog(networkType);
			} else if (dialogFlag == 2 || dialogFlag == 6) {
				setViewStatus(loading, 1);
				// During page loading the content and the no-network view are hidden, so only the
				// loading view is visible.
				setViewStatus(ll_all, 2);
				setViewStatus(noNetwork, 2);
			}
		}

		@Override
		public void onError(Request request, Exception e) {
			processFailResult();
		}

		@Override
		public void onResponse(String response) {
			// isDestroyed needs API 17, so below that the response is processed without the
			// lifecycle check.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				// 如果用户切换画面，activity有可能已经不存在请求依旧在执行则会出错，此处做处理
				if (mBaseActivity == null || mBaseActivity.isDestroyed() || mBaseActivity.isFinishing()) {
					return;
				}
			}
			successResult(response);
		}

		@Override
		public void onAfter() {
			super.onAfter();
			dealRequestResult();
		}
	}

	/**
	 * 处理请求的结果
	 */
	private void successResult(String response) {
		// The content container is shown before the body is checked, so it is visible even when
		// the body is empty or reports an error.
		setViewStatus(ll_all, 1);
		// 防止返回的数据为空
		if (response == null || "".equals(response)) {
			processNoDataResult();
			return;
		}
		JSONObject data = JSONTool.parseFromJson(response);
		String result = JSONTool.getJsonString(data, "result");
		// With no "result" key the response is treated as an error: the server's "msg" is shown if
		// present, else a generic error string.
		if (result == null) {
			String msg = JSONTool.getJsonString(data, "msg");
			if (msg == null || msg.equals("")) {
				showShortToast(getStringResource(R.string.getDataError));
			} else {
				// 后台返回错误信息提示用户
				showShortToast(msg);
			}
			return;
		}
		// Example: {"result":"1"} reaches processSuccessResult with the raw text, while
		// {"result":"0","msg":"x"} only shows the toast "x".
		if (result.equals("success") || result.equals("1")) {
			processSuccessResult(response);
		} else {
			String msg = JSONTool.getJsonString(data, "msg");
			if (msg == null || msg.equals("")) {
				showShortToast(getStringResource(R.string.getDataError));
			} else {
				// 后台返回错误信息提示用户
				showShortToast(msg);
			}
		}
	}

	/**
	 * 处理请求结束后的情况
	 */
	private void dealRequestResult() {
		// For flag 4 nothing is hidden here. Its dialog is hidden only by processFailResult or
		// processNoDataResult, so after a successful response the subclass must hide it.
		if (dialogFlag == 1 || dialogFlag == 5) {
			hideProgressDialog();
		} else if (dialogFlag == 2 || dialogFlag == 7) {
			setViewStatus(loading, 2);
		} else if (dialogFlag == 3) {
			// Both refresh views are completed when present, matching initList, which sets up
			// either one.
			if (mPullRefreshListView != null) {
				mPullRefreshListView.onRefreshComplete();
			}
			if (sv_baserefresh != null) {
				sv_baserefresh.onRefreshComplete();
			}
		}
	}

	/**
	 * 请求失败之后处理
	 */
	protected void processFailResult() {
		// These flag checks pair with onBefore: flag 4 opened a dialog and flag 6 showed the
		// loading view, and dealRequestResult clears neither.
		if (dialogFlag == 4) {
			hideProgressDialog();
		}
		if (dialogFlag == 6) {
			setViewStatus(loading, 2);
		}
		showShortToast("网络连接错误");
	}

	/**
	 * 请求数据为空之后的处理
	 */
	protected void processNoDataResult() {
		if (dialogFlag == 4) {
			hideProgressDialog();
		}
		if (dialogFlag == 6) {
			setViewStatus(loading, 2);
		}
		showShortToast(getStringResource(R.string.httpNoData));
	}

	/**
	 * 请求数据为成功之后的处理
	 */
	protected void processSuccessResult(String response) {
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog from staying attached to the window of an activity that
		// is being destroyed.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog.cancel();
			progressDialog = null;
		}
		super.onDestroy();
	}

	/**
	 * v是需要改变的控件，status为1是显示，status为2是隐藏
	 */
	protected void setViewStatus(View v, int status) {
		// A null view is ignored, and any status other than 1 or 2 leaves the visibility
		// unchanged.
		if (v != null)
			if (status == 1) {
				v.setVisibility(View.VISIBLE);
			} else if (status == 2) {
				v.setVisibility(View.GONE);
			}
	}

	/**
	 * 自定义背景色
	 */
	public void setStatusBar() {
		// 4.4及以上版本开启
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
		}
		tintManager = new SystemBarTintManager(this);
		// enable status bar tint
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.bg_title);
		// This call follows the resource tint above and sets the bar colour directly.
		tintManager.setStatusBarTintColor(Color.parseColor("#197FEE"));
	}

	/**
	 * 为active提供改变状态栏背景色的方法
	 */
	public void changeStatusBar() {
		// Depends on tintManager, which setStatusBar creates during onCreate, so calling this
		// earlier fails.
		tintManager.setStatusBarTintResource(R.color.transparent_white_50);
	}

	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// OR adds only the translucent flag and AND with its complement clears only that flag,
			// so the other window flags are kept.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@SuppressLint("NewApi")
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
	}

	protected void hideKeyboard() {
		int softInputMode = getWindow().getAttributes().softInputMode;
		// Skips the call when the window's input state is already hidden, or when no view has
		// focus to supply a window token.
		if (softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && getCurrentFocus() != null) {
			manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	@Override
	public void onBackPressed() {
		// The keyboard is hidden before the default back handling finishes the activity and
		// removes the focused view.
		hideKeyboard();
		super.onBackPressed();
	}
}
