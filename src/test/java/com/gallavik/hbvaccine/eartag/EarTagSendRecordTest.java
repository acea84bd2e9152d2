/*
 * Checks the send-record screen for county user 3 and township user 4. The first tab shows the
 * ranges that user received, and the second shows what the user handed on, with receiver, count
 * and date. settle() is called after the first tab's rows appear and before the tab switch. The
 * county test also taps a record and builds the details activity from the intent the list started.
 * The paging test seeds 15 copies of range 2 so that the second tab pulls up past a full first
 * page.
 */
package com.gallavik.hbvaccine.eartag;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.gallavik.baselibrary.pulltorefresh.PullToRefreshListView;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.activity.VillageAboveEarTagManageActivity;
import com.gallavik.hbvaccine.activity.VillageAboveEarTagManageDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/** The send records of a county and of a township, both tabs, and a record's details. */
public class EarTagSendRecordTest extends EarTagCase {

	@Test
	public void countySeesItsRangesAndWhatItHandedToTheTownship() throws Exception {
		signIn("3");
		VillageAboveEarTagManageActivity records = open(VillageAboveEarTagManageActivity.class);
		// The county's first tab holds one range of 100 tags.
		waitUntil(() -> rows(records, R.id.tv_startNum).size() == 1);
		assertEquals(Arrays.asList("100"), rows(records, R.id.tv_count));
		assertEquals(Arrays.asList("2026-02-20"), rows(records, R.id.tv_date));
		settle();

		records.findViewById(R.id.tv_select_2).performClick();
		// The second tab lists a single hand-over to 柳河乡 of 8 tags.
		waitUntil(() -> rows(records, R.id.tv_receive).equals(Arrays.asList("柳河乡")));
		assertEquals(Arrays.asList("8"), rows(records, R.id.tv_count));
		assertEquals(Arrays.asList("2026-03-01"), rows(records, R.id.tv_date));

		ListView lv = ((PullToRefreshListView) records.findViewById(R.id.pulllv_noticeinfos)).getRefreshableView();
		// Position 1 is the first record, because the pull-to-refresh list view puts a header at
		// position 0.
		lv.performItemClick(lv.getAdapter().getView(1, null, lv), 1, 1);
		// The details screen is built from the started intent, so it gets whatever extras the list
		// put on it.
		VillageAboveEarTagManageDetailsActivity details = Robolectric
				.buildActivity(VillageAboveEarTagManageDetailsActivity.class, shadowOf(records).getNextStartedActivity()).setup().get();
		// Joins kind, start, end, count, date and receiving area with single spaces, in that
		// order.
		assertEquals("猪 420100000000001 420100000000050 8 2026-03-01 09:00:00 柳河乡", String.join(" ",
				text(details, R.id.tv_kind), text(details, R.id.tv_startNum), text(details, R.id.tv_endNum),
				text(details, R.id.tv_count), text(details, R.id.tv_date), text(details, R.id.tv_area)));
	}

	@Test
	public void townshipSeesTheCountysRangeAndWhatItHandedToTheVet() throws Exception {
		signIn("4");
		VillageAboveEarTagManageActivity records = open(VillageAboveEarTagManageActivity.class);
		// The township's first tab shows the 50-tag range it received from the county.
		waitUntil(() -> rows(records, R.id.tv_count).equals(Arrays.asList("50")));
		assertEquals(Arrays.asList("2026-03-01"), rows(records, R.id.tv_date));
		settle();
		records.findViewById(R.id.tv_select_2).performClick();
		// Its second tab lists the hand-over to the vet 刘防疫, starting at tag 420100000000001.
		waitUntil(() -> rows(records, R.id.tv_receive).equals(Arrays.asList("刘防疫")));
		assertEquals(Arrays.asList("2026-03-05"), rows(records, R.id.tv_date));
		assertEquals(Arrays.asList("420100000000001"), rows(records, R.id.tv_startNum));
	}

	@Test
	public void aFullPageAfterAShortOneTurnsPullUpBackOn() throws Exception {
		// Range 2 plus 15 blank-id copies makes 16 hand-overs on the county's second tab: a full
		// page of 15 and one more behind the pull-up. The first tab's single row is the short page
		// that comes before it.
		for (int i = 0; i < 15; i++) {
			Map<String, String> r = new LinkedHashMap<String, String>(server.getData().find("earTagRange", "id", "2"));
			r.put("id", "");
			server.getData().insert("earTagRange", r);
		}
		signIn("3");
		VillageAboveEarTagManageActivity records = open(VillageAboveEarTagManageActivity.class);
		waitUntil(() -> rows(records, R.id.tv_startNum).size() == 1);
		settle();
		records.findViewById(R.id.tv_select_2).performClick();
		waitUntil(() -> rows(records, R.id.tv_receive).size() == 15);
		pullUpAtTheEnd((PullToRefreshListView) records.findViewById(R.id.pulllv_noticeinfos));
		waitUntil(() -> rows(records, R.id.tv_receive).size() == 16);
	}
}
