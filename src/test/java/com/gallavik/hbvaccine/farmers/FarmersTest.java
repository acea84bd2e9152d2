/*
 * Exercises the vet's farmer screens: the paged list, its search panel, adding a farmer, the
 * three-tab detail screen and editing. Every test signs in as user 5 first, and most open the list
 * through openList. List positions are shifted by one for the pull-to-refresh header row, so
 * row(i) reads adapter item i + 1 and a list with no farmers counts 1. Two tests hold the server's
 * monitor to delay replies while a screen is opened or tapped, so replies arrive late. After each
 * save, the test reads the server rows back to check what was sent.
 */
package com.gallavik.hbvaccine.farmers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.gallavik.baselibrary.okhttp.OkHttpUtils;
import com.gallavik.baselibrary.pulltorefresh.PullToRefreshListView;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.ServerCase;
import com.gallavik.hbvaccine.activity.AddFarmerInfoActivity;
import com.gallavik.hbvaccine.activity.EarTagSearchDetailActivity;
import com.gallavik.hbvaccine.activity.FarmerInfoDetailAllActivity;
import com.gallavik.hbvaccine.activity.FarmerInfoDetailsActivity;
import com.gallavik.hbvaccine.activity.FarmersInfoActivity;
import com.gallavik.hbvaccine.bean.FarmersInfos;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** The vet's farmer screens against the server stand-in, signed in as the vet (user 5). */
public class FarmersTest extends ServerCase {

	/**
	 * Set by openList or by the concurrent-load test. rows() and row() read it, so they fail
	 * before it is set.
	 */
	private FarmersInfoActivity list;

	@Before
	public void signInAsTheVet() throws Exception {
		signIn("5");
	}

	private FarmersInfoActivity openList() throws Exception {
		list = open(FarmersInfoActivity.class);
		// A count above 1 means at least one farmer beyond the header row has arrived.
		waitUntil(() -> rows().getCount() > 1);
		return list;
	}

	private ListView rows() {
		return ((PullToRefreshListView) list.findViewById(R.id.pulllv_noticeinfos)).getRefreshableView();
	}

	private FarmersInfos row(int i) {
		// Item 0 is the header, so row(0) is adapter item 1, the first farmer.
		return (FarmersInfos) rows().getAdapter().getItem(i + 1);
	}

