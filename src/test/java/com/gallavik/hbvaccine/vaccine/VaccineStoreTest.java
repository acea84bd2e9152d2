/*
 * Robolectric tests of the vaccine management screen, the two warehouse menus, the store record
 * lists, page loading and expiry warnings, all read from the fixture tables. Each test signs in as
 * a fixture user, opens a screen, waits until its rows load, and compares them as joined strings.
 * Tapping a row or a button then opens the next screen from the intent the first screen started.
 * buttonsOpen is shared by both menu tests. It checks that each menu entry starts its own screen,
 * in order.
 */
package com.gallavik.hbvaccine.vaccine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.activity.EarTagManageActivity;
import com.gallavik.hbvaccine.activity.HListViewActivity;
import com.gallavik.hbvaccine.activity.InvalidWarningActivity;
import com.gallavik.hbvaccine.activity.TzjlActivity;
import com.gallavik.hbvaccine.activity.UsageRecordActivity;
import com.gallavik.hbvaccine.activity.VaccineGetActivity;
import com.gallavik.hbvaccine.activity.VaccineManageActivity;
import com.gallavik.hbvaccine.activity.VaccineManageDetails2Activity;
import com.gallavik.hbvaccine.activity.VaccineManageDetailsActivity;
import com.gallavik.hbvaccine.activity.VaccineStockStatisticsActivity;
import com.gallavik.hbvaccine.activity.VillageEarTagManageActivity;
import com.gallavik.hbvaccine.activity.VillageVaccineRegistActivity;
import com.gallavik.hbvaccine.activity.Warehouse2Activity;
import com.gallavik.hbvaccine.activity.WarehouseActivity;
import com.gallavik.hbvaccine.activity.YmbsActivity;
import com.gallavik.hbvaccine.activity.YmckActivity;
import com.gallavik.hbvaccine.activity.YmkcActivity;
import com.gallavik.hbvaccine.activity.Ymkc2Activity;
import com.gallavik.hbvaccine.activity.YmrkActivity;
import com.gallavik.hbvaccine.activity.YmrkDetailsActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Vaccine management, warehouse menus, store lists, expiry warnings. */
public class VaccineStoreTest extends VaccineCase {

	@Test
	public void managementShowsStockPerSpecAndTheBillsSentDown() throws Exception {
		signIn("3");
		VaccineManageActivity manage = open(VaccineManageActivity.class);
		// User 3 sees one row per vaccine spec with its total stock.
		assertEquals("[口蹄疫O型-A型二价灭活疫苗||20000毫升|, 猪瘟活疫苗(细胞源)||3000头份|]", waitRows(manage, 2).toString());
		tap(manage, 0);
		Activity details = open(VaccineManageDetailsActivity.class, shadowOf(manage).getNextStartedActivity());
		// The two values agree: 20000 ml at 100 ml per bottle is 200 bottles.
		assertEquals("200瓶", text(details, R.id.tv_count));
		assertEquals("100毫升/瓶", text(details, R.id.tv_guige));

		manage.findViewById(R.id.tv_vaccineget_2).performClick();
		// Waiting on both the count and the township in the first row ensures the check sees the
		// sent-down bills, not the stock list still on screen.
		waitUntil(() -> rows(manage).size() == 4 && rows(manage).get(0).contains("柳河乡"));
		tap(manage, 2);
		Activity bill = open(VaccineManageDetails2Activity.class, shadowOf(manage).getNextStartedActivity());
		assertEquals("FF2026003", text(bill, R.id.tv_order));
		// The status reads "awaiting acceptance by the lower level": the detail shows a bill that
		// has been sent down but not yet signed.
		assertEquals("下级待接受", text(bill, R.id.tv_status));
		assertEquals("2027-02-01", text(bill, R.id.tv_dateTo));
	}

