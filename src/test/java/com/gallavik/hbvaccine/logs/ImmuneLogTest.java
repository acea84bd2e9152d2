/*
 * Drives the immunization-log screen against the test server and checks what it shows and stores.
 * log opens the screen for a farmer id and waits for the first page, rows and row read the
 * adapter's maps back as a date followed by eight counts, and tapDate follows a tap on a date cell
 * into the edit screen that tap starts. Each test signs in first, because the signed-in user
 * decides which records are listed and which edit screen opens: user 5 gets UpdateRecordActivity
 * and farmer 101 gets SelfUpdateRecordActivity. The tests set up and check results by reading and
 * changing the server's rows directly.
 */
package com.gallavik.hbvaccine.logs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.gallavik.baselibrary.pulltorefresh.PullToRefreshListView;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.ServerCase;
import com.gallavik.hbvaccine.activity.AddRecordActivity;
import com.gallavik.hbvaccine.activity.ImmuneRegisterLogActivity;
import com.gallavik.hbvaccine.activity.SelfUpdateRecordActivity;
import com.gallavik.hbvaccine.activity.UpdateRecordActivity;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.bean.FarmersInfos;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A farmer's immunization log (the vet's and the farmer's own), its edits and the 8-count add. */
public class ImmuneLogTest extends ServerCase {

	/**
	 * Builds the intent from the farmer id, a fixed vaccineName extra and a FarmersInfos that
	 * carries only that id. It then blocks until rows() is non-null, which means the first page
	 * has reached the adapter.
	 */
	static ImmuneRegisterLogActivity log(String farmerId) throws Exception {
		FarmersInfos info = new FarmersInfos();
		info.setId(farmerId);
		ImmuneRegisterLogActivity a = open(ImmuneRegisterLogActivity.class, new Intent(MyApplication.getInstance(),
				ImmuneRegisterLogActivity.class).putExtra("farmerId", farmerId).putExtra("vaccineName", "陈大山").putExtra("info", info));
		waitUntil(() -> rows(a) != null);
		return a;
	}

