/*
 * Looks up one ear tag's trace record on the server and fills the screen from it. initData reads
 * the tag number from the "content" extra, shows it, and calls getList. processSuccessResult takes
 * the first entry of the reply's "tag" array. It fills three groups of operator, name and time
 * fields, then maps the type and statue codes to labels and row visibility. A missing or empty
 * array shows a toast instead.
 */
package com.gallavik.hbvaccine.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavik.baselibrary.tools.JSONTool;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.application.MyConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EarTagSearchDetailActivity extends BaseActivity {

	private TextView tv_eartag;
	private TextView tv_content_1;
	private TextView tv_content_2;
	private TextView tv_content_3;
	private TextView tv_content_4;
	private TextView tv_content_5;
	private TextView tv_content_6;
	private TextView tv_content_7;
	private TextView tv_content_8;
	private TextView tv_content_9;
	private TextView tv_content_10;
	private TextView tv_content_11;
	private TextView tv_eartag_zl;

	private LinearLayout ll_ear_date;
	private LinearLayout ll_xiafa_Fname;
	private LinearLayout ll_xiafa_date;
	private String searchContent;

	@Override
	protected void initTitle() {
		super.initTitle();
		tv_title.setText("耳标追溯");
		ll_left.setVisibility(View.VISIBLE);
		ll_left.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_eartag_search_detail);
		initTitle();
		tv_eartag = (TextView) findViewById(R.id.tv_eartag);
		tv_content_1 = (TextView) findViewById(R.id.tv_content_1);
		tv_content_2 = (TextView) findViewById(R.id.tv_content_2);
		tv_content_3 = (TextView) findViewById(R.id.tv_content_3);
		tv_content_4 = (TextView) findViewById(R.id.tv_content_4);
		tv_content_5 = (TextView) findViewById(R.id.tv_content_5);
		tv_content_6 = (TextView) findViewById(R.id.tv_content_6);
		tv_content_7 = (TextView) findViewById(R.id.tv_content_7);
		tv_content_8 = (TextView) findViewById(R.id.tv_content_8);
		tv_content_9 = (TextView) findViewById(R.id.tv_content_9);
		tv_content_10 = (TextView) findViewById(R.id.tv_content_10);
		tv_content_11 = (TextView) findViewById(R.id.tv_content_11);
		tv_eartag_zl = (TextView) findViewById(R.id.tv_eartag_zl);
		ll_ear_date = (LinearLayout) findViewById(R.id.ll_ear_date);
		ll_xiafa_Fname = (LinearLayout) findViewById(R.id.ll_xiafa_Fname);
		ll_xiafa_date = (LinearLayout) findViewById(R.id.ll_xiafa_date);
	}

	@Override
	protected void initData() {
		super.initData();
		// The "content" extra is set by both the search screen and the manage list; it is shown
		// as-is and sent as "bh".
		searchContent = getIntent().getStringExtra("content");
		tv_eartag.setText(searchContent);
		getList();
	}

	private void getList() {
		map.clear();
		// Despite its name, url holds the api_method value; the endpoint is
		// MyConstant.EAR_TAG_ZS_IP.
		String url="c.findTagByBh.list";
		map.put("api_method", url);
		map.put("bh", searchContent);
		getServer(MyConstant.EAR_TAG_ZS_IP, map, true, null);
	}

	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		JSONObject data=JSONTool.parseFromJson(res);
		JSONArray array=JSONTool.getJsonArry(data, "tag");
		// Only element 0 is read; any further entries in "tag" are ignored.
		if(array!=null&&array.length()>0){
			try {
				JSONObject obj=array.getJSONObject(0);
				JSONTool.getJsonString(obj, "id");
				String XianOpName=JSONTool.getJsonString(obj, "XianOpName");
				String XianXftime=JSONTool.getJsonString(obj, "XianXftime");
				String XianName=JSONTool.getJsonString(obj, "XianName");
				tv_content_1.setText(XianOpName);
				tv_content_2.setText(XianName);
				tv_content_3.setText(XianXftime);

				String XiangOpName=JSONTool.getJsonString(obj, "XiangOpName");
				String XiangXftime=JSONTool.getJsonString(obj, "XiangXftime");
				String XiangName=JSONTool.getJsonString(obj, "XiangName");
				tv_content_4.setText(XiangOpName);
				tv_content_5.setText(XiangName);
				tv_content_6.setText(XiangXftime);

				String doctorName=JSONTool.getJsonString(obj, "doctorName");
				String VcdoctorXftime=JSONTool.getJsonString(obj, "VcdoctorXftime");
				String farmerName=JSONTool.getJsonString(obj, "farmerName");
				tv_content_7.setText(doctorName);
				tv_content_8.setText(VcdoctorXftime);
				tv_content_9.setText(farmerName);
				
				String dealTime=JSONTool.getJsonString(obj, "dealTime");
				tv_content_11.setText(dealTime);
				
				// Type codes 1, 2 and 3 become pig, cattle and sheep, the same order as the manage
				// screen's spinner; other codes leave tv_eartag_zl unchanged.
				String type=JSONTool.getJsonString(obj, "type");
				if("1".equals(type)){
					tv_eartag_zl.setText("耳标：猪");
				}else if("2".equals(type)){
					tv_eartag_zl.setText("耳标：牛");
				}else if("3".equals(type)){
					tv_eartag_zl.setText("耳标：羊");
				}
				String statue=JSONTool.getJsonString(obj, "statue");
				// Code -1 (in the vaccinator's stock) hides all three rows: ll_ear_date,
				// ll_xiafa_Fname and ll_xiafa_date.
				if("-1".equals(statue)){
					tv_content_10.setText("防疫员库存中");
					ll_ear_date.setVisibility(View.GONE);
					ll_xiafa_Fname.setVisibility(View.GONE);
					ll_xiafa_date.setVisibility(View.GONE);
				}else if("0".equals(statue)){
					tv_content_10.setText("使用中");
				}else if("1".equals(statue)){
					tv_content_10.setText("出栏");
					ll_ear_date.setVisibility(View.VISIBLE);
				}else if("2".equals(statue)){
					tv_content_10.setText("无害化");
					ll_ear_date.setVisibility(View.VISIBLE);
				}else if("3".equals(statue)){
					tv_content_10.setText("破损替换");
					ll_ear_date.setVisibility(View.VISIBLE);
				}else if("4".equals(statue)){
					tv_content_10.setText("销毁");
					ll_ear_date.setVisibility(View.VISIBLE);
				}
			} catch (JSONException e) {
				// A JSONException from getJSONObject stops before any field is filled, and no
				// toast is shown.
				e.printStackTrace();
			}
			
			
		}else{
			showShortToast("没有查到相关信息！");
		}
	}
}
