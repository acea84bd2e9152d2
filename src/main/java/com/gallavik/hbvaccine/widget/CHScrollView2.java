package com.gallavik.hbvaccine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.gallavik.hbvaccine.activity.BaseActivity;

/**
 * Horizontal scroller of a table's header or row. The one touched last becomes the activity's
 * mTouchView (BaseActivity's field); its scrolling is passed to the activity's onScrollChanged,
 * which scrolls the other rows along.
 */
public class CHScrollView2 extends HorizontalScrollView {

    private BaseActivity activity;

    public CHScrollView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (BaseActivity) context;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        activity.mTouchView = this;
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only the dragged view reports, so the rows it moves do not report back.
        if (activity.mTouchView == this) {
            activity.onScrollChanged(l, t, oldl, oldt);
        }
    }
}
