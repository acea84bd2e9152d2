/*
 * Shows bills to be signed for in two tabs, unsigned (status "-1") and signed (status "2"), loaded
 * page by page from the server. The user can sign for one bill on the detail screen, or tick
 * several in edit mode and sign them at once. getData and toQianShou both fill the shared request
 * map and call getServer, setting get_stype first so processSuccessResult knows whether the reply
 * is a list page or a signing result. List pages reach infoList through the handler, while signed
 * bills are removed from infoList locally. Tab, edit mode and page number are fields read by every
 * reload, so they are set before getData is called.
 */
package com.gallavik.hbvaccine.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gallavik.baselibrary.pulltorefresh.PullToRefreshBase;
import com.gallavik.baselibrary.pulltorefresh.PullToRefreshListView;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.adapter.VaccineGetAdapter;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.YmrkInfos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 领用签收
 */
public class VaccineGetActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView> {

    private TextView tvSelsect1, tvSelsect2;

    /**
     * Current tab: getData sends status "-1" for 1 and "2" for any other value, and only tab 1
     * lets rows be selected or signed.
     */
    public int selectStype = 1;//1 未签收 2已签收

    /**
     * Only matters on tab 1: value 2 makes row taps toggle selection instead of opening the detail
     * screen, and shows the confirm bar ll_ok.
     */
    public int ed_stype = 1;//1 编辑 2取消

    private VaccineGetAdapter mAdapter;
    private List<YmrkInfos> infoList;
    /**
     * Latest page parsed by processSuccessResult and read by the handler; null or empty is treated
     * as no more data.
     */
    private List<YmrkInfos> getInfoList;

    private TextView tv_biaoti;

    /**
     * Set before each getServer call because processSuccessResult has only this field to tell a
     * list reply (1) from a signing reply (any other value).
     */
    private int get_stype = 1;//1加载列表 2签收

    /**
     * Ids of rows ticked in edit mode; the toggle in onItemClick keeps it free of duplicates, and
     * toQianShou joins it with commas.
     */
    public List<String> selectList;

    private LinearLayout ll_ok;

    private Map<String, String> map;

    private TextView tv_vr_get_1;

    /**
     * Merges one page into infoList: page 1 first clears the old rows, a page shorter than
     * pageSize turns off pull-up, and a full page allows both directions. Example with pageSize
     * 10: page 3 returning 4 rows appends them and leaves only pull-down. Page 3 returning nothing
     * steps pageNum back to 2, so the next pull-up asks for page 3 again.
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
                        // pageNum was already raised by onPullUpToRefresh, so an empty page undoes
                        // that step.
                        if (pageNum > 1) {
                            pageNum--;
                            showShortToast(getStringResource(R.string.noMoreData));
                        }
                    }
                    // An empty list, such as page 1 with no rows, also allows only pull-down.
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
        tv_title.setText("领用签收");
        ll_right.setVisibility(View.VISIBLE);
        tv_right.setText("编辑");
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
        setContentView(R.layout.activity_vaccine_get);
        initTitle();
        tvSelsect1 = (TextView) findViewById(R.id.tv_vaccineget_1);
        tvSelsect2 = (TextView) findViewById(R.id.tv_vaccineget_2);

        ll_ok = (LinearLayout) findViewById(R.id.tv_vaccineget_3);

        tv_biaoti = (TextView) findViewById(R.id.tv_biaoti);

        tv_vr_get_1 = (TextView) findViewById(R.id.tv_vr_get_1);

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pulllv_noticeinfos);
        empty = findViewById(R.id.empty1);
        initLoading();
        initList();
    }

    @Override
    protected void initData() {
        super.initData();

        // Created before the adapter and the first request; infoList is never reassigned
        // afterwards, only cleared, appended to or trimmed, followed by notifyDataSetChanged.
        selectList = new ArrayList<>();
        map = new HashMap<>();
        infoList = new ArrayList<>();
        mAdapter = new VaccineGetAdapter(this, infoList);
        mPullRefreshListView.setAdapter(mAdapter);

        getData();
    }

    /**
     * 获取列表信息
     */
    private void getData() {
        get_stype = 1;
        map.clear();
        // Tab 1 asks for status -1 and anything else for status 2; pn and ps carry the current
        // page number and page size.
        if (selectStype == 1) {
            map.put("status", "-1");
        } else {
            map.put("status", "2");
        }
        map.put("api_method", "c.bill.list");
        map.put("pn", pageNum + "");
        map.put("ps", pageSize + "");
        getServer(MyConstant.VR_QIANSHOU_IP, map, true, null);
    }

    /**
     * 签收
     */
    private void toQianShou() {
        get_stype = 2;
        map.clear();
        // Joins ids without a trailing comma: ["7","9","12"] becomes "7,9,12" and a single id
        // stays "7". onClick calls this only when selectList is non-empty.
        String ids = "";
        for (int i = 0; i < selectList.size(); i++)
            if (i == selectList.size() - 1) {
                ids += (selectList.get(i));
            } else {
                ids += (selectList.get(i) + ",");
            }
        map.put("billId", ids);
        map.put("api_method", "c.bill.add");
        getServer(MyConstant.VR_QIANSHOU_TO_IP, map, true, null);
    }


