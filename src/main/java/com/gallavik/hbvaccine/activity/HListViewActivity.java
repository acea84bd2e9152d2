/*
 * Shows a paged, sideways-scrolling table of farmer records loaded from the server. Two tabs
 * switch the columns between eight count fields (setDate1) and seven animal fields (setDate2).
 * getData builds each request from the search text, the chosen grid item and the page number, and
 * StypeCallBack tags each reply so processSuccessResult can tell record pages from cun_list
 * replies. Record pages go through the handler, which merges them into InfoList, rebuilds datas
 * and refreshes ScrollAdapter. Every row's CHScrollView2 is registered in mHScrollViews so
 * onScrollChanged can move all rows together, and a broadcast copies edited animal values back
 * into the row last opened.
 */
package com.gallavik.hbvaccine.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.gallavik.baselibrary.pulltorefresh.PullToRefreshBase;
import com.gallavik.baselibrary.pulltorefresh.PullToRefreshListView;
import com.gallavik.baselibrary.tools.JSONTool;
import com.gallavik.baselibrary.tools.ScreenUtils;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.adapter.HListPopAdapter;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.CunInfos;
import com.gallavik.hbvaccine.bean.FarmersInfos;
import com.gallavik.hbvaccine.widget.CHScrollView2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HListViewActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {
	private TextView tv_select_1, tv_select_2, tv_record_item1,
			tv_record_item2, tv_record_item3, tv_record_item4,
			tv_record_item5, tv_record_item6,tv_record_item7,tv_record_item8, tv_search_empty, tv_search_ok;
	private EditText ed_pop_vaccine,et_cun_zu;
	private View icSearch, v_pop_empty;
	/**
	 * Row maps bound to ScrollAdapter, keyed by cols; setDate1 and setDate2 refill this same list
	 * instance, so the adapter never needs a new list.
	 */
	List<Map<String, String>> datas;
	private GridView gv_pop;
	/**
	 * Holds the header scroll view first, then one scroll view per inflated row; addHViews reads
	 * the last entry to copy its offset.
	 */
	protected List<CHScrollView2> mHScrollViews = new ArrayList<CHScrollView2>();
	private ScrollAdapter mAdapter;
	/**
	 * Keys shared by the row maps and ScrollAdapter's from array; entry i pairs with the i-th view
	 * id given to the adapter, and entry 8 is hidden while the second tab is active.
	 */
	private String[] cols = new String[] { 
			"title",
			"data_1","data_2","data_3","data_4","data_5","data_6","data_7","data_8" };
	/**
	 * Header labels for the second tab; there are only seven, so setView hides the eighth header.
	 */
	private String[] selectTitel2 = new String[] { "猪", "牛", "羊", "鸡", "鸭", "鹅",
	"其它禽"};
	/**
	 * Header labels for the first tab, in the same order as data_1..data_8 in setDate1.
	 */
	private String[] selectTitel1 = new String[] { "猪口蹄疫", "猪瘟", "蓝耳病",
			"牛口蹄疫", "羊口蹄疫", "小反刍", "禽流感", "新城疫" };
	/**
	 * 0 selects the first tab (setDate1, eight columns) and 1 the second (setDate2, seven
	 * columns).
	 */
	private int selectTitle_index = 0;
	/**
	 * Sent as ps; a page shorter than this tells the handler there is nothing more to load.
	 */
	private int pageSize2 = 15;
	/**
	 * InfoList holds every loaded page, while getInfoList holds only the last parsed page until
	 * the handler appends it.
	 */
	private List<FarmersInfos> InfoList, getInfoList;
	/**
	 * select_search_stype is 1 while the search panel is hidden and 2 while it shows.
	 */
	private int select_search_stype = 1,first_guide_stype = 1;
	/**
	 * gv_index is the chosen grid position, or -1 for none; tonext_index is the row last opened,
	 * used by the broadcast receiver.
	 */
	public int gv_index = -1,tonext_index = -1;
	private LinearLayout ll_cun_zu;
	private String vr_guide_2;
	/**
	 * Taken from the intent extra "stype": 1 shows the right button, picks the other endpoint and
	 * parse2, and makes rows clickable.
	 */
	private int fromstype;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_hlistview);
		initTitle();
		tv_select_1 = (TextView) findViewById(R.id.tv_select_1);
		tv_select_2 = (TextView) findViewById(R.id.tv_select_2);

		tv_record_item1 = (TextView) findViewById(R.id.tv_record_item1);
		tv_record_item2 = (TextView) findViewById(R.id.tv_record_item2);
		tv_record_item3 = (TextView) findViewById(R.id.tv_record_item3);
		tv_record_item4 = (TextView) findViewById(R.id.tv_record_item4);
		tv_record_item5 = (TextView) findViewById(R.id.tv_record_item5);
		tv_record_item6 = (TextView) findViewById(R.id.tv_record_item6);
		tv_record_item7 = (TextView) findViewById(R.id.tv_record_item7);
		tv_record_item8 = (TextView) findViewById(R.id.tv_record_item8);
		
		tv_search_ok = (TextView) findViewById(R.id.tv_search_ok);
		
		icSearch = findViewById(R.id.ic_search);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pulllv_noticeinfos);
		empty = findViewById(R.id.empty1);
		initLoading();
		this.initList();
		
		tv_search_empty = (TextView) findViewById(R.id.tv_search_empty);
		ed_pop_vaccine = (EditText) findViewById(R.id.ed_pop_vaccine);
		gv_pop = (GridView) findViewById(R.id.gv_pop);
		v_pop_empty = findViewById(R.id.v_pop_empty);
		ll_cun_zu = (LinearLayout) findViewById(R.id.ll_cun_zu);
		et_cun_zu = (EditText) findViewById(R.id.et_cun_zu);
		
		// Only ACTION_CL_NU changes data; ACTION_EAR_NU is received but has no effect. The
		// receiver is unregistered in onDestroy.
		IntentFilter     myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(MyConstant.ACTION_CL_NU);
		myIntentFilter.addAction(MyConstant.ACTION_EAR_NU);
		registerReceiver( selfCenterReceiver, myIntentFilter );
		
	}

	@Override
	protected void initData() {
		super.initData();
		// Defaults to 0 when the extra is absent, which selects the all-records endpoint.
		fromstype = getIntent().getIntExtra("stype", 0);
		if (fromstype == 1) {
			ll_right.setVisibility(View.VISIBLE);;
		}else{
			ll_right.setVisibility(View.INVISIBLE);
		}
		// Any value other than null or "1" makes the first successful record load open
		// GuidActivity once.
		vr_guide_2 = MyApplication.getInstance().getVr_guide_2();
		
		// One map is reused for every request and cleared before each request is built.
		map = new HashMap<String, String>();
		datas = new ArrayList<Map<String, String>>();

		InfoList = new ArrayList<FarmersInfos>();
		getInfoList = new ArrayList<FarmersInfos>();

		initViews();
		// dialogFlag 2 is used for loads the screen starts itself and for searches, while pull
		// gestures use 3.
		dialogFlag = 2;
		getData();

		
	}

	

	// 每个不同layout都必须加到initViews
	private void initViews() {
		// The header is registered first, so rows inflated later can copy its offset in addHViews.
		CHScrollView2 headerScroll = (CHScrollView2) findViewById(R.id.item_scroll_title);
		mHScrollViews.add(headerScroll);
	}

	// 然而这样还不行,当底下list中放view中有横向ScrollView时,还必须这样做
	public void addHViews(final CHScrollView2 hScrollView) {
		if (!mHScrollViews.isEmpty()) {
			// put all kinds of ScrollView into mHScrollViews
			int size = mHScrollViews.size();
			// A new row copies the offset of the most recently registered view. For example, with
			// the header at x=120, the new row is posted to scroll to 120; at offset 0 nothing is
			// posted.
			CHScrollView2 scrollView = mHScrollViews.get(size - 1);
			final int scrollX = scrollView.getScrollX();
			if (scrollX != 0) {
				mPullRefreshListView.post(new Runnable() {
					@Override
					public void run() {
						hScrollView.scrollTo(scrollX, 0);
					}
				}); // .scrollTo(scrollX, 0)滚动到上次的位置
			}
		}
		// Entries are never removed; recycled rows skip this call because getView registers only
		// freshly inflated rows.
		mHScrollViews.add(hScrollView);
	}

	// 解决ScrollView横向滑动时,跟着一起滑动
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		for (CHScrollView2 scrollView : mHScrollViews) {
			// 防止重复滑动
			if (mTouchView != scrollView)
				scrollView.smoothScrollTo(l, t);
		}
	}

	/**
	 * Rebuilds datas from all of InfoList, putting the seven animal values in data_1..data_7;
	 * data_8 is never put, and ScrollAdapter does not read it on this tab. With an empty InfoList,
	 * datas is left as it was, so callers clear it first.
	 */
	private void setDate2() {
		if (InfoList != null && InfoList.size() > 0) {
			datas.clear();
			for (int i = 0; i < InfoList.size(); i++) {
				HashMap<String, String> data = new HashMap<String, String>();
				FarmersInfos info = InfoList.get(i);
				data.put("title", info.getName());
				for (int j = 1; j < cols.length; j++) {
					switch (j) {
					case 1:
						data.put("data_" + j, info.getClzhu());// 猪
						break;
					case 2:
						data.put("data_" + j, info.getClniu());// 牛
						break;
					case 3:
						data.put("data_" + j, info.getClyang());// 羊
						break;
					case 4:
						data.put("data_" + j, info.getClji());// 鸡
						break;
					case 5:
						data.put("data_" + j, info.getClya());// 鸭
						break;
					case 6:
						data.put("data_" + j, info.getCle());// 鹅
						break;
					case 7:
						data.put("data_" + j, info.getClqt());// 其它禽
						break;
					}
				}
				datas.add(data);
			}
		}

	}

	/**
	 * Same pass as setDate2, but fills data_1..data_8 with the eight count fields in the order of
	 * selectTitel1.
	 */
	private void setDate1() {
		if (InfoList != null && InfoList.size() > 0) {
			datas.clear();
			for (int i = 0; i < InfoList.size(); i++) {
				HashMap<String, String> data = new HashMap<String, String>();
				FarmersInfos info = InfoList.get(i);
				data.put("title", info.getName());
				for (int j = 1; j < cols.length; j++) {
					switch (j) {
					case 1:
						data.put("data_" + j, info.getZhuKtyCount());// 猪口蹄
						break;
					case 2:
						data.put("data_" + j, info.getZwCount());// 猪瘟
						break;
					case 3:
						data.put("data_" + j, info.getLeCount());// 蓝耳
						break;
					case 4:
						data.put("data_" + j, info.getNiuKtyCount());// 牛口蹄
						break;
					case 5:
						data.put("data_" + j, info.getYangKtyCount());// 羊口蹄
						break;
					case 6:
						data.put("data_" + j, info.getXfcCount());// 小反刍
						break;
					case 7:
						data.put("data_" + j, info.getQlgCount());// 禽流感
						break;
					case 8:
						data.put("data_" + j, info.getXcyCount());// 新城疫
						break;
					}
				}
				datas.add(data);
			}
		}
	}



	

	@Override
	protected void initEvent() {
		super.initEvent();
		ll_left.setOnClickListener(this);
		tv_select_1.setOnClickListener(this);
		tv_select_2.setOnClickListener(this);
		bt_reload.setOnClickListener(this);
		mPullRefreshListView.setOnRefreshListener(this);
		icSearch.setOnClickListener(this);
		iv_right1.setOnClickListener(this);
		ll_right.setOnClickListener(this);
		v_pop_empty.setOnClickListener(this);
		tv_search_ok.setOnClickListener(this);
		tv_search_empty.setOnClickListener(this);
		
		// A grid tap only marks the position, which getData sends as cunId on the next load;
		// gvAdapter is refreshed so it can redraw with the new gv_index.
		gv_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				gv_index = position;
				gvAdapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Switching tabs rebuilds the headers and rows from the InfoList already loaded, without a
		// new request.
		case R.id.tv_select_1:
			selectTitle_index = 0;
			datas.clear();
			tv_select_1.setTextColor(getResources().getColor(R.color.white));
			tv_select_1.setBackgroundColor(getResources().getColor(
					R.color.bg_green));
			tv_select_2.setTextColor(getResources()
					.getColor(R.color.tv_black));
			tv_select_2.setBackgroundColor(getResources().getColor(
					R.color.white));
			setView(selectTitel1);
			setDate1();
			// mAdapter stays null until the first page arrives, so a tab tap before then changes
			// only the headers.
			if (mAdapter != null)
				mAdapter.notifyDataSetChanged();
			break;
		case R.id.tv_select_2:
			selectTitle_index = 1;
			datas.clear();
			tv_select_2.setTextColor(getResources().getColor(R.color.white));
			tv_select_2.setBackgroundColor(getResources().getColor(
					R.color.bg_green));
			tv_select_1.setTextColor(getResources()
					.getColor(R.color.tv_black));
			tv_select_1.setBackgroundColor(getResources().getColor(
					R.color.white));
			setView(selectTitel2);
			setDate2();
			if (mAdapter != null)
				mAdapter.notifyDataSetChanged();
			break;
		case R.id.bt_reload:
			getData();
			break;
		case R.id.ll_left://返回
			vr_guide_2 = "1";
			finish();
			break;
		case R.id.ll_right://查询
			// The cun_list is fetched when it is empty. Its reply fills the grid in
			// processSuccessResult, while the code below shows whatever the list holds now.
			if (MyApplication.getInstance().cun_list == null ||MyApplication.getInstance().cun_list.size() < 1) {
				getCunList();
			}
			// The first tap opens the search panel and turns the right title into a cancel text;
			// the next tap closes it and clears gv_index.
			if (select_search_stype == 1) {
				select_search_stype = 2;
				icSearch.setVisibility(View.VISIBLE);
				iv_right.setVisibility(View.GONE);
				tv_right.setVisibility(View.VISIBLE);
				iv_right1.setVisibility(View.GONE);
				tv_right.setText("取消");
				if(MyApplication.getInstance().cun_list !=null &&MyApplication.getInstance().cun_list.size()>0){
					ll_cun_zu.setVisibility(View.VISIBLE);
				}
				setGridviewHeight();
				// The adapter wraps the shared cun_list itself, so later refills of that list only
				// need notifyDataSetChanged.
				if(gvAdapter == null){
					gvAdapter = new HListPopAdapter(HListViewActivity.this, MyApplication.getInstance().cun_list);
					gv_pop.setAdapter(gvAdapter);
				}else{
					gvAdapter.notifyDataSetChanged();
				}
								
			}else{
				select_search_stype = 1;
				gv_index = -1;
				icSearch.setVisibility(View.GONE);
				iv_right.setVisibility(View.VISIBLE);
				tv_right.setVisibility(View.GONE);
				iv_right1.setVisibility(View.VISIBLE);
				hideKeyboard();
			}
			break;
		case R.id.iv_right1://指导
			vr_guide_2 = "1";
			startActivity(new Intent(HListViewActivity.this, GuidActivity.class).putExtra("index", 2));
			break;
		// Clears all three filters (name, grid choice, zu text), closes the panel and reloads page
		// 1 unfiltered.
		case R.id.tv_search_empty://清空
			gv_index = -1;
			ed_pop_vaccine.setText("");
			et_cun_zu.setText("");
			gvAdapter.notifyDataSetChanged();
			select_search_stype = 1;
			icSearch.setVisibility(View.GONE);
			iv_right.setVisibility(View.VISIBLE);
			tv_right.setVisibility(View.GONE);
			iv_right1.setVisibility(View.VISIBLE);
			hideKeyboard();
			
			pageNum = 1;
			searchContent = "";
			dialogFlag = 2;
			getData();
			break;
		// Takes the name from ed_pop_vaccine and keeps gv_index and et_cun_zu as they are; getData
		// reads all three.
		case R.id.tv_search_ok://搜索
			select_search_stype = 1;
			icSearch.setVisibility(View.GONE);
			iv_right.setVisibility(View.VISIBLE);
			tv_right.setVisibility(View.GONE);
			iv_right1.setVisibility(View.VISIBLE);
			hideKeyboard();
			
			pageNum = 1;
			searchContent = ed_pop_vaccine.getText().toString().trim();
			dialogFlag = 2;
			getData();
			break;
		// Tapping the area outside the panel closes it and drops the grid choice, but keeps the
		// typed text.
		case R.id.v_pop_empty:
			select_search_stype = 1;
			gv_index = -1;
			icSearch.setVisibility(View.GONE);
			iv_right.setVisibility(View.VISIBLE);
			tv_right.setVisibility(View.GONE);
			iv_right1.setVisibility(View.VISIBLE);
			hideKeyboard();
			break;

		}
	}

	/**
	 * Needs at least seven labels, and eight when selectTitle_index is 0; callers set
	 * selectTitle_index first so the eighth header matches the tab.
	 */
	private void setView(String[] selectTitel) {
		tv_record_item1.setText(selectTitel[0]);
		tv_record_item2.setText(selectTitel[1]);
		tv_record_item3.setText(selectTitel[2]);
		tv_record_item4.setText(selectTitel[3]);
		tv_record_item5.setText(selectTitel[4]);
		tv_record_item6.setText(selectTitel[5]);
		tv_record_item7.setText(selectTitel[6]);
		if (selectTitle_index == 0) {
			tv_record_item8.setText(selectTitel[7]);
			tv_record_item8.setVisibility(View.VISIBLE);
		} else {
			tv_record_item8.setVisibility(View.GONE);
		}
	}

	private Map<String, String> map;
	private String searchContent="";
	private int allNu = 0;

	/**
	 * Builds the request from the current filters. cunId is added only when gv_index is inside
	 * cun_list: with five entries, gv_index 3 sends entry 3's id and -1 sends none. fromstype
	 * picks the endpoint and api_method.
	 */
	private void getData() {
		if(pageNum == 1){
			tv_title.setText("免疫登记");
		}
		data_stype = 0;
		map.clear();
		map.put("farmerName", searchContent);
		if(gv_index != -1 && MyApplication.getInstance().cun_list.size()>gv_index){
			map.put("cunId", MyApplication.getInstance().cun_list.get(gv_index).getCunId());
		}
		map.put("farmerZu", et_cun_zu.getText().toString().trim());
		map.put("pn", ""+ pageNum);
		map.put("ps", "" + pageSize2);
		if(fromstype == 1){
			map.put("api_method", "c.xqMianYiList.list");
			getServer(MyConstant.VR_HOME_IP, map,
					true, new StypeCallBack(0));
		}else{
			map.put("api_method", "c.xqMianYiListAll.list");
			getServer(MyConstant.IMMUNE_REGISTER_LIST_IP, map,
					true, new StypeCallBack(0));
		}
		
	}

	/**
	 * Tells processSuccessResult how to read a reply: 0 for a records page, 1 for cun_list.
	 */
	private int data_stype = 0;

	/** Sets data_stype to the kind of request a reply answers before the reply is handled. */
	private class StypeCallBack extends BaseCallBack {
		private int stype;

		StypeCallBack(int stype) {
			this.stype = stype;
		}

		@Override
		public void onResponse(String response) {
			data_stype = stype;
			super.onResponse(response);
		}
	}

	/**
	 * Asks for the cun_list for the current user's area; StypeCallBack(1) routes the reply to the
	 * cun_list branch.
	 */
	private void getCunList() {
		data_stype = 1;
		map.clear();
		String url = "c.findcunbyxiangid.find";
		map.put("api_method", url);
		map.put("a_id", MyApplication.getInstance().getUserId_2());
		map.put("areaId", MyApplication.getInstance().getUserAddressId());
		getServer(MyConstant.CUN_LIST_IP, map, true, new StypeCallBack(1));
		
	}

	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		// The single data_stype flag decides how a response is read: each request's StypeCallBack
		// sets it (0 for getData, 1 for getCunList) when its reply arrives. The shared map is
		// cleared by whichever request is built last.
		if (data_stype == 0) {
			data_stype = 1;
			JSONObject obj = JSONTool.parseFromJson(res);
			if(fromstype == 1){
				// Only fromstype 1 replies are read for totals; a total of 0 keeps the plain title
				// that getData sets on page 1.
				allNu = JSONTool.getJsonInt(obj,"totals");
				if(allNu !=0){
					tv_title.setText("免疫登记(" + allNu + ")");
				}
				getInfoList = FarmersInfos.parse2(res, pageNum);
			}else{
				getInfoList = FarmersInfos.parse(res, pageNum);
			}
			// The list itself is updated in handleMessage, so getInfoList must hold this page
			// until that message is handled.
			handler.sendEmptyMessage(DATA_SUCCESS);
			
			// vr_guide_2 is set to "1" before opening the guide, so later pages do not open it
			// again.
			if(vr_guide_2 != null && !"1".equals(vr_guide_2)){
				vr_guide_2 = "1";
				startActivity(new Intent(HListViewActivity.this, GuidActivity.class).putExtra("index", 2));
			}
		}else if(data_stype == 1){
			//村列表
			data_stype = 0;
			List<CunInfos> getCunlist = CunInfos.parse(res);
			// An empty or null parse keeps the old cun_list contents.
			if(getCunlist != null && getCunlist.size() >0){
				MyApplication.getInstance().cun_list.clear();
				MyApplication.getInstance().cun_list.addAll(getCunlist);
			}
			
			setGridviewHeight();
			if(gvAdapter == null){
				gvAdapter = new HListPopAdapter(HListViewActivity.this, MyApplication.getInstance().cun_list);
				gv_pop.setAdapter(gvAdapter);
			}else{
				gvAdapter.notifyDataSetChanged();
			}
			
			if(MyApplication.getInstance().cun_list !=null &&MyApplication.getInstance().cun_list.size()>0){
				ll_cun_zu.setVisibility(View.VISIBLE);
			}
			
		}
		
	}

	private HListPopAdapter gvAdapter;
	/**
	 * Merges the last parsed page: page 1 replaces InfoList, later pages append, and datas is
	 * rebuilt for the active tab. A short page, such as 9 rows against ps 15, limits pulling to
	 * the start and shows the data-over toast; a full page of 15 allows both directions.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DATA_SUCCESS:
				// 获取所有数据
				if (pageNum == 1) {
					InfoList.clear();
				}
				if(getInfoList !=null && getInfoList.size()>=0){
					InfoList.addAll(getInfoList);
					datas.clear();
					if (selectTitle_index == 0) {
						setDate1();
					}
					if (selectTitle_index == 1) {
						setDate2();
					}
					if (mAdapter == null) {

						mAdapter = new ScrollAdapter(HListViewActivity.this, datas,
								R.layout.common_item_hlistview2, cols, new int[] {
										R.id.item_titlev, R.id.item_datav1, R.id.item_datav2,
										R.id.item_datav3, R.id.item_datav4,
										R.id.item_datav5, R.id.item_datav6,
										R.id.item_datav7,R.id.item_datav8 });

						mPullRefreshListView.setAdapter(mAdapter);
					} else {
						mAdapter.notifyDataSetChanged();
					}
					if (getInfoList.size() < pageSize2) {
						mPullRefreshListView
								.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						showShortToast(getStringResource(R.string.dataOver));
					} else {
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
					}
				}else if(pageNum > 1){
					// A null page after page 1 steps pageNum back, so the next pull-up asks for
					// the same page again.
					pageNum--;
					showShortToast(getStringResource(R.string.noMoreData));
				}
				
				// With no rows at all, only pull-down is allowed; the empty view is attached after
				// the adapter.
				if (datas.size() == 0) {

					mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				mPullRefreshListView.setEmptyView(empty);
				break;
			}
		};
	};

	/**
	 * Binds each row by hand: its views are cached as an array in the tag, cell 0 gets the 1-based
	 * row number, and cell 8 follows the active tab.
	 */
	class ScrollAdapter extends SimpleAdapter {
		private Context context;
		private int res;
		private List<? extends java.util.Map<String, ?>> adatas;
		private String[] from;
		private int[] to;

		public ScrollAdapter(Context context, List<? extends java.util.Map<String, ?>> data,
				int resource, String[] from, int[] to) {
			super(context, data, resource, from, to);
			this.context = context;
			adatas = data;
			res = resource;
			this.from = from;
			this.to = to;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				v = LayoutInflater.from(context).inflate(res, parent, false);
				// Only new rows register their scroll view; a recycled row keeps the registration
				// it got when it was inflated.
				addHViews((CHScrollView2) v.findViewById(R.id.item_chscroll_scroll));
				View[] holders = new View[to.length];

				for (int i = 0; i < to.length; i++) {
					holders[i] = v.findViewById(to[i]);
				}
				v.setTag(holders);
			}

			View[] holders = (View[]) v.getTag();

			int len = holders.length;

			for (int i = 0; i < len; i++) {
				// The title cell shows the 1-based row number before the name, e.g. position 0
				// with name "A" shows "1、A".
				if (i == 0) {
					((TextView) holders[0]).setText(position + 1 + "、"
							+ adatas.get(position).get(from[i]).toString());
				}else if(i == 8){
					// On the second tab data_8 is missing from the map, so the cell is hidden
					// without reading it.
					if(selectTitle_index == 0){
						holders[i].setVisibility(View.VISIBLE);
						((TextView) holders[i]).setText(adatas.get(position)
								.get(from[i]).toString());
					}else{
						holders[i].setVisibility(View.GONE);
					}
				}  else {
					((TextView) holders[i]).setText(adatas.get(position)
							.get(from[i]).toString());
				}
				
			}
			
			
			// Row click listeners are set or cleared only when fromstype is 1.
			if(fromstype == 1){
				// 第一行仅在用户等级为"1"时可点击
				if (position != 0 || "1".equals(MyApplication.getInstance().getUserDegree())) {
					// The listener captures this bind's position and reads the tab at tap time, so
					// it is set again on every bind.
					holders[0].setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Recorded so the broadcast from the opened screen can update this
							// row.
							tonext_index  = position;
							if(selectTitle_index == 0){
								Intent s_in = new Intent(HListViewActivity.this, ImmuneRegisterLogActivity.class);
								s_in.putExtra("farmerId",  InfoList.get(position).getId());
								s_in.putExtra("vaccineName",  InfoList.get(position).getName());
								s_in.putExtra("info",  InfoList.get(position));
								startActivity(s_in);
							}else if(selectTitle_index == 1){
								Intent s_in = new Intent(HListViewActivity.this, NuInfoActivity.class);
								s_in.putExtra("info", InfoList.get(position));
								s_in.putExtra("vaccineName", InfoList.get(position).getName());
								startActivity(s_in);
							}
						}
					});
				}else{
					// 复用的行可能还带着其它行的监听
					holders[0].setOnClickListener(null);
				}
				
			}
			
			return v;
		}

	}

	/**
	 * Reloads from page 1, which the handler treats as replacing InfoList.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 下拉刷新
		pageNum = 1;
		dialogFlag = 3;
		getData();

	}

	/**
	 * Asks for the next page; if it comes back null, the handler steps pageNum back.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// 上拉加载更多
		pageNum++;
		dialogFlag = 3;
		getData();
	}
	/**
	 * For ACTION_CL_NU, copies the seven animal values from the sent FarmersInfos into the row at
	 * tonext_index and redraws the active tab. A failing read, an extra of another type, or an
	 * index outside InfoList leaves everything unchanged.
	 */
	private BroadcastReceiver selfCenterReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (MyConstant.ACTION_CL_NU.equals(action)) {
				Object extra;
				try {
					extra = intent.getSerializableExtra("action_info");
				} catch (RuntimeException e) {
					return;
				}
				if (!(extra instanceof FarmersInfos) || InfoList == null
						|| tonext_index < 0 || tonext_index >= InfoList.size()) {
					return;
				}
				FarmersInfos activonInfo = (FarmersInfos) extra;
				
				InfoList.get(tonext_index).setClzhu(activonInfo.getClzhu());
				InfoList.get(tonext_index).setClniu(activonInfo.getClniu());
				InfoList.get(tonext_index).setClyang(activonInfo.getClyang());
				InfoList.get(tonext_index).setClji(activonInfo.getClji());
				InfoList.get(tonext_index).setClya(activonInfo.getClya());
				InfoList.get(tonext_index).setCle(activonInfo.getCle());
				InfoList.get(tonext_index).setClqt(activonInfo.getClqt());
				
				if (selectTitle_index == 0) {
					setDate1();
				}
				if (selectTitle_index == 1) {
					setDate2();
				}
				if (mAdapter != null)
					mAdapter.notifyDataSetChanged();

			}else if (MyConstant.ACTION_EAR_NU.equals(action)) {
			}
		}
	};

	/**
	 * Sets the title bar's starting state; initData then hides ll_right unless fromstype is 1, and
	 * getData replaces the title on page 1.
	 */
	@Override
	protected void initTitle() {
		super.initTitle();
		tv_title.setText("免疫记录");
		ll_left.setVisibility(View.VISIBLE);
		ll_right.setVisibility(View.VISIBLE);
		iv_right.setVisibility(View.VISIBLE);
		iv_right.setImageResource(R.drawable.search);
		iv_right1.setVisibility(View.VISIBLE);
		iv_right1.setImageResource(R.drawable.help_title);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (selfCenterReceiver != null)
			unregisterReceiver( selfCenterReceiver );
	}
	/**
	 * Back first closes an open search panel and finishes the screen only on the next press.
	 * Returning true stops the default back handling, and only the first ACTION_DOWN counts, so a
	 * held key does not repeat this.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			if(select_search_stype == 2){
				select_search_stype = 1;
				gv_index = -1;
				icSearch.setVisibility(View.GONE);
				iv_right.setVisibility(View.VISIBLE);
				tv_right.setVisibility(View.GONE);
				iv_right1.setVisibility(View.VISIBLE);
				hideKeyboard();
			}else
			{
				//返回
				vr_guide_2 = "1";
				finish();
			}
			
			return true;
		}

		return super.dispatchKeyEvent(event);
	}
	
	
	/**
	 * Caps the grid at 306dp once cun_list has more than 18 entries; with 18 or fewer, the
	 * layout's own height is kept.
	 */
	private void setGridviewHeight() {
		if(MyApplication.getInstance().cun_list.size()>18){
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gv_pop.getLayoutParams();
			params.height = ScreenUtils.dip2px(this, 306.0F);
			gv_pop.setLayoutParams(params);
		}
		
	}



}
