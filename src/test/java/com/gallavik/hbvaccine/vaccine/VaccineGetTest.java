/*
 * Robolectric tests of the vaccine sign-off screen and its detail screen, run against the fixture
 * tables held by server. Each test signs in as a user id, opens VaccineGetActivity, waits for its
 * rows, and then works it by clicks, taps or pull-ups. It then checks two things: the rows shown,
 * and the bill and stock rows read back through the bill and stock helpers. One test first copies
 * fixture rows so that the lists run past a page of 15.
 */
package com.gallavik.hbvaccine.vaccine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.activity.InvalidWarningActivity;
import com.gallavik.hbvaccine.activity.VaccineGetActivity;
import com.gallavik.hbvaccine.activity.VaccineGetDetailActivity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Signing for vaccine, several bills from the list or one from its detail. */
public class VaccineGetTest extends VaccineCase {

	@Test
	public void severalBillsSignedFromTheListMoveToTheSignedTabAndIntoStock() throws Exception {
		signIn("5");
		VaccineGetActivity get = open(VaccineGetActivity.class);
		assertTrue(waitRows(get, 2).get(0).contains("禽流感疫苗|2027-01-30|10|"));
		// The ll_right click comes before the taps, so these taps pick rows for sign-off. In the
		// detail test, a tap without that click opens the detail.
		get.findViewById(R.id.ll_right).performClick();
		tap(get, 0);
		tap(get, 1);
		get.findViewById(R.id.tv_vaccineget_3).performClick();
		waitUntil(() -> "签收成功！".equals(toast()));
		assertEquals(0, rows(get).size());
		// the signed ids are not sent again by the next sign-off
		assertTrue(get.selectList.isEmpty());
		// Bills 6 and 7 are the two signed: status becomes 4 and the receive date is filled in.
		// The "20" prefix only checks that the date has a year, not which day.
		assertEquals("4", bill("6").get("status"));
		assertTrue(bill("7").get("toDate").startsWith("20"));
		assertEquals("18", stock("5", "111").get("num"));
		assertEquals("10", stock("5", "311").get("num"));

		// Switches to the signed tab, and signed.toString() becomes the failure message so a wrong
		// order prints every row.
		get.findViewById(R.id.tv_vaccineget_2).performClick();
		List<String> signed = waitRows(get, 3);
		assertTrue(signed.toString(), signed.get(2).contains("FF2026007"));
	}

	@Test
	public void oneBillSignedFromItsDetailReloadsTheList() throws Exception {
		signIn("4");
		VaccineGetActivity get = open(VaccineGetActivity.class);
		waitRows(get, 1);
		tap(get, 0);
		// The same intent both opens the detail and is later handed back through receiveResult, so
		// the result matches the request.
		Intent intent = shadowOf(get).getNextStartedActivity();
		VaccineGetDetailActivity detail = open(VaccineGetDetailActivity.class, intent);
		assertEquals("FF2026003", text(detail, R.id.tv_vaccine_detail1));
		assertEquals("秋防", text(detail, R.id.tv_vaccine_detail2));
		detail.findViewById(R.id.ll_right).performClick();
		waitUntil(detail::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertEquals("30", stock("4", "211").get("num"));

		// Handing RESULT_OK back is what makes the list reload; the signed bill then leaves it
		// empty.
		shadowOf(get).receiveResult(intent, Activity.RESULT_OK, null);
		waitRows(get, 0);
	}

	@Test
	public void signOffListAndExpiryWarningsBringTheRowsAfterAFullPageOnPullUp() throws Exception {
		// Each copy is a new LinkedHashMap, so bill 3 itself is unchanged; with i from 0 to 14,
		// the numbers run from FF2026910 to FF2026924.
		for (int i = 0; i < 15; i++) {
			Map<String, String> b = new LinkedHashMap<String, String>(bill("3"));
			b.put("id", "");
			b.put("billNum", "FF20269" + (10 + i));
			server.getData().insert("bill", b);
			Map<String, String> s = new LinkedHashMap<String, String>(stock("4", "111"));
			s.put("id", "");
			server.getData().insert("stock", s);
		}
		signIn("4");
		VaccineGetActivity get = open(VaccineGetActivity.class);
		waitRows(get, 15);
		get.onPullUpToRefresh(null);
		// Sixteen bills fill one page of 15. The first pull-up brings the last one and shows the
		// "all data loaded" toast, and the second shows the "no more data" toast and adds nothing.
		assertTrue(waitRows(get, 16).get(15).contains("30|"));
		assertEquals("数据已全部加载", toast());
		get.onPullUpToRefresh(null);
		waitUntil(() -> "没有更多数据了".equals(toast()));
		assertEquals(16, rows(get).size());

		// the township's 17 batches and its vet's 2
		InvalidWarningActivity warnings = open(InvalidWarningActivity.class);
		waitRows(warnings, 15);
		warnings.onPullUpToRefresh(null);
		// 17 plus 2 warnings make a first page of 15 and 4 more, so index 18 is the last row.
		assertTrue(waitRows(warnings, 19).get(18).startsWith("柳河乡|"));
	}

	static Map<String, String> bill(String id) {
		return server.getData().find("bill", "id", id);
	}

	/**
	 * Returns the first stock row of the user with that specId, or null when there is none; a row
	 * without specId throws here.
	 */
	static Map<String, String> stock(String user, String spec) {
		for (Map<String, String> s : server.getData().where("stock", "userId", user)) {
			if (s.get("specId").equals(spec)) {
				return s;
			}
		}
		return null;
	}

	@Test
	public void theRowsSelectIconPicksAndUnpicksItsBillForSignOff() throws Exception {
		signIn("5");
		VaccineGetActivity get = open(VaccineGetActivity.class);
		String second = waitRows(get, 2).get(1);
		get.findViewById(R.id.ll_right).performClick();
		ListView lv = list(get);
		// Position 1 is the first bill: the bill left after sign-off is the second row.
		lv.getAdapter().getView(1, null, lv).findViewById(R.id.iv_item_vaccine1).performClick();
		View icon = lv.getAdapter().getView(2, null, lv).findViewById(R.id.iv_item_vaccine1);
		// Two clicks on the same icon pick and then unpick the second bill, so only the first is
		// signed.
		icon.performClick();
		icon.performClick();
		get.findViewById(R.id.tv_vaccineget_3).performClick();
		waitUntil(() -> "签收成功！".equals(toast()));
		assertEquals("[" + second + "]", rows(get).toString());
	}
}
