/*
 * Robolectric tests drive the register screens against the shared stub server and then check both
 * the views and the server's records. `tags` opens the tag screen from a table cell and picks a
 * mode and an optional range. `done` confirms, waits for that screen to finish and drains the main
 * looper, so the table shows the new count before it is read. `holder` reads a tag's state and
 * owner back from the server. The tests cover giving tags to farmers, the stock overview and its
 * edit dialog, the vet and area tables with their paging and tap targets, a search panel opened
 * during a table load, and the farm menu as seen by a vet and by a farmer.
 */
package com.gallavik.hbvaccine.register;

import static com.gallavik.hbvaccine.register.FiguresAndAreaTest.next;
import static com.gallavik.hbvaccine.register.FiguresAndAreaTest.shown;
import static com.gallavik.hbvaccine.register.RegisterTableTest.count;
import static com.gallavik.hbvaccine.register.RegisterTableTest.row;
import static com.gallavik.hbvaccine.register.RegisterTableTest.text;
import static com.gallavik.hbvaccine.register.RegisterTableTest.vrTable;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.gallavik.baselibrary.okhttp.OkHttpUtils;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.ServerCase;
import com.gallavik.hbvaccine.activity.AddFVRActivity;
import com.gallavik.hbvaccine.activity.EarTagDetailActivity;
import com.gallavik.hbvaccine.activity.FarmersVRActivity;
import com.gallavik.hbvaccine.activity.FarmsVaccineRegistActivity;
import com.gallavik.hbvaccine.activity.HListViewActivity;
import com.gallavik.hbvaccine.activity.ImmuneRegisterLogActivity;
import com.gallavik.hbvaccine.activity.MyAllNuActivity;
import com.gallavik.hbvaccine.activity.NuInfoActivity;
import com.gallavik.hbvaccine.activity.VaccineRegistSearchActivity;
import com.gallavik.hbvaccine.bean.EarTagInfo;
import com.gallavik.hbvaccine.db.EarTagDB;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashMap;
import java.util.Map;

/** Ear tags to a farmer, stock edit and overview, immunization tables, farm menu. */
public class TagsStockAndMenusTest extends ServerCase {

	@Before
	public void phoneDb() throws Exception {
	}

	/** Opens the tag screen of a table cell, sets the mode (tv_more_*) and, for a range, start and count. */
	static AddFVRActivity tags(FarmersVRActivity a, int row, int cell, int mode, String start, String n) throws Exception {
		// Tapping the cell starts the tag screen, and `open` builds it from the intent that the
		// table recorded as started.
		tap(row(a, row).findViewById(cell));
		// `getNextStartedActivity` takes the intent off the queue, so a later check only sees
		// screens started after this one.
		AddFVRActivity add = open(AddFVRActivity.class, shadowOf(a).getNextStartedActivity());
		// The mode view must be tapped before the range fields are filled.
		tap(add.findViewById(mode));
		// A null start leaves the range fields alone, which the pick mode uses because it chooses
		// from a list.
		if (start != null) {
			((EditText) add.findViewById(R.id.ed_add_er1)).setText(start);
			((EditText) add.findViewById(R.id.ed_add_er2)).setText(n);
		}
		// The screen is returned unconfirmed, so a caller can still pick rows before passing it to
		// `done`.
		return add;
	}

	static void done(AddFVRActivity add) throws Exception {
		// The screen finishes on its own once the server has answered the confirm.
		tap(add.findViewById(R.id.tv_add_er_ok));
		// `isFinishing` is polled because the confirm reply comes back asynchronously.
		waitUntil(add::isFinishing);
		// Idling the main looper runs the work posted to the table, so the cell's new count is
		// visible to the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String holder(String bh) {
		// The server row is looked up by tag number.
		Map<String, String> t = server.getData().find("eartag", "bh", bh);
		// The result is "statue farmerId", so a tag that has gone to farmer 101 reads "0 101".
		return t.get("statue") + " " + t.get("farmerId");
	}

