/*
 * Lets a user build a list of immunization records for one farmer and submit them in a single
 * request. initData reads the farmer and farmer id from the intent, fills the livestock and
 * immunization-type pickers from string arrays, then requests vaccine kinds. The reply fills the
 * third picker, and choosing a kind there fills the fourth with that kind's vaccine names. Each
 * save checks the form, appends a record to jsArray shown by the list adapter, and clears the
 * inputs. Tapping ok sends the whole list and closes with RESULT_OK on success.
 */
package com.gallavik.hbvaccine.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gallavik.baselibrary.tools.JSONTool;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.adapter.MyTvAdapter;
import com.gallavik.hbvaccine.adapter.UsageRecordAdapter;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.AddVaccineRegistInfo;
import com.gallavik.hbvaccine.bean.FarmersInfos;
import com.gallavik.hbvaccine.bean.VRListInfo;
import com.gallavik.hbvaccine.bean.VaccineInfo;
import com.gallavik.hbvaccine.bean.VaccineKindInfo;
import com.gallavik.hbvaccine.bean.VaccineSpecInfo;
import com.gallavik.hbvaccine.widget.MySpinner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

//添加免疫登记
public class AddVaccineRegistActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Marks which request is in flight so processSuccessResult reads the reply correctly: 1 for
     * the vaccine-kind load, 2 for the record submission.
     */
    private int to_stype = 1;
    private ListView lv_add_vr;
    private MySpinner tv_add_1, tv_add_2, tv_add_3, tv_add_4;
    private EditText ed_add_1, ed_add_2;
    private TextView tv_add_save, tv_ok;
    private UsageRecordAdapter mAdapter;
    private MyTvAdapter arr_adapter1, arr_adapter2, arr_adapter3, arr_adapter4;
    private ArrayList<String> data_list1, data_list2, data_list3, data_list4;
    /**
     * Records saved on this screen but not yet submitted; the same list backs UsageRecordAdapter,
     * so every change must be followed by notifyDataSetChanged.
     */
    private List<AddVaccineRegistInfo> jsArray;
    private FarmersInfos info;
    /**
     * These three lists stay null until the vaccine-kind reply is parsed.
     */
    private List<VaccineKindInfo> vaccineKIList;
    private List<VaccineInfo> vaccineInfoList;
    private List<VaccineSpecInfo> vaccineSIL;
    private String farmerId;
    /**
     * 1 while the title button reads cancel and ic_view is shown, 2 while it reads edit and
     * ic_view is hidden; flipped by each tap on ll_right.
     */
    private int right_stype = 1;
    private View ic_view;
    /**
     * Position chosen in the livestock picker, -1 until one is picked; it selects which stock
     * count caps the entered quantity on save.
     */
    private int xqzl_index=-1;

    @Override
    protected void initTitle() {
        super.initTitle();
        tv_title.setText("添加免疫登记");
        ll_left.setVisibility(View.VISIBLE);
        ll_right.setVisibility(View.VISIBLE);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("取消");
        ll_left.setOnClickListener(this);
        ll_right.setOnClickListener(this);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_add_vaccine_regist);
        initTitle();
        lv_add_vr = (ListView) findViewById(R.id.lv_add_vr);
        tv_add_1 = (MySpinner) findViewById(R.id.tv_add_1);
        tv_add_2 = (MySpinner) findViewById(R.id.tv_add_2);
        tv_add_3 = (MySpinner) findViewById(R.id.tv_add_3);
        tv_add_4 = (MySpinner) findViewById(R.id.tv_add_4);
        ed_add_1 = (EditText) findViewById(R.id.ed_add_1);
        ed_add_2 = (EditText) findViewById(R.id.ed_add_2);
        tv_add_save = (TextView) findViewById(R.id.tv_add_save);
        ic_view = findViewById(R.id.ic_view);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
    }

    @Override
    protected void initData() {
        super.initData();
        // The caller must pass this farmer, because the livestock picker and the save branch read
        // its fields directly.
        info = (FarmersInfos) getIntent().getSerializableExtra("info");
        farmerId = getIntent().getStringExtra("farmerId");
        jsArray = new ArrayList<AddVaccineRegistInfo>();
        data_list1 = new ArrayList<String>();
        // The order of this array matters: positions 0 to 6 map to the seven stock getters used in
        // the livestock picker handler and in the save checks.
        String[] xq = getResources().getStringArray(R.array.xuqin);
        for (String mxq : xq) {
            data_list1.add(mxq);
        }
        data_list2 = new ArrayList<String>();
        String[] my = getResources().getStringArray(R.array.mianyi);
        for (String mmy : my) {
            data_list2.add(mmy);
        }
        // The vaccine kind and vaccine name lists start empty; the first is filled from the
        // server, the second each time a kind is picked.
        data_list3 = new ArrayList<String>();
        data_list4 = new ArrayList<String>();

        arr_adapter1 = new MyTvAdapter(this, data_list1);
        tv_add_1.setAdapter(arr_adapter1);

        arr_adapter2 = new MyTvAdapter(this, data_list2);
        tv_add_2.setAdapter(arr_adapter2);

        arr_adapter3 = new MyTvAdapter(this, data_list3);
        tv_add_3.setAdapter(arr_adapter3);

        arr_adapter4 = new MyTvAdapter(this, data_list4);
        tv_add_4.setAdapter(arr_adapter4);

        //初始化listview部分
        mAdapter = new UsageRecordAdapter(this, jsArray);
        lv_add_vr.setAdapter(mAdapter);

        getData();
    }

    private void getData() {
        // to_stype is set before the request so the reply is routed to the kind-parsing branch.
        to_stype = 1;
        // The parameter map is reused across requests, so it is cleared to drop keys left by an
        // earlier call.
        map.clear();
        getServer(MyConstant.VACCINE_KIND_IP, map, false, new MyCallBack());
    }

    private void add() {
        // Wraps the pending list in VRListInfo so the whole set is serialized into one JSON string
        // and sent as the single jsArray parameter.
        VRListInfo vrListInfo = new VRListInfo();
        vrListInfo.setJsArray(jsArray);
        to_stype = 2;
        map.clear();
        map.put("api_method", "c.xqmianyi.add");
        map.put("jsArray", JSONTool.toBeanString(vrListInfo));
        // With to_stype at 2, a successful reply is handled by the else-if branch of
        // processSuccessResult.
        getServer(MyConstant.VR_ADD_IP, map, true, null);
    }

    @Override
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);
        JSONObject obj = JSONTool.parseFromJson(res);
        // Same parsing as MyCallBack: three lists from one reply, and each kind name is appended
        // to data_list3 in the order of vaccineKIList.
        if (to_stype == 1) {
            vaccineKIList = VaccineKindInfo.parse(obj);
            vaccineInfoList = VaccineInfo.parse(obj);
            vaccineSIL = VaccineSpecInfo.parse(obj);
            for (VaccineKindInfo info : vaccineKIList) {
                data_list3.add(info.getName());
            }
            arr_adapter3.notifyDataSetChanged();
        } else if (to_stype == 2) {
            showShortToast("提交成功！");
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        tv_add_save.setOnClickListener(this);
        tv_ok.setOnClickListener(this);

        tv_add_1.setOnItemSelectedListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_add_1.setMyText(data_list1.get(position));
                // setMyText shows the choice and dismissPop closes the popup list; every picker
                // handler does both.
                tv_add_1.dismissPop();
                xqzl_index=position;
                // Prefills the quantity with the farmer's current stock for the chosen livestock,
                // e.g. position 1 puts the getClniu value in ed_add_2; any position past 6 leaves
                // the field unchanged.
                if(position==0){
                    ed_add_2.setText(info.getClzhu());
                }else if(position==1){
                    ed_add_2.setText(info.getClniu());
                }else if(position==2){
                    ed_add_2.setText(info.getClyang());
                }else if(position==3){
                    ed_add_2.setText(info.getClji());
                }else if(position==4){
                    ed_add_2.setText(info.getClya());
                }else if(position==5){
                    ed_add_2.setText(info.getCle());
                }else if(position==6){
                    ed_add_2.setText(info.getClqt());
                }
            }
        });
        tv_add_2.setOnItemSelectedListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_add_2.setMyText(data_list2.get(position));
                tv_add_2.dismissPop();
            }
        });
        tv_add_3.setOnItemSelectedListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_add_3.setMyText(data_list3.get(position));
                tv_add_3.dismissPop();
                // The list is cleared first so only vaccines of the chosen kind remain. Matching
                // uses kind ids, and position indexes vaccineKIList because data_list3 was built
                // from it in the same order. For example, if the kind at position 2 has id 5, only
                // VaccineInfo entries with kindId 5 are listed.
                data_list4.clear();
                for (VaccineInfo info : vaccineInfoList) {
                    if (vaccineKIList.get(position).getId().equals(info.getKindId())) {
                        data_list4.add(info.getVacName());
                    }
                }
                // Clears the shown vaccine name because the earlier choice may not belong to the
                // new kind.
                tv_add_4.setMyText("");
                arr_adapter4.notifyDataSetChanged();
            }
        });
        tv_add_4.setOnItemSelectedListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tv_add_4.setMyText(data_list4.get(position));
                tv_add_4.dismissPop();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add_save:
                // Livestock, immunization type and quantity are required; vaccine kind, vaccine
                // name and vaccine count may be left empty.
                String bkName = tv_add_1.getText().toString().trim();
                if(bkName.isEmpty()){
                    showShortToast("请选择畜禽种类");
                    break;
                }
                String myKind = tv_add_2.getText().toString().trim();
                if(myKind.isEmpty()){
                    showShortToast("请选择免疫种类");
                    break;
                }
                String vacKind = tv_add_3.getText().toString().trim();
                String vacAllName = tv_add_4.getText().toString().trim();
                String vacCount = ed_add_1.getText().toString().trim();
                String myCount = ed_add_2.getText().toString().trim();
                if(myCount.isEmpty()){
                    showShortToast("畜禽数量不能为空！");
                    break;
                }
                // Caps the entered quantity at the stock of the chosen livestock. Both sides go
                // through Integer.parseInt, so text that is not a whole number throws
                // NumberFormatException. Example: stock 20 and entry 25 shows the toast and breaks
                // out, and no record is added. With xqzl_index at -1, no cap is checked.
                if(xqzl_index==0){
                    if(Integer.parseInt(myCount)>Integer.parseInt(info.getClzhu())){
                        showShortToast("免疫数量不能超过当前存栏量！");
                        break;
                    }
                }else if(xqzl_index==1){
                    if(Integer.parseInt(myCount)>Integer.parseInt(info.getClniu())){
                        showShortToast("免疫数量不能超过当前存栏量！");
                        break;
                    }
                }else if(xqzl_index==2){
                    if(Integer.parseInt(myCount)>Integer.parseInt(info.getClyang())){
                        showShortToast("免疫数量不能超过当前存栏量！");
                        break;
                    }
                }else if(xqzl_index==3){
                    if(Integer.parseInt(myCount)>Integer.parseInt(info.getClji())){
                        showShortToast("免疫数量不能超过当前存栏量！");
                        break;
                    }
                }else if(xqzl_index==4){
                    if(Integer.parseInt(myCount)>Integer.parseInt(info.getClya())){
                        showShortToast("免疫数量不能超过当前存栏量！");
                        break;
                    }
                }else if(xqzl_index==5){
                    if(Integer.parseInt(myCount)>Integer.parseInt(info.getCle())){
                        showShortToast("免疫数量不能超过当前存栏量！");
                        break;
                    }
                }else if(xqzl_index==6){
                    if(Integer.parseInt(myCount)>Integer.parseInt(info.getClqt())){
                        showShortToast("免疫数量不能超过当前存栏量！");
                        break;
                    }
                }
                AddVaccineRegistInfo minfo = new AddVaccineRegistInfo();
                minfo.setBkName(bkName);
                minfo.setMyKind(myKind);
                // Looks up the kind id by its display name. If several kinds share a name, the
                // last match wins; if none matches, the id stays unset.
                for (VaccineKindInfo info : vaccineKIList) {
                    if (vacKind.equals(info.getName())) {
                        minfo.setVacKindId(info.getId());
                    }
                }
                minfo.setVacKind(vacKind);
                // Vaccine id is resolved by name the same way, so an empty or unmatched name
                // leaves it unset.
                for (VaccineInfo info : vaccineInfoList) {
                    if (vacAllName.equals(info.getVacName())) {
                        minfo.setVacId(info.getVacId());
                    }
                }
                minfo.setVacAllName(vacAllName);
                minfo.setVacCount(vacCount);
                minfo.setMyCount(myCount);
                minfo.setFarmerId(info.getId());
                minfo.setFarmerName(info.getName());
                Date date = new Date();
                // The record time is the device's local time in yyyy-MM-dd HH:mm:ss form, taken at
                // save rather than at submit.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String nowDate = format.format(date);
                minfo.setMyTime(nowDate);
                jsArray.add(minfo);
                mAdapter.notifyDataSetChanged();
                // Inputs are cleared after the record is added so the next entry starts empty.
                tv_add_1.setText("");
                tv_add_2.setText("");
                tv_add_3.setText("");
                tv_add_4.setText("");
                ed_add_1.setText("");
                ed_add_2.setText("");
                showShortToast("保存成功！");
                break;
            case R.id.tv_ok:
                // Submission needs at least one saved record; otherwise only a prompt is shown.
                if (jsArray == null || jsArray.size() == 0) {
                    showShortToast("请先添加保存数据！");
                    break;
                } else {
                    add();
                }
                break;
            // Same switch to edit mode as the ll_right branch when right_stype is 1.
            case R.id.ic_view:
                right_stype = 2;
                tv_right.setText("编辑");
                ic_view.setVisibility(View.GONE);
                break;
            case R.id.ll_left:
                finish();
                break;
            case R.id.ll_right:
                // Toggles between the two title-button states described at right_stype.
                if (right_stype == 1) {
                    right_stype = 2;
                    tv_right.setText("编辑");
                    ic_view.setVisibility(View.GONE);
                } else {
                    right_stype = 1;
                    tv_right.setText("取消");
                    ic_view.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Removes the pending record at index and refreshes the list; index must be from 0 to size
     * minus 1 or remove throws IndexOutOfBoundsException.
     */
    public void myDelete(int index) {
        jsArray.remove(index);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Handles the vaccine-kind reply from getData: a non-empty body is parsed, and a null or empty
     * one goes to processNoDataResult.
     */
    private class MyCallBack extends BaseActivity.BaseCallBack {
        @Override
        public void onResponse(String response) {
            if (response != null && !"".equals(response)) {
                JSONObject obj = JSONTool.parseFromJson(response);
                vaccineKIList = VaccineKindInfo.parse(obj);
                vaccineInfoList = VaccineInfo.parse(obj);
                vaccineSIL = VaccineSpecInfo.parse(obj);
                // Kind names are appended in list order, which the kind picker relies on to map a
                // position back to vaccineKIList.
                for (VaccineKindInfo info : vaccineKIList) {
                    data_list3.add(info.getName());
                }
                arr_adapter3.notifyDataSetChanged();
            } else {
                processNoDataResult();
            }
        }
    }
}
