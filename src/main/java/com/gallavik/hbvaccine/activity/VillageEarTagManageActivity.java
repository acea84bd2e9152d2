/*
 * Shows a village-level ear-tag list filtered by livestock kind and by one of two status tabs, and
 * pages through it with pull-to-refresh. getList builds the request from the spinner's type, the
 * tab's status and the base class's page fields, and sends it with getServer. processSuccessResult
 * parses the reply into getInfoList and posts DATA_SUCCESS, and the handler merges that page into
 * infoList, the list behind mAdapter. The handler also updates the pull mode and pageNum. Changing
 * the tab or the spinner only changes fields and the display, and the next pull sends them.
 */
package com.gallavik.hbvaccine.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.gallavik.baselibrary.pulltorefresh.PullToRefreshBase;
import com.gallavik.baselibrary.pulltorefresh.PullToRefreshListView;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.adapter.VillageEarTagManageAdapter;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.EarTagInfo;

import java.util.ArrayList;
import java.util.List;

public class VillageEarTagManageActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private TextView tvSelsect1, tvSelsect2, tv_fangyiyuan;
    private List<String> data_list;
    private Spinner spn_xuqin;
    private ArrayAdapter<String> arr_adapter;
    public int selectType = 1;//查看方式：1 请求status为-1，2 请求status为0
    public int displayType = 1;//呈现内容1疾控形式2防疫员形式
    /**
     * getInfoList holds only the page just parsed and is read once by the handler, while infoList
     * accumulates every page and is the same list instance given to mAdapter.
     */
    private List<EarTagInfo> getInfoList, infoList;
    private VillageEarTagManageAdapter mAdapter;
    /**
     * type is the spinner position plus one, and status is recomputed from selectType in each
     * getList call, so its initial value only matters before the first request.
     */
    private int type = 1, status = -1;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_village_ear_tag_manage);
        initTitle();
        tvSelsect1 = (TextView) findViewById(R.id.tv_select_1);
        tvSelsect2 = (TextView) findViewById(R.id.tv_select_2);
        spn_xuqin = (Spinner) findViewById(R.id.spn_xuqin);
        tv_fangyiyuan = (TextView) findViewById(R.id.tv_fangyiyuan);
        setSpinnerCenter();
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pulllv_noticeinfos);
        empty = findViewById(R.id.empty1);
        initLoading();
        initList();
    }

    /**
     * 畜种下拉框
     */
    private void setSpinnerCenter() {
        // The order of these three entries fixes the type codes sent to the server: first is 1,
        // second 2, third 3.
        data_list = new ArrayList<>();
        data_list.add("猪");
        data_list.add("牛");
        data_list.add("羊");
        //适配器
        arr_adapter = new ArrayAdapter<String>(this, R.layout.item_spinner_select_center, data_list);
        arr_adapter.setDropDownViewResource(R.layout.item_spinner_dropdown_center);
        spn_xuqin.setAdapter(arr_adapter);
    }

    protected void initTitle() {
        super.initTitle();
        tv_title.setText("耳标管理");
        ll_left.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();
        // The handler clears and appends to this exact list, so it must stay the instance passed
        // to the adapter or the list view will not see updates.
        infoList = new ArrayList<EarTagInfo>();
        mAdapter = new VillageEarTagManageAdapter(this, infoList);
        mPullRefreshListView.setAdapter(mAdapter);
        // Requests the first page using the pageNum and pageSize held by the base class.
        getList();
    }

    private void getList() {
        // Tab 1 asks for status -1 and tab 2 for status 0.
        if (selectType == 1) {
            status = -1;
        } else {
            status = 0;
        }
        // The parameter map is shared with the base class and other requests, so it is emptied to
        // avoid sending stale keys.
        map.clear();
        String url = MyConstant.EAR_MANAGE_IP;
        map.put("api_method", "c.getEarTagByVacDoctor.list");
        map.put("type", "" + type);
        map.put("status", "" + status);
        map.put("pn", "" + pageNum);
        map.put("ps", "" + pageSize);
        getServer(url, map, true, null);
    }

    @Override
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);
        // Parsing happens here, and the list is changed only from the handler, which belongs to
        // the thread that created the activity.
        getInfoList = EarTagInfo.parseVillageEar(res);
        handler.sendEmptyMessage(DATA_SUCCESS);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mPullRefreshListView.setOnRefreshListener(this);
        ll_left.setOnClickListener(this);
        tvSelsect1.setOnClickListener(this);
        tvSelsect2.setOnClickListener(this);
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
            }
        });
        spn_xuqin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Only records the choice, with no request sent here; for example the third item
                // sets type 3, which the next pull sends.
                type = position + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select_1:
                // Acts only when switching from the other tab, so tapping the active tab again
                // does nothing. It restyles both tabs and redraws the current rows for the new
                // displayType.
                if (selectType == 2) {
                    selectType = 1;
                    tvSelsect2.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                    tvSelsect2.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
                    tvSelsect1.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_green));
                    tvSelsect1.setTextColor(ContextCompat.getColor(this, R.color.white));
                    tv_fangyiyuan.setVisibility(View.GONE);
                    if (displayType == 2) {
                        displayType = 1;
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.tv_select_2:
                if (selectType == 1) {
                    selectType = 2;
                    tvSelsect2.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_green));
                    tvSelsect2.setTextColor(ContextCompat.getColor(this, R.color.white));
                    tvSelsect1.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                    tvSelsect1.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
                    tv_fangyiyuan.setVisibility(View.VISIBLE);
                    if (displayType == 1) {
                        displayType = 2;
                    }
                    mAdapter.notifyDataSetChanged();
                }
                break;
            case R.id.ll_left:
                finish();
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to page 1 makes the handler replace the list instead of appending.
        pageNum = 1;
        dialogFlag = 3;
        getList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is advanced before the request, and the handler steps it back if that page
        // comes back empty.
        pageNum++;
        dialogFlag = 3;
        getList();
    }

    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DATA_SUCCESS:
                    // A first-page result replaces everything shown so far.
                    if (pageNum == 1) {
                        infoList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    if (getInfoList != null && getInfoList.size() > 0) {
                        infoList.addAll(getInfoList);
                        mAdapter.notifyDataSetChanged();
                        // A short page marks the end: with pageSize 10 and 7 rows returned,
                        // pull-up is switched off and only pull-down remains.
                        if (getInfoList.size() < pageSize) {
                            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            showShortToast(getStringResource(R.string.dataOver));
                        } else {
                            mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    } else if (pageNum > 1) {
                        pageNum--;
                        showShortToast(getStringResource(R.string.noMoreData));
                    }
                    // With no rows at all, pull-up is disabled because there is nothing to page
                    // past.
                    if (infoList.size() == 0) {
                        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    mPullRefreshListView.setEmptyView(empty);
                    break;
            }
        }
    };

}