	@Test
	public void c3TagsGoToTheFarmerByRangeBreedingRangeAndPick() throws Exception {
		// `vrTable` returns the vet's immunization table already loaded.
		FarmersVRActivity a = vrTable();
		// the phone's stock as the vet's sign-for leaves it: the server's stock tags of vet 5
		for (Map<String, String> t : server.getData().where("eartag", "statue", "-1")) {
			// The server fields id, bh and type map to the local earid, ear_tag and ear_stype.
			EarTagInfo e = new EarTagInfo();
			e.setEarid(t.get("id"));
			e.setEar_tag(t.get("bh"));
			e.setEar_stype(t.get("type"));
			EarTagDB.getInstanceDB(a).add(e);
		}
		// A range with start …003 and count 2 covers …003 and …004, so both tags must now belong
		// to farmer 101 and row 0's cell must read 4.
		done(tags(a, 0, R.id.item_datav4, R.id.tv_more_1, "420100000000003", "2"));
		assertEquals("4", text(row(a, 0), R.id.item_datav4));
		assertEquals("0 101 0 101", holder("420100000000003") + " " + holder("420100000000004"));

		// The third mode takes its range from …002 with count 2, so …002 and …003 go to farmer
		// 103.
		done(tags(a, 2, R.id.item_datav6, R.id.tv_more_3, "420200000000002", "2"));
		assertEquals("3", text(row(a, 2), R.id.item_datav6));
		assertEquals("0 103 0 103", holder("420200000000002") + " " + holder("420200000000003"));

		// Pick mode takes no range; item 1 of the stock list is chosen and then confirmed into the
		// picked list.
		AddFVRActivity pick = tags(a, 2, R.id.item_datav9, R.id.tv_more_2, null, null);
		((ListView) pick.findViewById(R.id.lv_addear)).performItemClick(null, 1, 1);
		tap(pick.findViewById(R.id.tv_addear_ok));
		assertEquals("420300000000004", shown(pick, R.id.tv_add_list));
		done(pick);
		// Confirming the picked tag sets row 2's cell to 2 and moves tag …004 to farmer 103 on the
		// server.
		assertEquals("2", text(row(a, 2), R.id.item_datav9));
		assertEquals("0 103", holder("420300000000004"));
		// The local database is checked as well: `getCount(3)` must return 2 after the pick.
		assertEquals(2, EarTagDB.getInstanceDB(a).getCount(3));
	}

	@Test
	public void c5c6OverviewShowsStockTagsAndTheVetsStockAndEditsTheStock() throws Exception {
		FarmersVRActivity a = vrTable();
		// Tapping the name in row 0 opens the farmer's stock overview.
		tap(row(a, 0).findViewById(R.id.item_titlev));
		NuInfoActivity nu = next(a, NuInfoActivity.class);
		// The overview has loaded once tv_zNu_2 shows the farmer's 2 pig tags.
		waitUntil(() -> shown(nu, R.id.tv_zNu_2).equals("2"));
		assertEquals("20 3", shown(nu, R.id.tv_zNu_1) + " " + shown(nu, R.id.tv_nNu_1));
		// 20 pigs but 2 tags: a dialog offers to edit the stock
		nu.findViewById(R.id.ll_zhu).performClick();
		// Pressing the dialog's positive button starts the stock editor.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The looper is drained so that the editor's start is recorded before `next` reads it.
		shadowOf(Looper.getMainLooper()).idle();
		MyAllNuActivity stock = next(nu, MyAllNuActivity.class);
		((EditText) stock.findViewById(R.id.tv_myall_1)).setText("2");
		// The save reply arrives asynchronously, so the test waits for the editor to finish.
		stock.findViewById(R.id.ll_right).performClick();
		waitUntil(stock::isFinishing);
		assertEquals("保存成功！", toast());
		// Only the pig stock changes to 2; the cattle stock stays at 3.
		assertEquals("2 3", server.getData().find("farmers", "id", "101").get("clzhu") + " "
				+ server.getData().find("farmers", "id", "101").get("clniu"));
		// Draining the looper lets the overview refresh from the saved stock.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2", shown(nu, R.id.tv_zNu_1));

		// With stock and tag count now both 2, the same click starts the tag detail directly.
		nu.findViewById(R.id.ll_zhu).performClick();
		Intent i = shadowOf(nu).peekNextStartedActivity();
		// The detail intent carries ear_stype 1 and kc_zhu 6.
		assertEquals("1 6", i.getIntExtra("ear_stype", 0) + " " + i.getIntExtra("kc_zhu", 0));
		EarTagDetailActivity tags = next(nu, EarTagDetailActivity.class);
		ListView worn = (ListView) tags.findViewById(R.id.lv_ear_detale);
		// The adapter is set asynchronously, so the test waits until the list shows the two worn
		// tags.
		waitUntil(() -> worn.getAdapter() != null && worn.getAdapter().getCount() == 2);
		assertEquals("猪（存栏量）：2", shown(tags, R.id.tv_ear_detale1));
	}

