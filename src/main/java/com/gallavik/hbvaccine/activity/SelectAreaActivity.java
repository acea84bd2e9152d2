/*
 * Lets the user drill down through three area levels shown side by side: cities, then counties,
 * then villages. Each list is filled by the same "c.area.list" request with a larger "deep" value.
 * Loading starts with the cities under the fixed areaId, a city tap asks for its counties, and a
 * county tap asks for its villages. http_index records the level requested last, and
 * processSuccessResult uses it to pick which list a response fills, so only one request should be
 * in flight at a time.
 */
package com.gallavik.hbvaccine.activity;

import android.view.View;
import android.widget.ListView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.adapter.LevelListViewAdapter;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.Level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择地区的界面
 */
public class SelectAreaActivity extends BaseActivity implements View.OnClickListener {

	private ListView lv_city, lv_county, lv_village;
	private List<Level> cityList = new ArrayList<Level>();
	private List<Level> countyList = new ArrayList<Level>();
	private List<Level> villageList = new ArrayList<Level>();
	private LevelListViewAdapter cityAdapter, countyAdapter, villageAdapter;
	/**
	 * Passed to setSelectedPositionNoNotify whenever an adapter is built; nothing in this class
	 * changes them from 0.
	 */
	private int cityPosition = 0;
	private int countyPosition = 0;
	private int villagePosition = 0;

	private Map<String, String> map = new HashMap<String, String>();

	/**
	 * Fixed parent id sent with the first-level (city) request.
	 */
	private String areaId = "63479";

	/**
	 * Set from the tapped city and sent as the parent id of the county request.
	 */
	private String areaId2;

	/**
	 * Set from the tapped county and sent as the parent id of the village request.
	 */
	private String areaId3;

	/**
	 * Set to 1, 2 or 3 just before each request; a response is filed under whichever level was
	 * requested most recently.
	 */
	private int http_index = 0;// 第几次请求，一共有3级扁平分类，因此要请求3次

