package com.gallavik.hbvaccine.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Small count bubble drawn over a target view. The target is moved into a FrameLayout that takes
 * its place (and its layout params) in the parent, and the bubble sits on top of it. Hidden until
 * show().
 */
public class BadgeView extends TextView {

    private FrameLayout.LayoutParams badgeParams;

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        setGravity(Gravity.CENTER);
        int pad = (int) (getResources().getDisplayMetrics().density * 5);
        setPadding(pad, 0, pad, 0);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(Color.RED);
        bubble.setCornerRadius(pad * 2);
        setBackground(bubble);
        setVisibility(View.GONE);

        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams targetParams = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout frame = new FrameLayout(context);
        frame.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        badgeParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        frame.addView(this, badgeParams);
        parent.addView(frame, index, targetParams);
    }

    /**
     * 1 top left, 2 top right (the default), 3 bottom left, 4 bottom right.
     */
    public void setBadgePosition(int position) {
        int vertical = position <= 2 ? Gravity.TOP : Gravity.BOTTOM;
        int horizontal = position % 2 == 1 ? Gravity.LEFT : Gravity.RIGHT;
        badgeParams.gravity = vertical | horizontal;
        setLayoutParams(badgeParams);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