	/**
	 * Returns null while there is no adapter, or while it holds at most one item, so callers can
	 * poll on it. Position 0 is not a data row here (row(a, 1) reads the first record), so a count
	 * of 1 counts as not loaded yet.
	 */
	static ListAdapter rows(ImmuneRegisterLogActivity a) {
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.pulllv_noticeinfos)).getRefreshableView();
		return lv.getAdapter() == null || lv.getAdapter().getCount() <= 1 ? null : lv.getAdapter();
	}

	/** Row (date, 8 counts in header order) at list position pos (1 = first row). */
	static String row(ImmuneRegisterLogActivity a, int pos) {
		// Each adapter item is a map keyed "title" and "data_1" to "data_8". The cast is unchecked
		// and only holds for this adapter.
		@SuppressWarnings("unchecked")
		Map<String, String> m = (Map<String, String>) rows(a).getItem(pos);
		StringBuilder s = new StringBuilder(m.get("title"));
		// Appends data_1 to data_8 after the title, separated by single spaces. For the vet's
		// first row this yields "合计 16 10 8 2 5 0 70 30".
		for (int i = 1; i <= 8; i++) {
			s.append(' ').append(m.get("data_" + i));
		}
		return s.toString();
	}

	/** Taps the date cell of a row; returns the edit screen it starts, built from that intent. */
	static <T extends Activity> T tapDate(ImmuneRegisterLogActivity a, int pos, Class<T> edit) {
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.pulllv_noticeinfos)).getRefreshableView();
		// Inflates a fresh view for pos instead of using a laid-out child, then clicks its date
		// cell. Robolectric records the activity this starts instead of launching it.
		lv.getAdapter().getView(pos, null, lv).findViewById(R.id.item_titlev).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		// Failing on the intent's class here means a wrong target screen is reported at the tap,
		// not later as a confusing lookup error.
		assertEquals(edit.getName(), next.getComponent().getClassName());
		return open(edit, next);
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void vetAddsARecordSeesItInTheLogEditsItAndIsRefusedAnOldOne() throws Exception {
		signIn("5");
		AddRecordActivity add = open(AddRecordActivity.class,
				new Intent(MyApplication.getInstance(), AddRecordActivity.class).putExtra("farmerId", "101"));
		// Only fields 1 and 7 are filled, so the new row reads "6 0 0 0 0 0 40 0". The blank
		// fields come through as 0.
		type(add, R.id.et_record_1, "6");
		type(add, R.id.et_record_7, "40");
		add.findViewById(R.id.tv_add).performClick();
		waitUntil(add::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

		ImmuneRegisterLogActivity log = log("101");
		String today = LocalDate.now().toString();
		// The total row holds the column sums of the two records: 6 + 10 = 16, 0 + 10 = 10, 40 +
		// 30 = 70, and so on. It is listed above the dated rows.
		assertEquals("合计 16 10 8 2 5 0 70 30", row(log, 1));
		assertEquals(today + " 6 0 0 0 0 0 40 0", row(log, 2));
		assertEquals("2026-04-10 10 10 8 2 5 0 30 30", row(log, 3));

		// Today's record sits at position 2, above the 2026-04-10 record, so newer records are
		// listed first.
		UpdateRecordActivity edit = tapDate(log, 2, UpdateRecordActivity.class);
		assertEquals("40", ((EditText) edit.findViewById(R.id.et_record_7)).getText().toString());
		assertTrue(!edit.findViewById(R.id.et_record_2).isEnabled());
		type(edit, R.id.et_record_1, "9");
		edit.findViewById(R.id.tv_add).performClick();
		waitUntil(edit::isFinishing);
		// After the add, the edited record is xqmy row index 3. zkty stores field 1 and jiqlg
		// stores field 7, so only field 1 changed to 9.
		Map<String, String> stored = server.getData().rows("xqmy").get(3);
		assertEquals("9", stored.get("zkty"));
		assertEquals("40", stored.get("jiqlg"));

		// Hands the log a RESULT_OK by hand, as if the edit screen had returned. This makes the
		// log reload, and the wait confirms that row 2 now starts with 9.
		shadowOf(log).receiveResult(new Intent(log, UpdateRecordActivity.class), Activity.RESULT_OK, null);
		waitUntil(() -> row(log, 2).startsWith(today + " 9 "));

		UpdateRecordActivity old = tapDate(log, 3, UpdateRecordActivity.class);
		// Clears earlier toasts so that toast() can only return the message produced by the next
		// click.
		ShadowToast.reset();
		old.findViewById(R.id.tv_add).performClick();
		waitUntil(() -> toast() != null);
		assertEquals("您要修改数据已超过修改期限", toast());
		// The refused save leaves server record 1's zkty at its original 10.
		assertEquals("10", server.getData().find("xqmy", "id", "1").get("zkty"));
	}

	@Test
	public void farmerEditsAnOwnRecordWithItsFourBirdFluCounts() throws Exception {
		signIn("101");
		// The map is the server's live row, so setting yaqlg and xcy before the log opens makes
		// them part of what the screen loads.
		Map<String, String> own = server.getData().find("xqmy", "id", "3");
		own.put("yaqlg", "4");
		own.put("xcy", "7");
		ImmuneRegisterLogActivity log = log("101");
		// Subtracting 1 drops the non-data item at position 0, which leaves exactly one record for
		// this farmer.
		assertEquals(1, rows(log).getCount() - 1);
		assertEquals("2026-05-03 08:00:00 5 5 5 0 0 0 14 7", row(log, 1));

		SelfUpdateRecordActivity edit = tapDate(log, 1, SelfUpdateRecordActivity.class);
		// The farmer's edit screen also shows fields 9 and 10. Field 9 is prefilled from yaqlg
		// (4).
		assertEquals("4", ((EditText) edit.findViewById(R.id.et_record_9)).getText().toString());
		assertEquals("0", ((EditText) edit.findViewById(R.id.et_record_10)).getText().toString());
		type(edit, R.id.et_record_7, "12");
		edit.findViewById(R.id.tv_add).performClick();
		waitUntil(edit::isFinishing);
		assertEquals("提交成功", toast());
		assertEquals("12", own.get("jiqlg"));
		// Saving field 7 writes jiqlg = 12 and leaves yaqlg at 4.
		assertEquals("4", own.get("yaqlg"));

		SelfUpdateRecordActivity gone = tapDate(log, 1, SelfUpdateRecordActivity.class);
		// The record is removed from the server after the edit screen is open and before saving.
		// The save is then answered with "没有这条免疫记录" and the screen stays open.
		server.getData().rows("xqmy").remove(own);
		gone.findViewById(R.id.tv_add).performClick();
		waitUntil(() -> "没有这条免疫记录".equals(toast()));
		assertTrue(!gone.isFinishing());
	}

	@Test
	public void totalRowStaysOnPageOneOnly() throws Exception {
		signIn("5");
		// Makes 31 copies of record 2 (i = 10 to 40), each with an empty id and its own opTime.
		// The day is i % 30 + 1, zero-padded, and the hour is "0" + i / 10: i = 10 gives
		// 2026-03-11 01:00:00, and i = 40 gives 2026-03-11 04:00:00.
		for (int i = 10; i < 41; i++) {
			Map<String, String> r = new HashMap<String, String>(server.getData().find("xqmy", "id", "2"));
			r.put("id", "");
			r.put("opTime", "2026-03-" + (i % 30 + 1 < 10 ? "0" : "") + (i % 30 + 1) + " 0" + i / 10 + ":00:00");
			server.getData().insert("xqmy", r);
		}
		ImmuneRegisterLogActivity log = log("103");
		// Page one shows 31 data items: the total row plus 30 records.
		assertEquals(31, rows(log).getCount() - 1);
		// The farmer refresh that follows page 1 is answered before the user pulls up.
		Field info = ImmuneRegisterLogActivity.class.getDeclaredField("info");
		// info is private, so it is read by reflection. Waiting for its cunId to become "6"
		// ensures the farmer refresh has landed.
		info.setAccessible(true);
		FarmersInfos farmer = (FarmersInfos) info.get(log);
		waitUntil(() -> "6".equals(farmer.getCunId()));
		// The null argument is the pull-to-refresh view. The call requests page two directly, and
		// the wait expects 2 more rows, for 33.
		log.onPullUpToRefresh(null);
		waitUntil(() -> rows(log) != null && rows(log).getCount() - 1 == 33);
		int totals = 0;
		// Counts the rows whose date cell starts with 合计. Exactly one means page two did not add a
		// second total row.
		for (int pos = 1; pos <= 33; pos++) {
			totals += row(log, pos).startsWith("合计") ? 1 : 0;
		}
		assertEquals(1, totals);
	}
}
