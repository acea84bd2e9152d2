package com.gallavik.hbvaccine.eartag;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gallavik.baselibrary.pulltorefresh.PullToRefreshListView;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.ServerCase;
import com.gallavik.hbvaccine.db.EarTagDB;
import com.gallavik.hbvaccine.db.SQLDBHlper;

import org.junit.Before;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Ear-tag screen tests: a fresh phone database per test, and the texts a list shows. */
public abstract class EarTagCase extends ServerCase {

	@Before
	public void freshPhoneDb() throws Exception {
		for (Field f : new Field[] {EarTagDB.class.getDeclaredField("_clInfoDB"),
				SQLDBHlper.class.getDeclaredField("sqldbHlper")}) {
			f.setAccessible(true);
			f.set(null, null);
		}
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
