/*
 * Puts a ListView in the pull-to-refresh frame and decides from the list's scroll position when a
 * pull may start. An empty view set on either this class or the inner ListView is placed inside
 * the refreshable frame and then passed to ListView's own empty-view logic. The blank header row
 * added here shifts positions as the class comment says and counts in getCount.
 */
package com.gallavik.baselibrary.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.gallavik.baselibrary.pulltorefresh.internal.EmptyViewMethodAccessor;

/**
 * Pull-to-refresh around a ListView. The ListView holds one (empty, not clickable) header row,
 * so item positions given to listeners are adapter indexes + 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	private View mEmptyView;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new InternalListView(context);
		// Gives the list the platform list id android.R.id.list.
		lv.setId(android.R.id.list);
		// A plain View with no data that is not selectable, and with its divider turned off on the
		// next line, so it draws nothing between itself and the first item.
		lv.addHeaderView(new View(context), null, false);
		lv.setHeaderDividersEnabled(false);
		return lv;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	/**
	 * Moves the view into the refreshable frame; the ListView shows it while its adapter is empty.
	 */
	public final void setEmptyView(View newEmptyView) {
		FrameLayout wrapper = getRefreshableViewWrapper();
		if (mEmptyView != null) {
			wrapper.removeView(mEmptyView);
		}
		if (newEmptyView != null) {
			ViewParent parent = newEmptyView.getParent();
			// A view may have only one parent, so it is detached from any current one before being
			// added to the wrapper.
			if (parent instanceof ViewGroup) {
				((ViewGroup) parent).removeView(newEmptyView);
			}
			// Added after the ListView in the FrameLayout, so it is drawn over the list when
			// shown.
			wrapper.addView(newEmptyView, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		}
		mEmptyView = newEmptyView;
		((EmptyViewMethodAccessor) getRefreshableView()).setEmptyViewInternal(newEmptyView);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView lv = getRefreshableView();
		// With no adapter or no items there is nothing to scroll, so a pull is allowed either way.
		if (lv.getAdapter() == null || lv.getAdapter().isEmpty()) {
			return true;
		}
		View first = lv.getChildAt(0);
		// The first child's top must be at or below the top padding, so a list scrolled even
		// slightly into its first row is not ready.
		return lv.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= lv.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView lv = getRefreshableView();
		if (lv.getAdapter() == null || lv.getAdapter().isEmpty()) {
			return true;
		}
		View last = lv.getChildAt(lv.getChildCount() - 1);
		// getCount includes the header row, so with 5 items this needs position 5 visible and that
		// row's bottom inside the padded height.
		return lv.getLastVisiblePosition() >= lv.getCount() - 1
				&& (last == null || last.getBottom() <= lv.getHeight() - lv.getPaddingBottom());
	}

	/**
	 * Sends setEmptyView calls made on the ListView itself through the wrapper logic. The wrapper
	 * reaches ListView's own method via setEmptyViewInternal, which avoids calling back into the
	 * override.
	 */
	class InternalListView extends ListView implements EmptyViewMethodAccessor {

		public InternalListView(Context context) {
			super(context);
		}

		@Override
		public void setEmptyView(View emptyView) {
			PullToRefreshListView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			super.setEmptyView(emptyView);
		}
	}
}
