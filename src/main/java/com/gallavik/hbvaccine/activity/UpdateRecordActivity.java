/*
 * Edits an existing immunisation record. The record arrives as the "mInfo" intent extra, and its
 * eight vaccine counts are shown in editable fields. Fields whose stored count is empty or "0" are
 * locked. Submitting copies the trimmed inputs into an AddRecordInfos object. sendData then sends
 * the inputs as query parameters of an edit request, and MyBaseCallBack either closes the screen
 * with RESULT_OK or leaves the submit button disabled.
 */
package com.gallavik.hbvaccine.activity;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gallavik.baselibrary.tools.JSONTool;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.AddRecordInfos;
import com.gallavik.hbvaccine.bean.ImmuneRegisterLogInfos;
import com.squareup.okhttp.Request;

import org.json.JSONObject;

/**
* 功能：免疫登记修改
*/
public class UpdateRecordActivity extends BaseActivity implements View.OnClickListener {

	private EditText et_record_1;
	private EditText et_record_2;
	private EditText et_record_3;
	private EditText et_record_4;
	private EditText et_record_5;
	private EditText et_record_6;
	private EditText et_record_7;
	private EditText et_record_8;
	private TextView tv_add;
	/**
	 * The trimmed text of each field, captured on submit. sendData reads these values, so they
	 * must be set before it runs.
	 */
	private String record_1;
	private String record_2;
	private String record_3;
	private String record_4;
	private String record_5;
	private String record_6;
	private String record_7;
	private String record_8;
	private	String ip;
	private String xqMianYiBase_id;
	private String farmer_Id;
	/**
	 * Filled with the submitted values in onClick. sendData builds its URL from the record_
	 * strings and ids rather than from this object.
	 */
	private AddRecordInfos info;
	private ImmuneRegisterLogInfos mInfo;
	private String userId;
	
