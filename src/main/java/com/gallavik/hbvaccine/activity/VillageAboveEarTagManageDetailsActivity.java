/*
 * Shows one ear-tag record passed entirely through intent extras, with no request of its own. The
 * type code picks the livestock label, and the flag from the list screen picks which count and
 * date appear. Flag 2 shows num and addTime, while flag 1 shows nowNum and a date chosen by the
 * user's degree. The status is fixed text.
 */
package com.gallavik.hbvaccine.activity;

import android.view.View;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.application.MyApplication;

/**
 * 耳标管理详情
 */
public class VillageAboveEarTagManageDetailsActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_kind, tv_startNum, tv_endNum, tv_count, tv_date, tv_status, tv_area;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_village_above_eartag_manage_details);
        initTitle();
        tv_kind = (TextView) findViewById(R.id.tv_kind);
        tv_startNum = (TextView) findViewById(R.id.tv_startNum);
        tv_endNum = (TextView) findViewById(R.id.tv_endNum);
        tv_count = (TextView) findViewById(R.id.tv_count);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_status = (TextView) findViewById(R.id.tv_status);
        tv_area = (TextView) findViewById(R.id.tv_area);
        String type = getIntent().getStringExtra("type");
        String begin = getIntent().getStringExtra("begin");
        String end = getIntent().getStringExtra("end");
        String num = getIntent().getStringExtra("num");
        String nowNum = getIntent().getStringExtra("nowNum");
        String addTime = getIntent().getStringExtra("addTime");
        String xianXftime = getIntent().getStringExtra("XianXftime");
        String xiangXftime = getIntent().getStringExtra("XiangXftime");
        String addArea = getIntent().getStringExtra("addArea");
        String flag = getIntent().getStringExtra("flag");
        // Codes 1 to 3 follow the list screen's spinner order. Any other code leaves tv_kind with
        // its layout text.
        if (!type.isEmpty() && type.equals("1")) {
            tv_kind.setText("猪");
        } else if (!type.isEmpty() && type.equals("2")) {
            tv_kind.setText("牛");
        } else if (!type.isEmpty() && type.equals("3")) {
            tv_kind.setText("羊");
        }
        tv_startNum.setText(begin);
        tv_endNum.setText(end);
        // Flag 2 comes from the list's first tab and flag 1 from the second. Any other value
        // leaves count and date unset.
        if (!flag.isEmpty() && flag.equals("2")) {
            tv_count.setText(num);
            tv_date.setText(addTime);
        } else if (!flag.isEmpty() && flag.equals("1")) {
            tv_count.setText(nowNum);
            // Degree 3 shows XianXftime and degree 2 shows XiangXftime. Other degrees leave
            // tv_date unset.
            if (MyApplication.getInstance().getUserDegree().equals("3")) {
                tv_date.setText(xianXftime);
            } else if (MyApplication.getInstance().getUserDegree().equals("2")) {
                tv_date.setText(xiangXftime);
            }
        }
        // The same status is shown for every record, whatever the extras hold.
        tv_status.setText("库存中");
        tv_area.setText(addArea);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        tv_title.setText("耳标详情");
        ll_left.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        ll_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            default:
                break;
        }
    }
}
