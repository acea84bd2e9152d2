/*
 * Drives the help and guide screens and checks their effects: the dial intent a listed phone
 * number starts, the "httpip" preference the server-path label toggles, and the guide image that a
 * tap records as seen before the screen closes.
 */
package com.gallavik.hbvaccine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.ServerCase;
import com.gallavik.hbvaccine.application.MyApplication;

import org.junit.Test;

public class HelpAndGuideTest extends ServerCase {

	@Test
	public void helpDialsTheListedNumbersAndSwitchesTheServerPath() {
		HelpActivity help = open(HelpActivity.class);
		help.findViewById(R.id.tv_phoneNum2).performClick();
		Intent dial = shadowOf(help).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:027-87654322", dial.getData().toString());

		// Two taps on the label toggle the stored httpip value, first to "2" and then back to the
		// empty string, so the check passes only if the second tap undoes the first.
		help.findViewById(R.id.tv_httpip).performClick();
		assertEquals("2", MyApplication.getInstance().getSharedPreferences("HbVaccine", 0).getString("httpip", null));
		help.findViewById(R.id.tv_httpip).performClick();
		assertEquals("", MyApplication.getInstance().getSharedPreferences("HbVaccine", 0).getString("httpip", null));
	}

	@Test
	public void guideShowsItsImageAndATapMarksItSeen() {
		// The index extra of 2 selects the guide_2 drawable and, once the image is tapped, the
		// flag read through getVr_guide_2.
		GuidActivity guide = open(GuidActivity.class,
				new Intent(MyApplication.getInstance(), GuidActivity.class).putExtra("index", 2));
		ImageView image = (ImageView) guide.findViewById(R.id.iv_guid);
		assertEquals(R.drawable.guide_2, shadowOf(image.getDrawable()).getCreatedFromResId());
		image.performClick();
		assertEquals("1", MyApplication.getInstance().getVr_guide_2());
		assertTrue(guide.isFinishing());
	}
}
