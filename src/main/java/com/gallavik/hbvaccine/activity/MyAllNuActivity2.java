/*
 * Edits the same seven livestock counts on the same layout as the first screen, but saves them
 * through the "c.updateCllInfo.update" method. The counts travel as one JSON string under
 * "jsArray", built by getArray from info. The save click defaults every empty field to "0" and
 * writes the values into info before building that string. Then, as in the first screen, it either
 * calls the server and broadcasts on success, or stores info locally and broadcasts at once when
 * isNet is 1.
 */
package com.gallavik.hbvaccine.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.gallavik.baselibrary.tools.JSONTool;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.FarmersInfos;
import com.gallavik.hbvaccine.db.FarmersInfosDB;

import java.util.HashMap;
import java.util.Map;

public class MyAllNuActivity2 extends BaseActivity {
	private  EditText tv_myall_1,tv_myall_2,tv_myall_3,tv_myall_4,tv_myall_5,tv_myall_6,tv_myall_7;
	private Map<String, String> map;
	private FarmersInfos info;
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
		if(info.getName()!=null&&!"".equals(info.getName())){
			tv_title.setText(info.getName());
		}else{
			tv_title.setText("存栏总量");
		}
		map = new HashMap<String, String>();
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
				
				map.clear();
				// The request carries only api_method and jsArray; no farmer id or name is added
				// here.
				map.put("api_method", "c.updateCllInfo.update");
				// TextUtils.isEmpty is true for null or "", so a blank third field is sent as
				// yangCll "0" and stored as "0". A field holding only spaces is kept as typed.
				if(TextUtils.isEmpty(zhu)){
					zhu="0";
				}
				if(TextUtils.isEmpty(niu)){
					niu="0";
				}
				if(TextUtils.isEmpty(yang)){
					yang="0";
				}
				if(TextUtils.isEmpty(ji)){
					ji="0";
				}
				if(TextUtils.isEmpty(ya)){
					ya="0";
				}
				if(TextUtils.isEmpty(er)){
					er="0";
				}
				if(TextUtils.isEmpty(qita)){
					qita="0";
				}
				
				info.setClzhu(zhu);
				info.setClniu(niu);
				info.setClyang(yang);
				info.setClji(ji);
				info.setClya(ya);
				info.setCle(er);
				info.setClqt(qita);
				// getArray reads the counts back from info, so it must run after the setters
				// above.
				map.put("jsArray", getArray());
				// When isNet is 1 nothing is sent. The defaulted counts are stored on the phone,
				// broadcast locally, and the screen closes.
				if (isNet!=1) {
					getServer(MyConstant.SAVE_CL_INFO_IP, map, true, null);
				}else{
					FarmersInfosDB.getInstanceDB(MyAllNuActivity2.this).update(info);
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
	 * The local map shadows the request field. Its keys rename the seven Cl getters to the
	 * server's *Cll names and add a "test" entry of 222; JSONTool turns the whole map into one
	 * string.
	 */
	private String getArray() {
		Map<String, Object> map=new HashMap<String, Object>();
		map.put("zhuCll", info.getClzhu());
		map.put("niuCll", info.getClniu());
		map.put("yangCll", info.getClyang());
		map.put("jiCll", info.getClji());
		map.put("yaCll", info.getClya());
		map.put("eCll", info.getCle());
		map.put("qtqCll", info.getClqt());
		map.put("test", 222);
		return JSONTool.toBeanString(map);
		
	}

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
