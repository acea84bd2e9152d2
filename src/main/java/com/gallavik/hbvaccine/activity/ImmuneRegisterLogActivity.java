/*
 * Shows a farmer's immunization records as a paged table, one row per date and eight vaccine count
 * columns. Rows scroll sideways together with the header. getData picks an endpoint from the user
 * degree. The parsed page lands in getInfoList, either through processSuccessResult or
 * myBaseCallBack. The handler then appends it to InfoList and rebuilds datas for ScrollAdapter.
 * Pull-down, pull-up, reload and returning from the add or edit screens all go back through
 * getData with a new pageNum. A broadcast receiver, registered in initView and unregistered in
 * onDestroy, keeps the farmer record in info current for the add screen.
 */
package com.gallavik.hbvaccine.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.gallavik.baselibrary.pulltorefresh.PullToRefreshBase;
import com.gallavik.baselibrary.pulltorefresh.PullToRefreshListView;
import com.gallavik.baselibrary.tools.JSONTool;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.FarmersInfos;
import com.gallavik.hbvaccine.bean.ImmuneRegisterLogInfos;
import com.gallavik.hbvaccine.widget.CHScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

// 免疫信息
public class ImmuneRegisterLogActivity extends BaseActivity implements
        View.OnClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    /**
     * Holds the rows handed to ScrollAdapter. Each map has "title" plus "data_1" to "data_8",
     * built from InfoList by setDate1. The adapter keeps this same list instance, so it is cleared
     * and refilled, never replaced.
     */
    List<Map<String, String>> datas;
    private Map<String, String> map;
    private TextView tv_record_item1, tv_record_item2, tv_record_item3,
            tv_record_item4, tv_record_item5, tv_record_item6, tv_record_item7,
            tv_record_item8;

    private String vaccineName;

    private String userId;
    private FarmersInfos info;
    private String farmerId;
    /**
     * InfoList holds every record loaded so far across pages. getInfoList holds only the most
     * recently parsed page until the handler appends it.
     */
    private List<ImmuneRegisterLogInfos> InfoList;
    private List<ImmuneRegisterLogInfos> getInfoList;

    /**
     * Compared by identity in onScrollChanged so that matching view is not scrolled. This class
     * never assigns it.
     */
    public HorizontalScrollView mTouchView;
    /**
     * Lists every horizontal scroller kept in sync: the header from initViews, then one per newly
     * inflated row through addHViews. Recycled rows are not added again, because getView registers
     * only when convertView is null.
     */
    protected List<CHScrollView> mHScrollViews = new ArrayList<CHScrollView>();
    private ScrollAdapter mAdapter;

    /**
     * When 0, the eighth column's header and cells are shown; any other value hides them. This
     * class never changes it from 0.
     */
    private int selectTitle_index = 0;// 0普通页面 1选中页面
    private String[] cols;
    /**
     * Header labels for columns 1 to 8, in the same order in which setDate1 fills data_1 to
     * data_8.
     */
    private String[] selectTitel1 = new String[]{"猪口蹄疫", "猪瘟", "蓝耳病",
            "牛口蹄疫", "羊口蹄疫", "小反刍", "禽流感", "新城疫"};
    /**
     * Page size sent to either endpoint. A returned page shorter than this ends paging in the
     * handler.
     */
    private int pageSize2 = 30;

    /**
     * Tells processSuccessResult which request a response answers. getData sets it to 1 and
     * getInfoData to 2, each just before sending.
     */
    private int get_stype = 1;// 1.免疫登记日志 2农户信息

    /**
     * "6" selects the separate endpoint in getData and the click rules in getView. It is read once
     * in initData.
     */
    String userDegree = "";

    @Override
    protected void initTitle() {
        super.initTitle();
        tv_title.setText(vaccineName);
        tv_right.setText("添加");
        ll_left.setVisibility(View.VISIBLE);
        ll_right.setVisibility(View.GONE);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_immune_register_log);

        // farmerId goes into every log request and vaccineName becomes the title. getInfoData, the
        // receiver and the add screen all dereference or forward info.
        farmerId = getIntent().getStringExtra("farmerId");
        vaccineName = getIntent().getStringExtra("vaccineName");
        info = (FarmersInfos) getIntent().getSerializableExtra("info");
        // Runs after vaccineName is read, since initTitle puts it in the title bar.
        initTitle();

        tv_record_item1 = (TextView) findViewById(R.id.tv_record_item1);
        tv_record_item2 = (TextView) findViewById(R.id.tv_record_item2);
        tv_record_item3 = (TextView) findViewById(R.id.tv_record_item3);
        tv_record_item4 = (TextView) findViewById(R.id.tv_record_item4);
        tv_record_item5 = (TextView) findViewById(R.id.tv_record_item5);
        tv_record_item6 = (TextView) findViewById(R.id.tv_record_item6);
        tv_record_item7 = (TextView) findViewById(R.id.tv_record_item7);
        tv_record_item8 = (TextView) findViewById(R.id.tv_record_item8);
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pulllv_noticeinfos); // 获取ListView对象
        empty = findViewById(R.id.empty1);
        initLoading();
        initList();

        // 广播注册
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(MyConstant.ACTION_CL_NU);
        myIntentFilter.addAction(MyConstant.ACTION_EAR_NU);
        // This registration is undone in onDestroy.
        this.registerReceiver(selfCenterReceiver, myIntentFilter);

    }

    @Override
    protected void initData() {
        super.initData();
        // The collections are created here, so getData and the handler need initData to have run
        // first.
        map = new HashMap<String, String>();
        datas = new ArrayList<Map<String, String>>();
        InfoList = new ArrayList<ImmuneRegisterLogInfos>();
        // Read before the first getData, because it chooses the endpoint and parameter names.
        userDegree = MyApplication.getInstance().getUserDegree();
        initViews();
        dialogFlag = 2;
        getData();
    }

    /**
     * Needs the layout from initView, because it looks up the header scroller. That scroller
     * becomes the first entry of mHScrollViews.
     */
    private void initViews() {
        cols = new String[]{"title", "data_1", "data_2", "data_3", "data_4",
                "data_5", "data_6", "data_7", "data_8"};

        CHScrollView headerScroll = (CHScrollView) findViewById(R.id.item_scroll_title);
        mHScrollViews.add(headerScroll);
    }

    /**
     * Both branches send the user id, farmer id and paging, but under different names (page/rows
     * versus pn/ps) and to different addresses. Degree 6 passes no callback; the parse6 branch of
     * processSuccessResult matches this request. The other branch parses in myBaseCallBack.
     */
    private void getData() {
        get_stype = 1;
        // One map is reused for every request, so it is cleared to drop keys left by the other
        // request shape.
        map.clear();
        String url;
        if (!userDegree.isEmpty() && "6".equals(userDegree)) {
            // 用户等级 6 使用单独的接口和分页参数
            userId = MyApplication.getInstance().getUserId_2();
            map.put("api_method", "c.mianYiInfoList.list");
            map.put("a_id", userId);
            map.put("farmerId", farmerId);
            map.put("page", "" + pageNum);
            map.put("rows", "" + pageSize2);
            getServer(MyConstant.IMMUNE_REGISTER_LOG_LIST_IP6, map, true, null);
        } else {
            url = "c.xqmianyilog.list";
            userId = MyApplication.getInstance().getUserId_2();
            map.put("api_method", url);
            map.put("a_id", userId);
            map.put("farmerId", farmerId);
            map.put("pn", "" + pageNum);
            map.put("ps", "" + pageSize2);
            getServer(MyConstant.IMMUNE_REGISTER_LOG_LIST_IP, map, true,
                    new myBaseCallBack());

        }
    }

    /**
     * Fetches the farmer record by info.getId(). The reply is matched in processSuccessResult
     * through get_stype 2.
     */
    private void getInfoData() {
        get_stype = 2;
        map.clear();
        String url = "c.farmerListOrFOne.list";
        map.put("api_method", url);
        map.put("a_id", MyApplication.getInstance().getUserId_2());
        map.put("farmerId", info.getId());
        getServer(MyConstant.FARMER_INFO_LIST_IP, map, true, null);
    }

    @Override
    protected void processSuccessResult(String response) {
        super.processSuccessResult(response);
        if (get_stype == 2) {
            JSONObject obj = JSONTool.parseFromJson(response);
            // 库存信息
            JSONObject kcobj = JSONTool.getJsonObj(obj, "kyeb");

            JSONTool.getJsonInt(kcobj, "zhu");//存栏－猪
            JSONTool.getJsonInt(kcobj, "niu");//存栏－牛
            JSONTool.getJsonInt(kcobj, "yang");//存栏－羊

            // Only the first parsed farmer is used. Its getCunId, getErzhu, getErniu and getEryang
            // values are copied into info for later screens. A null or empty list leaves info
            // unchanged.
            List<FarmersInfos> getList = FarmersInfos.parse2(response);
            if (getList != null && getList.size() > 0) {
                FarmersInfos getInfo = getList.get(0);
                info.setCunId(getInfo.getCunId());

                info.setErzhu(getInfo.getErzhu());
                info.setErniu(getInfo.getErniu());
                info.setEryang(getInfo.getEryang());

            }
        } else if (get_stype == 1) {
            // The parsed page is handed to the handler, which merges it into the table.
            getInfoList = ImmuneRegisterLogInfos.parse6(response);
            handler.sendEmptyMessage(DATA_SUCCESS);
        }
    }

    // 填充数据
    private void setDate1() {
        for (int i = 0; i < InfoList.size(); i++) {
            Map<String, String> data = new HashMap<String, String>();
            ImmuneRegisterLogInfos info = InfoList.get(i);
            data.put("title", info.getOptimeVo());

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
                        data.put("data_" + j, info.getNiuKtyCount());
                        break;
                    case 5:
                        data.put("data_" + j, info.getYangKtyCount());
                        break;
                    case 6:
                        data.put("data_" + j, info.getXfcCount());
                        break;
                    case 7:
                        data.put("data_" + j, info.getQlgCount());
                        break;
                    case 8:
                        data.put("data_" + j, info.getXcyCount());
                        break;
                    default:
                        break;
                }

            }
            datas.add(data);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        ll_left.setOnClickListener(this);
        ll_right.setOnClickListener(this);
        bt_reload.setOnClickListener(this);
        mPullRefreshListView.setOnRefreshListener(this);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        for (CHScrollView scrollView : mHScrollViews) {
            // 防止重复滑动
            if (mTouchView != scrollView)
                scrollView.smoothScrollTo(l, t);
        }
    }

    /**
     * Matches the new row to the last registered scroller. For example, if that scroller is at
     * x=120, the scrollTo(120, 0) call is posted so it runs after the current UI work, once the
     * row is attached. At 0 nothing is posted.
     */
    public void addHViews(final CHScrollView hScrollView) {

        if (!mHScrollViews.isEmpty()) {
            int size = mHScrollViews.size();
            CHScrollView scrollView = mHScrollViews.get(size - 1);
            final int scrollX = scrollView.getScrollX();
            // 新加入的行与已有行保持相同的横向滚动位置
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left: // 返回
                finish();
                break;
            // Passes the farmer id and record, using request code ACTIVITY_ADD_VR_OK so that
            // onActivityResult reloads on RESULT_OK.
            case R.id.ll_right: { // 添加
                Intent intent = new Intent(
                        ImmuneRegisterLogActivity.this,
                        AddVaccineRegistActivity.class);
                intent.putExtra("farmerId", farmerId);
                intent.putExtra("info", info);
                startActivityForResult(intent, MyConstant.ACTIVITY_ADD_VR_OK);
                break;
            }
            case R.id.bt_reload:
                // Reloads with the current pageNum unchanged.
                getData();
                break;
            default:
                break;
        }
    }

    /**
     * Binds cells by position in from and to, and registers each newly inflated row's scroller. It
     * keeps its own reference to the list passed in, which is datas.
     */
    class ScrollAdapter extends SimpleAdapter {

        private Context context;
        private List<? extends Map<String, ?>> adatas;
        private int res;
        private String[] from;
        private int[] to;

        public ScrollAdapter(Context context,
                             List<? extends Map<String, ?>> data, int resource,
                             String[] from, int[] to) {
            super(context, data, resource, from, to);
            this.context = context;
            adatas = data;
            res = resource;
            this.from = from;
            this.to = to;
        }

        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            View v = convertView;
            if (v == null) {
                v = LayoutInflater.from(context).inflate(res, null);
                CHScrollView scrollView1 = (CHScrollView) v
                        .findViewById(R.id.item_chscroll_scroll);
                // 防止重复添加scrollView
                addHViews(scrollView1);
                // Caches the cell views in the order of to and stores them as the row tag, so
                // recycled rows skip the lookups.
                View[] holders = new View[to.length];
                for (int i = 0; i < to.length; i++) {
                    holders[i] = v.findViewById(to[i]);
                }
                v.setTag(holders);
            }

            View[] holders = (View[]) v.getTag();
            int len = holders.length;
            for (int i = 0; i < len; i++) {
                // Index 8 is the data_8 cell. It follows selectTitle_index the same way the eighth
                // header does.
                if (i == 8) { // 最后一条数据类型为 文本，选中为显示，未选中为隐藏
                    if (selectTitle_index == 0) {
                        holders[i].setVisibility(View.VISIBLE);
                        ((TextView) holders[i]).setText(adatas.get(position)
                                .get(from[i]).toString());
                    } else
                        holders[i].setVisibility(View.GONE);
                } else
                    ((TextView) holders[i]).setText(adatas.get(position)
                            .get(from[i]).toString());

            }

            // Listeners are set on every bind, since a recycled row shows a different position.
            // Each bind replaces the old listener with one capturing the current position.
            if (!userDegree.isEmpty() && "6".equals(userDegree)) {
                holders[0]
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(
                                        ImmuneRegisterLogActivity.this,
                                        SelfUpdateRecordActivity.class);
                                // Rows map one-to-one to InfoList because datas is rebuilt from
                                // it, and the size check guards the index.
                                if (InfoList != null && InfoList.size() > position) {
                                    intent.putExtra("mInfo",
                                            InfoList.get(position));
                                    startActivityForResult(intent,
                                            MyConstant.ACTIVITY_ADD_VR_OK);
                                }
                            }
                        });

            } else {
                holders[0]
                        .setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // For non-degree-6 users, the first row does not open the edit
                                // screen. Degree 6 users can open any row.
                                if (position != 0) {// 第一行不能点击
                                    Intent intent = new Intent(
                                            ImmuneRegisterLogActivity.this,
                                            UpdateRecordActivity.class);
                                    if (InfoList != null && InfoList.size() > position) {
                                        intent.putExtra("mInfo",
                                                InfoList.get(position));
                                        startActivityForResult(intent,
                                                MyConstant.ACTIVITY_ADD_VR_OK);
                                    }
                                }
                            }
                        });

            }

            return v;
        }
    }

    /**
     * Handles DATA_SUCCESS, sent after a page is parsed, and merges that page into the table.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DATA_SUCCESS:
                    // Page 1 means a fresh load, so old rows are dropped. Later pages append.
                    if (pageNum == 1) {
                        datas.clear();
                        InfoList.clear();
                        if (mAdapter != null) mAdapter.notifyDataSetChanged();
                    }
                    if (getInfoList != null && getInfoList.size() > 0) {
                        InfoList.addAll(getInfoList);

                        // datas is rebuilt from the whole of InfoList on every page, so row maps
                        // always line up with InfoList positions.
                        datas.clear();
                        setView(selectTitel1);
                        setDate1();
                        if (mAdapter == null) {
                            mAdapter = new ScrollAdapter(
                                    ImmuneRegisterLogActivity.this, datas,
                                    R.layout.common_item_hlistview, cols,
                                    new int[]{R.id.item_titlev,
                                            R.id.item_datav1, R.id.item_datav2,
                                            R.id.item_datav3, R.id.item_datav4,
                                            R.id.item_datav5, R.id.item_datav6,
                                            R.id.item_datav7, R.id.item_datav8});
                            mPullRefreshListView.setAdapter(mAdapter);

                        } else {
                            mAdapter.notifyDataSetChanged();
                        }
                        // A page shorter than pageSize2 is taken as the last one.
                        if (getInfoList.size() < pageSize2) {
                            // With pageSize2 at 30, a page of 12 turns off pull-up and shows the
                            // end message. A full page of 30 keeps both directions; if nothing
                            // follows, the next pull-up gets an empty page.
                            mPullRefreshListView
                                    .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            showShortToast(getStringResource(R.string.dataOver));
                        } else {
                            mPullRefreshListView
                                    .setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    } else {
                        // An empty later page undoes the increment from onPullUpToRefresh, so the
                        // next pull-up asks for the same page. An empty first page just leaves the
                        // list empty.
                        if (pageNum > 1) {
                            pageNum--;
                            showShortToast(getStringResource(R.string.noMoreData));
                        }
                    }
                    // With no rows at all, only pull-down stays available.
                    if (datas.size() == 0) {
                        mPullRefreshListView
                                .setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    mPullRefreshListView.setEmptyView(empty);
                    break;

            }
        }
    };

    /**
     * Handles the non-degree-6 request. A null or empty body goes to processNoDataResult.
     * Otherwise the page is parsed with pageNum and queued for the handler, and on page 1 the
     * farmer record is also fetched.
     */
    private class myBaseCallBack extends BaseCallBack {
        @Override
        public void onResponse(String response) {
            setViewStatus(ll_all, 1);
            if (response == null || "".equals(response)) {
                processNoDataResult();
            } else {
                getInfoList = ImmuneRegisterLogInfos.parse(response, pageNum);
                handler.sendEmptyMessage(DATA_SUCCESS);
                if (pageNum == 1) {
                    getInfoData();
                }
            }
        }

    }

    /**
     * Fills the column headers. The array needs eight entries when selectTitle_index is 0, and
     * seven otherwise.
     */
    private void setView(String[] selectTitel) {
        tv_record_item1.setText(selectTitel[0]);
        tv_record_item2.setText(selectTitel[1]);
        tv_record_item3.setText(selectTitel[2]);
        tv_record_item4.setText(selectTitel[3]);
        tv_record_item5.setText(selectTitel[4]);
        tv_record_item6.setText(selectTitel[5]);
        tv_record_item7.setText(selectTitel[6]);
        if (selectTitle_index == 0) {
            tv_record_item8.setText(selectTitel[7]);
            tv_record_item8.setVisibility(View.VISIBLE);
        } else
            tv_record_item8.setVisibility(View.GONE);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Restarts from page 1. The handler clears the old rows when this page arrives.
        pageNum = 1;
        dialogFlag = 3;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Moves to the next page. The handler rolls this back if the page comes back empty.
        pageNum += 1;
        dialogFlag = 3;
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case MyConstant.ACTIVITY_ADD_VR_OK:
                if (resultCode == RESULT_OK) {
                    // 添加成功
                    pageNum = 1;
                    dialogFlag = 1;
                    getData();
                }
                break;
            default:
                break;
        }
    }

    private BroadcastReceiver selfCenterReceiver = new BroadcastReceiver() { // 广播通知

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // ACTION_CL_NU copies the seven Cl counts and ACTION_EAR_NU copies the three Er
            // values. Both read the "action_info" extra into the shared info record.
            if (MyConstant.ACTION_CL_NU.equals(action)) { // 更新存栏信息
                FarmersInfos activonInfo = (FarmersInfos) intent
                        .getSerializableExtra("action_info");
                info.setClzhu(activonInfo.getClzhu());
                info.setClniu(activonInfo.getClniu());
                info.setClyang(activonInfo.getClyang());

                info.setClji(activonInfo.getClji());
                info.setClya(activonInfo.getClya());
                info.setCle(activonInfo.getCle());
                info.setClqt(activonInfo.getClqt());


            } else if (action.equals(MyConstant.ACTION_EAR_NU)) {
                FarmersInfos activonInfo = (FarmersInfos) intent
                        .getSerializableExtra("action_info");
                info.setErzhu(activonInfo.getErzhu());
                info.setErniu(activonInfo.getErniu());
                info.setEryang(activonInfo.getEryang());
            }
        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in initView.
        if (selfCenterReceiver != null)
            this.unregisterReceiver(selfCenterReceiver);
    }
}
