/*
 * A form screen for adding a vaccination record for one farmer, whose id arrives in the intent
 * extra "farmerId". Submitting turns eight count fields into strings, with "0" for blanks, and
 * sends them all as query parameters on one URL. The submit button is disabled and grayed while
 * the request runs. MyBaseCallBack finishes the screen with RESULT_OK on success and re-enables
 * the button only when the request fails.
 */
package com.gallavik.hbvaccine.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gallavik.baselibrary.tools.JSONTool;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.AddRecordInfos;
import com.squareup.okhttp.Request;

import org.json.JSONObject;

public class AddRecordActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_record_1;
    private EditText et_record_2;
    private EditText et_record_3;
    private EditText et_record_4;
    private EditText et_record_5;
    private EditText et_record_6;
    private EditText et_record_7;
    private EditText et_record_8;
    private TextView tv_add;

    private String record_1;
    private String record_2;
    private String record_3;
    private String record_4;
    private String record_5;
    private String record_6;
    private String record_7;
    private String record_8;

    private AddRecordInfos info;
    /**
     * Null when the starting intent carries no "farmerId" extra, and then sent as the text null.
     */
    private String farmerId; //传递出来的养殖户ID
    private String userId;//修改用的userId
    /**
     * Record id sent with the request; it is set to an empty string before each submit, so the
     * request always carries an empty id.
     */
    private String xqMianYiBase_id;



    @Override
    protected void initTitle() {
        super.initTitle();
        tv_title.setText("疫苗记录添加");
        ll_left.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_add_record);
        initTitle();
        // The farmer id is read once in initView and attached to every submit from this screen.
        farmerId = getIntent().getStringExtra("farmerId");

        et_record_1 = (EditText) findViewById(R.id.et_record_1);
        et_record_2 = (EditText) findViewById(R.id.et_record_2);
        et_record_3 = (EditText) findViewById(R.id.et_record_3);
        et_record_4 = (EditText) findViewById(R.id.et_record_4);
        et_record_5 = (EditText) findViewById(R.id.et_record_5);
        et_record_6 = (EditText) findViewById(R.id.et_record_6);
        et_record_7 = (EditText) findViewById(R.id.et_record_7);
        et_record_8 = (EditText) findViewById(R.id.et_record_8);

        tv_add = (TextView) findViewById(R.id.tv_add);
    }

    @Override
    protected void initData() {
        super.initData();
        // info mirrors the values sent, but the request itself is built from the record_ strings.
        info = new AddRecordInfos();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        ll_left.setOnClickListener(this);
        tv_add.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_left:
                finish();
                break;
            case R.id.tv_add:
                // Every field is trimmed before use, so whitespace-only input counts as blank.
                record_1 = et_record_1.getText().toString().trim();
                record_2 = et_record_2.getText().toString().trim();
                record_3 = et_record_3.getText().toString().trim();
                record_4 = et_record_4.getText().toString().trim();
                record_5 = et_record_5.getText().toString().trim();
                record_6 = et_record_6.getText().toString().trim();
                record_7 = et_record_7.getText().toString().trim();
                record_8 = et_record_8.getText().toString().trim();
                // Both tests agree on a trimmed string, so a blank field becomes "0"; for example
                // an empty first field is sent as zhuKtyCount=0.
                if(record_1.isEmpty() && record_1.equals("")){
                    record_1 = "0";
                    info.setXqMianYiBase_zhuKtyCount(record_1);
                }else{
                    info.setXqMianYiBase_zhuKtyCount(record_1);
                }
                if(record_2.isEmpty() && record_2.equals("")){
                    record_2 = "0";
                    info.setXqMianYiBase_zwCount(record_2);
                }else{
                    info.setXqMianYiBase_zwCount(record_2);
                }
                if(record_3.isEmpty() && record_3.equals("")){
                    record_3 = "0";
                    info.setXqMianYiBase_leCount(record_3);
                }else{
                    info.setXqMianYiBase_leCount(record_3);
                }
                if(record_4.isEmpty() && record_4.equals("")){
                    record_4 = "0";
                    info.setXqMianYiBase_niuKtyCount(record_4);
                }else{
                    info.setXqMianYiBase_niuKtyCount(record_4);
                }
                if(record_5.isEmpty() && record_5.equals("")){
                    record_5 = "0";
                    info.setXqMianYiBase_yangKtyCount(record_5);
                }else{
                    info.setXqMianYiBase_yangKtyCount(record_5);
                }
                if(record_6.isEmpty() && record_6.equals("")){
                    record_6 = "0";
                    info.setXqMianYiBase_xfcCount(record_6);
                }else{
                    info.setXqMianYiBase_xfcCount(record_6);
                }
                if(record_7.isEmpty() && record_7.equals("")){
                    record_7 = "0";
                    info.setXqMianYiBase_qlgCount(record_7);
                }else{
                    info.setXqMianYiBase_qlgCount(record_7);
                }
                if(record_8.isEmpty() && record_8.equals("")){
                    record_8 = "0";
                    info.setXqMianYiBase_xcyCount(record_8);
                }else{
                    info.setXqMianYiBase_xcyCount(record_8);
                }
                xqMianYiBase_id = "";
                info.setXqMianYiBase_id(xqMianYiBase_id);
                info.setFarmer_id(farmerId);
                sendData();
                break;
        }
    }

    private String ip;

    private void sendData() {//把本地数据发给服务器
        // The button is disabled and grayed before sending so it cannot be pressed again while the
        // request is pending.
        tv_add.setClickable(false);
        tv_add.setBackgroundResource(R.drawable.bg_round_gray);
        // The a_id parameter comes from getUserId_2 at send time.
        userId = MyApplication.getInstance().getUserId_2();
        // Values are concatenated into the URL as typed; for example counts 5 and 3 in the first
        // two fields give ...&xqMianYiBase.zhuKtyCount=5&xqMianYiBase.zwCount=3...
        ip = MyConstant.IMMUNE_REGISTER_LOG_ADD_IP + "?api_method=c.xqmianyilog.edit" + "&a_id="+ userId
                + "&xqMianYiBase.id=" + xqMianYiBase_id
                + "&xqMianYiBase.zhuKtyCount="+ record_1
                + "&xqMianYiBase.zwCount="+ record_2
                + "&xqMianYiBase.leCount="+ record_3
                + "&xqMianYiBase.niuKtyCount="+ record_4
                + "&xqMianYiBase.yangKtyCount="+ record_5
                + "&xqMianYiBase.xfcCount="+ record_6
                + "&xqMianYiBase.qlgCount="+ record_7
                + "&xqMianYiBase.xcyCount="+ record_8
                + "&farmer.id=" + farmerId;
        System.out.println("上传的IP是：" + ip);

        getServer(ip, map, false, new MyBaseCallBack());
    }

    /**
     * Handles the reply to the record submit; success is decided by the msg field alone.
     */
    private class MyBaseCallBack extends BaseActivity.BaseCallBack {
        @Override
        public void onResponse(String response) {
            // The raw reply is printed to standard output before parsing.
            System.out.println(response);
            JSONObject object = JSONTool.parseFromJson(response);
            // When the reply is not valid JSON, nothing is shown and the button stays disabled.
            if(object != null){
                String msg = JSONTool.getJsonString(object,"msg");
                // Only a msg equal to "success" counts; any other msg shows the deadline toast and
                // keeps the button disabled, so the form cannot be resent from this screen.
                if(msg != null && msg.equals("success")){
                    showShortToast("提交成功");
                    setResult(RESULT_OK);
                    finish();
                }else{
                    showShortToast("您要修改数据已超过修改期限");
                    tv_add.setClickable(false);
                    tv_add.setBackgroundResource(R.drawable.bg_round_gray);
                }
            }
        }

        @Override
        public void onError(Request request, Exception e) {
            // A failed request re-enables the button and restores its blue background so the user
            // can submit again.
            tv_add.setClickable(true);
            tv_add.setBackgroundResource(R.drawable.bg_round_blue);
        }
    }
}
