/*
 * Provides a screen for searching vaccination records, with a pull-to-refresh result list and a
 * filter side panel. initView binds the panel's controls and the list. initData loads the
 * need-range labels from resources and attaches both adapters, and initEvent wires up the clicks.
 * The panel keeps two pieces of state that later drawing reads: the selected grid item in gv_index
 * and the query type in regist_stype. Each is changed by taps that also recolor the matching
 * views. The filter button opens the panel, and tapping its empty area closes it and hides the
 * keyboard.
 */
package com.gallavik.hbvaccine.activity;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.gallavik.baselibrary.pulltorefresh.PullToRefreshListView;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.adapter.VaccineRegistSearchAdapter;

/**
 * 疫苗接种查询
 */
public class VaccineRegistSearchActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_search;// 筛选
    /**
     * Root view of the filter panel; its visibility alone decides whether the panel is open.
     */
    private View ic_pop;
    private EditText ed_pop_search;// 姓名/电话查询
    private GridView gv_pop_search;// 需求范围
    private TextView tv_pop_search_ok;// 确定
    private View v_pop_search_empty;// 关闭侧边栏
    private TextView tv_pop_search_s1;// 全部接种
    private TextView tv_pop_search_s2;// 建卡接种

    /**
     * -1 means no grid item is selected, so every cell is drawn unhighlighted until the first tap.
     */
    private int gv_index = -1;// 7种需求选择Item标记
    /**
     * Starts at 1 to match the first type button; the two tap handlers keep the value and the
     * button colors in step.
     */
    private int regist_stype = 1;// 疫苗接种查询类型：1全部接种 2建卡接种
    private String[] xuqin_7;// 需求范围

    private PopAdapter gv_Adapter;
    private VaccineRegistSearchAdapter lv_adapter;

    @Override
    protected void initTitle() {
        super.initTitle();
        tv_title.setText("免疫查询");
        ll_left.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_vaccine_regist_search);
        initTitle();

        tv_search = (TextView) findViewById(R.id.tv_search);
        ic_pop = findViewById(R.id.ic_pop);
        ed_pop_search = (EditText) findViewById(R.id.ed_pop_search);
        gv_pop_search = (GridView) findViewById(R.id.gv_pop_search);
        tv_pop_search_ok = (TextView) findViewById(R.id.tv_pop_search_ok);
        v_pop_search_empty = findViewById(R.id.v_pop_search_empty);
        tv_pop_search_s1 = (TextView) findViewById(R.id.tv_pop_search_s1);
        tv_pop_search_s2 = (TextView) findViewById(R.id.tv_pop_search_s2);

        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pulllv_noticeinfos);
        empty = findViewById(R.id.empty1);
        initLoading();
        initList();
    }

    @Override
    protected void initData() {
        super.initData();
        // The array must be loaded before PopAdapter is attached, because getCount reads its
        // length.
        xuqin_7 = getResources().getStringArray(R.array.xuqin);

        lv_adapter = new VaccineRegistSearchAdapter(this);
        mPullRefreshListView.setAdapter(lv_adapter);

        gv_Adapter = new PopAdapter(this);
        gv_pop_search.setAdapter(gv_Adapter);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        ll_left.setOnClickListener(this);
        // 注册
        tv_search.setOnClickListener(this);
        tv_pop_search_ok.setOnClickListener(this);
        v_pop_search_empty.setOnClickListener(this);
        tv_pop_search_s1.setOnClickListener(this);
        tv_pop_search_s2.setOnClickListener(this);

        // 选中需求
        gv_pop_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Stores the tapped position and redraws every cell, so the previous highlight is
                // cleared and only this cell shows orange; tapping the same cell again keeps it
                // selected.
                gv_index = position;
                gv_Adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search: // 筛选
                ic_pop.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_left: //返回
                finish();
                break;
            // Each type button sets regist_stype and swaps orange/white with gray/black between
            // the two buttons, so exactly one looks chosen; e.g. tapping 建卡 sets the value to 2
            // and turns that button orange.
            case R.id.tv_pop_search_s1: //全部
                regist_stype = 1;
                tv_pop_search_s1.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_orange));
                tv_pop_search_s2.setBackgroundColor(ContextCompat.getColor(this, R.color.line_gray));
                tv_pop_search_s1.setTextColor(ContextCompat.getColor(this, R.color.white));
                tv_pop_search_s2.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
                break;
            case R.id.tv_pop_search_s2: //建卡
                regist_stype = 2;
                tv_pop_search_s1.setBackgroundColor(ContextCompat.getColor(this, R.color.line_gray));
                tv_pop_search_s2.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_orange));
                tv_pop_search_s1.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
                tv_pop_search_s2.setTextColor(ContextCompat.getColor(this, R.color.white));

                break;
            case R.id.v_pop_search_empty: //关闭侧边栏
                ic_pop.setVisibility(View.GONE);
                // Closing the panel also hides the soft keyboard that the name/phone field may
                // have opened.
                hideKeyboard();
                break;
        }
    }

    /**
     * 需求Adapter
     */
    class PopAdapter extends BaseAdapter {
        /**
         * As an inner class, the adapter reads the activity's xuqin_7 and gv_index directly, so it
         * must not draw before initData has loaded the array.
         */
        private Context context;

        public PopAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return xuqin_7.length;
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the label; code that needs the text must index
            // xuqin_7.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Recycles cells: a new cell stores its holder as the view's tag, and a recycled cell
            // reads the holder back instead of calling findViewById again.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_pop_tv, parent, false);
                holder.tv = (TextView) convertView
                        .findViewById(R.id.tv_pop_txt);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv.setText(xuqin_7[position]);
            // Both branches set the background and the text color, so a recycled cell that was
            // highlighted before is reset when it now shows an unselected item.
            if (gv_index == position) {
                holder.tv.setBackgroundColor(ContextCompat.getColor(context,
                        R.color.bg_orange));
                holder.tv.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                holder.tv.setBackgroundColor(ContextCompat.getColor(context,
                        R.color.white));
                holder.tv.setTextColor(ContextCompat.getColor(context,
                        R.color.tv_black));
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView tv;
        }
    }

}
