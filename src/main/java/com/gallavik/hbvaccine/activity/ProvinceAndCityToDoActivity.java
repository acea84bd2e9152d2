/*
 * Shows the to-do counts for province and city users. One request sends the user id to the to-do
 * endpoint, and the reply's keys "1" and "6" become number badges on the tv_jhsb and tv_bbgl
 * entries. Those two entries and the back area are the click targets; the entries open
 * YmjhsbActivity and YmbbglActivity.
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
 * @ClassName: ProvinceAndCityToDoActivity
 * @Description: 待办事项(省市级)
 */
public class ProvinceAndCityToDoActivity extends BaseActivity implements
		View.OnClickListener {

	private LinearLayout ll_jhsb;
	private LinearLayout ll_ckgl;
	private LinearLayout ll_kphs;
	private LinearLayout ll_bbgl;
	private TextView tv_jhsb;
	private TextView tv_ckgl;
	private TextView tv_kphs;
	private TextView tv_bbgl;

	private BadgeView badge1;
	private BadgeView badge2;
	private BadgeView badge3;
	private BadgeView badge4;

	/**
	 * Request parameters, created in initData. getList clears the map so each call sends only
	 * api_method and a_id.
	 */
	private Map<String, String> map;

	private int jhsbNum;
	private int bbglNum;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_province_city_todo);

		initTitle();

		ll_left.setVisibility(View.VISIBLE);

		ll_jhsb = (LinearLayout) findViewById(R.id.ll_jhsb);
		ll_ckgl = (LinearLayout) findViewById(R.id.ll_ckgl);
		ll_kphs = (LinearLayout) findViewById(R.id.ll_kphs);
		ll_bbgl = (LinearLayout) findViewById(R.id.ll_bbgl);
		tv_jhsb = (TextView) findViewById(R.id.tv_jhsb);
		tv_ckgl = (TextView) findViewById(R.id.tv_ckgl);
		tv_kphs = (TextView) findViewById(R.id.tv_kphs);
		tv_bbgl = (TextView) findViewById(R.id.tv_bbgl);

	}

	@Override
	protected void initTitle() {
		super.initTitle();
		tv_title.setText("待办事项");
	}

	@Override
	protected void initData() {
		super.initData();
		map = new HashMap<String, String>();
		// dialogFlag is set before getList runs, so it is already in place when getServer is
		// called.
		dialogFlag = 3;
		getList();
	}

	private void getList() {
		map.clear();
		String url = "c.message.num";
		map.put("api_method", url);
		map.put("a_id", MyApplication.getInstance().getUserId_2());
		getServer(MyConstant.TODO_IP, map, true, null);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		ll_left.setOnClickListener(this);
		ll_jhsb.setOnClickListener(this);
		ll_bbgl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.ll_jhsb:
			Intent intent = new Intent(ProvinceAndCityToDoActivity.this,
					YmjhsbActivity.class);
			startActivity(intent);
			break;

		case R.id.ll_bbgl:
			Intent intent1 = new Intent(ProvinceAndCityToDoActivity.this,
					YmbbglActivity.class);
			startActivity(intent1);
			break;

		case R.id.ll_left:
			finish();
			break;
		}
	}

	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		JSONObject object = JSONTool.parseFromJson(res);
		// The counts are keyed by the strings "1" and "6". Example: a reply of {"1":4,"6":0} gives
		// badges reading "4" and "0".
		jhsbNum = JSONTool.getJsonInt(object, "1");
		bbglNum = JSONTool.getJsonInt(object, "6");

		// A new BadgeView is created, attached to the entry's text view, each time a reply is
		// processed.
		badge1 = new BadgeView(this, tv_jhsb);
		badge1.setText(String.valueOf(jhsbNum));
		badge1.show();

		badge4 = new BadgeView(this, tv_bbgl);
		badge4.setText(String.valueOf(bbglNum));
		badge4.show();

	}
}
