/*
 * Serves as the header or footer of PullToRefreshBase: a centered state label over a last-updated
 * line that is hidden while empty. Its height is fixed at mContentHeight by onMeasure.
 * PullToRefreshBase changes that height during a pull, switches the state between pull, release
 * and refreshing, and calls reset to close it. Any label setter refreshes the shown text at once.
 */
package com.gallavik.baselibrary.pulltorefresh.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavik.baselibrary.pulltorefresh.ILoadingLayout;

/**
 * Header or footer shown while pulling: a label for the current state and an optional
 * last-updated line. Its height is set by the pull, whatever its layout params say.
 */
public class LoadingLayout extends LinearLayout implements ILoadingLayout {

	/**
	 * Shown states, chosen by PullToRefreshBase from the pull height.
	 */
	private static final int PULL = 0, RELEASE = 1, REFRESHING = 2;

	private final TextView mHeaderText;
	private final TextView mSubHeaderText;
	private CharSequence mPullLabel;
	private CharSequence mReleaseLabel;
	/**
	 * Default label for the refreshing state. Pull and release labels come from the constructor.
	 */
	private CharSequence mRefreshingLabel = "正在加载...";
	private int mState = PULL;
	/**
	 * Starts at 0, so the layout takes no space until a pull sets a height.
	 */
	private int mContentHeight;

	public LoadingLayout(Context context, CharSequence pullLabel, CharSequence releaseLabel) {
		super(context);
		mPullLabel = pullLabel;
		mReleaseLabel = releaseLabel;
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		mHeaderText = new TextView(context);
		mHeaderText.setTextColor(Color.DKGRAY);
		mSubHeaderText = new TextView(context);
		mSubHeaderText.setTextColor(Color.GRAY);
		mSubHeaderText.setVisibility(View.GONE);
		addView(mHeaderText);
		addView(mSubHeaderText);
		showLabel();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height spec from the parent is replaced, so the layout measures to exactly
		// mContentHeight, including 0 when closed.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(mContentHeight, MeasureSpec.EXACTLY));
	}

	public int getContentHeight() {
		return mContentHeight;
	}

	public void setContentHeight(int height) {
		mContentHeight = height;
		// Without a new layout pass, the changed height would not be applied.
		requestLayout();
	}

	public void pullToRefresh() {
		setState(PULL);
	}

	public void releaseToRefresh() {
		setState(RELEASE);
	}

	public void refreshing() {
		setState(REFRESHING);
	}

	/**
	 * Hidden again, showing the pull label.
	 */
	public void reset() {
		setState(PULL);
		setContentHeight(0);
	}

	private void setState(int state) {
		mState = state;
		showLabel();
	}

	private void showLabel() {
		// Picks the label for mState. Any state other than PULL or RELEASE shows the refreshing
		// label.
		mHeaderText.setText(mState == PULL ? mPullLabel : mState == RELEASE ? mReleaseLabel : mRefreshingLabel);
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		mHeaderText.setTypeface(tf);
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		mSubHeaderText.setText(label);
		// A null or empty label hides the line, so it takes no space.
		mSubHeaderText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setLoadingDrawable(Drawable drawable) {
		// The drawable is placed to the left of the state label.
		mHeaderText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		mPullLabel = pullLabel;
		showLabel();
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		mRefreshingLabel = refreshingLabel;
		showLabel();
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		mReleaseLabel = releaseLabel;
		showLabel();
	}
}
