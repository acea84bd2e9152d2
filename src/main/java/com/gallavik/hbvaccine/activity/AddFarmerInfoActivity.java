/*
 * A form screen for adding a farmer record with a village choice and livestock counts. At start-up
 * it fills a spinner from the shared village list in MyApplication, fetching that list from the
 * server first when it is empty or null. Submitting checks the name, defaults blank counts to "0"
 * and posts the form. processSuccessResult serves both requests and tells their replies apart by
 * isSaveData. A successful save returns RESULT_OK to the caller and closes the screen.
 */
package com.gallavik.hbvaccine.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.gallavik.baselibrary.tools.JSONTool;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.CunInfos;
import com.gallavik.hbvaccine.bean.FarmersInfos;
import com.gallavik.hbvaccine.tools.DoubleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AddFarmerInfoActivity extends BaseActivity implements View.OnClickListener {
    private FarmersInfos info;

    private EditText et_farmerName;
    private EditText et_phoneNum;
    private EditText et_zubie;
    private EditText et_zhu;
    private EditText et_niu;
    private EditText et_yang;
    private EditText et_ji;
    private EditText et_ya;
    private EditText et_e;
    private EditText et_qitaqin;
    private TextView tv_cun;
    private Spinner spn_cun;
    private ArrayAdapter<String> arr_adapter;
    /**
     * Village names in the same order as MyApplication's cun_list, so a spinner position also
     * indexes cun_list.
     */
    private List<String> cun_list2;

    private String farmerName;
    private String phoneNum;
    private String zubie;
    private String zhu;
    private String niu;
    private String yang;
    private String ji;
    private String ya;
    private String e;
    private String qitaqin;
    private String ip;

    /**
     * Id and name of the picked village; both stay null until the spinner reports a selection.
     */
    private String cunId;
    private String cun;

    private Map<String,String> map;

    /**
     * 0 means the pending reply is the village list and 1 means it is the save result;
     * processSuccessResult branches on it.
     */
    private int isSaveData = 0;


    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_add_farmer_info);
        initTitle();

        et_farmerName = (EditText) findViewById(R.id.et_farmerName);
        et_phoneNum = (EditText) findViewById(R.id.et_phoneNum);
        et_zubie = (EditText) findViewById(R.id.et_zubie);
        et_zhu = (EditText) findViewById(R.id.et_zhu);
        et_niu = (EditText) findViewById(R.id.et_niu);
        et_yang = (EditText) findViewById(R.id.et_yang);
        et_ji = (EditText) findViewById(R.id.et_ji);
        et_ya = (EditText) findViewById(R.id.et_ya);
        et_e = (EditText) findViewById(R.id.et_e);
        et_qitaqin = (EditText) findViewById(R.id.et_qitaqin);
        spn_cun = (Spinner) findViewById(R.id.spn_cun);
        tv_cun = (TextView) findViewById(R.id.tv_cun);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        tv_title.setText("养殖户信息添加");
        ll_left.setVisibility(View.VISIBLE);
        tv_right.setText("保存");
    }

    @Override
    protected void initData() {
        super.initData();
        info = new FarmersInfos();
        map = new HashMap<>();
        //先判断是否有村庄信息再决定是否需要获取
        if(MyApplication.getInstance().cun_list != null && MyApplication.getInstance().cun_list.size() >= 1){
            setSpinnerData();
        }else{
            getList();
        }
    }

    private void getList(){
        // Set before the request so the reply is parsed as villages; map is cleared so keys from a
        // previous request are not sent.
        isSaveData = 0;
        map.clear();
        String url = "c.findcunbyxiangid.find";
        map.put("api_method",url);
        map.put("areaId",MyApplication.getInstance().getUserAddressId());

        getServer(MyConstant.CUN_LIST_IP, map, true, null);
    }

    @Override
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);
        // A reply that fails to parse as JSON is dropped without a message, leaving the form open.
        if(isSaveData == 1){//提交信息的结果
            JSONObject object = JSONTool.parseFromJson(res);
            if(object != null){
                String status = JSONTool.getJsonString(object,"result");
                String errorMsg = JSONTool.getJsonString(object,"msg");
                // Only a result of "1" counts as success; otherwise the server's msg text is shown
                // and the form stays open for another try.
                if(status != null && status.equals("1")){
                    showShortToast("添加成功");
                    setResult(RESULT_OK);
                    finish();
                }else{
                    showShortToast(errorMsg);
                }
            }
        }else if(isSaveData == 0){//拉取村庄列表的结果
            // The shared list is emptied and refilled rather than replaced, then the spinner is
            // rebuilt from it so positions match.
            MyApplication.getInstance().cun_list.clear();
            MyApplication.getInstance().cun_list.addAll(CunInfos.parse(res));
            setSpinnerData();
        }
    }

    private void setSpinnerData() {
        cun_list2 = new ArrayList<String>();//扩展的数组列表
        for(int i = 0;i < MyApplication.getInstance().cun_list.size();i++){
            cun_list2.add(MyApplication.getInstance().cun_list.get(i).getCunName());
        }
        // The adapter shows cun_list2 with separate layouts for the closed spinner and its
        // dropdown.
        arr_adapter = new ArrayAdapter<>(this, R.layout.item_spinner_select_center, cun_list2);
        arr_adapter.setDropDownViewResource(R.layout.item_spinner_dropdown_center);
        spn_cun.setAdapter(arr_adapter);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        ll_left.setOnClickListener(this);
        ll_right.setOnClickListener(this);

        spn_cun.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position is used directly as an index into cun_list, which holds because
                // cun_list2 was built from it in order.
                cunId = MyApplication.getInstance().cun_list.get(position).getCunId();
                cun = MyApplication.getInstance().cun_list.get(position).getCunName();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Clicks flagged by DoubleUtils.isFastDoubleClick are dropped entirely, the back button's
        // included.
        if(!DoubleUtils.isFastDoubleClick()){
            switch (v.getId()){
                case R.id.ll_left:
                    finish();
                    break;
                case R.id.ll_right: //提交按钮
                    farmerName = et_farmerName.getText().toString().trim();
                    // An empty name after trimming stops the submit with a toast; no other field
                    // is required.
                    if(farmerName.isEmpty() || farmerName.equals("")){
                        showShortToast("请输入养殖户名称");
                        break;
                    }
                    info.setName(farmerName);
                    info.setCunId(cunId);
                    info.setCun(cun);

                    // The phone number is sent as typed, even when empty; unlike the counts it
                    // gets no "0" default.
                    phoneNum = et_phoneNum.getText().toString().trim();
                    if(phoneNum != null){
                        info.setTelePhone(phoneNum);
                    }
                    // Each blank count becomes "0" before being stored both in its field and in
                    // info; for example an et_zhu of "  " trims to "" and is sent as zhu=0, while
                    // "12" is sent unchanged.
                    zubie = et_zubie.getText().toString().trim();
                    if(zubie.isEmpty() || zubie.equals("")){
                        zubie = "0";
                        info.setZu(zubie);
                    }else{
                        info.setZu(zubie);
                    }
                    zhu = et_zhu.getText().toString().trim();
                    if(zhu.isEmpty() || zhu.equals("")){
                        zhu = "0";
                        info.setClzhu(zhu);
                    }else{
                        info.setClzhu(zhu);
                    }
                    niu = et_niu.getText().toString().trim();
                    if(niu.isEmpty() || niu.equals("")){
                        niu = "0";
                        info.setClniu(niu);
                    }else{
                        info.setClniu(niu);
                    }
                    yang = et_yang.getText().toString().trim();
                    if(yang.isEmpty() || yang.equals("")){
                        yang = "0";
                        info.setClyang(yang);
                    }else{
                        info.setClyang(yang);
                    }
                    ji = et_ji.getText().toString().trim();
                    if(ji.isEmpty()  || ji.equals("")){
                        ji = "0";
                        info.setClji(ji);
                    }else{
                        info.setClji(ji);
                    }
                    ya = et_ya.getText().toString().trim();
                    if(ya.isEmpty() || ya.equals("")){
                        ya = "0";
                        info.setClya(ya);
                    }else{
                        info.setClya(ya);
                    }
                    e = et_e.getText().toString().trim();
                    if(e.isEmpty() || e.equals("")){
                        e = "0";
                        info.setCle(e);
                    }else{
                        info.setCle(e);
                    }

                    qitaqin = et_qitaqin.getText().toString().trim();
                    if(qitaqin.equals("")){
                        qitaqin = "0";
                        info.setClqt(qitaqin);
                    }else{
                        info.setClqt(qitaqin);
                    }

                    // sendData reads the string fields just assigned, so these steps must run
                    // before it.
                    sendData();
                    break;
            }
        }
    }

    private void sendData(){//提交养殖户信息数据
        // Marks the coming reply as a save result before the request is made.
        isSaveData = 1;
        map.clear();
        map.put("api_method","c.xqmianyifarmer.edit");
        map.put("name",farmerName);
        map.put("telePhone",phoneNum);
        map.put("cunId",cunId);
        map.put("zu",zubie);
        map.put("zhu",zhu);
        map.put("niu",niu);
        map.put("yang",yang);
        map.put("ji",ji);
        map.put("ya",ya);
        // The value of et_e goes under the key er.
        map.put("er",e);
        map.put("qita",qitaqin);

        // The village goes up as cunId only; the village name in cun is kept in info but not sent.
        getServer(MyConstant.ADD_FARMER_INFO_IP,map,true,null);
    }


}
