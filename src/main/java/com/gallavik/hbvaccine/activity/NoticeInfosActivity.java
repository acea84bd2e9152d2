/*
 * Shows a paged list of notices fetched from NOTICE_INFOS_LIST_IP, using the pageNum and pageSize
 * fields. processSuccessResult parses each reply into getList and posts DATA_SUCCESS to the
 * handler. The handler merges getList into list, which the adapter shows, and sets which pull
 * directions are allowed. Pull-down reloads page 1 and pull-up asks for the next page. Clicking an
 * item records its bkId+farmerId key in the "noticeInfo" preferences and refreshes the adapter.
 */
package com.gallavik.hbvaccine.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gallavik.baselibrary.pulltorefresh.PullToRefreshBase;
import com.gallavik.baselibrary.pulltorefresh.PullToRefreshListView;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.adapter.NoticeInfosAdapter;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.NoticeInfos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeInfosActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener2<ListView>{
	private Map<String, String> map;
	private List<NoticeInfos> getList,list;
	private NoticeInfosAdapter adapter;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private String openedKeys,bkId,farmerId;
	
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_noticeinfos);
		initTitle();
		sp = getSharedPreferences("noticeInfo", MODE_PRIVATE);
		// openedKeys holds comma-terminated bkId+farmerId keys of opened notices. For example, bkId "12"
		// with farmerId "7" adds "127,". It is read once here and then kept current in memory.
		openedKeys = sp.getString("id", "");
		
		
		ll_left.setVisibility(View.VISIBLE);
		mPullRefreshListView = (PullToRefreshListView)findViewById(R.id.pulllv_noticeinfos);
		empty=findViewById(R.id.empty1);
		initLoading();
		initList();
	}
	
	@Override
	protected void initTitle() {
		super.initTitle();
		tv_title.setText("通知公告");
	}

	@Override
	protected void initData() {
		super.initData();
		
		
		// getList is replaced by each parsed reply; list holds the accumulated rows given to the
		// adapter.
		getList = new ArrayList<NoticeInfos>();
		list = new ArrayList<NoticeInfos>();
		adapter = new NoticeInfosAdapter(this, list);
		mPullRefreshListView.setAdapter(adapter);
		
		map = new HashMap<String, String>();
		dialogFlag = 2;
		getList();
	}
	
	private void getList() {
		map.clear();
		String url = "c.noticefarmer.list";
		map.put("api_method", url);
		// The request sends the user id, page number and page size as strings.
		map.put("a_id", MyApplication.getInstance().getUserId_2());
		map.put("pn", pageNum+"");
		map.put("ps", pageSize+"");
		getServer(MyConstant.NOTICE_INFOS_LIST_IP, map, true, null);
	}
	
	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		getList = NoticeInfos.parse(res);
		// Parsing happens here, while list changes and adapter updates are left to the handler.
		handler.sendEmptyMessage(DATA_SUCCESS);
	}
	
	public Handler handler = new Handler(){
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case DATA_SUCCESS:
			// Page 1 replaces the list instead of appending to it.
			if(pageNum==1){
				list.clear();
				adapter.notifyDataSetChanged();
			}
			if(getList!=null && getList.size()>0) {
				list.addAll(getList);
				adapter.notifyDataSetChanged();
				// A short page means the end. For example, with pageSize 10 and 7 rows returned,
				// only pull-down stays enabled.
				if(getList.size()<pageSize){
					mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
					showShortToast(getStringResource(R.string.dataOver));
				}else{
					mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
				}
			}else{
				// An empty later page rolls pageNum back. For example, an empty page 3 returns it
				// to 2, so the next pull-up asks for page 3 again.
				if(pageNum>1){
					pageNum--;
					showShortToast(getStringResource(R.string.noMoreData));
				}
			}
			// With nothing shown, only pull-down is allowed.
			if(list.size()==0) {
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			}
			
			mPullRefreshListView.setEmptyView(empty);
			break;	
		}
	}
	};

	@Override
	protected void initEvent() {
		ll_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		bt_reload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				getList();
			}
		});
		
		mPullRefreshListView.setOnRefreshListener(this);
		
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Click positions run one ahead of list indexes, hence position - 1.
				bkId = list.get(position - 1).getBkId();
				farmerId = list.get(position - 1).getFarmerId();
				// Prefixing a comma lets the first key match, and searching for ",key," avoids
				// partial hits, so "27," is not found inside "127,".
				if(("," + openedKeys).indexOf("," + bkId+farmerId + ",") == (-1)){
					openedKeys +=bkId+farmerId+",";
					editor = sp.edit();
					editor.putString("id", openedKeys);
					// commit writes the preference synchronously before the adapter refresh.
					editor.commit();
					adapter.notifyDataSetChanged();
				}
			}
		});
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNum=1;
		dialogFlag = 3;
		getList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The page number advances before the request; an empty reply undoes this in the handler.
		pageNum++;
		dialogFlag = 3;
		getList();
	}
	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		setIntent(intent);
	}
	
}