	@Test
	public void c9VetTableHasItsTotalOnPageOneAndNamesOpenLogAndOverviewTheAreaTableNot() throws Exception {
		// Fourteen more farmers for vet 5 push the table past its first page.
		for (int i = 1; i <= 14; i++) {
			Map<String, String> f = new HashMap<String, String>();
			f.put("name", "新户" + i);
			f.put("vetId", "5");
			server.getData().insert("farmers", f);
		}
		signIn("5");
		HListViewActivity h = open(HListViewActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), HListViewActivity.class).putExtra("stype", 1));
		// The first page holds 16 rows: a total row at the top and the farmers after it.
		waitUntil(() -> count(h) == 16);
		// The title shows the full count of 20 farmers even though only the first page is loaded.
		assertEquals("免疫登记(20)", shown(h, R.id.tv_title));
		assertEquals("1、合计 15", text(row(h, 0), R.id.item_titlev) + " " + text(row(h, 0), R.id.item_datav1));
		// Pulling up loads the next page; 21 rows means the total row plus all 20 farmers, with
		// the last one inserted at the end.
		h.onPullUpToRefresh(null);
		waitUntil(() -> count(h) == 21);
		assertEquals("21、新户14", text(row(h, 20), R.id.item_titlev));

		tap(row(h, 1).findViewById(R.id.item_titlev));
		// By default, tapping a farmer's name starts the log with that farmer's id.
		assertEquals("101", shadowOf(h).peekNextStartedActivity().getStringExtra("farmerId"));
		next(h, ImmuneRegisterLogActivity.class);
		// tv_select_2 switches the tap target, so the same name now opens the farmer's overview.
		tap(h.findViewById(R.id.tv_select_2));
		tap(row(h, 1).findViewById(R.id.item_titlev));
		NuInfoActivity nu = next(h, NuInfoActivity.class);
		assertEquals("陈大山 20", shown(nu, R.id.tv_title) + " " + shown(nu, R.id.tv_zNu_1));

		signIn("4");
		// Vet 4 gets the area table, which lists vets instead of farmers.
		HListViewActivity area = open(HListViewActivity.class);
		waitUntil(() -> count(area) == 2);
		assertEquals("2、刘防疫 15", text(row(area, 1), R.id.item_titlev) + " " + text(row(area, 1), R.id.item_datav1));
		// The area table hides the right-hand button and gives names no click listener, so nothing
		// opens from there.
		assertEquals(View.INVISIBLE, area.findViewById(R.id.ll_right).getVisibility());
		assertFalse(row(area, 1).findViewById(R.id.item_titlev).hasOnClickListeners());
	}

	@Test
	public void c9SearchPanelOpenedWhileTheTableLoadsReadsEachReplyAsItsOwn() throws Exception {
		signIn("5");
		HListViewActivity h;
		synchronized (server) { // holds the table's page back until the screen is up
			h = open(HListViewActivity.class,
					new Intent(RuntimeEnvironment.getApplication(), HListViewActivity.class).putExtra("stype", 1));
		}
		// The running call count reaches 0 once the held-back reply has arrived.
		while (OkHttpUtils.getClient().getDispatcher().getRunningCallCount() > 0) {
			Thread.sleep(10); // the page has come back but is not handled yet
		}
		// Opening the search panel starts its own request while the table's reply is still waiting
		// to be handled.
		tap(h.findViewById(R.id.ll_right));
		GridView grid = (GridView) h.findViewById(R.id.gv_pop);
		// The grid must fill with 3 options and the table must keep its farmer rows, so neither
		// reply may be taken for the other.
		waitUntil(() -> grid.getAdapter() != null && grid.getCount() == 3 && count(h) > 1);
		assertEquals("2、陈大山", text(row(h, 1), R.id.item_titlev));
	}

	@Test
	public void c12FarmMenuOpensRegisterAndSearchForAVetStockAndLogForAFarmer() throws Exception {
		signIn("5");
		FarmsVaccineRegistActivity vet = open(FarmsVaccineRegistActivity.class);
		// For vet 5, the first entry opens the table and the second opens the search.
		vet.findViewById(R.id.tv_farms_1).performClick();
		next(vet, HListViewActivity.class);
		vet.findViewById(R.id.tv_farms_2).performClick();
		next(vet, VaccineRegistSearchActivity.class);

		signIn("101");
		FarmsVaccineRegistActivity farmer = open(FarmsVaccineRegistActivity.class);
		// For farmer 101, the first entry is relabelled as stock information and opens that
		// farmer's overview.
		assertEquals("存栏信息", shown(farmer, R.id.tv_farms_1));
		farmer.findViewById(R.id.tv_farms_1).performClick();
		NuInfoActivity nu = next(farmer, NuInfoActivity.class);
		// tv_zNu_2 reading 2 shows the overview's reply has been applied.
		waitUntil(() -> shown(nu, R.id.tv_zNu_2).equals("2"));
		assertEquals("陈大山", shown(nu, R.id.tv_title));
		// the menu hands on only id and name: the stock comes from the reply
		assertEquals("20 3 10 50", shown(nu, R.id.tv_zNu_1) + " " + shown(nu, R.id.tv_nNu_1) + " "
				+ shown(nu, R.id.tv_yNu_1) + " " + shown(nu, R.id.tv_jNu));
		farmer.findViewById(R.id.tv_farms_2).performClick();
		// The second entry starts the immunization log for the signed-in farmer's own id.
		assertEquals("101", shadowOf(farmer).peekNextStartedActivity().getStringExtra("farmerId"));
		next(farmer, ImmuneRegisterLogActivity.class);
	}
}
