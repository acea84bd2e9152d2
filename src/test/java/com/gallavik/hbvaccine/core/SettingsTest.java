/*
 * Covers settings and logging out. settings() and mineTab() switch to the mine tab and open
 * SettingActivity from a named row. rememberedLogin() logs in with remember ticked, so logOut()
 * can show that confirming the dialog clears the saved userId and sends the next launch back to
 * login. Other tests check that the vet's villages and farmer screen are dropped on logout, and
 * cover the settings version check, help link and search overlay.
 */
package com.gallavik.hbvaccine.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.ServerCase;
import com.gallavik.hbvaccine.activity.FarmersInfoActivity;
import com.gallavik.hbvaccine.activity.HelpActivity;
import com.gallavik.hbvaccine.activity.LoginActivity;
import com.gallavik.hbvaccine.activity.MainActivity;
import com.gallavik.hbvaccine.activity.SettingActivity;
import com.gallavik.hbvaccine.application.MyApplication;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends ServerCase {

	/** Opens settings from the "mine" tab's row of that name. */
	static SettingActivity settings(MainActivity main, int row) {
		mineTab(main);
		main.findViewById(row).performClick();
		return open(SettingActivity.class, shadowOf(main).getNextStartedActivity());
	}

	static void mineTab(MainActivity main) {
		main.findViewById(R.id.ll5).performClick();
		// Idling commits the tab switch, so the mine fragment's rows exist when they are looked
		// up.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A remembered user logs out from the screen given: back at login, and the next start asks again. */
	static void logOut(Activity from, int exitRow) throws Exception {
		from.findViewById(exitRow).performClick();
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出吗？", shadowOf(confirm).getMessage().toString());
		// Confirms with the positive button, then idles so the logout work queued on the main
		// looper runs before the checks.
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(LoginActivity.class.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
		assertTrue(from.isFinishing());
		// The userId is expected as an empty string, so a removed key (null) would fail this
		// check.
		assertEquals("", MyApplication.getInstance().getSharedPreferences("HbVaccine", 0).getString("userId", null));
		// A fresh launch must go to login again, which shows that the remembered user no longer
		// skips it.
		assertEquals(LoginActivity.class.getName(), StartTest.welcome().getComponent().getClassName());
	}

	static MainActivity rememberedLogin(String account) throws Exception {
		// Unlike StartTest.login, this ticks remember, so the logout has a remembered user to
		// clear.
		LoginActivity login = StartTest.typeIn(account, "123456", true);
		waitUntil(login::isFinishing);
		return open(MainActivity.class, shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void vetLogsOutFromTheMineTab() throws Exception {
		MainActivity main = rememberedLogin("fyy");
		// the farmer list's search keeps the vet's villages for the session
		main.findViewById(R.id.ll_yhgl).performClick();
		FarmersInfoActivity farmers = open(FarmersInfoActivity.class, shadowOf(main).getNextStartedActivity());
		waitUntil(() -> ((TextView) farmers.findViewById(R.id.tv_title)).getText().toString().contains("(6)"));
		tap(farmers.findViewById(R.id.ll_search));
		// The search fills cun_list with three villages. Waiting for it means the emptiness check
		// after logout proves the list was cleared, not that it was never filled.
		waitUntil(() -> MyApplication.getInstance().cun_list.size() == 3);
		mineTab(main);
		logOut(main, R.id.tv_selfcenter_exit);
		// the next user fetches their own villages, and no screen of this one stays open
		assertTrue(MyApplication.getInstance().cun_list.isEmpty());
		assertTrue(farmers.isFinishing());
	}

	@Test
	public void provinceUserLogsOutFromSettings() throws Exception {
		logOut(settings(rememberedLogin("sheng"), R.id.tv_setting), R.id.tv_selfcenter_exit);
	}

	@Test
	public void settingsChecksTheVersionOpensHelpAndShowsTheSearchOverlay() throws Exception {
		SettingActivity settings = settings(StartTest.login("yzh"), R.id.tv_help);
		settings.findViewById(R.id.tv_selfcenter_version_num).performClick();
		waitUntil(() -> "已是最新版本！".equals(toast()));

		settings.findViewById(R.id.tv_help).performClick();
		assertEquals(HelpActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

		// tv_sear shows the overlay, and a tap on it or a first back press hides it. Only a back
		// press with the overlay hidden finishes the screen.
		View overlay = settings.findViewById(R.id.ll_setting_sear);
		settings.findViewById(R.id.tv_sear).performClick();
		assertEquals(View.VISIBLE, overlay.getVisibility());
		overlay.performClick();
		assertEquals(View.GONE, overlay.getVisibility());
		settings.findViewById(R.id.tv_sear).performClick();
		settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.GONE, overlay.getVisibility());
		assertTrue(!settings.isFinishing());
		settings.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(settings.isFinishing());
	}
}
