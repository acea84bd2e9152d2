/*
 * Drives the tag-list screens as different signed-in users and checks the count label, the tag
 * numbers and the farmer names shown under each status tab. Some tests first seed extra area, user
 * or tag rows into the server data. New tags are copies of tag 1 with a blank id and a new bh.
 * Each test then opens the activity, taps a status tab and waits for the label or the rows to
 * match. Species is changed with select before a tab is tapped. The paging test checks that a
 * first page of 15 rows still lets a pull-up load the rest.
 */
package com.gallavik.hbvaccine.eartag;

import static org.junit.Assert.assertEquals;
import android.view.View;

import com.gallavik.baselibrary.pulltorefresh.PullToRefreshListView;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.activity.EarTagManageActivity;
import com.gallavik.hbvaccine.activity.VillageEarTagManageActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/** The vet's and an area user's tags by status; the township's tags by status. */
public class EarTagListsTest extends EarTagCase {

	@Test
	public void eachTabListsTheVetsTagsInThatStatusWithFarmerNames() throws Exception {
		// User 5's first tab reports six tags, and tag 420100000000003 is the first row.
		signIn("5");
		EarTagManageActivity tags = open(EarTagManageActivity.class);
		waitUntil(() -> "耳标号(6)".equals(text(tags, R.id.tv_eartag_nu)));
		assertEquals("420100000000003", rows(tags, R.id.tv_earTagNum).get(0));

		// The second tab holds two tags, both given to the same farmer, so the farmer column must
		// be visible and repeat that name.
		tags.findViewById(R.id.tv_select_2).performClick();
		waitUntil(() -> "耳标号(2)".equals(text(tags, R.id.tv_eartag_nu)));
		assertEquals(View.VISIBLE, tags.findViewById(R.id.tv_farmer).getVisibility());
		assertEquals(Arrays.asList("陈大山", "陈大山"), rows(tags, R.id.tv_farmer));
		tags.findViewById(R.id.tv_select_4).performClick();
		waitUntil(() -> rows(tags, R.id.tv_earTagNum).equals(Arrays.asList("420100000000009")));
		tags.findViewById(R.id.tv_select_5).performClick();
		waitUntil(() -> rows(tags, R.id.tv_earTagNum).equals(Arrays.asList("420100000000010")));

		// After select(tags, 2), the third tab lists a single tag whose farmer differs from the
		// one on the other tabs.
		select(tags, 2);
		tags.findViewById(R.id.tv_select_3).performClick();
		waitUntil(() -> rows(tags, R.id.tv_earTagNum).equals(Arrays.asList("420300000000002")));
		assertEquals(Arrays.asList("吴建国"), rows(tags, R.id.tv_farmer));
	}

	@Test
	public void provinceAndCityListTheTagsHeldInTheirArea() throws Exception {
		// a county of another city, with one pig tag in use
		server.getData().insert("area", row("id 10 name 白云市 parentId 63479 level 市"));
		server.getData().insert("area", row("id 11 name 松林县 parentId 10 level 县"));
		// User 7's a_addressId points at the new county 11, and the copied tag below sets its
		// xianId to 7.
		server.getData().insert("users", row("id 7 a_name songlin a_degree 3 a_addressId 11"));
		Map<String, String> t = new LinkedHashMap<String, String>(server.getData().find("eartag", "id", "1"));
		// A blank id lets the insert give the copy its own id, and the new bh keeps it apart from
		// tag 1.
		t.put("id", "");
		t.put("bh", "420100000000111");
		t.put("xianId", "7");
		server.getData().insert("eartag", t);
		// Each pair is a user id and the tab-2 count that user must see: user 1 expects 3, one
		// more than the vet's 2, so the inserted tag counts for user 1; user 2 expects 2, so it
		// does not.
		for (String[] user : new String[][] {{"1", "3"}, {"2", "2"}}) {
			signIn(user[0]);
			EarTagManageActivity tags = open(EarTagManageActivity.class);
			waitUntil(() -> "耳标号(6)".equals(text(tags, R.id.tv_eartag_nu)));
			tags.findViewById(R.id.tv_select_2).performClick();
			waitUntil(() -> ("耳标号(" + user[1] + ")").equals(text(tags, R.id.tv_eartag_nu)));
			assertEquals("陈大山", rows(tags, R.id.tv_farmer).get(0));
		}
	}

	/**
	 * Splits on single spaces and pairs the tokens as key then value, in insertion order; "id 10
	 * name 白云市" gives {id=10, name=白云市}. Values cannot contain spaces, and an odd token count
	 * throws at p[i + 1].
	 */
	private static Map<String, String> row(String pairs) {
		String[] p = pairs.split(" ");
		Map<String, String> r = new LinkedHashMap<String, String>();
		for (int i = 0; i < p.length; i += 2) {
			r.put(p[i], p[i + 1]);
		}
		return r;
	}

	@Test
	public void aFullStatusPageLeavesPullUpOnForTheNextPage() throws Exception {
		// bh is "4201000000001" followed by 10 to 25, giving 15 digits, for example
		// 420100000000110. Together with the two existing tags, tab 2 then counts 18.
		for (int i = 0; i < 16; i++) {
			Map<String, String> t = new LinkedHashMap<String, String>(server.getData().find("eartag", "id", "1"));
			t.put("id", "");
			t.put("bh", "4201000000001" + (10 + i));
			server.getData().insert("eartag", t);
		}
		signIn("5");
		EarTagManageActivity tags = open(EarTagManageActivity.class);
		waitUntil(() -> "耳标号(6)".equals(text(tags, R.id.tv_eartag_nu)));
		tags.findViewById(R.id.tv_select_2).performClick();
		waitUntil(() -> "耳标号(18)".equals(text(tags, R.id.tv_eartag_nu)));
		// Only 15 of the 18 arrive on the first page. The pull-up must fetch the remaining 3.
		assertEquals(15, rows(tags, R.id.tv_earTagNum).size());
		pullUpAtTheEnd((PullToRefreshListView) tags.findViewById(R.id.pulllv_noticeinfos));
		waitUntil(() -> rows(tags, R.id.tv_earTagNum).size() == 18);
	}

	@Test
	public void townshipListsItsStockAndOnPullItsTagsInUse() throws Exception {
		// User 4's screen lists ranges instead: six rows, each with a start number and a count,
		// the first starting at 420100000000003 with count 1.
		signIn("4");
		VillageEarTagManageActivity tags = open(VillageEarTagManageActivity.class);
		waitUntil(() -> rows(tags, R.id.tv_startNum).size() == 6);
		assertEquals("420100000000003", rows(tags, R.id.tv_startNum).get(0));
		assertEquals("1", rows(tags, R.id.tv_count).get(0));

		tags.findViewById(R.id.tv_select_2).performClick();
		// Calling onPullDownToRefresh directly reloads the second tab. Its two rows carry the
		// vet's name in tv_fangyiyuan.
		tags.onPullDownToRefresh(null);
		waitUntil(() -> rows(tags, R.id.tv_startNum).size() == 2);
		assertEquals(Arrays.asList("陈大山", "陈大山"), rows(tags, R.id.tv_fangyiyuan));
	}
}
