/*
 * Shows the empty-bottle recycling list by putting an EmptyBottleRecycleAdapter on the list view
 * of the reused warehouse layout. It plays a staggered layout animation over the rows, and the
 * back area finishes the screen.
 */
package com.gallavik.hbvaccine.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ListView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.adapter.EmptyBottleRecycleAdapter;

/**
 * 空瓶回收
 */
public class EmptyBottleRecycleActivity extends BaseActivity implements View.OnClickListener {

	private ListView lv_warehouse;

	@Override
	protected void initView() {
		super.initView();
		// The warehouse layout is reused, which is why the list is found as lv_warehouse.
		setContentView(R.layout.activity_warehouse);
		initTitle();// 初始化Title布局
		ll_left.setVisibility(View.VISIBLE);
		// 定义控件
		lv_warehouse = (ListView) findViewById(R.id.lv_warehouse);
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		tv_title.setText("空瓶回收");
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		// 设置点击监听
		ll_left.setOnClickListener(this);
	}

	@Override
	protected void initData() {
		super.initData();
		// 设置适配器
		EmptyBottleRecycleAdapter adapter = new EmptyBottleRecycleAdapter(this);
        lv_warehouse.setAdapter(adapter);
        // 设置ListView的layout动画
  		Animation animation = AnimationUtils.loadAnimation(this, R.anim.text_left_in);
  		LayoutAnimationController lac = new LayoutAnimationController(animation);
  		// With ORDER_NORMAL, rows start in display order from the top.
  		lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
  		// For example, if text_left_in lasts 400 ms, the third row starts 800 ms after the first.
  		lac.setDelay((float) 0.5); // 每个item延迟动画时长的0.5倍出场
  		lv_warehouse.setLayoutAnimation(lac);
  		// The animation is started after the adapter is set, so it runs over the rows the adapter
  		// supplies.
  		lv_warehouse.startLayoutAnimation();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_left:// 返回
			finish();
			break;
		default:
			break;
		}
	}

}
