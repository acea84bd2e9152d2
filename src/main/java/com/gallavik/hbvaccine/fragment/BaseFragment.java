/*
 * Shared base for the app's fragments that wires up views, sends form posts and keeps the screen's
 * loading state in step with each request. onActivityCreated fetches the input method service,
 * then runs initView, initData and initEvent in that order; subclasses override these hooks.
 * getServer posts form fields and files through OkHttpUtils with a BaseCallBack. The callback
 * reads dialogFlag to open and close a dialog, loading view or pull-to-refresh, and routes each
 * reply to processSuccessResult, processNoDataResult or processFailResult. View fields stay null
 * until a subclass calls initTitle, initLoading or sets the refresh views, and setViewStatus skips
 * null views.
 */
package com.gallavik.hbvaccine.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallavik.baselibrary.okhttp.OkHttpUtils;
import com.gallavik.baselibrary.okhttp.builder.PostFormBuilder;
import com.gallavik.baselibrary.okhttp.callback.StringCallback;
import com.gallavik.baselibrary.pulltorefresh.ILoadingLayout;
import com.gallavik.baselibrary.pulltorefresh.PullToRefreshBase;
import com.gallavik.baselibrary.pulltorefresh.PullToRefreshListView;
import com.gallavik.baselibrary.pulltorefresh.PullToRefreshScrollView;
import com.gallavik.baselibrary.tools.JSONTool;
import com.gallavik.baselibrary.view.BaseToast;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.application.MyApplication;
import com.squareup.okhttp.Request;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fragment基类
 */

public class BaseFragment extends Fragment {
    /**
     * loading, ll_all, noNetwork and bt_reload are set only by initLoading; if a subclass never
     * calls it, the flag 2 and 6 steps in BaseCallBack change nothing.
     */
    protected View loading;//默认进度条
    protected LinearLayout ll_all;//主界面
    protected View noNetwork;
    protected View empty;//无数据默认界面
    protected Button bt_reload;//重新加载按钮
    protected RelativeLayout rl_title;
    protected LinearLayout ll_left;//标题栏左边布局
    protected LinearLayout ll_right;//标题栏右边布局
    protected ImageView iv_left, iv_right;//标题栏左右图标
    protected TextView tv_title, tv_show, tv_left, tv_right;//标题栏标题、标题栏左右边文字、右下角显示文字

    protected int pageNum = 1;//列表默认显示数据页
    protected int pageSize = 10;//列表默认显示数据分页数
    /**
     * Rules per value: 1 shows a dialog before the request and hides it afterwards. 2 shows the
     * loading view and hides ll_all and noNetwork, then hides the loading view afterwards. 3 shows
     * nothing and ends the pull-to-refresh afterwards. 4 and 6 are like 1 and 2, but they are
     * closed only on the no-data, error or failed-result paths. 5 and 7 act only in the after step.
     */
    protected int dialogFlag = 1;//请求数据展示方式 1、4显示Dialog 2、6显示进度条 3只刷新列表

    /**
     * Subclasses assign these refresh views; initList and the flag 3 step in dealRequestResult act
     * only on the non-null ones.
     */
    protected PullToRefreshListView mPullRefreshListView;
    protected PullToRefreshScrollView sv_baserefresh;
    protected ILoadingLayout startLabels;//列表开始
    protected ILoadingLayout endLabels;//列表尾部

    /**
     * Chooses the dialog text in showProgressDialog: "get", "upload", or any other value for the
     * submit text.
     */
    protected String networkType = "get";//请求数据时展示
    protected String networkNotice = "正在加载中，请稍候……";

