/*
 * Shows the ear tags of one livestock kind from the local EarTagDB, with the kind chosen by a
 * spinner and a header count. initData and the tab and spinner handlers fill getInfoList and
 * countAll. They then send DATA_SUCCESS, and the handler copies the batch into the adapter's
 * infoList and refreshes the views. In stock mode (selectType -1), tapping tv_farmer fetches the
 * tags from the server. processSuccessResult then replaces the stored tags of that kind on a
 * worker thread before posting the same message. Worker threads and main-thread code share
 * getInfoList, countAll, type and pageNum.
 */
package com.gallavik.hbvaccine.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.gallavik.baselibrary.pulltorefresh.PullToRefreshBase;
import com.gallavik.baselibrary.pulltorefresh.PullToRefreshListView;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.adapter.EarTagManageAdapter2;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.EarTagInfo;
import com.gallavik.hbvaccine.db.EarTagDB;

import java.util.ArrayList;
import java.util.List;

/**
 * 耳标管理2
 */
public class EarTagManageActivity2 extends BaseActivity implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private LinearLayout ll_select_title2;
    private TextView tvSelsect1, tvSelsect2, tvSelsect3, tvSelsect4, tvSelsect5,
            tv_farmer;
    /**
     * Filter sent as "status": -1 means stock (first tab) and 0 means offline-used (second tab);
     * getList and the spinner handler branch on it.
     */
    public int selectType = -1;// 耳标状态
    /**
     * Set to 1 or 2 alongside selectType when a tab is chosen.
     */
    public int displayType = 1;// 耳标使用状态
    private EarTagManageAdapter2 mAdapter;
    // 耳标类型(猪、牛、羊)
    private int type = 1;
    private Spinner spn_xuqin;
    private List<String> data_list;
    private ArrayAdapter<String> arr_adapter;
    /**
     * Read once in initView; when it is 1, tv_farmer is hidden and the offline-used tab is shown.
     */
    private int isNet;
    /**
     * Latest batch to display, written by worker threads or click handlers and read by the
     * handler; it may be replaced or cleared in place.
     */
    private List<EarTagInfo> getInfoList;
    /**
     * Backing list of mAdapter, changed only inside the handler.
     */
    private List<EarTagInfo> infoList;
    private TextView tv_eartag_nu;
    /**
     * Total shown in the header text; it is either a database count or the size of the latest
     * batch.
     */
    private int countAll;
    private Thread mThread;
    /**
     * Built with no Looper argument while the activity is being created, so messages are handled
     * on the main thread, where the list and views may be touched.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DATA_SUCCESS:
                    hideProgressDialog();
                    if (mThread != null) {
                        mThread = null;
                    }
                    // On page 1 the old rows are dropped first, so the batch replaces the list
                    // instead of being appended to it.
                    if (pageNum == 1) {// 第一次加载数据
                        infoList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    if (getInfoList != null && getInfoList.size() > 0) {
                        infoList.addAll(getInfoList);
                        mAdapter.notifyDataSetChanged();
                        // A short batch means the last page was reached; for example, with a
                        // pageSize of 20, a batch of 12 rows shows the dataOver toast.
                        if (getInfoList.size() < pageSize) {
                            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            showShortToast(getStringResource(R.string.dataOver));
                        } else {
                            mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    } else {
                        // An empty batch on a later page steps pageNum back, so the next pull-up
                        // asks for the same page again.
                        if (pageNum > 1) {// 不是第一次加载数据
                            pageNum--;
                            showShortToast(getStringResource(R.string.noMoreData));
                        }
                    }
                    // Gestures are then turned off and the empty view attached, whatever mode was
                    // chosen above.
                    tv_eartag_nu.setText("耳标号(" + countAll + ")");
                    mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                    mPullRefreshListView.setEmptyView(empty);

                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_ear_tag_manage);
        initTitle();// 初始化布局
        // Read before the tabs are configured below, because the layout depends on it.
        isNet = MyApplication.getInstance().getIsNet();
        dialogFlag = 3;// 是否需要显示dialog
        ll_select_title2 = (LinearLayout) findViewById(R.id.ll_select_title2);
        tvSelsect1 = (TextView) findViewById(R.id.tv_select_1);
        tvSelsect2 = (TextView) findViewById(R.id.tv_select_2);
        tvSelsect3 = (TextView) findViewById(R.id.tv_select_3);
        tvSelsect4 = (TextView) findViewById(R.id.tv_select_4);
        tvSelsect5 = (TextView) findViewById(R.id.tv_select_5);
        tv_farmer = (TextView) findViewById(R.id.tv_farmer);
        spn_xuqin = (Spinner) findViewById(R.id.spn_xuqin);
        tv_farmer.setVisibility(View.VISIBLE);
        tv_eartag_nu = (TextView) findViewById(R.id.tv_eartag_nu);
        // Needs spn_xuqin, which is found on the line above.
        setSpinnerCenter();
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pulllv_noticeinfos);
        empty = findViewById(R.id.empty1);
        initLoading();
        initList();// 初始化listView
        // The second selection row is hidden, so only tvSelsect1 and tvSelsect2 are ever styled.
        ll_select_title2.setVisibility(View.GONE);
        tvSelsect1.setText("耳标库存");
        // Online (isNet 1) keeps tv_farmer's space but hides it and labels the offline-used tab;
        // otherwise tv_farmer becomes a green sign-off button and the second tab is removed.
        if (isNet == 1) {
            tv_farmer.setVisibility(View.INVISIBLE);
            tvSelsect2.setText("离线已使用");
        } else {
            tv_farmer.setText("点击签收");
            tv_farmer.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_green));
            tv_farmer.setTextColor(ContextCompat.getColor(this, R.color.white));
            tv_farmer.setVisibility(View.VISIBLE);
            tvSelsect2.setVisibility(View.GONE);

        }
    }

    /**
     * The entry order sets the kind mapping: index 0 (pig) is type 1, index 1 (cattle) is type 2,
     * index 2 (sheep) is type 3.
     */
    private void setSpinnerCenter() {
        data_list = new ArrayList<String>();
        data_list.add("猪");
        data_list.add("牛");
        data_list.add("羊");
        // 适配器
        arr_adapter = new ArrayAdapter<String>(this,
                R.layout.item_spinner_select_center, data_list);
        // 设置样式
        arr_adapter.setDropDownViewResource(R.layout.item_spinner_dropdown_center);
        // 加载适配器
        spn_xuqin.setAdapter(arr_adapter);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        tv_title.setText("耳标管理");
        ll_left.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();
        // The list and adapter must exist before the worker starts, because the handler it
        // triggers clears and fills them.
        infoList = new ArrayList<EarTagInfo>();
        mAdapter = new EarTagManageAdapter2(this, infoList);
        mPullRefreshListView.setAdapter(mAdapter);
        if (mThread != null) {
            mThread = null;
        }
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The stock for the current type is read off the main thread; the handler shows it
                // when DATA_SUCCESS arrives.
                countAll = EarTagDB.getInstanceDB(EarTagManageActivity2.this).getCount(type);
                getInfoList = EarTagDB.getInstanceDB(EarTagManageActivity2.this).getUserIdList(type);
                handler.sendEmptyMessage(DATA_SUCCESS);
            }
        });
        mThread.start();
    }

    /**
     * 获取耳标管理列表
     */
    private void getList() {
        showProgressDialog("get");// 显示dialog
        map.clear();
        String url = MyConstant.EAR_MANAGE_IP;
        map.put("api_method", "c.getEarTagByVacDoctor.list");
        map.put("type", "" + type);
        map.put("pn", "" + pageNum);
        map.put("status", "" + selectType);
        // In stock mode the page size is 20000, so the whole stock of this kind comes back as one
        // page, which processSuccessResult stores in full.
        if (selectType == -1) {
            map.put("ps", "20000");
        } else {
            map.put("ps", "" + pageSize);
        }
        getServer(url, map, true, null);
    }

    @Override
    protected void processSuccessResult(final String res) {
        super.processSuccessResult(res);
        hideProgressDialog();
        // This dialog stays up until the handler calls hideProgressDialog after the database
        // writes.
        showProgressDialog("处理数据中...");
        if (mThread != null) {
            mThread = null;
        }
        // Parsing, dropping the stored tags of this type and writing each fetched tag into EarTagDB
        // run off the main thread. countAll becomes the number of tags in this response.
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                getInfoList = EarTagInfo.parse(res);
                countAll = getInfoList.size();
                // The old rows of this type are deleted before the inserts, so the stored stock is
                // replaced rather than merged with the fetched tags.
                EarTagDB.getInstanceDB(EarTagManageActivity2.this).deleteEarstype(type);
                for (EarTagInfo mInfo : getInfoList) {
                    EarTagDB.getInstanceDB(EarTagManageActivity2.this).add(mInfo);
                }
                handler.sendEmptyMessage(DATA_SUCCESS);
            }
        });
        mThread.start();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        mPullRefreshListView.setOnRefreshListener(this);
        ll_left.setOnClickListener(this);
        tvSelsect1.setOnClickListener(this);
        tvSelsect2.setOnClickListener(this);
        tvSelsect3.setOnClickListener(this);
        tvSelsect4.setOnClickListener(this);
        tvSelsect5.setOnClickListener(this);
        tv_farmer.setOnClickListener(this);
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The clicked position is shifted down by one to index infoList, so position 1
                // opens infoList.get(0); the tag number goes to the detail screen as "content".
                EarTagInfo minfo = infoList.get(position - 1);
                startActivity(new Intent(EarTagManageActivity2.this,
                        EarTagSearchDetailActivity.class).putExtra("content",
                        minfo.getEar_tag()));
            }
        });
        spn_xuqin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                // For example, choosing the third entry (sheep, index 2) sets type 3, and the list
                // restarts at page 1.
                type = position + 1;
                pageNum = 1;
                // In stock mode the whole stored list and its count are read; otherwise the
                // status-filtered list is read and its size becomes the count.
                if (selectType == -1) {
                    countAll = EarTagDB.getInstanceDB(EarTagManageActivity2.this).getCount(type);
                    getInfoList = EarTagDB.getInstanceDB(EarTagManageActivity2.this).getUserIdList(type);
                    handler.sendEmptyMessage(DATA_SUCCESS);
                } else {
                    // An existing list is refilled in place; a new list is taken only when none
                    // exists yet.
                    if (getInfoList != null) {
                        getInfoList.clear();
                        getInfoList.addAll(EarTagDB.getInstanceDB(EarTagManageActivity2.this)
                                .getUserIdInfoList(type, selectType));
                    } else {
                        getInfoList = EarTagDB.getInstanceDB(EarTagManageActivity2.this)
                                .getUserIdInfoList(type, selectType);
                    }
                    countAll = getInfoList.size();
                    handler.sendEmptyMessage(DATA_SUCCESS);
                }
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
                selectType = -1;
                displayType = 1;
                tvSelsect1.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_green));
                tvSelsect1.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvSelsect2.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                tvSelsect2.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
                // When isNet is 1, tv_farmer is styled but stays invisible; otherwise it becomes
                // visible as the sign-off button.
                if (isNet == 1) {
                    tv_farmer.setText("点击签收");
                    tv_farmer.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_green));
                    tv_farmer.setTextColor(ContextCompat.getColor(this, R.color.white));
                    tv_farmer.setVisibility(View.INVISIBLE);
                } else {
                    tv_farmer.setVisibility(View.VISIBLE);
                }
                // Returning to the stock tab reloads from the database rather than from the
                // server.
                countAll = EarTagDB.getInstanceDB(EarTagManageActivity2.this).getCount(type);
                getInfoList = EarTagDB.getInstanceDB(EarTagManageActivity2.this).getUserIdList(type);
                handler.sendEmptyMessage(DATA_SUCCESS);

                break;
            case R.id.tv_select_2:
                // The offline-used tab turns tv_farmer into a grey "养殖户" label, and it is not used
                // as a button because the sign-off case below requires selectType -1.
                selectType = 0;
                displayType = 2;
                tvSelsect1.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                tvSelsect1.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
                tvSelsect2.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_green));
                tvSelsect2.setTextColor(ContextCompat.getColor(this, R.color.white));
                tv_farmer.setVisibility(View.VISIBLE);
                tv_farmer.setText("养殖户");
                tv_farmer.setBackgroundColor(ContextCompat.getColor(this, R.color.line_gray));
                tv_farmer.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
                pageNum = 1;
                if (getInfoList != null) {
                    getInfoList.clear();
                    getInfoList.addAll(EarTagDB.getInstanceDB(EarTagManageActivity2.this)
                            .getUserIdInfoList(type, selectType));
                } else {
                    getInfoList = EarTagDB.getInstanceDB(EarTagManageActivity2.this)
                            .getUserIdInfoList(type, selectType);
                }
                countAll = getInfoList.size();
                handler.sendEmptyMessage(DATA_SUCCESS);
                break;
            // 点击签收
            case R.id.tv_farmer:
                // Sign-off only acts in stock mode; in the offline-used tab this view is just a
                // label.
                if (selectType == -1) {
                    pageNum = 1;
                    // processSuccessResult deletes this type from EarTagDB and then adds every
                    // fetched tag, so a failed fetch keeps the stored stock.
                    getList();
                }
                break;
            case R.id.ll_left:
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-down restarts at page 1, so the handler clears the list before adding the result.
        pageNum = 1;
        dialogFlag = 3;
        getList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // A pull-up asks for the next page, and the handler steps pageNum back if that page comes
        // back empty.
        pageNum = pageNum + 1;
        dialogFlag = 3;
        getList();
    }

    @Override
    protected void onDestroy() {

        // Acts only while a worker reference is still held, and removes queued messages whose what
        // value is 1 before the base teardown.
        if (handler != null && mThread != null) {
            handler.removeCallbacks(mThread);
            handler.removeMessages(1);
            mThread = null;
        }
        super.onDestroy();
    }
}
