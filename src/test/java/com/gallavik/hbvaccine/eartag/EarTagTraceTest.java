/*
 * Checks tag tracing by number. The search screen rejects a 14-digit number with a toast and
 * starts nothing. A 15-digit number starts the detail screen, which fills the county, township,
 * vet, farmer and 出栏 fields from the server reply. A second test opens the detail screen directly,
 * with an unknown number in the "content" extra, and expects the not-found toast.
 */
package com.gallavik.hbvaccine.eartag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.ServerCase;
import com.gallavik.hbvaccine.activity.EarTagSearchActivity;
import com.gallavik.hbvaccine.activity.EarTagSearchDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Trace a tag by its 15-digit number. */
public class EarTagTraceTest extends ServerCase {

	/**
	 * Throws ClassCastException if the view is not a TextView, and NullPointerException if the id
	 * is not on the screen.
	 */
	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void fifteenDigitsOpenTheTraceOfCountyTownshipVetAndFarmer() throws Exception {
		signIn("5");
		EarTagSearchActivity search = open(EarTagSearchActivity.class);
		EditText number = (EditText) search.findViewById(R.id.tv_searchContent);
		// Fourteen digits, one short, so the search stops at a toast.
		number.setText("42030000000002");
		search.findViewById(R.id.ll_searchIcon).performClick();
		assertEquals("耳标号不准确！", toast());
		assertNull(shadowOf(search).getNextStartedActivity());

		number.setText("420300000000002");
		search.findViewById(R.id.ll_searchIcon).performClick();
		Intent next = shadowOf(search).getNextStartedActivity();
		EarTagSearchDetailActivity trace = Robolectric.buildActivity(EarTagSearchDetailActivity.class, next).setup().get();
		// The trace fields fill only when the reply arrives, so the test waits for the last one,
		// tv_content_10, before reading any of them.
		waitUntil(() -> !text(trace, R.id.tv_content_10).isEmpty());
		assertEquals("耳标：羊", text(trace, R.id.tv_eartag_zl));
		assertEquals("张县明 青山县 2026-03-01 09:00:00", text(trace, R.id.tv_content_1) + " "
				+ text(trace, R.id.tv_content_2) + " " + text(trace, R.id.tv_content_3));
		assertEquals("赵乡平 柳河乡", text(trace, R.id.tv_content_4) + " " + text(trace, R.id.tv_content_5));
		assertEquals("刘防疫 吴建国", text(trace, R.id.tv_content_7) + " " + text(trace, R.id.tv_content_9));
		assertEquals("出栏 2026-06-01 09:00:00", text(trace, R.id.tv_content_10) + " " + text(trace, R.id.tv_content_11));
		assertEquals(View.VISIBLE, trace.findViewById(R.id.ll_ear_date).getVisibility());
	}

	@Test
	public void anUnknownNumberIsNotFound() throws Exception {
		signIn("5");
		// The number is passed in the "content" extra, the same key the search screen puts on its
		// intent.
		open(EarTagSearchDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), EarTagSearchDetailActivity.class).putExtra("content", "429900000000001"));
		waitUntil(() -> "没有查到相关信息！".equals(toast()));
	}
}
