package com.gallavik.hbvaccine.eartag;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.gallavik.baselibrary.okhttp.OkHttpUtils;
import com.gallavik.baselibrary.pulltorefresh.PullToRefreshListView;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.ServerCase;
import com.gallavik.hbvaccine.bean.EarTagInfo;
import com.gallavik.hbvaccine.bean.FarmersInfos;
import com.gallavik.hbvaccine.db.EarTagDB;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Ear-tag screen tests: the phone's stock, and the texts a list shows. */
public abstract class EarTagCase extends ServerCase {

	/** The phone's stock as the sign-for leaves it: the server's stock tags of vet 5 of the type. */
	static void stockOnPhone(String type) {
		for (Map<String, String> t : server.getData().where("eartag", "doctorId", "5")) {
			if (t.get("type").equals(type) && t.get("statue").equals("-1")) {
				EarTagInfo info = new EarTagInfo();
				info.setEarid(t.get("id"));
				info.setEar_tag(t.get("bh"));
				info.setEar_stype(type);
				EarTagDB.getInstanceDB(RuntimeEnvironment.getApplication()).add(info);
			}
		}
	}

	/** Waits until the worker threads a screen class started (reading the phone's DB) have ended. */
	static void workersDone(Class<?> screen) throws Exception {
		waitUntil(() -> Thread.getAllStackTraces().values().stream().noneMatch(st -> Arrays.stream(st)
				.anyMatch(f -> f.getClassName().startsWith(screen.getName() + "$"))));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Farmer row id of the stand-in as NuInfoActivity passes it on, with erzhu/erniu tags in use. */
	static FarmersInfos farmer(String id, String erzhu, String erniu) {
		Map<String, String> f = server.getData().find("farmers", "id", id);
		FarmersInfos info = new FarmersInfos();
		info.setId(id);
		info.setName(f.get("name"));
		info.setClzhu(f.get("clzhu"));
		info.setClniu(f.get("clniu"));
		info.setErzhu(erzhu);
		info.setErniu(erniu);
		return info;
	}

	static void tap(ListView lv, int i) {
		lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
	}

	/** Picks the species at spinner position pos and waits until the screen took it (its field type). */
	static void select(Activity a, int pos) throws Exception {
		((Spinner) a.findViewById(R.id.spn_xuqin)).setSelection(pos);
		Field type = a.getClass().getDeclaredField("type");
		type.setAccessible(true);
		waitUntil(() -> {
			try {
				return type.getInt(a) == pos + 1;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Scrolls the list to its last row and drags it up, as a finger does. */
	static void pullUpAtTheEnd(PullToRefreshListView list) {
		ListView lv = list.getRefreshableView();
		lv.setSelection(lv.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		for (int i = 1; i <= 5; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, 300 - 50 * i, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 100, 50, 0));
	}

	/** Waits until no request is running, then delivers the replies to the screen. */
	static void settle() throws Exception {
		waitUntil(() -> OkHttpUtils.getClient().getDispatcher().getRunningCallCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The text of view id in each row of the screen's pull list. */
	static List<String> rows(Activity a, int id) {
		return rows(((PullToRefreshListView) a.findViewById(R.id.pulllv_noticeinfos)).getRefreshableView(), id);
	}

	static List<String> rows(ListView lv, int id) {
		List<String> shown = new ArrayList<String>();
		ListAdapter ad = lv.getAdapter();
		for (int i = lv.getHeaderViewsCount(); i < ad.getCount() - lv.getFooterViewsCount(); i++) {
			shown.add(((TextView) ad.getView(i, null, lv).findViewById(id)).getText().toString());
		}
		return shown;
	}
}
