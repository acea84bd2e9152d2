/*
 * Shows the rows of a vaccine application as a paged list with pull-to-refresh. initData sets up
 * the list, adapter and request map and loads page 1, and getList sends the api_method, the user
 * id from MyApplication and the paging values. processSuccessResult parses the reply into
 * ApplyDetails rows and posts DATA_SUCCESS, and the handler replaces or appends rows and adjusts
 * the pull modes.
 */
package com.gallavik.hbvaccine.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gallavik.baselibrary.pulltorefresh.PullToRefreshBase;
import com.gallavik.baselibrary.pulltorefresh.PullToRefreshListView;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.adapter.VaccineApplyDetailsAdapter;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.VaccineApplyInfos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 疫苗申报详情
 *
 */
public class VaccineApplyDetailsActivity extends BaseActivity implements View.OnClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{
	/**
	 * list backs the adapter and accumulates pages; getList holds only the page parsed from the
	 * latest reply.
	 */
	private List<VaccineApplyInfos.ApplyDetails> list,getList;
	private VaccineApplyDetailsAdapter adapter;
	/**
	 * Created in initData and cleared in each getList call, so parameters from one request never
	 * carry into the next.
	 */
	private Map<String, String> map;
	
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_vaccine_apply_details);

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
		tv_title.setText("信息详情");
	}

	@Override
	protected void initData() {
		super.initData();
		getList = new ArrayList<VaccineApplyInfos.ApplyDetails>();
		list = new ArrayList<VaccineApplyInfos.ApplyDetails>();
		
		adapter = new VaccineApplyDetailsAdapter(VaccineApplyDetailsActivity.this, list);
		mPullRefreshListView.setAdapter(adapter);
		map = new HashMap<String, String>();
		
		dialogFlag = 2;
		getList();
	}
	
	private void getList(){
		map.clear();
		String url = "c.apply.list";

		map.put("api_method", url);
		// The user id is read from MyApplication on each request rather than stored in a field.
		map.put("a_id", MyApplication.getInstance().getUserId_2());
		map.put("pn", ""+pageNum);
		map.put("ps", ""+pageSize);
		getServer(MyConstant.VACCINE_APPLY_LIST_IP, map, true, null);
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
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_reload:
			// Reload keeps the current pageNum, repeating the last page requested.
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
		// After initData, list is changed only inside the handler, never here.
		getList = VaccineApplyInfos.ApplyDetails.parse(res);
		handler.sendEmptyMessage(DATA_SUCCESS);
	}
	
	public Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case DATA_SUCCESS:
				// Page 1 clears the old rows first so a pull-down refresh does not duplicate them.
				if(pageNum == 1){
					list.clear();
					adapter.notifyDataSetChanged();
				}
				
				if(getList!=null&&getList.size()>0){
					list.addAll(getList);
					adapter.notifyDataSetChanged();
					// A page shorter than pageSize ends paging: with a page size of 10, a reply of
					// 6 rows turns off pull-up and shows the end-of-data toast.
					if(getList.size()<pageSize){
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
						showShortToast(getStringResource(R.string.dataOver));
					}else{
						mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
					}
				}else{
					// An empty page after the first undoes the pull-up increment; if page 1
					// returns nothing, pageNum simply stays at 1.
					if (pageNum > 1) {
						pageNum--;
						showShortToast(getStringResource(R.string.noMoreData));
					}
				}
				// No rows at all also disables pull-up, so an empty list can only be refreshed
				// from the top.
				if(list.size()==0){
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
		// Pull-down restarts from page 1, which makes the handler clear list before adding the new
		// rows.
		pageNum=1;
		dialogFlag = 3;
		getList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pull-up advances the page; the handler steps it back if the reply comes back empty.
		pageNum++;
		dialogFlag = 3;
		getList();
	}
}
