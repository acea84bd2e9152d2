/*
 * Shows and edits a farmer's seven livestock holding counts, taken from the FarmersInfos passed in
 * the intent. initView binds the fields, and initData fills them; only when the "stype" extra is 1
 * does it show the save button and make the fields focusable. The save click copies the field text
 * into both the request map and info. With isNet other than 1 it posts to the server, and
 * processSuccessResult then broadcasts ACTION_CL_NU and closes. With isNet 1 it writes info to the
 * local database and broadcasts at once. Either way, receivers get the edited info under
 * "action_info".
 */
package com.gallavik.hbvaccine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.FarmersInfos;
import com.gallavik.hbvaccine.db.FarmersInfosDB;

import java.util.HashMap;
import java.util.Map;

public class MyAllNuActivity extends BaseActivity {
	/**
	 * Fields 1 to 7 map in order to info's getClzhu, getClniu, getClyang, getClji, getClya, getCle
	 * and getClqt, both when filling and when saving.
	 */
	private  EditText tv_myall_1,tv_myall_2,tv_myall_3,tv_myall_4,tv_myall_5,tv_myall_6,tv_myall_7;
	private Map<String, String> map;
	private FarmersInfos info;
	/**
	 * mstype comes from the "stype" extra, defaulting to 0. isNet is read once in initData, so a
	 * later change in MyApplication is not seen by this screen.
	 */
	private int mstype=0,isNet;
	
	@Override
	protected void initTitle() {
		super.initTitle();
		ll_left.setVisibility(View.VISIBLE);
		ll_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void initView() {
		super.initView();
		// The layout must be set first, because findViewById below only finds views after
		// setContentView.
		setContentView(R.layout.activity_myallnu);
		initTitle();
		tv_myall_1=(EditText) findViewById(R.id.tv_myall_1);
		tv_myall_2=(EditText) findViewById(R.id.tv_myall_2);
		tv_myall_3=(EditText) findViewById(R.id.tv_myall_3);
		tv_myall_4=(EditText) findViewById(R.id.tv_myall_4);
		tv_myall_5=(EditText) findViewById(R.id.tv_myall_5);
		tv_myall_6=(EditText) findViewById(R.id.tv_myall_6);
		tv_myall_7=(EditText) findViewById(R.id.tv_myall_7);
	}

	@Override
	protected void initData() {
		super.initData();
		mstype=getIntent().getIntExtra("stype", 0);
		info=(FarmersInfos) getIntent().getSerializableExtra("info");
		isNet=MyApplication.getInstance().getIsNet();
		// The title falls back to the fixed text when the name is null or empty.
		if(info.getName()!=null&&!"".equals(info.getName())){
			tv_title.setText(info.getName());
		}else{
			tv_title.setText("存栏总量");
		}
		// The map is created once and reused; the save click clears it before each fill.
		map = new HashMap<String, String>();
		// Any value other than 1, including a missing extra (0), gives a read-only view with no
		// save button.
		if(mstype==1){
			ll_right.setVisibility(View.VISIBLE);
			tv_right.setText("保存");
			tv_right.setVisibility(View.VISIBLE);
			setEditable(true);
		}else{
			setEditable(false);
		}
		if(info!=null){
			tv_myall_1.setText(info.getClzhu());
			tv_myall_2.setText(info.getClniu());
			tv_myall_3.setText(info.getClyang());
			tv_myall_4.setText(info.getClji());
			tv_myall_5.setText(info.getClya());
			tv_myall_6.setText(info.getCle());
			tv_myall_7.setText(info.getClqt());
		}
	}
	/**
	 * Only focusability changes. With false, the fields keep their text but cannot take focus, so
	 * typing cannot reach them.
	 */
	private void setEditable(boolean isEd) {
		tv_myall_1.setFocusable(isEd);
		tv_myall_2.setFocusable(isEd);
		tv_myall_3.setFocusable(isEd);
		tv_myall_4.setFocusable(isEd);
		tv_myall_5.setFocusable(isEd);
		tv_myall_6.setFocusable(isEd);
		tv_myall_7.setFocusable(isEd);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		
		ll_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				String zhu=tv_myall_1.getText().toString();
				String niu=tv_myall_2.getText().toString();
				String yang=tv_myall_3.getText().toString();
				String ji=tv_myall_4.getText().toString();
				String ya=tv_myall_5.getText().toString();
				String er=tv_myall_6.getText().toString();
				String qita=tv_myall_7.getText().toString();
				
				// Clearing drops every entry from an earlier click before the new request is
				// built.
				map.clear();
				// The farmer's identity fields are sent unchanged from info alongside the counts.
				// Empty fields are sent as empty strings, since no default is applied here.
				map.put("id", info.getId());
				map.put("api_method", "c.xqmianyifarmer.edit");
				map.put("name", info.getName());
				map.put("telePhone", info.getTelePhone());
				map.put("cunId", info.getCunId());
				map.put("zu", info.getZu());
				map.put("zhu", zhu);
				map.put("niu", niu);
				map.put("yang", yang);
				map.put("ji", ji);
				map.put("ya", ya);
				map.put("er", er);
				map.put("qita", qita);
				
				// info is updated before the branch, so both the local database write and the
				// later success broadcast carry the new counts.
				info.setClzhu(zhu);
				info.setClniu(niu);
				info.setClyang(yang);
				info.setClji(ji);
				info.setClya(ya);
				info.setCle(er);
				info.setClqt(qita);
				// When isNet is 1 no request is sent. The updated info is stored on the phone (sent
				// when the vet goes back online), broadcast at once, and the screen closes without
				// the success toast.
				if (isNet!=1) {
					getServer(MyConstant.ADD_FARMER_INFO_IP, map, true, null);
				}else{
					FarmersInfosDB.getInstanceDB(MyAllNuActivity.this).update(info);
					Intent intent=new Intent();
            		intent.setAction(MyConstant.ACTION_CL_NU);
            		intent.putExtra("action_info", info);
            		sendBroadcast(intent);
            		finish();
				}
			}
		});
	}

	/**
	 * Runs only after a successful server reply, and sends the same broadcast as the offline
	 * branch.
	 */
	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		showShortToast("保存成功！");
		Intent intent=new Intent();
		intent.setAction(MyConstant.ACTION_CL_NU);
		intent.putExtra("action_info", info);
		sendBroadcast(intent);
		finish();
	}

}
