/*
 * Builds the help screen with two phone numbers and one switch. Tapping either number opens the
 * dialer with that number. The tv_httpip view flips a value held by MyApplication between "2" and
 * empty, and its text color shows which one is active. initData sets the starting color and
 * onClick keeps it in step. Both apply the same rule.
 */
package com.gallavik.hbvaccine.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.application.MyApplication;

/**
 * 帮助
 */
public class HelpActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_phoneNum;// 热线电话
	private TextView tv_phoneNum2;// 服务热线

	private TextView tv_httpip;

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_help);
		initTitle();

		tv_phoneNum = (TextView) findViewById(R.id.tv_phoneNum);
		tv_phoneNum2 = (TextView) findViewById(R.id.tv_phoneNum2);

		tv_httpip = (TextView) findViewById(R.id.tv_httpip);

	}

	@Override
	protected void initTitle() {
		super.initTitle();
		tv_title.setText("帮助");
		ll_left.setVisibility(View.VISIBLE);
	}

	@Override
	protected void initData() {
		super.initData();
		String ip = MyApplication.getInstance().getHttpIp();
		// Only the exact string "2" counts as set. A null, empty or any other value shows black.
		if (ip != null && "2".equals(ip)) {
			tv_httpip.setTextColor(ContextCompat.getColor(this, R.color.tv_yellow));
		} else {
			tv_httpip.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
		}
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		ll_left.setOnClickListener(this);
		tv_phoneNum.setOnClickListener(this);
		tv_phoneNum2.setOnClickListener(this);

		tv_httpip.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String phoneNumber;
		Intent intent;
		switch (v.getId()) {
			case R.id.ll_left:
				finish();
				break;
			case R.id.tv_phoneNum:
				// The number is the visible text, trimmed. ACTION_DIAL only fills in the dialer,
				// so the user still places the call.
				phoneNumber = tv_phoneNum.getText().toString().trim();
				intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ phoneNumber));
				startActivity(intent);
				break;
			case R.id.tv_phoneNum2:
				phoneNumber = tv_phoneNum2.getText().toString().trim();
				intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"
						+ phoneNumber));
				startActivity(intent);
				break;


			case R.id.tv_httpip:
				String ipString = MyApplication.getInstance().getHttpIp();
				// This toggles the value. "2" becomes an empty string and anything else becomes
				// "2". The color is then repainted by the same rule initData uses.
				if (ipString != null && "2".equals(ipString)) {
					MyApplication.getInstance().setHttpIp("");
					tv_httpip.setTextColor(ContextCompat.getColor(this, R.color.tv_black));
				} else {
					MyApplication.getInstance().setHttpIp("2");
					tv_httpip.setTextColor(ContextCompat.getColor(this, R.color.tv_yellow));
				}
				break;
			default:
				break;
		}
	}

}
