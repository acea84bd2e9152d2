/*
 * Checks the main screen that each seeded account lands on after StartTest.login: the fragment
 * shown by the home tab and by the mine tab, that every listed tile or row opens its screen, the
 * title's left button, the township farmers table, back-key exit, the degree-zero case and the
 * banner timer. ROLES drives the table-based test. tapAll turns a string of "view screen" pairs
 * into taps, finds each view by name and checks the class of the activity it started. It then
 * builds that screen, so the screen's own start-up also runs against the server.
 */
package com.gallavik.hbvaccine.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.ServerCase;
import com.gallavik.hbvaccine.activity.HListViewActivity;
import com.gallavik.hbvaccine.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MainScreenTest extends ServerCase {

	/** Per seeded user: home fragment, "mine" fragment, then view -> screen (…Activity) of the home, | the mine tab. */
	static final String[][] ROLES = {
			{"sheng", "Province", "VillageAboveSelf", "image_tzgg ProvinceAndCityToDo image_myxx HListView image_tjfx FYYLevelStatisticsAnalyze2"
					+ " image_ymkc VaccineStockStatistics iv_eartag EarTagSearch iv_ym_manage VaccineManage"},
			{"shi", "City", "VillageAboveSelf", "image_tzgg ProvinceAndCityToDo image_myxx HListView image_tjfx FYYLevelStatisticsAnalyze2"
					+ " image_ymkc VaccineStockStatistics iv_eartag EarTagSearch"},
			{"xian", "County", "VillageAboveSelf", "image_tzgg ToDo image_myxx HListView image_tjfx FYYLevelStatisticsAnalyze2"
					+ " image_dbsx VillageAboveEarTagManage image_ckxx VaccineManage image_kphs EmptyBottleRecycleLog"},
			{"xiang", "Village", "VillageAboveSelf", "image_tzgg VillageAndBelowToDo image_myxx HListView image_tjfx FYYLevelStatisticsAnalyze2"
					+ " image_dbsx VillageAboveEarTagManage image_ckxx VaccineManage image_kphs VillageEmptyBottomRecycle"},
			{"fyy", "Fangyiyuan", "Self", "ll_yhgl FarmersInfo ll_mydj FarmersVR ll_tzgg NoticeInfos ll_eartag EarTagManageActivity2"
					+ " ll_tjfx FTongji | tv_myallnu HListView"},
			{"yzh", "SelfImmune", "Self", "ll_mydj FarmerTongJi ll_tzgg NoticeInfos ll_eartag EarTagManageActivity2"
					+ " | tv_myallnu ImmuneRegisterLog"}};
	/**
	 * Rows checked on the VillageAboveSelf mine fragment. The leading space keeps the last pair of
	 * a "|" part apart from these rows when the strings are joined.
	 */
	static final String ABOVE_ROWS = " tv_eartag EarTagSearch tv_myallnu VaccineStockStatistics tv_ear_manage EarTagManage"
			+ " tv_vr_get VaccineGet tv_statistics_analyze FTongji tv_setting Setting";
	/**
	 * Rows checked on the Self mine fragment; here tv_help is expected to open SettingActivity.
	 */
	static final String SELF_ROWS = " tv_ear_manage EarTagManage tv_vr_get VaccineGet tv_empty_bottom_recycle EmptyBottleRecycleCommit"
			+ " tv_self_eartag EarTagSearch tv_help Setting";

	/** The text of the latest toast of a fragment (BaseToast: a toast with its own view). */
	static String fragmentToast() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_message)).getText().toString();
	}

	/**
	 * Keeps only visible fragments, so after a tab switch get(0) is the fragment now on screen
	 * rather than a hidden one the manager may still hold.
	 */
	static List<Fragment> fragments(MainActivity main) {
		List<Fragment> shown = new ArrayList<Fragment>();
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f.isVisible()) {
				shown.add(f);
			}
		}
		return shown;
	}

	/** Taps each view named and checks that the screen after it starts and comes up. */
	static void tapAll(MainActivity main, String taps) throws Exception {
		// Splits on runs of spaces into alternating id and screen tokens; an odd token count would
		// overrun at t[i + 1].
		String[] t = taps.trim().split(" +");
		for (int i = 0; i < t.length; i += 2) {
			tap(main.findViewById(main.getResources().getIdentifier(t[i], "id", main.getPackageName())));
			Intent next = shadowOf(main).getNextStartedActivity();
			String screen = t[i + 1].contains("Activity") ? t[i + 1] : t[i + 1] + "Activity";
			// The view id is the assertion message, and a tap that starts nothing compares null,
			// so the failure names the tile instead of throwing on next.getComponent().
			assertEquals(t[i], "com.gallavik.hbvaccine.activity." + screen, next == null ? null : next.getComponent().getClassName());
			// Sets up the started screen so its lifecycle runs against the server; a crash there
			// fails the test for this tile.
			Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
			// Drains further starts, such as a guide screen, so the next pair's check sees only
			// what its own tap started.
			while (shadowOf(main).getNextStartedActivity() != null) {
				// a screen may open its first-use guide
			}
		}
	}

	@Test
	public void eachRoleGetsItsHomeAndMineTabsWhoseTilesOpenTheirScreens() throws Exception {
		for (String[] role : ROLES) {
			// Resets the server before each account logs in, so every role in the loop runs
			// against a reset server.
			server.reset();
			MainActivity main = StartTest.login(role[0]);
			assertEquals(role[0], "com.gallavik.hbvaccine.fragment." + role[1] + "Fragment",
					fragments(main).get(0).getClass().getName());
			// tabs[0] holds the home tab's pairs. tabs[1] exists only for the two Self rows in the
			// table and holds pairs checked before that fragment's rows.
			String[] tabs = role[3].split("\\|");
			tapAll(main, tabs[0]);

			// ll5 switches to the mine tab, and idling the main looper lets the fragment change
			// take effect before the visible fragment is read.
			main.findViewById(R.id.ll5).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("com.gallavik.hbvaccine.fragment." + role[2] + "Fragment", fragments(main).get(0).getClass().getName());
			tapAll(main, (tabs.length > 1 ? tabs[1] : "") + ("Self".equals(role[2]) ? SELF_ROWS : ABOVE_ROWS));
			// The fragment reports the version through its own toast view, so the text is read
			// with fragmentToast rather than toast().
			main.findViewById(R.id.tv_selfcenter_version_num).performClick();
			assertEquals("已是最新版本！", fragmentToast());
		}
	}

	@Test
	public void theTitlesLeftButtonShowsItsToastAndNotTheLastTilesScreen() throws Exception {
		// The tile's screen is drained first so that the assertNull below fails only if ll_left
		// itself starts a screen.
		for (String role : new String[] {"sheng", "shi", "xian"}) {
			MainActivity main = StartTest.login(role);
			tap(main.findViewById(R.id.image_tzgg));
			while (shadowOf(main).getNextStartedActivity() != null) {
				// the tile's screen
			}
			tap(main.findViewById(R.id.ll_left));
			assertNull(role, shadowOf(main).getNextStartedActivity());
			assertEquals("正在研发中。。。", fragmentToast());
		}
	}

	@Test
	public void townshipsRegisterTileOpensItsFarmersTable() throws Exception {
		MainActivity main = StartTest.login("xiang");
		main.findViewById(R.id.image_myxx).performClick();
		// The count in the title comes from the loaded rows, hence the wait rather than a single
		// check.
		HListViewActivity table = open(HListViewActivity.class, shadowOf(main).getNextStartedActivity());
		TextView title = (TextView) table.findViewById(R.id.tv_title);
		// the six farmers of the villages under 柳河乡
		waitUntil(() -> "免疫登记(6)".equals(title.getText().toString()));
	}

	@Test
	public void backReturnsToHomeThenExitsOnASecondPressOnly() throws Exception {
		MainActivity main = StartTest.login("xian");
		main.findViewById(R.id.ll5).performClick();
		// On the mine tab, the first back press returns to the home fragment, CountyFragment for
		// this account, instead of leaving.
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("com.gallavik.hbvaccine.fragment.CountyFragment", fragments(main).get(0).getClass().getName());

		// Fixes the pid Robolectric reports so the kill from the second press can be checked by
		// number; clearing killed processes at the end keeps it out of later tests.
		ShadowProcess.setPid(4321);
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", toast());
		assertFalse(ShadowProcess.wasKilled(4321));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ShadowProcess.wasKilled(4321));
		ShadowProcess.clearKilledProcesses();
	}

	@Test
	public void degreeZeroGetsNoTabs() throws Exception {
		// Changes users row id 3 in the server data before the login. With a degree of 0, tapping
		// the mine tab leaves the fragment manager with no fragments at all.
		Map<String, String> plain = server.getData().find("users", "id", "3");
		plain.put("a_degree", "0");
		MainActivity main = StartTest.login("xian");
		main.findViewById(R.id.ll5).performClick();
		assertTrue(main.getSupportFragmentManager().getFragments().isEmpty());
	}

	@Test
	public void homeBannerCyclesItsImages() throws Exception {
		MainActivity main = StartTest.login("sheng");
		ImageView banner = (ImageView) ((android.view.ViewGroup) main.findViewById(R.id.viewPagerShouYe)).getChildAt(0);
		// Samples the banner four times, 3 s apart: banner_01, 02 and 03 and then banner_01 again,
		// which shows that the cycle wraps after the third image.
		int[] shown = new int[4];
		for (int i = 0; i < shown.length; i++) {
			shown[i] = shadowOf(banner.getDrawable()).getCreatedFromResId();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		}
		assertEquals(R.drawable.banner_01, shown[0]);
		assertEquals(R.drawable.banner_02, shown[1]);
		assertEquals(R.drawable.banner_03, shown[2]);
		assertEquals(R.drawable.banner_01, shown[3]);
	}
}
