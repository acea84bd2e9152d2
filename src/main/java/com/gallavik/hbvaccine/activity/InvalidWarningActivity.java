/*
 * Shows a paged, pull-to-refresh list of invalid-warning records fetched from the server. initData
 * builds the backing list and adapter and requests the first page. Pull-down resets pageNum to 1
 * and pull-up advances it; both then call getList, which rebuilds the shared request map. Each
 * reply is parsed in processSuccessResult into getList and posted to handler. handler merges the
 * page into list, refreshes the adapter and switches the pull modes depending on whether a full
 * page arrived.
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
import com.gallavik.hbvaccine.adapter.InvalidWarningAdapter;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.InvalidWarningInfos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 失效预警
 */
public class InvalidWarningActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Holds the most recently parsed page. It is replaced on every successful reply and read only
     * inside handler.
     */
    private List<InvalidWarningInfos> getList;
    private Map<String,String> map;
    private InvalidWarningAdapter adapter;

    /**
     * Runs the UI side of a successful load. processSuccessResult posts DATA_SUCCESS after storing
     * the parsed page in getList.
     */
    public Handler handler=new Handler(){
        public void  handleMessage(Message msg){
            switch (msg.what){
                case DATA_SUCCESS:
                    // A first-page reply replaces everything, so a pull-down refresh never stacks
                    // duplicate rows on top of the old ones.
                    if (pageNum==1){
                        list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    if (getList!=null&&getList.size()>0){
                        list.addAll(getList);
                        adapter.notifyDataSetChanged();
                        //返回数量不足一页时，只保留下拉刷新，关闭上拉加载
                        if (getList.size()<pageSize){
                            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            showShortToast(InvalidWarningActivity.this.getStringResource(R.string.dataOver));
                        }else {
                            // A full page keeps both directions open because another page may
                            // follow. For example, with pageSize 10, exactly 10 rows keeps BOTH,
                            // while 7 rows falls into the branch above.
                            mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    }else {
                        // An empty reply to a pull-up undoes that handler's increment. For
                        // example, if pageNum 3 comes back empty it drops to 2, so the next
                        // pull-up asks for page 3 again. An empty first page leaves pageNum at 1.
                        if (pageNum>1){
                            pageNum--;
                            showShortToast(InvalidWarningActivity.this.getStringResource(R.string.noMoreData));
                        }

                    }
                    // With no rows at all, pull-up is turned off, so only a pull-down can try
                    // again.
                    if (list.size()==0){
                        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }

                    mPullRefreshListView.setEmptyView(empty);
                    break;

            }
        }
    };
    /**
     * Rows actually displayed. The adapter was built on this same instance, so it must be changed
     * in place (clear/addAll) rather than reassigned, or the adapter would keep showing the old
     * list.
     */
    private List<InvalidWarningInfos> list;


    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_invalid_warning);

        initTitle();

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pulllv_noticeinfos);
        empty = findViewById(R.id.empty1);

        initLoading();
        initList();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        tv_title.setText("失效预警");

        ll_left.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();
        getList=new ArrayList<>();
        list=new ArrayList<>();
        adapter=new InvalidWarningAdapter(this,list);
        // Relies on mPullRefreshListView having already been looked up in initView.
        mPullRefreshListView.setAdapter(adapter);
        map=new HashMap<>();

        dialogFlag=2;
        getList();

    }

    /**
     * Clears the reused map first so no keys from an earlier request remain. pageNum and pageSize
     * are sent as decimal strings, e.g. page 2 becomes "2".
     */
    private void getList() {
            map.clear();
            String url="c.storedestory.list";
            map.put("api_method",url);
            map.put("a_id", MyApplication.getInstance().getUserId_2());
            map.put("pn", pageNum + "");
            map.put("ps", pageSize + "");

            getServer(MyConstant.INVALID_WARNING_LIST_IP,map,true,null);
    }

    @Override
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);
      // Parses here but updates views only in handleMessage, so list and adapter changes happen on
      // the handler's thread.
      getList= InvalidWarningInfos.parse(res);
        handler.sendEmptyMessage(DATA_SUCCESS);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        ll_left.setOnClickListener(this);

        mPullRefreshListView.setOnRefreshListener(this);

        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_left:
                finish();

                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting to 1 is what makes handler clear the old rows before adding the fresh page.
        pageNum=1;
        dialogFlag=3;
        getList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Incremented before sending; handler rolls it back if the page returns empty.
        pageNum++;
        dialogFlag=3;
        getList();
    }
}
