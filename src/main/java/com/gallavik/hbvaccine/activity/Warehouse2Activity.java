/*
 * Shows a list screen whose title and adapter depend on the "mstype" intent extra: 1 gives the
 * vaccine-registration adapter, and any other value gives the vaccine-management adapter. Once
 * set, the list items slide in one after another through a layout animation, and the left title
 * button closes the screen.
 */
package com.gallavik.hbvaccine.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ListView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.adapter.FVaccineRegistAdapter;
import com.gallavik.hbvaccine.adapter.Warehouse2Adapter;

/**
 * 仓库管理
 * 
 *
 */
public class Warehouse2Activity extends BaseActivity implements
		View.OnClickListener {

	private ListView lv_warehouse;
	private String userDegree;
	private int mstype;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_warehouse);
		initTitle();
		ll_left.setVisibility(View.VISIBLE);

		lv_warehouse = (ListView) findViewById(R.id.lv_warehouse);
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		ll_left.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		// A missing extra yields 0 and so takes the vaccine-management branch.
		mstype = getIntent().getIntExtra("mstype", 0);
		if (mstype == 1) {
			tv_title.setText("疫苗登记");
			FVaccineRegistAdapter adapter = new FVaccineRegistAdapter(this);
			lv_warehouse.setAdapter(adapter);
		} else {
			tv_title.setText("疫苗管理");
			Warehouse2Adapter adapter = new Warehouse2Adapter(this);
			lv_warehouse.setAdapter(adapter);
		}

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
		// With ORDER_NORMAL and delay 0.5, each item starts half an animation duration after the
		// one above it.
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
