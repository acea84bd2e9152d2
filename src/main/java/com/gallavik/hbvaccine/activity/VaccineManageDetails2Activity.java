/*
 * Shows one vaccine issue record, passed in the starting Intent as the Serializable extra "info",
 * on a read-only detail screen with a back action. initView installs the layout, reads the user's
 * level and binds the seven text views. initData then fills those views from the record, so the
 * views and the level must already be set when it runs. The level decides which recipient field is
 * shown, and the status code is turned into a readable label.
 */
package com.gallavik.hbvaccine.activity;

import android.view.View;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.bean.VaccineManageInfo;

public class VaccineManageDetails2Activity extends BaseActivity implements View.OnClickListener {

    private TextView tv_order;//单号
    private TextView tv_danwei;//发放单位
    private TextView tv_vacKind;//疫苗种类
    private TextView tv_vacName;//疫苗品种（名称）
    private TextView tv_dateTo;//有效期
    private TextView tv_allNum;//剂量总数
    private TextView tv_status;//状态

    private String userDegree;
    private VaccineManageInfo info;//接收数据

    @Override
    protected void initView() {
        super.initView();
        // initTitle is called only after setContentView has installed this screen's layout.
        setContentView(R.layout.activity_vaccine_manage_details2);
        initTitle();

        // The level is read once here and used only in initData, to choose between showing the
        // recipient's name or unit.
        userDegree = MyApplication.getInstance().getUserDegree();//获取用户级别
        tv_order = (TextView) findViewById(R.id.tv_order);
        tv_danwei = (TextView) findViewById(R.id.tv_danwei);
        tv_vacKind = (TextView) findViewById(R.id.tv_vacKind);
        tv_vacName = (TextView) findViewById(R.id.tv_vacName);
        tv_allNum = (TextView) findViewById(R.id.tv_allNum);
        tv_dateTo = (TextView) findViewById(R.id.tv_dateTo);
        tv_status = (TextView) findViewById(R.id.tv_status);

    }

    @Override
    protected void initTitle() {
        super.initTitle();
        tv_title.setText("疫苗下发详情");
        ll_left.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();

        //获取接收到的数据
        info = (VaccineManageInfo) getIntent().getSerializableExtra("info");
        // With no "info" extra, every field keeps the text the layout gives it.
        if (info != null) {
            tv_order.setText(info.getBillNum());

            // Level "2" shows the recipient's name; any other level, including an empty one, shows
            // the recipient's unit.
            if (!userDegree.isEmpty() && ("2").equals(userDegree)) {
                tv_danwei.setText(info.getToUserName());
            } else {
                tv_danwei.setText(info.getToUserUnit());
            }

            tv_vacKind.setText(info.getVacKind());
            tv_vacName.setText(info.getVacAllName());
            // Keeps only the first ten characters, e.g. "abcdefghijklm" becomes "abcdefghij"; a
            // value shorter than ten characters makes substring throw.
            tv_dateTo.setText(info.getValidityDateTo().substring(0, 10));
            // The count and its unit are joined with no space between them.
            tv_allNum.setText(info.getSendCount() + info.getVacUnit());

            // Codes 0, -1, 1, 2, 3 and 4 each map to a label; a null or unlisted code leaves the
            // status text as the layout set it, since equals is called on the literal.
            String value = info.getStatus();
            if ("0".equals(value)) {
                tv_status.setText("已保存");
            } else if ("-1".equals(value)) {
                tv_status.setText("被撤回");
            } else if ("1".equals(value)) {
                tv_status.setText("待审核");
            } else if ("2".equals(value)) {
                tv_status.setText("下级待接受");
            } else if ("3".equals(value)) {
                tv_status.setText("审核未通过");
            } else if ("4".equals(value)) {
                tv_status.setText("已被接收");
            }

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
            // Back is the only click handled; any other id falls through with no effect.
            case R.id.ll_left://返回
                finish();
                break;
        }
    }
}
