/*
 * Shows a paged, pull-to-refresh list of YmrkInfos fetched with api_method c.store.list and
 * storeKind 3 from MyConstant.WAREHOUSE_INFO_IP. initData creates the shared list and adapter and
 * asks for page 1. Pull-down resets to page 1, pull-up asks for the next page, and the reload
 * button repeats the current request. processSuccessResult parses each response into getList and
 * posts DATA_SUCCESS, so handler merges the rows into list and sets the pull mode. Tapping a row
 * opens YmrkDetailsActivity and passes that row's fields as extras.
 */
package com.gallavik.hbvaccine.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.gallavik.baselibrary.pulltorefresh.PullToRefreshBase;
import com.gallavik.baselibrary.pulltorefresh.PullToRefreshBase.Mode;
import com.gallavik.baselibrary.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.gallavik.baselibrary.pulltorefresh.PullToRefreshListView;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.adapter.YmrkAdapter;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.YmrkInfos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @类功能描述：疫苗报损
 */
public class YmbsActivity extends BaseActivity implements OnClickListener,
		OnRefreshListener2<ListView> {
	/**
	 * Request parameters, cleared and refilled by each getList() call.
	 */
	private Map<String, String> map;
	private YmrkAdapter adapter;
	/**
	 * Rows shown by the adapter and read by the item click; they are only cleared or appended to
	 * in place.
	 */
	private List<YmrkInfos> list;
	/**
	 * Page most recently parsed from the server, consumed by handler; it shares its name with the
	 * getList() request method.
	 */
	private List<YmrkInfos> getList;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_ymrk);

		initTitle();
		ll_left.setVisibility(View.VISIBLE);

		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pulllv_noticeinfos);
		empty = findViewById(R.id.empty1);
		initLoading();
		initList();
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		tv_title.setText("疫苗报损");
	}

	@Override
	protected void initData() {
		super.initData();
		getList = new ArrayList<>();
		list = new ArrayList<>();
		// The adapter and list are built before the first request so the DATA_SUCCESS handling can
		// fill them.
		adapter = new YmrkAdapter(this, list);
		mPullRefreshListView.setAdapter(adapter);

		map = new HashMap<String, String>();

		dialogFlag = 2;
		getList();
	}

	//获取列表
	private void getList() {
		// Clearing first means only the keys set below are sent.
		map.clear();
		String url = "c.store.list";
		map.put("api_method", url);
		map.put("a_id", MyApplication.getInstance().getUserId_2());
		map.put("storeKind", "3");
		map.put("pn", "" + pageNum);
		map.put("ps", "" + pageSize);
		// pn and ps carry the current page number and page size as strings.
		getServer(MyConstant.WAREHOUSE_INFO_IP, map, true, null);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		ll_left.setOnClickListener(this);
		bt_reload.setOnClickListener(this);
		mPullRefreshListView.setOnRefreshListener(this);
		mPullRefreshListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(YmbsActivity.this, YmrkDetailsActivity.class);
				// The clicked position is shifted down by one to index list, e.g. position 1 reads
				// list.get(0); the ten extras are copied from that one row.
				intent.putExtra("billNum", list.get(position - 1).getBillNum());
				intent.putExtra("vacAllName", list.get(position - 1).getVacAllName());
				intent.putExtra("year", list.get(position - 1).getYear());
				intent.putExtra("type", list.get(position - 1).getType());
				intent.putExtra("vacKind", list.get(position - 1).getVacKind());
				intent.putExtra("vacUnit", list.get(position - 1).getVacUnit());
				intent.putExtra("allCount", list.get(position - 1).getAllCount());
				intent.putExtra("surplusCount", list.get(position - 1).getSurplusCount());
				intent.putExtra("vacFac", list.get(position - 1).getVacFac());
				intent.putExtra("validityDateTo", list.get(position - 1).getValidityDateTo());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ll_left:
				finish();
				break;
			case R.id.bt_reload:
				getList();
				break;
		}
	}

	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		getList = YmrkInfos.parse(res);
		// List and view changes are deferred to handler instead of being made here.
		handler.sendEmptyMessage(DATA_SUCCESS);
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case DATA_SUCCESS://获取成功
					// Page 1 is a fresh load, so old rows are cleared before new ones are
					// appended.
					if(pageNum==1){
						list.clear();
						adapter.notifyDataSetChanged();
					}
					if(getList!=null&&getList.size()>0){
						list.addAll(getList);
						adapter.notifyDataSetChanged();
						// Fewer rows than pageSize means no further page: with pageSize 10, a
						// 6-row reply limits the list to pull-down and shows the end toast, while
						// 10 rows re-enable pull-up.
						if (getList.size() < pageSize) {
							mPullRefreshListView.setMode(Mode.PULL_FROM_START);
							showShortToast(getStringResource(R.string.dataOver));// 已无更多数据
						} else {
							mPullRefreshListView.setMode(Mode.BOTH);
						}
					} else
					if(pageNum>1){
						pageNum--;
						showShortToast(getStringResource(R.string.noMoreData));
					}
					if (list.size() == 0) {// 都没数据就没有上拉的提示
						mPullRefreshListView.setMode(Mode.PULL_FROM_START);
					}
					// The empty view is set once data has come back, so it is not shown before the
					// first load.
					mPullRefreshListView.setEmptyView(empty);
					break;
			}
		}
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNum = 1;
		dialogFlag = 3;
		getList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Advances the page; handler undoes this if the page turns out empty.
		pageNum++;
		dialogFlag = 3;
		getList();
	}
}
