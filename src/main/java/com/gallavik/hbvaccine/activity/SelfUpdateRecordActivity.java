/*
 * Edits the eleven vaccination counts of one existing immunization record and submits them. The
 * record arrives as an ImmuneRegisterLogInfos extra, and initView copies each count into its
 * EditText, locking fields whose count is empty or "0". Tapping tv_add reads every field, turns
 * blanks into "0", and sendData posts the values as one JSON object under "jsArray" with api
 * method "c.xqmianyiMulti.add". MyBaseCallBack closes the screen with RESULT_OK when the server
 * answers result "1" and otherwise shows the server's message.
 */
package com.gallavik.hbvaccine.activity;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gallavik.baselibrary.tools.JSONTool;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.AddRecordInfos;
import com.gallavik.hbvaccine.bean.AddVaccineRegistInfo;
import com.gallavik.hbvaccine.bean.ImmuneRegisterLogInfos;
import com.squareup.okhttp.Request;

import org.json.JSONObject;

public class SelfUpdateRecordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The record being edited; its id and user id are sent back together with the edited counts.
     */
    private ImmuneRegisterLogInfos mInfo;
    /**
     * Receives the normalized counts and both ids on each submit; the posted JSON, however, is
     * built from the record_ fields.
     */
    private AddRecordInfos info;
    private TextView tv_add;
    private EditText et_record_1, et_record_2, et_record_3, et_record_4, et_record_5, et_record_6, et_record_7,
            et_record_8, et_record_9, et_record_10, et_record_11;
    /**
     * Trimmed field texts from the latest submit; getParams_2 reads them, so onClick must set them
     * before sendData runs.
     */
    private String record_1, record_2, record_3, record_4, record_5, record_6, record_7, record_8, record_9,
            record_10, record_11;
    private String userId;
    private String ip;
    private String xqMianYiBase_id, farmer_Id;

    @Override
    protected void initTitle() {
        super.initTitle();
        tv_title.setText("疫苗记录修改");
        ll_left.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_add_record_self);
        initTitle();

        // The starting Intent must carry the record under "mInfo", because its id and user id are
        // read right away.
        mInfo = (ImmuneRegisterLogInfos) getIntent().getSerializableExtra("mInfo");
        xqMianYiBase_id = mInfo.getId();
        farmer_Id = mInfo.getUserId();
        String ZhuKtyCount = mInfo.getZhuKtyCount();
        String ZwCount = mInfo.getZwCount();
        String LeCount = mInfo.getLeCount();
        String NiuKtyCount = mInfo.getNiuKtyCount();
        String YangKtyCount = mInfo.getYangKtyCount();
        String XfcCount = mInfo.getXfcCount();
        String XcyCount = mInfo.getXcyCount();
        String jiQlgCount = mInfo.getJiqlgCount();
        String yQlgCount = mInfo.getYaqlgCount();
        String eQlgCount = mInfo.getEqlgCount();
        String qtQlgCount = mInfo.getQitaqlgCount();

        et_record_1 = (EditText) findViewById(R.id.et_record_1);
        et_record_2 = (EditText) findViewById(R.id.et_record_2);
        et_record_3 = (EditText) findViewById(R.id.et_record_3);
        et_record_4 = (EditText) findViewById(R.id.et_record_4);
        et_record_5 = (EditText) findViewById(R.id.et_record_5);
        et_record_6 = (EditText) findViewById(R.id.et_record_6);
        et_record_7 = (EditText) findViewById(R.id.et_record_7);
        et_record_8 = (EditText) findViewById(R.id.et_record_8);
        et_record_9 = (EditText) findViewById(R.id.et_record_9);
        et_record_10 = (EditText) findViewById(R.id.et_record_10);
        et_record_11 = (EditText) findViewById(R.id.et_record_11);

        et_record_1.setText(ZhuKtyCount);
        setIsEd(ZhuKtyCount, et_record_1);

        et_record_2.setText(ZwCount);
        setIsEd(ZwCount, et_record_2);

        et_record_3.setText(LeCount);
        setIsEd(LeCount, et_record_3);

        et_record_4.setText(NiuKtyCount);
        setIsEd(NiuKtyCount, et_record_4);

        et_record_5.setText(YangKtyCount);
        setIsEd(YangKtyCount, et_record_5);

        et_record_6.setText(XfcCount);
        setIsEd(XfcCount, et_record_6);

        // Field 7 takes the jiQlgCount and field 8 the XcyCount, swapped against the getter order
        // above; getParams_2 maps record_7 and record_8 back the same way, so each field keeps its
        // JSON key.
        et_record_7.setText(jiQlgCount);
        setIsEd(jiQlgCount, et_record_7);

        et_record_8.setText(XcyCount);
        setIsEd(XcyCount, et_record_8);

        et_record_9.setText(yQlgCount);
        setIsEd(yQlgCount, et_record_9);

        et_record_10.setText(eQlgCount);
        setIsEd(eQlgCount, et_record_10);

        et_record_11.setText(qtQlgCount);
        setIsEd(qtQlgCount, et_record_11);

        // initEvent attaches the click listener to tv_add, so initView has to run before it.
        tv_add = (TextView) findViewById(R.id.tv_add);
    }

    /**
     * 数量为空或为0时禁止编辑并置灰
     */
    private void setIsEd(String mdata, EditText mtv) {
        // A null count matches neither literal, so its field stays editable; disabled fields keep
        // their text, which onClick still reads and sends.
        if ("".equals(mdata) || "0".equals(mdata)) {
            mtv.setEnabled(false);
            mtv.setTextColor(ContextCompat.getColor(this, R.color.tv_gray));
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // Created before any click so onClick can always write into it.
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
        switch (v.getId()) {
            case R.id.tv_add:
                // Every field is read, disabled ones included, so locked counts are submitted with
                // the value they show.
                record_1 = et_record_1.getText().toString().trim();
                record_2 = et_record_2.getText().toString().trim();
                record_3 = et_record_3.getText().toString().trim();
                record_4 = et_record_4.getText().toString().trim();
                record_5 = et_record_5.getText().toString().trim();
                record_6 = et_record_6.getText().toString().trim();
                record_7 = et_record_7.getText().toString().trim();

                record_8 = et_record_8.getText().toString().trim();
                record_9 = et_record_9.getText().toString().trim();
                record_10 = et_record_10.getText().toString().trim();
                record_11 = et_record_11.getText().toString().trim();

                // A field that trims to nothing, e.g. "  ", becomes "0" both in info and in
                // record_1, which is what gets sent; any other text, non-numeric text included,
                // passes unchanged.
                if (record_1.isEmpty() && record_1.equals("")) {
                    record_1 = "0";
                    info.setXqMianYiBase_zhuKtyCount(record_1);
                } else {
                    info.setXqMianYiBase_zhuKtyCount(record_1);
                }

                if (record_2.isEmpty() && record_2.equals("")) {
                    record_2 = "0";
                    info.setXqMianYiBase_zwCount(record_2);
                } else {
                    info.setXqMianYiBase_zwCount(record_2);
                }

                if (record_3.isEmpty() && record_3.equals("")) {
                    record_3 = "0";
                    info.setXqMianYiBase_leCount(record_3);
                } else {
                    info.setXqMianYiBase_leCount(record_3);
                }

                if (record_4.isEmpty() && record_4.equals("")) {
                    record_4 = "0";
                    info.setXqMianYiBase_niuKtyCount(record_4);
                } else {
                    info.setXqMianYiBase_niuKtyCount(record_4);
                }

                if (record_5.isEmpty() && record_5.equals("")) {
                    record_5 = "0";
                    info.setXqMianYiBase_yangKtyCount(record_5);
                } else {
                    info.setXqMianYiBase_yangKtyCount(record_5);
                }

                if (record_6.isEmpty() && record_6.equals("")) {
                    record_6 = "0";
                    info.setXqMianYiBase_xfcCount(record_6);
                } else {
                    info.setXqMianYiBase_xfcCount(record_6);
                }

                if (record_7.isEmpty() && record_7.equals("")) {
                    record_7 = "0";
                    info.setXqMianYiBase_qlgCount(record_7);
                } else {
                    info.setXqMianYiBase_qlgCount(record_7);
                }

                if (record_8.isEmpty() && record_8.equals("")) {
                    record_8 = "0";
                    info.setXqMianYiBase_xcyCount(record_8);
                } else {
                    info.setXqMianYiBase_xcyCount(record_8);
                }

                if (record_9.isEmpty() && record_9.equals("")) {
                    record_9 = "0";
                    info.setXqMianYiBase_yqlgCount(record_9);
                } else {
                    info.setXqMianYiBase_yqlgCount(record_9);
                }

                if (record_10.isEmpty() && record_10.equals("")) {
                    record_10 = "0";
                    info.setXqMianYiBase_eqlgCount(record_10);
                } else {
                    info.setXqMianYiBase_eqlgCount(record_10);
                }

                if (record_11.isEmpty() && record_11.equals("")) {
                    record_11 = "0";
                    info.setXqMianYiBase_qtqlgCount(record_11);
                } else {
                    info.setXqMianYiBase_qtqlgCount(record_11);
                }

                // Both ids are copied from the record on every submit, so the same entry is
                // targeted however often the user taps.
                info.setXqMianYiBase_id(xqMianYiBase_id);
                info.setFarmer_id(farmer_Id);

                sendData();
                break;
            case R.id.ll_left:
                finish();
                break;
        }
    }

    private void sendData() {
        // map is inherited and reused by other requests, so it is cleared first to drop keys left
        // from earlier calls.
        map.clear();
        map.put("api_method", "c.xqmianyiMulti.add");
        // The whole record travels as one JSON string in a single form value instead of as
        // separate keys.
        map.put("jsArray", getParams_2());
        getServer(MyConstant.VR_ADD_IP, map, true, new MyBaseCallBack());
    }

    private String getParams_2() {
        // Combines the record's id and farmer id with the record_ values, which onClick has
        // already turned from blanks into "0".
        AddVaccineRegistInfo jsArrayInfo = new AddVaccineRegistInfo();
        jsArrayInfo.setId(xqMianYiBase_id);
        jsArrayInfo.setFarmerId(farmer_Id);
        jsArrayInfo.setZktyCount(record_1);
        jsArrayInfo.setZwCount(record_2);
        jsArrayInfo.setZleCount(record_3);
        jsArrayInfo.setNktyCount(record_4);
        jsArrayInfo.setYktyCount(record_5);
        jsArrayInfo.setXfcCount(record_6);
        jsArrayInfo.setJiqlgCount(record_7);
        jsArrayInfo.setXcyCount(record_8);
        jsArrayInfo.setYaqlgCount(record_9);
        jsArrayInfo.setEqlgCount(record_10);
        jsArrayInfo.setQitaqlgCount(record_11);
        return JSONTool.toBeanString(jsArrayInfo);
    }

    private class MyBaseCallBack extends BaseActivity.BaseCallBack {
        @Override
        public void onResponse(String response) {
            System.out.println(response);
            // A reply that does not parse into a JSON object is dropped without any message.
            final JSONObject object = JSONTool.parseFromJson(response);
            if (object != null) {
                final String result = JSONTool.getJsonString(object, "result");
                // 成功的错误码是 1
                final String msg = JSONTool.getJsonString(object, "msg");
                // Only this branch sets RESULT_OK, so the calling screen sees a change only after
                // the server accepted it; any other or missing result shows msg instead.
                if (result != null && result.equals("1")) {
                    // 提交成功
                    showShortToast("提交成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    showShortToast(msg);
                }
            }
        }

        @Override
        public void onError(Request request, Exception e) {
            // On a network failure the screen stays open with the fields intact, so the user can
            // tap submit again.
            showShortToast("网络异常,请重试");
        }
    }
}
