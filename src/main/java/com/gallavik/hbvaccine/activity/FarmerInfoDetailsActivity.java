/*
 * Shows one farmer record passed in the Intent under "info", lets the user change it, and saves
 * the change either to the local FarmersInfosDB or to the server. initView fills the form from
 * that record and keeps a copy of the original values. initData loads the village list from the
 * shared MyApplication.cun_list cache, or from the server when the cache is empty, and initEvent
 * wires the spinner and buttons. On confirm, onClick copies the form into info and, depending on
 * isNet, either updates the database directly or calls sendData, whose reply reaches
 * processSuccessResult. Both save paths broadcast ACTION_CL_NU with the updated record and close
 * the screen.
 */
package com.gallavik.hbvaccine.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.gallavik.baselibrary.tools.JSONTool;
import com.gallavik.baselibrary.tools.RegularTool;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.CunInfos;
import com.gallavik.hbvaccine.bean.FarmersInfos;
import com.gallavik.hbvaccine.db.FarmersInfosDB;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FarmerInfoDetailsActivity extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Network mode read from MyApplication in initData; in onClick the value 1 picks the
	 * local-only save and any other value sends to the server.
	 */
	private int isNet;
	private EditText et_farmerName,et_phoneNum,et_zubie,et_zhu,et_niu,et_yang,et_ji,et_ya,et_e,et_qitaqin;
	private String ip;
	private LinearLayout ll_ok;
	/**
	 * Edit mode flag: 2 means editable with the save row shown, 1 means read-only. The ll_right
	 * handler toggles between them, and dial-on-tap in onClick works only at 1. It starts at 2,
	 * which matches initView making ll_ok visible.
	 */
	public int editeDisplay = 2;
	/**
	 * Request parameters, cleared and refilled before each server call by getList and sendData.
	 */
	private Map<String, String> map;
	/**
	 * Values read from the form at save time. sendData sends these, so it must run only after the
	 * ll_ok branch has set them. newCunId and newCun come from the spinner listener instead and
	 * stay null until it fires.
	 */
	private String newFarmerName,newPhoneNum,newZubie,newZhu,newNiu,newYang,newJi,newYa,newE,newQitaqin,newCunId,
	newCun;
	/**
	 * Snapshot of the record as received. The cancel branch of ll_right writes these back into the
	 * form, and farmerId is put back into info before saving.
	 */
	private String farmerName, farmerId, phoneNum, cun, zu, clZhu, clNiu, clYang, clJi, clYa, clE, clQitaqin;
	private String userId;
	private FarmersInfos info;
	private Spinner spn_cun;
	private ArrayAdapter<String> arr_adapter;
	/**
	 * Village names in the same order as MyApplication.cun_list, so one spinner position indexes
	 * both lists.
	 */
	private List<String> cun_list2;
	private TextView tv_cun;
	
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_add_farmer_info);
		initTitle();
		spn_cun = (Spinner) findViewById(R.id.spn_cun);
		tv_cun = (TextView) findViewById(R.id.tv_cun);
		et_farmerName = (EditText)findViewById(R.id.et_farmerName);
		et_phoneNum = (EditText)findViewById(R.id.et_phoneNum);
		et_zubie = (EditText)findViewById(R.id.et_zubie);
		et_zhu = (EditText)findViewById(R.id.et_zhu);
		et_niu = (EditText)findViewById(R.id.et_niu);
		et_yang = (EditText)findViewById(R.id.et_yang);
		et_ji = (EditText)findViewById(R.id.et_ji);
		et_ya = (EditText)findViewById(R.id.et_ya);
		et_e = (EditText)findViewById(R.id.et_e);
		et_qitaqin = (EditText)findViewById(R.id.et_qitaqin);
		ll_ok  = (LinearLayout)findViewById(R.id.ll_ok);
		ll_ok.setVisibility(View.VISIBLE);
		
		//获取传递过来的数据
		info = (FarmersInfos) getIntent().getSerializableExtra("info");
		farmerName = info.getName();
		farmerId = info.getId();
		phoneNum = info.getTelePhone();
		cun = info.getCun();
		zu = info.getZu();
		clZhu = info.getClzhu();
		clNiu = info.getClniu();
		clYang = info.getClyang();
		clJi = info.getClji();
		clYa = info.getClya();
		clE = info.getCle();
		clQitaqin = info.getClqt();
		
		// Group and count boxes that are left blank here are later saved as "0" by onClick.
		et_farmerName.setText(farmerName);
		et_phoneNum.setText(phoneNum);
		tv_cun.setText(cun);
		et_zubie.setText(zu);
		et_zhu.setText(clZhu);
		et_niu.setText(clNiu);
		et_yang.setText(clYang);
		et_ji.setText(clJi);
		et_ya.setText(clYa);
		et_e.setText(clE);
		et_qitaqin.setText(clQitaqin);
	}
	
	protected void initTitle() {
		super.initTitle();
		tv_title.setText("养殖户信息详情");
		ll_left.setVisibility(View.VISIBLE);
		ll_right.setVisibility(View.GONE);
	}

	@Override
	protected void initData() {
		super.initData();
		isNet = MyApplication.getInstance().getIsNet();
		map = new HashMap<String,String>();
		if(info == null){
			info = new FarmersInfos();
		}
		// The village list is cached in the application singleton, so it is fetched only when the
		// cache is empty; otherwise the spinner is built right away.
		if(MyApplication.getInstance().cun_list.size()<1){
			getList();	//获取村列表。根据所在乡的id获取
		}else{
			setSpinnerData();
		}
	}
	
	private void getList(){	//获取的是村列表。
		map.clear();
		String url = "c.findcunbyxiangid.find";	
		map.put("api_method", url);
		map.put("areaId", MyApplication.getInstance().getUserAddressId());
		getServer(MyConstant.CUN_LIST_IP, map, true, null);
	}
	
	/**
	 * Routes processSuccessResult: false means the reply is the village list from getList, true
	 * means it is the save reply from sendData. Only sendData sets it, and nothing sets it back.
	 */
	private boolean isSaveData = false;
	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		
		if(isSaveData){	//如果是保存数据，则只要区分有没有保存成功，则
			//将数据添加到本地，并直接传回给fragment
			JSONObject object = JSONTool.parseFromJson(res);
			if(object != null){
				String status = JSONTool.getJsonString(object, "result");
				String errorMsg = JSONTool.getJsonString(object, "msg");
				if(status!=null && status.equals("1")){
					showShortToast("修改成功");
					FarmersInfosDB.getInstanceDB(this).update(info);	
					Intent intent = new Intent(MyConstant.ACTION_CL_NU);
					intent.putExtra("action_info", info);
					sendBroadcast(intent);
					finish();
				}else {
					showShortToast(errorMsg);
				}
			}
		}else{
			// An empty or failed parse keeps the previous cache, and the spinner is still rebuilt
			// from whatever the cache holds.
			List<CunInfos> getcunList = CunInfos.parse(res);
			if(getcunList != null && getcunList.size()>0){
				MyApplication.getInstance().cun_list.clear();
				MyApplication.getInstance().cun_list.addAll(getcunList);
			}
			setSpinnerData();	
		}
	}
	
	private void setSpinnerData() {
		cun_list2 = new ArrayList<String>();
		for(int i=0;i<MyApplication.getInstance().cun_list.size();i++){
			cun_list2.add(MyApplication.getInstance().cun_list.get(i).getCunName());
		}
		arr_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cun_list2);
		arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spn_cun.setAdapter(arr_adapter);
		// If several villages share the current name, the last match wins, because each match
		// overrides the earlier selection. If none matches, the spinner keeps its default
		// position.
		for(int i=0;i<cun_list2.size();i++){	//选中当前所在的村
			if(cun_list2.get(i).equals(cun)){
				spn_cun.setSelection(i);
			}
		}
	}
	
	@Override
	protected void initEvent() {
		super.initEvent();
		ll_left.setOnClickListener(this);
		ll_right.setOnClickListener(this);
		et_phoneNum.setOnClickListener(this);
		
		spn_cun.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {//item点击
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// Position indexes the shared cache directly, which relies on cun_list2 having
				// been built from it in the same order.
				newCunId = MyApplication.getInstance().cun_list.get(position).getCunId();
				newCun = MyApplication.getInstance().cun_list.get(position).getCunName();
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		ll_ok.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		// A tap opens the dialer with the number filled in only when the number passes
		// RegularTool.isPhoneNumberValid and the screen is read-only. In edit mode the tap only
		// edits.
		case R.id.et_phoneNum:
			String phoneNumber = et_phoneNum.getText().toString().trim();
			if(RegularTool.isPhoneNumberValid(phoneNumber)){
				if(editeDisplay == 1){
					Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phoneNumber));//直接进入拨号界面
					startActivity(intent);
				}
			}
			break;
		case R.id.ll_ok:	//确定，保存。。。然后返回给fragment
			newFarmerName = et_farmerName.getText().toString().trim();
			// A blank name stops the save with a prompt. The check runs on the trimmed text, so a
			// name of only spaces also counts as blank.
			if(!newFarmerName.isEmpty()&&!newFarmerName.equals("")){
				info.setName(newFarmerName);
				
				// newCunId is stored as is, even when null, while a null village name is stored as
				// "".
				info.setCunId(newCunId);
				if(newCun == null){
					info.setCun("");
				}else{
					info.setCun(newCun);
				}
				
				newPhoneNum = et_phoneNum.getText().toString().trim();
				info.setTelePhone(newPhoneNum);
				
				// Each group or count box left blank is saved as "0", and its new* field is also
				// set to "0" so sendData sends the same value. For example, an empty et_zhu gives
				// info clzhu "0" and request key "zhu" with value "0".
				newZubie = et_zubie.getText().toString().trim();
				if(newZubie.isEmpty()||newZubie.equals("")){
					newZubie  = "0";
					info.setZu(newZubie);
				}else{
					info.setZu(newZubie);
				}
				
				newZhu = et_zhu.getText().toString().trim();
				if(newZhu.isEmpty()||newZhu.equals("")){
					newZhu  = "0";
					info.setClzhu(newZhu);
				}else{
					info.setClzhu(newZhu);
				}
				newNiu = et_niu.getText().toString().trim();
				if(newNiu.isEmpty()||newNiu.equals("")){
					newNiu  = "0";
					info.setClniu(newNiu);
				}else{
					info.setClniu(newNiu);
				}
				newYang = et_yang.getText().toString().trim();
				if(newYang.isEmpty()||newYang.equals("")){
					newYang  = "0";
					info.setClyang(newYang);
				}else{
					info.setClyang(newYang);
				}
				newJi = et_ji.getText().toString().trim();
				if(newJi.isEmpty()||newJi.equals("")){
					newJi  = "0";
					info.setClji(newJi);
				}else{
					info.setClji(newJi);
				}
				newYa = et_ya.getText().toString().trim();
				if(newYa.isEmpty()||newYa.equals("")){
					newYa  = "0";
					info.setClya(newYa);
				}else{
					info.setClya(newYa);
				}
				newE = et_e.getText().toString().trim();
				if(newE.isEmpty()||newE.equals("")){
					newE  = "0";
					info.setCle(newE);
				}else{
					info.setCle(newE);
				}
				newQitaqin = et_qitaqin.getText().toString().trim();
				if(newQitaqin.isEmpty()||newQitaqin.equals("")){
					newQitaqin  = "0";
					info.setClqt(newQitaqin);
				}else{
					info.setClqt(newQitaqin);
				}
				// Puts back the id read in initView, so the database update and the request target
				// the same record.
				info.setId(farmerId);
				// When isNet is 1 the change is saved only to the local database; the home screen
				// sends it when the vet goes back online.
				if(isNet == 1){ //添加到本地
					// This path skips the server and leaves isSaveData unset; like the server
					// success path, it updates the row, broadcasts and closes.
					FarmersInfosDB.getInstanceDB(FarmerInfoDetailsActivity.this).update(info);
					showShortToast("数据添加到本地！");
					Intent intent = new Intent(MyConstant.ACTION_CL_NU);
					intent.putExtra("action_info", info);
					sendBroadcast(intent);
					finish();
				}else{
					sendData();
				}
				
			}else{
				showShortToast("请输入养殖户名称");
			}
			break;
		
		case R.id.ll_left:
			finish();
			break;
		case R.id.ll_right:
			// Entering edit mode shows the save row and the village spinner. Cancelling hides
			// them, locks the boxes and writes the snapshot values back, which discards unsaved
			// edits.
			if(editeDisplay == 1){	//不可编辑状态，点编辑
				editeDisplay = 2;	
				tv_right.setText("取消");	
				ll_ok.setVisibility(View.VISIBLE);
				
				setCanEdite();
				
			}else{	//可编辑状态只能点取消
				
				editeDisplay = 1;	
				tv_right.setText("编辑");
				ll_ok.setVisibility(View.GONE);
				
				setNotCanEdite();
				//还原
				et_farmerName.setText(farmerName);
				et_phoneNum.setText(phoneNum);
				tv_cun.setText(cun);
				et_zubie.setText(zu);
				et_zhu.setText(clZhu);
				et_niu.setText(clNiu);
				et_yang.setText(clYang);
				et_ji.setText(clJi);
				et_ya.setText(clYa);
				et_e.setText(clE);
				et_qitaqin.setText(clQitaqin);
			}
			break;
		}
	}
	
	
	private void sendData(){	//发送数据到服务器
		// Set before the request so that the reply is handled as a save result.
		isSaveData = true;
		userId = MyApplication.getInstance().getUserId_2();
		//请求接口修改
		map.clear();
		// Keys the edit call uses; newE is sent under "er", and "id" carries the farmer record id.
		map.put("api_method", "c.xqmianyifarmer.edit");
		map.put("a_id", userId);	//当前登录者的id，即用户id
		map.put("name", newFarmerName);
		map.put("telePhone", newPhoneNum);
		map.put("cunId", newCunId);
		map.put("zu", newZubie);
		map.put("zhu", newZhu);
		map.put("niu", newNiu);
		map.put("yang", newYang);
		map.put("ji", newJi);
		map.put("ya", newYa);
		map.put("er", newE);
		map.put("qita", newQitaqin);
		map.put("id", farmerId);
		getServer(MyConstant.ADD_FARMER_INFO_IP, map, true, null);
	}
	
	/**
	 * Each box gets requestFocus in turn, so focus ends on et_qitaqin, the last one called. The
	 * village text is swapped for the spinner.
	 */
	private void setCanEdite() {
		et_farmerName.setFocusableInTouchMode(true);
		et_farmerName.setFocusable(true);
		et_farmerName.requestFocus();
		
		et_phoneNum.setFocusableInTouchMode(true);
		et_phoneNum.setFocusable(true);
		et_phoneNum.requestFocus();
		
		tv_cun.setVisibility(View.GONE);
		spn_cun.setVisibility(View.VISIBLE);
		
		et_zubie.setFocusableInTouchMode(true);
		et_zubie.setFocusable(true);
		et_zubie.requestFocus();
		
		et_zhu.setFocusableInTouchMode(true);
		et_zhu.setFocusable(true);
		et_zhu.requestFocus();
		
		et_niu.setFocusableInTouchMode(true);
		et_niu.setFocusable(true);
		et_niu.requestFocus();
		
		et_yang.setFocusableInTouchMode(true);
		et_yang.setFocusable(true);
		et_yang.requestFocus();
		
		et_ji.setFocusableInTouchMode(true);
		et_ji.setFocusable(true);
		et_ji.requestFocus();
		
		et_ya.setFocusableInTouchMode(true);
		et_ya.setFocusable(true);
		et_ya.requestFocus();
		
		et_e.setFocusableInTouchMode(true);
		et_e.setFocusable(true);
		et_e.requestFocus();
		
		et_qitaqin.setFocusableInTouchMode(true);
		et_qitaqin.setFocusable(true);
		et_qitaqin.requestFocus();
		
	}
	
	/**
	 * Reverses setCanEdite: it shows the village text, hides the spinner and makes every box
	 * unfocusable so it cannot be typed in.
	 */
	private void setNotCanEdite() {
		tv_cun.setVisibility(View.VISIBLE);
		spn_cun.setVisibility(View.GONE);
		
		et_farmerName.setFocusable(false);
		et_farmerName.setFocusableInTouchMode(false);
		
		et_phoneNum.setFocusable(false);
		et_phoneNum.setFocusableInTouchMode(false);
		
		et_zubie.setFocusable(false);
		et_zubie.setFocusableInTouchMode(false);
		
		et_zhu.setFocusable(false);
		et_zhu.setFocusableInTouchMode(false);
		
		et_niu.setFocusable(false);
		et_niu.setFocusableInTouchMode(false);
		
		et_yang.setFocusable(false);
		et_yang.setFocusableInTouchMode(false);
		
		et_ji.setFocusable(false);
		et_ji.setFocusableInTouchMode(false);
		
		et_ya.setFocusable(false);
		et_ya.setFocusableInTouchMode(false);
		
		et_e.setFocusable(false);
		et_e.setFocusableInTouchMode(false);
		
		et_qitaqin.setFocusable(false);
		et_qitaqin.setFocusableInTouchMode(false);
	}

	
}
