/*
 * Shows a paged, searchable list of township empty-bottle recycle records and opens a detail
 * screen for a tapped record. Every load goes through getList, which rebuilds the shared request
 * map from searchContent and the inherited pageNum and pageSize, then sends it with getServer.
 * processSuccessResult parses the reply into getList and hands off to the handler, which merges
 * that page into list and sets the pull modes. Search, clear, pull-down, pull-up and a RESULT_OK
 * return from the detail screen each adjust pageNum, searchContent and dialogFlag before calling
 * getList. select_search_stype tracks whether the search panel is open, and the back key closes
 * that panel before it closes the screen.
 */
package com.gallavik.hbvaccine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gallavik.baselibrary.pulltorefresh.PullToRefreshBase;
import com.gallavik.baselibrary.pulltorefresh.PullToRefreshListView;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.adapter.VillageEmptyBottleRecycleAdapter;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.VillageEmptyBottleRecycleInfos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能描述：乡镇空瓶回收列表
 */
public class VillageEmptyBottomRecycleActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    private LinearLayout ll_search;//搜索按钮
    private LinearLayout ll_clear;//清除按钮
    private LinearLayout ll_searchIcon;//搜索图标隐藏面板
    private View icSearch;//搜索面板
    private View v_pop_empty;//空白区域
    private TextView tv_search_ok;//搜索按钮
    private TextView tv_search_empty;//空白按钮
    private EditText ed_pop_vaccine;//乡镇输入框
    private TextView tv_searchContent;//搜索框显示
    /**
     * Sent as the name parameter on every request; it is an empty string when no search is active,
     * is set from the trimmed input on confirm and is reset on clear.
     */
    private String searchContent = "";//搜索关键词
    private VillageEmptyBottleRecycleAdapter adapter;
    /**
     * Holds only the most recently parsed page; the handler appends it to list, and the next
     * successful response replaces it.
     */
    private List<VillageEmptyBottleRecycleInfos> getList;
    /**
     * Rows accumulated across pages and shared with the adapter; item clicks read from it, so it
     * must match what the adapter shows.
     */
    private List<VillageEmptyBottleRecycleInfos> list;
    /**
     * One parameter map reused for all requests; getList clears it first, so no parameter from an
     * earlier request carries over.
     */
    private Map<String, String> map;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_village_empty_bottom_recycle);
        initTitle();
        ll_search = (LinearLayout) this.findViewById(R.id.ll_search);
        ll_clear = (LinearLayout) this.findViewById(R.id.ll_clear);
        ll_searchIcon = (LinearLayout) this.findViewById(R.id.ll_searchIcon);
        icSearch = this.findViewById(R.id.ic_search);
        v_pop_empty = this.findViewById(R.id.v_pop_empty);
        ed_pop_vaccine = (EditText) this.findViewById(R.id.ed_pop_vaccine);
        tv_search_ok = (TextView) this.findViewById(R.id.tv_search_ok);
        tv_search_empty = (TextView) this.findViewById(R.id.tv_search_empty);
        // The blank button in the search panel is hidden on this screen, although initEvent still
        // registers its click.
        tv_search_empty.setVisibility(View.GONE);
        tv_searchContent = (TextView) this.findViewById(R.id.tv_searchContent);

        mPullRefreshListView = (PullToRefreshListView) this.findViewById(R.id.pulllv_noticeinfos);
        empty = this.findViewById(R.id.empty1);
        initLoading();
        initList();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        tv_title.setText("空瓶回收");
        ll_left.setVisibility(View.VISIBLE);
    }

    /**
     * Creates the empty lists and the adapter, binds the adapter to the list view, and requests
     * the first page with dialogFlag 2, the same value that search and clear use.
     */
    @Override
    protected void initData() {
        super.initData();
        getList = new ArrayList<VillageEmptyBottleRecycleInfos>();
        list = new ArrayList<VillageEmptyBottleRecycleInfos>();
        adapter = new VillageEmptyBottleRecycleAdapter(this, list);
        mPullRefreshListView.setAdapter(adapter);
        map = new HashMap<String, String>();
        dialogFlag = 2;
        getList();
    }

    /**
     * Builds the request from current state: a_id comes from the logged-in user, name from
     * searchContent, and pn and ps from pageNum and pageSize as strings. Callers set pageNum and
     * dialogFlag before calling.
     */
    private void getList() {
        map.clear();
        String url = "c.xiangrecycle.list";
        map.put("api_method", url);
        map.put("a_id", MyApplication.getInstance().getUserId_2());
        map.put("name", searchContent);
        map.put("pn", pageNum + "");
        map.put("ps", pageSize + "");
        getServer(MyConstant.VILLAGE_RECYCLE_LIST_IP, map, true, null);
    }

    /**
     * Only parses and signals DATA_SUCCESS; list and the adapter are changed only inside the
     * handler.
     */
    @Override
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);
        getList = VillageEmptyBottleRecycleInfos.parse(res);
        handler.sendEmptyMessage(DATA_SUCCESS);
    }

    /**
     * Merges one page into list. For example, with pageSize 10, page 1 returning 10 rows clears
     * list, adds them and enables both pull directions. If page 2 then returns nothing, pageNum
     * rolls back to 1 and the no-more-data toast shows. If page 2 returns 4 rows instead, they are
     * appended, pull-up is disabled and the data-over toast shows.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DATA_SUCCESS:
                    // A first-page result replaces everything; this covers search, clear,
                    // pull-down and the return from the detail screen.
                    if (pageNum == 1) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }

                    if (getList != null && getList.size() > 0) {
                        list.addAll(getList);
                        adapter.notifyDataSetChanged();

                        // A page shorter than pageSize means the server has no further rows, so
                        // only pull-down stays enabled.
                        if (getList.size() < pageSize) {
                            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            showShortToast(getStringResource(R.string.dataOver));
                        } else {
                            mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    } else {
                        // An empty later page undoes the increment from onPullUpToRefresh, so
                        // pageNum again names the last page actually shown.
                        if (pageNum > 1) {
                            pageNum--;
                            showShortToast(getStringResource(R.string.noMoreData));
                        }
                    }
                    // When there are no rows at all, pull-up is disabled whatever the branch above
                    // chose.
                    if (list.size() == 0) {
                        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }

                    // The empty view is attached only here, once a response has been handled.
                    mPullRefreshListView.setEmptyView(empty);
                    break;
            }
        }
    };

    @Override
    protected void initEvent() {
        super.initEvent();
        ll_left.setOnClickListener(this);
        bt_reload.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        ll_clear.setOnClickListener(this);
        v_pop_empty.setOnClickListener(this);
        tv_search_ok.setOnClickListener(this);
        tv_search_empty.setOnClickListener(this);
        mPullRefreshListView.setOnRefreshListener(this);
        // position - 1 converts the list view position to an index in list, treating position 0 as
        // a non-data row. The record's fields go into extras, and the detail screen starts with
        // request code 1; a RESULT_OK return reloads the list in onActivityResult.
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent i = new Intent(VillageEmptyBottomRecycleActivity.this,
                        VillageEmptyBottleRecycleDetailsActivity.class);
                i.putExtra("year", list.get(position - 1).getYear());
                i.putExtra("vackind", list.get(position - 1).getVacKind());
                i.putExtra("vacName", list.get(position - 1).getVacName());
                i.putExtra("guige", list.get(position - 1).getSpec());
                i.putExtra("yinghuishou", list.get(position - 1).getSpecNum());
                i.putExtra("shangjiaoren", list.get(position - 1).getToUserName());
                i.putExtra("yihuishou", list.get(position - 1).getRecAllNum());
                i.putExtra("weihuishou", list.get(position - 1).getSurplusNum());
                i.putExtra("status", list.get(position - 1).getStatus());
                i.putExtra("storeId", list.get(position - 1).getStoreId());
                i.putExtra("vacId", list.get(position - 1).getVacId());
                i.putExtra("vacSpecId", list.get(position - 1).getVacSpecId());
                startActivityForResult(i, 1);
            }
        });
    }

    /**
     * 1 when the search panel is hidden and 2 when it is shown; ll_search toggles it, and every
     * path that hides the panel resets it to 1.
     */
    private int select_search_stype = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_search:
                if (select_search_stype == 1) {
                    select_search_stype = 2;
                    icSearch.setVisibility(View.VISIBLE);
                } else {
                    select_search_stype = 1;
                    icSearch.setVisibility(View.GONE);
                    hideKeyboard();
                }
                break;
            // Clearing restores the search icon, empties both text fields and reloads page 1 with
            // no name filter.
            case R.id.ll_clear:
                ll_clear.setVisibility(View.GONE);
                ll_searchIcon.setVisibility(View.VISIBLE);
                tv_searchContent.setText("");
                ed_pop_vaccine.setText("");
                select_search_stype = 1;
                icSearch.setVisibility(View.GONE);
                hideKeyboard();
                pageNum = 1;
                searchContent = "";
                dialogFlag = 2;
                getList();
                break;
            // Retries with pageNum, searchContent and dialogFlag left unchanged.
            case R.id.bt_reload:
                getList();
                break;
            case R.id.ll_left:
                finish();
                break;
            // Confirming takes the trimmed input as the filter, shows it with the clear button in
            // place of the search icon, and reloads from page 1.
            case R.id.tv_search_ok:
                select_search_stype = 1;
                icSearch.setVisibility(View.GONE);
                hideKeyboard();
                pageNum = 1;
                searchContent = ed_pop_vaccine.getText().toString().trim();
                ll_searchIcon.setVisibility(View.GONE);
                ll_clear.setVisibility(View.VISIBLE);
                tv_searchContent.setText(searchContent);
                dialogFlag = 2;
                getList();
                break;
            case R.id.v_pop_empty:
                select_search_stype = 1;
                icSearch.setVisibility(View.GONE);
                hideKeyboard();
                break;
            default:
                break;
        }
    }

    /**
     * Reloads from page 1 with dialogFlag 3; the handler then replaces list.
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNum = 1;
        dialogFlag = 3;
        getList();
    }

    /**
     * Requests the next page; if it comes back empty, the handler decrements pageNum again.
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        pageNum++;
        dialogFlag = 3;
        getList();
    }

    /**
     * Only resultCode is checked, so any RESULT_OK return reloads page 1, whatever the request
     * code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent datas) {
        super.onActivityResult(requestCode, resultCode, datas);
        switch (resultCode) {
            case Activity.RESULT_OK:
                pageNum = 1;
                dialogFlag = 3;
                getList();
                break;
        }
    }

    /**
     * On the first ACTION_DOWN of back with no repeat, an open search panel is closed; otherwise
     * the screen finishes. That event is reported as handled and not passed on. Every other key
     * event goes to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean handled = true;
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {// 单击返回
            if (select_search_stype == 2) {
                select_search_stype = 1;
                hideKeyboard();
                icSearch.setVisibility(View.GONE);
            } else finish();
        } else {
            handled = super.dispatchKeyEvent(event);
        }
        return handled;
    }
}
