package com.gallavik.hbvaccine.eartag;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.activity.EarTagManageActivity;
import com.gallavik.hbvaccine.activity.VillageEarTagManageActivity;

import org.junit.Test;

import java.util.Arrays;

/** E2: the vet's tags by status; E6: the township's tags by status. */
public class EarTagListsTest extends EarTagCase {

	@Test
	public void eachTabListsTheVetsTagsInThatStatusWithFarmerNames() throws Exception {
		signIn("5");
		EarTagManageActivity tags = open(EarTagManageActivity.class);
		waitUntil(() -> "耳标号(6)".equals(text(tags, R.id.tv_eartag_nu)));
		assertEquals("420100000000003", rows(tags, R.id.tv_earTagNum).get(0));

		tags.findViewById(R.id.tv_select_2).performClick();
		waitUntil(() -> "耳标号(2)".equals(text(tags, R.id.tv_eartag_nu)));
		assertEquals(View.VISIBLE, tags.findViewById(R.id.tv_farmer).getVisibility());
		assertEquals(Arrays.asList("陈大山", "陈大山"), rows(tags, R.id.tv_farmer));
		tags.findViewById(R.id.tv_select_4).performClick();
		waitUntil(() -> rows(tags, R.id.tv_earTagNum).equals(Arrays.asList("420100000000009")));
		tags.findViewById(R.id.tv_select_5).performClick();
		waitUntil(() -> rows(tags, R.id.tv_earTagNum).equals(Arrays.asList("420100000000010")));

		select(tags, 2);
		tags.findViewById(R.id.tv_select_3).performClick();
		waitUntil(() -> rows(tags, R.id.tv_earTagNum).equals(Arrays.asList("420300000000002")));
		assertEquals(Arrays.asList("吴建国"), rows(tags, R.id.tv_farmer));
	}

	@Test
	public void townshipListsItsStockAndOnPullItsTagsInUse() throws Exception {
		signIn("4");
		VillageEarTagManageActivity tags = open(VillageEarTagManageActivity.class);
		waitUntil(() -> rows(tags, R.id.tv_startNum).size() == 6);
		assertEquals("420100000000003", rows(tags, R.id.tv_startNum).get(0));
		assertEquals("1", rows(tags, R.id.tv_count).get(0));

		tags.findViewById(R.id.tv_select_2).performClick();
		tags.onPullDownToRefresh(null);
		waitUntil(() -> rows(tags, R.id.tv_startNum).size() == 2);
		assertEquals(Arrays.asList("陈大山", "陈大山"), rows(tags, R.id.tv_fangyiyuan));
	}
}
