/*
 * Records one batch immunization for a single farmer. The farmer's FarmersInfos arrives under the
 * "info" extra, each species' stock count is shown in a label, and every dose input is prefilled
 * with that count. On commit, checkParams verifies that no input exceeds its species' stock and
 * that the inputs sum to more than zero. All eleven inputs are then sent as one JSON string under
 * the api_method "c.xqmianyiMulti.add". When processSuccessResult runs, the inputs are merged into
 * the farmer's vaccine counters, broadcast with ACTION_EAR_NU, and the screen closes. The right
 * title button opens a stock-editing screen, whose ACTION_CL_NU broadcast refreshes the stock
 * counts and the form here.
 */
package com.gallavik.hbvaccine.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gallavik.baselibrary.tools.JSONTool;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.AddVaccineRegistInfo;
import com.gallavik.hbvaccine.bean.FarmersInfos;
import com.gallavik.hbvaccine.tools.DoubleUtils;
import com.gallavik.hbvaccine.tools.StringOperateUtil;

/**
 * 全部免疫
 */

public class AllImmuneActivity extends BaseActivity {


    //标题下面 7种动物
    private TextView name_and_number1;//猪（存栏数）
    /**
     * The three pig inputs map, in order, to the foot-and-mouth, swine-fever and blue-ear
     * requests, as the messages in checkParams and the setters in getParams_2 show.
     */
    private EditText pig_one;//输入框
    private EditText pig_two;//输入框
    private EditText pig_three;//输入框
    private TextView name_and_number2;//牛（存栏数）
    private EditText cow_one;//输入框
    private TextView name_and_number3;//羊（存栏数）
    /**
     * The sheep inputs are foot-and-mouth then 小反刍. The chicken inputs below are avian influenza
     * then Newcastle disease.
     */
    private EditText sheep_one;//输入框
    private EditText sheep_two;//输入框
    private TextView name_and_number4;//鸡（存栏数）
    private EditText chicken_one;//输入框
    private EditText chicken_two;//输入框
    private TextView name_and_number5;//鸭（存栏数）
    private EditText duck_one;//输入框
    private TextView name_and_number6;//鹅（存栏数）
    private EditText goose_one;//输入框
    private TextView name_and_number7;//其他（存栏数）
    private EditText other_birds_one;//输入框

    private TextView commit;//提交

    private FarmersInfos minfo;

    /**
     * These are stock totals parsed from minfo by fillAnimalNum. Each is the upper bound that
     * checkParams applies to every input of its species, and each is reset whenever fillAnimalNum
     * runs again.
     */
    private int pigTotalNum;
    private int cowTotalNum;
    private int sheepTotalNum;
    private int chickenTotalNum;
    private int duckTotalNum;
    private int gooseTotalNum;
    private int otherTotalNum;
    /**
     * This holds the network flag read from MyApplication in initData. Here it is only forwarded
     * to the stock-editing screen.
     */
    private int isNet = 0;

    @Override
    protected void initTitle() {
        super.initTitle();
        tv_title.setText("添加免疫");
        ll_left.setVisibility(View.VISIBLE);
        ll_right.setVisibility(View.VISIBLE);
        tv_right.setText("修改存栏");
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_all_immune);
        initTitle();
        findView();

