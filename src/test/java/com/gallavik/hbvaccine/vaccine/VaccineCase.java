/*
 * Helpers that read the rows of a screen's pull-to-refresh list as text and tap them. `rows` skips
 * the header rows and gets every data row fresh from the adapter. `texts` walks each row's view
 * tree and joins the visible text views with "|". `waitRows` waits until the row count matches and
 * then reads the rows again.
 */
package com.gallavik.hbvaccine.vaccine;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gallavik.baselibrary.pulltorefresh.PullToRefreshListView;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.ServerCase;

import java.util.ArrayList;
import java.util.List;

/** Reads and taps the rows of a screen's pull-to-refresh list. */
abstract class VaccineCase extends ServerCase {

	static ListView list(Activity a) {
		return ((PullToRefreshListView) a.findViewById(R.id.pulllv_noticeinfos)).getRefreshableView();
	}

	/** Each data row's shown texts joined by "|". */
	static List<String> rows(Activity a) {
		ListView lv = list(a);
		ListAdapter ad = lv.getAdapter();
		List<String> out = new ArrayList<String>();
		// With no adapter yet, the loop exits at once and the result is empty.
		for (int i = lv.getHeaderViewsCount(); ad != null && i < ad.getCount(); i++) {
			out.add(texts(ad.getView(i, null, lv)));
		}
		return out;
	}

	static String texts(View v) {
		// A view that is invisible or gone adds nothing, and neither do its children.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			// A row showing "a" and "b" becomes "a|b|", since each text is followed by a
			// separator.
			return ((TextView) v).getText() + "|";
		}
		StringBuilder b = new StringBuilder();
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			b.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return b.toString();
	}

	static List<String> waitRows(Activity a, int n) throws InterruptedException {
		// The rows are read again after the wait, so the result reflects the loaded list.
		waitUntil(() -> rows(a).size() == n);
		return rows(a);
	}

	static void tap(Activity a, int index) {
		// The position is shifted past the header, while the id passed is the row index itself.
		list(a).performItemClick(null, index + 1, index);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