	@Override
	protected void initTitle() {
		super.initTitle();
		tv_title.setText("疫苗记录修改");
		ll_left.setVisibility(View.VISIBLE);
	}
	
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_add_record);
		initTitle();
		// The launching intent must carry an ImmuneRegisterLogInfos under "mInfo", because its
		// getters are called straight away.
		mInfo = (ImmuneRegisterLogInfos) getIntent()
				.getSerializableExtra("mInfo");
		xqMianYiBase_id = mInfo.getId();
		farmer_Id = mInfo.getUserId();
		String ZhuKtyCount = mInfo.getZhuKtyCount();
		String ZwCount = mInfo.getZwCount();
		String LeCount = mInfo.getLeCount();
		String NiuKtyCount = mInfo.getNiuKtyCount();
		String YangKtyCount = mInfo.getYangKtyCount();
		String XfcCount = mInfo.getXfcCount();
		String QlgCount = mInfo.getQlgCount();
		String XcyCount = mInfo.getXcyCount();
		et_record_1 = (EditText) findViewById(R.id.et_record_1);
		et_record_2 = (EditText) findViewById(R.id.et_record_2);
		et_record_3 = (EditText) findViewById(R.id.et_record_3);
		et_record_4 = (EditText) findViewById(R.id.et_record_4);
		et_record_5 = (EditText) findViewById(R.id.et_record_5);
		et_record_6 = (EditText) findViewById(R.id.et_record_6);
		et_record_7 = (EditText) findViewById(R.id.et_record_7);
		et_record_8 = (EditText) findViewById(R.id.et_record_8);
		et_record_1.setText(ZhuKtyCount);
		setIsEd(ZhuKtyCount, et_record_1);
		et_record_2.setText(ZwCount);
		setIsEd(ZwCount, et_record_2);
		et_record_3.setText(LeCount);
		setIsEd(LeCount, et_record_3);
		et_record_4.setText(NiuKtyCount);
		setIsEd(NiuKtyCount, et_record_4);
		et_record_5.setText(YangKtyCount);
		setIsEd(YangKtyCount, et_record_5);
		et_record_6.setText(XfcCount);
		setIsEd(XfcCount, et_record_6);
		et_record_7.setText(QlgCount);
		setIsEd(QlgCount, et_record_7);
		et_record_8.setText(XcyCount);
		setIsEd(XcyCount, et_record_8);
		tv_add = (TextView) findViewById(R.id.tv_add);
	}
	
	/**
	 * Locks a field whose original count is "" or "0", so only counts already recorded can be
	 * changed. A null value matches neither string and leaves the field enabled.
	 */
	private void setIsEd(String mdata, EditText mtv) {
		if ("".equals(mdata) || "0".equals(mdata)) {
			mtv.setEnabled(false);
			mtv.setTextColor(ContextCompat.getColor(this, R.color.tv_gray));
		}
	}
	
	@Override
	protected void initData() {
		super.initData();
		info = new AddRecordInfos();
	}
	
	@Override
	protected void initEvent() {
		super.initEvent();
		ll_left.setOnClickListener(this);
		tv_add.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)  {
		switch (v.getId()) {
			case R.id.tv_add:
				record_1 = et_record_1.getText().toString().trim();
				record_2 = et_record_2.getText().toString().trim();
				record_3 = et_record_3.getText().toString().trim();
				record_4 = et_record_4.getText().toString().trim();
				record_5 = et_record_5.getText().toString().trim();
				record_6 = et_record_6.getText().toString().trim();
				record_7 = et_record_7.getText().toString().trim();
				record_8 = et_record_8.getText().toString().trim();
				// A field that is blank after trimming is sent as "0". For example, input of "  "
				// trims to "" and becomes "0". Any other text, including non-numbers, is sent as
				// typed.
				if (record_1.isEmpty()&&record_1.equals("")) {
					record_1="0";
					info.setXqMianYiBase_zhuKtyCount(record_1);
				}else{
					info.setXqMianYiBase_zhuKtyCount(record_1);
				}
				if (record_2.isEmpty()&&record_2.equals("")) {
					record_2="0";
					info.setXqMianYiBase_zwCount(record_2);
				}else{
					info.setXqMianYiBase_zwCount(record_2);
				}
				if (record_3.isEmpty()&&record_3.equals("")) {
					record_3="0";
					info.setXqMianYiBase_leCount(record_3);
				}else{
					info.setXqMianYiBase_leCount(record_3);
				}
				if (record_4.isEmpty()&&record_4.equals("")) {
					record_4="0";
					info.setXqMianYiBase_niuKtyCount(record_4);
				}else{
					info.setXqMianYiBase_niuKtyCount(record_4);
				}
				if (record_5.isEmpty()&&record_5.equals("")) {
					record_5="0";
					info.setXqMianYiBase_yangKtyCount(record_5);
				}else{
					info.setXqMianYiBase_yangKtyCount(record_5);
				}
				if (record_6.isEmpty()&&record_6.equals("")) {
					record_6="0";
					info.setXqMianYiBase_xfcCount(record_6);
				}else{
					info.setXqMianYiBase_xfcCount(record_6);
				}
				if (record_7.isEmpty()&&record_7.equals("")) {
					record_7="0";
					info.setXqMianYiBase_qlgCount(record_7);
				}else{
					info.setXqMianYiBase_qlgCount(record_7);
				}
				if (record_8.isEmpty()&&record_8.equals("")) {
					record_8="0";
					info.setXqMianYiBase_xcyCount(record_8);
				}else{
					info.setXqMianYiBase_xcyCount(record_8);
				}
				// The record id and farmer id come from the original record, not from user input.
				info.setXqMianYiBase_id(xqMianYiBase_id);//ID
				info.setFarmer_id(farmer_Id);
				sendData();
				break;
				
			case R.id.ll_left:
				finish();
				break;
	
			default:
				break;
		}
	}
	
	private void sendData() {
		// The button is disabled before the request is sent so that it cannot be submitted twice.
		// Only onError turns it back on.
		tv_add.setClickable(false);
		tv_add.setBackgroundResource(R.drawable.bg_round_gray);
		userId = MyApplication.getInstance().getUserId_2();
		// Every parameter travels in this query string. The values are appended as they are,
		// without URL encoding.
		ip = MyConstant.IMMUNE_REGISTER_LOG_ADD_IP
				+ "?api_method=c.xqmianyilog.edit&a_id=" + userId
				+ "&xqMianYiBase.id=" + xqMianYiBase_id
				+ "&xqMianYiBase.zhuKtyCount=" + record_1
				+ "&xqMianYiBase.zwCount=" + record_2 + "&xqMianYiBase.leCount="
				+ record_3 + "&xqMianYiBase.niuKtyCount=" + record_4+ "&xqMianYiBase.yangKtyCount="
				+ record_5+ "&xqMianYiBase.xfcCount="
				+ record_6+ "&xqMianYiBase.qlgCount="
				+ record_7+ "&xqMianYiBase.xcyCount="
				+ record_8+ "&farmer.id="
				+ farmer_Id;
		getServer(ip, map, false, new MyBaseCallBack());
	}
	
	/**
	 * Handles the edit reply. A "msg" of "success" ends the screen with RESULT_OK so the caller
	 * can react. Any other msg shows the deadline toast and keeps the button locked. A reply that
	 * does not parse as JSON does nothing, so the button also stays locked.
	 */
	private class MyBaseCallBack extends BaseActivity.BaseCallBack {

		@Override
		public void onResponse(String response) {
			System.out.println(response);
			JSONObject object = JSONTool.parseFromJson(response);
			if (object != null) {
				String msg = JSONTool.getJsonString(object, "msg");
				if (msg != null && msg.equals("success")) {
					showShortToast("提交成功");
					setResult(RESULT_OK);
					finish();
				} else {
					showShortToast("您要修改数据已超过修改期限");
					tv_add.setClickable(false);
					tv_add.setBackgroundResource(R.drawable.bg_round_gray);
				}
			}
		}

		@Override
		public void onError(Request request, Exception e) {
			// A failed request turns the button back on and restores the blue background, so the
			// user can submit again.
			tv_add.setClickable(true);
			tv_add.setBackgroundResource(R.drawable.bg_round_blue);
		}
	}
}
