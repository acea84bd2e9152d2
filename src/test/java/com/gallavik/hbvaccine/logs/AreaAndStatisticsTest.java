/*
 * Covers the area picker, navigation from the 防疫员 list, the statistics charts and the statistics
 * menu. Helpers read list rows as text, click a row's view and read a screen's title. bars reads
 * the chart data a ColumnChartView holds through reflection on its private data field and prints
 * it as a compact string. farmer() seeds a farmer copied from farmer 106, plus an xqmy record
 * copied from row 3 and linked by the id the insert returns. The chart test compares the bars that
 * users 1, 3 and 4 see, then checks the older statistics screen.
 */
package com.gallavik.hbvaccine.logs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.gallavik.baselibrary.pulltorefresh.PullToRefreshListView;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.ServerCase;
import com.gallavik.hbvaccine.activity.AddFangyiyuanInfoActivity;
import com.gallavik.hbvaccine.activity.FYYLevelStatisticsAnalyze2Activity;
import com.gallavik.hbvaccine.activity.FYYLevelStatisticsAnalyzeActivity;
import com.gallavik.hbvaccine.activity.FangyiyuanInfoActivity;
import com.gallavik.hbvaccine.activity.FangyiyuanInfoDetailsActivity;
import com.gallavik.hbvaccine.activity.SelectAreaActivity;
import com.gallavik.hbvaccine.activity.StatisticsAnalyzeActivity;
import com.gallavik.hbvaccine.activity.TotalAllocationStatisticsActivity;
import com.gallavik.hbvaccine.activity.VaccineStockStatisticsActivity;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.view.ColumnChartView;

/** Area picker, 防疫员 list, statistics charts, statistics menu. */
public class AreaAndStatisticsTest extends ServerCase {

