package com.gallavik.hbvaccine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.gallavik.hbvaccine.activity.LoginActivity;
import com.gallavik.hbvaccine.activity.MainActivity;
import com.gallavik.hbvaccine.activity.WelcomActivity;

import org.junit.Test;

import java.time.Duration;

/**
 * Starts the app as a user does, against the server stand-in (README "Start the app"):
 * WelcomActivity, then the login screen, where the seeded user -Duser (default fyy, password 123456)
 * logs in; prints the text each screen shows. Not one of the tests (its name matches no test pattern).
 */
public class StartApp extends ServerCase {

	@Test
	public void start() throws Exception {
		Activity welcome = open(WelcomActivity.class);
		show(welcome);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		LoginActivity login = open(LoginActivity.class, shadowOf(welcome).getNextStartedActivity());
		show(login);
		((EditText) login.findViewById(R.id.et_username)).setText(System.getProperty("user", "fyy"));
		((EditText) login.findViewById(R.id.et_password)).setText("123456");
		login.findViewById(R.id.tv_login).performClick();
		waitUntil(() -> login.isFinishing() || toast() != null);
		Intent next = shadowOf(login).getNextStartedActivity();
		if (next == null) {
			System.out.println("login refused: " + toast());
			return;
		}
		MainActivity main = open(MainActivity.class, next);
		show(main);
		main.findViewById(R.id.ll5).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		show(main);
	}

	static void show(Activity screen) {
		StringBuilder text = new StringBuilder();
		texts(screen.getWindow().getDecorView(), text);
		System.out.println("== " + screen.getClass().getSimpleName() + ":" + text);
	}

	static void texts(View v, StringBuilder out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(" [").append(((TextView) v).getText()).append(']');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}
}
