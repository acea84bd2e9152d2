/*
 * Records either a vaccination count or an ear-tag assignment for one farmer, chosen by the
 * integer "index" extra, with the farmer record passed as the "info" extra. initView binds the
 * views and registers a receiver for stock-count updates. initData then sets the labels, the
 * disease code and the stock limit clNu for the chosen index, and initEvent wires the listeners.
 * Vaccination input goes through onClick either straight to setVrData or to a server request whose
 * reply comes back through processSuccessResult. Ear tags are added either as a numeric range
 * (toEarDuanAdd) or as a hand-picked list (toAdd). Each completed record updates the shared
 * FarmersInfos, broadcasts it with ACTION_EAR_NU and closes the screen; when isNet is 1, EarTagDB
 * and NoNetVrDB are written instead of calling the server.
 */
package com.gallavik.hbvaccine.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.gallavik.baselibrary.tools.JSONTool;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.adapter.MyTvAdapter2;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.AddVaccineRegistInfo;
import com.gallavik.hbvaccine.bean.EarTagInfo;
import com.gallavik.hbvaccine.bean.FarmersInfos;
import com.gallavik.hbvaccine.db.EarTagDB;
import com.gallavik.hbvaccine.db.NoNetVrDB;
import com.gallavik.hbvaccine.tools.DoubleUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A single onClick switch serves every button. initView must run before initData and initEvent,
 * because both use the views it binds, including lv_replace.
 */
