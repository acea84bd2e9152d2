/*
 * Offers a two-entry menu whose labels and targets depend on the user's role. initData sets mstype
 * to 2 for a degree "1" user whose role name is 防疫员; that user gets vaccination registration and
 * search. Every other user gets their own stock and immunisation records, passed with their own
 * user id.
 */
package com.gallavik.hbvaccine.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.bean.FarmersInfos;

public class FarmsVaccineRegistActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_farms_1,tv_farms_2;
    private String userDegree;
    /**
     * 1 shows the user's own records; 2 shows registration and search. onClick picks its targets
     * by this value.
     */
    private int mstype=1;
    @Override
    protected void initTitle() {
        super.initTitle();
        tv_title.setText("免疫登记");
        ll_left.setVisibility(View.VISIBLE);
    }
    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_farms_vaccine_regist);
        initTitle();
        tv_farms_1 = (TextView) findViewById(R.id.tv_farms_1);
        tv_farms_2 = (TextView) findViewById(R.id.tv_farms_2);
    }
    @Override
    protected void initData() {
        super.initData();
        userDegree = MyApplication.getInstance().getUserDegree();
        if("1".equals(userDegree)&&"防疫员".equals(MyApplication.getInstance().getUserRoleName())){
        	mstype=2;
        	tv_farms_1.setText("免疫登记");
        	tv_farms_2.setText("免疫查询");
        }else{
        	tv_farms_1.setText("存栏信息");
        	tv_farms_2.setText("免疫信息");
        }
    }
    @Override
    protected void initEvent() {
        super.initEvent();
        ll_left.setOnClickListener(this);
        tv_farms_1.setOnClickListener(this);
        tv_farms_2.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.tv_farms_1:
        	if(mstype==2){
        		Intent intent = new Intent(this, HListViewActivity.class);
    			startActivity(intent);
        	}else{
				//存栏
        		Intent intent = new Intent(this, NuInfoActivity.class);
        		// Builds a farmer record from the logged-in user's id and name, so the stock
        		// screen shows the user's own data.
        		FarmersInfos info = new FarmersInfos();
        		info.setId(MyApplication.getInstance().getUserId_2());
        		info.setName(MyApplication.getInstance().getUserName());
        		intent.putExtra("info", info);
            	startActivity(intent);
        	}
            break;
        case R.id.tv_farms_2:
        	if(mstype==2){
        		//免疫查询
        		Intent intent = new Intent(this, VaccineRegistSearchActivity.class);
            	startActivity(intent);
        	}else{
        		 //免疫信息
                Intent intent = new Intent(this, ImmuneRegisterLogActivity.class);
                // The user's own id is passed as farmerId; vaccineName carries the screen label.
                intent.putExtra("farmerId", MyApplication.getInstance().getUserId_2());
                intent.putExtra("vaccineName", "免疫信息");
                startActivity(intent);
        	}
            break;
        case R.id.ll_left:
            finish();
            break;
        default:
            break;
        }
    }
}
