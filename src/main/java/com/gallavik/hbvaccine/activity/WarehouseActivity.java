/*
 * Shows the warehouse information list from WarehouseAdapter and animates its items in from top to
 * bottom. The only click handled is the left title button, which closes the screen.
 */
package com.gallavik.hbvaccine.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ListView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.adapter.WarehouseAdapter;

/**
 * 仓库管理
 * 
 *
 */
public class WarehouseActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView lv_warehouse;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_warehouse);
		initTitle();
		ll_left.setVisibility(View.VISIBLE);

		lv_warehouse = (ListView) findViewById(R.id.lv_warehouse);
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		tv_title.setText("仓库信息");

	}

	@Override
	protected void initEvent() {
		super.initEvent();
		ll_left.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();

		// The adapter is set before the layout animation is attached, so the animation applies to
		// the rows it creates.
		WarehouseAdapter adapter = new WarehouseAdapter(this);
		lv_warehouse.setAdapter(adapter);

		// 加载动画
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.text_left_in);
		// 创建LayoutAnimationController
		LayoutAnimationController lac = new LayoutAnimationController(animation);
		// 设置控件显示的顺序
		lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
		// 设置控件显示间的时间间隔
		lac.setDelay(0.5f);
		// 为ListView设置LayoutAnimationController属性
		lv_warehouse.setLayoutAnimation(lac);
		// Each child starts half the animation's duration after the previous one, in list order.
		lv_warehouse.startLayoutAnimation();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_left:
			finish();
			break;
		}

	}

}
