/*
 * Pages through c.message.list with kind 1 and shows the YmjhsbInfos rows in a pull-to-refresh
 * list. Each load goes through getList, which rebuilds the shared request map from pageNum and
 * pageSize and calls getServer. processSuccessResult parses the reply into getList and posts
 * DATA_SUCCESS. The handler then merges that page into list and sets which pull directions stay
 * enabled.
 */
package com.gallavik.hbvaccine.activity;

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
import com.gallavik.hbvaccine.adapter.YmjhsbAdapter;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.YmjhsbInfos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YmjhsbActivity extends BaseActivity implements OnClickListener, OnRefreshListener2<ListView> {

	/**
	 * Rows on screen, handed to the adapter; only the handler clears or extends it, each time
	 * followed by notifyDataSetChanged.
	 */
	private List<YmjhsbInfos> list;
	/**
	 * Most recent parsed page, written just before DATA_SUCCESS is posted and read once by the
	 * handler.
	 */
	private List<YmjhsbInfos> getList;
	private YmjhsbAdapter adapter;
	private Map<String, String> map;
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DATA_SUCCESS:
				// A page-1 result replaces the rows instead of appending, so a pull-down refresh
				// never duplicates what was already shown.
				if (pageNum == 1) {
					list.clear();
					adapter.notifyDataSetChanged();
				}

				if (getList != null && getList.size() > 0) {
					list.addAll(getList);
					adapter.notifyDataSetChanged();

					// A short page marks the end: if pageSize is 10 and 7 rows arrive, pull-up is
					// switched off, while a full page of 10 keeps both directions.
					if (getList.size() < pageSize) {
						mPullRefreshListView
								.setMode(Mode.PULL_FROM_START);
						showShortToast(getStringResource(R.string.dataOver));
					} else {

						mPullRefreshListView.setMode(Mode.BOTH);
					}
				} else {
					// An empty page undoes the pull-up increment: page 3 returning nothing drops
					// pageNum back to 2, so the next pull-up asks for page 3 again.
					if (pageNum > 	1) {
						pageNum--;
						showShortToast(getStringResource(R.string.noMoreData));
					}

				}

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
		setContentView(R.layout.activity_ymjhsb);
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
		tv_title.setText("疫苗计划申报");
	}

	@Override
	protected void initData() {
		super.initData();

		getList = new ArrayList<YmjhsbInfos>();
		list = new ArrayList<YmjhsbInfos>();
		adapter = new YmjhsbAdapter(this, list);
		mPullRefreshListView.setAdapter(adapter);
		map = new HashMap<String, String>();
		dialogFlag = 2;
		getList();
	}

	/**
	 * The map is cleared first because one instance is reused for every request; pn and ps send
	 * the page number and size as strings.
	 */
	private void getList() {
		map.clear();
		String url = "c.message.list";
		map.put("api_method", url);
		map.put("a_id", MyApplication.getInstance().getUserId_2());
		map.put("kind", "1");
		map.put("pn", pageNum + "");
		map.put("ps", pageSize + "");
		getServer(MyConstant.TODO_LIST_IP, map, true, null);
	}

	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		getList = YmjhsbInfos.parse(res);
		handler.sendEmptyMessage(DATA_SUCCESS);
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


			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retries at the current pageNum rather than restarting at page 1.
		case R.id.bt_reload:
			getList();
			break;
		case R.id.ll_left:
			finish();
			break;
		}
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNum = 1;
		dialogFlag = 3;
		getList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNum++;
		dialogFlag = 3;
		getList();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Returning to this activity after it was stopped reloads from page 1.
		pageNum = 1;
		dialogFlag = 3;
		getList();
	}
}