    @Override
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);
        if (get_stype == 1) {
            getInfoList = YmrkInfos.parse2(res);
            handler.sendEmptyMessage(DATA_SUCCESS);
        } else {
            // A signing reply drops the rows whose id is in selectList without reloading. Rows are
            // collected first and removed afterwards, so infoList is not changed while it is being
            // iterated.
            List<YmrkInfos> romoveList = new ArrayList<>();
            for (String selectedId : selectList) {
                for (YmrkInfos info : infoList) {
                    if (selectedId.equals(info.getId())) {
                        romoveList.add(info);
                    }
                }
            }
            infoList.removeAll(romoveList);
            // Cleared so the next batch starts with nothing ticked.
            selectList.clear();
            mAdapter.notifyDataSetChanged();
            showShortToast("签收成功！");
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        tvSelsect1.setOnClickListener(this);
        tvSelsect2.setOnClickListener(this);
        ll_ok.setOnClickListener(this);

        ll_right.setOnClickListener(this);

        mPullRefreshListView.setOnRefreshListener(this);
        mPullRefreshListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {

                        // Tap position 1 is treated as infoList index 0, so list positions run one
                        // ahead of infoList indexes.
                        YmrkInfos minfo = infoList.get(position - 1);

                        // Signed rows only open the detail view. Unsigned rows toggle selection in
                        // edit mode; otherwise they open the detail view with a result request, so
                        // onActivityResult can reload after a single signing.
                        if (selectStype == 2) {
                            Intent intent = new Intent(VaccineGetActivity.this,
                                    VaccineGetDetailActivity.class);
                            intent.putExtra("selectStype", selectStype);
                            intent.putExtra("info", minfo);
                            startActivity(intent);
                        } else {
                            if (ed_stype == 2) {
                                if (selectList.contains(minfo.getId())) {
                                    selectList.remove(minfo.getId());
                                } else {
                                    selectList.add(minfo.getId());
                                }
                                mAdapter.notifyDataSetChanged();
                            } else {
                                Intent intent = new Intent(VaccineGetActivity.this,
                                        VaccineGetDetailActivity.class);
                                intent.putExtra("selectStype", selectStype);
                                intent.putExtra("info", minfo);
                                startActivityForResult(intent, MyConstant.V_ADD_OK);
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the active tab does nothing. Switching to tab 1 restores the edit button
            // text and confirm bar from the kept ed_stype, then reloads from page 1.
            case R.id.tv_vaccineget_1:
                if (selectStype == 2) {
                    selectStype = 1;
                    tvSelsect2.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                    tvSelsect2.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
                    tvSelsect1.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_green));
                    tvSelsect1.setTextColor(ContextCompat.getColor(this, R.color.white));
                    ll_right.setVisibility(View.VISIBLE);
                    tv_vr_get_1.setVisibility(View.GONE);
                    tv_biaoti.setText("发放日期");

                    if (ed_stype == 1) {
                        tv_right.setText("编辑");
                        ll_ok.setVisibility(View.GONE);
                    } else {
                        tv_right.setText("取消");
                        ll_ok.setVisibility(View.VISIBLE);
                    }

                    pageNum = 1;
                    getData();
                }
                break;
            case R.id.tv_vaccineget_2:
                // Tab 2 hides the edit button and confirm bar, but ed_stype keeps its value for
                // when tab 1 is shown again.
                if (selectStype == 1) {
                    selectStype = 2;
                    tvSelsect2.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_green));
                    tvSelsect2.setTextColor(ContextCompat.getColor(this, R.color.white));
                    tvSelsect1.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                    tvSelsect1.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
                    tv_biaoti.setText("签收日期");
                    tv_vr_get_1.setVisibility(View.GONE);

                    ll_right.setVisibility(View.INVISIBLE);
                    ll_ok.setVisibility(View.GONE);

                    pageNum = 1;
                    getData();
                }
                break;

            case R.id.tv_vaccineget_3:
                // An empty selection shows a prompt instead of sending a request.
                if (selectList.size() == 0) {
                    showShortToast("请选项签收事项！");
                } else {
                    toQianShou();
                }
                break;

            case R.id.ll_right:
                // Toggles edit mode; selectList is not cleared here, so ticks remain after leaving
                // and re-entering edit mode.
                if (ed_stype == 1) {
                    ed_stype = 2;
                    tv_right.setText("取消");
                    ll_ok.setVisibility(View.VISIBLE);
                } else {
                    ed_stype = 1;
                    tv_right.setText("编辑");
                    ll_ok.setVisibility(View.GONE);
                }

                break;

            default:
                break;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Always restarts at page 1, which makes the handler clear the old rows.
        pageNum = 1;
        dialogFlag = 3;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Asks for the next page; the handler steps pageNum back if that page comes back empty.
        pageNum++;
        dialogFlag = 3;
        getData();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads from page 1 only when the detail screen finished with RESULT_OK, which it sets
        // after a successful signing.
        if (requestCode == MyConstant.V_ADD_OK && resultCode == RESULT_OK) {
            pageNum = 1;
            dialogFlag = 1;
            getData();
        }


    }
}
