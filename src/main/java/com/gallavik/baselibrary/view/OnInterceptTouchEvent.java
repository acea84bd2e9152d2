/*
 * A LinearLayout that reports each ACTION_UP seen during touch interception to an optional
 * listener, without changing whether the touch is intercepted.
 */
package com.gallavik.baselibrary.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 拦截用户的单击事件
 */
public class OnInterceptTouchEvent extends LinearLayout {
    OnSingleTouchListener onSingleTouchListener;

    public OnInterceptTouchEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 这个方法是ViewGroup才有的
     *
     * */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                onSingleTouch();
                break;
        }

        // The listener is told first and then the default decision is returned, so children still
        // get the event; an up that ends a drag counts too.
        return super.onInterceptTouchEvent(ev);
    }

    public void onSingleTouch() {
        if (onSingleTouchListener != null) {
            onSingleTouchListener.onSingleTouch();
        }
    }

    public void setOnSingleTouchListner(OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }


    public interface OnSingleTouchListener
    {
        void onSingleTouch();
    }

}