	/**
	 * Joins each row's text with single spaces. A missing adapter gives "", and every row view
	 * must be a TextView.
	 */
	static String names(Activity a, int list) {
		ListView lv = (ListView) a.findViewById(list);
		StringBuilder s = new StringBuilder();
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			s.append(((TextView) lv.getAdapter().getView(i, null, lv)).getText()).append(' ');
		}
		return s.toString().trim();
	}

	/**
	 * Clicks a fresh view built by the adapter for that row, so the click runs only listeners the
	 * adapter sets on the view.
	 */
	static void tap(Activity a, int list, int row) {
		ListView lv = (ListView) a.findViewById(list);
		lv.getAdapter().getView(row, null, lv).performClick();
	}

	@Test
	public void areaPickerWalksCitiesCountiesAndTheirChildren() throws Exception {
		signIn("1");
		SelectAreaActivity area = open(SelectAreaActivity.class);
		waitUntil(() -> names(area, R.id.lv_city).equals("江城市"));
		tap(area, R.id.lv_city, 0);
		waitUntil(() -> names(area, R.id.lv_county).equals("青山县"));
		tap(area, R.id.lv_county, 0);
		waitUntil(() -> names(area, R.id.lv_village).equals("柳河乡 桃源乡"));
		// Tapping the second township echoes its name as a toast.
		tap(area, R.id.lv_village, 1);
		assertEquals("桃源乡", toast());
	}

	@Test
	public void fangyiyuanListOpensItsTwoScreens() {
		// This test does not sign in and checks only which screens the list opens.
		FangyiyuanInfoActivity list = open(FangyiyuanInfoActivity.class);
		list.findViewById(R.id.ll_right).performClick();
		Intent add = shadowOf(list).getNextStartedActivity();
		assertEquals("防疫员信息添加", title(open(AddFangyiyuanInfoActivity.class, add)));
		((PullToRefreshListView) list.findViewById(R.id.pulllv_noticeinfos)).getRefreshableView().performItemClick(null, 1, 0);
		Intent details = shadowOf(list).getNextStartedActivity();
		assertEquals("防疫员信息详情", title(open(FangyiyuanInfoDetailsActivity.class, details)));
	}

	static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.tv_title)).getText().toString();
	}

	/** Bars of a chart, "v v|v v|..." per column, or null before it is drawn. */
	static String bars(Activity a, int chart) {
		ColumnChartData data;
		try {
			// Throws AssertionError if the private field is missing or unreadable.
			Field f = ColumnChartView.class.getDeclaredField("data");
			f.setAccessible(true);
			data = (ColumnChartData) f.get(a.findViewById(chart));
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		if (data == null) {
			return null;
		}
		List<String> cols = new ArrayList<String>();
		for (Column c : data.getColumns()) {
			StringBuilder s = new StringBuilder();
			for (SubcolumnValue v : c.getValues()) {
				// Whole values print without decimals and others print as floats, so 3.0 becomes
				// "3" and 2.52 stays "2.52". Sub-values are separated by one space.
				s.append(s.length() == 0 ? "" : " ").append(v.getValue() == (int) v.getValue() ? "" + (int) v.getValue() : "" + v.getValue());
			}
			cols.add(s.toString());
		}
		return String.join("|", cols);
	}

	static void farmer(String cunId, String pigs, String chickens, String pigsDone, String chickensDone) {
		// Copies farmer 106 with a blank id, then sets the village and the pig and chicken counts.
		Map<String, String> f = new HashMap<String, String>(server.getData().find("farmers", "id", "106"));
		f.put("id", "");
		f.put("cunId", cunId);
		f.put("clzhu", pigs);
		f.put("clji", chickens);
		Map<String, String> r = new HashMap<String, String>(server.getData().find("xqmy", "id", "3"));
		r.put("id", "");
		// The insert returns the stored row, whose id links the new record to the farmer.
		r.put("farmerId", server.getData().insert("farmers", f).get("id"));
		r.put("zkty", pigsDone);
		r.put("jiqlg", chickensDone);
		server.getData().insert("xqmy", r);
	}

	@Test
	public void chartsShowStockAndImmunizedCountsOfTheUsersArea() throws Exception {
		// One farmer in village 5 with large pig and chicken counts, and one in village 9 with
		// 1000 pigs and no chickens.
		farmer("5", "30000", "50000", "25000", "40000");
		farmer("9", "1000", "0", "0", "0");
		// Each case gives a user id, the first chart's title, the stock bars and the second
		// chart's paired bars. The title's unit changes between user 1 and users 3 and 4.
		String[][] cases = {
				{"1", "存栏数量(万头/万羽)", "3|0|0|5|0|0|0", "3 2|3 0|3 0|0 0|0 0|0 0|5 4|5 0"},
				{"3", "存栏数量(百头/百羽)", "310|0|0|502|0|0|0", "310 250|310 0|310 0|0 0|0 0|0 0|503 400|502 0"},
				{"4", "存栏数量(百头/百羽)", "300|0|0|502|0|0|0", "300 250|300 0|300 0|0 0|0 0|0 0|503 400|502 0"}};
		for (String[] c : cases) {
			signIn(c[0]);
			FYYLevelStatisticsAnalyze2Activity fy = open(FYYLevelStatisticsAnalyze2Activity.class);
			waitUntil(() -> bars(fy, R.id.chart2) != null);
			assertEquals(c[1], ((TextView) fy.findViewById(R.id.tv_chart_title1)).getText().toString());
			assertEquals(c[2], bars(fy, R.id.chart));
			assertEquals(c[3], bars(fy, R.id.chart2));
		}
		// Opened under the last signed-in user, 4. Only its stock bars and first paired column are
		// checked.
		FYYLevelStatisticsAnalyzeActivity old = open(FYYLevelStatisticsAnalyzeActivity.class);
		waitUntil(() -> bars(old, R.id.chart2) != null);
		assertEquals("30049|17|71|50200|70|40|5", bars(old, R.id.chart));
		assertEquals("25015 30049", bars(old, R.id.chart2).split("\\|")[0]);
	}

	@Test
	public void menuOpensTheStockAndAllocationCharts() throws Exception {
		signIn("3");
		StatisticsAnalyzeActivity menu = open(StatisticsAnalyzeActivity.class);
		ListView lv = (ListView) menu.findViewById(R.id.lv_tjfx);
		// Menu row 0's button opens the stock chart, and row 1's opens the allocation screen.
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.btn_warehouse).performClick();
		Intent stock = shadowOf(menu).getNextStartedActivity();
		VaccineStockStatisticsActivity chart = open(VaccineStockStatisticsActivity.class, stock);
		waitUntil(() -> bars(chart, R.id.chart) != null);
		assertEquals("2.52|0.3|1.5|0.4|0|0", bars(chart, R.id.chart));

		lv.getAdapter().getView(1, null, lv).findViewById(R.id.btn_warehouse).performClick();
		Intent allocation = shadowOf(menu).getNextStartedActivity();
		assertEquals("调拨总量统计", title(open(TotalAllocationStatisticsActivity.class, allocation)));
	}
}
