/*
 * Shows a paged, searchable table of farmers with their vaccination counts per species, and lets
 * each cell open a detail, immune-overview or registration screen. getData and getCunList fill the
 * shared map, set data_stype and call getServer; processSuccessResult uses data_stype to pick the
 * list parser or the village parser. A list reply is written to the local farmer database and then
 * posted to handler. The handler appends the page to InfoList, rebuilds the datas row maps and
 * refreshes ScrollAdapter. Every row's horizontal scroller is kept in mHScrollViews so that all
 * rows scroll together. A broadcast receiver patches the clicked entry, or inserts a new one, when
 * a child screen reports changes.
 */
package com.gallavik.hbvaccine.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.gallavik.baselibrary.pulltorefresh.PullToRefreshBase;
import com.gallavik.baselibrary.pulltorefresh.PullToRefreshListView;
import com.gallavik.baselibrary.tools.JSONTool;
import com.gallavik.baselibrary.tools.ScreenUtils;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.adapter.FarmersVRPopAdapter;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.CunInfos;
import com.gallavik.hbvaccine.bean.FarmersInfos;
import com.gallavik.hbvaccine.db.FarmersInfosDB;
import com.gallavik.hbvaccine.tools.DoubleUtils;
import com.gallavik.hbvaccine.widget.CHScrollView2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FarmersVRActivity extends BaseActivity implements View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private TextView tv_record_item1;
    private TextView tv_record_item2;
    private TextView tv_record_item3;
    private TextView tv_record_item4;
    private TextView tv_record_item5;
    private TextView tv_record_item6;
    private TextView tv_record_item7;
    private TextView tv_record_item8;
    private TextView tv_search_ok, tv_search_empty, tv_fvr_pageNu;
    private LinearLayout ll_cun_zu;
    private EditText ed_pop_vaccine, et_cun_zu, ed_pageNu;
    private View icSearch, v_pop_empty;
    private FarmersVRPopAdapter gvAdapter;
    private GridView gv_pop;
    /**
     * Header scroller first (added in initViews), then one scroller per inflated row;
     * onScrollChanged moves all of them together and addHViews aligns each new row to the last one
     * registered.
     */
    protected List<CHScrollView2> mHScrollViews = new ArrayList<>();
    /**
     * Created lazily on the first page that has data; until then notifyDataSetChanged calls are
     * skipped.
     */
    private ScrollAdapter mAdapter;
    
    /**
     * Reused request parameters: cleared before each request so list and village parameters never
     * mix.
     */
    private Map<String, String> map;
    /**
     * Rebuilt by setDate1 from InfoList in the same order, so index i here and in InfoList is the
     * same farmer; getView depends on that alignment.
     */
    List<Map<String, String>> datas;//数据源
    /**
     * All farmers loaded so far across pages; pull-up appends, page 1 or a page jump clears it.
     */
    private List<FarmersInfos> InfoList;// 数据实体
    /**
     * Latest page only; processSuccessResult replaces it with the result of parse3, or leaves it
     * cleared when nothing is parsed.
     */
    private List<FarmersInfos> getInfoList;
    /**
     * Any non-null value other than "1" makes the next successful list load open the guide screen
     * once.
     */
    private String vr_guide_1;
    
    /**
     * Keys in the order the adapter binds them to view ids: index 0 is the title, 1 the all-immune
     * label, 2 to 12 are data_1 to data_11; holder indices in getView follow this order.
     */
    private String[] cols = {"title", "all_immune", "data_1", "data_2", "data_3", "data_4", "data_5", "data_6",
            "data_7", "data_8", "data_9", "data_10", "data_11"};
    
    private String[] selectTitel2 = {"猪", "牛", "羊", "鸡", "鸭", "鹅", "其它禽"};
    private String[] selectTitel1 = {"猪口蹄疫", "猪瘟", "蓝耳病", "新猪耳标", "牛口蹄疫", "新牛耳标", "羊口蹄疫",
            "新羊耳标", "小反刍", "禽流感", "新城疫"};
    
                                    //每页显示15条数据
    private int pageSize2 = 15;
    
    /**
     * 1 means the search panel is hidden, 2 means it is shown; the back key and the right title
     * button both read it.
     */
    private int select_search_stype = 1;
    private int first_guide_stype = 1;
    
    /**
     * Position in the application's cun_list picked in the village grid, -1 for none; getData only
     * sends it while it is still within the list's bounds.
     */
    public int gv_index = -1,
                tonext_index = -1; //跳转到编辑页或详情页，保存点中的条目索引
    
                                    //请求类型标志位：0 列表数据，1 村列表
    private int data_stype = 0;
                                    //查询内容
    private String searchContent = "";
    /**
     * Zero-based page offset of the first loaded page; it shifts row numbering in getView and
     * gates parsing in processSuccessResult, and is reset to 0 on refresh and new searches.
     */
    private int is_button_nu = 0;
    
    /**
     * Runs on the main thread after each list reply, so all list and adapter changes happen here
     * rather than in the network callback.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Page 1 means a fresh load, so earlier rows are dropped first; later pages
                // append.
                case DATA_SUCCESS://数据请求、加载成功
                    //每次刷新数据时,清空
                    if (pageNum == 1) {
                        InfoList.clear();
                        datas.clear();
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                    //判斷是否有數據
                    if (getInfoList != null && getInfoList.size() > 0) {
                        // datas is cleared again because setDate1 rebuilds every row from the
                        // whole InfoList, not just the new page.
                        InfoList.addAll(getInfoList);
                        datas.clear();
                        setDate1();
                        
                        // The adapter keeps a reference to datas, so later pages only need
                        // notifyDataSetChanged.
                        if (mAdapter == null) {
                            mAdapter = new ScrollAdapter(FarmersVRActivity.this, datas, R.layout.item_famersvr, cols, new int[]{R.id.item_titlev, R.id.all_immune, R.id.item_datav1, R.id.item_datav2, R.id.item_datav3, R.id.item_datav4, R.id.item_datav5, R.id.item_datav6,
                                    R.id.item_datav7, R.id.item_datav8, R.id.item_datav9, R.id.item_datav10, R.id.item_datav11});
                            mPullRefreshListView.setAdapter(mAdapter);
                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        
                        // Pull-up stays on only if the page was full and fewer rows than the total
                        // are loaded; with 40 totals and 15 per page, pages of 15, 15 and then 10
                        // give 15, 30 and 40 loaded, so the third reply switches to pull-down
                        // only.
                        if (getInfoList.size() >= pageSize2 && InfoList.size() < (allNu)) {
                            mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        } else {
                            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            showShortToast(getStringResource(R.string.dataOver));
                        }
                    } else {
                        // An empty later page undoes the increment made by pull-up or a jump, and
                        // writes the previous number back into the page box.
                        if (pageNum > 1) {
                            pageNum--;
                            ed_pageNu.setText("" + pageNum);
                            showShortToast(getStringResource(R.string.noMoreData));
                        }
                    }
                    
                    // With no rows at all, pull-up is disabled even if an earlier branch enabled
                    // it.
                    if (datas.size() == 0) {
                        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    mPullRefreshListView.setEmptyView(empty);
                    break;
            }
        }
    };
    
    
    @Override
    protected void initTitle() {
        // The base class sets up the title views; this override only changes their text, icons and
        // visibility.
        super.initTitle();
        
        tv_title.setText("免疫登记");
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
        // Content view must be set before the findViewById calls below and before initTitle
        // touches title views.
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
        ed_pageNu = (EditText) findViewById(R.id.ed_pageNu);
        tv_fvr_pageNu = (TextView) findViewById(R.id.tv_fvr_pageNu);
        
        ll_cun_zu = (LinearLayout) findViewById(R.id.ll_cun_zu);
        et_cun_zu = (EditText) findViewById(R.id.et_cun_zu);
        
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pulllv_noticeinfos);
        empty = findViewById(R.id.empty1);
        // Loading and list setup use mPullRefreshListView and empty, so both are assigned first.
        initLoading();
        initList();
        
        tv_search_empty = (TextView) findViewById(R.id.tv_search_empty);
        ed_pop_vaccine = (EditText) findViewById(R.id.ed_pop_vaccine);
        gv_pop = (GridView) findViewById(R.id.gv_pop);
        v_pop_empty = findViewById(R.id.v_pop_empty);
        
        // Registered here and unregistered in onDestroy, so updates sent while an edit or detail
        // screen is on top still reach this list.
        IntentFilter myIntentFilter = new IntentFilter();//注册广播
        myIntentFilter.addAction(MyConstant.ACTION_CL_NU);
        myIntentFilter.addAction(MyConstant.ACTION_EAR_NU);
        registerReceiver(selfCenterReceiver, myIntentFilter);
    }
    
    @Override
    protected void initData() {
        // Lists and map are created here, before getData, because both the request and the handler
        // use them.
        super.initData();
        
        vr_guide_1 = MyApplication.getInstance().getVr_guide_1();
        
        map = new HashMap<>();
        datas = new ArrayList<Map<String, String>>();
        InfoList = new ArrayList<>();
        getInfoList = new ArrayList<>();
        
        // Registers the header scroller first, so it is the reference for aligning every row added
        // later.
        initViews();
        
        dialogFlag = 2;
        getData();
    }
    
    private void getData() {
        // Mirrors the page being requested in the page box; the handler rolls it back if that page
        // turns out to be empty.
        ed_pageNu.setText("" + pageNum);
        data_stype = 0;
        map.clear();
        String method = "c.xqMianYiList.list";
        map.put("api_method", method);
        map.put("farmerName", searchContent);
        
        // The index is checked against cun_list because that list can be reloaded after a
        // selection was made.
        if (gv_index != -1 && MyApplication.getInstance().cun_list.size() > gv_index) {
            map.put("cunId", MyApplication.getInstance().cun_list.get(gv_index).getCunId());
        }
        // Group text is always sent, as an empty string when the field is blank.
        map.put("farmerZu", et_cun_zu.getText().toString().trim());
        
        map.put("pn", "" + pageNum);
        map.put("ps", "" + pageSize2);
        
        getServer(MyConstant.VR_HOME_IP, map, true, null);//获取列表数据
    }
    
    /**
     * Marks the request as a village request before sending, so processSuccessResult parses the
     * reply with CunInfos instead of FarmersInfos.
     */
    private void getCunList() {
        data_stype = 1;
        map.clear();
        
        String method = "c.findcunbyxiangid.find";
        map.put("api_method", method);
        map.put("a_id", MyApplication.getInstance().getUserId_2());
        map.put("areaId", MyApplication.getInstance().getUserAddressId());
        
        getServer(MyConstant.CUN_LIST_IP, map, true, null);
    }
    
    @Override
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);
        // The flag is flipped after handling, so each branch runs once per reply and a new request
        // must set the flag again.
        if (data_stype == 0) {
            data_stype = 1;
            allNu = JSONTool.getJsonInt(JSONTool.parseFromJson(res), "totals");
            tv_title.setText("免疫登记(" + allNu + ")");
            
            getInfoList.clear();
            
            // Parses only when the page's starting offset is below the total; for example, with
            // is_button_nu 0 any total above zero parses, while a total of 0 leaves getInfoList
            // empty and skips the database writes.
            if (is_button_nu * pageSize < allNu) {
                getInfoList = FarmersInfos.parse3(res, pageNum);
                //养户存入本机，供离线登记使用；本机有未上传修改的不覆盖
                for (FarmersInfos info : getInfoList) {
                    // Local rows are matched by getId; new farmers are inserted, and existing ones
                    // are overwritten only when getIsChange is not 1.
                    FarmersInfos local = FarmersInfosDB.getInstanceDB(this).findFarmerInfo(info.getId());
                    if (local == null) {
                        FarmersInfosDB.getInstanceDB(this).add(info);
                    } else if (local.getIsChange() != 1) {
                        FarmersInfosDB.getInstanceDB(this).update(info);
                    }
                }
            }
            
            // The handler runs after the database is updated, so the rows shown match what is
            // stored locally.
            handler.sendEmptyMessage(DATA_SUCCESS);
            
            // vr_guide_1 is set to "1" right away, so later pages or refreshes in this activity do
            // not open the guide again.
            if (vr_guide_1 != null && !"1".equals(vr_guide_1)) {
                vr_guide_1 = "1";
                startActivity(new Intent(this, GuidActivity.class).putExtra("index", 1));
            }
            
        } else if (data_stype == 1) {
            // The village list lives in the application object, so it is shared with other screens
            // and filled in place rather than replaced.
            data_stype = 0;
            MyApplication.getInstance().cun_list.clear();
            MyApplication.getInstance().cun_list.addAll(CunInfos.parse(res));
            // Height is capped before the adapter is attached, so a long village list scrolls
            // inside a fixed area.
            setGridviewHeight();
            
            if (gvAdapter == null) {
                gvAdapter = new FarmersVRPopAdapter(this, MyApplication.getInstance().cun_list);
                gv_pop.setAdapter(gvAdapter);
            } else {
                gvAdapter.notifyDataSetChanged();
            }
            
            // The village and group row stays hidden until at least one village is known.
            if (MyApplication.getInstance().cun_list != null && MyApplication.getInstance().cun_list.size() > 0) {
                ll_cun_zu.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Total rows reported by the server in "totals"; shown in the title and compared with the
     * loaded count to decide whether pull-up stays on.
     */
    private int allNu = 0;
    
    /**
     * Turns each FarmersInfos into a row map keyed by cols; does nothing if InfoList is null or
     * empty, so datas then keeps what it had.
     */
    private void setDate1() {
        if (InfoList != null && InfoList.size() > 0) {
            datas.clear();
            
            for (int i = 0; i < InfoList.size(); i++) {
                Map<String, String> data = new HashMap<>();
                FarmersInfos info = InfoList.get(i);
                data.put("title", info.getName());
                
                // j runs 1 to 12 because cols has 13 entries; keys data_1 to data_11 get the
                // counts, and j equal to 12 adds the fixed all_immune label instead of a data_12
                // key.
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
                        case 12:
                            data.put("all_immune", "全免");
                            break;
                    }
                }
                
                datas.add(data);
            }
        }
    }
    
    @Override
    protected void initEvent() {
        // Listeners are attached here, after initView has looked up every view they reference.
        super.initEvent();
        
        ll_left.setOnClickListener(this);
        bt_reload.setOnClickListener(this);
        mPullRefreshListView.setOnRefreshListener(this);
        
        icSearch.setOnClickListener(this);
        ll_right.setOnClickListener(this);
        iv_right1.setOnClickListener(this);
        
        v_pop_empty.setOnClickListener(this);
        tv_search_ok.setOnClickListener(this);
        tv_search_empty.setOnClickListener(this);
        tv_fvr_pageNu.setOnClickListener(this);
        
        gv_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only records the chosen village and redraws the grid highlight; the list is
                // requested again only when the search is confirmed.
                gv_index = position;
                gvAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Must run before any row is inflated, so the header is element 0 of mHScrollViews.
     */
    private void initViews() {
        CHScrollView2 headerScroll = (CHScrollView2) findViewById(R.id.item_scroll_title);
        mHScrollViews.add(headerScroll);
    }

    /**
     * A newly inflated row starts at scroll 0; posting the scrollTo to the list's queue lines it
     * up with the last registered scroller once layout has run. For example, if the last scroller
     * is at x = 120, the new row is moved to 120 as well.
     */
    public void addHViews(final CHScrollView2 hScrollView) {
        if (!mHScrollViews.isEmpty()) {
            int size = mHScrollViews.size();
            CHScrollView2 scrollView = mHScrollViews.get(size - 1);
            final int scrollX = scrollView.getScrollX();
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
        for (CHScrollView2 scrollView : mHScrollViews) {
            if (mTouchView != scrollView)
                scrollView.smoothScrollTo(l, t);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that DoubleUtils judges too fast are ignored, so one tap cannot send two
        // requests.
        if (!DoubleUtils.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.tv_fvr_pageNu:
                    String mNu = ed_pageNu.getText().toString().trim();
                    
                    // A jump needs a number above zero that differs from the current page; for
                    // example, entering 3 sets pageNum to 3 and is_button_nu to 2, and the old
                    // rows are cleared before the request.
                    if (!mNu.isEmpty() && (Integer.parseInt(mNu) != pageNum) && Integer.parseInt(mNu) > 0) {
                        pageNum = Integer.parseInt(mNu);
                        loading.setVisibility(View.VISIBLE);
                        is_button_nu = pageNum - 1;
                        
                        InfoList.clear();
                        datas.clear();
                        if (mAdapter != null) {
                            mAdapter.notifyDataSetChanged();
                        }
                        hideKeyboard();
                        getData();
                    } else if (mNu.isEmpty()) {
                        showShortToast("查询页码不能为空");
                    } else if (Integer.parseInt(mNu) == 0) {
                        showShortToast("当前页码必须大于0");
                    } else if (Integer.parseInt(mNu) == pageNum) {
                        showShortToast("已经是当前页码");
                    }
                    break;
                case R.id.bt_reload:
                    // Retries with the current page and filters unchanged.
                    getData();
                    break;
                
                case R.id.ll_left:
                    vr_guide_1 = "1";
                    finish();
                    break;
                
                case R.id.ll_right:
                    // Villages are fetched the first time the search panel is opened, if none are
                    // known yet.
                    if (MyApplication.getInstance().cun_list == null || MyApplication.getInstance().cun_list.size() < 1) {
                        getCunList();
                    }
                    
                    // Toggles the search panel: opening swaps the search icon for a cancel text,
                    // closing restores the icons and drops the village choice.
                    if (select_search_stype == 1) {
                        select_search_stype = 2;
                        icSearch.setVisibility(View.VISIBLE);
                        iv_right.setVisibility(View.GONE);
                        tv_right.setVisibility(View.VISIBLE);
                        tv_right.setText("取消");
                        iv_right1.setVisibility(View.GONE);
                        
                        if (MyApplication.getInstance().cun_list != null && MyApplication.getInstance().cun_list.size() > 0) {
                            ll_cun_zu.setVisibility(View.VISIBLE);
                        }
                        
                        setGridviewHeight();
                        
                        if (gvAdapter == null) {
                            gvAdapter = new FarmersVRPopAdapter(this, MyApplication.getInstance().cun_list);
                            gv_pop.setAdapter(gvAdapter);
                        } else {
                            gvAdapter.notifyDataSetChanged();
                        }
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
                    vr_guide_1 = "1";
                    startActivity(new Intent(this, GuidActivity.class).putExtra("index", 1));
                    break;
                
                case R.id.tv_search_empty:
                    // Clears every filter (village, name and group) and reloads from page 1; the
                    // handler empties the old rows because pageNum is 1.
                    gv_index = -1;
                    ed_pop_vaccine.setText("");
                    
                    if (gvAdapter != null) {
                        gvAdapter.notifyDataSetChanged();
                    }
                    et_cun_zu.setText("");
                    select_search_stype = 1;
                    icSearch.setVisibility(View.GONE);
                    iv_right.setVisibility(View.VISIBLE);
                    tv_right.setVisibility(View.GONE);
                    iv_right1.setVisibility(View.VISIBLE);
                    hideKeyboard();
                    pageNum = 1;
                    is_button_nu = 0;
                    searchContent = "";
                    dialogFlag = 2;
                    getData();
                    break;
                
                case R.id.tv_search_ok:
                    // Keeps the selected village and group text, takes the name from the search
                    // box and reloads from page 1; the title count is added again when the list
                    // reply is processed.
                    select_search_stype = 1;
                    icSearch.setVisibility(View.GONE);
                    iv_right.setVisibility(View.VISIBLE);
                    tv_right.setVisibility(View.GONE);
                    iv_right1.setVisibility(View.VISIBLE);
                    hideKeyboard();
                    pageNum = 1;
                    is_button_nu = 0;
                    searchContent = ed_pop_vaccine.getText().toString().trim();
                    dialogFlag = 2;
                    getData();
                    tv_title.setText("免疫登记");
                    break;
                
                case R.id.v_pop_empty:
                    // Tapping outside the panel closes it and drops the village choice, but keeps
                    // the typed name and group text.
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

    /**
     * Copies the first eight labels into the header cells; the array must hold at least eight
     * entries.
     */
    private void setView(String[] selectTitel) {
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
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down always restarts at page 1 with no numbering offset.
        pageNum = 1;
        dialogFlag = 3;
        is_button_nu = 0;
        getData();
    }
    
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Loads the next page with the same filters; the handler reverts pageNum if that page is
        // empty.
        pageNum++;
        dialogFlag = 3;
        getData();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView.
        if (selfCenterReceiver != null)
            unregisterReceiver(selfCenterReceiver);
    }
    
    /**
     * tonext_index is set by row clicks in ScrollAdapter; -1 makes the received farmer a new first
     * row, otherwise only the listed fields of that entry are copied, and the rows are rebuilt.
     */
    private BroadcastReceiver selfCenterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            
            // ACTION_CL_NU copies the seven Cl fields; ACTION_EAR_NU below copies the vaccine
            // counts and the three Er fields.
            if (MyConstant.ACTION_CL_NU.equals(action)) {
                FarmersInfos activonInfo = (FarmersInfos) intent.getSerializableExtra("action_info");
                
                if (tonext_index == -1) {
                    InfoList.add(0, activonInfo);
                } else {
                    InfoList.get(tonext_index).setClzhu(activonInfo.getClzhu());
                    InfoList.get(tonext_index).setClniu(activonInfo.getClniu());
                    InfoList.get(tonext_index).setClyang(activonInfo.getClyang());
                    InfoList.get(tonext_index).setClji(activonInfo.getClji());
                    InfoList.get(tonext_index).setClya(activonInfo.getClya());
                    InfoList.get(tonext_index).setCle(activonInfo.getCle());
                    InfoList.get(tonext_index).setClqt(activonInfo.getClqt());
                }
                
                // Rebuilds all row maps so the edited entry and any shift from an insert at the
                // top reach datas.
                setDate1();
                mAdapter.notifyDataSetChanged();
            } else if (action.equals(MyConstant.ACTION_EAR_NU)) {
                FarmersInfos activonInfo = (FarmersInfos) intent.getSerializableExtra("action_info");
                if (activonInfo != null) {
                    if (tonext_index == -1) {
                        InfoList.add(0, activonInfo);
                    } else {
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
                    }
                    
                    setDate1();
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    };
    
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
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
                finish();
            }
            
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * For more than 18 villages the grid is fixed at 306dp; shorter lists keep their current
     * layout height.
     */
    private void setGridviewHeight() {
        if (MyApplication.getInstance().cun_list.size() > 18) {//村数量超过18时限定gridview高度
            // Cast assumes the grid's parent is a LinearLayout.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gv_pop.getLayoutParams(); // 取控件gv_pop当前的布局参数
            params.height = ScreenUtils.dip2px(this, 306.0F); // 控件的高强制设成306dp
            gv_pop.setLayoutParams(params);
        }
    }
    
    /**
     * Inner class, so it reads InfoList, is_button_nu and tonext_index of the activity and does
     * its own binding instead of SimpleAdapter's.
     */
    class ScrollAdapter extends SimpleAdapter {
        private Context context;
        private List<? extends Map<String, ?>> adatas;
        private int res;
        private String[] from;
        private int[] to;
        
        public ScrollAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.context = context;
            adatas = data;
            res = resource;
            this.from = from;
            this.to = to;
        }
        
        @Override
        public int getCount() {
            // Returns 0 for a null or empty list, otherwise the count SimpleAdapter reports for
            // the same data.
            return adatas != null && adatas.size() > 0? super.getCount(): 0;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            // Each new row view registers its scroller for syncing and stores its cells, in cols
            // order, as a View array tag so recycled views skip the lookups.
            if (v == null) {
                v = LayoutInflater.from(context).inflate(res, parent, false);
                addHViews((CHScrollView2) v.findViewById(R.id.item_chscroll_scroll));
                View[] views = new View[to.length];
                for (int i = 0; i < to.length; i++) {
                    views[i] = v.findViewById(to[i]);
                }
                v.setTag(views);
            }
            View[] holders = (View[]) v.getTag();
            
            // Empty count strings are replaced with "0" on the entity itself before parsing, so
            // later reads and setDate1 see "0" too.
            if (InfoList.get(position).getClzhu().isEmpty()) {
                InfoList.get(position).setClzhu("0");
            }
            int zhumy0 = Integer.parseInt(InfoList.get(position).getClzhu());
            
            if (InfoList.get(position).getZhuKtyCount().isEmpty()) {
                InfoList.get(position).setZhuKtyCount("0");
            }
            int zhumy1 = Integer.parseInt(InfoList.get(position).getZhuKtyCount());
            
            if (InfoList.get(position).getZwCount().isEmpty()) {
                InfoList.get(position).setZwCount("0");
            }
            int zhumy2 = Integer.parseInt(InfoList.get(position).getZwCount());
            
            if (InfoList.get(position).getLeCount().isEmpty()) {
                InfoList.get(position).setLeCount("0");
            }
            int zhumy3 = Integer.parseInt(InfoList.get(position).getLeCount());
            
            if (InfoList.get(position).getClniu().isEmpty()) {
                InfoList.get(position).setClniu("0");
            }
            int niumy0 = Integer.parseInt(InfoList.get(position).getClniu());
            
            if (InfoList.get(position).getNiuKtyCount().isEmpty()) {
                InfoList.get(position).setNiuKtyCount("0");
            }
            int niumy1 = Integer.parseInt(InfoList.get(position).getNiuKtyCount());
            
            
            if (InfoList.get(position).getClyang().isEmpty()) {
                InfoList.get(position).setClyang("0");
            }
            int yangmy0 = Integer.parseInt(InfoList.get(position).getClyang());
            
            if (InfoList.get(position).getYangKtyCount().isEmpty()) {
                InfoList.get(position).setYangKtyCount("0");
            }
            int yangmy1 = Integer.parseInt(InfoList.get(position).getYangKtyCount());
            
            if (InfoList.get(position).getXfcCount().isEmpty()) {
                InfoList.get(position).setXfcCount("0");
            }
            int yangmy2 = Integer.parseInt(InfoList.get(position).getXfcCount());
            
            if (InfoList.get(position).getClji().isEmpty()) {
                InfoList.get(position).setClji("0");
            }
            int jimy0 = Integer.parseInt(InfoList.get(position).getClji());
            
            if (InfoList.get(position).getXcyCount().isEmpty()) {
                InfoList.get(position).setXcyCount("0");
            }
            int jimy1 = Integer.parseInt(InfoList.get(position).getXcyCount());
            
            // Cell 0 shows a running number and the name; the number is is_button_nu times
            // pageSize plus position plus 1, so with is_button_nu 0, position 4 reads 5.
            for (int i = 0, len = holders.length; i < len; i++) {
                if (i == 0) {
                    ((TextView) holders[i]).setText((is_button_nu * pageSize + position + 1) + "、" + adatas.get(position).get(from[i]).toString());
                    
                    // The name turns blue when any count is below the Cl value for its species:
                    // the three pig counts against Clzhu, the cattle count against Clniu, two
                    // sheep counts against Clyang and the Xcy count against Clji. It stays black
                    // only when all of them hold. For example, Clzhu 10 with ZhuKty 10 and Zw 8
                    // gives blue, because 8 is below 10.
                    if (zhumy1 >= zhumy0 && zhumy2 >= zhumy0 && zhumy3 >= zhumy0) {
                        if (niumy1 < niumy0) {
                            ((TextView) holders[i]).setTextColor(ContextCompat.getColor(FarmersVRActivity.this, R.color.tv_blue));
                        } else {
                            if (yangmy1 >= yangmy0 && yangmy2 >= yangmy0) {
                                if (jimy1 < jimy0) {
                                    ((TextView) holders[0]).setTextColor(ContextCompat.getColor(FarmersVRActivity.this, R.color.tv_blue));
                                } else {
                                    ((TextView) holders[0]).setTextColor(ContextCompat.getColor(FarmersVRActivity.this, R.color.tv_black));
                                }
                            } else {
                                ((TextView) holders[i]).setTextColor(ContextCompat.getColor(FarmersVRActivity.this, R.color.tv_blue));
                            }
                        }
                    } else {
                        ((TextView) holders[i]).setTextColor(ContextCompat.getColor(FarmersVRActivity.this, R.color.tv_blue));
                    }
                } else {
                    ((TextView) holders[i]).setText(adatas.get(position).get(from[i]).toString());
                }
                
                // Listeners are set on every bind, so a recycled view always opens the entry now
                // at this position.
                if (i != 0) {
                    final int myindex = i;
                    holders[i].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Remembered so the broadcast sent back by the opened screen updates
                            // this entry.
                            tonext_index = position;
                            
                            // Holder 1 is the all-immune label; the other cells open registration
                            // with index myindex minus 1, so the data_1 cell (holder 2) passes
                            // index 1.
                            if (myindex == 1) {//查询所有免疫
                                Intent intent = new Intent(FarmersVRActivity.this, AllImmuneActivity.class);
                                intent.putExtra("info", InfoList.get(position));
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(FarmersVRActivity.this, AddFVRActivity.class);
                                intent.putExtra("index", myindex - 1);
                                intent.putExtra("info", InfoList.get(position));
                                
                                startActivity(intent);
                                
                            }
                        }
                    });
                }
            }
            
            // Tapping the name opens the detail screen and sets tonext_index the same way as the
            // count cells.
            holders[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tonext_index = position;
                    
                    Intent intent = new Intent(FarmersVRActivity.this, NuInfoActivity.class);
                    intent.putExtra("info", InfoList.get(position));
                    intent.putExtra("vaccineName", InfoList.get(position).getName());
                    
                    startActivity(intent);
                }
            });
            
            return v;
        }
        
    }
}
