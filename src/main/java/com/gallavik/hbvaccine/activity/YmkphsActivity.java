/*
 * Pages through c.message.list with kind 5 and shows YmjhsbInfos rows in a pull-to-refresh list.
 * getList builds each request from pageNum and pageSize. processSuccessResult parses the reply and
 * posts DATA_SUCCESS, and the handler replaces or extends list and adjusts the pull mode.
 * Pull-down, reload and onRestart all call getList again.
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

public class YmkphsActivity extends BaseActivity implements OnClickListener, OnRefreshListener2<ListView> {

	/**
	 * Displayed rows, bound to the adapter and changed only inside the handler.
	 */
	private List<YmjhsbInfos> list;
	/**
	 * Page parsed in processSuccessResult, read by the handler on DATA_SUCCESS.
	 */
	private List<YmjhsbInfos> getList;
	private YmjhsbAdapter adapter;
	private Map<String, String> map;
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DATA_SUCCESS:
				// Page 1 replaces the current rows so a refresh does not append duplicates.
				if (pageNum == 1) {
					list.clear();
					adapter.notifyDataSetChanged();
				}

				if (getList != null && getList.size() > 0) {
					list.addAll(getList);
					adapter.notifyDataSetChanged();

					// A page below pageSize ends paging: with pageSize 10, 3 rows switch off
					// pull-up, and a full 10 keep both pulls.
					if (getList.size() < pageSize) {
						mPullRefreshListView
								.setMode(Mode.PULL_FROM_START);
						showShortToast(getStringResource(R.string.dataOver));
					} else {

						mPullRefreshListView.setMode(Mode.BOTH);
					}
				} else {
					// An empty later page steps pageNum back, e.g. 2 to 1, so the next pull-up
					// requests page 2 again.
					if (pageNum > 	1) {
						pageNum--;
						showShortToast(getStringResource(R.string.noMoreData));
					}

				}

				// With no rows, only pull-down stays enabled.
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
		tv_title.setText("疫苗空瓶回收");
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

	private void getList() {
		// Clearing comes first because the same map is reused for every request.
		map.clear();
		String url = "c.message.list";
		map.put("api_method", url);
		map.put("a_id", MyApplication.getInstance().getUserId_2());
		map.put("kind", "5");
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
				showShortToast("正在研发中。。。");
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_reload:
			// Retries at the current pageNum instead of page 1.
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
		// Each return to this screen after it was stopped reloads page 1.
		pageNum = 1;
		dialogFlag = 3;
		getList();
	}
}
