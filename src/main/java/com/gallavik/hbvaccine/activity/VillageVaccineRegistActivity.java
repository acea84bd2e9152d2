/*
 * Shows a paged table of immunization records, one row per entry from the server, whose data
 * columns scroll sideways together. getData sends the page request, and processSuccessResult adds
 * each page to InfoList. The handler then rebuilds datas from InfoList with setDate1 (eight
 * per-disease counts) or setDate2 (seven per-species counts), depending on the selected tab, and
 * refreshes ScrollAdapter. The header and every inflated row register their CHScrollView2 in
 * mHScrollViews, so onScrollChanged can move them all to one offset. The right title button opens
 * and closes a search panel with a selectable grid.
 */
package com.gallavik.hbvaccine.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.gallavik.baselibrary.pulltorefresh.PullToRefreshBase;
import com.gallavik.baselibrary.pulltorefresh.PullToRefreshListView;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.adapter.VillageVaccineRegistPopAdapter;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.FarmersInfos;
import com.gallavik.hbvaccine.widget.CHScrollView2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 免疫信息列表页
 *
 */
public class VillageVaccineRegistActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{
	private View icSearch;
	private TextView tv_select_1, tv_select_2;
	/**
	 * Horizontal scrollers kept in step: the header is added first by initViews, then each row
	 * view when ScrollAdapter inflates it.
	 */
	protected List<CHScrollView2> mHScrollViews = new ArrayList<CHScrollView2>();

	/**
	 * The same list object is the ScrollAdapter's data, so it is cleared and refilled in place and
	 * never replaced.
	 */
	List<Map<String, String>> datas;
	private Map<String, String> map;
	private VillageVaccineRegistPopAdapter gvAdapter;

	/**
	 * Row map keys in column order; position i pairs with the i-th view id given to ScrollAdapter,
	 * and index 8 is the column hidden on the species tab.
	 */
	private String[] cols = { "title", "data_1", "data_2", "data_3", "data_4",
			"data_5", "data_6", "data_7", "data_8" };
	private List<FarmersInfos> InfoList;
	private String[] selectTitel2 = { "猪", "牛", "羊", "鸡", "鸭", "鹅", "其它禽" };
	private String[] selectTitel1 = { "猪口蹄疫", "猪瘟", "蓝耳病", "牛口蹄疫", "羊口蹄疫",
			"小反刍", "禽流感", "新城疫" };

	private ScrollAdapter mAdapter;
	/**
	 * 0 selects the per-disease tab (selectTitel1, 8 columns), 1 the per-species tab
	 * (selectTitel2, 7 columns).
	 */
	private int selectTitle_index = 0;
	/**
	 * Guide flag read from MyApplication; any non-null value other than "1" opens the guide once.
	 */
	private String vr_guide_4;

	/**
	 * Sent as "ps"; a page shorter than this is treated as the last one.
	 */
	private int pageSize2=30;
	/**
	 * 1 while the search panel is hidden, 2 while it is shown.
	 */
	private int select_search_stype= 1;

	private TextView tv_lv_title;

	@Override
	protected void initTitle() {
		super.initTitle();
		tv_title.setText("免疫信息");
		ll_left.setVisibility(View.VISIBLE);
		ll_right.setVisibility(View.GONE);
		iv_right.setVisibility(View.VISIBLE);
		iv_right.setImageResource(R.drawable.search);
	}

	private TextView tv_record_item1;
	private TextView tv_record_item2;
	private TextView tv_record_item3;
	private TextView tv_record_item4;
	private TextView tv_record_item5;
	private TextView tv_record_item6;
	private TextView tv_record_item7;
	private TextView tv_record_item8;

