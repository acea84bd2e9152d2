package com.gallavik.hbvaccine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.db.EarTagDB;
import com.gallavik.hbvaccine.db.FarmersInfosDB;
import com.gallavik.hbvaccine.db.NoNetVrDB;
import com.gallavik.hbvaccine.db.SQLDBHlper;
import com.gallavik.hbvaccine.tools.DoubleUtils;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stub.server.StubServer;

/**
 * Base of the screen tests: starts the server stand-in once on a free port, points the app at it
 * (the hbvaccine.server setting) and reloads the stand-in's data and empties the phone's database before
 * each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerCase {

	protected static StubServer server;

	@Before
	public void startServer() throws Exception {
		if (server == null) {
			server = StubServer.start(0);
			String host = "http://127.0.0.1:" + server.getPort() + "/";
			System.setProperty("hbvaccine.server", host);
			System.setProperty("hbvaccine.update", host);
		}
		server.reset();
		// The phone's database helpers are singletons: drop them, so each test starts with an empty database.
		for (Class<?> c : new Class[] {SQLDBHlper.class, FarmersInfosDB.class, NoNetVrDB.class, EarTagDB.class}) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
	}

	/** Taps as a user would, a while after the last tap (the app ignores taps within a second). */
	protected static void tap(View v) throws Exception {
		Field f = DoubleUtils.class.getDeclaredField("lastClickTime");
		f.setAccessible(true);
		f.setLong(null, 0);
		v.performClick();
	}

	/** Stores the stand-in user's profile the way LoginActivity does after c.login. */
	protected static void signIn(String userId) {
		Map<String, String> u = server.getData().find("users", "id", userId);
		MyApplication app = MyApplication.getInstance();
		app.setUserId(userId);
		app.setNickName(u.get("a_name"));
		app.setUserName(u.get("a_realname"));
		app.setUserPhone(u.get("a_phone"));
		app.setUserRoleName(u.get("a_rolename"));
		boolean farmer = "1".equals(u.get("a_degree")) && !"防疫员".equals(u.get("a_rolename"));
		app.setUserDegree(farmer ? "6" : u.get("a_degree"));
		app.setUserAddressId(u.get("a_addressId"));
	}

	protected static <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
	}

	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Runs the main looper until the condition holds (replies come back on OkHttp's threads). */
	protected static void waitUntil(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		if (!condition.getAsBoolean()) {
			throw new AssertionError("condition not reached in 10 s");
		}
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
