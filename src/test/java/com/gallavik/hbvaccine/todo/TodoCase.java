package com.gallavik.hbvaccine.todo;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.gallavik.baselibrary.pulltorefresh.PullToRefreshListView;
import com.gallavik.hbvaccine.ServerCase;
import com.gallavik.hbvaccine.widget.MySpinner;

import java.lang.reflect.Field;

/** Helpers of the to-do, notice and recycling screen tests: list rows and spinner choices. */
public abstract class TodoCase extends ServerCase {

	/** Rows shown (the inner list has one header). */
	static int count(PullToRefreshListView lv) {
		return lv.getRefreshableView().getAdapter().getCount() - 1;
	}

	/** Row index of the adapter, freshly bound. */
	static View row(PullToRefreshListView lv, int index) {
		ListView list = lv.getRefreshableView();
		return list.getAdapter().getView(index + 1, null, list);
	}

	static String text(PullToRefreshListView lv, int index, int id) {
		return ((TextView) row(lv, index).findViewById(id)).getText().toString();
	}

	static void tap(PullToRefreshListView lv, int index) {
		ListView list = lv.getRefreshableView();
		list.performItemClick(row(lv, index), index + 1, index + 1);
	}

	/** Chooses row index of the spinner's popup list. */
	static void pick(MySpinner spinner, int index) throws Exception {
		Field f = MySpinner.class.getDeclaredField("listView");
		f.setAccessible(true);
		ListView list = (ListView) f.get(spinner);
		list.performItemClick(null, index, index);
	}

	/** Rows of the spinner's popup list (0 before it has an adapter). */
	static int options(MySpinner spinner) {
		try {
			Field f = MySpinner.class.getDeclaredField("listView");
			f.setAccessible(true);
			ListView list = (ListView) f.get(spinner);
			return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