	@SuppressLint("InlinedApi")
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_hlistview);
		initTitle();

		tv_select_1 = (TextView) findViewById(R.id.tv_select_1);
		tv_select_2 = (TextView) findViewById(R.id.tv_select_2);
		tv_lv_title= (TextView) findViewById(R.id.tv_lv_title);

		tv_record_item1 = (TextView) findViewById(R.id.tv_record_item1);
		tv_record_item2 = (TextView) findViewById(R.id.tv_record_item2);
		tv_record_item3 = (TextView) findViewById(R.id.tv_record_item3);
		tv_record_item4 = (TextView) findViewById(R.id.tv_record_item4);
		tv_record_item5 = (TextView) findViewById(R.id.tv_record_item5);
		tv_record_item6 = (TextView) findViewById(R.id.tv_record_item6);
		tv_record_item7 = (TextView) findViewById(R.id.tv_record_item7);
		tv_record_item8 = (TextView) findViewById(R.id.tv_record_item8);
		icSearch=findViewById(R.id.ic_search);


		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pulllv_noticeinfos);
		empty = findViewById(R.id.empty1);
		initLoading();
		initList();


		ed_pop_vaccine = (EditText) findViewById(R.id.ed_pop_vaccine);
		gv_pop = (GridView) findViewById(R.id.gv_pop);
		v_pop_empty = findViewById(R.id.v_pop_empty);

		tv_lv_title.setText("防疫员\n养殖场");
	}

	private EditText ed_pop_vaccine;
	private GridView gv_pop;
	private View v_pop_empty;

	// 填满数据源
	@Override
	protected void initData() {
		super.initData();

		
		// Must be read before getData runs, because processSuccessResult checks it on the first
		// response.
		vr_guide_4 = MyApplication.getInstance().getVr_guide();
		map = new HashMap<String, String>();

		
		datas = new ArrayList<Map<String, String>>();
		InfoList = new ArrayList<FarmersInfos>();

		// Registers the header scroller before any row exists, so later rows align to it.
		initViews();
		
		dialogFlag=2;
		getData();

		gvAdapter = new VillageVaccineRegistPopAdapter(this);
		gv_pop.setAdapter(gvAdapter);
		
		

	}

	private void getData() {
		// The map is reused by every request, so old entries are removed first.
		map.clear();
		String url = "c.xqMianYiListAll.list";

		String userId = MyApplication.getInstance().getUserId_2();
		map.put("api_method", url);
		map.put("a_id", userId);
		// pageNum is set by the pull handlers and onResume before they call here.
		map.put("pn",pageNum+"");
		map.put("ps", pageSize2+"");
		getServer(MyConstant.IMMUNE_REGISTER_LIST_IP, map, true, null);
		
	}

	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		
	
		List<FarmersInfos> getInfoList = FarmersInfos.parse(res, pageNum);

		// InfoList holds every page fetched since page 1, so a tab switch rebuilds datas from all
		// of them. The handler rebuilds datas from it and gets this page's size in arg1.
		if(pageNum==1){
			InfoList.clear();
		}
		InfoList.addAll(getInfoList);
		handler.obtainMessage(DATA_SUCCESS, getInfoList.size(), 0).sendToTarget();

		
		// Setting the local copy to "1" stops later responses (paging, onResume) from opening the
		// guide again in this activity.
		if (vr_guide_4 != null && !"1".equals(vr_guide_4)) {
			vr_guide_4 = "1";
			startActivity(new Intent(this, GuidActivity.class).putExtra("index", 4));
		}
		

	}
	
	//整理数据
	private void setDate2() {
		// Appends one row per InfoList entry to datas, so callers clear datas first or rows
		// repeat. j runs 1 to 8, but only 1 to 7 are filled, so data_8 is absent; ScrollAdapter
		// never reads it on this tab.
		if (InfoList != null && InfoList.size() > 0) {
			for (int i = 0; i < InfoList.size(); i++) {
				Map<String, String> data = new HashMap<String, String>();
				FarmersInfos info= InfoList.get(i);
				data.put("title", info.getName());
				for (int j = 1; j < cols.length; j++) {
					switch (j) {
					case 1:
						data.put("data_" + j, info.getClzhu());
						break;
					case 2:
						data.put("data_" + j, info.getClniu());
						break;
					case 3:
						data.put("data_" + j, info.getClyang());
						break;
					case 4:
						data.put("data_" + j, info.getClji());
						break;
					case 5:
						data.put("data_" + j, info.getClya());
						break;
					case 6:
						data.put("data_" + j, info.getCle());
						break;
					case 7:
						data.put("data_" + j, info.getClqt());
						break;
					default:
						break;
					}
				}
				datas.add(data);
			}
		}
	}

	//整理数据
	private void setDate1() {
		// Same row building as setDate2, but every key data_1 to data_8 is filled, one per disease
		// column in selectTitel1.
		if (InfoList != null && InfoList.size() > 0) {
			for (int i = 0; i < InfoList.size(); i++) {
				Map<String, String> data = new HashMap<String, String>();
				FarmersInfos info= InfoList.get(i);
				data.put("title", info.getName());
				for (int j = 1; j < cols.length; j++) {
					switch (j) {
					case 1:
						data.put("data_" + j, info.getZhuKtyCount());
						break;
					case 2:
						data.put("data_" + j, info.getZwCount());
						break;
					case 3:
						data.put("data_" + j, info.getLeCount());
						break;
					case 4:
						data.put("data_" + j, info.getNiuKtyCount());
						break;
					case 5:
						data.put("data_" + j, info.getYangKtyCount());
						break;
					case 6:
						data.put("data_" + j, info.getXfcCount());
						break;
					case 7:
						data.put("data_" + j, info.getQlgCount());
						break;
					case 8:
						data.put("data_" + j, info.getXcyCount());
						break;
					default:
						break;
					}
				}
				datas.add(data);
			}
		}
		
	}

	// 给控件添加动作响应
	@Override
	protected void initEvent() {
		super.initEvent();

		ll_left.setOnClickListener(this);
		tv_select_1.setOnClickListener(this);
		tv_select_2.setOnClickListener(this);
		bt_reload.setOnClickListener(this);
		mPullRefreshListView.setOnRefreshListener(this);
		
		icSearch.setOnClickListener(this);
		ll_right.setOnClickListener(this);
		v_pop_empty.setOnClickListener(this);
		
		gv_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// gv_index is public, and -1 means no grid cell is selected; closing the panel
				// resets it to -1.
				gv_index=position;
				gvAdapter.notifyDataSetChanged();
			}
		});
	}

	public int gv_index=-1;
	
	private void initViews() {

		// title scroll
		CHScrollView2 headerScroll = (CHScrollView2) findViewById(R.id.item_scroll_title);
		mHScrollViews.add(headerScroll);

	}

	/**
	 * Before adding a newly inflated row scroller, it copies the last registered scroller's offset
	 * to it. The scrollTo is posted so it runs after the list finishes its current layout.
	 */
	public void addHViews(final CHScrollView2 hScrollView) {
		if (!mHScrollViews.isEmpty()) {
			int size = mHScrollViews.size();
			CHScrollView2 scrollView = mHScrollViews.get(size - 1);
			final int scrollX = scrollView.getScrollX();
			// 第一次满屏后，向下滑动，有一条横向滚动条出现时
			if (scrollX != 0) {
				mPullRefreshListView.post(new Runnable() {
					@Override
					public void run() {
						// 当listView刷新完成之后，把该条移动到最终位置
						hScrollView.scrollTo(scrollX, 0);
					}
				});
			}
		}
		// Added after the offset is read, so the new row is compared with the previous one and not
		// with itself.
		mHScrollViews.add(hScrollView);
	}

	
	
	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		// Moves every registered scroller except mTouchView to the reported offset.
		for (CHScrollView2 scrollView : mHScrollViews) {
			// 防止重复滑动
			if (mTouchView != scrollView)
				scrollView.smoothScrollTo(l, t);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Switching tabs rebuilds the rows from all pages already held in InfoList, without a new
		// request; selectTitle_index is set first because setView reads it.
		case R.id.tv_select_1:
			selectTitle_index=0;
			datas.clear();
			tv_select_1.setTextColor(getResources().getColor(R.color.white));
			tv_select_1.setBackgroundColor(getResources().getColor(R.color.bg_green));
			tv_select_2.setTextColor(getResources().getColor(R.color.tv_black));
			tv_select_2.setBackgroundColor(getResources().getColor(R.color.white));
			setView(selectTitel1);
			setDate1();
			if (mAdapter != null)
				mAdapter.notifyDataSetChanged();
			break;
		case R.id.tv_select_2:
			selectTitle_index=1;
			datas.clear();
			tv_select_2.setTextColor(getResources().getColor(R.color.white));
			tv_select_2.setBackgroundColor(getResources().getColor(R.color.bg_green));

			tv_select_1.setTextColor(getResources().getColor(R.color.tv_black));
			tv_select_1.setBackgroundColor(getResources().getColor(R.color.white));
			setView(selectTitel2);
			setDate2();
			if (mAdapter != null)
				mAdapter.notifyDataSetChanged();
			break;
		// Repeats the last request with the current pageNum.
		case R.id.bt_reload:
			getData();
			break;
		// 返回
		case R.id.ll_left:
			finish();
			break;
		// Toggles the search panel; closing it also clears the grid selection.
		case R.id.ll_right:
			
			
			if(select_search_stype==1){
				select_search_stype=2;
				icSearch.setVisibility(View.VISIBLE);
				iv_right.setVisibility(View.GONE);
				tv_right.setVisibility(View.VISIBLE);
				tv_right.setText("取消");
			}else{
				select_search_stype=1;
				gv_index=-1;
				icSearch.setVisibility(View.GONE);
				iv_right.setVisibility(View.VISIBLE);
				tv_right.setVisibility(View.GONE);
			}
			
			break;
		// Tapping outside the grid closes the panel exactly like the cancel button.
		case R.id.v_pop_empty:
			select_search_stype=1;
			gv_index=-1;
			icSearch.setVisibility(View.GONE);
			iv_right.setVisibility(View.VISIBLE);
			tv_right.setVisibility(View.GONE);

			break;
		default:
			break;
		}
	}

	/**
	 * Needs at least 7 titles, and an eighth when selectTitle_index is 0, which is why
	 * selectTitel2 with 7 entries is only passed on tab 1.
	 */
	private void setView(String[] selectTitel) {
		tv_record_item1.setText(selectTitel[0]);
		tv_record_item2.setText(selectTitel[1]);
		tv_record_item3.setText(selectTitel[2]);
		tv_record_item4.setText(selectTitel[3]);
		tv_record_item5.setText(selectTitel[4]);
		tv_record_item6.setText(selectTitel[5]);
		tv_record_item7.setText(selectTitel[6]);
		if(selectTitle_index==0){
			tv_record_item8.setText(selectTitel[7]);
			tv_record_item8.setVisibility(View.VISIBLE);
		}else{
			tv_record_item8.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// pageNum 1 makes processSuccessResult drop all earlier pages before adding the new one.
		pageNum=1;
		dialogFlag=3;
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before the request; the handler decrements it again if the page comes back
		// empty.
		pageNum++;
		dialogFlag=3;
		getData();
		
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DATA_SUCCESS:
				// A first-page result first empties the visible table so a refresh never shows
				// stale rows.
				if(pageNum==1){
					datas.clear();
					if (mAdapter != null)
						mAdapter.notifyDataSetChanged();
				}
				// arg1 is the row count of this page only, while the rows are rebuilt from every
				// page in InfoList.
				if(msg.arg1>0){
					// Cleared again because setDate1 and setDate2 append all of InfoList.
					datas.clear();
					if(selectTitle_index==0){
						setDate1();
					}
					if(selectTitle_index==1){
						setDate2();
					}
					// The adapter is created on the first non-empty page and keeps datas as its
					// list afterward.
					if (mAdapter == null) {
						mAdapter = new ScrollAdapter(
								VillageVaccineRegistActivity.this, 
								datas,
								 R.layout.common_item_hlistview2,cols,
								new int[] {R.id.item_titlev, R.id.item_datav1,
										R.id.item_datav2,R.id.item_datav3, R.id.item_datav4,
										R.id.item_datav5,R.id.item_datav6, R.id.item_datav7,
										R.id.item_datav8});
						mPullRefreshListView.setAdapter(mAdapter);
					}else{
						mAdapter.notifyDataSetChanged();
					}
					
					// With pageSize2 30, a 12-row page turns off pull-up and shows the end-of-data
					// toast, and a full 30-row page keeps both directions.
					if (msg.arg1 < pageSize2) {
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						showShortToast(getStringResource(R.string.dataOver));
					} else {
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
					}
				}else{
					// An empty later page undoes the increment, so the next pull-up asks for the
					// same page again.
					if(pageNum>1){
						pageNum--;
						showShortToast(getStringResource(R.string.noMoreData));
					}
				}
				// With no rows at all, only pull-down refresh stays available.
				if(datas.size()==0){
					mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				mPullRefreshListView.setEmptyView(empty);
				break;

			default:
				break;
			}
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads from the first page every time the screen becomes visible, resetting any paging
		// done before.
		pageNum=1;
		dialogFlag=3;
		getData();
	}
	
	/**
	 * Binds rows itself, keeping its own references to the list, layout, keys and view ids.
	 */
	class ScrollAdapter extends SimpleAdapter {
		private Context context;
		private List<? extends Map<String, ?>> adatas;
		private int res;
		private String[] from;
		private int[] to;

		public ScrollAdapter(Context context,
				List<? extends Map<String, ?>> data, int resource,
				String[] from, int[] to) {
			super(context, data, resource, from, to);
			this.context = context;
			adatas = data;
			res = resource;
			this.from = from;
			this.to = to;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				v = LayoutInflater.from(context).inflate(res, null);
				addHViews((CHScrollView2) v
						.findViewById(R.id.item_chscroll_scroll));
				View[] views = new View[to.length];
				for (int i = 0; i < to.length; i++) {
					views[i] = v.findViewById(to[i]);
				}
				v.setTag(views);
			}
			View[] holders = (View[]) v.getTag();
			int len = holders.length;
			for (int i = 0; i < len; i++) {
				// Index 8 is the data_8 column, shown and filled only on the disease tab and
				// hidden on the species tab.
				if(i==8){
					if(selectTitle_index==0){
						holders[i].setVisibility(View.VISIBLE);
						((TextView) holders[i]).setText(adatas
								.get(position).get(from[i]).toString());
					}else{
						holders[i].setVisibility(View.GONE);
					}
				}else{
					((TextView) holders[i]).setText(adatas
							.get(position).get(from[i]).toString());
				}
			}
			return v;
		}
	}
}
