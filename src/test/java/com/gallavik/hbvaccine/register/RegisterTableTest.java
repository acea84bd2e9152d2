/*
 * Tests the vet's register table and the entry screens its cells open, and provides the list
 * helpers that FiguresAndAreaTest reuses. count excludes the list's header and footer views, row
 * lays the list out and returns the view for data row i, and openFromCell taps a cell in the first
 * row and opens the screen that tap started. vrTable signs in as user 5 and waits for the first
 * rows. lastRegistration returns the newest xqmy row, which each entry test checks after
 * submitting.
 */
package com.gallavik.hbvaccine.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.gallavik.baselibrary.pulltorefresh.PullToRefreshListView;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.ServerCase;
import com.gallavik.hbvaccine.activity.AddFVRActivity;
import com.gallavik.hbvaccine.activity.AllImmuneActivity;
import com.gallavik.hbvaccine.activity.FarmersVRActivity;
import com.gallavik.hbvaccine.bean.EarTagInfo;
import com.gallavik.hbvaccine.db.EarTagDB;
import com.gallavik.hbvaccine.widget.CHScrollView2;

import org.junit.Test;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RegisterTableTest extends ServerCase {

	static ListView rows(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.pulllv_noticeinfos)).getRefreshableView();
	}

	public static int count(Activity a) {
		ListView lv = rows(a);
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** Row i of the table (list position i + 1, after the pull header), laid out. */
	static View row(Activity a, int i) {
		ListView lv = rows(a);
		// setSelection scrolls row i into the laid-out range, so rows far down, such as row 19,
		// get a child view.
		lv.setSelection(i + 1);
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 4000);
		// Subtracting the first visible position maps list position i + 1 to its child index.
		return lv.getChildAt(i + 1 - lv.getFirstVisiblePosition());
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static FarmersVRActivity vrTable() throws Exception {
		signIn("5");
		FarmersVRActivity a = open(FarmersVRActivity.class);
		waitUntil(() -> count(a) > 0);
		return a;
	}

	@Test
	public void c1VetTablePagesSearchesAndScrollsAsOne() throws Exception {
		// Adds 14 farmers for vet 5 in village 7, group 3, which brings the title to (20): 15 rows
		// on page one and 5 on page two.
		for (int i = 1; i <= 14; i++) {
			Map<String, String> f = new LinkedHashMap<String, String>();
			f.put("name", "新户" + i);
			f.put("cunId", "7");
			f.put("zu", "3");
			f.put("vetId", "5");
			server.getData().insert("farmers", f);
		}
		FarmersVRActivity a = vrTable();
		TextView title = (TextView) a.findViewById(R.id.tv_title);
		assertEquals("免疫登记(20)", title.getText().toString());
		assertEquals(15, count(a));
		View first = row(a, 0);
		assertEquals("1、陈大山", text(first, R.id.item_titlev));
		assertEquals("15", text(first, R.id.item_datav1));
		assertEquals("2", text(first, R.id.item_datav4));

		((EditText) a.findViewById(R.id.ed_pageNu)).setText("2");
		// Jumping to page 2 numbers its first row 16.
		tap(a.findViewById(R.id.tv_fvr_pageNu));
		waitUntil(() -> count(a) == 5);
		assertEquals("16、新户10", text(row(a, 0), R.id.item_titlev));

		// Pulling down reloads page one (15 rows), and pulling up appends page two (20 rows).
		a.onPullDownToRefresh(null);
		waitUntil(() -> count(a) == 15);
		a.onPullUpToRefresh(null);
		waitUntil(() -> count(a) == 20);
		assertEquals("20、新户14", text(row(a, 19), R.id.item_titlev));

		tap(a.findViewById(R.id.ll_right));
		GridView villages = (GridView) a.findViewById(R.id.gv_pop);
		waitUntil(() -> villages.getAdapter() != null && villages.getAdapter().getCount() == 3);
		villages.performItemClick(null, 2, 2);
		((EditText) a.findViewById(R.id.et_cun_zu)).setText("3");
		((EditText) a.findViewById(R.id.ed_pop_vaccine)).setText("新户1");
		tap(a.findViewById(R.id.tv_search_ok));
		// Six results: the name 新户1 also matches 新户10 through 新户14.
		waitUntil(() -> title.getText().toString().equals("免疫登记(6)"));
		assertEquals("1、新户1", text(row(a, 0), R.id.item_titlev));

		CHScrollView2 header = (CHScrollView2) a.findViewById(R.id.item_scroll_title);
		CHScrollView2 dragged = (CHScrollView2) row(a, 1).findViewById(R.id.item_chscroll_scroll);
		dragged.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// Scrolling one row's cell strip moves the header strip to the same offset once the looper
		// and computeScroll have run.
		dragged.scrollTo(200, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		header.computeScroll();
		assertEquals(200, header.getScrollX());
	}

	/**
	 * Index 0 is a placeholder, so CELLS[k] is item_datav k.
	 */
	static final int[] CELLS = {0, R.id.item_datav1, R.id.item_datav2, R.id.item_datav3, R.id.item_datav4, R.id.item_datav5,
			R.id.item_datav6, R.id.item_datav7, R.id.item_datav8, R.id.item_datav9, R.id.item_datav10, R.id.item_datav11};

	/** Taps the cell of the table's first row and opens the screen it starts. */
	static <T extends Activity> T openFromCell(FarmersVRActivity a, int cell, Class<T> screen) throws Exception {
		tap(row(a, 0).findViewById(cell));
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return open(screen, next);
	}

	static Map<String, String> lastRegistration() {
		List<Map<String, String>> xqmy = server.getData().rows("xqmy");
		return xqmy.get(xqmy.size() - 1);
	}

	@Test
	public void c2EachVaccineCellRecordsItsCountAndTheTableGrows() throws Exception {
		FarmersVRActivity a = vrTable();
		// keys and after use the same indexes as CELLS. Empty entries are columns the loop skips.
		// after is the value shown once 2 is added, so column 1 goes from 15 to 17.
		String[] keys = {"", "zkty", "zw", "zle", "", "nkty", "", "ykty", "xfc", "", "jiqlg", "xcy"};
		String[] after = {"", "17", "17", "15", "", "4", "", "7", "2", "", "42", "32"};
		for (int k : new int[] {1, 2, 3, 5, 7, 8, 10, 11}) {
			AddFVRActivity add = openFromCell(a, CELLS[k], AddFVRActivity.class);
			((EditText) add.findViewById(R.id.ed_add_my1)).setText("2");
			tap(add.findViewById(R.id.tv_add_my_ok));
			waitUntil(add::isFinishing);
			assertEquals("101", lastRegistration().get("farmerId"));
			assertEquals("2", lastRegistration().get(keys[k]));
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(after[k], text(row(a, 0), CELLS[k]));
		}
		// 3 seeded rows plus the 8 registrations added in the loop.
		assertEquals(11, server.getData().rows("xqmy").size());
	}

	@Test
	public void c4ImmunizeAllSendsTheWholeStockAtOnce() throws Exception {
		FarmersVRActivity a = vrTable();
		AllImmuneActivity all = openFromCell(a, R.id.all_immune, AllImmuneActivity.class);
		assertEquals("20", ((EditText) all.findViewById(R.id.pig_one)).getText().toString());
		tap(all.findViewById(R.id.commit));
		waitUntil(all::isFinishing);
		Map<String, String> r = lastRegistration();
		// The form is submitted as prefilled: pigs take the whole stock of 20, and the other
		// counts come from the form.
		assertEquals("20 3 10 50 50 0", r.get("zkty") + " " + r.get("nkty") + " " + r.get("ykty") + " " + r.get("jiqlg") + " "
				+ r.get("xcy") + " " + r.get("yaqlg"));
		shadowOf(Looper.getMainLooper()).idle();
		// Column 1 goes from 15 to 35 (15 + 20), and column 10 goes from 40 to 90 (40 + 50).
		assertEquals("35", text(row(a, 0), R.id.item_datav1));
		assertEquals("90", text(row(a, 0), R.id.item_datav10));
	}

	@Test
	public void countsAboveTheStockAreRefused() throws Exception {
		FarmersVRActivity a = vrTable();
		AddFVRActivity add = openFromCell(a, R.id.item_datav1, AddFVRActivity.class);
		((EditText) add.findViewById(R.id.ed_add_my1)).setText("21");
		tap(add.findViewById(R.id.tv_add_my_ok));
		assertEquals("超过当前存栏数量！", toast());
		add = openFromCell(a, R.id.item_datav10, AddFVRActivity.class);
		((RadioButton) add.findViewById(R.id.rb_add2)).setChecked(true);
		((EditText) add.findViewById(R.id.ed_add_my1)).setText("1");
		tap(add.findViewById(R.id.tv_add_my_ok));
		assertEquals("超过当前存栏数量！", toast());
		AllImmuneActivity all = openFromCell(a, R.id.all_immune, AllImmuneActivity.class);
		((EditText) all.findViewById(R.id.cow_one)).setText("4");
		tap(all.findViewById(R.id.commit));
		assertEquals("牛口蹄疫申请免疫数量不能大于 牛 的总存栏数", toast());
		shadowOf(Looper.getMainLooper()).idle();
		// None of the three refused submissions stored a row, so xqmy keeps its 3 seeded rows.
		assertEquals(3, server.getData().rows("xqmy").size());
	}

	@Test
	public void tagsNeedSignedForStockAndNoMoreThanTheHerd() throws Exception {
		FarmersVRActivity a = vrTable();
		AddFVRActivity add = openFromCell(a, R.id.item_datav4, AddFVRActivity.class);
		// With no signed-for tags on the phone, the tag screen shows a toast and finishes at once.
		assertEquals("请先进行耳标签收！", toast());
		assertTrue(add.isFinishing());

		EarTagInfo tag = new EarTagInfo();
		tag.setEarid("3");
		tag.setEar_tag("420100000000003");
		tag.setEar_stype("1");
		// Stores one signed-for tag locally, so the tag screen now stays open.
		EarTagDB.getInstanceDB(a).add(tag);
		tap(row(a, 2).findViewById(R.id.item_datav4));
		add = open(AddFVRActivity.class, shadowOf(a).getNextStartedActivity());
		((EditText) add.findViewById(R.id.ed_add_er1)).setText("420100000000003");
		((EditText) add.findViewById(R.id.ed_add_er2)).setText("1");
		tap(add.findViewById(R.id.tv_add_er_ok));
		// Even one tag is refused for the row-2 farmer, and the screen stays open.
		assertEquals("添加耳标数量不能大于存栏量！", toast());
		assertFalse(add.isFinishing());
	}
}
