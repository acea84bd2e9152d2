/*
 * Shows one empty-vaccine-bottle recycling record passed in through intent extras and lets the
 * user submit a returned-bottle count for it. initView fills the labels and uses the status extra
 * to decide whether the submit button and the input rows appear. A tap on the submit button checks
 * the chosen bottle type and the count against the unreturned total. It then sends the type, the
 * count and the pass-through ids with sendData. A reply whose result is "1" ends the screen with
 * RESULT_OK, and any other reply shows the server message.
 */
package com.gallavik.hbvaccine.activity;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavik.baselibrary.tools.JSONTool;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.adapter.MyTvAdapter;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.VillageEmptyBottleRecycleInfos;
import com.gallavik.hbvaccine.widget.MySpinner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class VillageEmptyBottleRecycleDetailsActivity extends BaseActivity
        implements View.OnClickListener {
    private MySpinner spn_bottleType;
    private MyTvAdapter arr_adapter;
    private List<String> data_list;
    private LinearLayout ll_pingType, ll_shangjiao;
    private VillageEmptyBottleRecycleInfos info;
    private View line_pingType, line_shangjiao;
    private TextView tv_year, tv_vacKind, tv_vacName, tv_guige, tv_yinghuishou, tv_jieshouren, tv_yihuishou,
            tv_status, tv_weihuishou;
    private EditText et_shangjiao;
    /**
     * pingType and shangjiaoNum are set in onClick and read by sendData, so they carry the values
     * that passed validation.
     */
    private String pingType, shangjiaoNum;
    /**
     * weihuishou is the upper limit for the count, and storeId, vacId and vacSpecId go unchanged
     * from the intent into the request.
     */
    private String weihuishou, storeId,vacId,vacSpecId,yinghuishou;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_village_empty_bottle_recycle_details);
        initTitle();
        tv_year = (TextView) findViewById(R.id.tv_year);
        tv_vacKind = (TextView) findViewById(R.id.tv_vacKind);
        tv_vacName = (TextView) findViewById(R.id.tv_vacName);
        tv_guige = (TextView) findViewById(R.id.tv_guige);
        tv_yinghuishou = (TextView) findViewById(R.id.tv_yinghuishou);
        tv_jieshouren = (TextView) findViewById(R.id.tv_jieshouren);
        tv_yihuishou = (TextView) findViewById(R.id.tv_yihuishou);
        tv_weihuishou = (TextView) findViewById(R.id.tv_weihuishou);
        tv_status = (TextView) findViewById(R.id.tv_status);
        spn_bottleType = (MySpinner) findViewById(R.id.spn_bottleType);
        et_shangjiao = (EditText) findViewById(R.id.et_shangjiao);
        ll_pingType = (LinearLayout) findViewById(R.id.ll_pingType);
        ll_shangjiao = (LinearLayout) findViewById(R.id.ll_shangjiao);
        line_pingType = findViewById(R.id.line_pingType);
        line_shangjiao = findViewById(R.id.line_shangjiao);
        // Every value arrives as a string extra and is shown as text, without conversion.
        String year = getIntent().getStringExtra("year");
        String vackind = getIntent().getStringExtra("vackind");
        String vacName = getIntent().getStringExtra("vacName");
        String guige = getIntent().getStringExtra("guige");
        yinghuishou = getIntent().getStringExtra("yinghuishou");
        String shangjiaoren = getIntent().getStringExtra("shangjiaoren");
        String yihuishou = getIntent().getStringExtra("yihuishou");
        weihuishou = getIntent().getStringExtra("weihuishou");
        String status = getIntent().getStringExtra("status");
        storeId = getIntent().getStringExtra("storeId");
        vacId = getIntent().getStringExtra("vacId");
        vacSpecId = getIntent().getStringExtra("vacSpecId");
        tv_year.setText(year);
        tv_vacKind.setText(vackind);
        tv_vacName.setText(vacName);
        tv_guige.setText(guige);
        tv_yinghuishou.setText(yinghuishou);
        tv_jieshouren.setText(shangjiaoren);
        tv_yihuishou.setText(yihuishou);
        tv_weihuishou.setText(weihuishou);
        // Status "0" keeps the submit button. Status "1" hides it and the bottle-type and count
        // rows, and any other value leaves the layout as inflated.
        if (status.equals("0")) {
            tv_status.setText("未完成");
            ll_right.setVisibility(View.VISIBLE);
        } else if (status.equals("1")) {
            tv_status.setText("已完成");
            ll_right.setVisibility(View.GONE);
            ll_pingType.setVisibility(View.GONE);
            ll_shangjiao.setVisibility(View.GONE);
            line_pingType.setVisibility(View.GONE);
            line_shangjiao.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        tv_title.setText("空瓶上交");
        ll_left.setVisibility(View.VISIBLE);
        // Only the label is set here, because initView decides whether ll_right is visible.
        tv_right.setText("提交");
    }

    @Override
    protected void initData() {
        super.initData();
        // The display texts added here are the same strings onClick compares against when mapping
        // the bottle type to a code.
        data_list = new ArrayList<String>();
        data_list.add("玻璃瓶");
        data_list.add("塑料瓶");
        arr_adapter = new MyTvAdapter(this, data_list);
        spn_bottleType.setAdapter(arr_adapter);
        // info receives the type and the count in onClick, but sendData builds the request from
        // the pingType and shangjiaoNum fields.
        info = new VillageEmptyBottleRecycleInfos();
    }

    @Override
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);
        System.out.println(res);
        JSONObject object = JSONTool.parseFromJson(res);
        if (object != null) {
            String status = JSONTool.getJsonString(object, "result");
            String errorMsg = JSONTool.getJsonString(object, "msg");
            // Only result "1" counts as success, and RESULT_OK lets the calling screen know a
            // submission went through. A reply that JSONTool cannot parse gives no feedback.
            if (status != null && status.equals("1")) {
                showShortToast("提交成功");
                setResult(Activity.RESULT_OK);
                finish();
            } else {
                showShortToast(errorMsg);
            }
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        ll_left.setOnClickListener(this);
        ll_right.setOnClickListener(this);
        spn_bottleType.setOnItemSelectedListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // MySpinner keeps the picked text in its own text view, which onClick reads back
                // as the selected bottle type.
                spn_bottleType.setMyText(data_list.get(position));
                spn_bottleType.dismissPop();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.ll_right:
                String bottleType = spn_bottleType.getText().toString().trim();
                // Empty text means no bottle type has been picked yet.
                if (bottleType.isEmpty()) {
                    showShortToast("请选择瓶子类别！");
                    return;
                }
                // Glass bottles are sent as "1" and plastic bottles as "0".
                if (bottleType.equals("玻璃瓶")) {
                    pingType = "1";
                    info.setPingType(pingType);
                } else if (bottleType.equals("塑料瓶")) {
                    pingType = "0";
                    info.setPingType(pingType);
                }
                shangjiaoNum = et_shangjiao.getText().toString().trim();
                if (shangjiaoNum.isEmpty() || shangjiaoNum.equals("")) {
                    showShortToast("请输入此次上交的疫苗瓶数！");
                    return;
                }
                // With weihuishou "5", input "7" or a negative number is rejected here and "3" is
                // accepted. Input "0" passes this check and reaches the zero branch below.
                if (Integer.parseInt(shangjiaoNum) < 0 || Integer.parseInt(shangjiaoNum) > Integer.parseInt(weihuishou)) {
                    showShortToast("您输入的瓶数不规范！");
                    return;
                } else if (Integer.parseInt(shangjiaoNum) > 0 && Integer.parseInt(shangjiaoNum) <= Integer.parseInt(weihuishou)) {
                    info.setRecycleNum(shangjiaoNum);
                } else if (Integer.parseInt(shangjiaoNum) == 0) {
                    showShortToast("请您输入有效瓶数！");
                    return;
                }

                // Reached only when the count is between 1 and the unreturned total.
                sendData();
                break;
        }
    }

    private void sendData() {
        // Clears the shared parameter map so keys from earlier requests are not sent with this
        // one.
        map.clear();
        map.put("api_method", "c.xiangrecycle.add");
        map.put("pingType", pingType);
        map.put("recNum", shangjiaoNum);
        map.put("storeId", storeId);
        map.put("vacId", vacId);
        map.put("vacSpecId", vacSpecId);
        getServer(MyConstant.VILLAGE_RECYCLE_ADD_IP, map, true, null);
    }
}
