package com.gallavik.hbvaccine.activity;

import android.view.View;

import com.gallavik.hbvaccine.R;

/**
 * 防疫员信息添加. Opened from FangyiyuanInfoActivity without extras; there is no 防疫员 request, so
 * the screen shows its title only.
 */
public class AddFangyiyuanInfoActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_fangyiyuan_info);
		initTitle();
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		tv_title.setText("防疫员信息添加");
		ll_left.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		ll_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.ll_left) {
			finish();
		}
	}
}
