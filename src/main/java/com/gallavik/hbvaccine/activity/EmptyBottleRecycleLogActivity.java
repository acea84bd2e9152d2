/*
 * Shows the current user's empty-bottle recycle log as a paged list with pull-to-refresh. getList
 * sends c.recyclelog.list with the user id and the page number and size, and processSuccessResult
 * parses the reply into getList before posting DATA_SUCCESS to the handler. The handler appends
 * that page to the displayed rows, clearing them first when the page is 1. Pull-down and pull-up
 * change pageNum before they request, and the handler corrects it and sets the allowed pull
 * directions.
 */
package com.gallavik.hbvaccine.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gallavik.baselibrary.pulltorefresh.PullToRefreshBase;
import com.gallavik.baselibrary.pulltorefresh.PullToRefreshListView;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.adapter.EmptyBottleRecycleLogAdapter;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.EmptyBottleRecycleLogInfos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 空瓶回收记录
 */
public class EmptyBottleRecycleLogActivity extends BaseActivity implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Accumulated log rows backing the adapter; each page is appended here.
     */
    private List<EmptyBottleRecycleLogInfos> list;
    private EmptyBottleRecycleLogAdapter adapter;
    private Map<String, String> map;
    /**
     * Holds only the most recent reply page until the handler copies it into list.
     */
    private List<EmptyBottleRecycleLogInfos> getList;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_immune_register_details);
        initTitle();
        ll_left.setVisibility(View.VISIBLE);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pulllv_noticeinfos);
        empty = findViewById(R.id.empty1);
        initLoading();
        initList();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        tv_title.setText("空瓶回收记录");
    }

    @Override
    protected void initData() {
        super.initData();
        getList = new ArrayList<>();
        list = new ArrayList<>();

        adapter = new EmptyBottleRecycleLogAdapter(this,
                list);
        mPullRefreshListView.setAdapter(adapter);

        map = new HashMap<>();

        dialogFlag = 2;
        getList();
    }

    private void getList() {
        // Clearing the shared map keeps keys from an earlier request out of this one.
        map.clear();
        String url = "c.recyclelog.list";
        map.put("api_method", url);
        map.put("a_id", MyApplication.getInstance().getUserId_2());
        map.put("pn", "" + pageNum);
        map.put("ps", "" + pageSize);
        getServer(MyConstant.EMPTY_BOTTLE_RECYCLE_LOG_LIST_IP, map, true,
                null);
    }

    /**
     * Bound to the thread that constructed the activity, so the list view and adapter are touched
     * only there.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DATA_SUCCESS:
                    // Page 1 replaces the rows, so a refresh does not repeat entries already
                    // shown.
                    if (pageNum == 1) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (getList != null&&getList.size()>0) {
                        list.addAll(getList);
                        adapter.notifyDataSetChanged();
                        // A page smaller than pageSize is the last one: if pageSize were 20, a
                        // 7-row page is appended and pull-up is turned off, while a 20-row page
                        // leaves both directions on.
                        if(getList.size() < pageSize){
                            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            showShortToast(getStringResource(R.string.dataOver));
                        } else{
                            mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    } else{
                        // Stepping pageNum back after an empty pull-up means the next pull-up
                        // retries that page number instead of jumping past it.
                        if(pageNum > 1){
                            pageNum--;
                            showShortToast(getStringResource(R.string.noMoreData));
                        }
                    }
                    // An empty list permits only pull-down, whatever the mode was before.
                    if(list.size() == 0){
                        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    mPullRefreshListView.setEmptyView(empty);
                    break;

                default:
                    break;
            }
        }
    };


    @Override
    protected void initEvent() {
        super.initEvent();
        ll_left.setOnClickListener(this);
        // The reload button resends the current page without resetting pageNum.
        bt_reload.setOnClickListener(this);
        mPullRefreshListView.setOnRefreshListener(this);
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_reload:
                getList();
                break;
            case R.id.ll_left:
                finish();
                break;
            default:
                break;
        }

    }


    @Override
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);
        getList = EmptyBottleRecycleLogInfos.parse(res);
        handler.sendEmptyMessage(DATA_SUCCESS);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to page 1 makes the handler drop the old rows when the reply arrives.
        pageNum = 1;
        dialogFlag = 3;
        getList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page is advanced before the reply is known, and the handler steps it back if the
        // page is empty.
        pageNum++;
        dialogFlag = 3;
        getList();
    }

}
