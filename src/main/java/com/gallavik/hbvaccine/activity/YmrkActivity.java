/*
 * Shows a paged, pull-to-refresh list of stock-in records and opens a detail screen for a tapped
 * row. getList() fills the shared parameter map with the current pageNum and pageSize and sends
 * the request. processSuccessResult() parses the reply into getList and posts DATA_SUCCESS to the
 * handler, which merges that page into list, the list the adapter displays. Pull-down resets
 * pageNum to 1 and pull-up increments it, so the handler decides from pageNum whether to replace
 * or append. The handler also sets the refresh mode that allows or blocks further pull-up.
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
import com.gallavik.hbvaccine.adapter.YmrkAdapter;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.YmrkInfos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YmrkActivity extends BaseActivity implements View.OnClickListener,
		PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * Request parameters; cleared and rebuilt on every getList() call, so values from an earlier
	 * page never leak into the next request.
	 */
	private Map<String, String> map;// 参数
	private YmrkAdapter adapter;

	/**
	 * Rows parsed from the most recent reply only; the handler copies them into list.
	 */
	private List<YmrkInfos> getList;
	/**
	 * All rows loaded so far; the adapter holds this same instance, so it is changed in place and
	 * never reassigned.
	 */
	private List<YmrkInfos> list;

	/**
	 * Merges a parsed page into the displayed list on the thread that owns this Handler.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DATA_SUCCESS:
				// The first page replaces everything, both after the initial load and after a
				// pull-down refresh.
				if (pageNum == 1) {
					list.clear();
					adapter.notifyDataSetChanged();
				}
				if (getList != null && getList.size() > 0) {
					list.addAll(getList);
					adapter.notifyDataSetChanged();
					// A short page means the server has no more rows. With pageSize 10 and 7 rows
					// returned, pull-up is switched off; a full page of 10 keeps both directions
					// on.
					if (getList.size() < pageSize) {
						// 不足一页
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						showShortToast(getStringResource(R.string.dataOver));
					} else {
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
					}
				} else {
					// An empty page beyond the first rolls pageNum back, so the next pull-up asks
					// for the same page again rather than skipping one.
					if (pageNum > 1) {
						pageNum--;
						showShortToast(getStringResource(R.string.noMoreData));
					}
				}
				// With nothing to show there is nothing to page through, so only pull-down stays
				// available.
				if (list.size() == 0) {
					mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				// 此setEmptyView要放在setAdapter后面,否则不起作用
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
		tv_title.setText("疫苗入库");
	}

	@Override
	protected void initData() {
		super.initData();

		// Both lists are created before the adapter, which keeps a reference to list for its whole
		// life.
		getList = new ArrayList<YmrkInfos>();
		list = new ArrayList<YmrkInfos>();
		adapter = new YmrkAdapter(this, list);
		mPullRefreshListView.setAdapter(adapter);

		map = new HashMap<String, String>();

		dialogFlag = 2;
		getList();
	}

	/**
	 * Builds the request for page pageNum of size pageSize from scratch. The reply arrives through
	 * processSuccessResult().
	 */
	private void getList() {
		map.clear();
		String url = "c.store.list";
		map.put("api_method", url);
		map.put("a_id", MyApplication.getInstance().getUserId_2());
		map.put("storeKind", "1");
		// Page number and size are sent as decimal strings, for example "2" and "10" for the
		// second page.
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

		// List positions are one ahead of list indexes here, so position 1 maps to list.get(0).
		// The extra keys must match the ones YmrkDetailsActivity reads.
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(YmrkActivity.this, YmrkDetailsActivity.class);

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
		// Reload requests the page pageNum currently points to, without resetting it.
		case R.id.bt_reload:
			getList();
			break;

		case R.id.ll_left:
			finish();
			break;

		default:
			break;
		}

	}

	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		// Replaces getList with the newly parsed page. The UI is updated only through the handler
		// message that follows.
		getList = YmrkInfos.parse(res);

		handler.sendEmptyMessage(DATA_SUCCESS);
	}

	@Override
	public void onPullDownToRefresh(
			PullToRefreshBase<ListView> refreshView) {
		// Reset to the first page so the handler clears the old rows before adding new ones.
		pageNum = 1;
		dialogFlag = 3;
		getList();

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The handler steps this back if the new page comes back empty.
		pageNum++;
		dialogFlag = 3;
		getList();
	}

}
