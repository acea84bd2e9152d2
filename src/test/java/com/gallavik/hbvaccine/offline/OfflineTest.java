/*
 * Exercises the vet's offline flow end to end. The vet's home fragment is hosted in a bare
 * FragmentActivity. The online register is opened once so the farmers are kept on the phone, the
 * network toggle switches to offline screens that write to local databases, and switching back
 * online asks to upload. pending() sums the unsent rows in the three local stores, and each test
 * waits until that sum settles before checking the server's tables. registerOnce has to run before
 * going offline, because the offline register needs the farmers that step keeps.
 */
package com.gallavik.hbvaccine.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.gallavik.baselibrary.okhttp.OkHttpUtils;
import com.gallavik.baselibrary.pulltorefresh.PullToRefreshListView;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.ServerCase;
import com.gallavik.hbvaccine.activity.AddFVRActivity;
import com.gallavik.hbvaccine.activity.EarTagManageActivity2;
import com.gallavik.hbvaccine.activity.FarmersVRActivity;
import com.gallavik.hbvaccine.activity.FarmersVRActivity2;
import com.gallavik.hbvaccine.activity.MyAllNuActivity;
import com.gallavik.hbvaccine.bean.EarTagInfo;
import com.gallavik.hbvaccine.bean.FarmersInfos;
import com.gallavik.hbvaccine.db.EarTagDB;
import com.gallavik.hbvaccine.db.FarmersInfosDB;
import com.gallavik.hbvaccine.db.NoNetVrDB;
import com.gallavik.hbvaccine.fragment.FangyiyuanFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Map;

/** The vet's offline registration, kept on the phone and sent when he goes back online. */
public class OfflineTest extends ServerCase {

	/**
	 * Rebuilt before each test by vetHome, after signing in as user 5.
	 */
	private FragmentActivity home;

