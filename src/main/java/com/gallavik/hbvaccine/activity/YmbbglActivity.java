/*
 * Shows a paged, pull-to-refresh list fetched with api_method c.message.list and kind 6 for the
 * user id held by MyApplication. initData builds the list and adapter and requests the first page.
 * Pull-down, onRestart and the reload button request again, and pull-up asks for the next page.
 * Each response reaches processSuccessResult, which parses it into getList and posts DATA_SUCCESS
 * to handler; handler merges the rows into list and sets the pull mode. pageNum and pageSize come
 * from BaseActivity and drive both the request and the merge.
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

/**
 * @类功能描述：疫苗报表管理
 */
public class YmbbglActivity extends BaseActivity implements OnClickListener,
		OnRefreshListener2<ListView> {
	/**
	 * Request parameters, cleared and refilled on every getList() call so no key from an earlier
	 * request carries over.
	 */
	private Map<String, String> map;
	private YmjhsbAdapter adapter;
	/**
	 * Rows backing the adapter; the code only clears or appends to it in place and never reassigns
	 * it.
	 */
	private List<YmjhsbInfos> list;
	/**
	 * Latest parsed page, read by handler; not the same thing as the getList() method that sends
	 * the request.
	 */
	private List<YmjhsbInfos> getList;

	@Override
	protected void initView() {
		super.initView();
		// The layout must be set before findViewById can locate the list and empty view.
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
		tv_title.setText("疫苗报表管理");
	}

	@Override
	protected void initData() {
		super.initData();
		getList = new ArrayList<>();
		list = new ArrayList<>();
		// list and the adapter exist before the first getList() below, so handler has somewhere to
		// put the response.
		adapter = new YmjhsbAdapter(this, list);
		mPullRefreshListView.setAdapter(adapter);

		map = new HashMap<String, String>();

		dialogFlag = 2;
		getList();
	}

	//获取列表
	private void getList() {
		// Clearing first keeps every request down to the same five keys.
		map.clear();
		String url = "c.message.list";
		map.put("api_method", url);
		map.put("a_id", MyApplication.getInstance().getUserId_2());
		map.put("kind", "6");
		map.put("pn", "" + pageNum);
		map.put("ps", "" + pageSize);
		getServer(MyConstant.TODO_LIST_IP, map, true, null);
	}

	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		getList = YmjhsbInfos.parse(res);
		// Parsing happens here, but all changes to list and the pull mode wait for handler.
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
			case R.id.ll_left:
				finish();
				break;
			case R.id.bt_reload:
				getList();
				break;
		}
	}

	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case DATA_SUCCESS://获取成功
					// Page 1 means a fresh load, so earlier rows are dropped before the new page
					// is added.
					if(pageNum==1){
						list.clear();
						adapter.notifyDataSetChanged();
					}
					if(getList!=null&&getList.size()>0){
						list.addAll(getList);
						adapter.notifyDataSetChanged();
						// A short page marks the end: if pageSize were 10, a 4-row page switches
						// to pull-down only and shows the end toast, while a full 10-row page
						// keeps both directions.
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
					// The empty view is attached only after the first response, not during setup.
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
		pageNum++;
		dialogFlag = 3;
		getList();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back to the screen reloads from page 1, which replaces the rows through the
		// pageNum == 1 branch.
		pageNum = 1;
		dialogFlag = 3;
		getList();
	}
}
