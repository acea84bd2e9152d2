/*
 * Lists vaccine stock in two tabs and loads it page by page from the server, sending the tab
 * number as the "flag" parameter. getData builds the request from selectStype, pageNum and
 * pageSize. processSuccessResult parses the reply for the current tab and hands it to the handler,
 * which merges it into infoList and sets which pull directions are allowed. Tapping a row opens
 * one of two detail screens depending on the tab. Tab switches and pulls set the tab and page
 * fields before calling getData, since every reload reads them.
 */
package com.gallavik.hbvaccine.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallavik.baselibrary.pulltorefresh.PullToRefreshBase;
import com.gallavik.baselibrary.pulltorefresh.PullToRefreshListView;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.adapter.VaccineManageAdapter;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.VaccineManageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 疫苗管理
 */
public class VaccineManageActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private TextView tvSelsect1, tvSelsect2, tv_item_title2;

    /**
     * Current tab, 1 or 2: sent unchanged as flag, passed to the parser, and used to choose the
     * detail screen and whether tv_item_title2 shows.
     */
    public int selectStype = 1;

    private VaccineManageAdapter mAdapter;
    private List<VaccineManageInfo> infoList;
    /**
     * Page parsed by processSuccessResult for the handler; null or empty means no more rows.
     */
    private List<VaccineManageInfo> getInfoList;

    private Map<String, String> map;
    public List<String> selectList;

    /**
     * Page 1 clears the old rows, a page with fewer than pageSize rows turns off pull-up, and a
     * full page allows both directions. Example with pageSize 20: page 2 returning 20 rows keeps
     * pull-up on, while page 3 returning none steps pageNum back to 2 and shows a no-more-data
     * toast.
     */
    public Handler handler = new Handler() {

        @Override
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
                        if (getInfoList.size() < pageSize) {
                            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                            showShortToast(getStringResource(R.string.dataOver));
                        } else {
                            mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }
                    } else {
                        // Undoes the step made by onPullUpToRefresh, so the same page is requested
                        // on the next pull-up.
                        if (pageNum > 1) {
                            pageNum--;
                            showShortToast(getStringResource(R.string.noMoreData));
                        }
                    }
                    // With no rows at all, only pull-down is left.
                    if (infoList.size() == 0) {
                        mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    mPullRefreshListView.setEmptyView(empty);
                    break;
            }
        }
    };

    @Override
    protected void initTitle() {
        super.initTitle();
        tv_title.setText("疫苗管理");
        ll_left.setVisibility(View.VISIBLE);
        iv_left.setVisibility(View.VISIBLE);
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_vaccine_manage);
        initTitle();
        tvSelsect1 = (TextView) findViewById(R.id.tv_vaccineget_1);
        tvSelsect2 = (TextView) findViewById(R.id.tv_vaccineget_2);
        tv_item_title2 = (TextView) findViewById(R.id.tv_item_title2);

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pulllv_noticeinfos);
        empty = findViewById(R.id.empty1);
        initLoading();
        initList();
    }

    @Override
    protected void initData() {
        super.initData();

        // Created before the adapter and the first request; infoList is never reassigned
        // afterwards, only cleared or appended to and then notified.
        selectList = new ArrayList<>();
        map = new HashMap<>();
        infoList = new ArrayList<>();
        mAdapter = new VaccineManageAdapter(this, infoList);
        mPullRefreshListView.setAdapter(mAdapter);

        getData();
    }

    /**
     * 获取列表
     */
    private void getData() {
        map.clear();
        // The tab number goes straight into flag; pn and ps carry page number and page size.
        map.put("flag", selectStype + "");
        map.put("api_method", "c.storeListApp.list");
        map.put("pn", pageNum + "");
        map.put("ps", pageSize + "");
        getServer(MyConstant.VACCION_MANAGE_IP, map, true, null);
    }

    @Override
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);

        // The parser gets the tab as it stands when the reply arrives.
        getInfoList = VaccineManageInfo.parse(res, selectStype);
        handler.sendEmptyMessage(DATA_SUCCESS);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        tvSelsect1.setOnClickListener(this);
        tvSelsect2.setOnClickListener(this);

        mPullRefreshListView.setOnRefreshListener(this);

        mPullRefreshListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {
                        // Tap positions run one ahead of infoList indexes, so position 1 maps to
                        // the first row.
                        VaccineManageInfo minfo = infoList.get(position - 1);
                        // Tab 2 rows open VaccineManageDetails2Activity and all others
                        // VaccineManageDetailsActivity; both receive the tab and the tapped row.
                        if (selectStype == 2) {
                            Intent intent = new Intent(VaccineManageActivity.this,
                                    VaccineManageDetails2Activity.class);
                            intent.putExtra("selectStype", selectStype);
                            intent.putExtra("info", minfo);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(VaccineManageActivity.this,
                                    VaccineManageDetailsActivity.class);
                            intent.putExtra("selectStype", selectStype);
                            intent.putExtra("info", minfo);
                            startActivity(intent);
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_vaccineget_1:
                // Acts only when tab 2 is active: it hides the column title tv_item_title2 and
                // reloads from page 1.
                if (selectStype == 2) {
                    selectStype = 1;
                    tvSelsect2.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                    tvSelsect2.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
                    tvSelsect1.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_green));
                    tvSelsect1.setTextColor(ContextCompat.getColor(this, R.color.white));
                    pageNum = 1;
                    tv_item_title2.setVisibility(View.GONE);
                    getData();
                }
                break;
            case R.id.tv_vaccineget_2:
                // Acts only when tab 1 is active: it shows tv_item_title2 and reloads from page 1.
                if (selectStype == 1) {
                    selectStype = 2;
                    tvSelsect2.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_green));
                    tvSelsect2.setTextColor(ContextCompat.getColor(this, R.color.white));
                    tvSelsect1.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                    tvSelsect1.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
                    tv_item_title2.setVisibility(View.VISIBLE);

                    pageNum = 1;
                    getData();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Restarts at page 1, so the handler clears the old rows.
        pageNum = 1;
        dialogFlag = 3;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Asks for the next page; the handler undoes this step if the page is empty.
        pageNum++;
        dialogFlag = 3;
        getData();
    }
}
