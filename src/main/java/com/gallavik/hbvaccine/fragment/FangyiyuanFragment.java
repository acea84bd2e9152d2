/*
 * Runs the home screen: a rotating banner of bundled images, tiles that open other activities, a
 * notification badge, and two buttons that switch the app-wide isNet flag in MyApplication (1
 * offline, 0 online). Tile clicks read that flag: the statistics and notice tiles open only while
 * online, and the registration tile picks an offline or an online activity. Switching back online
 * counts rows still pending in three local databases. If the user confirms, sendData uploads them
 * through getServer, and each request's MyCallBack updates or deletes the matching local rows only
 * when the server reports success. A broadcast receiver keeps the badge in step with the stored
 * notification count.
 */
package com.gallavik.hbvaccine.fragment;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavik.baselibrary.tools.JSONTool;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.activity.EarTagManageActivity2;
import com.gallavik.hbvaccine.activity.FTongjiActivity;
import com.gallavik.hbvaccine.activity.FarmersInfoActivity;
import com.gallavik.hbvaccine.activity.FarmersVRActivity;
import com.gallavik.hbvaccine.activity.FarmersVRActivity2;
import com.gallavik.hbvaccine.activity.NoticeInfosActivity;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.EarTagInfo;
import com.gallavik.hbvaccine.bean.FarmersInfos;
import com.gallavik.hbvaccine.common.NotificationService;
import com.gallavik.hbvaccine.db.EarTagDB;
import com.gallavik.hbvaccine.db.FarmersInfosDB;
import com.gallavik.hbvaccine.db.NoNetVrDB;
import com.gallavik.hbvaccine.tools.DoubleUtils;
import com.gallavik.hbvaccine.widget.BadgeView;
import com.gallavik.hbvaccine.widget.ImageCycleView;
import com.gallavik.hbvaccine.widget.ImageCycleView.ImageCycleViewListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FangyiyuanFragment extends BaseFragment implements OnClickListener {
	private ImageCycleView viewPagerShouYe;
	private LinearLayout ll_tzgg, ll_yhgl, ll_mydj, ll_tjfx, ll_badge,ll_eartag;// ll_tjfx 统计分析
	private TextView tv_net_ok, tv_net_no;
	/**
	 * Request parameters shared by add, addCl and addEar. Each of them clears and refills this one
	 * instance before calling getServer.
	 */
	private Map<String, String> map;
	
	
	private MsgReceiver updateListViewReceiver;
	private NotificationService notificationService;
	/**
	 * Last notification count read from NotificationService. A count of 0 means the badge is not
	 * shown.
	 */
	private int allRecorders =0;
	private BadgeView badge ;
	
	
	private TextView tv_notice ;
	private LinearLayout ll_notice ;
	
	
	/**
	 * These are drawable resource ids, not URLs. displayImage sets each one directly on the
	 * banner's ImageView.
	 */
	private int[] imageUrls = { R.drawable.banner_01, R.drawable.banner_02,R.drawable.banner_03 };

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_fangyiyuan, container, false);

	}

	@Override
	protected void initTitle() {
		super.initTitle();
		tv_title.setText("湖北省动物疫病防控管理系统");
	}

	@Override
	protected void initView() {
		super.initView();
		initTitle();
		viewPagerShouYe = (ImageCycleView) getView().findViewById(R.id.viewPagerShouYe);// banner
		viewPagerShouYe.setImageResources(imageUrls, mAdCycleViewListener);
		ll_tzgg = (LinearLayout) getView().findViewById(R.id.ll_tzgg);
		ll_yhgl = (LinearLayout) getView().findViewById(R.id.ll_yhgl);
		ll_mydj = (LinearLayout) getView().findViewById(R.id.ll_mydj);
		ll_tjfx = (LinearLayout) getView().findViewById(R.id.ll_tjfx);
		ll_badge = (LinearLayout) getView().findViewById(R.id.ll_badge);
		
		ll_eartag = (LinearLayout) getView().findViewById(R.id.ll_eartag);
		
		
		
		ll_notice = (LinearLayout) getView().findViewById(R.id.ll_notice);
		tv_notice = (TextView) getView().findViewById(R.id.tv_notice);
		
		
		tv_net_ok = (TextView) getView().findViewById(R.id.tv_net_ok);
		tv_net_no = (TextView) getView().findViewById(R.id.tv_net_no);
		
		// The badge is attached to ll_badge here, and initData and MsgReceiver both use it, so
		// this must run before either of them.
		badge = new BadgeView(getContext(), ll_badge);
		

	}
	
	
	

	@Override
	protected void initEvent() {
		super.initEvent();
		// 通知公告
		ll_tzgg.setOnClickListener(this);
		// 养户管理
		ll_yhgl.setOnClickListener(this);
		// 免疫登记
		ll_mydj.setOnClickListener(this);
		// 统计分析
		ll_tjfx.setOnClickListener(this);
		ll_left.setOnClickListener(this);
		
		ll_eartag.setOnClickListener(this);
		

		// Switches to online mode (isNet 0) only when currently offline, so repeated taps leave
		// the colours alone. What was kept offline is then offered for upload.
		tv_net_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (MyApplication.getInstance().getIsNet() == 1) {
					MyApplication.getInstance().setIsNet(0);
					setViewNet();
					// Adds farmer rows from getCount(1), registrations from getChangeCount(1) and
					// ear tags from getChangeCount(0). Any total above 0, for example 2 farmers
					// and nothing else, brings up the upload prompt.
					if (FarmersInfosDB.getInstanceDB(getActivity()).getCount(1)
							+ NoNetVrDB.getInstanceDB(getActivity()).getChangeCount(1)
							+ EarTagDB.getInstanceDB(getActivity()).getChangeCount(0) > 0) {
						uploadClick();
					}
				}
			}
		});
		tv_net_no.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Acts only when the app is not already offline. setViewNonet then greys the
				// statistics and notice tiles, which onClick refuses to open in this mode.
				if (MyApplication.getInstance().getIsNet() != 1) {
					MyApplication.getInstance().setIsNet(1);
					setViewNonet();
				}
			}
		});
	}

	@Override
	protected void initData() {
		super.initData();
		
		map = new HashMap<String, String>();
		
		// The receiver is registered on the activity, so onDestroy must unregister this same
		// instance.
		updateListViewReceiver = new MsgReceiver();  
        IntentFilter intentFilter = new IntentFilter();  
        intentFilter.addAction("com.qq.xgdemo.activity.UPDATE_LISTVIEW");  
        getActivity().registerReceiver(updateListViewReceiver, intentFilter);  
        
        
        notificationService = NotificationService.getInstance(getActivity());
		allRecorders = notificationService.getCount();
		// With a stored count of 5 the badge shows "5" at position 2. With 0 it is left hidden.
		if(allRecorders != 0 ){
			badge.setText(allRecorders+"");
			badge.setBadgePosition(2);
			badge.show();
		}
		
		
	
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts the banner rotation that onPause stops through pushImageCycle.
		viewPagerShouYe.startImageCycle();

	}

	@Override
	public void onPause() {
		super.onPause();
		viewPagerShouYe.pushImageCycle();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		viewPagerShouYe.pushImageCycle();
		
		// Pairs with the registerReceiver call in initData.
		getActivity().unregisterReceiver(updateListViewReceiver);
       
	}

	@Override
	public void onClick(View v) {
		// Taps that come too quickly after the previous one are dropped before any Intent is
		// built.
		if(DoubleUtils.isFastDoubleClick()){
			return  ;
		}
		Intent intent = new Intent();
		switch (v.getId()) {
		// 养户管理
		case R.id.ll_yhgl:
			intent.setClass(getActivity(), FarmersInfoActivity.class);
			startActivity(intent);
			break;
		// 免疫登记
		case R.id.ll_mydj:
			// 断网
			if (MyApplication.getInstance().getIsNet() == 1) {
				intent.setClass(getActivity(), FarmersVRActivity2.class);// vr 单独的登记无关养户
			} else {
				// 联网
				intent.setClass(getActivity(), FarmersVRActivity.class);// vr 单独的登记无关养户
			}
			// Both registration activities get the same mstype extra of 1.
			intent.putExtra("mstype", 1);
			startActivity(intent);
			break;
		// 通知公告
		case R.id.ll_tzgg:
			// Opening the notices first deletes every stored notification and hides the badge.
			// While offline (isNet 1) the tap does nothing.
			if (MyApplication.getInstance().getIsNet() != 1) {
				NotificationService.getInstance(getActivity()).deleteAll();
				badge.hide();
				intent.setClass(getActivity(), NoticeInfosActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.ll_eartag:
			startActivity(new Intent(getActivity(),EarTagManageActivity2.class));
			break;
		// 统计分析
		case R.id.ll_tjfx:
			// Statistics open only while online. An offline tap just reaches the break.
			if (MyApplication.getInstance().getIsNet() != 1) {
				intent.setClass(getActivity(), FTongjiActivity.class);
				startActivity(intent);
			}
			break;

		default:
			break;
		}

	}

	// 断网时统计分析和通知公告置灰
	private void setViewNonet() {
		tv_net_ok.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tv_gray));
		tv_net_no.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_green));
		ll_tjfx.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tv_gray));
		ll_tzgg.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tv_gray));

	}

	/**
	 * Reverses setViewNonet: the online button turns green and the two tiles get back their own
	 * colours.
	 */
	private void setViewNet() {
		tv_net_ok.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_green));
		tv_net_no.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.tv_gray));
		ll_tjfx.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_tjfx));
		ll_tzgg.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.bg_tzgg));

	}

	/**
	 * Banner callbacks. Each image is a resource id from imageUrls, and taps on images are
	 * ignored.
	 */
	ImageCycleViewListener mAdCycleViewListener = new ImageCycleViewListener() {

		@Override
		public void onImageClick(int info, int position, View imageView) {

		}

		@Override
		public void displayImage(int imageURL, ImageView imageView) {
			imageView.setImageResource(imageURL);
		}
	};

	/**
	 * Base for every upload callback. It reads the response's "result" field and calls onSent only
	 * for "success" or "1"; any other answer leaves the local rows untouched.
	 */
	private class MyCallBack extends BaseCallBack {
		@Override
		public void onResponse(String response) {
			super.onResponse(response);
			String result = JSONTool.getJsonString(JSONTool.parseFromJson(response), "result");
			if ("success".equals(result) || "1".equals(result)) {
				onSent();
			}
		}

		// 上传成功：本地记录不再待传
		void onSent() {
		}
	}

	// 提示先上传离线数据
	private void uploadClick() {
		// The upload starts only when the confirm button is pressed. Dismissing the dialog leaves
		// the offline data where it is.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage("您有离线数据需要上传，请先上传数据！");
		builder.setTitle("提示");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				sendData();
			}
		});
		builder.create().show();
	}

	// 断网情况下的登记记录
	private void sendData() {
		// Reads all pending rows first, then sends them. Registrations go as one request, each
		// changed farmer as its own request, and ear tags as one request per farmer.
		List<FarmersInfos> farmersList = FarmersInfosDB.getInstanceDB(getActivity()).getChangeInfoList();
		List<FarmersInfos> vrList = NoNetVrDB.getInstanceDB(getActivity()).getisChangeList(1); // 登记记录isnet=1
																								// 改变的
		
		List<EarTagInfo> earZhuList = EarTagDB.getInstanceDB(getActivity()).getChangeList(1,0);
		// Ear tags are read for type codes 1, 2 and 3, each with 0 as the second argument, and are
		// merged into the first list below.
		List<EarTagInfo> earNiuList = EarTagDB.getInstanceDB(getActivity()).getChangeList(2,0);
		List<EarTagInfo> earYangList = EarTagDB.getInstanceDB(getActivity()).getChangeList(3,0);

		// Writes each list as JSON to standard output before sending.
		System.out.println("farmersList++" + JSONTool.toBeanString(farmersList));
		System.out.println("vrList++" + JSONTool.toBeanString(vrList));
		System.out.println("earZhuList++" + JSONTool.toBeanString(earZhuList));
		System.out.println("earNiuList++" + JSONTool.toBeanString(earNiuList));
		System.out.println("earYangList++" + JSONTool.toBeanString(earYangList));

		// An empty registration list sends no request. The farmer and ear-tag loops simply do not
		// run when their lists are empty.
		if (vrList.size() > 0) {
			add(JSONTool.toBeanString(vrList));
		}
		for (FarmersInfos info : farmersList) {
			addCl(info);
		}
		// 离线发放的耳标按养户一次发送
		earZhuList.addAll(earNiuList);
		earZhuList.addAll(earYangList);
		// Groups tag ids by farmer_id into one comma-joined string per farmer. For example, tags A
		// and B for farmer f1 and tag C for f2 give {f1: "A,B", f2: "C"}, so two requests go out,
		// in HashMap order rather than read order.
		Map<String, String> ears = new HashMap<String, String>();
		for (EarTagInfo info : earZhuList) {
			String ids = ears.get(info.getFarmer_id());
			ears.put(info.getFarmer_id(), ids == null ? info.getEarid() : ids + "," + info.getEarid());
		}
		for (String farmerId : ears.keySet()) {
			addEar(farmerId, ears.get(farmerId));
		}
	}

	// 断网情况下的登记记录
	private void add(String beanString) {
		// Removes keys left by the previous request, because the same map is reused.
		map.clear();
		
		map.put("api_method", "c.xqmianyi.add");
		map.put("jsArray", beanString);
		
		// The sent counts are gone from the phone; the offline register starts again from 0.
		getServer(MyConstant.VR_ADD_IP, map, null, true, new MyCallBack() {
			@Override
			void onSent() {
				NoNetVrDB.getInstanceDB(getActivity()).delete();
			}
		});
	}
	
	
	
    private void addCl(final FarmersInfos info) {
    	map.clear();
		
    	map.put("id", info.getId());
    	map.put("api_method", "c.xqmianyifarmer.edit");
		map.put("name", info.getName());
		map.put("telePhone", info.getTelePhone());
		map.put("cunId", info.getCunId());
		
		// A missing group is sent as "1". All other fields are put exactly as read from info.
		if(info.getZu() == null){
			map.put("zu","1");
		}else{
			map.put("zu", info.getZu());
		}
		
		
		
		// The seven cl* counts map onto the zhu to qita keys. These are the same fields that
		// FarmerInfoTab1Fragment displays.
		map.put("zhu",info.getClzhu());
		map.put("niu",info.getClniu());
		map.put("yang",info.getClyang());
		map.put("ji",info.getClji());
		map.put("ya",info.getClya());
		map.put("er",info.getCle());
		map.put("qita",info.getClqt());
		// Back online, update stores the row with is_change 0 (getIsNet()).
		getServer(MyConstant.ADD_FARMER_INFO_IP, map, null, true, new MyCallBack() {
			@Override
			void onSent() {
				FarmersInfosDB.getInstanceDB(getActivity()).update(info);
			}
		});
	}

	// 断网情况下发放的耳标
	private void addEar(String farmerId, final String earIds) {
		map.clear();
		map.put("api_method", "c.sendEarTags.list");
		map.put("farmerId", farmerId);
		map.put("earTags", earIds);
		getServer(MyConstant.EAR_ADD_FRAMER_IP, map, null, true, new MyCallBack() {
			@Override
			void onSent() {
				// Deletes exactly the ids sent in this request, by splitting the same comma-joined
				// string that sendData built.
				for (String earId : earIds.split(",")) {
					EarTagDB.getInstanceDB(getActivity()).delete(earId);
				}
			}
		});
	}

	/**
	 * Re-reads the count each time the action registered in initData is broadcast. Unlike
	 * initData, it also hides the badge when the count falls to 0.
	 */
	public class MsgReceiver extends BroadcastReceiver  {

		@Override
		public void onReceive(Context context, Intent intent) {  
			allRecorders = notificationService.getCount();
			if(allRecorders  != 0){
				
				badge.setText(allRecorders+" ");
				badge.setBadgePosition(2);
				badge.show();
				
			}else{
				badge.hide();
			}
		}

		
		
	}  
	
}
