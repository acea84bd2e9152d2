/*
 * Shows toast messages through a custom inflated layout instead of the default toast look. The
 * constructor inflates base_toast and finds its tv_toast_message view. The show methods write the
 * text into that view, set the duration and attach the view before showing, so a layout swapped in
 * by setView is used from the next show on. The style setters change only tv_toast_message of the
 * current layout.
 */
package com.gallavik.baselibrary.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.gallavik.baselibrary.R;

public class BaseToast {
    private View view;
    private TextView toastText;
    /**
     * One Toast is reused for every message, so each show call reconfigures it.
     */
    private Toast toast;
    private Context context;
    private LayoutInflater inflater;

    /**
     * 新建一个Toast
     *
     * @param context
     */
    public BaseToast(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.base_toast, null);
        toastText = (TextView) view.findViewById(R.id.tv_toast_message);
        toast = new Toast(context);
    }

    public void showShortToast(String message) {
        toastText.setText(message);
        toast.setDuration(Toast.LENGTH_SHORT);//显示时间长度
        toast.setView(view);
        toast.show();
    }

    public void showLongToast(String message) {
        toastText.setText(message);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(view);
        toast.show();
    }

    /**
     * 设置Toast框的布局视图
     */
    public void setView(int resId) {
        // The layout must hold tv_toast_message: the text and style setters act on the new one.
        view = inflater.inflate(resId, null);
        toastText = (TextView) view.findViewById(R.id.tv_toast_message);
    }

    /**
     * 设置Toast框的背景色彩
     */
    public void setBgColor(int backgroundColor) {
        // Styles set here live on the current view; a later setView inflates a fresh layout and
        // these styles are lost.
        toastText.setBackgroundColor(backgroundColor);
    }

    /**
     * 设置Toast框的背景图片
     */
    public void setBgDrawable(int background) {
        toastText.setBackgroundResource(background);
    }

    /**
     * 设置Toast框的文本颜色
     */
    public void setTextColor(int textColor) {
        toastText.setTextColor(textColor);
    }

    /**
     * 设置Toast框的文本字体大小
     */
    public void setTextSize(float textSize) {
        toastText.setTextSize(textSize);
    }
}
