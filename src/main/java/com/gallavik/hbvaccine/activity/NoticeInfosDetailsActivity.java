/*
 * Shows one notice in detail. The title, content, hit count and date arrive as string extras on
 * the launching Intent and are copied unchanged into four text views, and tapping the header's
 * left area closes the screen.
 */
package com.gallavik.hbvaccine.activity;

import android.view.View;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;

public class NoticeInfosDetailsActivity extends BaseActivity implements View.OnClickListener{

	private TextView tv_info_title;
	private TextView tv_info_content;
    private TextView tv_info_hit;
    private TextView tv_info_date;
	@Override
	protected void initView() {
		super.initView();
		// The layout must be set before the findViewById calls below, because they resolve their
		// views against it.
		setContentView(R.layout.activity_noticeinfos_details);
		
		initTitle();
		
		//取传来的数据
        String title = getIntent().getStringExtra("title");
        String content = getIntent().getStringExtra("content");
        String hit = getIntent().getStringExtra("hit");
        String date = getIntent().getStringExtra("date");
		
		tv_info_title = (TextView) findViewById(R.id.tv_info_title);
		tv_info_content = (TextView) findViewById(R.id.tv_info_content);
        tv_info_hit = (TextView) findViewById(R.id.tv_info_hit);
        tv_info_date = (TextView) findViewById(R.id.tv_info_date);

        tv_info_title.setText(title);
        tv_info_content.setText(content);
        tv_info_hit.setText(hit);
        tv_info_date.setText(date);
	}
	
	@Override
	protected void initTitle() {
		super.initTitle();
		ll_left.setVisibility(View.VISIBLE);
		tv_title.setText("信息详情");
	} 
	
	@Override
	protected void initEvent() {
		super.initEvent();
		
		// The left header area is the only click source registered here, so onClick only needs the
		// ll_left case.
		ll_left.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case  R.id.ll_left:
			finish();
			break;

		default:
			break;
		}
	}

}
