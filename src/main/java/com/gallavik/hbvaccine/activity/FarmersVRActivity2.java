/*
 * Shows an offline list of farmers with their vaccination counts, read from a local store on a
 * worker thread and handed to the main thread through a Handler message. Each loaded FarmersInfos
 * is flattened by setDate1 into a row map whose keys match cols. ScrollAdapter binds those maps
 * and the matching InfoList entry to rows whose horizontal scroll views are kept in step through
 * mHScrollViews. The title-bar toggle opens a search panel whose name, village and group filters
 * re-query the local store the same way. Tapping a cell opens another screen and records the row
 * in tonext_index, so broadcasts sent back later can patch that row and redraw the list.
 */
package com.gallavik.hbvaccine.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.gallavik.baselibrary.pulltorefresh.PullToRefreshBase;
import com.gallavik.baselibrary.pulltorefresh.PullToRefreshListView;
import com.gallavik.baselibrary.tools.ScreenUtils;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.adapter.FarmersVRPopAdapter2;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.FarmersInfos;
import com.gallavik.hbvaccine.db.FarmersInfosDB;
import com.gallavik.hbvaccine.db.NoNetVrDB;
import com.gallavik.hbvaccine.tools.DoubleUtils;
import com.gallavik.hbvaccine.widget.CHScrollView2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 农户疫苗免疫列表
 */
