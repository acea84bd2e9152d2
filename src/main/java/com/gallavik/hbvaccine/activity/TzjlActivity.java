/*
 * Shows a paged stock-in ledger in a pull-to-refresh list. getList requests the page given by
 * pageNum and pageSize. processSuccessResult parses the reply into getList and signals the
 * handler, which merges that page into list and decides whether pulling up may load more. Pulling
 * down reloads from page 1, and pulling up asks for the next page. Tapping a row opens
 * YmrkDetailsActivity with that record's fields as extras.
 */
package com.gallavik.hbvaccine.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gallavik.baselibrary.pulltorefresh.PullToRefreshBase;
import com.gallavik.baselibrary.pulltorefresh.PullToRefreshListView;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.adapter.TzjlAdapter;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.YmrkInfos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 台账记录--入库
 */
public class TzjlActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	private Map<String, String> map;
	/**
	 * The page most recently parsed from the server. It is handed from processSuccessResult to the
	 * handler, which copies it into list.
	 */
	private List<YmrkInfos> getList;
	/**
	 * Every row loaded so far; the adapter displays this list.
	 */
	private List<YmrkInfos> list;
	private TzjlAdapter adapter;

	/**
	 * A Handler created with no Looper argument is bound to the thread that builds it. List and
	 * view updates therefore run there, not in the network callback.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DATA_SUCCESS:
				// Page 1 means a fresh load, so the rows from earlier pages are dropped before the
				// new page is added.
				if (pageNum == 1) {
					list.clear();
					adapter.notifyDataSetChanged();
				}
				// If a later page comes back empty, pageNum steps back one. The next pull-up then
				// asks for the same page again instead of skipping ahead.
				if (getList != null && getList.size() > 0) {
					//成功获取当前页数据，将当前页数据添加到列表集合中
					list.addAll(getList);
					adapter.notifyDataSetChanged();
					// A short page means there is nothing after it. For example, with pageSize 10
					// and 7 rows returned, pull-up is switched off and the data-over toast is
					// shown. A full page of 10 keeps both directions enabled.
					if (getList.size() < pageSize) {
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						showShortToast(getStringResource(R.string.dataOver));
					} else {
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
					}
				} else if (pageNum > 1) {
					//当前页没有数据，将数据转回到前一页
					pageNum -= 1;
					//没有更多数据
					showShortToast(getStringResource(R.string.noMoreData));
				}
				// With no rows at all, only pull-down stays active.
				if (list.size() == 0) {
					mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				// The empty view appears only while the adapter has no rows.
				mPullRefreshListView.setEmptyView(empty);
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_tzjl);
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
		tv_title.setText("台账记录");
	}

	@Override
	protected void initData() {
		super.initData();
		getList = new ArrayList<YmrkInfos>();
		list = new ArrayList<YmrkInfos>();
		adapter = new TzjlAdapter(this, list);
		mPullRefreshListView.setAdapter(adapter);
		map = new HashMap<String, String>();
		// dialogFlag is set to 2 for the first load. The pull handlers set it to 3 before their
		// requests.
		dialogFlag = 2;
		getList();
	}

	private void getList() {
		map.clear();
		String url = "c.store.list";
		map.put("api_method", url);
		map.put("a_id", MyApplication.getInstance().getUserId_2());
		// pn and ps pass the current page number and page size. The reply is expected to hold at
		// most ps records.
		map.put("storeKind", "5");
		map.put("pn", "" + pageNum);
		map.put("ps", "" + pageSize);
		getServer(MyConstant.WAREHOUSE_INFO_IP, map, true, null);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		ll_left.setOnClickListener(this);
		bt_reload.setOnClickListener(this);
		mPullRefreshListView.setOnRefreshListener(this);
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				//跳转到入库详情界面
				Intent intent = new Intent(TzjlActivity.this,
						YmrkDetailsActivity.class);
				// Row positions run one ahead of list indices, so position-1 picks the tapped record.
				intent.putExtra("billNum", list.get(position-1).getBillNum());
				intent.putExtra("vacAllName", list.get(position-1).getVacAllName());
				intent.putExtra("year", list.get(position-1).getYear());
				intent.putExtra("type", list.get(position-1).getType());
				intent.putExtra("vacKind", list.get(position-1).getVacKind());
				intent.putExtra("vacUnit", list.get(position-1).getVacUnit());
				intent.putExtra("allCount", list.get(position-1).getAllCount());
				intent.putExtra("surplusCount", list.get(position-1).getSurplusCount());
				intent.putExtra("vacFac", list.get(position-1).getVacFac());
				intent.putExtra("validityDateTo", list.get(position-1).getValidityDateTo());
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
			// Reload repeats the request for the current pageNum without resetting it.
			getList();
			break;

		default:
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
		// Resetting pageNum to 1 makes the handler clear the list before adding the fresh page.
		pageNum = 1;
		dialogFlag = 3;
		getList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// pageNum rises before the request. If the reply is empty, the handler steps it back.
		pageNum += 1;
		dialogFlag = 3;
		getList();
	}
}
