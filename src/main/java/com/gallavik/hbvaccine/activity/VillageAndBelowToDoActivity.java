/*
 * Shows pending-item counts for three entries and opens the matching screen when one is tapped.
 * initData creates the request map and makes a single request. processSuccessResult reads the
 * three counts from the reply and attaches a badge with each count to its label. The back area
 * closes the screen.
 */
package com.gallavik.hbvaccine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavik.baselibrary.tools.JSONTool;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.widget.BadgeView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 待办事项
 */
public class VillageAndBelowToDoActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_jhsb, ll_ckgl, ll_kphs, ll_bbgl;
    private TextView tv_jhsb, tv_ckgl, tv_kphs;
    private BadgeView badge1, badge2, badge3;
    /**
     * Filled from the server reply in processSuccessResult; nothing else in this class writes
     * them.
     */
    private int jhsbNum, ckglNum, kphsNum;
    /**
     * This is the class's own field, created in initData, so getList cannot run before initData
     * without a null map.
     */
    private Map<String, String> map;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_village_below_todo);
        initTitle();
        ll_left.setVisibility(View.VISIBLE);
        ll_jhsb = (LinearLayout) findViewById(R.id.ll_jhsb);
        ll_ckgl = (LinearLayout) findViewById(R.id.ll_ckgl);
        ll_kphs = (LinearLayout) findViewById(R.id.ll_kphs);
        ll_bbgl = (LinearLayout) findViewById(R.id.ll_bbgl);
        tv_jhsb = (TextView) findViewById(R.id.tv_jhsb);
        tv_ckgl = (TextView) findViewById(R.id.tv_ckgl);
        tv_kphs = (TextView) findViewById(R.id.tv_kphs);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        tv_title.setText("待办事项");
    }

    @Override
    protected void initData() {
        super.initData();
        map = new HashMap<>();
        dialogFlag = 3;
        getList();
    }

    private void getList() {
        // Cleared each time, so only the two parameters below are sent.
        map.clear();
        String url = MyConstant.TODO_IP;
        // One call returns all the counts, keyed by the strings read in processSuccessResult.
        map.put("api_method", "c.message.num");
        map.put("a_id", MyApplication.getInstance().getUserId_2());
        getServer(url, map, true, null);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        ll_left.setOnClickListener(this);
        ll_jhsb.setOnClickListener(this);
        ll_ckgl.setOnClickListener(this);
        ll_kphs.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each of the three rows starts its own activity with no extras.
        switch (v.getId()) {
            case R.id.ll_jhsb:
                Intent intent = new Intent(
                        VillageAndBelowToDoActivity.this,
                        YmjhsbActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_ckgl:
                Intent intent2 = new Intent(
                        VillageAndBelowToDoActivity.this,
                        YmckglActivity.class);
                startActivity(intent2);
                break;
            case R.id.ll_kphs:
                Intent intent3 = new Intent(
                        VillageAndBelowToDoActivity.this,
                        YmkphsActivity.class);
                startActivity(intent3);
                break;
            case R.id.ll_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);
        JSONObject object = JSONTool.parseFromJson(res);
        // Key 1 feeds the tv_jhsb badge, key 3 the tv_ckgl badge and key 5 the tv_kphs badge.
        // Other keys in the reply, if any, are not read.
        jhsbNum = JSONTool.getJsonInt(object, "1");
        ckglNum = JSONTool.getJsonInt(object, "3");
        kphsNum = JSONTool.getJsonInt(object, "5");
        // A new BadgeView is built for each label on every successful reply, and each shows its
        // count as text, so a count of 0 appears as "0".
        badge1 = new BadgeView(this, tv_jhsb);
        badge1.setText(String.valueOf(jhsbNum));
        badge1.show();
        badge2 = new BadgeView(this, tv_ckgl);
        badge2.setText(String.valueOf(ckglNum));
        badge2.show();
        badge3 = new BadgeView(this, tv_kphs);
        badge3.setText(String.valueOf(kphsNum));
        badge3.show();
    }
}
