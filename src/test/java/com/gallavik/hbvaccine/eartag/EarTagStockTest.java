/*
 * Walks the vet's sign-for of tag stock into the phone's local database. Before signing for, the
 * label reads zero and the farmer button offers to sign; a tap fetches six tags. An OkHttp
 * interceptor that throws makes a second sign-for fail, and the local stock must stay at six.
 * Switching species with select(stock, 1) starts again from zero and signs for three. Last, the
 * test writes the local SQLite tables directly, opens a fresh screen after setIsNet(1), and checks
 * the farmer shown on its second tab.
 */
package com.gallavik.hbvaccine.eartag;

import static org.junit.Assert.assertEquals;

import android.database.sqlite.SQLiteDatabase;

import com.gallavik.baselibrary.okhttp.OkHttpUtils;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.activity.EarTagManageActivity2;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.db.EarTagDB;
import com.gallavik.hbvaccine.db.SQLDBHlper;

import org.junit.Test;

import java.io.IOException;
import java.util.Arrays;

/** The vet signs for the server stock, switches species, and sees the tags given offline. */
public class EarTagStockTest extends EarTagCase {

	@Test
	public void signForFillsThePhoneStockPerSpeciesAndOfflineUsedTagsShowTheirFarmer() throws Exception {
		signIn("5");
		EarTagManageActivity2 stock = open(EarTagManageActivity2.class);
		// workersDone lets the screen's background work finish before the label is read.
		workersDone(EarTagManageActivity2.class);
		assertEquals("耳标号(0)", text(stock, R.id.tv_eartag_nu));
		assertEquals("点击签收", text(stock, R.id.tv_farmer));
		stock.findViewById(R.id.tv_farmer).performClick();
		waitUntil(() -> "耳标号(6)".equals(text(stock, R.id.tv_eartag_nu)));
		assertEquals("420100000000003", rows(stock, R.id.tv_earTagNum).get(0));
		// Every request through the client now fails with IOException before reaching the server.
		OkHttpUtils.getClient().interceptors().add(chain -> {
			throw new IOException("no network");
		});
		try {
			stock.findViewById(R.id.tv_farmer).performClick();
			waitUntil(() -> "网络连接错误".equals(toast()));
		} finally {
			// Clearing in finally restores requests for the rest of the test, even if the wait for
			// the toast fails.
			OkHttpUtils.getClient().interceptors().clear();
		}
		assertEquals(6, EarTagDB.getInstanceDB(stock).getUserIdList(1).size()); // a failed sign-for keeps the stock

		select(stock, 1);
		assertEquals("耳标号(0)", text(stock, R.id.tv_eartag_nu));
		stock.findViewById(R.id.tv_farmer).performClick();
		waitUntil(() -> "耳标号(3)".equals(text(stock, R.id.tv_eartag_nu)));
		assertEquals(Arrays.asList("420200000000002", "420200000000003", "420200000000004"), rows(stock, R.id.tv_earTagNum));

		// Offline, a cattle tag was given to farmer 103 (as the offline registration does).
		SQLiteDatabase db = SQLDBHlper.getSQLDBHlper(stock).getWritableDatabase();
		// The fcl row gives farmer 103 the name that the second tab is expected to show.
		db.execSQL("insert into fcl(user_id, f_id, f_name) values (?, ?, ?)", new Object[] {"5", "103", "吴建国"});
		db.execSQL("update eartag set ear_statue = 0, f_id = ? where ear_tag = ?", new Object[] {"103", 420200000000003L});
		MyApplication.getInstance().setIsNet(1);
		EarTagManageActivity2 offline = open(EarTagManageActivity2.class);
		workersDone(EarTagManageActivity2.class);
		// With setIsNet(1), a freshly opened screen labels its second tab 离线已使用.
		assertEquals("离线已使用", text(offline, R.id.tv_select_2));
		select(offline, 1);
		offline.findViewById(R.id.tv_select_2).performClick();
		waitUntil(() -> "耳标号(1)".equals(text(offline, R.id.tv_eartag_nu)));
		assertEquals(Arrays.asList("吴建国"), rows(offline, R.id.tv_farmer));
	}
}
