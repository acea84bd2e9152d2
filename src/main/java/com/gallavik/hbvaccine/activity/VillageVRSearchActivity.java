/*
 * Shows an immunization query screen with a list and a pop-up search panel. initData sets the four
 * column titles and the search hint in code. The pop-up holds a text field, a grid of options from
 * the xuqin string array, and two type buttons. PopAdapter reads xuqin_7 and gv_index from the
 * activity, so tapping a grid cell stores its position and redraws the grid to highlight that
 * cell. The two type buttons set regist_stype to 1 or 2 and swap colors so the tapped one shows in
 * orange.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallavik.baselibrary.pulltorefresh.PullToRefreshListView;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.adapter.VillageVRSearchAdapter;

public class VillageVRSearchActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_search;
    private View ic_pop;
    private EditText ed_pop_search;
    private GridView gv_pop_search;
    private TextView tv_pop_search_ok;
    private View v_pop_search_empty;
    private TextView tv_vrs_titile1, tv_vrs_titile2, tv_vrs_titile3, tv_vrs_titile4, tv_pop_search_s1, tv_pop_search_s2;
    private VillageVRSearchAdapter lv_adapter;
    private LinearLayout ll_mianyi;
    /**
     * Grid labels loaded in initData; PopAdapter.getCount reads this array's length, so it must be
     * set before the grid adapter is attached.
     */
    private String[] xuqin_7;
    /**
     * Position of the highlighted grid cell; -1 matches no position, so no cell is highlighted
     * until a tap.
     */
    private int gv_index = -1;
    private PopAdapter gv_Adapter;
    /**
     * Selected type button, 1 or 2; it starts at 1.
     */
    private int regist_stype = 1;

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
        tv_search = (TextView) this.findViewById(R.id.tv_search);
        tv_vrs_titile1 = (TextView) this.findViewById(R.id.tv_vrs_titile1);
        tv_vrs_titile2 = (TextView) this.findViewById(R.id.tv_vrs_titile2);
        tv_vrs_titile3 = (TextView) this.findViewById(R.id.tv_vrs_titile3);
        tv_vrs_titile4 = (TextView) this.findViewById(R.id.tv_vrs_titile4);

        ic_pop = this.findViewById(R.id.ic_pop);
        ed_pop_search = (EditText) this.findViewById(R.id.ed_pop_search);
        gv_pop_search = (GridView) this.findViewById(R.id.gv_pop_search);
        tv_pop_search_ok = (TextView) this.findViewById(R.id.tv_pop_search_ok);
        v_pop_search_empty = this.findViewById(R.id.v_pop_search_empty);

        tv_pop_search_s1 = (TextView) this.findViewById(R.id.tv_pop_search_s1);
        tv_pop_search_s2 = (TextView) this.findViewById(R.id.tv_pop_search_s2);

        ll_mianyi = (LinearLayout) this.findViewById(R.id.ll_mianyi);
        // The ll_mianyi row is hidden on this screen.
        ll_mianyi.setVisibility(View.GONE);

        mPullRefreshListView = (PullToRefreshListView) this.findViewById(R.id.pulllv_noticeinfos);
        empty = this.findViewById(R.id.empty1);
        initLoading();
        initList();
    }

    @Override
    protected void initData() {
        super.initData();
        // Loaded before gv_Adapter is created and attached at the end of this method, because
        // getCount depends on it.
        xuqin_7 = getResources().getStringArray(R.array.xuqin);
        tv_search.setHint("种类/防疫员");
        // The fourth title is made visible and all four titles are set in code, replacing whatever
        // text the layout gives them.
        tv_vrs_titile4.setVisibility(View.VISIBLE);
        tv_vrs_titile1.setText("防疫员");
        tv_vrs_titile2.setText("种类");
        tv_vrs_titile3.setText("畜禽数量");
        tv_vrs_titile4.setText("免疫数量");
        lv_adapter = new VillageVRSearchAdapter(this);
        mPullRefreshListView.setAdapter(lv_adapter);

        gv_Adapter = new PopAdapter(this);
        gv_pop_search.setAdapter(gv_Adapter);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        ll_left.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        tv_pop_search_ok.setOnClickListener(this);
        v_pop_search_empty.setOnClickListener(this);
        tv_pop_search_s1.setOnClickListener(this);
        tv_pop_search_s2.setOnClickListener(this);
        // A grid tap only records the position and redraws; it does not start a search.
        gv_pop_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                gv_index = position;
                gv_Adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the search panel; tapping the blank area behind it (v_pop_search_empty) hides
            // it again.
            case R.id.tv_search:
                ic_pop.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_left:
                finish();
                break;
            // Selecting type 1 gives s1 an orange background with white text and returns s2 to
            // gray with black text; the s2 case mirrors this.
            case R.id.tv_pop_search_s1:
                regist_stype = 1;
                tv_pop_search_s1.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_orange));
                tv_pop_search_s2.setBackgroundColor(ContextCompat.getColor(this, R.color.tv_gray));
                tv_pop_search_s1.setTextColor(ContextCompat.getColor(this, R.color.white));
                tv_pop_search_s2.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
                break;
            case R.id.tv_pop_search_s2:
                regist_stype = 2;
                tv_pop_search_s1.setBackgroundColor(ContextCompat.getColor(this, R.color.tv_gray));
                tv_pop_search_s2.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_orange));
                tv_pop_search_s1.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
                tv_pop_search_s2.setTextColor(ContextCompat.getColor(this, R.color.white));
                break;
            case R.id.v_pop_search_empty:
                ic_pop.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Adapter for the pop-up grid. As an inner class it reads xuqin_7 and gv_index directly from
     * the activity, and getItem and getItemId both return the position.
     */
    class PopAdapter extends BaseAdapter {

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
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses rows through a ViewHolder stored as the view tag, then sets text and both colors
         * on every call, because a recycled row may still carry another position's highlight. For
         * example, with gv_index 2, only the cell at position 2 is orange with white text, and
         * every other cell is white with black text.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.item_pop_tv, parent, false);

                holder.tv = (TextView) convertView.findViewById(R.id.tv_pop_txt);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv.setText(xuqin_7[position]);
            if (gv_index == position) {
                holder.tv.setBackgroundColor(ContextCompat.getColor(context, R.color.bg_orange));
                holder.tv.setTextColor(ContextCompat.getColor(context, R.color.white));
            } else {
                holder.tv.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                holder.tv.setTextColor(ContextCompat.getColor(context, R.color.tv_black));
            }
            return convertView;
        }

        private class ViewHolder {
            private TextView tv;
        }
    }
}
