/*
 * Shows a paged, searchable list of registration records fetched from the server. initView binds
 * the views, initData creates the backing list and adapter and requests the first page, and
 * getData builds each request from the search text and the inherited pageNum and pageSize.
 * processSuccessResult parses the reply and hands it to the handler, which merges it into infoList
 * and sets which pull directions stay enabled. The search button and both pull gestures reset or
 * advance pageNum before calling getData again.
 */
package com.gallavik.hbvaccine.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.gallavik.baselibrary.pulltorefresh.PullToRefreshBase;
import com.gallavik.baselibrary.pulltorefresh.PullToRefreshListView;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.adapter.UsageRecordAdapter2;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.AddVaccineRegistInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用记录
 *
 */
public class UsageRecordActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{
	private List<AddVaccineRegistInfo> infoList;
	/**
	 * Holds only the most recently parsed page; it is replaced on each response and appended into
	 * infoList, which is the list the adapter displays.
	 */
	private List<AddVaccineRegistInfo> getInfoList;
	private UsageRecordAdapter2 mAdapter;
	private LinearLayout ll_search;
	private EditText ed_search;
	/**
	 * Starts empty so the first load sends no name filter; it keeps the last searched text, so
	 * later pull-down and pull-up requests stay filtered by it.
	 */
	private String searchContent="";
	
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_usage_record);
		
		initTitle();
		ll_search = (LinearLayout) findViewById(R.id.ll_search);
		ed_search = (EditText) findViewById(R.id.ed_search);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pulllv_noticeinfos);
		empty = findViewById(R.id.empty1);
		
		initLoading();
		initList();
	}
	
	@Override
	protected void initTitle() {
		super.initTitle();
		tv_title.setText("使用记录");
		ll_left.setVisibility(View.VISIBLE);
		tv_right.setText("添加");
		ll_right.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void initData() {
		super.initData();
		infoList = new ArrayList<AddVaccineRegistInfo>();
		
		mAdapter = new UsageRecordAdapter2(UsageRecordActivity.this, infoList);
		mPullRefreshListView.setAdapter(mAdapter);
		
		getData();
	}
	
	private void getData(){
		// The inherited map is cleared first so no key from an earlier request survives into this
		// one.
		map.clear();
		map.put("api_method", "c.xqmianyimiao.list");
		map.put("farmerName", searchContent);
		map.put("pn", ""+pageNum);
		map.put("ps", ""+pageSize);

		getServer(MyConstant.YIMIAO_LIST_IP, map, true, null);
	}
	
	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		// Parsing happens here and infoList is only touched in the handler, so adapter updates run
		// on the thread that created the handler.
		getInfoList = AddVaccineRegistInfo.parse(res);
		handler.sendEmptyMessage(DATA_SUCCESS);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		ll_left.setOnClickListener(this);
		ll_right.setOnClickListener(this);
		ll_search.setOnClickListener(this);
		mPullRefreshListView.setOnRefreshListener(this);
		
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_search:
			// The trimmed text becomes the filter; whitespace-only input counts as empty and is
			// rejected with a toast.
			searchContent = ed_search.getText().toString().trim();
			if(searchContent.isEmpty()){
				showShortToast("搜索内容不能为空！");
			}else{
				hideKeyboard();
				// A new search starts again from the first page so the handler drops the old
				// results.
				pageNum=1;
				dialogFlag =1;
				getData();
			}
			break;
		case R.id.ll_left:
			finish();
			break;
		case R.id.ll_right:
			Intent intent = new Intent(UsageRecordActivity.this, AddVaccineRegistActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
	
	public Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DATA_SUCCESS:
				// On the first page the old rows are dropped; later pages are appended.
				if(pageNum == 1){
					infoList.clear();
					mAdapter.notifyDataSetChanged();
				}
				
				if(getInfoList!=null&&getInfoList.size()>0){
					infoList.addAll(getInfoList);
					
					mAdapter.notifyDataSetChanged();
					// A short page means the server has no more rows: with a page size of 10,
					// receiving 7 rows switches to pull-down only so no further page is requested.
					if(getInfoList.size()<pageSize){
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						showShortToast(getStringResource(R.string.dataOver));
					}else{
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
					}
				}else{
					// An empty later page undoes the increment from onPullUpToRefresh: page 3
					// returning nothing sets pageNum back to 2, so the next pull asks for page 3
					// again.
					if (pageNum > 1) {
						pageNum--;
						showShortToast(getStringResource(R.string.noMoreData));
					}
				}
				// With no rows at all, loading more is disabled and only a pull-down refresh
				// remains.
				if(infoList.size()==0){
					mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				}
				mPullRefreshListView.setEmptyView(empty);
				break;

			default:
				break;
			}
		};
	};

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNum=1;
		dialogFlag =3;
		getData();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		pageNum++;
		dialogFlag =3;
		getData();
	}
	
}
