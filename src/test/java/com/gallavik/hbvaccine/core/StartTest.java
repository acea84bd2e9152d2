/*
 * Checks launch and login, and provides helpers that the other test classes reuse. typeIn fills
 * the login form and taps login. login() waits for the login screen to finish and opens the
 * MainActivity it started. welcome() runs WelcomActivity through its 3 s delay and returns
 * whatever it started. Tests cover the launch target with and without a remembered user, a launch
 * from a notification, each seeded account's stored degree and nickname, and refusals for a wrong
 * password or empty fields.
 */
package com.gallavik.hbvaccine.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.ServerCase;
import com.gallavik.hbvaccine.activity.LoginActivity;
import com.gallavik.hbvaccine.activity.MainActivity;
import com.gallavik.hbvaccine.activity.WelcomActivity;
import com.gallavik.hbvaccine.application.MyApplication;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class StartTest extends ServerCase {

	/** Types account and password on the login screen, ticks "remember" if asked, and taps 登录. */
	static LoginActivity typeIn(String account, String password, boolean remember) {
		LoginActivity login = open(LoginActivity.class);
		((EditText) login.findViewById(R.id.et_username)).setText(account);
		((EditText) login.findViewById(R.id.et_password)).setText(password);
		// performClick toggles the box, so this ticks it only when the form opens unticked.
		if (remember) {
			login.findViewById(R.id.cb_remeber).performClick();
		}
		login.findViewById(R.id.tv_login).performClick();
		return login;
	}

	/** Logs a seeded user in and opens the main screen the login starts. */
	static MainActivity login(String account) throws InterruptedException {
		LoginActivity login = typeIn(account, "123456", false);
		// The login screen finishes once the server reply is handled, so waiting on isFinishing
		// places the next step after the network round trip.
		waitUntil(login::isFinishing);
		return open(MainActivity.class, shadowOf(login).getNextStartedActivity());
	}

	/** Starts the welcome screen with the intent given and returns what it opens after its 3 s. */
	static Intent welcome(Intent intent) {
		WelcomActivity welcome = open(WelcomActivity.class, intent);
		// Advances the main looper clock by 3 s so the welcome screen's delayed step runs before
		// its finishing is asserted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(welcome.isFinishing());
		return shadowOf(welcome).getNextStartedActivity();
	}

	static Intent welcome() {
		return welcome(new Intent(RuntimeEnvironment.getApplication(), WelcomActivity.class));
	}

	@Test
	public void launchGoesToLoginFirstAndToMainForARememberedUser() throws Exception {
		assertEquals(LoginActivity.class.getName(), welcome().getComponent().getClassName());

		LoginActivity login = typeIn("fyy", "123456", true);
		waitUntil(login::isFinishing);
		// the password is not kept on the phone
		assertEquals("", MyApplication.getInstance().getSharedPreferences("HbVaccine", 0).getString("password", ""));
		assertEquals(MainActivity.class.getName(), welcome().getComponent().getClassName());
	}

	@Test
	public void launchFromATappedNotificationJustCloses() {
		Context app = RuntimeEnvironment.getApplication();
		XGPushManager.deliver(app, "通知", "新的防疫任务", "");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// Reads the intent wrapped in the posted notification's PendingIntent. It targets
		// WelcomActivity, which for this intent finishes and starts nothing, so welcome(tap)
		// returns null.
		Intent tap = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
		assertEquals(WelcomActivity.class.getName(), tap.getComponent().getClassName());
		assertNull(welcome(tap));
	}

	@Test
	public void onlyATickedRememberSkipsTheLoginNextTime() throws Exception {
		LoginActivity login = typeIn("yzh", "123456", false);
		waitUntil(login::isFinishing);
		// Without remember, userId_2 still holds 101 for the running session, yet the next launch
		// shows login.
		assertEquals("101", MyApplication.getInstance().getUserId_2());
		assertEquals(LoginActivity.class.getName(), welcome().getComponent().getClassName());
	}

	@Test
	public void eachSeededUserLogsInWithItsRole() throws Exception {
		String[] accounts = {"sheng", "shi", "xian", "xiang", "fyy", "yzh"};
		// a vet (防疫员) keeps degree 1; any other degree-1 user is a farmer, stored as 6
		String[] degrees = {"5", "4", "3", "2", "1", "6"};
		// Each account logs in on a new login screen, and the degree is read as stored in the
		// HbVaccine preferences, so fyy gives "1" and yzh gives "6".
		for (int i = 0; i < accounts.length; i++) {
			LoginActivity login = typeIn(accounts[i], "123456", false);
			waitUntil(login::isFinishing);
			assertEquals("登录成功", toast());
			assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
			assertEquals(degrees[i], MyApplication.getInstance().getSharedPreferences("HbVaccine", 0).getString("userDegree", null));
			assertEquals(accounts[i], MyApplication.getInstance().getNickName());
		}
	}

	@Test
	public void wrongPasswordAndEmptyFieldsAreRefused() throws Exception {
		// The wrong password is refused by the server reply, so its toast is awaited. The
		// empty-field toasts appear at once, and after idling the empty password has still started
		// nothing.
		LoginActivity login = typeIn("fyy", "654321", false);
		waitUntil(() -> "用户名或密码错误，请重新登录！".equals(toast()));
		assertTrue(!login.isFinishing());

		typeIn("", "123456", false);
		assertEquals("账号不能为空", toast());
		Activity empty = typeIn("fyy", "", false);
		assertEquals("用户密码不能为空", toast());
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(empty).getNextStartedActivity());
	}
}
