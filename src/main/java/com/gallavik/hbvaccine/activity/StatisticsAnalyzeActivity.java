/*
 * Shows a statistics list whose rows come from StatisticsAnalyzeAdapter and slide in one after
 * another through a layout animation. The left title button closes the screen. initData depends on
 * lv_tjfx, which initView has already looked up.
 */
package com.gallavik.hbvaccine.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ListView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.adapter.StatisticsAnalyzeAdapter;

/**
 * 统计分析
 */
public class StatisticsAnalyzeActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView lv_tjfx;

	@Override
	protected void initView() {
		super.initView();
		// The layout is set first so that the later findViewById calls, and the title views used
		// by initTitle, can be found in it.
		setContentView(R.layout.activity_statistics_analyze);
		initTitle();
		ll_left.setVisibility(View.VISIBLE);
		lv_tjfx = (ListView) findViewById(R.id.lv_tjfx);
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		tv_title.setText("统计分析");
	}
	
	@Override
	protected void initEvent() {
		super.initEvent();
		ll_left.setOnClickListener(this);
	}
	
	@Override
	protected void initData() {
		super.initData();
		StatisticsAnalyzeAdapter adapter = new StatisticsAnalyzeAdapter(this);
		lv_tjfx.setAdapter(adapter);
		
		//设置ListView显示动画
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.text_left_in);
        LayoutAnimationController controller = new LayoutAnimationController(animation);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        // The delay is a fraction of the animation's duration. Each row therefore starts half an
        // animation-length after the row before it, in list order.
        controller.setDelay(0.5f);
        lv_tjfx.setLayoutAnimation(controller);
        // The adapter has already been attached by this point, so the animation is started
        // explicitly to run on the next layout pass.
        lv_tjfx.startLayoutAnimation();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_left:
			finish();
			break;

		default:
			break;
		}
	}
}