        // The receiver registered here is unregistered in onDestroy. The two calls must stay
        // paired, because unregisterReceiver throws for a receiver that was never registered.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(MyConstant.ACTION_CL_NU);
        // 注册广播
        registerReceiver(receiver, myIntentFilter);
    }

    private void findView() {
        name_and_number1 = (TextView) findViewById(R.id.name_and_number1);
        pig_one = (EditText) findViewById(R.id.pig_one);
        pig_two = (EditText) findViewById(R.id.pig_two);
        pig_three = (EditText) findViewById(R.id.pig_three);
        name_and_number2 = (TextView) findViewById(R.id.name_and_number2);
        cow_one = (EditText) findViewById(R.id.cow_one);
        name_and_number3 = (TextView) findViewById(R.id.name_and_number3);
        sheep_one = (EditText) findViewById(R.id.sheep_one);
        sheep_two = (EditText) findViewById(R.id.sheep_two);
        name_and_number4 = (TextView) findViewById(R.id.name_and_number4);
        chicken_one = (EditText) findViewById(R.id.chicken_one);
        chicken_two = (EditText) findViewById(R.id.chicken_two);
        name_and_number5 = (TextView) findViewById(R.id.name_and_number5);
        duck_one = (EditText) findViewById(R.id.duck_one);
        name_and_number6 = (TextView) findViewById(R.id.name_and_number6);
        goose_one = (EditText) findViewById(R.id.goose_one);
        name_and_number7 = (TextView) findViewById(R.id.name_and_number7);
        other_birds_one = (EditText) findViewById(R.id.other_birds_one);
        commit = (TextView) findViewById(R.id.commit);
    }

    @Override
    protected void initData() {
        super.initData();
        // minfo must be present. fillAnimalNum, the commit path and the receiver all dereference
        // it without a null check.
        minfo = (FarmersInfos) getIntent().getSerializableExtra("info");
        isNet = MyApplication.getInstance().getIsNet();
        fillAnimalNum();
    }

    /**
     * This parses the seven stock strings into the totals, writes them into the labels as, for
     * example, "猪(12)", and fills every input with its species' total, so the default request is
     * the whole herd.
     */
    private void fillAnimalNum() {
        pigTotalNum = getIntFromString(minfo.getClzhu());
        cowTotalNum = getIntFromString(minfo.getClniu());
        sheepTotalNum = getIntFromString(minfo.getClyang());
        chickenTotalNum = getIntFromString(minfo.getClji());
        duckTotalNum = getIntFromString(minfo.getClya());
        gooseTotalNum = getIntFromString(minfo.getCle());
        otherTotalNum = getIntFromString(minfo.getClqt());
        name_and_number1.setText(String.format("猪(%s)", pigTotalNum));
        name_and_number2.setText(String.format("牛(%s)", cowTotalNum));
        name_and_number3.setText(String.format("羊(%s)", sheepTotalNum));
        name_and_number4.setText(String.format("鸡(%s)", chickenTotalNum));
        name_and_number5.setText(String.format("鸭(%s)", duckTotalNum));
        name_and_number6.setText(String.format("鹅(%s)", gooseTotalNum));
        name_and_number7.setText(String.format("其他(%s)", otherTotalNum));

        // These calls overwrite whatever the user typed. A stock update arriving through the
        // receiver therefore resets every input to the new totals.
        pig_one.setText(String.format("%s", pigTotalNum));
        pig_two.setText(String.format("%s", pigTotalNum));
        pig_three.setText(String.format("%s", pigTotalNum));
        cow_one.setText(String.format("%s", cowTotalNum));
        sheep_one.setText(String.format("%s", sheepTotalNum));
        sheep_two.setText(String.format("%s", sheepTotalNum));
        chicken_one.setText(String.format("%s", chickenTotalNum));
        chicken_two.setText(String.format("%s", chickenTotalNum));
        duck_one.setText(String.format("%s", duckTotalNum));
        goose_one.setText(String.format("%s", gooseTotalNum));
        other_birds_one.setText(String.format("%s", otherTotalNum));
    }

    /**
     * A null or empty string yields 0, and anything else goes to Integer.parseInt. For example,
     * "15" gives 15 and "-3" gives -3, while "3.5" or "12a" throws NumberFormatException.
     */
    private int getIntFromString(String string) {
        int num = 0;
        if (string != null && !"".equals(string)) {
            num = Integer.parseInt(string);
        }
        return num;
    }

    /**
     * The text is trimmed and a blank field becomes "0". Both the validation and the JSON payload
     * therefore always see a number string; for example, "  7 " gives "7" and "   " gives "0".
     */
    private String getStringFromEditText(EditText view) {
        String string = view.getText().toString().trim();
        string = "".equals(string) ? "0" : string;
        return string;
    }

    private int getIntFromEditText(EditText view) {
        return getIntFromString(getStringFromEditText(view));
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // A user degree of "6" opens MyAllNuActivity2 and any other value opens
                // MyAllNuActivity. Both receive stype 1, the current farmer and the network flag.
                if ("6".equals(MyApplication.getInstance().getUserDegree())) {
                    intent.setClass(AllImmuneActivity.this, MyAllNuActivity2.class);
                } else {
                    intent.setClass(AllImmuneActivity.this, MyAllNuActivity.class);
                }
                intent.putExtra("stype", 1);
                intent.putExtra("info", minfo);
                intent.putExtra("isNet", isNet);
                startActivity(intent);
            }
        });
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps inside DoubleUtils' interval are dropped, so a quick double tap
                // does not submit the same batch twice.
                if (DoubleUtils.isFastDoubleClick())
                    return;
                if (!checkParams())
                    return;
                // map is shared with the base class. It is cleared first so that keys from an
                // earlier request are not sent again.
                map.clear();
                map.put("api_method", "c.xqmianyiMulti.add");
                map.put("jsArray", getParams_2());
                getServer(MyConstant.VR_ADD_IP, map, true, null);
            }
        });
    }


    /**
     * This copies the farmer id and each trimmed input, blanks sent as "0", into an
     * AddVaccineRegistInfo and serializes it with JSONTool. The resulting string becomes the
     * "jsArray" request parameter.
     */
    private String getParams_2() {
        AddVaccineRegistInfo jsArrayInfo = new AddVaccineRegistInfo();
        jsArrayInfo.setFarmerId(minfo.getId());
        jsArrayInfo.setZktyCount(getStringFromEditText(pig_one));
        jsArrayInfo.setZwCount(getStringFromEditText(pig_two));
        jsArrayInfo.setZleCount(getStringFromEditText(pig_three));
        jsArrayInfo.setNktyCount(getStringFromEditText(cow_one));
        jsArrayInfo.setYktyCount(getStringFromEditText(sheep_one));
        jsArrayInfo.setXfcCount(getStringFromEditText(sheep_two));
        jsArrayInfo.setJiqlgCount(getStringFromEditText(chicken_one));
        jsArrayInfo.setXcyCount(getStringFromEditText(chicken_two));
        jsArrayInfo.setYaqlgCount(getStringFromEditText(duck_one));
        jsArrayInfo.setEqlgCount(getStringFromEditText(goose_one));
        jsArrayInfo.setQitaqlgCount(getStringFromEditText(other_birds_one));
        return JSONTool.toBeanString(jsArrayInfo);
    }

    /**
     * The checks run in a fixed order, and only the first failing one shows its toast. For
     * example, with a pig stock of 10, a pig_one entry of "12" stops at the first branch even if
     * other fields are also too large. Returns true only when every input is within its stock and
     * the sum is positive.
     */
    private boolean checkParams() {
        boolean flag = false;
        if (getIntFromEditText(pig_one) > pigTotalNum) {
            showLongToast("猪口蹄疫申请免疫数量不能大于 猪 的总存栏数");
        } else if (getIntFromEditText(pig_two) > pigTotalNum) {
            showLongToast("猪瘟申请免疫数量不能大于 猪 的总存栏数");
        } else if (getIntFromEditText(pig_three) > pigTotalNum) {
            showLongToast("猪蓝耳病申请免疫数量不能大于 猪 的总存栏数");
        } else if (getIntFromEditText(cow_one) > cowTotalNum) {
            showLongToast("牛口蹄疫申请免疫数量不能大于 牛 的总存栏数");
        } else if (getIntFromEditText(sheep_one) > sheepTotalNum) {
            showLongToast("羊口蹄疫申请免疫数量不能大于 羊 的总存栏数");
        } else if (getIntFromEditText(sheep_two) > sheepTotalNum) {
            showLongToast("羊小反刍申请免疫数量不能大于 羊 的总存栏数");
        } else if (getIntFromEditText(chicken_one) > chickenTotalNum) {
            showLongToast("鸡禽流感申请免疫数量不能大于 鸡 的总存栏数");
        } else if (getIntFromEditText(chicken_two) > chickenTotalNum) {
            showLongToast("鸡新城疫申请免疫数量不能大于 鸡 的总存栏数");
        } else if (getIntFromEditText(duck_one) > duckTotalNum) {
            showLongToast("鸭禽流感申请免疫数量不能大于 鸭 的总存栏数");
        } else if (getIntFromEditText(goose_one) > gooseTotalNum) {
            showLongToast("鹅禽流感申请免疫数量不能大于 鹅 的总存栏数");
        } else if (getIntFromEditText(other_birds_one) > otherTotalNum) {
            showLongToast("其他畜禽禽流感申请免疫数量不能大于 其他畜禽 的总存栏数");
        } else if (
                getIntFromEditText(pig_one) + getIntFromEditText(pig_two) + getIntFromEditText(pig_three)
                        + getIntFromEditText(cow_one)
                        + getIntFromEditText(sheep_one) + getIntFromEditText(sheep_two)
                        + getIntFromEditText(chicken_one) + getIntFromEditText(chicken_two)
                        + getIntFromEditText(duck_one)
                        + getIntFromEditText(goose_one) + getIntFromEditText(other_birds_one)
                        <= 0
                ) {
            // This branch is reached when the eleven inputs add up to zero or less. For example,
            // all fields blank or 0 give a sum of 0, and 5 plus -5 also gives 0; in either case
            // nothing is sent.
            showShortToast("申请免疫总数量不能小于0");

        } else
            flag = true;
        return flag;
    }

    @Override
    protected void processSuccessResult(String res) {
        // The base handling runs first; after that, this override updates minfo, notifies
        // listeners and closes.
        super.processSuccessResult(res);
        Intent intent = new Intent(MyConstant.ACTION_EAR_NU);
        // Each counter is rebuilt from its current value and the matching input through
        // StringOperateUtil.s2I2S, and the result is stored back as a string.
        minfo.setZhuKtyCount(StringOperateUtil.s2I2S(minfo.getZhuKtyCount(), getStringFromEditText(pig_one)));
        minfo.setZwCount(StringOperateUtil.s2I2S(minfo.getZwCount(), getStringFromEditText(pig_two)));
        minfo.setLeCount(StringOperateUtil.s2I2S(minfo.getLeCount(), getStringFromEditText(pig_three)));
        minfo.setNiuKtyCount(StringOperateUtil.s2I2S(minfo.getNiuKtyCount(), getStringFromEditText(cow_one)));
        minfo.setYangKtyCount(StringOperateUtil.s2I2S(minfo.getYangKtyCount(), getStringFromEditText(sheep_one)));
        minfo.setXfcCount(StringOperateUtil.s2I2S(minfo.getXfcCount(), getStringFromEditText(sheep_two)));
        // One counter, qlg, takes four inputs together: the chicken avian-influenza input plus the
        // duck, goose and other-poultry inputs.
        minfo.setQlgCount(StringOperateUtil.s2I2S(minfo.getQlgCount(), getStringFromEditText(chicken_one), getStringFromEditText(duck_one), getStringFromEditText(goose_one), getStringFromEditText(other_birds_one)));
        minfo.setXcyCount(StringOperateUtil.s2I2S(minfo.getXcyCount(), getStringFromEditText(chicken_two)));
        // The updated farmer travels in "action_info" with ACTION_EAR_NU. The screen finishes only
        // after the broadcast is sent.
        intent.putExtra("action_info", minfo);
        sendBroadcast(intent);
        finish();
    }

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (MyConstant.ACTION_CL_NU.equals(action)) {
                FarmersInfos activonInfo = (FarmersInfos) intent.getSerializableExtra("action_info");
                // Only the seven stock fields are copied from the broadcast object; minfo's other
                // fields, such as the vaccine counters, are kept. fillAnimalNum then recomputes
                // the totals and refills the form.
                minfo.setClzhu(activonInfo.getClzhu());
                minfo.setClniu(activonInfo.getClniu());
                minfo.setClyang(activonInfo.getClyang());
                minfo.setClji(activonInfo.getClji());
                minfo.setClya(activonInfo.getClya());
                minfo.setCle(activonInfo.getCle());
                minfo.setClqt(activonInfo.getClqt());

                fillAnimalNum();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration in initView, so broadcasts stop reaching
        // this activity once it is destroyed.
        unregisterReceiver(receiver);
    }


}
