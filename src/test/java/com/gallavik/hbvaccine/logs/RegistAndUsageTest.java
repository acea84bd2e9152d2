/*
 * Covers two screens. On the registration screen, rows are picked from spinner popups, checked
 * against the farmer's stock, listed, deleted and submitted. The usage-record list pages its
 * results and filters them by farmer name. pick opens a spinner's popup and clicks a row in the
 * newest popup's ListView, and text reads a TextView inside a row view. Both tests sign in as user
 * 5 and check the server's usage table or the list the screen builds from it.
 */
package com.gallavik.hbvaccine.logs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallavik.baselibrary.pulltorefresh.PullToRefreshListView;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.ServerCase;
import com.gallavik.hbvaccine.activity.AddVaccineRegistActivity;
import com.gallavik.hbvaccine.activity.UsageRecordActivity;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.bean.FarmersInfos;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** Adding immunization registrations, the usage records they make. */
public class RegistAndUsageTest extends ServerCase {

	/** Opens a MySpinner's popup and taps its row. */
	static void pick(Activity a, int spinner, int row) {
		// The click opens the popup, and getLatestPopupWindow relies on it being the most recent
		// popup. Its content view must be a ListView for the cast to hold.
		a.findViewById(spinner).performClick();
		ListView list = (ListView) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
		// Clicks with a null view and uses row as both position and id.
		list.performItemClick(null, row, row);
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void registrationsArePickedFromTheCatalogueCheckedAgainstStockAndSubmitted() throws Exception {
		signIn("5");
		FarmersInfos info = new FarmersInfos();
		info.setId("101");
		info.setName("陈大山");
		info.setClzhu("20");
		AddVaccineRegistActivity add = open(AddVaccineRegistActivity.class, new Intent(MyApplication.getInstance(),
				AddVaccineRegistActivity.class).putExtra("info", info).putExtra("farmerId", "101"));
		TextView kind = (TextView) add.findViewById(R.id.tv_add_3);
		// Polls by opening the vaccine-kind popup and checking whether its list has 4 entries yet,
		// which means the catalogue has loaded. The popup is dismissed on every attempt so none
		// stays open between polls.
		waitUntil(() -> {
			kind.performClick();
			PopupWindow pop = shadowOf(add.getApplication()).getLatestPopupWindow();
			pop.dismiss();
			return ((ListView) pop.getContentView()).getAdapter().getCount() == 4;
		});
		ListView rows = (ListView) add.findViewById(R.id.lv_add_vr);
		EditText animals = (EditText) add.findViewById(R.id.ed_add_2);
		// Two passes, each saving one row. Pass 0 tries 21 (refused) and then saves 20; pass 1
		// tries 21 (refused) and then saves 19.
		for (int n = 0; n < 2; n++) {
			pick(add, R.id.tv_add_1, 0);
			// Picking row 0 of the first spinner fills the animal count from the clzhu of 20 set
			// on the info extra.
			assertEquals("20", animals.getText().toString());
			pick(add, R.id.tv_add_2, 0);
			pick(add, R.id.tv_add_3, 0);
			pick(add, R.id.tv_add_4, 1);
			((EditText) add.findViewById(R.id.ed_add_1)).setText("10");
			animals.setText("21");
			add.findViewById(R.id.tv_add_save).performClick();
			// 21 is above the stock of 20, so the save is refused with a toast and no row is
			// added.
			assertEquals("免疫数量不能超过当前存栏量！", toast());
			animals.setText("" + (20 - n));
			add.findViewById(R.id.tv_add_save).performClick();
			assertEquals("保存成功！", toast());
		}
		assertEquals(2, rows.getAdapter().getCount());
		View second = rows.getAdapter().getView(1, null, rows);
		assertEquals("口蹄疫O型合成肽疫苗", text(second, R.id.tv_add_rv6));
		// Tapping the delete cell of the second row (the 19 entry) removes it, which leaves one
		// row.
		second.findViewById(R.id.tv_add_rv8).performClick();
		assertEquals(1, rows.getAdapter().getCount());

		add.findViewById(R.id.tv_ok).performClick();
		waitUntil(add::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
		// The submitted row becomes usage id 4. It keeps myCount 20 from the first pass because
		// the 19 row was deleted before submitting.
		Map<String, String> stored = server.getData().find("usage", "id", "4");
		assertEquals("5 101 陈大山 猪 口蹄疫 1 口蹄疫疫苗 12 10 20", String.join(" ", stored.get("userId"), stored.get("farmerId"),
				stored.get("farmerName"), stored.get("bkName"), stored.get("myKind"), stored.get("vacKindId"),
				stored.get("vacKind"), stored.get("vacId"), stored.get("vacCount"), stored.get("myCount")));
	}

	@Test
	public void usageRecordsArePagedAndSearchedByFarmerName() throws Exception {
		signIn("5");
		// Adds 13 copies of usage record 1 under a new farmer name. The last copy (i == 12) has no
		// addtime, which makes it the undated newest record.
		for (int i = 0; i < 13; i++) {
			Map<String, String> r = new HashMap<String, String>(server.getData().find("usage", "id", "1"));
			r.put("id", "");
			r.put("farmerName", "周小梅");
			if (i == 12) {
				r.remove("addtime");
			}
			server.getData().insert("usage", r);
		}
		UsageRecordActivity usage = open(UsageRecordActivity.class);
		ListView lv = ((PullToRefreshListView) usage.findViewById(R.id.pulllv_noticeinfos)).getRefreshableView();
		// Adapter position 0 is not a record, so a count of 16 means 15 records on the first page.
		// The pull-up adds the one remaining record, for 17.
		waitUntil(() -> lv.getAdapter().getCount() == 16);
		usage.onPullUpToRefresh(null);
		waitUntil(() -> lv.getAdapter().getCount() == 17);
		// Position 16 is the last record listed, the oldest, dated 2026-04-10.
		View last = lv.getAdapter().getView(16, null, lv);
		assertEquals("陈大山 猪 口蹄疫 20 10 口蹄疫疫苗 2026-04-10", String.join(" ", text(last, R.id.tv_name), text(last, R.id.tv_add_rv1),
				text(last, R.id.tv_add_rv2), text(last, R.id.tv_add_rv3), text(last, R.id.tv_add_rv4),
				text(last, R.id.tv_add_rv5), text(last, R.id.tv_add_rv7)));
		// the newest record has no date: the recycled row shows none
		assertEquals("", text(lv.getAdapter().getView(1, last, lv), R.id.tv_add_rv7));

		((EditText) usage.findViewById(R.id.ed_search)).setText("吴");
		// Searching for "吴" leaves the non-data item plus one matching record, for a count of 2.
		usage.findViewById(R.id.ll_search).performClick();
		waitUntil(() -> lv.getAdapter().getCount() == 2);
		assertEquals("吴建国", text(lv.getAdapter().getView(1, null, lv), R.id.tv_name));
	}
}
