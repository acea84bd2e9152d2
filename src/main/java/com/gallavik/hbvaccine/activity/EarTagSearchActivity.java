/*
 * Takes an ear tag number from the input field and, once it is trimmed and exactly 15 characters
 * long, opens the detail screen with it as the "content" extra. Otherwise it shows a toast.
 */
package com.gallavik.hbvaccine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.gallavik.hbvaccine.R;

public class EarTagSearchActivity extends BaseActivity implements View.OnClickListener {
	private EditText tv_searchContent;//请输入耳标号
	private LinearLayout ll_searchIcon;//搜索按钮
	private String searchContent;
	@Override
	protected void initTitle() {
		super.initTitle();
		tv_title.setText("耳标追溯");
		ll_left.setVisibility(View.VISIBLE);
	}
	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_ear_tag_search);
		initTitle();
		tv_searchContent = (EditText) findViewById(R.id.tv_searchContent);
		ll_searchIcon = (LinearLayout) findViewById(R.id.ll_searchIcon);
	}
	@Override
	protected void initEvent() {
		super.initEvent();
		ll_searchIcon.setOnClickListener(this);
		ll_left.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_searchIcon:
			// The input is trimmed first, so surrounding spaces do not count; for example, 15
			// digits followed by a space pass the length check.
			searchContent = tv_searchContent.getText().toString().trim();
			if("".equals(searchContent)){
				showShortToast("耳标号不能为空！");
			}else if(searchContent.length()!=15){
				showShortToast("耳标号不准确！");
			}else if(searchContent.length()==15){
				startActivity(new Intent(this, EarTagSearchDetailActivity.class).putExtra("content", searchContent));
			}
			break;
		case R.id.ll_left:
			this.finish();
			break;
		default:
			break;
		}
	}
}
