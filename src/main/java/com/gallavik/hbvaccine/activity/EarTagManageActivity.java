/*
 * An Android screen that lists ear tags from a server, filtered by livestock species (a spinner)
 * and by a status tab, with pull-down refresh and pull-up paging. initView builds the views and
 * initData creates the adapter and sends the first request. getList writes its query into the
 * inherited map and calls getServer, and processSuccessResult parses the response text and posts
 * DATA_SUCCESS to the handler, which merges the page into the displayed list. The fields pageNum,
 * selectType and type are shared by the listeners, the request builder and the handler, so their
 * values at the time of getList decide what is fetched.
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
import com.gallavik.baselibrary.tools.JSONTool;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.adapter.EarTagManageAdapter;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.EarTagInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity is its own click listener for the status tabs and the back button, and its own
 * pull-to-refresh listener for both directions.
 */
public class EarTagManageActivity extends BaseActivity implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Sent as the "status" parameter: -1 from the first tab, and 0 to 3 from tabs two to five in
     * order. The value -1 also switches the page size to 1000.
     */
    public int selectType = -1;
    /**
     * Set to 1 by the first tab and 2 by the other tabs; it is public and not read within this
     * class.
     */
    public int displayType = 1;

    private LinearLayout ll_select_title2;
    private TextView tvSelsect1, tvSelsect2, tvSelsect3, tvSelsect4, tvSelsect5;

    /**
     * Holds only the most recent parsed page, written by processSuccessResult and read by the
     * handler. infoList is the accumulated list shown by mAdapter.
     */
    private List<EarTagInfo> getInfoList;
    private List<EarTagInfo> infoList;
    private EarTagManageAdapter mAdapter;

    private TextView tv_eartag_nu, tv_farmer;

    private Spinner spn_xuqin;

    //下拉列表预存值
    private List<String> data_list;
    //适配器
    private ArrayAdapter<String> arr_adapter;

    /**
     * Kept as the raw "totals" string so the handler can show it in the header after each load.
     */
    private String countAll;

    /**
     * Sent as the "type" parameter; it equals spinner position plus one, so with the list order in
     * setSpinnerCenter 猪 is 1, 牛 is 2 and 羊 is 3. The default of 1 matches the first spinner item.
     */
    private int type = 1;

    @Override
    protected void initView() {
        super.initView();
        // The layout must be set before any findViewById call below, or those calls find nothing.
        setContentView(R.layout.activity_ear_tag_manage);
        initTitle();

        ll_select_title2 = (LinearLayout) findViewById(R.id.ll_select_title2);
        tvSelsect1 = (TextView) findViewById(R.id.tv_select_1);
        tvSelsect2 = (TextView) findViewById(R.id.tv_select_2);
        tvSelsect3 = (TextView) findViewById(R.id.tv_select_3);
        tvSelsect4 = (TextView) findViewById(R.id.tv_select_4);
        tvSelsect5 = (TextView) findViewById(R.id.tv_select_5);

        tv_farmer = (TextView) findViewById(R.id.tv_farmer);// 农户名字
        spn_xuqin = (Spinner) findViewById(R.id.spn_xuqin);// 畜禽品种
        tv_eartag_nu = (TextView) findViewById(R.id.tv_eartag_nu);// 耳标数量
        // Must run after spn_xuqin is assigned, because it sets the adapter on that view.
        setSpinnerCenter();

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pulllv_noticeinfos);
        empty = findViewById(R.id.empty1);
        initLoading();
        initList();
    }

    /**
     * The order of the three items matters: the selection listener turns a position into the
     * request's type code, so reordering them changes which species is requested.
     */
    private void setSpinnerCenter() {
        data_list = new ArrayList<>();
        data_list.add("猪");
        data_list.add("牛");
        data_list.add("羊");
        //适配器
        arr_adapter = new ArrayAdapter<String>(this, R.layout.item_spinner_select_center, data_list);
        //设置样式
        arr_adapter.setDropDownViewResource(R.layout.item_spinner_dropdown_center);
        //加载适配器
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
        // The handler only clears and appends to this same list object and never replaces it, so
        // notifyDataSetChanged keeps reflecting it.
        infoList = new ArrayList<EarTagInfo>();
        mAdapter = new EarTagManageAdapter(this, infoList);
        mPullRefreshListView.setAdapter(mAdapter);
        getList();
    }

    // 网络请求列表数据
    private void getList() {
        // The map is an inherited field reused for every request; clearing it first keeps keys
        // from an earlier call out of this one.
        map.clear();
        String url = MyConstant.EAR_MANAGE_IP;
        map.put("api_method", "c.getEarTagByVacDoctor.list");
        map.put("type", type + "");
        map.put("pn", pageNum + "");
        map.put("status", selectType + "");
        // Example: the first tab sends status=-1, pn=1, ps=1000, while the second tab sends
        // status=0 with ps equal to pageSize.
        if (selectType == -1) {
            map.put("ps", "1000");
        } else {
            map.put("ps", pageSize + "");

        }
        getServer(url, map, true, null);
    }

    @Override
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);

        // The total is read before the list is parsed, and it is shown whatever the list turns out
        // to be, including when it is empty.
        countAll = JSONTool.getJsonString(JSONTool.parseFromJson(res), "totals");
        getInfoList = EarTagInfo.parse(res);
        // Parsing happens here, but every change to the list and views happens in the handler,
        // which runs on the looper of the thread that built this activity.
        handler.sendEmptyMessage(DATA_SUCCESS);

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
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // 跳转到耳标详情
                EarTagInfo minfo = infoList.get(position - 1);
                startActivity(new Intent(EarTagManageActivity.this,
                        EarTagSearchDetailActivity.class).putExtra("content",
                        minfo.getEar_tag()));
            }
        });
        spn_xuqin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Example: choosing 牛 at position 1 gives type 2. This resets pageNum but sends no
                // request, so the new species only takes effect on the next tab click or pull.
                type = position + 1;
                pageNum = 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each tab case follows the same steps: highlight itself green with white text, turn the
        // other four back to white with black text, set the farmer column's visibility, reset to
        // page 1 and reload.
        switch (v.getId()) {
            case R.id.tv_select_1:
                selectType = -1;
                tvSelsect1.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_green));
                tvSelsect1.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvSelsect2.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                tvSelsect2.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
                tvSelsect3.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                tvSelsect3.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
                tvSelsect4.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                tvSelsect4.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
                tvSelsect5.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                tvSelsect5.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
                // INVISIBLE hides the farmer label but keeps its space in the layout, so the
                // header columns stay aligned.
                tv_farmer.setVisibility(View.INVISIBLE);
                displayType = 1;
                pageNum = 1;
                getList();

                break;
            case R.id.tv_select_2:
                selectType = 0;
                tvSelsect1.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                tvSelsect1.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
                tvSelsect2.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_green));
                tvSelsect2.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvSelsect3.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                tvSelsect3.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
                tvSelsect4.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                tvSelsect4.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
                tvSelsect5.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                tvSelsect5.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
                tv_farmer.setVisibility(View.VISIBLE);

                displayType = 2;
                pageNum = 1;
                getList();
                break;
            case R.id.tv_select_3:
                selectType = 1;
                tvSelsect3.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_green));
                tvSelsect3.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvSelsect2.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                tvSelsect2.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
                tvSelsect1.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                tvSelsect1.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
                tvSelsect4.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                tvSelsect4.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
                tvSelsect5.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                tvSelsect5.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
                tv_farmer.setVisibility(View.VISIBLE);

                displayType = 2;
                pageNum = 1;
                getList();
                break;
            case R.id.tv_select_4:
                selectType = 2;
                tvSelsect4.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_green));
                tvSelsect4.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvSelsect2.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                tvSelsect2.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
                tvSelsect3.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                tvSelsect3.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
                tvSelsect1.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                tvSelsect1.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
                tvSelsect5.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                tvSelsect5.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
                tv_farmer.setVisibility(View.VISIBLE);

                displayType = 2;
                pageNum = 1;
                getList();
                break;
            case R.id.tv_select_5:
                selectType = 3;
                tvSelsect5.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_green));
                tvSelsect5.setTextColor(ContextCompat.getColor(this, R.color.white));
                tvSelsect2.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                tvSelsect2.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
                tvSelsect3.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                tvSelsect3.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
                tvSelsect4.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                tvSelsect4.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
                tvSelsect1.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                tvSelsect1.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
                tv_farmer.setVisibility(View.VISIBLE);

                displayType = 2;
                pageNum = 1;
                getList();
                break;
            // The back arrow in the title bar closes this screen.
            case R.id.ll_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // A pull-down always restarts from page 1, so the handler will clear the old rows before
        // adding the new ones.
        pageNum = 1;
        dialogFlag = 3;
        getList();

    }

    @Override
    public void onPullUpToRefresh(
            PullToRefreshBase<ListView> refreshView) {
        // The page number is raised before the request. If that page comes back empty, the handler
        // lowers it again.
        pageNum++;
        dialogFlag = 3;
        getList();
    }

    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DATA_SUCCESS:
                    hideProgressDialog();

                    // Only a first-page result replaces the list; later pages are appended below
                    // the rows already shown.
                    if (pageNum == 1) {
                        infoList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    if (getInfoList != null && getInfoList.size() > 0) {
                        infoList.addAll(getInfoList);
                        mAdapter.notifyDataSetChanged();
                        // A page shorter than pageSize is treated as the last one, so pull-up is
                        // turned off. Example: with pageSize 10, a page of 7 items sets
                        // PULL_FROM_START and shows the "data over" toast, while a full page of 10
                        // keeps both directions.
                        if (getInfoList.size() < pageSize) {
                            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            showShortToast(getStringResource(R.string.dataOver));
                        } else {
                            mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    } else {
                        // Example: pulling up from page 2 asks for page 3. If that page is empty,
                        // pageNum drops back to 2, so the next pull-up asks for page 3 again
                        // instead of skipping it.
                        if (pageNum > 1) {
                            pageNum--;
                            showShortToast(getStringResource(R.string.noMoreData));
                        }
                    }

                    // The header shows the server's total count, not the number of rows loaded so
                    // far.
                    tv_eartag_nu.setText("耳标号(" + countAll + ")");

                    // The empty view is attached only after the first load finishes.
                    mPullRefreshListView.setEmptyView(empty);
                    break;

                default:
                    break;
            }
        }
    };
}
