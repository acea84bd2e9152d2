package com.gallavik.hbvaccine.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.gallavik.hbvaccine.adapter.MyTvAdapter;

/**
 * Text field that opens a popup list under itself when tapped. The listener gets the row's index
 * in the adapter's list; it sets the text (setMyText) and closes the popup (dismissPop) itself.
 * The text stays empty until a row is chosen.
 */
public class MySpinner extends TextView implements View.OnClickListener {

    private ListView listView;
    private PopupWindow popupWindow;

    public MySpinner(Context context) {
        this(context, null);
    }

    public MySpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        listView.setBackgroundColor(Color.WHITE);
        popupWindow = new PopupWindow(listView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 点击外部关闭
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        setOnClickListener(this);
    }

    public void setAdapter(MyTvAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnItemSelectedListener(AdapterView.OnItemClickListener listener) {
        listView.setOnItemClickListener(listener);
    }

    public void setMyText(String text) {
        setText(text);
    }

    public void dismissPop() {
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        popupWindow.setWidth(getWidth());
        popupWindow.showAsDropDown(this);
    }
}
