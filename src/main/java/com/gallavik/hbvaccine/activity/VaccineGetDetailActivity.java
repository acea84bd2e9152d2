/*
 * Shows one bill handed over by the list screen and, when opened from the unsigned tab, lets the
 * user sign for it. initData reads the tab (default 1) and the serialized bill from the intent and
 * fills the fields, and the title-bar button sends c.bill.add with this bill's id. A successful
 * reply sets RESULT_OK and finishes, which VaccineGetActivity uses to reload its list.
 */
package com.gallavik.hbvaccine.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.YmrkInfos;

/**
 * 领用详情
 */
public class VaccineGetDetailActivity extends BaseActivity {

    private TextView tvVaccineDetail1, tvVaccineDetail2, tvVaccineDetail3,
            tvVaccineDetail4, tvVaccineDetail5, tvVaccineDetail6,
            tvVaccineDetail7, tvVaccineDetail8, tvVaccineDetail9, tvVaccineDetail10, tvDate;

    private int selectStype;

    private YmrkInfos info;

    private LinearLayout ll_detail_1;

    private LinearLayout ll_detail_getdate;

    @Override
    protected void initTitle() {
        super.initTitle();
        tv_title.setText("记录详情");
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
        setContentView(R.layout.activity_vaccine_get_detail);
        initTitle();
        ll_detail_1 = (LinearLayout) findViewById(R.id.ll_detail_1);

        ll_detail_getdate = (LinearLayout) findViewById(R.id.ll_detail_getdate);
        tvVaccineDetail1 = (TextView) findViewById(R.id.tv_vaccine_detail1);
        tvVaccineDetail2 = (TextView) findViewById(R.id.tv_vaccine_detail2);
        tvVaccineDetail3 = (TextView) findViewById(R.id.tv_vaccine_detail3);
        tvVaccineDetail4 = (TextView) findViewById(R.id.tv_vaccine_detail4);
        tvVaccineDetail5 = (TextView) findViewById(R.id.tv_vaccine_detail5);
        tvVaccineDetail6 = (TextView) findViewById(R.id.tv_vaccine_detail6);
        tvVaccineDetail7 = (TextView) findViewById(R.id.tv_vaccine_detail7);
        tvVaccineDetail8 = (TextView) findViewById(R.id.tv_vaccine_detail8);
        tvVaccineDetail9 = (TextView) findViewById(R.id.tv_vaccine_detail9);
        tvVaccineDetail10 = (TextView) findViewById(R.id.tv_vaccine_detail10);
        tvDate = (TextView) findViewById(R.id.tv_date);
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing extra defaults to 1, the unsigned tab, which shows the sign button.
        selectStype = getIntent().getIntExtra("selectStype", 1);
        info = (YmrkInfos) getIntent().getSerializableExtra("info");


        // Hidden for both tabs.
        ll_detail_getdate.setVisibility(View.GONE);
        // Tab 1 shows the sign button and hides ll_detail_1. Other tabs hide ll_right, so the
        // click handler set in initEvent can only be reached from tab 1.
        if (selectStype == 1) {
            ll_right.setVisibility(View.VISIBLE);
            tv_right.setVisibility(View.VISIBLE);
            ll_detail_1.setVisibility(View.GONE);
            tv_right.setText("签收");
            tvDate.setText("签收日期：");
        } else {
            ll_right.setVisibility(View.GONE);
            tvDate.setText("待签收日期：");
        }

        if (info != null) {
            tvVaccineDetail1.setText(info.getBillNum());
            // Type "0" shows 春防; any other value, null included, shows 秋防.
            if ("0".equals(info.getType())) {
                tvVaccineDetail2.setText("春防");
            } else {
                tvVaccineDetail2.setText("秋防");
            }
            tvVaccineDetail3.setText(info.getVacFac());
            tvVaccineDetail4.setText(info.getVacKind());
            tvVaccineDetail5.setText(info.getVacAllName());
            tvVaccineDetail6.setText(info.getAllCount());
            tvVaccineDetail7.setText(info.getValidityDateTo());

            tvVaccineDetail9.setText(info.getDate_fafang());
            // The status text follows the tab the screen was opened from, not a field of the bill,
            // and field 10 reads a different date getter for each tab.
            if (selectStype == 1) {
                tvVaccineDetail8.setText("未签收");
                tvVaccineDetail10.setText(info.getDate_qianshou());
            } else {
                tvVaccineDetail8.setText("已签收");
                tvVaccineDetail10.setText(info.getDate_daiqian());
            }
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        ll_right.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Reuses the request map with this single bill's id, the same request the list
                // screen sends for a batch.
                map.clear();
                map.put("billId", info.getId());
                map.put("api_method", "c.bill.add");
                getServer(MyConstant.VR_QIANSHOU_TO_IP, map, true, null);
            }
        });
    }


    @Override
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);
        // Any success reply counts as a completed signing. RESULT_OK is set before finish so the
        // list screen's onActivityResult receives it.
        showShortToast("签收成功！");
        setResult(RESULT_OK);
        finish();
    }
}