	@Test
	public void warehouseButtonsOpenTheirScreens() {
		buttonsOpen(open(WarehouseActivity.class), VaccineGetActivity.class, Ymkc2Activity.class, YmckActivity.class,
				YmbsActivity.class, TzjlActivity.class, InvalidWarningActivity.class);
	}

	static void buttonsOpen(Activity menu, Class<?>... screens) {
		// The entry count must equal the number of screens given, so an added or missing menu
		// entry fails here before any click.
		ListView lv = (ListView) menu.findViewById(R.id.lv_warehouse);
		assertEquals(screens.length, lv.getAdapter().getCount());
		for (int i = 0; i < screens.length; i++) {
			lv.getAdapter().getView(i, null, lv).findViewById(R.id.btn_warehouse).performClick();
			// getNextStartedActivity takes each started intent off Robolectric's queue, so each
			// click is checked against its own start. A click that starts nothing gives null and
			// fails on getComponent.
			assertEquals(screens[i].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void warehouse2ButtonsOpenTheirScreensWithAndWithoutMstype1() {
		buttonsOpen(open(Warehouse2Activity.class), VaccineGetActivity.class, Ymkc2Activity.class, YmbsActivity.class,
				UsageRecordActivity.class, InvalidWarningActivity.class);
		// The same mstype 1 intent is reused for two users. The menu it opens depends on who is
		// signed in: user 5 gets the vet screens and user 4 the village ones.
		Intent register = new Intent(RuntimeEnvironment.getApplication(), Warehouse2Activity.class).putExtra("mstype", 1);
		signIn("5");
		Activity vet = open(Warehouse2Activity.class, register);
		// With mstype 1 the title becomes "vaccine registration", in place of the warehouse menu.
		assertEquals("疫苗登记", text(vet, R.id.tv_title));
		buttonsOpen(vet, HListViewActivity.class, EarTagManageActivity.class);
		signIn("4");
		buttonsOpen(open(Warehouse2Activity.class, register), VillageVaccineRegistActivity.class, VillageEarTagManageActivity.class);
	}

	@Test
	public void storeListsShowTheirRecordsAndOpenTheDetail() throws Exception {
		signIn("4");
		// A LinkedHashMap keeps the screens in insertion order, and each class's simple name is
		// the failure message.
		Map<Class<? extends Activity>, String> lists = new LinkedHashMap<>();
		lists.put(Ymkc2Activity.class, "[口蹄疫O型-A型二价灭活疫苗|40瓶|2027-01-09|, H5+H7禽流感二价灭活疫苗|60瓶|2027-01-30|]");
		lists.put(YmrkActivity.class, "[口蹄疫O型-A型二价灭活疫苗|40瓶|FF2026001|, H5+H7禽流感二价灭活疫苗|60瓶|FF2026002|]");
		lists.put(YmckActivity.class, "[口蹄疫O型-A型二价灭活疫苗|12瓶|FF2026005|, H5+H7禽流感二价灭活疫苗|10瓶|FF2026006|, "
				+ "口蹄疫O型-A型二价灭活疫苗|6瓶|FF2026007|]");
		lists.put(YmbsActivity.class, "[口蹄疫O型-A型二价灭活疫苗|1瓶|BS2026002|]");
		for (Map.Entry<Class<? extends Activity>, String> e : lists.entrySet()) {
			Activity screen = open(e.getKey());
			// The wait only requires that some rows have arrived, and then the whole list must
			// match exactly.
			waitUntil(() -> rows(screen).size() > 0);
			assertEquals(e.getKey().getSimpleName(), e.getValue(), rows(screen).toString());
		}
		TzjlActivity ledger = open(TzjlActivity.class);
		// Six ledger rows, the same count as the 2 inbound, 3 outbound and 1 loss rows above. Its
		// first row opens an inbound detail for FF2026001.
		assertEquals(6, waitRows(ledger, 6).size());
		tap(ledger, 0);
		Activity detail = open(YmrkDetailsActivity.class, shadowOf(ledger).getNextStartedActivity());
		assertEquals("FF2026001", text(detail, R.id.tv_order_num));
		assertEquals("春防", text(detail, R.id.tv_vac_type));
		assertEquals("中牧生物", text(detail, R.id.tv_factory_name));

		YmkcActivity stock = open(YmkcActivity.class);
		waitRows(stock, 2);
		// On the stock screen, ll_right opens the statistics screen, not a menu or a filter.
		stock.findViewById(R.id.ll_right).performClick();
		assertEquals(VaccineStockStatisticsActivity.class.getName(),
				shadowOf(stock).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aFullPageTurnsOnPullUpWhichAppendsTheNextPage() throws Exception {
		signIn("4");
		// Loss 2 plus 15 copies numbered BS90 to BS914 makes 16 records for user 4. That is a full
		// first page of 15 and one more.
		for (int i = 0; i < 15; i++) {
			Map<String, String> loss = new LinkedHashMap<>(server.getData().find("loss", "id", "2"));
			loss.put("id", "");
			loss.put("billNum", "BS9" + i);
			server.getData().insert("loss", loss);
		}
		YmbsActivity losses = open(YmbsActivity.class);
		waitRows(losses, 15);
		losses.onPullUpToRefresh(null);
		// The record on the second page is BS914, the copy made when i is 14.
		assertTrue(waitRows(losses, 16).get(15).contains("BS914"));
		losses.onPullUpToRefresh(null);
		waitUntil(() -> "没有更多数据了".equals(toast()));
		assertEquals(16, rows(losses).size());
	}

	@Test
	public void expiryWarningsLabelEachBatchByItsDate() throws Exception {
		signIn("3");
		// Each value lands in one band: -1 is expired, 10 is under 1 month, 80 under 3, 150 under
		// 6, and 200 and 400 over 6 months.
		int[] daysLeft = {-1, 10, 80, 150, 200, 400};
		List<Map<String, String>> stock = server.getData().rows("stock");
		Calendar c = Calendar.getInstance();
		for (int i = 0; i < daysLeft.length; i++) {
			Calendar d = (Calendar) c.clone();
			d.add(Calendar.DAY_OF_YEAR, daysLeft[i]);
			// Dates are set from today, so the bands hold whatever day the test runs; the first
			// six stock rows must exist.
			stock.get(i).put("expiryDate", new SimpleDateFormat("yyyy-MM-dd").format(d.getTime()));
		}
		InvalidWarningActivity warnings = open(InvalidWarningActivity.class);
		List<String> rows = waitRows(warnings, 6);
		assertEquals("青山县|口蹄疫O型-A型二价灭活疫苗|已过期|", rows.get(0));
		assertEquals("青山县|猪瘟活疫苗(细胞源)|小于1个月|", rows.get(1));
		assertEquals("柳河乡|口蹄疫O型-A型二价灭活疫苗|小于3个月|", rows.get(2));
		assertEquals("柳河乡|H5+H7禽流感二价灭活疫苗|小于6个月|", rows.get(3));
		assertEquals("柳河乡|口蹄疫O型-A型二价灭活疫苗|大于6个月|", rows.get(4));
		assertEquals("柳河乡|新城疫弱毒活疫苗|大于6个月|", rows.get(5));
		// the expired row's view, recycled for a batch of over 6 months, turns black again
		ListView lv = list(warnings);
		// Adapter positions count header views, so this is the first data row, the expired batch.
		View expired = lv.getAdapter().getView(lv.getHeaderViewsCount(), null, lv);
		// The expired row's view is passed in as convertView for the fifth row, a batch of over 6
		// months. The adapter must then set its colour back, not only set it for expired rows.
		TextView level = (TextView) lv.getAdapter().getView(lv.getHeaderViewsCount() + 4, expired, lv).findViewById(R.id.tv_sxyj);
		assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.tv_black), level.getCurrentTextColor());
	}
}
