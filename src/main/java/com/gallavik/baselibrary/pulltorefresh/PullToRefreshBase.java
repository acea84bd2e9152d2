/*
 * Stacks a header LoadingLayout, a framed refreshable view from the subclass and a footer
 * LoadingLayout in a vertical column. Touch handling waits until a move passes the touch slop in
 * an allowed direction while the subclass reports it is at that edge, then takes over the gesture.
 * Each move sets the open layout's height to half the drag. On release, the layout either closes
 * or stays at the refresh height and calls the listener. While a refresh is in progress no touches
 * are handled until onRefreshComplete clears it.
 */
package com.gallavik.baselibrary.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.gallavik.baselibrary.pulltorefresh.internal.LoadingLayout;

/**
 * A vertical layout of header, refreshable view and footer. Pulling down at the top of the
 * refreshable view (or up at its end) opens the header (footer); released past the refresh
 * height it stays open and the listener is called, until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * The pull directions that are allowed.
	 */
	public static enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public static interface OnRefreshListener2<V extends View> {

		public void onPullDownToRefresh(final PullToRefreshBase<V> refreshView);

		public void onPullUpToRefresh(final PullToRefreshBase<V> refreshView);
	}

	/**
	 * Values of mPullFrom: no pull yet, pull from the top (header), or pull from the bottom
	 * (footer).
	 */
	private static final int NONE = 0, FROM_START = 1, FROM_END = 2;
	/**
	 * Drag is divided by this to get the layout height, so a 100px drag opens it by 50px.
	 */
	private static final float FRICTION = 2.0f;

	private T mRefreshableView;
	private FrameLayout mRefreshableViewWrapper;
	private LoadingLayout mHeaderLayout;
	private LoadingLayout mFooterLayout;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener2<T> mOnRefreshListener;
	private int mTouchSlop;
	private int mRefreshHeight;
	private float mDownY;
	/**
	 * Set once per gesture by checkPullStart and cleared on ACTION_DOWN and in release. While it
	 * is not NONE, the gesture belongs to this view.
	 */
	private int mPullFrom = NONE;
	/**
	 * Set in release and cleared only by onRefreshComplete. While true, both touch methods return
	 * false at once.
	 */
	private boolean mRefreshing;

	public PullToRefreshBase(Context context) {
		super(context);
		init(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		// 60dp in pixels. At density 2 this is 120px, which takes a 240px drag because of
		// FRICTION.
		mRefreshHeight = (int) (60 * getResources().getDisplayMetrics().density);
		mHeaderLayout = new LoadingLayout(context, "下拉刷新", "释放刷新");
		mFooterLayout = new LoadingLayout(context, "上拉加载", "释放加载");
		// Runs inside the superclass constructor, so fields of the subclass are not yet assigned
		// by their own initializers when createRefreshableView is called.
		mRefreshableView = createRefreshableView(context, attrs);
		mRefreshableViewWrapper = new FrameLayout(context);
		mRefreshableViewWrapper.addView(mRefreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mHeaderLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// Height 0 with weight 1 gives the wrapper all the height left over after the header and
		// footer, whose heights come from the pull.
		addView(mRefreshableViewWrapper, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
		addView(mFooterLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/**
	 * @return true when the refreshable view shows its start, so a pull down may begin
	 */
	protected abstract boolean isReadyForPullStart();

	/**
	 * @return true when the refreshable view shows its end, so a pull up may begin
	 */
	protected abstract boolean isReadyForPullEnd();

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	protected FrameLayout getRefreshableViewWrapper() {
		return mRefreshableViewWrapper;
	}

	public final void setMode(Mode mode) {
		mMode = mode;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener = listener;
	}

	/**
	 * @return a proxy for the labels of the header (start) and/or the footer (end)
	 */
	public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		LoadingLayoutProxy proxy = new LoadingLayoutProxy();
		if (includeStart) {
			proxy.addLayout(mHeaderLayout);
		}
		if (includeEnd) {
			proxy.addLayout(mFooterLayout);
		}
		return proxy;
	}

	/**
	 * Closes the header and footer; a new pull may start.
	 */
	public final void onRefreshComplete() {
		mRefreshing = false;
		mHeaderLayout.reset();
		mFooterLayout.reset();
	}

	@Override
	public final boolean onInterceptTouchEvent(MotionEvent ev) {
		// Disabled or refreshing: the gesture is left to the child views untouched.
		if (mRefreshing || mMode == Mode.DISABLED) {
			return false;
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = ev.getY();
				mPullFrom = NONE;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mPullFrom == NONE) {
					checkPullStart(ev.getY());
				}
				break;
		}
		// Becomes true on the first move that starts a pull, so the rest of the gesture is taken
		// from the child and sent to onTouchEvent.
		return mPullFrom != NONE;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent ev) {
		if (mRefreshing || mMode == Mode.DISABLED) {
			return false;
		}
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = ev.getY();
				mPullFrom = NONE;
				// Returning true on DOWN keeps later events of the gesture coming here when no
				// child took the touch.
				return true;
			case MotionEvent.ACTION_MOVE:
				if (mPullFrom == NONE) {
					checkPullStart(ev.getY());
				}
				// Checked again after checkPullStart so the move that starts a pull also sizes the
				// layout.
				if (mPullFrom != NONE) {
					pullTo(ev.getY());
				}
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if (mPullFrom != NONE) {
					release();
				}
				return true;
		}
		return false;
	}

	private void checkPullStart(float y) {
		// Positive when the finger moved down. With a slop of 8px, a 10px move down at the top
		// starts a header pull, and a 10px move up at the end starts a footer pull.
		float dy = y - mDownY;
		if (dy > mTouchSlop && mMode.permitsPullFromStart() && isReadyForPullStart()) {
			mPullFrom = FROM_START;
		} else if (dy < -mTouchSlop && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
			mPullFrom = FROM_END;
		}
		if (mPullFrom != NONE) {
			// Rebases the start point, so the layout height grows from 0 instead of jumping by the
			// slop distance.
			mDownY = y;
		}
	}

	private void pullTo(float y) {
		LoadingLayout layout = mPullFrom == FROM_START ? mHeaderLayout : mFooterLayout;
		float distance = mPullFrom == FROM_START ? y - mDownY : mDownY - y;
		// Moving the finger back past the start makes distance negative. The layout is then held
		// at 0 instead of a negative height.
		int height = (int) Math.max(0, distance / FRICTION);
		layout.setContentHeight(height);
		if (height >= mRefreshHeight) {
			layout.releaseToRefresh();
		} else {
			layout.pullToRefresh();
		}
	}

	private void release() {
		boolean fromStart = mPullFrom == FROM_START;
		LoadingLayout layout = fromStart ? mHeaderLayout : mFooterLayout;
		// Cleared first so the next gesture begins fresh whether or not a refresh starts.
		mPullFrom = NONE;
		if (layout.getContentHeight() < mRefreshHeight) {
			layout.reset();
			return;
		}
		// Snaps the layout to exactly the refresh height. mRefreshing stays true even when no
		// listener is set, until onRefreshComplete is called.
		mRefreshing = true;
		layout.setContentHeight(mRefreshHeight);
		layout.refreshing();
		if (mOnRefreshListener != null) {
			if (fromStart) {
				mOnRefreshListener.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener.onPullUpToRefresh(this);
			}
		}
	}
}
