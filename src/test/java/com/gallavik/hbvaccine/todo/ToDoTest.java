/*
 * Tests for the to-do screens of a county user, the province and a township user, which count the
 * unread messages on each entry's badge. `badges` waits until the badges have been placed and then
 * reads them, and `opens` clicks each entry in order and checks which list screen it starts. The
 * county screen has four entries, the township screen three, and the province screen two, with the
 * store entry left without a click handler.
 */
package com.gallavik.hbvaccine.todo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.ServerCase;
import com.gallavik.hbvaccine.activity.ProvinceAndCityToDoActivity;
import com.gallavik.hbvaccine.activity.ToDoActivity;
import com.gallavik.hbvaccine.activity.VillageAndBelowToDoActivity;
import com.gallavik.hbvaccine.activity.YmbbglActivity;
import com.gallavik.hbvaccine.activity.YmckglActivity;
import com.gallavik.hbvaccine.activity.YmjhsbActivity;
import com.gallavik.hbvaccine.activity.YmkphsActivity;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

/** The to-do screens of a county, the province and a township: the badges on their entries and the lists the entries open. */
public class ToDoTest extends ServerCase {

	/** The counts of the badges on the entries' texts, joined by "|". */
	static String badges(Activity a, int... ids) throws Exception {
		// The entry's text view only sits inside a `FrameLayout` once the badges have been added,
		// so only the first id is waited on.
		waitUntil(() -> a.findViewById(ids[0]).getParent() instanceof FrameLayout);
		StringBuilder b = new StringBuilder();
		for (int id : ids) {
			// Child 1 of that frame is read as the badge; anything other than a `TextView` there
			// fails the cast.
			TextView badge = (TextView) ((ViewGroup) a.findViewById(id).getParent()).getChildAt(1);
			b.append(b.length() == 0 ? "" : "|").append(badge.getText());
		}
		return b.toString();
	}

	/** Taps each entry and checks the list screen it opens. */
	static void opens(Activity a, int[] entries, Class<?>... screens) {
		// `entries` and `screens` are paired by index, so `screens` needs at least as many items
		// as `entries`.
		for (int i = 0; i < entries.length; i++) {
			a.findViewById(entries[i]).performClick();
			// Taking the intent off the queue keeps the next click's check from seeing this
			// screen.
			assertEquals(screens[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void countyBadgesCountTheUsersMessagesPerKindAndEachEntryOpensItsList() throws Exception {
		// One unread kind-1 message is added for user 3 and one for user 4.
		for (String user : new String[] {"3", "4"}) {
			Map<String, String> m = new HashMap<String, String>();
			m.put("userId", user);
			m.put("kind", "1");
			m.put("status", "0");
			server.getData().insert("message", m);
		}
		signIn("3");
		ToDoActivity a = open(ToDoActivity.class);
		// Of the two added rows only user 3's shows on user 3's screen, where the first badge must
		// read 2.
		assertEquals("2|1|1|0", badges(a, R.id.tv_jhsb, R.id.tv_ckgl, R.id.tv_kphs, R.id.tv_bbgl));
		opens(a, new int[] {R.id.ll_jhsb, R.id.ll_ckgl, R.id.ll_kphs, R.id.ll_bbgl},
				YmjhsbActivity.class, YmckglActivity.class, YmkphsActivity.class, YmbbglActivity.class);
	}

	@Test
	public void provinceSeesPlansAndReports() throws Exception {
		signIn("1");
		ProvinceAndCityToDoActivity a = open(ProvinceAndCityToDoActivity.class);
		assertEquals("0|1", badges(a, R.id.tv_jhsb, R.id.tv_bbgl));
		opens(a, new int[] {R.id.ll_jhsb, R.id.ll_bbgl}, YmjhsbActivity.class, YmbbglActivity.class);
		// The province screen lists no store entry with a handler.
		assertFalse(a.findViewById(R.id.ll_ckgl).hasOnClickListeners());
	}

	@Test
	public void townshipSeesPlansStoreAndBottles() throws Exception {
		signIn("4");
		VillageAndBelowToDoActivity a = open(VillageAndBelowToDoActivity.class);
		assertEquals("0|1|0", badges(a, R.id.tv_jhsb, R.id.tv_ckgl, R.id.tv_kphs));
		opens(a, new int[] {R.id.ll_jhsb, R.id.ll_ckgl, R.id.ll_kphs}, YmjhsbActivity.class, YmckglActivity.class, YmkphsActivity.class);
	}
}
