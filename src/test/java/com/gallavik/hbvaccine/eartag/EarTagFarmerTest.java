/*
 * Drives EarTagDetailActivity for one farmer after signIn("5"), with that vet's stock tags of one
 * species added to the phone's EarTagDB. openTags starts the screen with the farmer, species type
 * and stock counts, then waits for the picking list. pick opens a mode's panel, ticks rows and
 * confirms. Tests check the list and counter text, each tag's statue and farmerId in the server
 * data, and the refusals for used-up stock, a stale pick, too many tags and a tag the server no
 * longer holds.
 */
package com.gallavik.hbvaccine.eartag;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.activity.EarTagDetailActivity;
import com.gallavik.hbvaccine.bean.EarTagInfo;
import com.gallavik.hbvaccine.db.EarTagDB;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A farmer's tags: add from stock, out of pen, harmless disposal, exchange; and the rules they rest on. */
public class EarTagFarmerTest extends EarTagCase {

	/** Opens the farmer's tags and waits for the first load (the farmer's tags, then the phone's stock). */
	static EarTagDetailActivity openTags(String farmerId, int type, String erzhu, String erniu, int kc) throws Exception {
		// kc goes into both kc_zhu and kc_niu, so one number sets the stock limit for either
		// species.
		EarTagDetailActivity a = open(EarTagDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
				EarTagDetailActivity.class).putExtra("info", farmer(farmerId, erzhu, erniu)).putExtra("ear_stype", type)
				.putExtra("kc_zhu", kc).putExtra("kc_niu", kc));
		// Waits for lv_addear to have rows, which holds the phone's stock loaded after the
		// farmer's tags.
		waitUntil(() -> ((ListView) a.findViewById(R.id.lv_addear)).getAdapter().getCount() > 0);
		return a;
	}

	static String statue(String bh) {
		// Reads a tag's statue from the server's eartag table by its bh; stock tags carry -1, as
		// stockOnPhone selects them.
		return server.getData().find("eartag", "bh", bh).get("statue");
	}

	/**
	 * button opens a mode's panel, rows are positions in lv_addear, and tv_addear_ok sends the
	 * pick. With no rows, the panel is confirmed empty.
	 */
	static void pick(EarTagDetailActivity a, int button, int... rows) {
		a.findViewById(button).performClick();
		for (int i : rows) {
			tap((ListView) a.findViewById(R.id.lv_addear), i);
		}
		a.findViewById(R.id.tv_addear_ok).performClick();
	}

	@Test
	public void addOutOfPenDisposalAndExchangeChangeTheListCountAndServer() throws Exception {
		signIn("5");
		stockOnPhone("1");
		EarTagDetailActivity tags = openTags("101", 1, "2", "0", 6);
		ListView list = (ListView) tags.findViewById(R.id.lv_ear_detale);
		waitUntil(() -> list.getAdapter().getCount() == 2);
		assertEquals("猪（存栏量）：20", text(tags, R.id.tv_ear_detale1));

		// Adding stock rows 0 and 1 takes the counter from 2 to 4, leaves both tags at statue 0
		// with 420100000000004 held by farmer 101, and closes the panel.
		pick(tags, R.id.tv_earchange_1, 0, 1);
		waitUntil(() -> "耳标数据：4".equals(text(tags, R.id.tv_ear_detale2)));
		assertEquals("0 0 101", statue("420100000000003") + " " + statue("420100000000004") + " "
				+ server.getData().find("eartag", "bh", "420100000000004").get("farmerId"));
		assertEquals(4, EarTagDB.getInstanceDB(tags).getUserIdList(1).size());
		assertEquals(View.GONE, tags.findViewById(R.id.ic_add_ear).getVisibility());

		// Out of pen sets the tag's statue to 1 and harmless disposal sets it to 2, each dropping
		// the counter by one: 4, then 3, then 2.
		pick(tags, R.id.tv_earchange_2, 0);
		waitUntil(() -> "耳标数据：3".equals(text(tags, R.id.tv_ear_detale2)));
		assertEquals("1", statue("420100000000003"));
		pick(tags, R.id.tv_earchange_3, 0);
		waitUntil(() -> "耳标数据：2".equals(text(tags, R.id.tv_ear_detale2)));
		assertEquals("2", statue("420100000000004"));

		// The replace button of list row 0 exchanges 420100000000001 for a stock tag. The old tag
		// ends at statue 3 and 420100000000005 at 0, taking row 0 while the count stays 2.
		list.getAdapter().getView(0, null, list).findViewById(R.id.tv_replace).performClick();
		assertEquals("当前耳标：420100000000001", text(tags, R.id.tv_ear_now));
		tap((ListView) tags.findViewById(R.id.lv_addear), 0);
		tags.findViewById(R.id.tv_addear_ok).performClick();
		waitUntil(() -> "耳标更换完成！".equals(toast()));
		assertEquals("3 0", statue("420100000000001") + " " + statue("420100000000005"));
		assertEquals("420100000000005", ((EarTagInfo) list.getAdapter().getItem(0)).getEar_tag());
		assertEquals(2, list.getAdapter().getCount());
	}

	@Test
	public void addingNeedsStockNotFewerFarmerTagsAndUsesItUp() throws Exception {
		signIn("5");
		stockOnPhone("1");
		EarTagDetailActivity tags = openTags("101", 1, "2", "0", 1);
		// With kc 1, the first add uses up the allowed stock (counter 2 to 3), so opening the add
		// panel again is refused at once.
		pick(tags, R.id.tv_earchange_1, 0);
		waitUntil(() -> "耳标数据：3".equals(text(tags, R.id.tv_ear_detale2)));
		tags.findViewById(R.id.tv_earchange_1).performClick();
		assertEquals("库存猪耳标数量不足！", toast());
	}

	@Test
	public void aPickLeftInAClosedPanelIsNotSentByTheNextMode() throws Exception {
		signIn("5");
		stockOnPhone("1");
		EarTagDetailActivity tags = openTags("101", 1, "2", "0", 6);
		waitUntil(() -> ((ListView) tags.findViewById(R.id.lv_ear_detale)).getAdapter().getCount() == 2);
		// A row ticked in the out-of-pen panel, which is then closed with ic_add_ear, must not
		// carry over. Confirming the add panel with nothing picked gives the toast asking for a
		// tag.
		tags.findViewById(R.id.tv_earchange_2).performClick();
		tap((ListView) tags.findViewById(R.id.lv_addear), 0);
		tags.findViewById(R.id.ic_add_ear).performClick();
		pick(tags, R.id.tv_earchange_1);
		assertEquals("请选择添加耳标！", toast());
	}

	@Test
	public void addingBeyondTheHerdCountIsRefused() throws Exception {
		signIn("5");
		stockOnPhone("2");
		EarTagDetailActivity tags = openTags("105", 2, "0", "0", 3);
		// Three rows for farmer 105 with kc 3 are refused by the herd check, and 420200000000004
		// stays at -1. A second tap on row 2 drops it from the pick, leaving two tags that are
		// added.
		pick(tags, R.id.tv_earchange_1, 0, 1, 2);
		assertEquals("选择耳标数量大于当前出栏量！", toast());
		assertEquals("-1", statue("420200000000004"));
		tap((ListView) tags.findViewById(R.id.lv_addear), 2);
		tags.findViewById(R.id.tv_addear_ok).performClick();
		waitUntil(() -> "耳标数据：2".equals(text(tags, R.id.tv_ear_detale2)));
	}

	@Test
	public void theServerRefusesATagNoLongerInTheVetsStock() throws Exception {
		signIn("5");
		stockOnPhone("2");
		// Takes 420200000000002 out of stock on the server only, while the phone still lists it.
		// The add is then refused by the server, 420200000000003 stays at -1, and the farmer's
		// list stays empty.
		server.getData().find("eartag", "bh", "420200000000002").put("statue", "0");
		EarTagDetailActivity tags = openTags("105", 2, "0", "0", 3);
		pick(tags, R.id.tv_earchange_1, 0, 1);
		waitUntil(() -> "耳标不在库存中".equals(toast()));
		assertEquals("-1", statue("420200000000003"));
		assertEquals(0, ((ListView) tags.findViewById(R.id.lv_ear_detale)).getAdapter().getCount());
	}
}
