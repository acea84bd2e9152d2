/*
 * Shows one full-screen guide image chosen by the "index" extra, 1 to 4. A tap stores "1" in the
 * matching MyApplication guide flag and closes the screen. Any other index, including the default
 * 0, keeps the layout's image, and a tap only closes.
 */
package com.gallavik.hbvaccine.activity;

import android.view.View;
import android.widget.ImageView;

import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.application.MyApplication;

/**免疫登记指导
 *
 */
public class GuidActivity extends BaseActivity{
    private ImageView iv_guid;
   
    /**
     * Read once from the intent; it picks both the image and the flag set on tap.
     */
    private int my_index;
    
    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_guid);
        iv_guid = (ImageView) findViewById(R.id.iv_guid);
        
        my_index=getIntent().getIntExtra("index",0);
        if(my_index==1){
        	iv_guid.setImageResource(R.drawable.guide_1);
        }else if(my_index==2){
        	iv_guid.setImageResource(R.drawable.guide_2);
        }else if(my_index==3){
        	iv_guid.setImageResource(R.drawable.guide_3);
        }else if(my_index==4){
        	iv_guid.setImageResource(R.drawable.vaccine_guide);
        }
        
        iv_guid.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(my_index==1){
					MyApplication.getInstance().setVr_guide_1("1");
				}else if(my_index==2){
					MyApplication.getInstance().setVr_guide_2("1");
				}else if(my_index==3){
					MyApplication.getInstance().setVr_guide_3("1");
				}else if(my_index==4){
					MyApplication.getInstance().setVr_guide("1");
				}
				
				GuidActivity.this.finish();
			}
		});
    }

}
