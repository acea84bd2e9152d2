/*
 * Shows the current user's empty-bottle recycle totals as a paged list with pull-to-refresh.
 * initData creates the row list and adapter, and getList then fills the shared parameter map with
 * the method name, user id, page number and page size before calling getServer.
 * processSuccessResult parses the reply into getList and posts DATA_SUCCESS, so the handler merges
 * the page into the list on the thread that created the activity. Pull-down resets pageNum to 1,
 * pull-up advances it, and the handler picks the pull mode from how full each page was.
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
import com.gallavik.hbvaccine.adapter.EmptyBottleRecycleAllNumAdapter;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.EmptyBottleRecycleAllNumInfos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 空瓶回收总量
 */
public class EmptyBottleRecycleAllNumActivity extends BaseActivity implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Rows the adapter displays; pages are appended here and cleared only when page 1 comes back.
     */
    private List<EmptyBottleRecycleAllNumInfos> list;
    private EmptyBottleRecycleAllNumAdapter adapter;
    private Map<String, String> map;
    /**
     * The last parsed page, handed from processSuccessResult to the handler; it is replaced on
     * every response.
     */
    private List<EmptyBottleRecycleAllNumInfos> getList;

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
        tv_title.setText("空瓶回收总量");
    }

    @Override
    protected void initData() {
        super.initData();
        getList = new ArrayList<>();
        list = new ArrayList<>();

        adapter = new EmptyBottleRecycleAllNumAdapter(this,
                list);
        mPullRefreshListView.setAdapter(adapter);

        map = new HashMap<>();

        dialogFlag = 2;
        // The first request runs with the inherited pageNum and dialogFlag 2, while pull refreshes
        // use dialogFlag 3.
        getList();
    }

    private void getList() {
        // The map is shared by every request, so it is cleared first to drop parameters from the
        // previous call.
        map.clear();
        String url = "c.recycle.list";
        map.put("api_method", url);
        map.put("a_id", MyApplication.getInstance().getUserId_2());
        map.put("pn", "" + pageNum);
        map.put("ps", "" + pageSize);
        getServer(MyConstant.EMPTY_BOTTLE_RECYCLE_ALL_NUM_LIST_IP, map, true,
                null);
    }

    /**
     * Created in a field initializer, so messages are handled on the thread that built the
     * activity, which is where the adapter and list view get updated.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DATA_SUCCESS:
                    // Clearing on page 1 makes a pull-down refresh replace the rows rather than
                    // add duplicates after them.
                    if (pageNum == 1) {
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (getList != null&&getList.size()>0) {
                        list.addAll(getList);
                        adapter.notifyDataSetChanged();
                        // A short page means the end was reached: with a page size of 10, a page
                        // of 4 rows is appended and pull-up is switched off, while a full page of
                        // 10 keeps both directions open.
                        if(getList.size() < pageSize){
                            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            showShortToast(getStringResource(R.string.dataOver));
                        } else{
                            mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    } else{
                        // An empty page after a pull-up rolls pageNum back, so the next pull-up
                        // asks for the same page again instead of skipping one.
                        if(pageNum > 1){
                            pageNum--;
                            showShortToast(getStringResource(R.string.noMoreData));
                        }
                    }
                    // With no rows at all only pull-down is left, so an empty list cannot page
                    // forward.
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
        // Reload repeats the request with the current pageNum and does not reset it.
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
        getList = EmptyBottleRecycleAllNumInfos.parse(res);
        handler.sendEmptyMessage(DATA_SUCCESS);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Setting page 1 before the request is what makes the handler clear the old rows.
        pageNum = 1;
        dialogFlag = 3;
        getList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // pageNum is advanced before the reply arrives, and the handler undoes this if the page
        // comes back empty.
        pageNum++;
        dialogFlag = 3;
        getList();
    }

}