	private boolean lastGetVillageDataNotNull = false;// 上次请求到的乡镇的数据是否不为空

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_select_area);
		initTitle();
		lv_city = (ListView) findViewById(R.id.lv_city);
		lv_county = (ListView) findViewById(R.id.lv_county);
		lv_village = (ListView) findViewById(R.id.lv_village);

		// Only cities are requested at start; the county and village columns stay empty until the
		// user taps.
		getCityData();

	}

	@Override
	protected void initTitle() {
		super.initTitle();
		tv_title.setText("地区列表");
		ll_left.setVisibility(View.VISIBLE);
	};

	/**
	 * A new adapter is built each time villages arrive; an empty list leaves the previous adapter
	 * untouched.
	 */
	private void setVillage() {
		if (!villageList.isEmpty()) {
			villageAdapter = new LevelListViewAdapter(this, villageList);
			villageAdapter.setSelectedPositionNoNotify(villagePosition, villageList);
			lv_village.setAdapter(villageAdapter);
			villageAdapter.setOnItemClickListener(new LevelListViewAdapter.OnItemClickListener() {

				@Override
				public void onItemClick(View v, int position) {
					showShortToast(villageList.get(position).getText());
				}
			});
		}
	}

	private void setCounty() {
		if (!countyList.isEmpty()) {
			countyAdapter = new LevelListViewAdapter(this, countyList);
			countyAdapter.setSelectedPositionNoNotify(countyPosition, countyList);
			lv_county.setAdapter(countyAdapter);
			countyAdapter.setOnItemClickListener(new LevelListViewAdapter.OnItemClickListener() {

				@Override
				public void onItemClick(View v, int position) {
					// Old village rows are dropped before the new request so they do not linger if
					// the reply is slow.
					villageList.clear();
					areaId3 = countyList.get(position).getId();
					getVillageData();
				}
			});
		}
	}

	private void setCity() {
		if (!cityList.isEmpty()) {
			cityAdapter = new LevelListViewAdapter(this, cityList);
			cityAdapter.setSelectedPositionNoNotify(cityPosition, cityList);
			lv_city.setAdapter(cityAdapter);
			cityAdapter.setOnItemClickListener(new LevelListViewAdapter.OnItemClickListener() {

				@Override
				public void onItemClick(View v, int position) {
					// Clearing the counties and villages keeps the lower columns from showing
					// entries of the previously tapped city; villageAdapter is non-null here
					// because villageList only becomes non-empty right before setVillage builds
					// it.
					countyList.clear();
					areaId2 = cityList.get(position).getId();
					System.out.println("市级ID" + "d的值areaId2是--------" + areaId2);
					getCountyData();
					if (!villageList.isEmpty()) {
						villageList.clear();
						villageAdapter.notifyDataSetChanged();
					}
				}
			});
		}
	}

	/**
	 * 获取村庄的列表
	 */
	protected void getVillageData() {
		// Same request as getCityData but with the tapped county as parent and deep 3; it uses a
		// local map, not the field.
		http_index = 3;
		Map<String, String> map = new HashMap<String, String>();
		map.clear();
		String url = "c.area.list";
		map.put("api_method", url);
		map.put("a_id", MyApplication.getInstance().getUserId_2());
		map.put("areaId", areaId3);
		map.put("deep", "3");
		map.put("pn", "" + pageNum);
		map.put("ps", "" + pageSize);
		getServer(MyConstant.AREA_LIST_IP, map, true, null);
	}

	/**
	 * 获取区县的列表
	 */
	protected void getCountyData() {
		// Same request as getCityData but with the tapped city as parent and deep 2.
		http_index = 2;
		Map<String, String> map = new HashMap<String, String>();
		map.clear();
		String url = "c.area.list";
		map.put("api_method", url);
		map.put("a_id", MyApplication.getInstance().getUserId_2());
		map.put("areaId", areaId2);
		map.put("deep", "2");
		map.put("pn", "" + pageNum);
		map.put("ps", "" + pageSize);
		getServer(MyConstant.AREA_LIST_IP, map, true, null);
	}

	/**
	 * 获取市级的地区列表
	 */
	protected void getCityData() {
		// http_index must be set before getServer so the reply lands in the city column; pn and ps
		// come from the inherited paging fields.
		http_index = 1;
		map.clear();
		String url = "c.area.list";
		map.put("api_method", url);
		map.put("a_id", MyApplication.getInstance().getUserId_2());
		map.put("areaId", areaId);
		map.put("deep", "1");
		map.put("pn", "" + pageNum);
		map.put("ps", "" + pageSize);
		getServer(MyConstant.AREA_LIST_IP, map, true, null);
	}

	@Override
	protected void processSuccessResult(String res) {
		super.processSuccessResult(res);
		// For example, after a county tap http_index is 3, so the parsed list replaces villageList
		// and setVillage rebuilds that column.
		if (http_index == 1) {
			cityList = Level.parse(res);
			setCity();
		} else if (http_index == 2) {
			countyList = Level.parse(res);
			if (!countyList.isEmpty()) {
				setCounty();
			} else {
				// An empty county reply keeps the old adapter, if any, and only notifies it so the
				// column redraws after the tap handler cleared the old rows.
				countyList.clear();
				if (countyAdapter != null) {
					countyAdapter.notifyDataSetChanged();
				}
			}
		} else if (http_index == 3) {
			villageList = Level.parse(res);
			if (!villageList.isEmpty()) {
				setVillage();
				lastGetVillageDataNotNull = true;
			} else {
				// 点击之前的地方，乡镇也有数据的时候才清空
				if (lastGetVillageDataNotNull) {
					villageList.clear();
					villageAdapter.notifyDataSetChanged();
					lastGetVillageDataNotNull = false;
				}

			}
		}
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		ll_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_left:
			finish();
			break;
		}
	}

}
