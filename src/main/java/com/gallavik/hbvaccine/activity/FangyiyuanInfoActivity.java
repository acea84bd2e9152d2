/*
 * Shows the list of 防疫员 in a pull-to-refresh list backed by FangyiyuanInfoAdapter, with a back
 * button and a right-side "添加" action. initView must bind mPullRefreshListView before initData
 * attaches the adapter to it. Tapping any row opens FangyiyuanInfoDetailsActivity, and the right
 * action opens AddFangyiyuanInfoActivity.
 */
package com.gallavik.hbvaccine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.gallavik.baselibrary.pulltorefresh.PullToRefreshListView;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.adapter.FangyiyuanInfoAdapter;

/**
 * 防疫员信息
 */
public class FangyiyuanInfoActivity extends BaseActivity implements View.OnClickListener {

    private FangyiyuanInfoAdapter mAdapter;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_fangyiyuan);
        initTitle();
        // mPullRefreshListView and empty are inherited fields; they are assigned here, before
        // initLoading and initList are called.
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.pulllv_noticeinfos);
        empty = findViewById(R.id.empty1);
        initLoading();
        initList();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        tv_title.setText("防疫员");
        ll_left.setVisibility(View.VISIBLE);
        tv_right.setText("添加");
    }

    @Override
    protected void initData() {
        super.initData();
        // The adapter is created with no data passed in, and this class puts none into it.
        mAdapter = new FangyiyuanInfoAdapter(this);
        mPullRefreshListView.setAdapter(mAdapter);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        ll_left.setOnClickListener(this);
        ll_right.setOnClickListener(this);
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The intent carries no extras, so the detail screen is not told which row was
                // tapped.
                Intent intent = new Intent(FangyiyuanInfoActivity.this, FangyiyuanInfoDetailsActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left:
                finish();
                break;
            case R.id.ll_right:
                Intent intent = new Intent(this, AddFangyiyuanInfoActivity.class);
                startActivity(intent);
                break;
        }
    }
}
