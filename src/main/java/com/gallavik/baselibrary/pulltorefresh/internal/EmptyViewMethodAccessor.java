/*
 * Declares two methods that each take a View meant to serve as an empty view.
 */
package com.gallavik.baselibrary.pulltorefresh.internal;

import android.view.View;

public interface EmptyViewMethodAccessor {

	void setEmptyViewInternal(View emptyView);

	void setEmptyView(final View emptyView);
}