public class FarmersVRActivity2 extends BaseActivity implements
        View.OnClickListener {
    /**
     * The latest worker that reads rows from the local store; each initial load, reset or search
     * replaces it with a new thread.
     */
    private Thread mThread;
    /**
     * Request parameters, cleared and rebuilt by getData on each call.
     */
    private Map<String, String> map;
    private TextView tv_record_item1, tv_record_item2,
            tv_record_item3, tv_record_item4, tv_record_item5, tv_record_item6, tv_record_item7, tv_record_item8,
            tv_search_ok;
    private View icSearch,
            v_pop_empty;
    private TextView tv_search_empty;
    private EditText ed_pop_vaccine;
    private GridView gv_pop;
    private LinearLayout ll_page, ll_cun_zu;
    private EditText et_cun_zu;
    protected List<CHScrollView2> mHScrollViews = new ArrayList<CHScrollView2>();
    /**
     * InfoList is what the adapter shows; getInfoList is filled by the worker threads and copied
     * into InfoList only on the main thread; getAllList is only allocated in initData.
     */
    private List<FarmersInfos> InfoList, getInfoList, getAllList;
    /**
     * Row maps built by setDate1, one per InfoList entry at the same index, given to ScrollAdapter
     * as its data list.
     */
    List<Map<String, String>> datas;
    private ScrollAdapter mAdapter;
    private FarmersVRPopAdapter2 gvAdapter;
    /**
     * Keys of each row map in column order: title first, then eleven data columns, matched one to
     * one with the twelve view ids passed to ScrollAdapter.
     */
    private String[] cols = new String[]{"title", "data_1", "data_2",
            "data_3", "data_4", "data_5", "data_6", "data_7", "data_8",
            "data_9", "data_10", "data_11"};
    private int pageSize2 = 15;
    /**
     * 1 while the search panel is closed, 2 while it is open; onClick and onBackPressed switch it.
     */
    private int select_search_stype = 1;
    private int first_guide_stype = 1;
    /**
     * Position of the village picked in the grid, or -1 for no village filter; used as an index
     * into the application's cun_list.
     */
    public int gv_index = -1;
    /**
     * Row of InfoList last opened from a cell click; the broadcast receiver writes returned values
     * into this row.
     */
    public int tonext_index = -1;
    /**
     * Group filter text, read from et_cun_zu when a search is confirmed and cleared on reset.
     */
    private String cunzu;
    private int data_stype = 0;
    /**
     * Farmer name filter, trimmed from ed_pop_vaccine on search and cleared on reset.
     */
    private String searchContent = "";
    /**
     * Records copied from FarmersInfosDB when the offline store is empty at start.
     */
    private List<FarmersInfos> farmersInfoList;
    private String vr_guide_1;

    @Override
    protected void initTitle() {
        super.initTitle();
        // Sets the offline registration title and shows the back area, a search icon and a help
        // icon in the title bar.
        tv_title.setText("离线免疫登记");
        ll_left.setVisibility(View.VISIBLE);
        ll_right.setVisibility(View.VISIBLE);
        iv_right.setVisibility(View.VISIBLE);
        iv_right.setImageResource(R.drawable.search);
        iv_right1.setVisibility(View.VISIBLE);
        iv_right1.setImageResource(R.drawable.help_title);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_fvr);
        initTitle();
        tv_record_item1 = (TextView) findViewById(R.id.tv_record_item1);
        tv_record_item2 = (TextView) findViewById(R.id.tv_record_item2);
        tv_record_item3 = (TextView) findViewById(R.id.tv_record_item3);
        tv_record_item4 = (TextView) findViewById(R.id.tv_record_item4);
        tv_record_item5 = (TextView) findViewById(R.id.tv_record_item5);
        tv_record_item6 = (TextView) findViewById(R.id.tv_record_item6);
        tv_record_item7 = (TextView) findViewById(R.id.tv_record_item7);
        tv_record_item8 = (TextView) findViewById(R.id.tv_record_item8);
        tv_search_ok = (TextView) findViewById(R.id.tv_search_ok);
        icSearch = findViewById(R.id.ic_search);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pulllv_noticeinfos);
        empty = findViewById(R.id.empty1);
        initLoading();
        initList();

        // Pull gestures are off and the paging bar is hidden below; each load shows the whole
        // local result at once.
        mPullRefreshListView
                .setMode(PullToRefreshBase.Mode.DISABLED);

        tv_search_empty = (TextView) findViewById(R.id.tv_search_empty);
        ed_pop_vaccine = (EditText) findViewById(R.id.ed_pop_vaccine);
        gv_pop = (GridView) findViewById(R.id.gv_pop);
        v_pop_empty = findViewById(R.id.v_pop_empty);
        ll_page = (LinearLayout) findViewById(R.id.ll_page);
        ll_page.setVisibility(View.GONE);
        ll_cun_zu = (LinearLayout) findViewById(R.id.ll_cun_zu);
        et_cun_zu = (EditText) findViewById(R.id.et_cun_zu);
        // Listens for the two result broadcasts handled by selfCenterReceiver; onDestroy
        // unregisters it.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(MyConstant.ACTION_CL_NU);
        myIntentFilter.addAction(MyConstant.ACTION_EAR_NU);
        registerReceiver(selfCenterReceiver, myIntentFilter);
    }

    @Override
    protected void initData() {
        // Allocates the lists, then shows a progress dialog and reads rows on a worker thread so
        // the database reads stay off the main thread; the result reaches handler as DATA_SUCCESS.
        super.initData();
        vr_guide_1 = MyApplication.getInstance().getVr_guide_1();
        map = new HashMap<String, String>();
        datas = new ArrayList<Map<String, String>>();
        InfoList = new ArrayList<FarmersInfos>();
        getInfoList = new ArrayList<FarmersInfos>();
        getAllList = new ArrayList<FarmersInfos>();
        farmersInfoList = new ArrayList<FarmersInfos>();
        initViews();
        dialogFlag = 2;
        showProgressDialog("数据处理中。。。");
        mThread = new Thread(new Runnable() {

            @Override
            public void run() {
                // Reads the offline store first.
                getInfoList.addAll(NoNetVrDB.getInstanceDB(
                        FarmersVRActivity2.this).getUserIdList());
                // If the offline store is empty, it is seeded with each record returned by
                // FarmersInfosDB, added one by one, and read back, so later searches on NoNetVrDB
                // see the same farmers.
                if (getInfoList == null || getInfoList.size() < 1) {
                    farmersInfoList.addAll(FarmersInfosDB.getInstanceDB(
                            FarmersVRActivity2.this).getUserIdToInfoList());
                    for (FarmersInfos mInfo : farmersInfoList) {
                        NoNetVrDB.getInstanceDB(
                                FarmersVRActivity2.this).add(mInfo);
                    }
                    getInfoList.addAll(NoNetVrDB.getInstanceDB(
                            FarmersVRActivity2.this).getUserIdList());
                }
                // Sent only after getInfoList is fully filled, so the handler never copies a
                // half-built list.
                handler.sendEmptyMessage(DATA_SUCCESS);
            }
        });
        mThread.start();
    }

    /**
     * Made with the no-argument constructor, so it runs on the looper of the thread that builds
     * the activity, which lets handleMessage change views.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DATA_SUCCESS:
                    hideProgressDialog();
                    // Both lists are cleared before refilling, so a search result replaces the
                    // previous rows instead of adding to them.
                    InfoList.clear();
                    datas.clear();
                    if (getInfoList != null && getInfoList.size() >= 0) {
                        InfoList.addAll(getInfoList);
                        // The title carries the row count; for example 12 loaded farmers give the
                        // base title followed by 12.
                        tv_title.setText("离线免疫登记" + getInfoList.size());
                        setDate1();
                    }
                    // The adapter is built once around the datas list; later loads change that
                    // same list in place and only notify the adapter.
                    if (mAdapter == null) {
                        mAdapter = new ScrollAdapter(FarmersVRActivity2.this,
                                datas, R.layout.item_famersvr, cols, new int[]{R.id.item_titlev,
                                R.id.item_datav1, R.id.item_datav2, R.id.item_datav3,
                                R.id.item_datav4, R.id.item_datav5, R.id.item_datav6,
                                R.id.item_datav7, R.id.item_datav8, R.id.item_datav9,
                                R.id.item_datav10, R.id.item_datav11});
                        mPullRefreshListView.setAdapter(mAdapter);
                    } else {
                        mAdapter.notifyDataSetChanged();
                    }
                    showShortToast(getStringResource(R.string.dataOver));
                    // The list shows this empty view whenever datas has no rows.
                    mPullRefreshListView.setEmptyView(empty);
                    break;

                default:
                    break;
            }
        }
    };

    private int allNu = 0;

    /**
     * @描述 获取后台数据
     */
    private void getData() {
        // Builds a paged request for the immunisation list from the name filter, an optional
        // village id, pageNum and a page size of 15, then passes it to getServer.
        data_stype = 0;
        map.clear();
        map.put("api_method", "c.xqMianYiList.list");
        map.put("farmerName", searchContent);
        // The village id is added only when a village is picked and the index still fits cun_list;
        // for example gv_index 3 needs at least 4 villages.
        if (gv_index != -1) {
            if (MyApplication.getInstance().cun_list.size() > gv_index) {
                map.put("cunId", MyApplication.getInstance().cun_list
                        .get(gv_index).getCunId());
            }
        }
        map.put("pn", pageNum + "");
        map.put("ps", pageSize2 + "");
        getServer(MyConstant.VR_HOME_IP, map, true, null);
    }

    /**
     * @描述 把InfoList转换成列表每一行的数据
     */
    private void setDate1() {
        // Turns each InfoList entry into one row map: title holds the name and data_1 to data_11
        // hold the counts in the switch order below. An empty InfoList leaves datas untouched,
        // which is why the handler clears datas itself first.
        if (InfoList != null && InfoList.size() > 0) {
            datas.clear();
            for (int i = 0; i < InfoList.size(); i++) {
                Map<String, String> data = new HashMap<String, String>();
                FarmersInfos info = InfoList.get(i);
                data.put("title", info.getName());
                // j starts at 1 because index 0 of cols is the title, already filled; for example
                // j = 4 stores getErzhu under data_4.
                for (int j = 1; j < cols.length; j++) {
                    switch (j) {
                        case 1:
                            data.put("data_" + j, info.getZhuKtyCount());
                            break;
                        case 2:
                            data.put("data_" + j, info.getZwCount());
                            break;
                        case 3:
                            data.put("data_" + j, info.getLeCount());
                            break;
                        case 4:
                            data.put("data_" + j, info.getErzhu());
                            break;
                        case 5:
                            data.put("data_" + j, info.getNiuKtyCount());
                            break;
                        case 6:
                            data.put("data_" + j, info.getErniu());
                            break;
                        case 7:
                            data.put("data_" + j, info.getYangKtyCount());
                            break;
                        case 8:
                            data.put("data_" + j, info.getXfcCount());
                            break;
                        case 9:
                            data.put("data_" + j, info.getEryang());
                            break;
                        case 10:
                            data.put("data_" + j, info.getQlgCount());
                            break;
                        case 11:
                            data.put("data_" + j, info.getXcyCount());
                            break;
                    }
                }
                datas.add(data);
            }
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Every title-bar and search-panel view here shares this activity's onClick.
        ll_left.setOnClickListener(this);
        icSearch.setOnClickListener(this);
        ll_right.setOnClickListener(this);
        iv_right1.setOnClickListener(this);
        v_pop_empty.setOnClickListener(this);
        tv_search_ok.setOnClickListener(this);
        tv_search_empty.setOnClickListener(this);
        gv_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Only records the picked village and redraws the grid; the filter is applied when
                // the search is confirmed.
                gv_index = position;
                gvAdapter.notifyDataSetChanged();
            }
        });
    }

    private void initViews() {
        // The header's scroll view is registered first, so rows added later align with it and it
        // moves with them.
        CHScrollView2 headerScroll = (CHScrollView2) findViewById(R.id.item_scroll_title);
        mHScrollViews.add(headerScroll);

    }

    /**
     * 列表的Adapter，每一行带一个横向同步滚动的CHScrollView2。
     */
    class ScrollAdapter extends SimpleAdapter {
        private Context context;
        private int res;
        private String[] from;
        private int[] to;
        /**
         * The same list as datas; getView reads display text from it and counts from InfoList at
         * the same position.
         */
        private List<? extends Map<String, ?>> adatas;

        public ScrollAdapter(Context context,
                             List<? extends Map<String, ?>> data, int resource,
                             String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.context = context;
            this.adatas = data;
            this.res = resource;
            this.from = from;
            this.to = to;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds or reuses a row, fills its twelve cells, sets the name colour and wires the
            // click handlers.
            View v = convertView;
            // Only a freshly inflated row registers its scroll view and caches its cell views in
            // the tag; reused rows keep both, so mHScrollViews grows once per inflated row, not
            // once per bind.
            if (v == null) {
                v = LayoutInflater.from(context).inflate(res, parent, false);
                addHViews((CHScrollView2) v
                        .findViewById(R.id.item_chscroll_scroll));
                View[] views = new View[to.length];// 这里的holder类似于ViewHolder
                for (int i = 0, len = to.length; i < len; i++) {
                    views[i] = v.findViewById(to[i]);
                }
                v.setTag(views);
            }
            View[] holders = (View[]) v.getTag();
            // Counts come from InfoList while text comes from adatas; both are read at the same
            // position, which holds because setDate1 builds one map per InfoList entry in order.
            FarmersInfos info = InfoList.get(position);
            // Each of these strings must hold a decimal integer, or Integer.parseInt throws while
            // the row is drawn.
            int zhumy0 = Integer.parseInt(info.getClzhu());
            int zhumy1 = Integer.parseInt(info.getZhuKtyCount());
            int zhumy2 = Integer.parseInt(info.getZwCount());
            int zhumy3 = Integer.parseInt(info.getLeCount());
            int niumy0 = Integer.parseInt(info.getClniu());
            int niumy1 = Integer.parseInt(info.getNiuKtyCount());
            int yangmy0 = Integer.parseInt(info.getClyang());
            int yangmy1 = Integer.parseInt(info.getYangKtyCount());
            int yangmy2 = Integer.parseInt(info.getXfcCount());
            int jimy0 = Integer.parseInt(info.getClji());
            int jimy1 = Integer.parseInt(info.getXcyCount());

            int len = holders.length;
            for (int i = 0; i < len; i++) {
                // Cell 0 shows a 1-based row number, the separator 、 and the name, so position 0
                // is numbered 1.
                if (i == 0) {
                    ((TextView) holders[i]).setText(position + 1 + "、"
                            + adatas.get(position).get(from[i]).toString());
                    // The name turns black only when zhumy1, zhumy2 and zhumy3 each reach zhumy0,
                    // niumy1 reaches niumy0, yangmy1 and yangmy2 reach yangmy0, and jimy1 reaches
                    // jimy0; any shortfall makes it blue. For example zhumy0 = 5 with zhumy1 to
                    // zhumy3 of 5, 6 and 4 gives blue, because 4 < 5.
                    if (zhumy1 >= zhumy0 && zhumy2 >= zhumy0
                            && zhumy3 >= zhumy0) {
                        if (niumy1 < niumy0) {
                            ((TextView) holders[i])
                                    .setTextColor(ContextCompat
                                            .getColor(FarmersVRActivity2.this,
                                                    R.color.tv_blue));
                        } else if (yangmy1 >= yangmy0 && yangmy2 >= yangmy0) {
                            if (jimy1 < jimy0) {
                                ((TextView) holders[0])
                                        .setTextColor(ContextCompat.getColor(
                                                FarmersVRActivity2.this,
                                                R.color.tv_blue));
                            } else {
                                ((TextView) holders[0])
                                        .setTextColor(ContextCompat.getColor(
                                                FarmersVRActivity2.this,
                                                R.color.tv_black));
                            }
                        } else {
                            ((TextView) holders[i])
                                    .setTextColor(ContextCompat
                                            .getColor(FarmersVRActivity2.this,
                                                    R.color.tv_blue));
                        }
                    } else {
                        ((TextView) holders[i]).setTextColor(ContextCompat
                                .getColor(FarmersVRActivity2.this,
                                        R.color.tv_blue));
                    }
                } else {
                    ((TextView) holders[i]).setText(adatas.get(position)
                            .get(from[i]).toString());
                }
                // Each data cell opens the entry screen; index carries the tapped column, 1 to 11,
                // and the double-click guard stops one quick double tap from opening two screens.
                if (i != 0) {
                    final int myindex = i;
                    // Listeners are set on every bind, not only on inflate, so a reused row opens
                    // the farmer at its current position.
                    holders[i].setOnClickListener(new View.OnClickListener() {// 如果点击的按钮需要根据item条目号的不同而做出相应的改变，那么就必需加上这个position点击事件
                        @Override
                        public void onClick(View v) {
                            if (!DoubleUtils.isFastDoubleClick()) {
                                // Stored so the broadcast returned by the next screen updates this
                                // row.
                                tonext_index = position;
                                Intent intent = new Intent(
                                        FarmersVRActivity2.this,
                                        AddFVRActivity.class);
                                intent.putExtra("index", myindex);
                                intent.putExtra("info", InfoList
                                        .get(position));
                                intent.putExtra("isNet", 1);
                                startActivity(intent);
                            }
                        }
                    });
                }
            }
            // The name cell opens the detail screen for this row; unlike the data cells it has no
            // double-click guard.
            holders[0].setOnClickListener(new View.OnClickListener() {// 如果点击的按钮需要根据item条目号的不同而做出相应的改变，那么就必需加上这个position点击事件
                @Override
                public void onClick(View v) {
                    tonext_index = position;
                    Intent intent = new Intent(FarmersVRActivity2.this,
                            FarmerInfoDetailsActivity.class);
                    intent.putExtra("info", InfoList
                            .get(position));
                    intent.putExtra("vaccineName", InfoList.get(position)
                            .getName());
                    intent.putExtra("isNet", 1);
                    startActivity(intent);
                }
            });
            return v;

        }
    }

    public void addHViews(final CHScrollView2 hScrollView) {
        // A new row copies the horizontal offset of the last registered scroll view, for example
        // 240 px, so it does not show at 0 while the others are shifted. The scroll is posted to
        // the list so it runs after the row is laid out; the view is then added to the set that
        // onScrollChanged keeps in step.
        if (!mHScrollViews.isEmpty()) {
            int size = mHScrollViews.size();
            CHScrollView2 scrollView = mHScrollViews.get(size - 1);
            final int scrollX = scrollView.getScrollX();
            // 新加入的行滚动到与已有行相同的横向位置
            if (scrollX != 0) {
                mPullRefreshListView.post(new Runnable() {
                    @Override
                    public void run() {
                        hScrollView.scrollTo(scrollX, 0);
                    }
                });
            }
        }
        mHScrollViews.add(hScrollView);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Moves each registered scroll view except mTouchView to the new offset, so the header and
        // all rows move together while the touched one leads.
        for (CHScrollView2 scrollView : mHScrollViews) {
            if (mTouchView != scrollView) {
                scrollView.smoothScrollTo(l, t);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The whole switch sits behind the double-click guard, so a quick second tap on any of
        // these views is dropped.
        if (!DoubleUtils.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.ll_left:
                    onBackPressed();
                    break;
                case R.id.ll_right:
                    // The village grid is set up only when the application holds villages; its
                    // adapter is created once and only refreshed afterwards.
                    if (MyApplication.getInstance().cun_list != null
                            && MyApplication.getInstance().cun_list.size() > 0) {
                        setGridviewHeight();
                        if (gvAdapter == null) {
                            gvAdapter = new FarmersVRPopAdapter2(this,
                                    MyApplication.getInstance().cun_list);
                            gv_pop.setAdapter(gvAdapter);
                        } else {
                            gvAdapter.notifyDataSetChanged();
                        }
                        ll_cun_zu.setVisibility(View.VISIBLE);
                    }
                    // Toggles the panel: state 1 opens it and swaps the icons for a cancel label;
                    // state 2 closes it, drops the picked village and hides the keyboard.
                    if (select_search_stype == 1) {
                        select_search_stype = 2;
                        icSearch.setVisibility(View.VISIBLE);
                        iv_right.setVisibility(View.GONE);
                        tv_right.setVisibility(View.VISIBLE);
                        tv_right.setText("取消");
                        iv_right1.setVisibility(View.GONE);
                    } else {
                        select_search_stype = 1;
                        gv_index = -1;
                        icSearch.setVisibility(View.GONE);
                        iv_right.setVisibility(View.VISIBLE);
                        tv_right.setVisibility(View.GONE);
                        iv_right1.setVisibility(View.VISIBLE);
                        hideKeyboard();
                    }
                    break;
                case R.id.iv_right1:
                    // Sets this screen's vr_guide_1 field to 1 before opening the guide with index
                    // 1; the application value read in initData is not changed here.
                    vr_guide_1 = "1";
                    startActivity(new Intent(this, GuidActivity.class).putExtra(
                            "index", 1));
                    break;
                case R.id.tv_search_empty:
                    // Clears every filter, closes the panel and reloads the full offline list on a
                    // worker thread.
                    gv_index = -1;
                    ed_pop_vaccine.setText("");
                    select_search_stype = 1;
                    icSearch.setVisibility(View.GONE);
                    iv_right.setVisibility(View.VISIBLE);
                    tv_right.setVisibility(View.GONE);
                    iv_right1.setVisibility(View.VISIBLE);
                    hideKeyboard();
                    pageNum = 1;
                    searchContent = "";
                    ed_pop_vaccine.setText(searchContent);
                    dialogFlag = 2;
                    cunzu = "";
                    et_cun_zu.setText(cunzu);
                    showProgressDialog("处理数据中");
                    mThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // getInfoList is cleared on the worker before refilling; the handler
                            // then copies it into InfoList.
                            getInfoList.clear();
                            getInfoList.addAll(NoNetVrDB.getInstanceDB(
                                    FarmersVRActivity2.this).getUserIdList());
                            handler.sendEmptyMessage(DATA_SUCCESS);
                        }
                    });
                    mThread.start();
                    break;
                case R.id.tv_search_ok:
                    // Closes the panel, reads the trimmed name and group filters, then searches
                    // the offline store on a worker thread.
                    select_search_stype = 1;
                    icSearch.setVisibility(View.GONE);
                    iv_right.setVisibility(View.VISIBLE);
                    tv_right.setVisibility(View.GONE);
                    iv_right1.setVisibility(View.VISIBLE);
                    hideKeyboard();
                    pageNum = 1;
                    searchContent = ed_pop_vaccine.getText().toString().trim();
                    dialogFlag = 2;
                    cunzu = et_cun_zu.getText().toString().trim();
                    showProgressDialog("处理数据中");
                    mThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            getInfoList.clear();
                            // With no village picked, an empty string goes in place of the village
                            // id.
                            if (gv_index != -1) {
                                getInfoList.addAll(NoNetVrDB.getInstanceDB(
                                        FarmersVRActivity2.this).searchInfoList(
                                        searchContent,
                                        MyApplication.getInstance().cun_list
                                                .get(gv_index).getCunId(),
                                        cunzu));
                            } else {
                                getInfoList.addAll(NoNetVrDB.getInstanceDB(
                                        FarmersVRActivity2.this).searchInfoList(
                                        searchContent, "", cunzu));
                            }
                            handler.sendEmptyMessage(DATA_SUCCESS);
                        }
                    });
                    mThread.start();
                    break;
                case R.id.v_pop_empty:
                    // Tapping outside the panel closes it and drops the picked village but keeps
                    // the typed filter text.
                    select_search_stype = 1;
                    gv_index = -1;
                    icSearch.setVisibility(View.GONE);
                    iv_right.setVisibility(View.VISIBLE);
                    tv_right.setVisibility(View.GONE);
                    iv_right1.setVisibility(View.VISIBLE);
                    hideKeyboard();
                    break;
            }

        }
    }

    private void setView(String[] selectTitel) {
        // Fills the eight header labels from the array, which needs at least eight entries, and
        // makes the eighth visible.
        tv_record_item1.setText(selectTitel[0]);
        tv_record_item2.setText(selectTitel[1]);
        tv_record_item3.setText(selectTitel[2]);
        tv_record_item4.setText(selectTitel[3]);
        tv_record_item5.setText(selectTitel[4]);
        tv_record_item6.setText(selectTitel[5]);
        tv_record_item7.setText(selectTitel[6]);
        tv_record_item8.setText(selectTitel[7]);
        tv_record_item8.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDestroy() {
        // Removes any pending post of the last worker and any message with code 1 before teardown;
        // the receiver registered in initView is unregistered afterwards.
        if (handler != null && mThread != null) {
            handler.removeCallbacks(mThread);
            handler.removeMessages(1);
        }
        super.onDestroy();
        if (selfCenterReceiver != null) {
            unregisterReceiver(selfCenterReceiver);
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open search panel; only with the panel closed does the screen
        // finish.
        if (select_search_stype == 2) {
            select_search_stype = 1;
            gv_index = -1;
            icSearch.setVisibility(View.GONE);
            iv_right.setVisibility(View.VISIBLE);
            tv_right.setVisibility(View.GONE);
            iv_right1.setVisibility(View.VISIBLE);
            hideKeyboard();
        } else {
            vr_guide_1 = "1";
            super.onBackPressed();
            this.finish();

        }
    }

    //隐藏gridview多余高度
    private void setGridviewHeight() {
        // With more than 18 villages the grid is capped at 306 dp, converted to pixels; shorter
        // lists keep their layout height.
        if (MyApplication.getInstance().cun_list.size() > 18) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gv_pop.getLayoutParams();
            params.height = ScreenUtils.dip2px(this, 306);
            gv_pop.setLayoutParams(params);
        }
    }

    private BroadcastReceiver selfCenterReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Both actions patch InfoList at tonext_index, which must index an existing row, the
            // one tapped before the other screen opened, then rebuild datas and redraw.
            String action = intent.getAction();
            // ACTION_CL_NU copies the identity fields and the Cl values, the ones the name colour
            // is compared against.
            if (MyConstant.ACTION_CL_NU.equals(action)) {
                FarmersInfos activonInfo = (FarmersInfos) intent
                        .getSerializableExtra("action_info");
                InfoList.get(tonext_index).setName(
                        activonInfo.getName());
                InfoList.get(tonext_index)
                        .setTelePhone(activonInfo.getTelePhone());
                InfoList.get(tonext_index).setCun(activonInfo.getCun());
                InfoList.get(tonext_index).setCunId(activonInfo.getCunId());
                InfoList.get(tonext_index).setZu(activonInfo.getZu());
                //数量更新
                InfoList.get(tonext_index).setClzhu(activonInfo.getClzhu());
                InfoList.get(tonext_index).setClniu(activonInfo.getClniu());
                InfoList.get(tonext_index).setClyang(activonInfo.getClyang());
                InfoList.get(tonext_index).setClji(activonInfo.getClji());
                InfoList.get(tonext_index).setClya(activonInfo.getClya());
                InfoList.get(tonext_index).setCle(activonInfo.getCle());
                InfoList.get(tonext_index).setClqt(activonInfo.getClqt());
                setDate1();
                mAdapter.notifyDataSetChanged();

            } else if (action.equals(MyConstant.ACTION_EAR_NU)) {
                FarmersInfos activonInfo = (FarmersInfos) intent
                        .getSerializableExtra("action_info");
                InfoList.get(tonext_index).setZhuKtyCount(activonInfo.getZhuKtyCount());
                InfoList.get(tonext_index).setZwCount(activonInfo.getZwCount());
                InfoList.get(tonext_index).setLeCount(activonInfo.getLeCount());
                InfoList.get(tonext_index).setNiuKtyCount(activonInfo.getNiuKtyCount());
                InfoList.get(tonext_index).setYangKtyCount(activonInfo.getYangKtyCount());
                InfoList.get(tonext_index).setXfcCount(activonInfo.getXfcCount());
                InfoList.get(tonext_index).setQlgCount(activonInfo.getQlgCount());
                InfoList.get(tonext_index).setXcyCount(activonInfo.getXcyCount());
                InfoList.get(tonext_index).setErzhu(activonInfo.getErzhu());
                InfoList.get(tonext_index).setErniu(activonInfo.getErniu());
                InfoList.get(tonext_index).setEryang(activonInfo.getEryang());
                setDate1();
                mAdapter.notifyDataSetChanged();
            }

        }
    };
}
