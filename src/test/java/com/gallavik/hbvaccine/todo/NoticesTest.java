/*
 * Tests for the notice screens: which notices are listed, how a read notice is marked, and the
 * notice detail. `openNotices` opens a fresh notice screen each time and waits for the given
 * number of rows. Because each screen is new, the read state has to come back from shared
 * preferences. The tests check the read mark stored in preferences, the row background colours
 * including a recycled row, the rule that decides which tagged animals get a notice, and that the
 * detail screen shows the values it is given.
 */
package com.gallavik.hbvaccine.todo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;

import com.gallavik.baselibrary.pulltorefresh.PullToRefreshListView;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.activity.NoticeInfosActivity;
import com.gallavik.hbvaccine.activity.NoticeInfosDetailsActivity;
import com.gallavik.hbvaccine.application.MyApplication;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import stub.server.Data;

public class NoticesTest extends TodoCase {

	static PullToRefreshListView openNotices(int rows) throws Exception {
		// Each call opens a new screen instead of reusing the earlier one.
		PullToRefreshListView lv = (PullToRefreshListView) open(NoticeInfosActivity.class).findViewById(R.id.pulllv_noticeinfos);
		// `count` leaves out the list's header row.
		waitUntil(() -> count(lv) == rows);
		return lv;
	}

	static int background(View row) {
		// The row background must be a `ColorDrawable`; any other drawable makes the cast fail.
		return ((ColorDrawable) row.getBackground()).getColor();
	}

	@Test
	public void aTapMarksANoticeReadAndItStaysRead() throws Exception {
		signIn("5");
		PullToRefreshListView lv = openNotices(2);
		assertEquals("吴建国有1头（只）新增耳标的牛需要进行二次免疫。", text(lv, 0, R.id.tv_notice));
		assertEquals("吴建国有1头（只）新增耳标的羊需要进行二次免疫。", text(lv, 1, R.id.tv_notice));
		// Tapping a notice is what marks it as read.
		tap(lv, 1);
		SharedPreferences sp = MyApplication.getInstance().getSharedPreferences("noticeInfo", 0);
		// The preference string holds one entry followed by a comma, one entry for each notice
		// read.
		assertEquals("3103,", sp.getString("id", ""));

		lv = openNotices(2);
		int gray = MyApplication.getInstance().getResources().getColor(R.color.bg_gray);
		int white = MyApplication.getInstance().getResources().getColor(R.color.white);
		// Row 1 is the notice tapped before, so it must come back gray.
		View read = row(lv, 1);
		assertEquals(gray, background(read));
		assertEquals(white, background(row(lv, 0)));
		// a read row's view recycled for an unread notice turns white again
		ListView list = lv.getRefreshableView();
		// Adapter position 1 is row 0 because of the header, so the gray view reused for that
		// unread notice must be reset to white.
		assertEquals(white, background(list.getAdapter().getView(1, read, list)));
	}

	static void put(Data d, String table, String... kv) {
		Map<String, String> row = new HashMap<String, String>();
		// Arguments are read as key, value pairs; an odd count throws on `kv[i + 1]`.
		for (int i = 0; i < kv.length; i += 2) {
			row.put(kv[i], kv[i + 1]);
		}
		d.insert(table, row);
	}

	@Test
	public void aNoticeCountsTaggedAnimalsImmunizedOnceSinceTagging() throws Exception {
		Data d = server.getData();
		// cattle of 吴建国 get their second shot; a pig newly tagged for 周小梅 gets its first
		put(d, "xqmy", "farmerId", "103", "vetId", "5", "opTime", "2026-06-01 09:00:00", "nkty", "1");
		// Two pig tags for farmer 102 share the same tagging time.
		put(d, "eartag", "bh", "420100000000009", "type", "1", "statue", "0", "farmerId", "102", "vcdoctorTime", "2026-05-01 09:00:00");
		put(d, "eartag", "bh", "420100000000010", "type", "1", "statue", "0", "farmerId", "102", "vcdoctorTime", "2026-05-01 09:00:00");
		// One pig immunization record for farmer 102 comes before the tagging time and one comes
		// after it.
		put(d, "xqmy", "farmerId", "102", "vetId", "5", "opTime", "2026-04-20 09:00:00", "zw", "8");
		put(d, "xqmy", "farmerId", "102", "vetId", "5", "opTime", "2026-05-20 09:00:00", "zw", "8");
		signIn("5");
		PullToRefreshListView lv = openNotices(2);
		// Only the record after tagging counts, so both of farmer 102's tags need a second shot.
		assertEquals("周小梅有2头（只）新增耳标的猪需要进行二次免疫。", text(lv, 0, R.id.tv_notice));
		// The second cattle record for farmer 103 removes that farmer's cattle notice, which
		// leaves the sheep notice second.
		assertEquals("吴建国有1头（只）新增耳标的羊需要进行二次免疫。", text(lv, 1, R.id.tv_notice));
	}

	@Test
	public void detailsShowTheNoticeGiven() {
		// The detail screen shows the title, content, hit count and date exactly as they arrive in
		// the extras.
		NoticeInfosDetailsActivity a = open(NoticeInfosDetailsActivity.class, new Intent(MyApplication.getInstance(), NoticeInfosDetailsActivity.class)
				.putExtra("title", "秋季免疫").putExtra("content", "十月底前完成").putExtra("hit", "12").putExtra("date", "2026-09-01"));
		assertEquals("秋季免疫|十月底前完成|12|2026-09-01", text(a, R.id.tv_info_title) + "|" + text(a, R.id.tv_info_content) + "|"
				+ text(a, R.id.tv_info_hit) + "|" + text(a, R.id.tv_info_date));
	}
}