	private static void tap(Activity a, int id) throws Exception {
		tap(a.findViewById(id));
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private void search(String name, int village, String group) throws Exception {
		tap(list, R.id.ll_search);
		GridView grid = (GridView) list.findViewById(R.id.gv_pop);
		// The panel's village grid must hold its three villages before an item can be tapped.
		waitUntil(() -> grid.getAdapter() != null && grid.getCount() == 3);
		type(list, R.id.ed_pop_vaccine, name);
		// A negative index leaves the village unchosen. Otherwise the grid item at that position
		// is tapped.
		if (village >= 0) {
			grid.performItemClick(null, village, village);
		}
		type(list, R.id.et_cun_zu, group);
		tap(list, R.id.tv_search_ok);
	}

	/** Opens the detail screen of the list row at index i, as a row tap does. */
	private FarmerInfoDetailAllActivity openDetail(int i) throws Exception {
		// Positions are offset by the header, so openDetail(0) clicks position 1.
		rows().performItemClick(null, i + 1, i + 1);
		Intent next = shadowOf(list).getNextStartedActivity();
		return open(FarmerInfoDetailAllActivity.class, next);
	}

	@Test
	public void listPagesByTwentyAndStopsOnAShortPage() throws Exception {
		// Sixteen copies of farmer 102 plus the six seeded farmers make 22, more than one page of
		// 20.
		for (int i = 0; i < 16; i++) {
			Map<String, String> f = new HashMap<String, String>(server.getData().find("farmers", "id", "102"));
			f.put("id", "");
			f.put("name", "新户" + i);
			server.getData().insert("farmers", f);
		}
		openList();
		// Minus the header row, exactly one page of 20 has loaded, and no toast has appeared yet.
		assertEquals(20, rows().getAdapter().getCount() - 1);
		assertEquals("刷新养殖户(22)", text(list, R.id.tv_title));
		assertNull(toast());

		// The second page brings only 2 rows. This short page raises 数据已全部加载.
		list.onPullUpToRefresh(null);
		waitUntil(() -> rows().getAdapter().getCount() - 1 == 22);
		// row(21) is the last of the 22 farmers, the copy inserted last.
		assertEquals("新户15", row(21).getName());
		assertEquals("数据已全部加载", toast());
	}

	@Test
	public void searchByNameVillageAndGroup() throws Exception {
		openList();
		assertEquals("刷新养殖户(6)", text(list, R.id.tv_title));
		// Searching with no name, village or group is refused with a toast.
		search("", -1, "");
		assertEquals("检索内容不能为空！", toast());

		type(list, R.id.ed_pop_vaccine, "吴");
		tap(list, R.id.tv_search_ok);
		// A count of 2 is the header plus the one farmer matching 吴.
		waitUntil(() -> rows().getAdapter().getCount() == 2);
		assertEquals("吴建国", row(0).getName());
		assertEquals("0", row(0).getErzhu());
		assertEquals("1", row(0).getErniu());

		tap(list, R.id.ll_clear);
		// Clearing the search restores all six farmers plus the header, a count of 7.
		waitUntil(() -> rows().getAdapter().getCount() == 7);
		// Grid item 1 with group "3" matches one farmer, and the title count follows the filtered
		// list.
		search("", 1, "3");
		waitUntil(() -> rows().getAdapter().getCount() == 2);
		assertEquals("郑秀英", row(0).getName());
		assertEquals("红星村", row(0).getCun());
		assertEquals("刷新养殖户(1)", text(list, R.id.tv_title));

		search("无此人", -1, "");
		waitUntil(() -> rows().getCount() == 1); // the list view took the empty page
	}

	@Test
	public void searchPanelOpenedWhileTheListLoadsReadsEachReplyAsItsOwn() throws Exception {
		synchronized (server) { // holds the farmer page back until the screen is up
			list = open(FarmersInfoActivity.class);
		}
		// Spins until OkHttp has no running call. The farmer page has then been received but is
		// not yet handled on the main thread, so the search panel's village request races it.
		while (OkHttpUtils.getClient().getDispatcher().getRunningCallCount() > 0) {
			Thread.sleep(10); // the farmer page has come back but is not handled yet
		}
		tap(list, R.id.ll_search);
		GridView grid = (GridView) list.findViewById(R.id.gv_pop);
		// The list must still get all six farmers and the grid its three villages, with neither
		// reply taken for the other.
		waitUntil(() -> grid.getAdapter() != null && grid.getCount() == 3 && rows().getCount() == 7);
		assertEquals("陈大山", row(0).getName());
	}

	@Test
	public void addedFarmerAppearsInTheListAndANameIsRequired() throws Exception {
		openList();
		tap(list, R.id.ll_right);
		// Started for result, so the same intent can carry the result back later.
		Intent next = shadowOf(list).getNextStartedActivityForResult().intent;
		AddFarmerInfoActivity add = open(AddFarmerInfoActivity.class, next);
		Spinner village = (Spinner) add.findViewById(R.id.spn_cun);
		waitUntil(() -> village.getCount() == 3);
		// Saving without a name only toasts. The server still holds the six seeded farmers.
		tap(add, R.id.ll_right);
		assertEquals("请输入养殖户名称", toast());
		assertEquals(6, server.getData().rows("farmers").size());

		type(add, R.id.et_farmerName, "黄新田");
		type(add, R.id.et_phoneNum, "13900000107");
		// Index 2 is the village saved with cunId 7. Idling the main looper lets the spinner's
		// selection take effect before the save.
		village.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		type(add, R.id.et_zubie, "4");
		type(add, R.id.et_niu, "9");
		tap(add, R.id.ll_right);
		waitUntil(add::isFinishing);
		assertEquals("添加成功", toast());
		Map<String, String> saved = server.getData().find("farmers", "name", "黄新田");
		// cunId 7, group 4 and 9 cattle as entered. The untouched pig count goes out as 0, and
		// vetId is the signed-in user 5.
		assertEquals("7 4 9 0 5", saved.get("cunId") + " " + saved.get("zu") + " " + saved.get("clniu") + " "
				+ saved.get("clzhu") + " " + saved.get("vetId"));

		// Returning RESULT_OK makes the list reload. Eight entries are the header plus seven
		// farmers, with the new farmer last at row(6).
		shadowOf(list).receiveResult(next, Activity.RESULT_OK, null);
		waitUntil(() -> rows().getAdapter().getCount() == 8);
		assertEquals("黄新田", row(6).getName());
		assertEquals("新华村", row(6).getCun());
	}

	@Test
	public void detailTabsShowStockImmunizationsAndTagsThatOpenTheirTrace() throws Exception {
		openList();
		FarmerInfoDetailAllActivity detail;
		synchronized (server) { // holds the reply back: a tab tapped before it has nothing to show yet
			detail = openDetail(2);
			tap(detail, R.id.tv_tab2);
		}
		// et_zhu is present only once the reply has built the first tab, so this wait covers the
		// held-back reply.
		waitUntil(() -> detail.findViewById(R.id.et_zhu) != null);
		assertEquals("吴建国", text(detail, R.id.et_farmerName));
		assertEquals("12 25 0", text(detail, R.id.et_niu) + " " + text(detail, R.id.et_yang) + " " + text(detail, R.id.et_zhu));

		// Tapped again now that the data is in, the second tab shows its counts.
		tap(detail, R.id.tv_tab2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("10 20 15 0", text(detail, R.id.tv_tab2_4) + " " + text(detail, R.id.tv_tab2_5) + " "
				+ text(detail, R.id.tv_tab2_6) + " " + text(detail, R.id.tv_tab2_1));

		tap(detail, R.id.tv_tab3);
		shadowOf(Looper.getMainLooper()).idle();
		ExpandableListView tags = (ExpandableListView) detail.findViewById(R.id.expand_lv_tab3);
		assertEquals(3, tags.getExpandableListAdapter().getGroupCount());
		// Group 2 holds two tag children.
		assertEquals(2, tags.getExpandableListAdapter().getChildrenCount(2));
		tags.expandGroup(1);
		// With only group 1 expanded, flat position 2 is its first child: group 0 sits at 0, group
		// 1 at 1, and its first child at 2. That tag starts the trace with its number in
		// "content".
		tags.performItemClick(null, 2, 0);
		Intent trace = shadowOf(detail).getNextStartedActivity();
		assertEquals(EarTagSearchDetailActivity.class.getName(), trace.getComponent().getClassName());
		assertEquals("420200000000001", trace.getStringExtra("content"));
	}

	@Test
	public void editedFarmerReachesTheServerAndTheOpenScreens() throws Exception {
		openList();
		FarmerInfoDetailAllActivity detail = openDetail(0);
		waitUntil(() -> detail.findViewById(R.id.et_zhu) != null);
		tap(detail, R.id.ll_right);
		FarmerInfoDetailsActivity edit = open(FarmerInfoDetailsActivity.class, shadowOf(detail).getNextStartedActivity());
		assertEquals("13900000101", text(edit, R.id.et_phoneNum));
		type(edit, R.id.et_phoneNum, "13911112222");
		type(edit, R.id.et_zhu, "25");
		// Emptying this field sends clqt as 0.
		type(edit, R.id.et_qitaqin, "");
		// Resetting drops earlier toasts, so toast() reads the save's result.
		ShadowToast.reset();
		tap(edit, R.id.ll_ok);
		waitUntil(edit::isFinishing);
		assertEquals("修改成功", toast());

		Map<String, String> f = server.getData().find("farmers", "id", "101");
		// The edited fields reach farmer 101, and cunId 5 and group 1 stay as they were.
		assertEquals("13911112222 25 0 5 1", f.get("telePhone") + " " + f.get("clzhu") + " " + f.get("clqt") + " "
				+ f.get("cunId") + " " + f.get("zu"));
		// Idling lets the still-open detail screen and the list apply the change.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("13911112222", text(detail, R.id.et_phoneNum));
		assertEquals("25", text(detail, R.id.et_zhu));
		assertEquals("13911112222", row(0).getTelePhone());
		assertEquals("25", row(0).getClzhu());
	}
}
