/*
 * Shows a to-do screen with four entries, each carrying a count badge. The entries open their own
 * activities when clicked. initData asks the server for the counts through getList.
 * processSuccessResult then reads four numbered fields from the JSON reply and attaches a
 * BadgeView with each value to the matching TextView. The left title button closes the screen.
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

public class ToDoActivity extends BaseActivity implements View.OnClickListener{
	private LinearLayout ll_jhsb;
	private LinearLayout ll_ckgl;
	private LinearLayout ll_kphs;
	private LinearLayout ll_bbgl;
	private BadgeView badge1;
	private BadgeView badge2;
	private BadgeView badge3;
	private BadgeView badge4;
	/**
	 * A request parameter map that is reused for every call; getList clears it before filling it.
	 */
	private Map<String, String> map;
	/**
	 * The last counts read from the server, one for each entry. They are kept only to be turned
	 * into badge text.
	 */
	private int jhsbNum;
	private int ckglNum;
	private int kphsNum;
	private int bbglNum;
	private TextView tv_jhsb;
	private TextView tv_ckgl;
	private TextView tv_kphs;
	private TextView tv_bbgl;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_todo);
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
		// dialogFlag is a BaseActivity field, set here before the first request is sent.
		dialogFlag = 3;
		getList();
	}

	/**
	 * Builds the count request from the API method name and the current user id, then passes it to
	 * BaseActivity.getServer. The reply comes back through processSuccessResult.
	 */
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
		ll_ckgl.setOnClickListener(this);
		ll_kphs.setOnClickListener(this);
		ll_bbgl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_jhsb:
			Intent jhsb_intent = new Intent(ToDoActivity.this, YmjhsbActivity.class);
			startActivity(jhsb_intent);
			break;
			
		case R.id.ll_ckgl:
			Intent ckgl_intent = new Intent(ToDoActivity.this, YmckglActivity.class);
			startActivity(ckgl_intent);
			break;
			
		case R.id.ll_kphs:
			Intent kphs_intent = new Intent(ToDoActivity.this, YmkphsActivity.class);
			startActivity(kphs_intent);
			break;
			
		case R.id.ll_bbgl:
			Intent bbgl_intent = new Intent(ToDoActivity.this, YmbbglActivity.class);
			startActivity(bbgl_intent);	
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
		// The reply fields "1", "3", "5" and "6" feed the jhsb, ckgl, kphs and bbgl badges, in
		// that order.
		JSONObject object = JSONTool.parseFromJson(res);
		jhsbNum = JSONTool.getJsonInt(object, "1");
		ckglNum = JSONTool.getJsonInt(object, "3");
		kphsNum = JSONTool.getJsonInt(object, "5");
		bbglNum = JSONTool.getJsonInt(object, "6");
		
		// A new BadgeView is built for each reply and shows the count as plain text. A count of 0
		// is shown as "0".
		badge1 = new BadgeView(this, tv_jhsb);
		badge1.setText(String.valueOf(jhsbNum));
		badge1.show();
		
		badge2 = new BadgeView(this, tv_ckgl);
		badge2.setText(String.valueOf(ckglNum));
		badge2.show();
		
		badge3 = new BadgeView(this, tv_kphs);
		badge3.setText(String.valueOf(kphsNum));
		badge3.show();
		
		badge4 = new BadgeView(this, tv_bbgl);
		badge4.setText(String.valueOf(bbglNum));
		badge4.show();
	}

}
