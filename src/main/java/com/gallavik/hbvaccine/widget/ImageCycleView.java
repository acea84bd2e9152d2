/*
 * Shows one image at a time in a full-size center-cropped ImageView and steps through the array
 * every three seconds. setImageResources must come first: it stores the array and listener and
 * shows index 0. startImageCycle and pushImageCycle then schedule and cancel the repeating task,
 * and the listener loads each image and hears taps with the current index.
 */
package com.gallavik.hbvaccine.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Banner that shows the given images one after another. The listener fills the image view and
 * hears taps.
 */
public class ImageCycleView extends FrameLayout {

    /**
     * 轮播间隔
     */
    private static final int CYCLE_DELAY = 3000;

    private ImageView mImageView;
    private int[] mImageResources;
    private int mIndex;
    private ImageCycleViewListener mListener;
    /**
     * Bound to the constructing thread's looper, so the cycle task runs on that thread.
     */
    private Handler mHandler = new Handler();

    private Runnable mCycleTask = new Runnable() {
        @Override
        public void run() {
            // Wraps to the start: with three images, index 2 becomes (2 + 1) % 3 = 0.
            mIndex = (mIndex + 1) % mImageResources.length;
            mListener.displayImage(mImageResources[mIndex], mImageView);
            // Reposts itself, so cycling goes on until pushImageCycle removes it.
            mHandler.postDelayed(this, CYCLE_DELAY);
        }
    };

    public ImageCycleView(Context context) {
        this(context, null);
    }

    public ImageCycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mImageView = new ImageView(context);
        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 装填图片数据，显示第一张
     */
    public void setImageResources(int[] imageResources, ImageCycleViewListener listener) {
        mImageResources = imageResources;
        mListener = listener;
        mIndex = 0;
        // An empty array throws here, since index 0 is read directly.
        mListener.displayImage(mImageResources[0], mImageView);
        mImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mIndex is read at tap time, so the reported image is the one currently shown.
                mListener.onImageClick(mImageResources[mIndex], mIndex, v);
            }
        });
    }

    /**
     * 开始轮播
     */
    public void startImageCycle() {
        // Removing first keeps repeated calls from running two cycles at once.
        mHandler.removeCallbacks(mCycleTask);
        mHandler.postDelayed(mCycleTask, CYCLE_DELAY);
    }

    /**
     * 暂停轮播
     */
    public void pushImageCycle() {
        mHandler.removeCallbacks(mCycleTask);
    }

    public interface ImageCycleViewListener {

        /**
         * 单击图片: info is the drawable id shown, position its index.
         */
        void onImageClick(int info, int position, View imageView);

        /**
         * 加载图片
         */
        void displayImage(int imageURL, ImageView imageView);
    }
}
