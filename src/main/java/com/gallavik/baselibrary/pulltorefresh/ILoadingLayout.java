package com.gallavik.baselibrary.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Setters for the typeface, icon and labels a loading layout shows while pulling, releasing and
 * refreshing.
 */
public interface ILoadingLayout {
	
	/**
	 * Set the Typeface that is used by the Loading Layout
	 */
	abstract void setTextTypeface(Typeface tf);

	/**
	 * Sets the label shown for the last update.
	 */
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 * Set Loading Drawable
	 */
	public void setLoadingDrawable(Drawable drawable);

	/**
	 * Set Pull Label
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * Set Refreshing Label
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * Set Release Label
	 */
	public void setReleaseLabel(CharSequence releaseLabel);
}
