package com.gallavik.hbvaccine.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.gallavik.hbvaccine.ServerCase;
import com.gallavik.hbvaccine.common.NotificationService;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends ServerCase {

	@Test
	public void arrivingNotificationIsCountedAndAnnouncedUntilLookedAt() {
		Application app = RuntimeEnvironment.getApplication();
		XGPushManager.deliver(app, "通知", "新的防疫任务", "");
		XGPushManager.deliver(app, "通知", "疫苗已下发", "");
		assertEquals(2, NotificationService.getInstance(app).getCount());
		assertEquals("com.qq.xgdemo.activity.UPDATE_LISTVIEW", shadowOf(app).getBroadcastIntents().get(1).getAction());

		NotificationService.getInstance(app).deleteAll();
		assertEquals(0, NotificationService.getInstance(app).getCount());
	}
}
