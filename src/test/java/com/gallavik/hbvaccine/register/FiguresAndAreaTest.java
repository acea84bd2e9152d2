/*
 * Checks the statistics screens and several area screens against the server's tables: a farmer's
 * own figures, stock edit and immunize-all, the figures of vet 5 and user 3, the paging and total
 * row of user 4's register table, and two search screens. It reuses count, row and text from
 * RegisterTableTest. shown reads an activity's TextView, and next opens the activity that the last
 * tap recorded after checking its class.
 */
package com.gallavik.hbvaccine.register;

import static com.gallavik.hbvaccine.register.RegisterTableTest.count;
import static com.gallavik.hbvaccine.register.RegisterTableTest.row;
import static com.gallavik.hbvaccine.register.RegisterTableTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.ServerCase;
import com.gallavik.hbvaccine.activity.AllImmuneActivity;
import com.gallavik.hbvaccine.activity.FTongjiActivity;
import com.gallavik.hbvaccine.activity.FarmerTongJiActivity;
import com.gallavik.hbvaccine.activity.MyAllNuActivity2;
import com.gallavik.hbvaccine.activity.VaccineRegistSearchActivity;
import com.gallavik.hbvaccine.activity.VillageVRSearchActivity;
import com.gallavik.hbvaccine.activity.VillageVaccineRegistActivity;
import com.gallavik.hbvaccine.widget.CHScrollView2;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FiguresAndAreaTest extends ServerCase {

	static String shown(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return open(screen, i);
	}

	@Test
	public void c5c7FarmerSeesOwnFiguresEditsStockAndImmunizesAll() throws Exception {
		signIn("101");
		FarmerTongJiActivity f = open(FarmerTongJiActivity.class);
		// Waits until the figures have loaded, when the pig line reads 20头/43头.
		waitUntil(() -> shown(f, R.id.tv_cl_zhu).equals("20头/43头"));
		assertEquals("新增耳标：2头", shown(f, R.id.tv_my_zhu_ear));
		assertEquals("禽 流 感：40只", shown(f, R.id.tv_my_qlg));

		f.findViewById(R.id.ll_right).performClick();
		AllImmuneActivity all = next(f, AllImmuneActivity.class);
		all.findViewById(R.id.ll_right).performClick();
		// The stock edit is reached through the immunize-all screen, so both the figures and the
		// all-immune form must pick up the new stock.
		MyAllNuActivity2 stock = next(all, MyAllNuActivity2.class);
		((EditText) stock.findViewById(R.id.tv_myall_1)).setText("25");
		stock.findViewById(R.id.ll_right).performClick();
		waitUntil(stock::isFinishing);
		assertEquals("保存成功！", toast());
		assertEquals("25", server.getData().find("farmers", "id", "101").get("clzhu"));
		// Runs the main-thread refreshes so the figures screen shows 25.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("25头/43头", shown(f, R.id.tv_cl_zhu));
		assertEquals("25", ((EditText) all.findViewById(R.id.pig_one)).getText().toString());

		tap(all.findViewById(R.id.commit));
		waitUntil(all::isFinishing);
		// The farmer's own registration is stored with his id as vetId. Index 1 is the row just
		// added, with zkty 25.
		List<Map<String, String>> xqmy = server.getData().where("xqmy", "vetId", "101");
		assertEquals("101 25", xqmy.get(1).get("farmerId") + " " + xqmy.get(1).get("zkty"));
		shadowOf(Looper.getMainLooper()).idle();
		// After immunizing the whole stock, the first figure stays at 25 and the second goes from
		// 43 to 118.
		assertEquals("25头/118头", shown(f, R.id.tv_cl_zhu));
	}

	@Test
	public void c8VetAndAreaFiguresCoverTheirOwnFarmers() throws Exception {
		// Adds a farmer under another vet (99) with a pig stock of 1. Vet 5's figure stays at 49,
		// while user 3's figure includes it, giving 50.
		Map<String, String> other = new HashMap<String, String>();
		other.put("name", "桃花户");
		other.put("cunId", "9");
		other.put("vetId", "99");
		other.put("clzhu", "1");
		server.getData().insert("farmers", other);
		signIn("5");
		FTongjiActivity vet = open(FTongjiActivity.class);
		waitUntil(() -> shown(vet, R.id.tv_cl_zhu).equals("49头/43头"));
		assertEquals("牛口蹄疫：12头\n新增耳标：1头", shown(vet, R.id.tv_my_niu));
		signIn("3");
		FTongjiActivity county = open(FTongjiActivity.class);
		waitUntil(() -> shown(county, R.id.tv_cl_zhu).equals("50头/43头"));
	}

	@Test
	public void c11TownshipTableHasATotalRowOnPageOneOnly() throws Exception {
		// Adds 30 vets at address 6. With the rows already listed for user 4, page one fills with
		// a total row plus 30 rows, which is 31.
		for (int i = 1; i <= 30; i++) {
			Map<String, String> vet = new HashMap<String, String>();
			vet.put("a_realname", "防疫员" + i);
			vet.put("a_rolename", "防疫员");
			vet.put("a_addressId", "6");
			server.getData().insert("users", vet);
		}
		signIn("4");
		VillageVaccineRegistActivity a = open(VillageVaccineRegistActivity.class);
		waitUntil(() -> count(a) == 31);
		assertEquals("合计", text(row(a, 0), R.id.item_titlev));
		assertEquals("15", text(row(a, 0), R.id.item_datav1));
		assertEquals("刘防疫", text(row(a, 1), R.id.item_titlev));
		tap(a.findViewById(R.id.tv_select_2));
		// After tv_select_2, the first vet's cell shows 49 instead of the 15 the total row showed
		// before.
		assertEquals("49", text(row(a, 1), R.id.item_datav1));
		CHScrollView2 header = (CHScrollView2) a.findViewById(R.id.item_scroll_title);
		CHScrollView2 dragged = (CHScrollView2) row(a, 1).findViewById(R.id.item_chscroll_scroll);
		// A touch-down first, then a fling. The loop advances the main looper in 20 ms steps for 2
		// s and calls computeScroll on both views, so both scrollers step forward together.
		dragged.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		dragged.fling(2000);
		for (int ms = 0; ms < 2000; ms += 20) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			dragged.computeScroll();
			header.computeScroll();
		}
		// the flung row runs to its end (it is not scrolled back onto itself) and the header follows
		int end = dragged.getChildAt(0).getWidth() - dragged.getWidth();
		assertEquals(end + " " + end, dragged.getScrollX() + " " + header.getScrollX());

		a.onPullUpToRefresh(null);
		// Page two adds the remaining vet, for 32 rows including the total.
		waitUntil(() -> count(a) == 32);
		assertEquals("防疫员30", text(row(a, 31), R.id.item_titlev));
		tap(a.findViewById(R.id.tv_select_1));
		assertEquals(32, count(a)); // both pages, not only the last
	}

	@Test
	public void c11c12SearchScreensOfferTheSevenSpeciesAndSendNothing() throws Exception {
		// Neither screen loads any rows on opening, yet each offers seven species in its grid.
		for (Class<? extends Activity> screen : new Class[] {VillageVRSearchActivity.class, VaccineRegistSearchActivity.class}) {
			Activity a = open(screen);
			assertEquals(7, ((GridView) a.findViewById(R.id.gv_pop_search)).getAdapter().getCount());
			assertEquals(0, count(a));
		}
	}
}
