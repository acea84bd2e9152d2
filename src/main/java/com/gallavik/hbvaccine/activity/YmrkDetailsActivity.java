/*
 * Shows the details of one stock-in record passed in as Intent string extras. initView() reads
 * each extra under the key YmrkActivity stores it with, binds the layout's text views and writes
 * the values into them. The type code is the only value that is translated: it becomes one of two
 * text labels before it is shown. The other values are displayed exactly as they were received.
 * initEvent() wires the back area to finish().
 */
package com.gallavik.hbvaccine.activity;

import android.view.View;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;

public class YmrkDetailsActivity extends BaseActivity implements View.OnClickListener {
	private TextView tv_vac_kind;
	private TextView tv_vac_name;
	private TextView tv_validitydate_to;
	private TextView tv_vac_type;
    private TextView tv_surplus_num;
	private TextView tv_unit;
	private TextView tv_factory_name;
	private TextView tv_receive_time;
	private TextView tv_order_num;
	private TextView tv_allcount_num;
	private TextView tv_guige;
	

	@Override
	protected void initView() {
		super.initView();
		setContentView(R.layout.activity_ymrk_details);
		initTitle();

		ll_left.setVisibility(View.VISIBLE);
		// Each key here has to match the key YmrkActivity uses when it puts the extra. A key that
		// does not match yields no value for its field.
		String billNum = getIntent().getStringExtra("billNum");
		String vacAllName = getIntent().getStringExtra("vacAllName");
		String year = getIntent().getStringExtra("year");
		String type = getIntent().getStringExtra("type");
		String vacKind = getIntent().getStringExtra("vacKind");
		String vacUnit = getIntent().getStringExtra("vacUnit");
		String allCount = getIntent().getStringExtra("allCount");
		String surplusCount = getIntent().getStringExtra("surplusCount");
		String vacFac = getIntent().getStringExtra("vacFac");
		String validityDateTo = getIntent().getStringExtra("validityDateTo");
		

		tv_order_num = (TextView) findViewById(R.id.tv_order_num);
		tv_receive_time = (TextView) findViewById(R.id.tv_receive_time);
		tv_vac_kind = (TextView) findViewById(R.id.tv_vac_kind);
		tv_vac_type = (TextView) findViewById(R.id.tv_vac_type);
		tv_vac_name = (TextView) findViewById(R.id.tv_vac_name);
		tv_factory_name = (TextView) findViewById(R.id.tv_factory_name);
		tv_allcount_num = (TextView) findViewById(R.id.tv_allcount_num);
		tv_surplus_num = (TextView) findViewById(R.id.tv_surplus_num);
		tv_unit = (TextView) findViewById(R.id.tv_unit);
		tv_validitydate_to = (TextView) findViewById(R.id.tv_validitydate_to);
		tv_guige = (TextView) findViewById(R.id.tv_guige);
		
		tv_order_num.setText(billNum);
		// The receive-time field shows the year extra.
		tv_receive_time.setText(year);
		
		// Only the codes "0" and "-" are mapped, each to its own label. Any other value leaves the
		// type view with whatever text the layout gives it.
		if (!type.isEmpty() && type.equals("0")) {
			tv_vac_type.setText("春防");
		} else if (!type.isEmpty() && type.equals("-")) {
			tv_vac_type.setText("秋防");
		}

		tv_vac_kind.setText(vacKind);
		tv_vac_name.setText(vacAllName);
		tv_unit.setText(vacUnit);
		tv_allcount_num.setText(allCount);
		tv_surplus_num.setText(surplusCount);
		tv_factory_name.setText(vacFac);
		tv_validitydate_to.setText(validityDateTo);
	}

	@Override
	protected void initTitle() {
		super.initTitle();
		tv_title.setText("信息详情");
	}

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initEvent() {
		super.initEvent();
		// The back area closes this screen and returns to the list.
		ll_left.setOnClickListener(this);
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
