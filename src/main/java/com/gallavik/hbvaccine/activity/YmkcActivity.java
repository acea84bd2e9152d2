/*
 * Loads the stock list one page at a time into a pull-to-refresh list. getList sends pageNum and
 * pageSize. The parsed reply reaches the handler through the getList field and a DATA_SUCCESS
 * message, and the handler either replaces or extends list. It then enables or disables pull-up
 * based on the page size. A row tap opens YmrkDetailsActivity with that row's fields as extras.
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

/**
 * Shows the stock list from c.store.list with storeKind 0. The right title button labelled 图表
 * opens VaccineStockStatisticsActivity.
 */
public class YmkcActivity extends BaseActivity implements OnClickListener,
		OnRefreshListener2<ListView> {

	/**
	 * Shown rows, bound to the adapter; the handler changes it and then notifies the adapter.
	 */
	private List<YmrkInfos> list;
	/**
	 * Last parsed page, set in processSuccessResult and consumed by the handler.
	 */
	private List<YmrkInfos> getList;
	private YmkcAdapter adapter;
	private Map<String, String> map;
	/**
	 * Built while the activity is constructed, so its messages run on that thread along with the
	 * adapter updates.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DATA_SUCCESS:
				// A page-1 reply starts over instead of appending, which keeps a pull-down refresh
				// from doubling the rows.
				if (pageNum == 1) {
					list.clear();
					adapter.notifyDataSetChanged();
				}

				if (getList != null && getList.size() > 0) {
					list.addAll(getList);
					adapter.notifyDataSetChanged();

					// A page shorter than pageSize is taken as the last: with pageSize 10, 6 rows
					// turn pull-up off, while 10 rows leave both pulls on.
					if (getList.size() < pageSize) {
						mPullRefreshListView.setMode(Mode.PULL_FROM_START);
						showShortToast(getStringResource(R.string.dataOver));
					} else {

						mPullRefreshListView.setMode(Mode.BOTH);
					}
				} else {
					// An empty page after a pull-up restores pageNum, e.g. 4 back to 3, so the
					// same page is tried again next time.
					if (pageNum > 1) {
						pageNum--;
						showShortToast(getStringResource(R.string.noMoreData));
					}

				}

				// Nothing listed, so only pull-down remains.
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
		tv_right.setText("图表");
	}

	@Override
	protected void initData() {
		super.initData();

		getList = new ArrayList<YmrkInfos>();
		list = new ArrayList<YmrkInfos>();
		adapter = new YmkcAdapter(this, list);
		mPullRefreshListView.setAdapter(adapter);
		map = new HashMap<String, String>();
		dialogFlag = 2;
		getList();
	}

	private void getList() {
		// The map instance is reused, so stale keys are removed before the new request is built.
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
		// Left, right and reload share one listener; onClick routes on the view id.
		ll_right.setOnClickListener(this);
		bt_reload.setOnClickListener(this);
		mPullRefreshListView.setOnRefreshListener(this);
		mPullRefreshListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(YmkcActivity.this,
						YmrkDetailsActivity.class);
				// The list view reports positions offset by one from list, so position - 1 picks the
				// tapped row.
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
			// Retries at the current pageNum.
			getList();
			break;
		case R.id.ll_left:
			finish();
			break;
		case R.id.ll_right:
			Intent intent = new Intent(this, VaccineStockStatisticsActivity.class);
			startActivity(intent);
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
		// Restarts paging at page 1; dialogFlag is set to 3 here, while the first load in initData
		// uses 2.
		pageNum = 1;
		dialogFlag = 3;
		getList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Incremented before the request, and decremented by the handler if nothing comes back.
		pageNum++;
		dialogFlag = 3;
		getList();
	}
}