public class AddFVRActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_1, ll_2, ll_all, ll_check, ll_cb_qt, ll_add_er3, ll_ear_start, ll_ear_list;
    private View ic_add_ear;
    private ListView popContentView;
    private AddEarAdapter lv_pop_adapter;
    private CheckBox cb1, cb2, cb3;
    private TextView tv_more_1, tv_addear_ok, tv_zhongxu_title, tv_more_3, tv_more_2, tv_add_er_ok, tv_add_list
            , tv_add_modify, tv_add_er3, tv_add_er2, tv_add_er1, tv_add_my1, tv_add_my2, tv_add_my_ok;
    private RadioButton rb_add1, rb_add2, rb_add3, rb_add4;
    private RadioGroup rg_add;
    private EditText ed_add_er1, ed_add_er2, ed_add_my1, ed_search_ear;
    /**
     * er_start and er_nu hold the trimmed start tag and count read by the confirm click.
     * toEarDuanAdd and the get_stype 2 success branch parse them again, so they must still hold
     * the values that were sent.
     */
    private String er_start, er_nu;
    /**
     * selectList holds the tags picked in list mode, matched by earid. searchEarList backs
     * AddEarAdapter, and earDuanList backs the dropdown popup under the start-tag field.
     */
    private List<EarTagInfo> getKcEarList, selectList, searchEarList, earDuanList;
    /**
     * Every count in the farmer record is a string. It is parsed with Integer.parseInt wherever it
     * is checked or increased, so each stored count must be a plain integer or parsing throws.
     */
    private FarmersInfos minfo;
    private String myzl = "";
    /**
     * myIndex is the mode (1 to 11). clNu is the stock limit for the handled species.
     * selsect_ear_stype is 1 for the range tab, 2 for the list tab and 3 for the breeding-stock
     * range tab. selsect_ear_is is 2 while the selection overlay is open. get_stype tells
     * processSuccessResult which request was sent last. earTatStype is the tag category passed to
     * EarTagDB, and kcEarAllNu is the number of tags in stock for it.
     */
    private int myIndex, clNu, selsect_ear_stype = 1, selsect_ear_is = 1, get_stype = 1, earTatStype, one_styep = 1
            , kcEarAllNu = 0;
    /**
     * myNu is the typed vaccination count, kept as a string because it is copied into the request
     * bean and parsed again in setVrData. myType is the disease code for the duplicate check and
     * stays empty in the ear-tag modes.
     */
    private String myNu, myType = "";
    /**
     * Copied from MyApplication in initData; the value 1 selects the local-storage branch in
     * toAdd, toEarDuanAdd, setVrData and the vaccination confirm.
     */
    private int isNet = 0;
    /**
     * The dropdown under the start-tag field; getPopupWindow reuses it while it is showing and
     * builds a new one otherwise.
     */
    private MyTvAdapter2 adapter2;
    private PopupWindow popupWindow;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_addfvr);
        tintManager.setStatusBarTintResource(R.color.transparent);
        ll_all = (LinearLayout) findViewById(R.id.ll_all);
        ic_add_ear = findViewById(R.id.ic_add_ear);
        ll_1 = (LinearLayout) findViewById(R.id.ll_add_my1);
        tv_add_modify = (TextView) findViewById(R.id.tv_add_modify);
        tv_add_my1 = (TextView) findViewById(R.id.tv_add_my1);
        tv_add_my2 = (TextView) findViewById(R.id.tv_add_my2);
        ed_add_my1 = (EditText) findViewById(R.id.ed_add_my1);
        tv_add_my_ok = (TextView) findViewById(R.id.tv_add_my_ok);
        ll_cb_qt = (LinearLayout) findViewById(R.id.ll_cb_qt);
        ll_check = (LinearLayout) findViewById(R.id.ll_check);
        cb1 = (CheckBox) findViewById(R.id.cb1);
        cb2 = (CheckBox) findViewById(R.id.cb2);
        cb3 = (CheckBox) findViewById(R.id.cb3);
        ll_2 = (LinearLayout) findViewById(R.id.ll_2);
        tv_more_1 = (TextView) findViewById(R.id.tv_more_1);
        tv_more_2 = (TextView) findViewById(R.id.tv_more_2);
        tv_more_3 = (TextView) findViewById(R.id.tv_more_3);
        tv_add_er1 = (TextView) findViewById(R.id.tv_add_er1);
        tv_add_er2 = (TextView) findViewById(R.id.tv_add_er2);
        tv_zhongxu_title = (TextView) findViewById(R.id.tv_zhongxu_title);
        rg_add = (RadioGroup) findViewById(R.id.rg_add);
        rb_add1 = (RadioButton) findViewById(R.id.rb_add1);
        rb_add2 = (RadioButton) findViewById(R.id.rb_add2);
        rb_add3 = (RadioButton) findViewById(R.id.rb_add3);
        rb_add4 = (RadioButton) findViewById(R.id.rb_add4);
        ed_add_er1 = (EditText) findViewById(R.id.ed_add_er1);
        ed_add_er2 = (EditText) findViewById(R.id.ed_add_er2);
        tv_add_er_ok = (TextView) findViewById(R.id.tv_add_er_ok);
        ll_ear_start = (LinearLayout) findViewById(R.id.ll_ear_start);
        ll_ear_list = (LinearLayout) findViewById(R.id.ll_ear_list);
        tv_add_list = (TextView) findViewById(R.id.tv_add_list);
        ll_add_er3 = (LinearLayout) findViewById(R.id.ll_add_er3);
        tv_add_er3 = (TextView) findViewById(R.id.tv_add_er3);
        // The stock tag list for manual selection; its field is declared near the receiver at the
        // end of the class.
        lv_replace = (ListView) findViewById(R.id.lv_addear);
        ed_search_ear = (EditText) findViewById(R.id.ed_search_ear);
        // The search box and the end-tag row start visible; the tab clicks later switch their
        // containers between range and list layouts.
        ed_search_ear.setVisibility(View.VISIBLE);
        ll_add_er3.setVisibility(View.VISIBLE);
        tv_addear_ok = (TextView) findViewById(R.id.tv_addear_ok);
        //注册广播
        IntentFilter myIntentFilter = new IntentFilter();
        // Registered here and unregistered in onDestroy. Another screen's ACTION_CL_NU broadcast
        // keeps clNu and the stock label current while this screen is open.
        myIntentFilter.addAction(MyConstant.ACTION_CL_NU);
        registerReceiver(selfCenterReceiver, myIntentFilter);
    }

    @Override
    protected void initData() {
        super.initData();
        // Index values: 1 to 3 are pig vaccines (foot-and-mouth, swine fever, blue-ear); 5 is
        // cattle foot-and-mouth; 7 and 8 are sheep foot-and-mouth and PPR; 10 is avian influenza;
        // 11 is Newcastle disease. 4, 6 and 9 assign ear tags to pigs, cattle and sheep. The
        // default 0 matches no branch.
        myIndex = getIntent().getIntExtra("index", 0);
        // minfo is dereferenced below without a null check, so callers must put a FarmersInfos
        // under "info".
        minfo = (FarmersInfos) getIntent().getSerializableExtra("info");
        isNet = MyApplication.getInstance().getIsNet();
        getKcEarList = new ArrayList<>();
        selectList = new ArrayList<>();
        searchEarList = new ArrayList<>();
        earDuanList = new ArrayList<>();
        // For the pig vaccines the checkbox row is shown so one count can be recorded for several
        // diseases at once; the box matching the index starts checked.
        if (myIndex == 1) {
            ll_check.setVisibility(View.VISIBLE);
            ll_cb_qt.setVisibility(View.GONE);
            cb1.setChecked(true);
            myzl = "猪口蹄疫";
            myType = "ZhuKty";
        } else if (myIndex == 2) {
            ll_check.setVisibility(View.VISIBLE);
            ll_cb_qt.setVisibility(View.GONE);
            cb2.setChecked(true);
            myzl = "猪瘟";
            myType = "Zw";
        } else if (myIndex == 3) {
            ll_check.setVisibility(View.VISIBLE);
            ll_cb_qt.setVisibility(View.GONE);
            cb3.setChecked(true);
            myzl = "蓝耳病";
            myType = "Le";
        } else if (myIndex == 4) {
            // Ear-tag modes hide the vaccination panel ll_1 and show the tag panel ll_2; myType
            // stays empty for them.
            myzl = "猪(" + minfo.getClzhu() + ")";
            ll_1.setVisibility(View.GONE);
            ll_2.setVisibility(View.VISIBLE);
        } else if (myIndex == 5) {
            myzl = "牛口蹄疫";
            myType = "NiuKty";
        } else if (myIndex == 6) {
            myzl = "牛(" + minfo.getClniu() + ")";
            ll_1.setVisibility(View.GONE);
            ll_2.setVisibility(View.VISIBLE);
        } else if (myIndex == 7) {
            myzl = "羊口蹄疫";
            myType = "YangKty";
            ll_check.setVisibility(View.VISIBLE);
            ll_cb_qt.setVisibility(View.GONE);
            cb1.setChecked(true);
            // Sheep reuse the pig checkboxes: cb1 and cb2 are relabelled and cb3 is hidden. The
            // sheep branches in onClick and setVrData read only cb1 and cb2.
            cb1.setText("羊口蹄疫");
            cb2.setText("小反刍");
            cb3.setVisibility(View.GONE);
        } else if (myIndex == 8) {
            myzl = "小反刍";
            myType = "Xfc";
            ll_check.setVisibility(View.VISIBLE);
            ll_cb_qt.setVisibility(View.GONE);
            cb2.setChecked(true);
            cb1.setText("羊口蹄疫");
            cb2.setText("小反刍");
            cb3.setVisibility(View.GONE);
        } else if (myIndex == 9) {
            myzl = "羊(" + minfo.getClyang() + ")";
            ll_1.setVisibility(View.GONE);
            ll_2.setVisibility(View.VISIBLE);
        } else if (myIndex == 10) {
            myzl = "禽流感";
            myType = "Qlg";
            // Only avian influenza shows the radio group to choose chicken, duck, goose or other.
            // Its listener changes the stock label, and the confirm click checks the count against
            // the chosen species.
            rg_add.setVisibility(View.VISIBLE);
        } else if (myIndex == 11) {
            myzl = "新城疫";
            myType = "Xcy";
        }
        // clNu caps how many animals may be vaccinated or tagged. For example, a pig stock of "12"
        // gives clNu 12, so tagging 13 pigs is refused in toAdd and toEarDuanAdd.
        if (myIndex == 1 || myIndex == 2 || myIndex == 3) {
            clNu = Integer.parseInt(minfo.getClzhu());
            tv_add_my1.setText(minfo.getName());
            tv_add_modify.setText("畜禽种类：猪(" + minfo.getClzhu() + ")");
        } else {
            if (myIndex == 5) {
                tv_add_my1.setText(minfo.getName());
                tv_add_modify.setText("畜禽种类：牛(" + minfo.getClniu() + ")");
                clNu = Integer.parseInt(minfo.getClniu());
            } else if (myIndex == 7 || myIndex == 8) {
                clNu = Integer.parseInt(minfo.getClyang());
                tv_add_my1.setText(minfo.getName());
                tv_add_modify.setText("畜禽种类：羊(" + minfo.getClyang() + ")");
            } else if (myIndex == 11) {
                clNu = Integer.parseInt(minfo.getClji());
                tv_add_my1.setText(minfo.getName());
                tv_add_modify.setText("畜禽种类：鸡(" + minfo.getClji() + ")");
            } else if (myIndex == 10) {
                clNu = Integer.parseInt(minfo.getClji());
                tv_add_my1.setText(minfo.getName());
                tv_add_modify.setText("畜禽种类：鸡(" + minfo.getClji() + ")");
            }
        }
        tv_add_er1.setText(minfo.getName() == null ? "获取失败" : minfo.getName());
        tv_add_my2.setText(myzl);
        tv_add_er2.setText(myzl);
        // The adapter reads searchEarList and selectList by reference, so the search watcher and
        // the list tab fill the lists and then only call notifyDataSetChanged.
        lv_pop_adapter = new AddEarAdapter(this);
        lv_replace.setAdapter(lv_pop_adapter);
        // In tag modes, earTatStype fixes the category for every EarTagDB query on this screen (1
        // pig, 2 cattle, 3 sheep), and clNu is set again for these indices.
        if (myIndex == 4 || myIndex == 6 || myIndex == 9) {
            if (myIndex == 4) {
                earTatStype = 1;
                clNu = Integer.parseInt(minfo.getClzhu());
            } else if (myIndex == 6) {
                earTatStype = 2;
                clNu = Integer.parseInt(minfo.getClniu());
            } else if (myIndex == 9) {
                earTatStype = 3;
                clNu = Integer.parseInt(minfo.getClyang());
            }
            // With no tags of this category in stock, the screen shows a prompt to receive tags
            // first and closes at once. Otherwise kcEarAllNu later caps the range count in the
            // confirm click.
            kcEarAllNu = EarTagDB.getInstanceDB(this).getCount(earTatStype);
            if (kcEarAllNu < 1) {
                showShortToast("请先进行耳标签收！");
                finish();
            }
        }
    }

    /**
     * Sends the farmer id and myType as a duplicate check for every mode except avian influenza.
     * It marks get_stype 5, so processSuccessResult closes the screen when the reply's msg is "4".
     */
    private void getIsMy() {
        if (myIndex != 10) {
            dialogFlag = 1;
            get_stype = 5;
            map.clear();
            map.put("api_method", "c.xqmyJudge.list");
            map.put("farmerId", minfo.getId());
            map.put("myType", myType);
            getServer(MyConstant.IS_MY_IP, map, true, null);
        }
    }

    private void toAdd() {
        // The number of hand-picked tags may not exceed clNu; for example, a stock of 10 with 12
        // tags selected is refused with a toast and nothing is written.
        if (clNu < selectList.size()) {
            showShortToast("添加耳标数量不能大于存栏量！");
        } else {
            if (isNet == 1) {
                // Local branch: the tag counter grows by the selection size (a stored "3" with 2
                // selected becomes "5"). Each tag is written to EarTagDB with flag 0 and the
                // farmer through NoNetVrDB, then the record is broadcast and the screen closes.
                if (myIndex == 4) {
                    minfo.setErzhu("" + (selectList.size() + Integer.parseInt(minfo.getErzhu())));
                } else if (myIndex == 6) {
                    minfo.setErniu("" + (selectList.size() + Integer.parseInt(minfo.getErniu())));
                } else if (myIndex == 9) {
                    minfo.setEryang("" + (selectList.size() + Integer.parseInt(minfo.getEryang())));
                }
                for (EarTagInfo info : selectList) {
                    EarTagDB.getInstanceDB(AddFVRActivity.this).update(this, minfo, info, 0);
                }
                NoNetVrDB.getInstanceDB(AddFVRActivity.this).update(minfo);
                Intent intent = new Intent(MyConstant.ACTION_EAR_NU);
                intent.putExtra("action_info", minfo);
                sendBroadcast(intent);
                finish();
            } else {
                // Server branch: get_stype 4 makes the success handler repeat the counter increase
                // and write each tag with flag 1 after the server accepts.
                dialogFlag = 1;
                get_stype = 4;
                String addearid = "";
                // Joins the earids with commas and no trailing comma, so ids a, b and c become
                // "a,b,c"; one selected tag gives just its id.
                for (int i = 0; i < selectList.size(); i++) {
                    if (i == selectList.size() - 1) {
                        addearid += selectList.get(i).getEarid();
                    } else {
                        addearid += selectList.get(i).getEarid() + ",";
                    }
                }
                map.clear();
                String url = MyConstant.EAR_ADD_FRAMER_IP;
                map.put("api_method", "c.sendEarTags.list");
                map.put("farmerId", minfo.getId());
                map.put("earTags", addearid);
                getServer(url, map, true, null);
            }
        }
    }

    private void toEarDuanAdd() {
        // The stock check uses the requested count before any missing tags are subtracted below.
        int addErNu = Integer.parseInt(er_nu);
        if (clNu < addErNu) {
            showShortToast("添加耳标数量不能大于存栏量！");
        } else {
            // er_start has already been checked to be 15 characters, which is too many digits for
            // int, so it is parsed as long. The range is mystart, mystart+1, … mystart+er_nu−1.
            long mystart = Long.parseLong(er_start);
            if (isNet == 1) {
                // Each number in the range is looked up locally. Existing tags are assigned with
                // flag 0, while missing ones are reported by toast and subtracted from addErNu. A
                // range of 5 with one missing tag therefore raises the counter by 4.
                for (int i = 0; i < Integer.parseInt(er_nu); i++) {
                    if (EarTagDB.getInstanceDB(this).eartagIsExists("" + (mystart + i), -1)) {
                        EarTagInfo info = new EarTagInfo();
                        info.setFarmer_id(minfo.getId());
                        info.setEar_tag("" + (mystart + i));
                        EarTagDB.getInstanceDB(this).update(this, minfo, info, 0);
                    } else {
                        addErNu -= 1;
                        showShortToast("耳标不存在（" + (mystart + i) + ")");
                    }
                }
                if (myIndex == 4) {
                    minfo.setErzhu("" + (Integer.parseInt(minfo.getErzhu()) + addErNu));
                } else if (myIndex == 6) {
                    minfo.setErniu("" + (Integer.parseInt(minfo.getErniu()) + addErNu));
                } else if (myIndex == 9) {
                    minfo.setEryang("" + (Integer.parseInt(minfo.getEryang()) + addErNu));
                }
                NoNetVrDB.getInstanceDB(this).update(minfo);
                Intent intent = new Intent(MyConstant.ACTION_EAR_NU);
                intent.putExtra("action_info", minfo);
                sendBroadcast(intent);
                finish();
            } else {
                // The server branch is all-or-nothing: the first missing number shows a toast and
                // returns before any request. That is why the get_stype 2 success branch can add
                // the full er_nu.
                dialogFlag = 1;
                get_stype = 2;
                for (int i = 0; i < Integer.parseInt(er_nu); i++) {
                    if (!EarTagDB.getInstanceDB(this).eartagIsExists("" + (mystart + i), -1)) {
                        showShortToast("耳标不存在（" + (mystart + i) + ")");
                        return;
                    }
                }
                map.clear();
                String url = MyConstant.EAR_ADD_FRAMER_DUAN_IP;
                map.put("api_method", "c.sendEarTagsByNum.list");
                map.put("earTagBegin", er_start);
                // The end tag is inclusive: start + count − 1, so start 100000000000001 with count
                // 3 sends end 100000000000003.
                map.put("earTagEnd", "" + (mystart + Integer.parseInt(er_nu) - 1));
                // iszxq is "1" only when the breeding-stock tab (3) is active and an empty string
                // for the plain range tab.
                if (selsect_ear_stype == 3) {
                    map.put("iszxq", "1");
                } else {
                    map.put("iszxq", "");
                }
                map.put("num", er_nu);
                map.put("farmerId", minfo.getId());
                getServer(url, map, true, null);
            }
        }
    }

    @Override
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);
        if (get_stype == 5) {
            //判断是否重复添加
            String result = JSONTool.getJsonObject(JSONTool.parseFromJson(res), "msg");
            // A msg of "4" marks the disease as already recorded for this farmer; the prompt says
            // duplicates are not allowed and the screen closes.
            if ("4".equals(result)) {
                showShortToast("不可进行重复添加！");
                finish();
            }
        } else if (get_stype == 4) {
            //成功
            if (myIndex == 4) {
                // Mirrors the local branch of toAdd but writes each selected tag with flag 1 and
                // does not call NoNetVrDB.
                minfo.setErzhu("" + (selectList.size() + Integer.parseInt(minfo.getErzhu())));
            } else if (myIndex == 6) {
                minfo.setErniu("" + (selectList.size() + Integer.parseInt(minfo.getErniu())));
            } else if (myIndex == 9) {
                minfo.setEryang("" + (selectList.size() + Integer.parseInt(minfo.getEryang())));
            }
            for (EarTagInfo info : selectList) {
                EarTagDB.getInstanceDB(this).update(this, minfo, info, 1);
            }
            Intent intent = new Intent(MyConstant.ACTION_EAR_NU);
            intent.putExtra("action_info", minfo);
            sendBroadcast(intent);
            finish();
        } else if (get_stype == 2) {
            // Rebuilds each tag in the sent range from er_start and er_nu and writes it with flag
            // 1. The counter rises by the full count because toEarDuanAdd refused to send when any
            // tag was missing.
            long mystart = Long.parseLong(er_start);
            for (int i = 0; i < Integer.parseInt(er_nu); i++) {
                EarTagInfo info = new EarTagInfo();
                info.setFarmer_id(minfo.getId());
                info.setEar_tag("" + (mystart + i));
                EarTagDB.getInstanceDB(this).update(this, minfo, info, 1);
            }
            if (myIndex == 4) {
                minfo.setErzhu("" + (Integer.parseInt(er_nu) + Integer.parseInt(minfo.getErzhu())));
            } else if (myIndex == 6) {
                minfo.setErniu("" + (Integer.parseInt(er_nu) + Integer.parseInt(minfo.getErniu())));
            } else if (myIndex == 9) {
                minfo.setEryang("" + (Integer.parseInt(er_nu) + Integer.parseInt(minfo.getEryang())));
            }
            Intent intent = new Intent(MyConstant.ACTION_EAR_NU);
            intent.putExtra("action_info", minfo);
            sendBroadcast(intent);
            finish();
        } else if (get_stype == 1) {
            // A vaccination success reuses setVrData, the same method the local branch calls
            // directly.
            setVrData();
        }
    }

    /**
     * Adds myNu to the counter of each recorded disease, so myNu must be set by the confirm click
     * first. Pigs with cb1 and cb2 checked and myNu "10" add 10 to both the foot-and-mouth and
     * swine-fever counters.
     */
    private void setVrData() {
        int mnu = Integer.parseInt(myNu);
        if (myIndex == 1 || myIndex == 2 || myIndex == 3) {
            if (cb1.isChecked()) {
                minfo.setZhuKtyCount("" + (Integer.parseInt(minfo.getZhuKtyCount()) + mnu));
            }
            if (cb2.isChecked()) {
                minfo.setZwCount("" + (Integer.parseInt(minfo.getZwCount()) + mnu));
            }
            if (cb3.isChecked()) {
                minfo.setLeCount("" + (Integer.parseInt(minfo.getLeCount()) + mnu));
            }
        } else {
            if (myIndex == 5) {
                minfo.setNiuKtyCount("" + (Integer.parseInt(minfo.getNiuKtyCount()) + mnu));
            } else if (myIndex == 7 || myIndex == 8) {
                if (cb1.isChecked()) {
                    minfo.setYangKtyCount("" + (Integer.parseInt(minfo.getYangKtyCount()) + mnu));
                }
                if (cb2.isChecked()) {
                    minfo.setXfcCount("" + (Integer.parseInt(minfo.getXfcCount()) + mnu));
                }
            } else if (myIndex == 10) {
                minfo.setQlgCount("" + (Integer.parseInt(minfo.getQlgCount()) + mnu));
            } else if (myIndex == 11) {
                minfo.setXcyCount("" + (Integer.parseInt(minfo.getXcyCount()) + mnu));
            }
        }
        // Only the local branch saves through NoNetVrDB. In server mode this runs after the add
        // request succeeds and just updates the in-memory record before broadcasting.
        if (isNet == 1) {
            NoNetVrDB.getInstanceDB(this).update(minfo);
        }
        Intent intent = new Intent(MyConstant.ACTION_EAR_NU);
        intent.putExtra("action_info", minfo);
        sendBroadcast(intent);
        finish();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        tv_add_my_ok.setOnClickListener(this);
        tv_add_er_ok.setOnClickListener(this);
        tv_more_1.setOnClickListener(this);
        tv_more_2.setOnClickListener(this);
        ll_all.setOnClickListener(this);
        tv_addear_ok.setOnClickListener(this);
        ic_add_ear.setOnClickListener(this);
        tv_more_3.setOnClickListener(this);
        ll_1.setOnClickListener(this);
        tv_add_modify.setOnClickListener(this);
        // Tapping a row toggles it in selectList by earid: it is added if absent and removed if
        // present. The list is then redrawn so its check marks follow.
        lv_replace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This local minfo is the tapped tag and shadows the farmer field inside the
                // listener.
                EarTagInfo minfo = searchEarList.get(position);
                boolean isAdd = true;
                EarTagInfo addInfo = null;
                for (EarTagInfo info : selectList) {
                    if (info.getEarid().equals(minfo.getEarid())) {
                        isAdd = false;
                        addInfo = info;
                    }
                }
                if (isAdd) {
                    selectList.add(minfo);
                } else {
                    selectList.remove(addInfo);
                }
                lv_pop_adapter.notifyDataSetChanged();
            }
        });
        ed_search_ear.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Text of 3 to 14 characters runs a fuzzy search in the current category. Anything
                // shorter or longer, including empty text and a full 15-character tag, shows the
                // whole category list.
                if (s.length() > 2 && s.length() < 15) {
                    searchEarList.clear();
                    searchEarList.addAll(EarTagDB.getInstanceDB(AddFVRActivity.this).getsearchlikeList(s.toString(), earTatStype));
                    lv_pop_adapter.notifyDataSetChanged();
                } else {
                    searchEarList.clear();
                    searchEarList.addAll(EarTagDB.getInstanceDB(AddFVRActivity.this).getUserIdList(earTatStype));
                    lv_pop_adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ed_add_er1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Typing 3 to 14 characters opens or refreshes the dropdown when matches exist. A
                // tag picked from the dropdown writes 15 characters, which is outside that range,
                // so the dropdown does not reopen itself.
                if (s.length() > 2 && s.length() < 15) {
                    earDuanList.clear();
                    earDuanList.addAll(EarTagDB.getInstanceDB(AddFVRActivity.this).getsearchlikeList(s.toString(), earTatStype));
                    if (earDuanList.size() > 0) {
                        getPopupWindow();
                        hideKeyboard();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ed_add_er2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // In list mode the count field is filled by code from the selection, so it is not
                // checked against the start field. In both range tabs the count is used to compute
                // the end tag.
                if (selsect_ear_stype != 2) {
                    String startEar = ed_add_er1.getText().toString().trim();
                    if (TextUtils.isEmpty(startEar)) {
                        showShortToast("耳标号不能为空！");
                        // Clearing the field runs this watcher again with empty text; the isEmpty
                        // guard stops it from calling setText a second time, so there is no loop.
                        if (!TextUtils.isEmpty(s.toString())) {
                            ed_add_er2.setText("");
                        }
                        hideKeyboard();
                    } else if (startEar.length() != 15) {
                        showShortToast("耳标号不规范！");
                        if (!TextUtils.isEmpty(s.toString())) {
                            ed_add_er2.setText("");
                        }
                        hideKeyboard();
                    } else if (!TextUtils.isEmpty(s) && Long.parseLong("" + s) > 0) {
                        // The end tag shown is start + count − 1; start 100000000000010 with count
                        // 5 shows 100000000000014.
                        tv_add_er3.setText("" + (Long.parseLong(startEar) + Long.parseLong("" + s) - 1));
                    } else {
                        showShortToast("耳标数量不能小于1！");
                    }
                }
            }
        });
        // Only the label changes here; clNu is left as is, and the confirm click compares against
        // the selected species' stock.
        rg_add.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_add1:
                        tv_add_my1.setText(minfo.getName());
                        tv_add_modify.setText("畜禽种类：鸡(" + minfo.getClji() + ")");
                        break;
                    case R.id.rb_add2:
                        tv_add_my1.setText(minfo.getName());
                        tv_add_modify.setText("畜禽种类：鸭(" + minfo.getClya() + ")");
                        break;
                    case R.id.rb_add3:
                        tv_add_my1.setText(minfo.getName());
                        tv_add_modify.setText("畜禽种类：鹅(" + minfo.getCle() + ")");
                        break;
                    case R.id.rb_add4:
                        tv_add_my1.setText(minfo.getName());
                        tv_add_modify.setText("畜禽种类：其它(" + minfo.getClqt() + ")");
                        break;
                }
            }
        });
    }

    /**
     * Sends the serialized vaccination bean as jsArray and marks get_stype 1, so success leads to
     * setVrData.
     */
    private void add(String beanString) {
        dialogFlag = 1;
        get_stype = 1;
        map.clear();
        map.put("api_method", "c.xqmianyiMulti.add");
        map.put("jsArray", beanString);
        getServer(MyConstant.VR_ADD_IP, map, true, null);
    }

    @Override
    public void onClick(View v) {
        // Taps that DoubleUtils counts as a fast double click are ignored entirely.
        if (!DoubleUtils.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.ll_all:
                    onBackPressed();
                    break;
                // Opens MyAllNuActivity with the record and isNet; stock edits made there come
                // back through the ACTION_CL_NU receiver.
                case R.id.tv_add_modify:
                    Intent intent0 = new Intent(this, MyAllNuActivity.class);
                    intent0.putExtra("stype", 1);
                    intent0.putExtra("info", minfo);
                    intent0.putExtra("isNet", isNet);
                    startActivity(intent0);
                    break;
                case R.id.tv_add_my_ok:
                    // The trimmed count must be digits, since it is parsed with Integer.parseInt
                    // right after the empty check.
                    myNu = ed_add_my1.getText().toString().trim();
                    if (myNu.isEmpty()) {
                        showShortToast("免疫数量不能为空！");
                    } else {
                        int mnu = Integer.parseInt(myNu);
                        if (mnu < 1) {
                            showShortToast("免疫数量不能小于1！");
                        } else {
                            //判断存栏
                            if (myIndex == 1 || myIndex == 2 || myIndex == 3) {
                                if (mnu > Integer.parseInt(minfo.getClzhu())) {
                                    showShortToast("超过当前存栏数量！");
                                    break;
                                }
                            } else if (myIndex == 5) {
                                if (mnu > Integer.parseInt(minfo.getClniu())) {
                                    showShortToast("超过当前存栏数量！");
                                    break;
                                }
                            } else if (myIndex == 7) {
                                if (mnu > Integer.parseInt(minfo.getClyang())) {
                                    showShortToast("超过当前存栏数量！");
                                    break;
                                }
                            } else if (myIndex == 8) {
                                if (mnu > Integer.parseInt(minfo.getClyang())) {
                                    showShortToast("超过当前存栏数量！");
                                    break;
                                }
                            } else if (myIndex == 10) {
                                if (rb_add1.isChecked()) {
                                    if (mnu > Integer.parseInt(minfo.getClji())) {
                                        showShortToast("超过当前存栏数量！");
                                        break;
                                    }
                                } else if (rb_add2.isChecked()) {
                                    if (mnu > Integer.parseInt(minfo.getClya())) {
                                        showShortToast("超过当前存栏数量！");
                                        break;
                                    }
                                } else if (rb_add3.isChecked()) {
                                    if (mnu > Integer.parseInt(minfo.getCle())) {
                                        showShortToast("超过当前存栏数量！");
                                        break;
                                    }
                                } else if (rb_add4.isChecked()) {
                                    if (mnu > Integer.parseInt(minfo.getClqt())) {
                                        showShortToast("超过当前存栏数量！");
                                        break;
                                    }
                                }
                            } else if (myIndex == 11) {
                                if (mnu > Integer.parseInt(minfo.getClji())) {
                                    showShortToast("超过当前存栏数量！");
                                    break;
                                }
                            }
                            // The bean carries the farmer id plus one count field per checked
                            // disease or chosen bird species, each set to the same myNu.
                            AddVaccineRegistInfo jsArrayInfo = new AddVaccineRegistInfo();
                            jsArrayInfo.setFarmerId(minfo.getId());
                            if (myIndex == 10) {
                                if (rb_add1.isChecked()) {
                                    jsArrayInfo.setJiqlgCount(myNu);
                                } else if (rb_add2.isChecked()) {
                                    jsArrayInfo.setYaqlgCount(myNu);
                                } else if (rb_add3.isChecked()) {
                                    jsArrayInfo.setEqlgCount(myNu);
                                } else if (rb_add4.isChecked()) {
                                    jsArrayInfo.setQitaqlgCount(myNu);
                                }
                            } else if (myIndex == 1 || myIndex == 2 || myIndex == 3) {
                                if (cb1.isChecked()) {
                                    jsArrayInfo.setZktyCount(myNu);

                                }
                                if (cb2.isChecked()) {
                                    jsArrayInfo.setZwCount(myNu);
                                }
                                if (cb3.isChecked()) {
                                    jsArrayInfo.setZleCount(myNu);
                                }
                            } else if (myIndex == 7 || myIndex == 8) {
                                if (cb1.isChecked()) {
                                    jsArrayInfo.setYktyCount(myNu);

                                }
                                if (cb2.isChecked()) {
                                    jsArrayInfo.setXfcCount(myNu);
                                }
                            } else if (myIndex == 5) {
                                jsArrayInfo.setNktyCount(myNu);
                            } else if (myIndex == 11) {
                                jsArrayInfo.setXcyCount(myNu);
                            }
                            String addvr = JSONTool.toBeanString(jsArrayInfo);
                            // The local branch updates the record at once through setVrData. The
                            // server branch sends the bean and defers setVrData until the add
                            // succeeds.
                            if (isNet == 1) {
                                setVrData();
                            } else {
                                add(addvr);
                            }
                        }
                    }
                    break;
                // Range tab: shows the start and end fields, hides the list, and clears the count
                // so the end tag is recomputed against the current start.
                case R.id.tv_more_1:
                    ll_ear_list.setVisibility(View.GONE);
                    ll_ear_start.setVisibility(View.VISIBLE);
                    ll_add_er3.setVisibility(View.VISIBLE);
                    selsect_ear_stype = 1;
                    setTvMore(selsect_ear_stype);
                    selsect_ear_is = 1;
                    ic_add_ear.setVisibility(View.GONE);
                    ed_add_er2.setText("");
                    break;
                case R.id.tv_more_2:
                    // List tab: clears the search, reloads the full category list and opens the
                    // selection overlay. selsect_ear_stype becomes 2 before the count field is
                    // written, so the count watcher does not check it against the start field.
                    ed_search_ear.setText("");
                    searchEarList.clear();
                    searchEarList.addAll(EarTagDB.getInstanceDB(AddFVRActivity.this).getUserIdList(earTatStype));
                    lv_pop_adapter.notifyDataSetChanged();
                    ll_ear_list.setVisibility(View.VISIBLE);
                    ll_ear_start.setVisibility(View.GONE);
                    ll_add_er3.setVisibility(View.GONE);
                    ic_add_ear.setVisibility(View.VISIBLE);
                    selsect_ear_stype = 2;
                    selsect_ear_is = 2;
                    setTvMore(selsect_ear_stype);
                    if (selectList != null) {
                        String earList = "";
                        for (int i = 0; i < selectList.size(); i++) {
                            if (i == 0) {
                                earList = selectList.get(i).getEar_tag();
                            } else {
                                earList += "\n" + selectList.get(i).getEar_tag();
                            }
                        }
                        // An earlier selection is kept across tab switches and written back as one
                        // tag per line, with its size in the count field.
                        tv_add_list.setText(earList);
                        ed_add_er2.setText("" + selectList.size());
                    } else {
                        ed_add_er2.setText("");
                    }
                    break;
                // Breeding-stock tab: the same range fields as tab 1 with a different title;
                // toEarDuanAdd then sends iszxq "1".
                case R.id.tv_more_3:
                    ll_ear_list.setVisibility(View.GONE);
                    ll_ear_start.setVisibility(View.VISIBLE);
                    ll_add_er3.setVisibility(View.VISIBLE);
                    selsect_ear_stype = 3;
                    setTvMore(selsect_ear_stype);
                    ed_add_er2.setText("");
                    break;
                // In list mode there must be a selection, and the count may not exceed its size.
                // In the range tabs the start must be 15 characters and the count may not exceed
                // kcEarAllNu.
                case R.id.tv_add_er_ok:
                    //添加耳标
                    er_nu = ed_add_er2.getText().toString().trim();
                    if (er_nu.isEmpty()) {
                        showShortToast("耳标数量不能为空！");
                    } else {
                        if (selsect_ear_stype == 2) {
                            //手动
                            if (selectList.size() == 0) {
                                showShortToast("选择耳标不能为空！");
                            } else if (Integer.parseInt(er_nu) > selectList.size()) {
                                showShortToast("添加数量不能大于选取耳标数量！");
                            } else {
                                toAdd();
                            }
                        } else {
                            er_start = ed_add_er1.getText().toString().trim();
                            if (er_start.isEmpty()) {
                                showShortToast("耳标起始号不能为空！");
                            } else {
                                if (er_start.length() != 15) {
                                    showShortToast("起始耳标不是15位，请填写规范的耳标号！");
                                } else {
                                    // With 30 tags in stock, a count of 40 is refused here before
                                    // toEarDuanAdd runs.
                                    if (Integer.parseInt(er_nu) > kcEarAllNu) {
                                        showShortToast("库存耳标不足！");
                                    } else {
                                        toEarDuanAdd();
                                    }
                                }
                            }
                        }
                    }
                    break;
                // Closes the selection overlay and keeps the current selection.
                case R.id.ic_add_ear:
                    selsect_ear_is = 1;
                    ic_add_ear.setVisibility(View.GONE);
                    break;
                // Acts only in list mode: confirms the selection by writing the tags one per line
                // into tv_add_list and the count into ed_add_er2, then closes the overlay.
                case R.id.tv_addear_ok:
                    if (selsect_ear_stype == 2) {
                        if (selectList.size() == 0) {
                            showShortToast("选择耳标不能为空！");
                        } else {
                            //显示在list中
                            String earList = "";
                            for (int i = 0; i < selectList.size(); i++) {
                                if (i == 0) {
                                    earList = selectList.get(i).getEar_tag();
                                } else {
                                    earList += "\n" + selectList.get(i).getEar_tag();
                                }
                            }
                            tv_add_list.setText(earList);
                            ed_add_er2.setText("" + selectList.size());
                            selsect_ear_is = 1;
                            ic_add_ear.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Highlights the chosen tab in green with white text and greys the other two. Only tabs 1 and
     * 3 set the title, because the list tab hides the start row.
     */
    private void setTvMore(int index) {
        if (index == 1) {
            tv_zhongxu_title.setText("起始耳标：");
            tv_more_1.setTextColor(ContextCompat.getColor(this, R.color.white));
            tv_more_1.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_green));
            tv_more_2.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
            tv_more_2.setBackgroundColor(ContextCompat.getColor(this, R.color.light_grey));
            tv_more_3.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
            tv_more_3.setBackgroundColor(ContextCompat.getColor(this, R.color.light_grey));
        } else if (index == 2) {
            tv_more_2.setTextColor(ContextCompat.getColor(this, R.color.white));
            tv_more_2.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_green));
            tv_more_1.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
            tv_more_1.setBackgroundColor(ContextCompat.getColor(this, R.color.light_grey));
            tv_more_3.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
            tv_more_3.setBackgroundColor(ContextCompat.getColor(this, R.color.light_grey));
        } else {
            tv_zhongxu_title.setText("种畜耳标：");
            tv_more_3.setTextColor(ContextCompat.getColor(this, R.color.white));
            tv_more_3.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_green));
            tv_more_1.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
            tv_more_1.setBackgroundColor(ContextCompat.getColor(this, R.color.light_grey));
            tv_more_2.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
            tv_more_2.setBackgroundColor(ContextCompat.getColor(this, R.color.light_grey));
        }
    }

    /**
     * 获取popwindow
     */
    private void getPopupWindow() {
        // When the dropdown is already showing, adapter2 reads the earDuanList the watcher just
        // refilled, so a redraw is enough; otherwise a new dropdown is built.
        if (null != popupWindow && popupWindow.isShowing() && adapter2 != null) {
            adapter2.notifyDataSetChanged();
        } else {
            initPopuptWindow();
        }
    }

    /**
     * 初始化popuWindow
     */
    protected void initPopuptWindow() {
        // 获取自定义布局文件pop_lv.xml的视图
        View popupWindow_view = getLayoutInflater().inflate(R.layout.pop_lv, null, false);
        // 创建PopupWindow实例,宽度MATCH_PARENT,高度WRAP_CONTENT
        popupWindow = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // The list inside the pop_lv layout that shows the matching tags.
        popContentView = (ListView) popupWindow_view.findViewById(R.id.spinner_content);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // 显示在起始耳标输入框下方
        popupWindow.showAsDropDown(ed_add_er1);

        // The adapter shares earDuanList rather than copying it, so later refills by the
        // start-field watcher appear after notifyDataSetChanged.
        adapter2 = new MyTvAdapter2(this, earDuanList);
        popContentView.setAdapter(adapter2);
        popContentView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Writing the picked tag into the start field runs its watcher again; a
                // 15-character tag does not trigger a new search.
                ed_add_er1.setText(earDuanList.get(position).getEar_tag());
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        // Touching the dropdown content dismisses it and clears popupWindow, so the next
        // getPopupWindow builds a fresh one; returning false leaves the touch unconsumed.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (null != popupWindow && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean is = true;
        //监听返回键
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            if (selsect_ear_stype == 2 && selsect_ear_is == 2) {
                selsect_ear_is = 1;
                ic_add_ear.setVisibility(View.GONE);
            } else {
                finish();
            }
        } else {
            is = super.dispatchKeyEvent(event);
        }
        return is;
    }

    /**
     * Rows come from searchEarList. Each row's check mark comes from a linear scan of selectList
     * by earid, so the same tag reached through a new search still shows as selected.
     */
    class AddEarAdapter extends BaseAdapter {
        private Context context;

        public AddEarAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return searchEarList.size();
        }

        @Override
        public Object getItem(int position) {
            return searchEarList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // New rows inflate item_add_ear_tag and keep a holder in the view tag; recycled rows
            // reuse that holder instead of calling findViewById again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_add_ear_tag, parent, false);
                holder.tv = (TextView) convertView.findViewById(R.id.tv_item_ear);
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_item_ear);
                convertView.setTag(holder);
            } else {
                holder = (AddEarAdapter.ViewHolder) convertView.getTag();
            }
            EarTagInfo minfo = searchEarList.get(position);
            holder.tv.setText(minfo.getEar_tag());
            boolean isAdd = false;
            for (EarTagInfo info : selectList) {
                if (info.getEarid().equals(minfo.getEarid())) {
                    isAdd = true;
                }
            }
            if (isAdd) {
                holder.iv.setImageResource(R.drawable.select_round_yes);
            } else {
                holder.iv.setImageResource(R.drawable.select_round_no);
            }
            return convertView;
        }

        private class ViewHolder {
            private ImageView iv;
            private TextView tv;
        }
    }

    private ListView lv_replace;
    /**
     * Copies all seven stock counts from the broadcast record into minfo, then recomputes clNu and
     * the stock label for the current index; tag modes recompute only clNu. A broadcast without a
     * record is ignored.
     */
    private BroadcastReceiver selfCenterReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (MyConstant.ACTION_CL_NU.equals(action)) {
                FarmersInfos activonInfo = (FarmersInfos) intent.getSerializableExtra("action_info");
                if (activonInfo != null) {
                    minfo.setClzhu(activonInfo.getClzhu());
                    minfo.setClniu(activonInfo.getClniu());
                    minfo.setClyang(activonInfo.getClyang());
                    minfo.setClji(activonInfo.getClji());
                    minfo.setClya(activonInfo.getClya());
                    minfo.setCle(activonInfo.getCle());
                    minfo.setClqt(activonInfo.getClqt());
                    if (myIndex == 1 || myIndex == 2 || myIndex == 3) {
                        clNu = Integer.parseInt(minfo.getClzhu());
                        tv_add_my1.setText(minfo.getName());
                        tv_add_modify.setText("畜禽种类：猪(" + minfo.getClzhu() + ")");
                    } else {
                        if (myIndex == 5) {
                            clNu = Integer.parseInt(minfo.getClniu());
                            tv_add_my1.setText(minfo.getName());
                            tv_add_modify.setText("畜禽种类：牛(" + minfo.getClniu() + ")");
                        } else if (myIndex == 7 || myIndex == 8) {
                            clNu = Integer.parseInt(minfo.getClyang());
                            tv_add_my1.setText(minfo.getName());
                            tv_add_modify.setText("畜禽种类：羊(" + minfo.getClyang() + ")");
                        } else if (myIndex == 11) {
                            clNu = Integer.parseInt(minfo.getClji());
                            tv_add_my1.setText(minfo.getName());
                            tv_add_modify.setText("畜禽种类：鸡(" + minfo.getClji() + ")");
                        } else if (myIndex == 10) {
                            clNu = Integer.parseInt(minfo.getClji());
                            tv_add_my1.setText(minfo.getName());
                            tv_add_modify.setText("畜禽种类：鸡(" + minfo.getClji() + ")");
                        } else if (myIndex == 4) {
                            clNu = Integer.parseInt(minfo.getClzhu());
                        } else if (myIndex == 6) {
                            clNu = Integer.parseInt(minfo.getClniu());
                        } else if (myIndex == 9) {
                            clNu = Integer.parseInt(minfo.getClyang());
                        }
                    }
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initView so the receiver does not outlive the screen.
        if (selfCenterReceiver != null) {
            unregisterReceiver(selfCenterReceiver);
        }
    }
}