	@Before
	public void vetHome() throws Exception {
		signIn("5");
		// setup() takes the activity through to resumed. commitNow attaches the fragment
		// synchronously, so its views can be found as soon as this method returns.
		home = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new FangyiyuanFragment()).commitNow();
	}

	/** Taps the view and opens the screen it started. */
	static <T extends Activity> T tapOpen(Activity from, View v, Class<T> screen) throws Exception {
		tap(v);
		// The screen is built from the intent the tap recorded on from, so the tap must start
		// exactly one activity.
		return open(screen, shadowOf(from).getNextStartedActivity());
	}

	static View row(Activity a, int i) {
		ListView lv = ((PullToRefreshListView) a.findViewById(R.id.pulllv_noticeinfos)).getRefreshableView();
		// Measuring and laying out at 480 x 4000 makes the list create child views. There is no
		// setSelection, so this only reaches rows that fit from the top.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 4000);
		// Child 0 is the pull header, so data row i is child i + 1.
		return lv.getChildAt(i + 1);
	}

	static String text(Activity a, View v, int id) {
		// A null v means the id is looked up in the activity itself.
		return ((TextView) (v == null ? a.findViewById(id) : v.findViewById(id))).getText().toString();
	}

	/** Online: the vet opens the register once, which keeps his farmers on the phone. */
	private void registerOnce() throws Exception {
		FarmersVRActivity online = tapOpen(home, home.findViewById(R.id.ll_mydj), FarmersVRActivity.class);
		// The title reaches (6) only when the register's farmers have loaded.
		waitUntil(() -> "免疫登记(6)".equals(text(online, null, R.id.tv_title)));
	}

	/** Back online: confirms the upload the home screen asks for. */
	private void backOnline() throws Exception {
		tap(home.findViewById(R.id.tv_net_ok));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您有离线数据需要上传，请先上传数据！", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	private int pending() {
		// Zero means every local change in the farmer, registration and ear-tag stores has been
		// uploaded.
		return FarmersInfosDB.getInstanceDB(home).getCount(1) + NoNetVrDB.getInstanceDB(home).getChangeCount(1)
				+ EarTagDB.getInstanceDB(home).getChangeCount(0);
	}

	@Test
	public void c10OfflineRegisterIsSentWhenBackOnline() throws Exception {
		registerOnce();
		EarTagManageActivity2 tags = tapOpen(home, home.findViewById(R.id.ll_eartag), EarTagManageActivity2.class);
		// Loads the tag list while still online; it must show 6 tags before the phone goes
		// offline.
		tap(tags.findViewById(R.id.tv_farmer));
		waitUntil(() -> "耳标号(6)".equals(text(tags, null, R.id.tv_eartag_nu)));

		// After this, the register entry opens the offline FarmersVRActivity2 instead of
		// FarmersVRActivity.
		tap(home.findViewById(R.id.tv_net_no));
		FarmersVRActivity2 offline = tapOpen(home, home.findViewById(R.id.ll_mydj), FarmersVRActivity2.class);
		waitUntil(() -> "离线免疫登记6".equals(text(offline, null, R.id.tv_title)));
		assertEquals("1、陈大山", text(offline, row(offline, 0), R.id.item_titlev));

		// 陈大山: stock 20 pigs -> 25, then 5 immunized against 猪口蹄疫.
		AddFVRActivity add = tapOpen(offline, row(offline, 0).findViewById(R.id.item_datav1), AddFVRActivity.class);
		// The stock edit opens from the add screen. Saving it updates the add screen's label to
		// the new pig stock of 25.
		MyAllNuActivity stock = tapOpen(add, add.findViewById(R.id.tv_add_modify), MyAllNuActivity.class);
		((EditText) stock.findViewById(R.id.tv_myall_1)).setText("25");
		tap(stock.findViewById(R.id.ll_right));
		waitUntil(() -> "畜禽种类：猪(25)".equals(text(add, null, R.id.tv_add_modify)));
		((EditText) add.findViewById(R.id.ed_add_my1)).setText("5");
		tap(add.findViewById(R.id.tv_add_my_ok));
		// The offline register row shows the 5 just recorded, so the entry is stored locally.
		waitUntil(() -> "5".equals(text(offline, row(offline, 0), R.id.item_datav1)));

		// Two pig tags from the signed-for stock.
		AddFVRActivity give = tapOpen(offline, row(offline, 0).findViewById(R.id.item_datav4), AddFVRActivity.class);
		((EditText) give.findViewById(R.id.ed_add_er1)).setText("420100000000003");
		((EditText) give.findViewById(R.id.ed_add_er2)).setText("2");
		// One start number with a count of 2 gives two tags, ending in 003 and 004, which are both
		// checked after the upload.
		tap(give.findViewById(R.id.tv_add_er_ok));
		waitUntil(() -> "2".equals(text(offline, row(offline, 0), R.id.item_datav4)));
		EarTagManageActivity2 used = open(EarTagManageActivity2.class);
		tap(used.findViewById(R.id.tv_select_2));
		// The tag screen opened offline lists the 2 tags now given.
		waitUntil(() -> "耳标号(2)".equals(text(used, null, R.id.tv_eartag_nu)));

		Map<String, String> before = server.getData().find("farmers", "id", "101");
		assertEquals("20", before.get("clzhu"));
		// The size is recorded so the row added by the upload can be found at that index.
		int xqmy = server.getData().rows("xqmy").size();
		backOnline();
		waitUntil(() -> pending() == 0);
		// The upload sends the stock change (20 to 25), exactly one new xqmy row for farmer 101 by
		// vet 5 with zkty 5, and both tags marked for farmer 101.
		assertEquals("25", server.getData().find("farmers", "id", "101").get("clzhu"));
		Map<String, String> counts = server.getData().rows("xqmy").get(xqmy);
		assertEquals("101 5 5", counts.get("farmerId") + " " + counts.get("vetId") + " " + counts.get("zkty"));
		assertEquals(xqmy + 1, server.getData().rows("xqmy").size());
		for (String bh : new String[] {"420100000000003", "420100000000004"}) {
			Map<String, String> tag = server.getData().find("eartag", "bh", bh);
			assertEquals("0 101", tag.get("statue") + " " + tag.get("farmerId"));
		}
	}

	@Test
	public void onlyChangedRowsAreSentAndNeverTwice() throws Exception {
		registerOnce();
		tap(home.findViewById(R.id.tv_net_no));
		FarmersVRActivity2 offline = tapOpen(home, home.findViewById(R.id.ll_mydj), FarmersVRActivity2.class);
		waitUntil(() -> "离线免疫登记6".equals(text(offline, null, R.id.tv_title)));
		// Offline: 周小梅's stock and 吴建国's count change, and a tag goes to 吴建国; a tag given online is not pending.
		FarmersInfos zhou = FarmersInfosDB.getInstanceDB(home).findFarmerInfo("102");
		zhou.setClji("150");
		FarmersInfosDB.getInstanceDB(home).update(zhou);
		// Entry 2 of the offline list is the farmer whose uploaded row shows farmerId 103 below.
		FarmersInfos wu = NoNetVrDB.getInstanceDB(home).getUserIdList().get(2);
		wu.setNiuKtyCount("4");
		NoNetVrDB.getInstanceDB(home).update(wu);
		for (String id : new String[] {"10", "11"}) {
			EarTagInfo tag = new EarTagInfo();
			tag.setEarid(id);
			tag.setEar_tag(server.getData().find("eartag", "id", id).get("bh"));
			tag.setEar_stype("2");
			EarTagDB.getInstanceDB(home).add(tag);
			// The last argument is 0 for tag 10 and 1 for tag 11. After the upload, only tag 10's
			// server status becomes 0, while tag 11 stays -1.
			EarTagDB.getInstanceDB(home).update(home, wu, tag, id.equals("10") ? 0 : 1);
		}
		// Meanwhile the server's copy of 郑秀英 (unchanged on the phone) was edited.
		server.getData().find("farmers", "id", "104").put("clzhu", "99");
		// Recorded so the one registration the upload adds can be read at this index.
		int xqmy = server.getData().rows("xqmy").size();

		backOnline();
		waitUntil(() -> pending() == 0);
		assertEquals("150", server.getData().find("farmers", "id", "102").get("clji"));
		// Farmer 104 was not changed on the phone, so the upload does not overwrite the server's
		// 99.
		assertEquals("99", server.getData().find("farmers", "id", "104").get("clzhu"));
		assertEquals("103 4", server.getData().rows("xqmy").get(xqmy).get("farmerId") + " " + server.getData().rows("xqmy").get(xqmy).get("nkty"));
		assertEquals(xqmy + 1, server.getData().rows("xqmy").size());
		assertEquals("0", server.getData().find("eartag", "id", "10").get("statue"));
		assertEquals("-1", server.getData().find("eartag", "id", "11").get("statue"));

		// Offline and back again with nothing new: no upload is asked for and nothing is sent again.
		server.getData().find("farmers", "id", "102").put("clji", "160");
		// Clears earlier dialogs so the null check below only sees a dialog shown by this
		// offline/online round.
		ShadowAlertDialog.reset();
		tap(home.findViewById(R.id.tv_net_no));
		tap(home.findViewById(R.id.tv_net_ok));
		// With nothing pending, going back online asks nothing. The server's 160 is not replaced
		// by the phone's 150, and xqmy does not grow.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals("160", server.getData().find("farmers", "id", "102").get("clji"));
		assertEquals(xqmy + 1, server.getData().rows("xqmy").size());
	}

	@Test
	public void aRefusalThatComesAfterTheHomeIsGoneIsDropped() throws Exception {
		// 周小梅's stock changes offline and the server meanwhile drops her; the vet leaves the home before it answers
		registerOnce();
		tap(home.findViewById(R.id.tv_net_no));
		FarmersInfos zhou = FarmersInfosDB.getInstanceDB(home).findFarmerInfo("102");
		zhou.setClji("150");
		FarmersInfosDB.getInstanceDB(home).update(zhou);
		// The server no longer has farmer 102, so uploading her changed stock gets refused.
		server.getData().rows("farmers").remove(server.getData().find("farmers", "id", "102"));
		synchronized (server) { // the stand-in serves no call until this block ends
			backOnline();
			shadowOf(Looper.getMainLooper()).idle();
			// The fragment is removed while the upload is still waiting on the held server, so the
			// reply arrives after the home is gone.
			home.getSupportFragmentManager().beginTransaction().remove(home.getSupportFragmentManager().getFragments().get(0)).commitNow();
		}
		// Waits until OkHttp has no running calls, which means the reply has come back, then idles
		// the main looper so its callback runs.
		waitUntil(() -> OkHttpUtils.getClient().getDispatcher().getRunningCallCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
		// The refused change is neither sent nor cleared, so it stays as the one pending row.
		assertEquals(1, pending());
	}
}
