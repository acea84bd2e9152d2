/*
 * Lets one set of label, drawable and typeface calls reach several LoadingLayouts at once.
 * PullToRefreshBase.getLoadingLayoutProxy fills it with the header, the footer or both, and each
 * setter then loops over them in the order they were added.
 */
package com.gallavik.baselibrary.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.gallavik.baselibrary.pulltorefresh.internal.LoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Passes each setter on to the loading layouts it was given.
 */
public class LoadingLayoutProxy implements ILoadingLayout {

	/**
	 * Holds the layouts in insertion order. A layout added twice receives each call twice, and an
	 * empty proxy ignores every call.
	 */
	private final List<LoadingLayout> mLoadingLayouts = new ArrayList<LoadingLayout>();

	void addLayout(LoadingLayout layout) {
		mLoadingLayouts.add(layout);
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		for (LoadingLayout layout : mLoadingLayouts) {
			layout.setTextTypeface(tf);
		}
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		for (LoadingLayout layout : mLoadingLayouts) {
			layout.setLastUpdatedLabel(label);
		}
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		for (LoadingLayout layout : mLoadingLayouts) {
			layout.setLoadingDrawable(drawable);
		}
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		for (LoadingLayout layout : mLoadingLayouts) {
			layout.setPullLabel(pullLabel);
		}
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		for (LoadingLayout layout : mLoadingLayouts) {
			layout.setRefreshingLabel(refreshingLabel);
		}
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		for (LoadingLayout layout : mLoadingLayouts) {
			layout.setReleaseLabel(releaseLabel);
		}
	}
}
