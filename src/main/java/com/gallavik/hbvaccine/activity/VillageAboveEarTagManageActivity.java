/*
 * Lists ear-tag send records in a paged pull-to-refresh list, filtered by two tabs and a livestock
 * spinner. Every filter change or pull sets pageNum and calls getList, which refills the inherited
 * request map and calls getServer. processSuccessResult parses the reply into getInfoList and
 * posts DATA_SUCCESS, so the handler can merge it into infoList, the list behind mAdapter.
 * selectType decides the flag sent with each request, and the spinner decides type. Tapping a row
 * copies that record's fields, plus the current flag, into an intent for
 * VillageAboveEarTagManageDetailsActivity.
 */
package com.gallavik.hbvaccine.activity;

import android.content.Intent;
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
import com.gallavik.hbvaccine.adapter.VillageAboveEarTagManageAdapter;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.VillageAboveEarTagManageInfos;

import java.util.ArrayList;
import java.util.List;

/**
 * 耳标管理
 */
public class VillageAboveEarTagManageActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private TextView tvSelsect1, tvSelsect2;//选项卡
    /**
     * Set only by onClick: 1 for tv_select_1 and 2 for tv_select_2. getList turns it into flag.
     */
    public int selectType = 1;//选中的选项卡
    /**
     * This class only writes it, and always to the same value as selectType.
     */
    public int displayType = 1;//显示的选项卡
    private Spinner spn_xuqin;
    private List<String> data_list;
    private ArrayAdapter<String> arr_adapter;
    /**
     * getInfoList holds only the latest parsed page. infoList collects every page shown and is the
     * list mAdapter was built on, so it is cleared and appended in place rather than reassigned.
     */
    private List<VillageAboveEarTagManageInfos> getInfoList, infoList;
    private VillageAboveEarTagManageAdapter mAdapter;
    /**
     * Sent as the request's flag: 2 for the first tab and 1 for the second. It is also passed to
     * the details screen as a string.
     */
    private int flag = 2;
    private TextView tv_receive;
    /**
     * Livestock type sent to the server, 1 to 3, equal to the spinner position plus one.
     */
    private int type = 1;//类型
    /**
     * The handler is created on the thread that builds the activity, so handleMessage runs there
     * and may touch the list views. Page 1 replaces infoList and later pages append to it. A page
     * of exactly pageSize rows keeps BOTH mode so pull-up can ask for more, while a shorter page
     * allows only pull-down.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DATA_SUCCESS:
                    if (pageNum == 1) {
                        infoList.clear();
                        mAdapter.notifyDataSetChanged();
                    }
                    if (getInfoList != null && getInfoList.size() > 0) {
                        infoList.addAll(getInfoList);
                        mAdapter.notifyDataSetChanged();
                        // Example: with pageSize 10, a reply of 7 rows is the last page, so
                        // pull-up is turned off and the data-over toast shows.
                        if (getInfoList.size() < pageSize) {
                            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            showShortToast(getStringResource(R.string.dataOver));
                        } else {
                            mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    } else if (pageNum > 1) {
                        // An empty later page undoes the increment from onPullUpToRefresh. With
                        // pageNum 3 and no rows, it drops back to 2, and the next pull-up asks for
                        // page 3 again.
                        pageNum--;
                        showShortToast(getStringResource(R.string.noMoreData));
                    }

                    // Covers an empty first page, which skips both branches above.
                    if (infoList.size() == 0) {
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
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_village_above_eartag_manage);
        initTitle();
        tvSelsect1 = (TextView) findViewById(R.id.tv_select_1);
        tvSelsect2 = (TextView) findViewById(R.id.tv_select_2);
        spn_xuqin = (Spinner) findViewById(R.id.spn_xuqin);
        tv_receive = (TextView) findViewById(R.id.tv_receive);
        setSpinnerCenter();
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pulllv_noticeinfos);
        empty = findViewById(R.id.empty1);
        initLoading();
        initList();
    }

    // 设置下拉框居中
    private void setSpinnerCenter() {
        // The entry order sets type: index 0 becomes type 1, index 1 becomes 2 and index 2 becomes
        // 3, and the details screen maps these codes back to the same labels.
        data_list = new ArrayList<String>();
        data_list.add("猪");
        data_list.add("牛");
        data_list.add("羊");

        arr_adapter = new ArrayAdapter<>(this, R.layout.item_spinner_select_center, data_list);
        arr_adapter.setDropDownViewResource(R.layout.item_spinner_dropdown_center);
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
        getInfoList = new ArrayList<>();
        infoList = new ArrayList<>();
        // The adapter is built on infoList itself, so later changes reach the list only through
        // notifyDataSetChanged.
        mAdapter = new VillageAboveEarTagManageAdapter(this, infoList);
        mPullRefreshListView.setAdapter(mAdapter);
        // The first load uses dialogFlag 2, and the pull handlers set 3 before their requests.
        dialogFlag = 2;
        getList();
    }

    private void getList() {
        // The tab is turned into the server flag on every request, so a tab switch takes effect
        // with no other bookkeeping.
        if (selectType == 1) {
            flag = 2;
        } else {
            flag = 1;
        }
        // The map is shared, so clearing it drops keys left by any earlier request before the
        // parameters are rebuilt.
        map.clear();
        String url = MyConstant.VILLAGE_ABOVE_EAR_TAG_MANAGE_IP;
        map.put("api_method", "c.EarTagSendRecord.list");
        map.put("a_id", MyApplication.getInstance().getUserId_2());
        map.put("type", "" + type);
        map.put("name", "");
        map.put("flag", "" + flag);
        // pn and ps page the result: page pageNum of pageSize rows.
        map.put("pn", "" + pageNum);
        map.put("ps", "" + pageSize);
        getServer(url, map, true, null);
    }

    @Override
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);
        // Parsing happens here, but list changes wait for the handler, which reads pageNum as it
        // stands when the message is handled.
        getInfoList = VillageAboveEarTagManageInfos.parse(res);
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
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                Intent intent = new Intent(VillageAboveEarTagManageActivity.this, VillageAboveEarTagManageDetailsActivity.class);
                // Positions reported by the refresh list run one ahead of infoList indices, so
                // position - 1 picks the tapped row.
                intent.putExtra("type", infoList.get(position - 1).getType());
                intent.putExtra("begin", infoList.get(position - 1).getBeginNum());
                intent.putExtra("end", infoList.get(position - 1).getEndNum());
                intent.putExtra("num", infoList.get(position - 1).getNum());
                intent.putExtra("nowNum", infoList.get(position - 1).getNowNum());
                intent.putExtra("addTime", infoList.get(position - 1).getAddtime());
                intent.putExtra("XianXftime", infoList.get(position - 1).getXianXftime());
                intent.putExtra("XiangXftime", infoList.get(position - 1).getXiangXftime());
                intent.putExtra("addArea", infoList.get(position - 1).getAddArea());
                // The details screen reads flag as a string and uses it to pick which count and
                // date to show.
                intent.putExtra("flag", "" + flag);
                startActivity(intent);
            }
        });
        spn_xuqin.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing the second entry gives type 2, and the list restarts at page 1 for the
                // new type.
                type = position + 1;
                pageNum = 1;
                getList();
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
                // Acts only when switching from the other tab, so tapping the active tab sends no
                // request. The receive label is hidden on this tab.
                if (selectType == 2) {
                    selectType = 1;
                    tvSelsect2.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                    tvSelsect2.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
                    tvSelsect1.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_green));
                    tvSelsect1.setTextColor(ContextCompat.getColor(this, R.color.white));

                    tv_receive.setVisibility(View.GONE);
                    if (displayType == 2) {
                        displayType = 1;
                    }
                    pageNum = 1;
                    getList();
                }
                break;
            case R.id.tv_select_2:
                // Mirror of the first case: it highlights tv_select_2, shows tv_receive and
                // reloads page 1, which getList sends with flag 1.
                if (selectType == 1) {
                    selectType = 2;
                    tvSelsect2.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_green));
                    tvSelsect2.setTextColor(ContextCompat.getColor(this, R.color.white));
                    tvSelsect1.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                    tvSelsect1.setTextColor(ContextCompat.getColor(this, R.color.tv_black));

                    tv_receive.setVisibility(View.VISIBLE);
                    if (displayType == 1) {
                        displayType = 2;
                    }
                    pageNum = 1;
                    getList();
                }
                break;
            case R.id.ll_left:
                finish();
                break;
            default:
                break;
        }
    }


    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // Pull-down always reloads from page 1, which the handler treats as a replace.
        pageNum = 1;
        dialogFlag = 3;
        getList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // pageNum is advanced before the request, and the handler steps it back if that page comes
        // back empty.
        pageNum++;
        dialogFlag = 3;
        getList();
    }

}
