/*
 * Shows the stock details of one vaccine record, received as the Serializable Intent extra "info",
 * with a back button. initView installs the layout and binds five text views. initData then fills
 * them, so the views must be bound before the data arrives.
 */
package com.gallavik.hbvaccine.activity;

import android.view.View;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.bean.VaccineManageInfo;

public class VaccineManageDetailsActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_vacKind;//疫苗种类
    private TextView tv_vacName;//疫苗品种（名称）
    private TextView tv_guige;//制剂规格
    private TextView tv_count;//每人份剂次
    private TextView tv_allNum;//剂量总数

    private VaccineManageInfo info;//接收数据

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_vaccine_manage_details);
        initTitle();

        tv_vacKind = (TextView) findViewById(R.id.tv_vacKind);
        tv_vacName = (TextView) findViewById(R.id.tv_vacName);
        tv_guige = (TextView) findViewById(R.id.tv_guige);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_allNum = (TextView) findViewById(R.id.tv_allNum);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        tv_title.setText("疫苗库存详情");
        ll_left.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();

        //获取接收到的数据
        info = (VaccineManageInfo) getIntent().getSerializableExtra("info");
        // Without the extra, the layout's own text stays in place.
        if (info != null) {
            tv_vacKind.setText(info.getVacKind());
            tv_vacName.setText(info.getVacAllName());
            tv_guige.setText(info.getSpec());
            // The per-person dose count gets a fixed "瓶" suffix, e.g. 2 is shown as 2瓶.
            tv_count.setText(info.getSpecNum() + "瓶");
            // The total is the count followed directly by its unit, with no space between them.
            tv_allNum.setText(info.getSpecCount() + info.getSpecUnit());
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        ll_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back is the only click handled; other ids fall through with no effect.
            case R.id.ll_left://返回
                finish();
                break;
        }
    }
}
