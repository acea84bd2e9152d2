/*
 * Tests for the empty-bottle recycling screens: the menu, handing bottles in, the yearly totals,
 * the county log, and the township's tasks with their hand-in. `list` waits until the
 * pull-to-refresh list shows the given number of rows. `row` reads the listed columns of one row
 * into a string separated by "|", and the TOTALS, LOG and TASK arrays fix the column order for
 * each screen. A hand-in made in one test is then checked on the totals screen and, under another
 * user, on the log.
 */
package com.gallavik.hbvaccine.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.gallavik.baselibrary.pulltorefresh.PullToRefreshListView;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.activity.EmptyBottleRecycleActivity;
import com.gallavik.hbvaccine.activity.EmptyBottleRecycleAllNumActivity;
import com.gallavik.hbvaccine.activity.EmptyBottleRecycleCommitActivity;
import com.gallavik.hbvaccine.activity.EmptyBottleRecycleLogActivity;
import com.gallavik.hbvaccine.activity.VillageEmptyBottleRecycleDetailsActivity;
import com.gallavik.hbvaccine.activity.VillageEmptyBottomRecycleActivity;
import com.gallavik.hbvaccine.widget.MySpinner;

import org.junit.Test;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class RecycleTest extends TodoCase {

	static PullToRefreshListView list(Activity a, int rows) throws Exception {
		// All of these screens use the same list id as the notice screen.
		PullToRefreshListView lv = (PullToRefreshListView) a.findViewById(R.id.pulllv_noticeinfos);
		waitUntil(() -> count(lv) == rows);
		return lv;
	}

	/** The texts of the row's views, joined by "|". */
	static String row(PullToRefreshListView lv, int index, int... ids) {
		// With ids {a, b} and texts "x" and "y", the result is "x|y".
		StringBuilder b = new StringBuilder();
		for (int id : ids) {
			b.append(b.length() == 0 ? "" : "|").append(text(lv, index, id));
		}
		return b.toString();
	}

	/**
	 * These columns are read in the same order as the expected strings below.
	 */
	static final int[] TOTALS = {R.id.tv_year, R.id.tv_vacKind, R.id.tv_vacAllName, R.id.tv_vacSpec, R.id.tv_recAllNum, R.id.tv_surplusNum};
	static final int[] LOG = {R.id.tv_sendUserName, R.id.tv_vacAllName, R.id.tv_vacSpec, R.id.tv_surplusNum, R.id.tv_toUserName, R.id.tv_status};

	@Test
	public void menuOpensItsThreeScreens() {
		EmptyBottleRecycleActivity a = open(EmptyBottleRecycleActivity.class);
		ListView lv = (ListView) a.findViewById(R.id.lv_warehouse);
		Class<?>[] screens = {EmptyBottleRecycleCommitActivity.class, EmptyBottleRecycleAllNumActivity.class, EmptyBottleRecycleLogActivity.class};
		for (int i = 0; i < 3; i++) {
			// `getView` builds each menu row fresh, so its button can be clicked without any
			// layout pass.
			lv.getAdapter().getView(i, null, lv).findViewById(R.id.btn_warehouse).performClick();
			// Each intent is taken off the queue, so every check sees only the screen that click
			// started.
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void aHandInNeedsTypeAndCountAndShowsInTheLogAndTotals() throws Exception {
		signIn("5");
		EmptyBottleRecycleCommitActivity a = open(EmptyBottleRecycleCommitActivity.class);
		MySpinner kind = (MySpinner) a.findViewById(R.id.spn_vacKind), name = (MySpinner) a.findViewById(R.id.spn_vacName);
		MySpinner spec = (MySpinner) a.findViewById(R.id.spn_vacGuige);
		// The vaccine kinds come from the server, so the test waits until all 4 are loaded.
		waitUntil(() -> options(kind) == 4);
		pick(kind, 0);
		// Picking a kind fills the name spinner, here with 2 names.
		assertEquals(2, options(name));
		pick(name, 0);
		pick(spec, 1);
		assertEquals("口蹄疫疫苗|口蹄疫O型-A型二价灭活疫苗|250毫升/瓶", kind.getText() + "|" + name.getText() + "|" + spec.getText());

		View submit = a.findViewById(R.id.ll_right);
		submit.performClick();
		// The bottle type is checked first, while the count is still empty.
		assertEquals("请选择瓶子类别！", toast());
		pick((MySpinner) a.findViewById(R.id.spn_bottleType), 1);
		submit.performClick();
		// Once the type is set, an empty count is the next thing rejected.
		assertEquals("瓶子数量不能为空！", toast());
		((EditText) a.findViewById(R.id.ed_nu)).setText("7");
		submit.performClick();
		// The screen finishes after the server accepts the hand-in.
		waitUntil(a::isFinishing);
		assertEquals("提交成功", toast());
		List<Map<String, String>> hands = server.getData().rows("recycle");
		// The newest row in the server's recycle table is the hand-in just made.
		Map<String, String> h = hands.get(hands.size() - 1);
		// The hand-in goes from user 5 to user 4 with status 0, with the count of 7 and the
		// vaccine and spec ids taken from the spinners.
		assertEquals("5|0|7|4|0|11|112", h.get("userId") + "|" + h.get("pingType") + "|" + h.get("num") + "|" + h.get("toUserId")
				+ "|" + h.get("status") + "|" + h.get("vacId") + "|" + h.get("specId"));

		// The new hand-in is expected under the current year, so that year is read from the clock.
		String year = Calendar.getInstance().get(Calendar.YEAR) + "";
		assertEquals(year + "|口蹄疫疫苗|口蹄疫O型-A型二价灭活疫苗|250毫升/瓶|7|0", row(list(open(EmptyBottleRecycleAllNumActivity.class), 1), 0, TOTALS));
		signIn("3");
		// Under user 3, the hand-in appears first among 4 log rows with its pending status.
		assertEquals("刘防疫|口蹄疫O型-A型二价灭活疫苗|250毫升/瓶|7|赵乡平|待确认", row(list(open(EmptyBottleRecycleLogActivity.class), 4), 0, LOG));
	}

	@Test
	public void totalsPerYearAndVaccine() throws Exception {
		signIn("4");
		// User 4 sees one totals row for each year and vaccine.
		PullToRefreshListView lv = list(open(EmptyBottleRecycleAllNumActivity.class), 2);
		assertEquals("2026|口蹄疫疫苗|口蹄疫O型-A型二价灭活疫苗|100毫升/瓶|15|25", row(lv, 0, TOTALS));
		assertEquals("2025|禽流感疫苗|H5+H7禽流感二价灭活疫苗|250毫升/瓶|60|0", row(lv, 1, TOTALS));
	}

	@Test
	public void countyLogShowsTheAreasHandInsWithStatus() throws Exception {
		signIn("3");
		PullToRefreshListView lv = list(open(EmptyBottleRecycleLogActivity.class), 3);
		// The county log shows each hand-in with its sender, receiver and status.
		assertEquals("赵乡平|口蹄疫O型-A型二价灭活疫苗|100毫升/瓶|15|张县明|待确认", row(lv, 0, LOG));
		assertEquals("刘防疫|口蹄疫O型-A型二价灭活疫苗|100毫升/瓶|6|赵乡平|已取消", row(lv, 1, LOG));
		assertEquals("赵乡平|H5+H7禽流感二价灭活疫苗|250毫升/瓶|60|张县明|已确认", row(lv, 2, LOG));
		// The send date is checked separately because it is not in LOG.
		assertEquals("2026-10-15 09:00:00", text(lv, 0, R.id.tv_sendDate));
	}

	/**
	 * The task columns are year, vaccine, spec count, handed-in count, outstanding count and
	 * status.
	 */
	static final int[] TASK = {R.id.tv_year, R.id.tv_vacName, R.id.tv_specNum, R.id.tv_recAllNum, R.id.tv_surplusNum, R.id.tv_status};

	@Test
	public void townshipSearchesItsTasksAndHandsInWithinTheOutstandingCount() throws Exception {
		signIn("4");
		VillageEmptyBottomRecycleActivity a = open(VillageEmptyBottomRecycleActivity.class);
		PullToRefreshListView lv = list(a, 2);
		// This opens the search panel, which holds the vaccine field.
		a.findViewById(R.id.ll_search).performClick();
		((EditText) a.findViewById(R.id.ed_pop_vaccine)).setText("禽流感");
		a.findViewById(R.id.tv_search_ok).performClick();
		waitUntil(() -> count(lv) == 1);
		// The only match is a finished task with 60 of 60 bottles handed in and none outstanding.
		assertEquals("2025|H5+H7禽流感二价灭活疫苗|60|60|0|已完成", row(lv, 0, TASK));
		tap(lv, 0);
		VillageEmptyBottleRecycleDetailsActivity done = open(VillageEmptyBottleRecycleDetailsActivity.class, shadowOf(a).getNextStartedActivity());
		// A finished task's detail hides both the submit button and the hand-in area.
		assertEquals(View.GONE, done.findViewById(R.id.ll_right).getVisibility());
		assertEquals(View.GONE, done.findViewById(R.id.ll_shangjiao).getVisibility());
		// a search that finds nothing leaves no row in the list view either
		((EditText) a.findViewById(R.id.ed_pop_vaccine)).setText("狂犬病");
		a.findViewById(R.id.tv_search_ok).performClick();
		waitUntil(() -> count(lv) == 0);
		// Only the header stays in the inner list.
		assertEquals(1, lv.getRefreshableView().getCount());

		// Clearing the search brings back both tasks.
		a.findViewById(R.id.ll_clear).performClick();
		waitUntil(() -> count(lv) == 2);
		assertEquals("2026|口蹄疫O型-A型二价灭活疫苗|40|15|25|未完成", row(lv, 0, TASK));
		tap(lv, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		VillageEmptyBottleRecycleDetailsActivity d = open(VillageEmptyBottleRecycleDetailsActivity.class, detail);
		// The unfinished task has 40 bottles, 15 handed in and 25 outstanding.
		assertEquals("25|未完成|张县明", text(d, R.id.tv_weihuishou) + "|" + text(d, R.id.tv_status) + "|" + text(d, R.id.tv_jieshouren));
		pick((MySpinner) d.findViewById(R.id.spn_bottleType), 0);
		EditText count = (EditText) d.findViewById(R.id.et_shangjiao);
		// 26 is more than the 25 outstanding, so it is rejected.
		count.setText("26");
		d.findViewById(R.id.ll_right).performClick();
		assertEquals("您输入的瓶数不规范！", toast());
		// 0 is rejected by its own check.
		count.setText("0");
		d.findViewById(R.id.ll_right).performClick();
		assertEquals("请您输入有效瓶数！", toast());
		// 25 is accepted because it equals the outstanding count exactly.
		count.setText("25");
		d.findViewById(R.id.ll_right).performClick();
		waitUntil(d::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(d).getResultCode());

		// Handing the OK result back to the list reloads it.
		shadowOf(a).receiveResult(detail, Activity.RESULT_OK, null);
		waitUntil(() -> "已完成".equals(text(lv, 0, R.id.tv_status)));
		// After the reload, 15 plus 25 makes 40 handed in with 0 outstanding, and the task is
		// finished.
		assertEquals("2026|口蹄疫O型-A型二价灭活疫苗|40|40|0|已完成", row(lv, 0, TASK));
	}
}
