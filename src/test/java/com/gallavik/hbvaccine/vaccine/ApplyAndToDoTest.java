/*
 * Tests for the application list with its detail, and for the four to-do lists that show the
 * signed-in user's messages of one kind. Rows are compared as the texts joined by `VaccineCase`,
 * so each field ends in "|". Setting a message's status to 1 on the server removes it from its
 * list, and user 1 gets the damage-report list.
 */
package com.gallavik.hbvaccine.vaccine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.gallavik.hbvaccine.activity.VaccineApplyActivity;
import com.gallavik.hbvaccine.activity.VaccineApplyDetailsActivity;
import com.gallavik.hbvaccine.activity.YmbbglActivity;
import com.gallavik.hbvaccine.activity.YmckglActivity;
import com.gallavik.hbvaccine.activity.YmjhsbActivity;
import com.gallavik.hbvaccine.activity.YmkphsActivity;

import org.junit.Test;

/** Applications and their detail, the four to-do lists. */
public class ApplyAndToDoTest extends VaccineCase {

	@Test
	public void applicationsListAndOpenTheirDetail() throws Exception {
		signIn("4");
		VaccineApplyActivity apply = open(VaccineApplyActivity.class);
		assertEquals("[口蹄疫O型-A型二价灭活疫苗|4000|2026|, H5+H7禽流感二价灭活疫苗|15000|2026|, 新城疫弱毒活疫苗|5000|2026|]",
				waitRows(apply, 3).toString());
		// Row 2 sits at list position 3 because of the header.
		tap(apply, 2);
		Activity detail = open(VaccineApplyDetailsActivity.class, shadowOf(apply).getNextStartedActivity());
		// The detail is read as a list, and its third row carries the label and value pairs of the
		// application.
		assertEquals("年度|2026|申报类型|秋防增减计划|疫苗种类|新城疫疫苗|疫苗名称|新城疫弱毒活疫苗|申报数量|5000|申报人|刘防疫|",
				waitRows(detail, 3).get(2));
	}

	@Test
	public void eachToDoListShowsTheUsersMessagesOfItsKind() throws Exception {
		signIn("3");
		assertEquals("[疫苗计划申报|柳河乡申报口蹄疫疫苗200毫升|2026-11-20 09:00:00|]", waitRows(open(YmjhsbActivity.class), 1).toString());
		assertEquals("[疫苗出库|口蹄疫疫苗出库待确认|2026-11-21 10:00:00|]", waitRows(open(YmckglActivity.class), 1).toString());
		assertEquals("[空瓶回收|柳河乡空瓶待回收|2026-11-22 11:00:00|]", waitRows(open(YmkphsActivity.class), 1).toString());
		// Once message 2's status is set to 1, it leaves the outbound list.
		server.getData().find("message", "id", "2").put("status", "1");
		waitRows(open(YmckglActivity.class), 0);
		signIn("1");
		assertEquals("[疫苗报损|青山县报损猪瘟疫苗2瓶|2026-11-24 15:00:00|]", waitRows(open(YmbbglActivity.class), 1).toString());
	}
}
