/*
 * Shows a paged list of farmers loaded from the server, with a search panel that filters by farmer
 * name, village and group. getList builds the request from the current filters and page number.
 * processSuccessResult uses data_stype to tell a farmer page from a village list, then posts
 * handler message 1 to merge the page into list and set the pull mode, or message 2 to rebuild the
 * village grid. The village list lives in MyApplication.cun_list and is shared with the grid
 * adapter. select_index ties the row that was opened to the ACTION_CL_NU broadcast that later
 * updates it in place.
 */
package com.gallavik.hbvaccine.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gallavik.baselibrary.pulltorefresh.PullToRefreshBase;
import com.gallavik.baselibrary.pulltorefresh.PullToRefreshListView;
import com.gallavik.baselibrary.tools.JSONTool;
import com.gallavik.baselibrary.tools.ScreenUtils;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.adapter.FarmersInfoAdapter;
import com.gallavik.hbvaccine.adapter.FarmersInfoPopAdapter;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.CunInfos;
import com.gallavik.hbvaccine.bean.FarmersInfos;
import com.gallavik.hbvaccine.tools.DoubleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**刷新养殖户信息
 *
 */
public class FarmersInfoActivity extends BaseActivity implements android.view.View.OnClickListener,
        PullToRefreshBase.OnRefreshListener2<ListView>{
    /**
     * Request parameters, cleared and refilled by every getList and getCunList call.
     */
    private Map<String, String> map;
    /**
     * getList holds the page most recently parsed by processSuccessResult. list holds every row
     * shown and is the adapter's backing list.
     */
    private List<FarmersInfos> getList=null,list;
    private FarmersInfoAdapter adapter ;
    /**
     * 0 means the response being handled is a farmer page, 1 means a village list.
     * processSuccessResult routes by it; each request's StypeCallBack sets it when its reply
     * arrives, so a reply is read by its own branch even while the other request is pending.
     */
    private int data_stype=0;
    private LinearLayout ll_search,ll_clear,ll_searchIcon;
    private View icSearch;

    
    /**
     * Sent as farmerName. It is set when a search is confirmed and reset to empty by the clear
     * button.
     */
    private String searchContent="";
    /**
     * 当前搜索状态  1未搜索  2正在搜索
     */
    private int select_search_stype=1;
    private GridView gv_pop;
    private FarmersInfoPopAdapter gvAdapter;
    /**
     * 选择村庄
     */
    public int gv_index=-1;
    /**
     * 索引   -1未点击过
     */
    private int select_index=-1;
    
    private LinearLayout ll_cun_zu;
    
    private EditText ed_pop_vaccine,et_cun_zu;
    private TextView tv_search_ok,tv_search_empty;
    private View v_pop_empty;
    private TextView tv_searchContent;

    /**
     * Case 1 merges a farmer page. For example, with allNu 45 and pages of 20: after page 2 the
     * list holds 40, fewer than 45, so mode is BOTH; page 3 returns 5, fewer than pageSize, so
     * mode drops to PULL_FROM_START and the dataOver toast shows.
     */
    public Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
        	hideProgressDialog();
        	switch (msg.what) {
			case 1:
			    // Page 1 replaces the rows rather than appending to them, so reloads and pull-down
			    // refreshes start clean.
			    if(pageNum == 1){
			        list.clear();
			        adapter.notifyDataSetChanged();
			    }
			    if(getList != null && getList.size() > 0){
			    	tv_title.setText("刷新养殖户("+allNu+")");
			        list.addAll(getList);
			        adapter.notifyDataSetChanged();
			        if(getList.size() >= pageSize && list.size() < allNu ){
			            mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			        }else{
			        	mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			        	showShortToast(getStringResource(R.string.dataOver));
			        }
			    }else if(pageNum > 1){
			        pageNum --;
			        showShortToast(getStringResource(R.string.noMoreData));
			    }
			    if(list.size() == 0){
			    	mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			    }
			    // The empty view is attached only here, once a reply has been handled.
			    mPullRefreshListView.setEmptyView(empty);
				break;
				
			case 2:
				refreshSearch();
				break;

			default:
				break;
			}
        }
    };
    
    @Override
	protected void initView() {
		super.initView();
        setContentView(R.layout.activity_farmers);
        initTitle();
        ll_search = (LinearLayout) findViewById(R.id.ll_search);
        ll_clear = (LinearLayout) findViewById(R.id.ll_clear);
        ll_searchIcon = (LinearLayout) findViewById(R.id.ll_searchIcon);
		icSearch =  findViewById(R.id.ic_search);
		
        v_pop_empty =  findViewById(R.id.v_pop_empty);
        ed_pop_vaccine = (EditText) findViewById(R.id.ed_pop_vaccine);
		gv_pop = (GridView) findViewById(R.id.gv_pop);
		tv_search_ok = (TextView) findViewById(R.id.tv_search_ok);
		tv_search_empty = (TextView) findViewById(R.id.tv_search_empty);
		tv_search_empty.setVisibility(View.GONE);
		tv_searchContent = (TextView) findViewById(R.id.tv_searchContent);
		
        ll_cun_zu = (LinearLayout) findViewById(R.id.ll_cun_zu);
        et_cun_zu = (EditText) findViewById(R.id.et_cun_zu);
        
		
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pulllv_noticeinfos);
        empty = findViewById(R.id.empty1);
        initLoading();
        initList();
		// Pulling stays disabled until the first page is handled and message 1 picks a mode.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
		
		//注册广播
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(MyConstant.ACTION_CL_NU);
		registerReceiver(selfCenterReceiver, myIntentFilter);
	}
    
	@Override
	protected void initTitle() {
		super.initTitle();
		tv_title.setText("刷新养殖户");
		ll_left.setVisibility(View.VISIBLE);
		tv_right.setText("添加");
		tv_title.setTextColor(ContextCompat.getColor(this, R.color.tv_yellow));
	}
	
	/**
	 * Creates the list and adapter, then requests page 1. If villages are already cached in
	 * MyApplication, the search grid is built at once through message 2.
	 */
	@Override
	protected void initData() {
		super.initData();
		getList = new ArrayList<FarmersInfos>();
		list = new ArrayList<FarmersInfos>();
		adapter = new FarmersInfoAdapter(this, list);
		mPullRefreshListView.setAdapter(adapter);
		
		map = new HashMap<String, String>();
		
		dialogFlag = 2;
		if(getList==null||getList.size()<1){
			getList();	
		}else{
			handler.sendEmptyMessage(1);
		}
		
		if(MyApplication.getInstance().cun_list!=null&&MyApplication.getInstance().cun_list.size()>0){
			handler.sendEmptyMessage(2);
		}
	}

	/** 网络获取信息
	 */
	private void getList() {
		// Marks the pending reply as a farmer page; StypeCallBack(0) sets the same value again
		// when the reply arrives.
		data_stype=0;
		map.clear();
		String url="c.farmerListOrFOne.list";
		map.put("api_method", url);
		map.put("a_id", MyApplication.getInstance().getUserId_2());
		map.put("farmerName", searchContent);
		map.put("farmerId", "");
		
		// cunId is sent only when gv_index points inside cun_list, and farmerZu only when the
		// group text is non-empty. farmerName is always sent, even when empty.
		String cunzu = et_cun_zu.getText().toString().trim();
		String cunName = "";
		if(gv_index!=-1&&MyApplication.getInstance().cun_list.size()>gv_index){
			 map.put("cunId", MyApplication.getInstance().cun_list.get(gv_index).getCunId());
			 cunName = MyApplication.getInstance().cun_list.get(gv_index).getCunName();
		}
		// Summary of the active filters joined by spaces; empty parts leave extra spaces behind.
		tv_searchContent.setText(searchContent+" "+cunName+" "+cunzu);
		if(!"".equals(cunzu)){
			 map.put("farmerZu", cunzu);
		}
		
		// pn is the page number starting at 1; the page size ps is fixed at 20.
		map.put("pn", pageNum + "");
		map.put("ps", 20 + "");
		getServer(MyConstant.FARMER_INFO_LIST_IP, map, true, new StypeCallBack(0));
	}

	/**
	 * Routes the reply by data_stype, then flips the flag. The callback of the next reply
	 * overwrites the flag before that reply is handled. A farmer reply also reads totals into
	 * allNu for the title and the more-pages check.
	 */
	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		if(data_stype==0){
			data_stype=1;
			allNu = JSONTool.getJsonInt(JSONTool.parseFromJson(res), "totals");
			getList = FarmersInfos.parse(res);
			handler.sendEmptyMessage(1);
		}else if(data_stype==1){
			data_stype=0;
			List<CunInfos> getCunlist = CunInfos.parse(res);
			// An empty village reply keeps the old cache, but message 2 still refreshes the grid.
			if(getCunlist!=null&&getCunlist.size()>0){
				MyApplication.getInstance().cun_list.clear();
				MyApplication.getInstance().cun_list.addAll(getCunlist);
			}
			handler.sendEmptyMessage(2);
		}
	}
	

	/**
	 * Tapping a village only records gv_index and repaints the grid highlight; no request is sent
	 * until tv_search_ok is pressed.
	 */
	@Override
	protected void initEvent() {
		super.initEvent();
		tv_title.setOnClickListener(this);
		ll_left.setOnClickListener(this);
        ll_right.setOnClickListener(this);
		
        bt_reload.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        ll_clear.setOnClickListener(this);
        v_pop_empty.setOnClickListener(this);
        tv_search_ok.setOnClickListener(this);
        tv_search_empty.setOnClickListener(this);
		icSearch.setOnClickListener(this);
		gv_pop.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				gv_index = position;
				gvAdapter.notifyDataSetChanged();
			}
		});
		
		
		mPullRefreshListView.setOnRefreshListener(this);
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent;
                if(MyApplication.getInstance().getIsNet() == 1){
                    intent = new Intent(FarmersInfoActivity.this, FarmerInfoDetailsActivity.class);
                } else{
                    intent = new Intent(FarmersInfoActivity.this, FarmerInfoDetailAllActivity.class);
                }
                
                // Tapped positions are treated as one past the list index, so position 1 opens
                // list index 0.
                select_index = position-1;
               
                intent.putExtra("info", list.get(position - 1));
                // The tapped index stays in select_index, so a RESULT_OK return does not reload;
                // the edited row is updated by the ACTION_CL_NU broadcast instead.
                startActivityForResult(intent,1);
            }
		});
	}
	
	@Override
	public void onClick(View v) {
		// Clicks that DoubleUtils reports as a fast double click are ignored.
		if (!DoubleUtils.isFastDoubleClick()) {
			switch (v.getId()) {
			case R.id.ll_search: //搜索布局
				// Fetches villages first when none are cached; their reply rebuilds the grid
				// through message 2.
				if(MyApplication.getInstance().cun_list==null||MyApplication.getInstance().cun_list.size()<1){
					dialogFlag = 3;
					getCunList();
				}
				
				// Toggles the search panel: state 1 opens it and hides the add button; state 2
				// closes it and drops the village choice.
				if(select_search_stype==1){
					select_search_stype=2;
					icSearch.setVisibility(View.VISIBLE);
					ll_right.setVisibility(View.GONE);
					refreshSearch();
				}else{
					select_search_stype=1;
					gv_index=-1;
					icSearch.setVisibility(View.GONE);
					ll_right.setVisibility(View.VISIBLE);
					hideKeyboard();
				}
				break;
			
			// Resets every filter and its display, returns to page 1 and reloads the unfiltered
			// list.
			case R.id.ll_clear: //清除布局
				ll_clear.setVisibility(View.GONE);
				ll_searchIcon.setVisibility(View.VISIBLE);
				gv_index = -1;
				tv_searchContent.setText("");
				et_cun_zu.setText("");
				ed_pop_vaccine.setText("");
				if(gvAdapter!=null){
					gvAdapter.notifyDataSetChanged();
				}
				select_search_stype=1;
				icSearch.setVisibility(View.GONE);
				ll_right.setVisibility(View.VISIBLE);
				hideKeyboard();
				pageNum = 1;
				searchContent="";
				
				dialogFlag = 2;
				getList();
			    break;
			
			case R.id.bt_reload: //重新加载
                // Reloads the current page with the current filters.
                getList();
				break;
			case R.id.ll_left: //左视图
				// Closes an open search panel instead of leaving, the same as the back key in
				// dispatchKeyEvent.
				if(select_search_stype==2){
					select_search_stype=1;
					gv_index = -1;
					hideKeyboard();
					icSearch.setVisibility(View.GONE);
					ll_right.setVisibility(View.VISIBLE);
				}else{
					finish();
				}
				
				break;
			case R.id.tv_title:
				// Reloads from page 1 with the current filters.
				allNu=0;
				pageNum = 1;
				// The count shows 0 until the reply sets allNu again.
				tv_title.setText("刷新养殖户"+"(0)");
			    getList();
				break;
            case R.id.ll_right: //添加
            	// Marking no row as selected makes a RESULT_OK from the add screen reload page 1
            	// in onActivityResult.
            	select_index=-1;
                Intent intent=new Intent(this,AddFarmerInfoActivity.class);
                startActivityForResult(intent,2);
                
                break;
            case R.id.tv_search_ok: //搜索
            	tv_title.setText("刷新养殖户");
            	searchContent = ed_pop_vaccine.getText().toString().trim();
            	String cunName = "";
            	String cunzu = et_cun_zu.getText().toString().trim();
            	if(gv_index!=-1&&MyApplication.getInstance().cun_list.size()>gv_index){
            		cunName = MyApplication.getInstance().cun_list.get(gv_index).getCunName();
            	}
           
            	// At least one of name, village or group must be filled. For example, an empty
            	// name and no village with group "3" still searches, sending only farmerZu=3.
            	if(TextUtils.isEmpty(searchContent)&&TextUtils.isEmpty(cunName)&&TextUtils.isEmpty(cunzu)){
            		showShortToast("检索内容不能为空！");
            	}else{
            		tv_searchContent.setText(searchContent+" "+cunName+" "+cunzu);
            		select_search_stype=1;
					icSearch.setVisibility(View.GONE);
					ll_right.setVisibility(View.VISIBLE);
					hideKeyboard();
					pageNum = 1;
					// The search icon is swapped for the clear button, so clearing is offered only
					// after a filtered search.
					ll_searchIcon.setVisibility(View.GONE);
					ll_clear.setVisibility(View.VISIBLE);
					
					dialogFlag = 2;
					getList();
            	}
				break;
				
			case R.id.v_pop_empty :
				// Tapping outside the panel closes it and drops the village choice, but keeps the
				// typed text.
				select_search_stype=1;
				gv_index=-1;
				icSearch.setVisibility(View.GONE);
				ll_right.setVisibility(View.VISIBLE);
				hideKeyboard();
				break;
			default:
				break;
			}
		}
	}
	
	/** Sets data_stype to the kind of request a reply answers before the reply is handled. */
	private class StypeCallBack extends BaseCallBack {
		/**
		 * 0 for a farmer page, 1 for a village list, matching the values of data_stype.
		 */
		private int stype;

		StypeCallBack(int stype) {
			this.stype = stype;
		}

		@Override
		public void onResponse(String response) {
			data_stype = stype;
			super.onResponse(response);
		}
	}

	/** 网络获取村列表
	 */
	private void getCunList() {
		// The village list is requested for the user's address id; its reply replaces
		// MyApplication.cun_list.
		data_stype=1;
		map.clear();
		String url="c.findcunbyxiangid.find";
		map.put("api_method", url);
		map.put("a_id", MyApplication.getInstance().getUserId_2());
        map.put("areaId", MyApplication.getInstance().getUserAddressId());
		
		getServer(MyConstant.CUN_LIST_IP, map, true, new StypeCallBack(1));
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Page 1 makes handler message 1 replace the rows instead of appending.
		pageNum = 1;
		dialogFlag = 3;
		getList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The increment is undone in the handler if the page comes back empty.
		pageNum++;
		dialogFlag = 3;
		getList();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Only RESULT_OK is acted on, and only when no row was opened (after adding a farmer) does
	    // it reload page 1.
	    switch (resultCode) {
        case Activity.RESULT_OK:
            //刷新养殖户
            if(select_index == -1){
                pageNum = 1;
                dialogFlag = 3;
                getList();
            }
            
            break;
        }
	}
	
	//刷新搜索
	private void refreshSearch(){
		setGridviewHeight();
		// The adapter is created once over the shared cun_list, so later clear and addAll calls on
		// that list show up after notifyDataSetChanged.
		if(gvAdapter==null){
			gvAdapter = new FarmersInfoPopAdapter(this, MyApplication.getInstance().cun_list);
    		gv_pop.setAdapter(gvAdapter);
		}else{
			gvAdapter.notifyDataSetChanged();
		}
		
		// The village and group row is shown once villages exist; nothing here hides it again.
		if(MyApplication.getInstance().cun_list!=null&&MyApplication.getInstance().cun_list.size()>0){
			ll_cun_zu.setVisibility(View.VISIBLE);
		}
	}
	
	//默认返回监听事件
		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
			boolean b = true;
			// Only the first down event of the back key is handled here; it closes the search
			// panel or finishes, and is consumed by returning true. Every other event goes to
			// super.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN
					&& event.getRepeatCount() == 0)
	        {	
				if(select_search_stype==2){
					select_search_stype=1;
					gv_index = -1;
					hideKeyboard();
					icSearch.setVisibility(View.GONE);
					ll_right.setVisibility(View.VISIBLE);
				}else{
					finish();
				}
	        } else {
	            b = super.dispatchKeyEvent(event);
	        }
			return b;
		}
		
	private void setGridviewHeight(){
		// More than 18 villages, for example 19, fixes the grid at 306dp converted to pixels;
		// otherwise the layout height is left as it is.
		if(MyApplication.getInstance().cun_list.size()>(18)){
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gv_pop.getLayoutParams();
			params.height=ScreenUtils.dip2px(this, 306);
			gv_pop.setLayoutParams(params);
		}
	}
	
    /**
     * 自定义广播接收者
     * 更新数量
     */
    private BroadcastReceiver selfCenterReceiver = new BroadcastReceiver() {  
        @Override  
        public void onReceive(Context context, Intent intent) {  
            // Copies the edited fields from the action_info extra onto the row at select_index, so
            // the list updates without a reload.
            String action = intent.getAction();
            if(action.equals(MyConstant.ACTION_CL_NU)){
            	FarmersInfos intentInfo = (FarmersInfos) intent.getSerializableExtra("action_info");
        		if(intentInfo!=null){
        			list.get(select_index).setName(intentInfo.getName());
        			list.get(select_index).setId(intentInfo.getId());
        			list.get(select_index).setTelePhone(intentInfo.getTelePhone());
        			list.get(select_index).setCun(intentInfo.getCun());
        			list.get(select_index).setZu(intentInfo.getZu());
        			
        			list.get(select_index).setClzhu(intentInfo.getClzhu());
        			list.get(select_index).setClniu(intentInfo.getClniu());
        			list.get(select_index).setClyang(intentInfo.getClyang());
        			list.get(select_index).setClji(intentInfo.getClji());
        			list.get(select_index).setClya(intentInfo.getClya());
        			list.get(select_index).setCle(intentInfo.getCle());
        			list.get(select_index).setClqt(intentInfo.getClqt());
        			
        			adapter.notifyDataSetChanged();
        		}
            }
        }  
    };

    @Override
    public void onDestroy() {
        // The receiver registered in initView is removed after super.onDestroy runs.
        if(handler!=null&&mThread!=null){
            handler.removeCallbacks(mThread);
        }
        super.onDestroy();
        if(selfCenterReceiver != null){ 
            unregisterReceiver(selfCenterReceiver); 
        }
    }

    private Thread mThread;
    /**
     * Total farmer count from totals. It is shown in the title and compared with list.size() to
     * decide whether more pages exist.
     */
    private int allNu=0;
}
