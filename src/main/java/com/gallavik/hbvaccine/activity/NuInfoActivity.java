/*
 * Shows a farmer's livestock holdings, with a stock count for each animal kind in one column and
 * ear-tag counts for pigs, cattle and sheep in a second. The farmer arrives as a serialized
 * FarmersInfos extra. Unless the isNet extra is 1, the screen also requests fresh data, and
 * processSuccessResult copies the reply into that same info object before refreshing both columns.
 * Tapping a pig, cattle or sheep row compares its stock count with its ear-tag count, then either
 * opens the ear-tag detail screen or shows a dialog asking which one to edit. A broadcast
 * receiver, registered in initView and released in onDestroy, applies updated counts to info and
 * the views when they arrive.
 */
package com.gallavik.hbvaccine.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gallavik.baselibrary.tools.JSONTool;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.FarmersInfos;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NuInfoActivity extends BaseActivity implements View.OnClickListener {

	private LinearLayout ll_zhu;
	private LinearLayout ll_niu;
	private LinearLayout ll_yang;
	private TextView tv_zNu_1;
	private TextView tv_zNu_2;
	private TextView tv_nNu_1;
	private TextView tv_nNu_2;
	private TextView tv_yNu_1;
	private TextView tv_yNu_2;
	private TextView tv_jNu;
	private TextView tv_yaNu;
	private TextView tv_eNu;
	private TextView tv_qitaNu;
	private View ic_add_ear;
	private LinearLayout ll_add_ear;
	private TextView tv_addear_title;
	private TextView tv_addear_ok;
	private ListView lv_addear;
	private AddEarAdapter lv_adapter;
	/**
	 * Holds the selected rows of the add-ear list as position strings such as "0" or "7". The item
	 * click toggles membership, and getView reads the list to pick each row's tick image.
	 */
	private List<String> selectList;
	
	/**
	 * The shared farmer record. It is filled from the Intent, patched by the server reply and by
	 * both broadcast actions, and passed to the screens opened from here.
	 */
	private FarmersInfos info;
	private int addEar_stype = 1;
	private int to_detail = 1;
	private String vr_guide_3;
	
	/**
	 * Per-kind numbers read from the "kyeb" object of the reply. They stay 0 until a reply is
	 * parsed and are forwarded unchanged to the ear-tag detail screen.
	 */
	private int kc_zhu = 0;
	private int kc_niu = 0;
	private int kc_yang = 0;
	
	/**
	 * The animal kind of the last tapped row: 1 for pig, 2 for cattle, 3 for sheep. showDialog
	 * reads it for its title and for the extra it forwards.
	 */
	private int ear_stype = 1;
	
	/**
	 * Taken from the "isNet" extra. Only the value 1 skips the server request in initData.
	 */
	private int isNet = 0;
	
	@Override
	protected void initTitle() {
		super.initTitle();
		tv_title.setText("存栏信息");
		ll_left.setVisibility(View.VISIBLE);
		
		ll_right.setVisibility(View.VISIBLE);
		tv_right.setText("编辑");
		tv_right.setVisibility(View.VISIBLE);
		iv_right1.setVisibility(View.VISIBLE);
		iv_right1.setImageResource(R.drawable.help_title);
		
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
		setContentView(R.layout.activity_nu_info);

		initTitle();

		ll_zhu = (LinearLayout) findViewById(R.id.ll_zhu);
		ll_niu = (LinearLayout) findViewById(R.id.ll_niu);
		ll_yang = (LinearLayout) findViewById(R.id.ll_yang);
		tv_zNu_1 = (TextView) findViewById(R.id.tv_zNu_1);
		tv_zNu_2 = (TextView) findViewById(R.id.tv_zNu_2);
		tv_nNu_1 = (TextView) findViewById(R.id.tv_nNu_1);
		tv_nNu_2 = (TextView) findViewById(R.id.tv_nNu_2);
		tv_yNu_1 = (TextView) findViewById(R.id.tv_yNu_1);
		tv_yNu_2 = (TextView) findViewById(R.id.tv_yNu_2);
		tv_jNu = (TextView) findViewById(R.id.tv_jNu);
		tv_yaNu = (TextView) findViewById(R.id.tv_yaNu);
		tv_eNu = (TextView) findViewById(R.id.tv_eNu);
		tv_qitaNu = (TextView) findViewById(R.id.tv_qitaNu);
		ic_add_ear = findViewById(R.id.ic_add_ear);
		ll_add_ear = (LinearLayout) findViewById(R.id.ll_add_ear);
		tv_addear_title = (TextView) findViewById(R.id.tv_addear_title);
		tv_addear_ok = (TextView) findViewById(R.id.tv_addear_ok);
		lv_addear = (ListView) findViewById(R.id.lv_addear);

		// The filter listens for both update actions. Because the receiver is registered here,
		// onDestroy unregisters it.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(MyConstant.ACTION_CL_NU);
		myIntentFilter.addAction(MyConstant.ACTION_EAR_NU);
		registerReceiver(selfCenterReceiver, myIntentFilter);
	}

	@Override
	protected void initData() {
		super.initData();
		// setInfo tolerates a null info, but getInfoData and the row clicks dereference it, so the
		// screen relies on the launcher passing "info".
		info = (FarmersInfos) getIntent().getSerializableExtra("info");
		isNet = getIntent().getIntExtra("isNet", 0);
		setInfo();

		vr_guide_3 = MyApplication.getInstance().getVr_guide_3();
		
		selectList = new ArrayList<String>();
		lv_adapter = new AddEarAdapter(this);
		lv_addear.setAdapter(lv_adapter);
		
		// With isNet 1, the screen shows only the values carried in info. Any other value,
		// including the default 0 when the extra is absent, triggers a request.
		if(isNet != 1){
			getInfoData();
		}
		
		//.第一次进入 弹出新手引导页面
		if(vr_guide_3 != null && !"1".equals(vr_guide_3)){
			vr_guide_3 = "1";
			startActivity(new Intent(NuInfoActivity.this, GuidActivity.class).putExtra("index", 3));
		}
		
	}
	
	//. 获取 存栏 上报 相关信息
	private void getInfoData() {
		// Clearing first keeps parameters from an earlier request out of this one.
		map.clear();
		String url = "c.farmerListOrFOne.list";
		map.put("api_method", url);
		map.put("a_id", MyApplication.getInstance().getUserId_2());
		map.put("farmerId", info.getId());
		getServer(MyConstant.FARMER_INFO_LIST_IP, map, true, null);
	}
	
	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		// The stock-take counts come from a "kyeb" object in the reply, independent of the farmer
		// list parsed below.
		JSONObject kcobj = JSONTool.getJsonObj(JSONTool.parseFromJson(res), "kyeb");
		kc_zhu = JSONTool.getJsonInt(kcobj, "zhu");
		kc_niu = JSONTool.getJsonInt(kcobj, "niu");
		kc_yang = JSONTool.getJsonInt(kcobj, "yang");
		List<FarmersInfos> getList = FarmersInfos.parse2(res);
		// Only the first farmer in the list is used, and its fields overwrite the matching ones in
		// info, so later screens receive the refreshed record. If the list is empty or null, info
		// keeps its previous values.
		if(getList != null && getList.size() > 0){
			FarmersInfos getInfo = getList.get(0);
			info.setTelePhone(getInfo.getTelePhone());
			info.setZu(getInfo.getZu());
			info.setCun(getInfo.getCun());
			info.setCunId(getInfo.getCunId());
			info.setErzhu(getInfo.getErzhu());
			info.setErniu(getInfo.getErniu());
			info.setEryang(getInfo.getEryang());
			info.setClzhu(getInfo.getClzhu());
			info.setClniu(getInfo.getClniu());
			info.setClyang(getInfo.getClyang());
			info.setClji(getInfo.getClji());
			info.setClya(getInfo.getClya());
			info.setCle(getInfo.getCle());
			info.setClqt(getInfo.getClqt());
			setInfo();
		}
		// The ear-tag counts are written even when the list was empty, so in that case the second
		// column shows the counts that came with the launching Intent.
		tv_zNu_2.setText(info.getErzhu());
		tv_nNu_2.setText(info.getErniu());
		tv_yNu_2.setText(info.getEryang());
	}

	/**
	 * Puts the farmer's name in the title, replacing the fixed title set in initTitle, and fills
	 * the stock column from info. The ear-tag column is written elsewhere.
	 */
	private void setInfo() {
		if (info != null) {
			tv_title.setText(info.getName());
			tv_zNu_1.setText(info.getClzhu());
			tv_nNu_1.setText(info.getClniu());
			tv_yNu_1.setText(info.getClyang());
			tv_jNu.setText(info.getClji());
			tv_yaNu.setText(info.getClya());
			tv_eNu.setText(info.getCle());
			tv_qitaNu.setText(info.getClqt());
		}
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		
		ll_zhu.setOnClickListener(this);
		ll_niu.setOnClickListener(this);
		ll_yang.setOnClickListener(this);
		ic_add_ear.setOnClickListener(this);
		tv_addear_ok.setOnClickListener(this);
		ll_right.setOnClickListener(this);
		iv_right1.setOnClickListener(this);
		lv_addear.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions are compared as strings, so tapping row 3 twice first adds "3" and
				// then removes it. notifyDataSetChanged then redraws the tick images.
				if (selectList.contains(position + "")) {
					selectList.remove(position + "");
				} else {
					selectList.add(position + "");
				}
				lv_adapter.notifyDataSetChanged();
			}
		});
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ic_add_ear:
			ic_add_ear.setVisibility(View.GONE);
			addEar_stype = 1;
			break;
		case R.id.ll_zhu:
			// A null or empty ear-tag count is treated as 0. Example: stock "5" with ear-tag ""
			// gives 5 != 0, so the dialog appears; stock "5" with ear-tag "5" opens the detail
			// screen directly.
			int merzhu = 0;
			if(info.getErzhu() != null && !"".equals(info.getErzhu())){
				merzhu = Integer.parseInt(info.getErzhu());
			}
			ear_stype = 1;
			// The stock count is parsed directly, so this path requires Clzhu to hold a number
			// string.
			if (Integer.parseInt(info.getClzhu()) != merzhu){
				showDialog();
			}else {
				Intent intent = new Intent(NuInfoActivity.this,EarTagDetailActivity.class);
				intent.putExtra("info", info);
				intent.putExtra("ear_stype", ear_stype);
				intent.putExtra("kc_zhu", kc_zhu);
				intent.putExtra("kc_niu", kc_niu);
				intent.putExtra("kc_yang", kc_yang);
				startActivity(intent);
			}
			break;
		// Same check as the pig row, for cattle, with ear_stype 2.
		case R.id.ll_niu:
			int merniu = 0;
			if(info.getErniu() != null && !"".equals(info.getErniu())){
				merniu = Integer.parseInt(info.getErniu());
			}
			ear_stype = 2;
			if(Integer.parseInt(info.getClniu()) != merniu){
				showDialog();
			}else {
				Intent intent = new Intent(NuInfoActivity.this,EarTagDetailActivity.class);
				intent.putExtra("info", info);
				intent.putExtra("ear_stype", ear_stype);
				intent.putExtra("kc_zhu", kc_zhu);
				intent.putExtra("kc_niu", kc_niu);
				intent.putExtra("kc_yang", kc_yang);
				startActivity(intent);
			}
			break;
		// Same check for sheep, with ear_stype 3.
		case R.id.ll_yang:
			int meryang = 0;
			if(info.getEryang() != null && !"".equals(info.getEryang())){
				meryang = Integer.parseInt(info.getEryang());
			}
			ear_stype = 3;
			if(Integer.parseInt(info.getClyang()) != meryang){
				showDialog();
			}else {
				Intent intent = new Intent(NuInfoActivity.this,EarTagDetailActivity.class);
				intent.putExtra("info", info);
				intent.putExtra("ear_stype", ear_stype);
				intent.putExtra("kc_zhu", kc_zhu);
				intent.putExtra("kc_niu", kc_niu);
				intent.putExtra("kc_yang", kc_yang);
				startActivity(intent);
			}
			break;

		// The edit button opens the holdings editor in stype 1 and forwards isNet along with info.
		case R.id.ll_right:
			Intent intent = new Intent(this, MyAllNuActivity.class);
			intent.putExtra("stype", 1);
			intent.putExtra("info", info);
			intent.putExtra("isNet", isNet);
			startActivity(intent);
			break;
		// The help icon reopens guide page 3 at any time, independent of the first-visit check.
		case R.id.iv_right1:
			vr_guide_3 = "1";
			startActivity(new Intent(NuInfoActivity.this, GuidActivity.class).putExtra("index", 3));
			break;
		case R.id.tv_addear_ok:
			ic_add_ear.setVisibility(View.GONE);
			to_detail = 2;
			break;

		}
	}
	
	
	//.如果 存栏与 耳标数量不同 弹出提示框
	private void showDialog(){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);  
		if(ear_stype == 1){
			builder.setTitle("猪");
		}else if(ear_stype == 2){
			builder.setTitle("牛");
		}else{
			builder.setTitle("羊");
		}
        builder.setMessage("存栏量和耳标数量不同，请进行修改！");  
        builder.setPositiveButton("编辑存栏量", new DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface dialogInterface, int i) {  
            	Intent intent = new Intent(NuInfoActivity.this,MyAllNuActivity.class);
            	intent.putExtra("info", info);
            	intent.putExtra("stype", 1);
    			startActivity(intent);
            }  
        });  
        builder.setNegativeButton("编辑耳标", new DialogInterface.OnClickListener() {  
            @Override  
            public void onClick(DialogInterface dialog, int which) {  
            	// Carries the same extras as the direct path in onClick, so the detail screen
            	// receives identical input either way.
            	Intent intent = new Intent(NuInfoActivity.this,EarTagDetailActivity.class);
				intent.putExtra("info", info);
				intent.putExtra("ear_stype", ear_stype);
				intent.putExtra("kc_zhu", kc_zhu);
				intent.putExtra("kc_niu", kc_niu);
				intent.putExtra("kc_yang", kc_yang);
				startActivity(intent);
            }  
        });  
        AlertDialog dialog = builder.create();  
        dialog.show();  
    } 
	
	/**
	 * A fixed list of choice rows. Each row's tick reflects whether its position string is in
	 * selectList.
	 */
	class AddEarAdapter extends BaseAdapter {

		private Context context;
		public AddEarAdapter(Context context) {
			this.context = context;
		}
		@Override
		public int getCount() {
			// The row count does not depend on any data, so positions 0 to 9 are the only values
			// selectList can receive.
			return 10;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Views are looked up once per inflated row, and recycled rows reuse the holder stored
			// in their tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.item_add_ear_tag, parent, false);

				holder.tv = (TextView) convertView.findViewById(R.id.tv_item_ear);
				holder.iv = (ImageView) convertView.findViewById(R.id.iv_item_ear);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// Both branches set the image because a recycled row may still show the tick state of
			// its previous position.
			if (selectList.contains(String.valueOf(position))) {
				holder.iv.setImageResource(R.drawable.select_round_yes);
			}else{
				holder.iv.setImageResource(R.drawable.select_round_no);
			}
			return convertView;
		}

		private class ViewHolder {
			private TextView tv;
			private ImageView iv;
		}

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (selfCenterReceiver != null) {
			// Pairs with the registerReceiver call in initView.
			unregisterReceiver(selfCenterReceiver);
		}
	}
	
	private BroadcastReceiver selfCenterReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Stock update: copies the seven stock fields and lets setInfo redraw the title and
			// the first column.
			if (MyConstant.ACTION_CL_NU.equals(action)) {
				FarmersInfos activonInfo = (FarmersInfos) intent.getSerializableExtra("action_info");
				info.setClzhu(activonInfo.getClzhu());
				info.setClniu(activonInfo.getClniu());
				info.setClyang(activonInfo.getClyang());
				info.setClji(activonInfo.getClji());
				info.setClya(activonInfo.getClya());
				info.setCle(activonInfo.getCle());
				info.setClqt(activonInfo.getClqt());
				setInfo();
			} else if(action.equals(MyConstant.ACTION_EAR_NU)) {
				FarmersInfos activonInfo = (FarmersInfos) intent.getSerializableExtra("action_info");
				info.setErzhu(activonInfo.getErzhu());
				info.setErniu(activonInfo.getErniu());
				info.setEryang(activonInfo.getEryang());
				
				tv_zNu_2.setText(activonInfo.getErzhu());
				tv_nNu_2.setText(activonInfo.getErniu());
				tv_yNu_2.setText(activonInfo.getEryang());
			}
		}
	};
	

}