    /**
     * Built on the first showProgressDialog call and then reused; it stays null if no request uses
     * flag 1 or 4.
     */
    public ProgressDialog progressDialog;
    /**
     * Set in onActivityCreated, so hideKeyboard throws a NullPointerException if it is called
     * before then.
     */
    private InputMethodManager manager;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Views are found first so initData and initEvent can use fields that initView set; for
        // example, CityFragment's initEvent adds listeners to tiles found in its initView.
        initView();
        initData();
        initEvent();
    }

    /**
     * 获取请求
     */
    public void getServer(String path, Map<String, String> params, List<PostFormBuilder.FileInput> files, boolean isUser, BaseCallBack baseCallBack) {
        // A caller's map is changed in place: it gains the "ajax" key and may gain "a_id".
        if (params == null) params = new HashMap<>();
        params.put("ajax", "ajax");
        // With isUser set, the user id from MyApplication is sent as a_id, replacing any a_id
        // value the caller put in.
        if (isUser) params.put("a_id", MyApplication.getInstance().getUserId_2());//用户标识
        // A null callback becomes a plain BaseCallBack, so the dialogFlag steps and the process
        // methods still run.
        if (baseCallBack == null) baseCallBack = new BaseCallBack();
        System.out.println(params);
        OkHttpUtils.post().url(path).params(params).files(files).build().execute(baseCallBack);
    }


    /**
     * Ties one request to this fragment's views: onBefore and onAfter use dialogFlag to open and
     * close an indicator, and onResponse sorts the reply into success, failed result or no data.
     */
    class BaseCallBack extends StringCallback {
        @Override
        public void onBefore(Request request) {
            super.onBefore(request);
            // Flags 3, 5 and 7 show nothing here, so a caller using them must show its own
            // indicator if one is wanted.
            if (dialogFlag == 1 || dialogFlag == 4)
                showProgressDialog(networkType);
            else if (dialogFlag == 2 || dialogFlag == 6) {
                setViewStatus(loading, 1);
                setViewStatus(ll_all, 2);
                setViewStatus(noNetwork, 2);
            }
        }

        @Override
        public void onAfter() {
            super.onAfter();
            // dealRequestResult closes the indicator for flags 1, 2, 3, 5 and 7 whatever the reply
            // was.
            dealRequestResult();
        }

        @Override
        public void onError(Request request, Exception e) {
            // A reply that comes after the fragment left its activity is dropped, as the toast
            // and the resources need the activity.
            if (!isAdded()) return;
            // processFailResult closes a flag 4 or 6 indicator and shows the error toast.
            processFailResult();
        }

        @Override
        public void onResponse(String response) {
            if (!isAdded()) return;
            // The main content is made visible on every reply, before its result is checked; this
            // undoes the hiding of ll_all that flags 2 and 6 do.
            setViewStatus(ll_all, 1);
            System.out.println(response);
            // A null or empty body goes to processNoDataResult without being parsed.
            if (response != null && !"".equals(response)) {
                JSONObject object = JSONTool.parseFromJson(response);
                String result = JSONTool.getJsonString(object, "result");//判断result字段
                // A reply such as {"result":"1"} counts as success, and the full raw string goes
                // to processSuccessResult, so subclasses parse it again. A missing result field
                // gives null and takes the else branch.
                if (result != null && (result.equals("success") || result.equals("1"))) {//数据返回成功
                    processSuccessResult(response);
                } else {
                    if (dialogFlag == 4)
                        hideProgressDialog();
                    if (dialogFlag == 6)
                        setViewStatus(loading, 2);
                    // The server message is URL-decoded as UTF-8 before it is shown, so "no+data"
                    // is shown as "no data". An empty message falls back to the getDataError
                    // string.
                    String msg = JSONTool.getJsonString(object, "msg");
                    if (msg == null || msg.equals("")) {
                        showShortToast(getStringResource(R.string.getDataError));
                    } else {
                        try {
                            msg = URLDecoder.decode(msg, "UTF-8");
                            showShortToast(msg);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                processNoDataResult();
            }
        }
    }

    /**
     * 网络请求时展示Dialog
     */
    protected void showProgressDialog(String networkType) {
        // The dialog is built once and cannot be cancelled, so the back key does not close it
        // while a request is running.
        if (progressDialog == null)
            progressDialog = new ProgressDialog(getActivity(), ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setCancelable(false);
        // If the dialog is already showing, its message is left as it is, so overlapping requests
        // share one dialog.
        if (!progressDialog.isShowing()) {
            String networkNotice;
            if (networkType.equals("get"))
                networkNotice = getStringResource(R.string.get);
            else if (networkType.equals("upload"))
                networkNotice = getStringResource(R.string.upload);
            else
                networkNotice = "正在提交数据……";//not upload and get
            progressDialog.setMessage(networkNotice);
            progressDialog.show();
        }
    }

    /**
     * 处理获取数据成功请求
     */
    protected void processSuccessResult(String response) {
    }

    /**
     * 销毁视图时关闭Dialog
     */
    @Override
    public void onDestroyView() {
        // Closes the dialog together with the view, so it is not left on screen over the activity.
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog.cancel();
        }
        super.onDestroyView();
    }

    //隐藏progressDialog
    protected void hideProgressDialog() {
        // Does nothing if no dialog was ever built or if it is already closed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog.cancel();
        }
    }

    /**
     * 处理请求结果，隐藏View展示
     */
    private void dealRequestResult() {
        // Flags 4 and 6 are skipped here. Their indicators close only in processNoDataResult,
        // processFailResult or on a failed result in onResponse.
        if (dialogFlag == 1 || dialogFlag == 5)
            hideProgressDialog();
        else if (dialogFlag == 2 || dialogFlag == 7)
            setViewStatus(loading, 2);
        else if (dialogFlag == 3) {
            // Both refresh views are closed when both are set.
            if (mPullRefreshListView != null)
                mPullRefreshListView.onRefreshComplete();
            if (sv_baserefresh != null)
                sv_baserefresh.onRefreshComplete();
        }
    }

    /**
     * 请求数据为空处理
     */
    protected void processNoDataResult() {
        // Subclasses that override this or processFailResult must keep the flag 4 and 6 closing,
        // for example by calling super, or the dialog or loading view stays up.
        if (dialogFlag == 4)
            hideProgressDialog();
        if (dialogFlag == 6)
            setViewStatus(loading, 2);
        showShortToast(getStringResource(R.string.httpNoData));
    }

    /**
     * 请求异常错误处理
     */
    protected void processFailResult() {
        if (dialogFlag == 4)
            hideProgressDialog();
        if (dialogFlag == 6)
            setViewStatus(loading, 2);
        showShortToast(getStringResource(R.string.httpNoData));
    }

    /**
     * 显示短时间Toast
     */
    protected void showShortToast(String toastStr) {
        // Uses the activity at call time; the callbacks check isAdded before they reach this
        // point.
        BaseToast baseToast = new BaseToast(getActivity());
        baseToast.showShortToast(toastStr);
    }

    /**
     * 显示长时间Toast
     */
    protected void showLongToast(String toastStr) {
        BaseToast baseToast = new BaseToast(getActivity());
        baseToast.showLongToast(toastStr);
    }

    /**
     * 取资源文件
     */
    protected String getStringResource(Integer resourceId) {
        // getResources throws IllegalStateException when the fragment is not attached to an
        // activity.
        return getResources().getString(resourceId);
    }
    /**
     * 提示为空的Toast
     */
    protected void showToastNotNull(String str) {
        // Adds a fixed suffix, so "name" becomes "name不能为空!".
        showShortToast(str + "不能为空!");
    }

    /**
     * 初始化View
     */
    protected void initView() {
    }

    /**
     * 初始化数据
     */

    protected void initData() {
    }

    /**
     * 初始化事件操作
     */
    protected void initEvent() {
    }

    /**
     * 初始化多状态View
     */
    protected void initLoading() {
        // Needs getView to be non-null, so it must be called after onCreateView, for example from
        // initView. An id missing from the layout leaves its field null.
        ll_all = (LinearLayout) getView().findViewById(R.id.ll_all);
        loading = getView().findViewById(R.id.v_loading);
        noNetwork = getView().findViewById(R.id.v_no_network);
        bt_reload = (Button) getView().findViewById(R.id.bt_reload);
    }

    /**
     * 初始化PullToRefreshListView
     */
    protected void initList() {
        if (mPullRefreshListView != null) {
            // BOTH turns on pulling at the top (refresh) and at the bottom (load more), and labels
            // are set for each end.
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            // 顶部设置
            startLabels = mPullRefreshListView.getLoadingLayoutProxy(true, false);
            startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
            startLabels.setRefreshingLabel("正在加载...");// 刷新时
            startLabels.setReleaseLabel("释放刷新");// 下来达到一定距离时，显示的提示
            // 底部设置
            endLabels = mPullRefreshListView.getLoadingLayoutProxy(false, true);
            endLabels.setPullLabel("加载更多");// 刚上拉时，显示的提示
            endLabels.setReleaseLabel("释放加载");// 上拉达到一定距离时，显示的提示
            endLabels.setRefreshingLabel("正在加载...");// 刷新时
        }
        // If both refresh views are set, startLabels and endLabels end up holding the scroll
        // view's proxies.
        if (sv_baserefresh != null) {
            sv_baserefresh.setMode(PullToRefreshBase.Mode.BOTH);
            // 顶部设置
            startLabels = sv_baserefresh.getLoadingLayoutProxy(true, false);
            startLabels.setPullLabel("下拉刷新");// 刚下拉时，显示的提示
            startLabels.setRefreshingLabel("正在加载...");// 刷新时
            startLabels.setReleaseLabel("释放刷新");// 下来达到一定距离时，显示的提示
            // 底部设置
            endLabels = sv_baserefresh.getLoadingLayoutProxy(false, true);
            endLabels.setPullLabel("加载更多");// 刚上拉时，显示的提示
            endLabels.setReleaseLabel("释放加载");// 上拉达到一定距离时，显示的提示
            endLabels.setRefreshingLabel("正在加载...");// 刷新时
        }
    }

    /**
     * 初始化标题栏
     */
    protected void initTitle() {
        // Subclasses call this from initView and may then set the title text, as CityFragment
        // does.
        rl_title = (RelativeLayout) getView().findViewById(R.id.rl_title);
        ll_left = (LinearLayout) getView().findViewById(R.id.ll_left);
        ll_right = (LinearLayout) getView().findViewById(R.id.ll_right);
        iv_left = (ImageView) getView().findViewById(R.id.iv_left);
        tv_left = (TextView) getView().findViewById(R.id.tv_left);
        tv_title = (TextView) getView().findViewById(R.id.tv_title);
        tv_right = (TextView) getView().findViewById(R.id.tv_right);
        iv_right = (ImageView) getView().findViewById(R.id.iv_right);
    }

    /**
     * 根据请求结果更新视图展示情况
     *
     * @param view   指定View对象
     * @param status 展示状态 1-可见 2-不可见
     */
    protected void setViewStatus(View view, int status) {
        if (view != null) {
            // Any status other than 1 or 2 leaves the visibility unchanged.
            if (status == 1)
                view.setVisibility(View.VISIBLE);
            else if (status == 2)
                view.setVisibility(View.GONE);
        }
    }

    /**
     * 隐藏软件盘
     */
    protected void hideKeyboard() {
        // Does nothing when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN or when no
        // view has focus, since the window token comes from the focused view.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null)
                manager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
