package com.gallavik.hbvaccine.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import com.gallavik.hbvaccine.activity.ImmuneRegisterLogActivity;

/**
 * Horizontal scroller of a table's header or row in ImmuneRegisterLogActivity, its only user. The
 * one touched last becomes that activity's mTouchView (the activity declares its own field); its
 * scrolling is passed to the activity's onScrollChanged, which scrolls the other rows along.
 */
public class CHScrollView extends HorizontalScrollView {

    private ImmuneRegisterLogActivity activity;

    public CHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (ImmuneRegisterLogActivity) context;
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
