/*
 * Pages through c.store.list with storeKind 0 and lists the YmrkInfos rows with pull-to-refresh
 * paging. getList builds the request from pageNum and pageSize. processSuccessResult stores the
 * parsed page and posts DATA_SUCCESS, and the handler merges it into list. Pull-down restarts at
 * page 1 and pull-up advances one page. Tapping a row copies that row's fields into an Intent for
 * YmrkDetailsActivity.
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
import com.gallavik.hbvaccine.adapter.YmkcAdapter;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.YmrkInfos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Ymkc2Activity extends BaseActivity implements OnClickListener,
		OnRefreshListener2<ListView> {

	/**
	 * Rows the adapter displays and the item-click handler reads from, so its order must match
	 * what is on screen.
	 */
	private List<YmrkInfos> list;
	/**
	 * Parsed page handed from processSuccessResult to the handler.
	 */
	private List<YmrkInfos> getList;
	private YmkcAdapter adapter;
	private Map<String, String> map;
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DATA_SUCCESS:
				// Page 1 means a fresh load, so old rows are dropped before the new ones are
				// added.
				if (pageNum == 1) {
					list.clear();
					adapter.notifyDataSetChanged();
				}

				if (getList != null && getList.size() > 0) {
					list.addAll(getList);
					adapter.notifyDataSetChanged();

					// Fewer rows than pageSize means no further page: with pageSize 10, a page of
					// 4 disables pull-up, and a full 10 allows both pulls.
					if (getList.size() < pageSize) {
						mPullRefreshListView.setMode(Mode.PULL_FROM_START);
						showShortToast(getStringResource(R.string.dataOver));
					} else {

						mPullRefreshListView.setMode(Mode.BOTH);
					}
				} else {
					// When a later page comes back empty, pageNum is stepped back so the failed
					// page number is requested again on the next pull-up; an empty page 1 leaves
					// pageNum at 1.
					if (pageNum > 1) {
						pageNum--;
						showShortToast(getStringResource(R.string.noMoreData));
					}

				}

				// An empty list leaves only pull-down, since there is nothing to page past.
				if (list.size() == 0) {
					mPullRefreshListView.setMode(Mode.PULL_FROM_START);
				}

				mPullRefreshListView.setEmptyView(empty);

				break;

			}
		};
	};

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_ymkc);
		initTitle();
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pulllv_noticeinfos);
		empty = findViewById(R.id.empty1);
		initLoading();
		initList();
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		tv_title.setText("疫苗库存");
		ll_left.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		super.initData();

		getList = new ArrayList<YmrkInfos>();
		list = new ArrayList<YmrkInfos>();
		adapter = new YmkcAdapter(this, list);
		mPullRefreshListView.setAdapter(adapter);
		map = new HashMap<String, String>();
		// The first load uses dialogFlag 2, while pull refreshes set 3 before their request.
		dialogFlag = 2;
		getList();
	}

	private void getList() {
		// Cleared because the map is shared across requests and is rebuilt in full each time.
		map.clear();
		String url = "c.store.list";
		map.put("api_method", url);
		map.put("a_id", MyApplication.getInstance().getUserId_2());
		map.put("storeKind", "0");
		map.put("pn", pageNum + "");
		map.put("ps", pageSize + "");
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
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Each tap copies ten fields of the tapped row into extras, so the details screen
				// needs no further lookup.
				Intent intent = new Intent(Ymkc2Activity.this,
						YmrkDetailsActivity.class);
				// Positions reported by the pull-to-refresh list are one past the index in list,
				// hence position - 1 in every lookup here.
				intent.putExtra("billNum", list.get(position - 1).getBillNum());
				intent.putExtra("vacAllName", list.get(position - 1)
						.getVacAllName());
				intent.putExtra("year", list.get(position - 1).getYear());
				intent.putExtra("type", list.get(position - 1).getType());
				intent.putExtra("vacKind", list.get(position - 1).getVacKind());
				intent.putExtra("vacUnit", list.get(position - 1).getVacUnit());
				intent.putExtra("allCount", list.get(position - 1).getAllCount());
				intent.putExtra("surplusCount", list.get(position - 1)
						.getSurplusCount());
				intent.putExtra("vacFac", list.get(position - 1).getVacFac());
				intent.putExtra("validityDateTo", list.get(position - 1)
						.getValidityDateTo());
				startActivity(intent);

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_reload:
			// Repeats the request for the current pageNum.
			getList();
			break;
		case R.id.ll_left:
			finish();
			break;
		}
	}

	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		getList = YmrkInfos.parse(res);
		handler.sendEmptyMessage(DATA_SUCCESS);
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNum = 1;
		dialogFlag = 3;
		getList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Advanced before the request; the handler undoes this if the page is empty.
		pageNum++;
		dialogFlag = 3;
		getList();
	}

}
