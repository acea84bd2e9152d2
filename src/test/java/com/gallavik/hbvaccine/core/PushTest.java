/*
 * Checks the home badge for the two Self accounts. After login the push registration is logged
 * with the user id, and two delivered notifications raise the badge to "2 ". Opening the notices
 * screen hides the badge and sets NotificationService's count to 0. Notifications come in through
 * XGPushManager.deliver, and the main looper is idled so their handling reaches the badge.
 */
package com.gallavik.hbvaccine.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.ServerCase;
import com.gallavik.hbvaccine.activity.MainActivity;
import com.gallavik.hbvaccine.activity.NoticeInfosActivity;
import com.gallavik.hbvaccine.common.NotificationService;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

public class PushTest extends ServerCase {

	@Test
	public void arrivingNotificationsRaiseTheHomeBadgeUntilNoticesAreOpened() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		String[][] users = {{"fyy", "5"}, {"yzh", "101"}};
		for (String[] user : users) {
			MainActivity main = StartTest.login(user[0]);
			// The last XGPush log line names the user id used to register: 5 for fyy and 101 for
			// yzh.
			assertEquals("registerPush " + user[1], ShadowLog.getLogsForTag("XGPush").get(ShadowLog.getLogsForTag("XGPush").size() - 1).msg);
			// BadgeView puts itself next to ll_badge
			TextView badge = (TextView) ((ViewGroup) main.findViewById(R.id.ll_badge).getParent()).getChildAt(1);
			assertEquals(View.GONE, badge.getVisibility());

			XGPushManager.deliver(app, "通知", "新的防疫任务", "");
			XGPushManager.deliver(app, "通知", "疫苗已下发", "");
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(View.VISIBLE, badge.getVisibility());
			// Two deliveries give a count of 2, and the badge text carries a trailing space after
			// the number.
			assertEquals("2 ", badge.getText().toString());

			tap(main.findViewById(R.id.ll_tzgg));
			assertEquals(NoticeInfosActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			// The badge is cleared as the tap starts NoticeInfosActivity, with no need to run that
			// screen.
			assertEquals(View.GONE, badge.getVisibility());
			assertEquals(0, NotificationService.getInstance(app).getCount());
		}
	}
}
