/*
 * Shows one farmer's ear tags for a single species and lets the user add tags from local stock,
 * mark tags as 出栏 or 无害化, or replace one tag, each through a server request. initData reads the
 * farmer record and the stock counts from the Intent, binds two adapters and requests the farmer's
 * tag list. Server responses are handled in processSuccessResult, which picks its branch from
 * mstype (which request was sent) and get_stype (which operation is in progress). One selection
 * panel (ic_add_ear) serves all operations: it lists either the farmer's tags or the stock and
 * search results, depending on pop_stype, and each tap toggles an entry in selectList. After each
 * of the four operations succeeds, earChange recounts the list, writes the count into the farmer
 * record and broadcasts it.
 */
package com.gallavik.hbvaccine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gallavik.baselibrary.tools.DateTool;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.EarTagInfo;
import com.gallavik.hbvaccine.bean.FarmersInfos;
import com.gallavik.hbvaccine.db.EarTagDB;

import java.util.ArrayList;
import java.util.List;

/**
 * 耳标信息
 */
public class EarTagDetailActivity extends BaseActivity implements
        View.OnClickListener {

    private int ear_stype;//1：猪，2：牛，3：羊
    /**
     * Farmer record from the Intent. Its id goes into every farmer request, and earChange writes
     * the new tag count back into it before broadcasting it.
     */
    private FarmersInfos info;
    private TextView tv_ear_detale1, tv_ear_detale2;
    private ListView lv_ear_detale;
    private EarDatailAdapter mAdapter;
    /**
     * getInfoEarList holds the farmer's current tags and backs the main list, and also the panel
     * when pop_stype is 1. getKcEarList holds the stock tags for this species read from EarTagDB.
     */
    private List<EarTagInfo> getInfoEarList, getKcEarList;


    /**
     * Selection panel for every operation. is_ic_ear records whether it is shown, so the back key
     * can close it first.
     */
    private View ic_add_ear;
    private EditText ed_search_ear;

    private TextView tv_addear_title, tv_ear_now, tv_addear_ok;
    private ListView lv_replace;
    private AddEarAdapter lv_pop_adapter;
    /**
     * selectList holds the entries ticked in the panel, matched by earid. searchEarList backs the
     * panel when pop_stype is 2 and holds either the full stock list or the latest search result.
     */
    private List<EarTagInfo> selectList, searchEarList;

    private TextView tv_earchange_1, tv_earchange_2, tv_earchange_3;
    public int select_index = -1;//代表哪行被选中

    //库存耳标数量
    private int kc_zhu = 0, kc_niu = 0, kc_yang = 0,
            get_stype = 0,//1:add，2：出栏，3： 无害化,4 更换耳标
            pop_stype = 1;//1 当前列表，2 搜索列表
    /**
     * Species name shown in the replace panel title.
     */
    private String stype_title = "";
    private int mstype = 2,//1 获取库存耳标，2 列表耳标，3 关键字查找耳标
            cl_nu = 0;//当前存栏量，添加的耳标总数不能大于它
    /**
     * Row whose replace button was tapped. toGengHuan sends its earid as the old tag, and the
     * success branch removes this object from the list.
     */
    private EarTagInfo oldInfo;


    @Override
    protected void initTitle() {
        super.initTitle();
        tv_title.setText("耳标信息");
        ll_left.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_ear_tag_detail);
        initTitle();
        tv_ear_detale1 = (TextView) findViewById(R.id.tv_ear_detale1);
        tv_ear_detale2 = (TextView) findViewById(R.id.tv_ear_detale2);
        lv_ear_detale = (ListView) findViewById(R.id.lv_ear_detale);
        ic_add_ear = findViewById(R.id.ic_add_ear);
        ed_search_ear = (EditText) findViewById(R.id.ed_search_ear);

        //弹出的耳标选择界面
        tv_addear_title = (TextView) findViewById(R.id.tv_addear_title);
        tv_ear_now = (TextView) findViewById(R.id.tv_ear_now);
        tv_addear_ok = (TextView) findViewById(R.id.tv_addear_ok);
        lv_replace = (ListView) findViewById(R.id.lv_addear);

        //选择
        tv_earchange_1 = (TextView) findViewById(R.id.tv_earchange_1);
        tv_earchange_2 = (TextView) findViewById(R.id.tv_earchange_2);
        tv_earchange_3 = (TextView) findViewById(R.id.tv_earchange_3);
        // tv_ear_now starts out visible. setPopTitle hides it for add, 出栏 and 无害化, and the replace
        // path shows it again.
        tv_ear_now.setVisibility(View.VISIBLE);


    }

    /**
     * 1 while the selection panel is shown and 0 otherwise. It is always set together with the
     * ic_add_ear visibility and is read by dispatchKeyEvent.
     */
    private int is_ic_ear = 0;

    @Override
    protected void initData() {
        super.initData();
        ear_stype = getIntent().getIntExtra("ear_stype", 1);//猪
        info = (FarmersInfos) getIntent().getSerializableExtra("info");
        // Per-species stock counts. Only the count for ear_stype is checked before an add and
        // lowered after a successful add.
        kc_zhu = getIntent().getIntExtra("kc_zhu", 0);//猪
        kc_niu = getIntent().getIntExtra("kc_niu", 0);//牛
        kc_yang = getIntent().getIntExtra("kc_yang", 0);//羊
        selectList = new ArrayList<>();
        searchEarList = new ArrayList<>();
        getInfoEarList = new ArrayList<>();
        getKcEarList = new ArrayList<>();
        if (info != null) {
            tv_title.setText(info.getName());
        }
        // For species 1 to 3, the stored head count becomes cl_nu, which caps the total number of
        // tags when adding. info must not be null here, and the count string must parse as an int,
        // or Integer.parseInt throws NumberFormatException. For any other ear_stype, cl_nu stays 0
        // and the headers are left unchanged.
        if (ear_stype == 1) {
            stype_title = "猪";
            cl_nu = Integer.parseInt(info.getClzhu());
            tv_ear_detale1.setText("猪（存栏量）：" + info.getClzhu());
            tv_ear_detale2.setText("耳标数据：" + info.getErzhu());
        } else if (ear_stype == 2) {
            stype_title = "牛";
            cl_nu = Integer.parseInt(info.getClniu());
            tv_ear_detale1.setText("牛（存栏量）：" + info.getClniu());
            tv_ear_detale2.setText("耳标数据：" + info.getErniu());
        } else if (ear_stype == 3) {
            stype_title = "羊";
            cl_nu = Integer.parseInt(info.getClyang());
            tv_ear_detale1.setText("羊（存栏量）：" + info.getClyang());
            tv_ear_detale2.setText("耳标数据：" + info.getEryang());
        }

        // Both adapters are bound before getEarList is sent, because its response notifies them.
        // mAdapter keeps a reference to getInfoEarList, so later changes to that list appear after
        // notifyDataSetChanged.
        mAdapter = new EarDatailAdapter(EarTagDetailActivity.this, getInfoEarList);
        lv_ear_detale.setAdapter(mAdapter);

        //弹出的耳标选择界面
        lv_pop_adapter = new AddEarAdapter(EarTagDetailActivity.this);
        lv_replace.setAdapter(lv_pop_adapter);
        getEarList();//获取场户信息的耳标，

    }

    /**
     * Sends a keyword search for page 1, up to 200 tags, with status -1. mstype 3 makes
     * processSuccessResult replace searchEarList with the parsed result. Any ear_stype other than
     * 2 or 3 is sent as type 1.
     */
    private void getEarSearchList(String earData) {
        dialogFlag = 3;
        mstype = 3;//1 获取库存耳标，2 列表耳标，3 关键字查找耳标
        map.clear();
        String url = MyConstant.EAR_TAG_SEARCH_IP;
        map.put("api_method", "c.getEarTagByTag.list");
        //1：猪，2：牛，3：羊
        if (ear_stype == 2)
            map.put("type", "2");
        else if (ear_stype == 3)
            map.put("type", "3");
        else
            map.put("type", "1");
        map.put("status", "-1");
        map.put("earTag", earData);
        map.put("pn", "1");
        map.put("ps", "200");
        getServer(url, map, true, null);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        ll_left.setOnClickListener(this);
        ic_add_ear.setOnClickListener(this);
        tv_addear_ok.setOnClickListener(this);
        tv_earchange_1.setOnClickListener(this);
        tv_earchange_2.setOnClickListener(this);
        tv_earchange_3.setOnClickListener(this);

        lv_ear_detale.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes getInfoEarList directly, because mAdapter wraps that list.
                EarTagInfo minfo = getInfoEarList.get(position);
                startActivity(new Intent(EarTagDetailActivity.this, EarTagSearchDetailActivity.class)
                        .putExtra("content", minfo.getEar_tag()));
            }
        });
        lv_replace.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EarTagInfo minfo = null;
                // Maps the panel position to the list the panel is currently showing, using the
                // same pop_stype test as AddEarAdapter.
                if (pop_stype == 1)
                    minfo = getInfoEarList.get(position);
                else
                    minfo = searchEarList.get(position);

                if (get_stype == 4)//更换耳标，只能选择一个
                {
                    // The selection is replaced rather than toggled, so it holds at most one tag,
                    // and tapping the same tag again keeps it selected.
                    selectList.clear();
                    minfo.setAdd_time(DateTool.getNowDate("yyyy-MM-dd"));
                    selectList.add(minfo);
                } else {
                    //判断是否有重复的耳标，有重复的耳标，就从selectList移除
                    boolean isAdd = true;
                    EarTagInfo addInfo = null;
                    // Tags are compared by earid, not by object. A tap on a ticked tag removes the
                    // stored entry, so a second tap clears the tick. Example: with earids 11 and
                    // 12 selected, tapping 12 leaves only 11.
                    for (EarTagInfo info : selectList) {
                        if (info.getEarid().equals(minfo.getEarid())) {
                            isAdd = false;
                            addInfo = info;
                        }
                    }
                    if (isAdd) {
                        // The add_time set here is what the main list row shows after a successful
                        // add.
                        minfo.setAdd_time(DateTool.getNowDate());
                        selectList.add(minfo);
                    } else {
                        selectList.remove(addInfo);
                    }
                }

                // Redraws the tick icons to match selectList.
                lv_pop_adapter.notifyDataSetChanged();
            }
        });
        ed_search_ear.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Text of 2 to 14 characters triggers a server search. An empty field, a single
                // character, or 15 or more characters restores the full stock list, for example
                // "1" → stock list and "12" → search.
                if (s.length() > 1 && s.length() < 15) {
                    searchEarList.clear();
                    getEarSearchList(s.toString());//按关键字查找耳标
                } else {
                    searchEarList.clear();
                    searchEarList.addAll(getKcEarList);
                    lv_pop_adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * Loads the farmer's tags with statue 0, page 1, up to 300 tags. get_stype 0 routes the
     * response to the branch that appends the rows and then reads stock.
     */
    private void getEarList() {
        mstype = 2;
        get_stype = 0;//1:add，2：出栏，3： 无害化,4 更换耳标
        map.clear();
        String url = MyConstant.EAR_FARMER_IP;
        map.put("api_method", "c.getEarTagByFarmer.list");
        map.put("farmerId", info.getId());
        map.put("type", ear_stype + "");
        map.put("statue", "0");//0 正常，1 出栏，2 无害化
        map.put("pn", "1");
        map.put("ps", "300");
        getServer(url, map, true, null);
    }

    /**
     * 获取库存耳标，
     */
    private void getKcEarList() {
        // Reads the stock tags for the species from the local EarTagDB. No request is sent, so the
        // lists are filled before the method returns.
        mstype = 1;
        getKcEarList.clear();
        getKcEarList.addAll(EarTagDB.getInstanceDB(EarTagDetailActivity.this).getUserIdList(ear_stype));
        searchEarList.clear();
        // The panel starts from the full stock list, and a later search replaces it.
        searchEarList.addAll(getKcEarList);
        lv_pop_adapter.notifyDataSetChanged();
        // During the first load get_stype is 0, so only the lists are filled and the panel stays
        // hidden. The add and replace paths also open the panel on the stock list (pop_stype 2).
        if (get_stype == 1) {
            pop_stype = 2;
            setPopTitle("添加");
            is_ic_ear = 1;
            ic_add_ear.setVisibility(View.VISIBLE);
            lv_pop_adapter.notifyDataSetChanged();

        } else if (get_stype == 4) {
            lv_pop_adapter.notifyDataSetChanged();
            pop_stype = 2;
            tv_ear_now.setVisibility(View.VISIBLE);
            is_ic_ear = 1;
            ic_add_ear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加耳标
     */
    private void toAdd() {
        mstype = 2;
        // An empty selection only shows a toast, and no request is sent.
        if (selectList.size() == 0) {
            showShortToast("请选择添加耳标！");
        } else {
            String addearid = "";
            // Joins the earids with commas and no trailing comma, for example 11, 12, 13 →
            // "11,12,13". get_stype 1 then routes the response to the add branch.
            for (int i = 0; i < selectList.size(); i++) {
                if (i == selectList.size() - 1)
                    addearid += selectList.get(i).getEarid();
                else
                    addearid += selectList.get(i).getEarid() + ",";
            }
            get_stype = 1;
            map.clear();
            String url = MyConstant.EAR_ADD_FRAMER_IP;
            map.put("api_method", "c.sendEarTags.list");
            map.put("farmerId", info.getId());
            map.put("earTags", addearid);
            getServer(url, map, true, null);
        }
    }

    /**
     * 出栏去除耳标
     */
    private void toChulan() {
        // Serves both 出栏 and 无害化 through one endpoint: get_stype 2 sends statue 1 and get_stype 3
        // sends statue 2. The earid list is built the same way as in toAdd.
        mstype = 2;
        if (selectList.size() == 0) {
            showShortToast("请选择出栏耳标！");
        } else {
            String addearid = "";
            for (int i = 0; i < selectList.size(); i++) {
                if (i == selectList.size() - 1)
                    addearid += selectList.get(i).getEarid();
                else
                    addearid += selectList.get(i).getEarid() + ",";
            }
            map.clear();
            String url = MyConstant.EAR_CHULAN_FRAMER_IP;
            map.put("api_method", "c.EarTagClOrWhh.list");
            map.put("farmerId", info.getId());
            map.put("earTags", addearid);
            if (get_stype == 2)
                map.put("statue", "1");//1 出栏，2 无害化
            else if (get_stype == 3)
                map.put("statue", "2");//1 出栏，2 无害化
            getServer(url, map, true, null);
        }
    }

    /**
     * 更换耳标
     */
    private void toGengHuan() {
        // Sends only the first selected tag as the new tag. It depends on oldInfo, which the row's
        // replace button sets.
        mstype = 2;
        if (selectList.size() == 0) {
            showShortToast("请选择更换耳标！");
        } else {
            String addearid = selectList.get(0).getEarid();
            map.clear();
            String url = MyConstant.EAR_CHANGE_FRAMER_IP;
            map.put("api_method", "c.EarTagChange.list");
            map.put("farmerId", info.getId());
            map.put("oldTagId", oldInfo.getEarid());
            map.put("newTagId", addearid);
            getServer(url, map, true, null);
        }
    }


    @Override
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);
        // Search response: the parsed tags replace the panel list.
        if (mstype == 3) {
            List<EarTagInfo> getSearchList = EarTagInfo.parse(res);
            searchEarList.clear();
            searchEarList.addAll(getSearchList);
            lv_pop_adapter.notifyDataSetChanged();
        } else if (mstype == 1) {
            getKcEarList.clear();
            getKcEarList = EarTagInfo.parse(res);
            searchEarList.clear();
            searchEarList.addAll(getKcEarList);
            lv_pop_adapter.notifyDataSetChanged();
            if (get_stype == 1) {
                pop_stype = 2;
                setPopTitle("添加");
                is_ic_ear = 1;
                ic_add_ear.setVisibility(View.VISIBLE);
                lv_pop_adapter.notifyDataSetChanged();

            } else if (get_stype == 4) {
                lv_pop_adapter.notifyDataSetChanged();
                pop_stype = 2;
                tv_ear_now.setVisibility(View.VISIBLE);
                is_ic_ear = 1;
                ic_add_ear.setVisibility(View.VISIBLE);
            }
        } else {
            // Initial load: the rows are appended, then stock is read so the add panel is ready.
            if (get_stype == 0) {
                getInfoEarList.addAll(EarTagInfo.parse(res));
                mAdapter.notifyDataSetChanged();
                pop_stype = 2;
                getKcEarList();
            } else if (get_stype == 1) {
                // New tags go to the top of the list. selectList is cleared only after it has been
                // copied, and earChange then recounts from the list size. The issued tags leave
                // the phone's stock as in AddFVRActivity, and the stock count for the species.
                for (EarTagInfo earTagInfo : selectList) {
                    EarTagDB.getInstanceDB(this).update(this, info, earTagInfo, 1);
                }
                if (ear_stype == 1) {
                    kc_zhu -= selectList.size();
                } else if (ear_stype == 2) {
                    kc_niu -= selectList.size();
                } else if (ear_stype == 3) {
                    kc_yang -= selectList.size();
                }
                getInfoEarList.addAll(0, selectList);
                selectList.clear();
                showShortToast("添加完成！");
                select_index = -1;
                hideKeyboard();
                is_ic_ear = 0;
                ic_add_ear.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
                earChange();
                hideKeyboard();

            } else if (get_stype == 2) {
                // The selected items were taken from getInfoEarList (pop_stype 1), so removeAll
                // drops those rows. selectList must be cleared only afterwards, because clearing
                // it first would remove nothing.
                getInfoEarList.removeAll(selectList);
                selectList.clear();
                showShortToast("出栏完成！");
                select_index = -1;
                is_ic_ear = 0;
                ic_add_ear.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
                earChange();
            } else if (get_stype == 3) {
                // Same as the 出栏 branch; only the toast text differs.
                getInfoEarList.removeAll(selectList);
                selectList.clear();
                showShortToast("无害化处理完成！");
                select_index = -1;
                is_ic_ear = 0;
                ic_add_ear.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
                earChange();
            } else if (get_stype == 4) {
                // The new tag is written with 1 and the old one with 3 (破损替换). The old object is
                // then removed and the new one is put at the top.
                EarTagDB.getInstanceDB(EarTagDetailActivity.this).update(EarTagDetailActivity.this, info, selectList.get(0), 1);
                EarTagDB.getInstanceDB(EarTagDetailActivity.this).update(EarTagDetailActivity.this, info, oldInfo, 3);
                // oldInfo is the row object taken from getInfoEarList, so remove finds it. The new
                // tag then goes to the top.
                getInfoEarList.remove(oldInfo);
                getInfoEarList.addAll(0, selectList);
                selectList.clear();
                showShortToast("耳标更换完成！");
                select_index = -1;
                is_ic_ear = 0;
                ic_add_ear.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
                tv_ear_detale2.setText("耳标数据：" + info.getEryang());
                earChange();
            }
        }
    }

    /**
     * Recounts from getInfoEarList (for example, 5 tags with 2 sent to 出栏 shows 3). It writes that
     * count into the species field of info and broadcasts info under MyConstant.ACTION_EAR_NU as
     * "action_info".
     */
    private void earChange() {
        if (ear_stype == 1) {
            tv_ear_detale2.setText("耳标数据：" + getInfoEarList.size());
            info.setErzhu(getInfoEarList.size() + "");
        } else if (ear_stype == 2) {
            tv_ear_detale2.setText("耳标数据：" + getInfoEarList.size());
            info.setErniu(getInfoEarList.size() + "");
        } else if (ear_stype == 3) {
            tv_ear_detale2.setText("耳标数据：" + getInfoEarList.size());
            info.setEryang(getInfoEarList.size() + "");
        }
        Intent intent = new Intent();
        intent.setAction(MyConstant.ACTION_EAR_NU);
        intent.putExtra("action_info", info);
        sendBroadcast(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ic_add_ear: {
                // Tapping the panel closes it and drops the selection without sending anything.
                is_ic_ear = 0;
                selectList.clear();
                hideKeyboard();
                ic_add_ear.setVisibility(View.GONE);
                break;
            }
            case R.id.tv_earchange_1: {
                // Adding is blocked when the stock count for the species, passed in through the
                // Intent and lowered by each add, is zero.
                if (ear_stype == 1 && kc_zhu < 1) {
                    showShortToast("库存猪耳标数量不足！");
                    return;
                }
                if (ear_stype == 2 && kc_niu < 1) {
                    showShortToast("库存牛耳标数量不足！");
                    return;
                }
                if (ear_stype == 3 && kc_yang < 1) {
                    showShortToast("库存羊耳标数量不足！");
                    return;
                }
                // The search field is shown only for adding. The 出栏 and 无害化 panels list the
                // farmer's own tags instead.
                ed_search_ear.setVisibility(View.VISIBLE);
                get_stype = 1;
                getKcEarList();
                break;
            }
            case R.id.tv_earchange_2: {
                get_stype = 2;
                // pop_stype 1 makes the panel list getInfoEarList. The adapter is notified because
                // it reads pop_stype on every call.
                pop_stype = 1;
                setPopTitle("出栏");
                ed_search_ear.setVisibility(View.GONE);
                is_ic_ear = 1;
                ic_add_ear.setVisibility(View.VISIBLE);
                lv_pop_adapter.notifyDataSetChanged();
                break;
            }
            case R.id.tv_earchange_3: {
                get_stype = 3;
                pop_stype = 1;
                setPopTitle("无害化");
                ed_search_ear.setVisibility(View.GONE);
                is_ic_ear = 1;
                ic_add_ear.setVisibility(View.VISIBLE);
                lv_pop_adapter.notifyDataSetChanged();
                break;
            }

            case R.id.ll_left: {
                finish();
                break;
            }
            case R.id.tv_addear_ok: {
                // Dispatches on the operation in progress. With get_stype 0 nothing is sent.
                if (get_stype == 1) {
                    int earNu = getInfoEarList.size();
                    // Caps the total at the head count. Example: cl_nu 10, 8 tags on the list and
                    // 3 selected gives 11 > 10, so the toast shows and nothing is sent.
                    if (selectList.size() + earNu > cl_nu) {
                        showShortToast("选择耳标数量大于当前出栏量！");
                        return;
                    }
                    toAdd();
                } else if (get_stype == 2) {
                    toChulan();
                } else if (get_stype == 3) {
                    toChulan();
                } else if (get_stype == 4) {
                    toGengHuan();
                }
                break;
            }

        }
    }

    /**
     * Sets the title to "<action>：<species>" and hides the current-tag label, which only the
     * replace path uses. For an ear_stype outside 1 to 3, both are left as they are.
     */
    private void setPopTitle(String title) {
        if (ear_stype == 1) {
            tv_addear_title.setText(title + "：猪");
            tv_ear_now.setVisibility(View.GONE);
        } else if (ear_stype == 2) {
            tv_addear_title.setText(title + "：牛");
            tv_ear_now.setVisibility(View.GONE);
        } else if (ear_stype == 3) {
            tv_addear_title.setText(title + "：羊");
            tv_ear_now.setVisibility(View.GONE);
        }
    }

    //检测键盘点击事件，
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        //拦住返回按键：选择界面打开时先关闭选择界面，否则关闭窗口
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
            if (is_ic_ear == 1) {
                is_ic_ear = 0;
                selectList.clear();
                hideKeyboard();
                ic_add_ear.setVisibility(View.GONE);

            } else {
                EarTagDetailActivity.this.finish();
            }
            // The event is consumed in both cases.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 弹出界面的适配器
     */
    class AddEarAdapter extends BaseAdapter {
        private Context context;

        public AddEarAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            // Reads pop_stype on every call, so the adapter must be notified whenever pop_stype
            // changes.
            return pop_stype == 1 ? getInfoEarList.size() : searchEarList.size();
        }

        @Override
        public Object getItem(int position) {
            return pop_stype == 1 ? getInfoEarList.get(position) : searchEarList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_add_ear_tag, parent, false);
                holder.tv = (TextView) convertView.findViewById(R.id.tv_item_ear);
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_item_ear);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            EarTagInfo minfo = null;
            // Uses the same list choice as getCount and the panel's item click listener.
            if (pop_stype == 1)
                minfo = getInfoEarList.get(position);
            else
                minfo = searchEarList.get(position);

            holder.tv.setText(minfo.getEar_tag());
            // The tick shows when any selected tag has the same earid, so a search result that
            // matches a selected stock entry also appears ticked.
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
            private TextView tv;
            private ImageView iv;
        }
    }

    /**
     * 耳标列表的适配器
     */
    class EarDatailAdapter extends BaseAdapter {
        private Context context;
        private List<EarTagInfo> mlist;

        public EarDatailAdapter(Context context, List<EarTagInfo> mlist) {
            this.context = context;
            this.mlist = mlist;
        }

        @Override
        public int getCount() {
            return mlist.size();
        }

        @Override
        public Object getItem(int position) {
            return mlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_ear_delete, parent, false);
                holder.tv = (TextView) convertView.findViewById(R.id.tv_item_ear);
                holder.tv_replace = (TextView) convertView.findViewById(R.id.tv_replace);
                holder.tv_item_ear1 = (TextView) convertView.findViewById(R.id.tv_item_ear1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final EarTagInfo minfo = mlist.get(position);
            holder.tv.setText(minfo.getEar_tag());
            // Only the text before the first space is shown, for example "D T" → "D". An empty
            // value is shown as it is.
            if (!minfo.getAdd_time().isEmpty())
                holder.tv_item_ear1.setText(minfo.getAdd_time().split(" ")[0]);
            else
                holder.tv_item_ear1.setText(minfo.getAdd_time());
            // A new listener is set on every bind so that it captures this position's item,
            // because the row view may be reused for other positions.
            holder.tv_replace.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Starts a replacement: remembers the row, sets get_stype 4 and the panel
                    // labels, then getKcEarList opens the panel on the stock list.
                    oldInfo = minfo;
                    get_stype = 4;
                    tv_addear_title.setText("更换耳标：" + stype_title);
                    tv_ear_now.setText("当前耳标：" + minfo.getEar_tag());
                    getKcEarList();
                }
            });
            return convertView;
        }

        private class ViewHolder {
            private TextView tv, tv_replace, tv_item_ear1;
        }
    }

}
