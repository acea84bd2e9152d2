/*
 * Shows a farmer's livestock stock counts and vaccination counts on one statistics screen.
 * initData requests the figures from the server, processSuccessResult copies them from two JSON
 * sub-objects into string and int fields, and setTv and setCll format those fields into the text
 * views. The same fields are packed into a FarmersInfos object whenever the screen opens
 * AllImmuneActivity or AddFVRActivity. A broadcast receiver registered in initView writes updated
 * figures back into those fields and redraws, so loading, display, navigation and updates all
 * share this state. The receiver is unregistered in onDestroy, which pairs with its registration
 * in initView.
 */
package com.gallavik.hbvaccine.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.gallavik.baselibrary.tools.JSONTool;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.FarmerTongJiDetailBean;
import com.gallavik.hbvaccine.bean.FarmersInfos;
import com.gallavik.hbvaccine.tools.DoubleUtils;

import org.json.JSONObject;

public class FarmerTongJiActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_cl_zhu;
    private TextView tv_cl_niu;
    private TextView tv_cl_yang;
    private TextView tv_cl_ji;
    private TextView tv_cl_ya;
    private TextView tv_cl_er;
    private TextView tv_cl_other;
    private TextView tv_my_zhu;
    private TextView tv_my_zhu_ear;
    private TextView tv_my_niu;
    private TextView tv_my_niu_ear;
    private TextView tv_my_yang;
    private TextView tv_my_yang_ear;
    private TextView tv_my_ji;
    private TextView tv_my_qlg;

    /**
     * Filled from each successful response, alongside the plain fields below; the views and
     * outgoing intents read the plain fields, not this bean.
     */
    private FarmerTongJiDetailBean bean;
    /**
     * Tells processSuccessResult which request a response belongs to; getData always sets it to 1,
     * and only responses seen while it is 1 are parsed.
     */
    private int get_stype = 1;
    /**
     * Counts are kept as the server's strings and default to "0", so the Integer.parseInt sums in
     * setTv and setCll succeed before any data has arrived.
     */
    private String zwnum = "0";
    private String niunum = "0";
    private String eenum = "0";
    private String othernum = "0";
    private String jiqlgCount = "0";
    private String yaqlgCount = "0";
    private String eqlgCount = "0";
    private String qitaqlgCount = "0";
    private String zlenum = "0";
    private String zhuktynum = "0";
    private String xcynum = "0";
    private String xfcnum = "0";
    private String zhunum = "0";
    private String jinum = "0";
    private String yangnum = "0";
    private String yangktynum = "0";
    private String yanum = "0";
    private String niuktynum = "0";
    private String qlgnum = "0";
    //耳标
    private int earzhu = 0;
    private int earniu = 0;
    private int earyang = 0;
    /**
     * Stays false until setTv has finished its sums and setCll, so the all-immune button refuses
     * to open the next screen before data has loaded or if those steps threw.
     */
    private boolean canAllImmune;
    /**
     * Pig vaccination total from setCll, shown after the slash on the pig stock line.
     */
    private int zhumy;
    /**
     * Sheep vaccination total from setCll, shown after the slash on the sheep stock line.
     */
    private int yangmy;

    @Override
    protected void initTitle() {
        super.initTitle();
        ll_left.setVisibility(View.VISIBLE);
        tv_title.setText("数据统计");
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ll_right.setVisibility(View.VISIBLE);
        tv_right.setText("全免疫");
        // The right title button opens AllImmuneActivity with a snapshot of the current counts;
        // unlike onClick, this snapshot carries no user name.
        ll_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转去全免疫
                if (!canAllImmune) {
                    showShortToast("数据异常时无法进行全免操作");
                    return;
                }
                Intent intent = new Intent(FarmerTongJiActivity.this, AllImmuneActivity.class);
                FarmersInfos info = new FarmersInfos();
                info.setId(MyApplication.getInstance().getUserId_2());
                info.setClzhu(zhunum);
                info.setClniu(niunum);
                info.setClyang(yangnum);
                info.setClji(jinum);
                info.setClya(yanum);
                info.setCle(eenum);
                info.setClqt(othernum);
                info.setZhuKtyCount(zhuktynum);
                info.setLeCount(zlenum);
                info.setZwCount(zwnum);
                info.setNiuKtyCount(niuktynum);
                info.setYangKtyCount(yangktynum);
                info.setXfcCount(xfcnum);
                info.setXcyCount(xcynum);
                info.setQlgCount(qlgnum);

                // Ear-tag counts are ints here, while FarmersInfos takes strings, hence the string
                // concatenation.
                info.setErzhu(earzhu + "");
                info.setErniu(earniu + "");
                info.setEryang(earyang + "");
                // FarmersInfos is passed as a Serializable extra, the same type the receiver below
                // expects back under "action_info".
                intent.putExtra("info", info);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_farmer_tong_ji);
        // The title bar is set up only after setContentView, since initTitle touches views from
        // the inflated layout.
        initTitle();
        tv_cl_zhu = (TextView) findViewById(R.id.tv_cl_zhu);
        tv_cl_niu = (TextView) findViewById(R.id.tv_cl_niu);
        tv_cl_yang = (TextView) findViewById(R.id.tv_cl_yang);
        tv_cl_ji = (TextView) findViewById(R.id.tv_cl_ji);
        tv_cl_ya = (TextView) findViewById(R.id.tv_cl_ya);
        tv_cl_er = (TextView) findViewById(R.id.tv_cl_er);
        tv_cl_other = (TextView) findViewById(R.id.tv_cl_other);
        tv_my_zhu = (TextView) findViewById(R.id.tv_my_zhu);
        tv_my_zhu_ear = (TextView) findViewById(R.id.tv_my_zhu_ear);
        tv_my_niu = (TextView) findViewById(R.id.tv_my_niu);
        tv_my_niu_ear = (TextView) findViewById(R.id.tv_my_niu_ear);
        tv_my_yang = (TextView) findViewById(R.id.tv_my_yang);
        tv_my_yang_ear = (TextView) findViewById(R.id.tv_my_yang_ear);
        tv_my_ji = (TextView) findViewById(R.id.tv_my_ji);
        tv_my_qlg = (TextView) findViewById(R.id.tv_my_qlg);
        // Listens for the two update broadcasts handled by receiver; the registration must stay
        // paired with unregisterReceiver in onDestroy.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(MyConstant.ACTION_CL_NU);
        intentFilter.addAction(MyConstant.ACTION_EAR_NU);
        // From Android 13 the overload with an export flag is used; RECEIVER_NOT_EXPORTED keeps
        // broadcasts from other apps from reaching this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, intentFilter);
        }
    }

    /**
     * Accepts only text that Integer.parseInt can read: null returns false, "42" and "-3" return
     * true, "1.5" and "abc" return false. The receiver uses it to reject counts that setCll would
     * fail to parse.
     */
    private static boolean isInteger(String s) {
        if (s == null) {
            return false;
        }
        try {
            Integer.parseInt(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        tv_my_zhu_ear.setOnClickListener(this);
        tv_my_niu_ear.setOnClickListener(this);
        tv_my_yang_ear.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        getData();
    }

    private void getData() {
        get_stype = 1;
        // map is cleared first so parameters left over from an earlier request are not sent with
        // this one.
        map.clear();
        map.put("api_method", "c.farmBreedInfo.list");
        getServer(MyConstant.FARMER_NUM_IP, map, true, null);
    }

    @Override
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);
        // Any other get_stype value means the response belongs to a different request and is
        // ignored.
        if (get_stype == 1) {
            JSONObject obj = JSONTool.parseFromJson(res);
            //报文解析容错处理
            if (obj == null) {
                showShortToast("数据解析出错了");
                return;
            }
            JSONObject breedInfoVo = JSONTool.getJsonObj(obj, "breedInfoVo");
            JSONObject mianYiMultiVo = JSONTool.getJsonObj(obj, "mianYiMultiVo");

            // Both sub-objects are required; if either is missing, nothing is assigned, the views
            // keep their old text and canAllImmune is left as it was.
            if (breedInfoVo == null) {
                showShortToast("数据解析出错了");
                Log.d("FarmerTongJiActivity", "没有breedInfoVo字段");
                return;
            }
            if (mianYiMultiVo == null) {
                showShortToast("数据解析出错了");
                Log.d("FarmerTongJiActivity", "没有mianYiMultiVo字段");
                return;
            }

            bean = new FarmerTongJiDetailBean();
            // Each chained assignment stores the same value in the bean and in the matching field;
            // a missing string key falls back to "0".
            bean.breedInfoVo.zhuCll = zhunum = JSONTool.getJsonString(breedInfoVo, "zhuCll", "0");
            bean.breedInfoVo.niuCll = niunum = JSONTool.getJsonString(breedInfoVo, "niuCll", "0");
            bean.breedInfoVo.yangCll = yangnum = JSONTool.getJsonString(breedInfoVo, "yangCll", "0");
            bean.breedInfoVo.jiCll = jinum = JSONTool.getJsonString(breedInfoVo, "jiCll", "0");
            bean.breedInfoVo.yaCll = yanum = JSONTool.getJsonString(breedInfoVo, "yaCll", "0");
            bean.breedInfoVo.eCll = eenum = JSONTool.getJsonString(breedInfoVo, "eCll", "0");
            bean.breedInfoVo.qtqCll = othernum = JSONTool.getJsonString(breedInfoVo, "qtqCll", "0");
            // Ear-tag counts are read as ints, unlike the string counts around them.
            bean.breedInfoVo.zhuEb = earzhu = JSONTool.getJsonInt(breedInfoVo, "zhuEb");
            bean.breedInfoVo.niuEb = earniu = JSONTool.getJsonInt(breedInfoVo, "niuEb");
            bean.breedInfoVo.yangEb = earyang = JSONTool.getJsonInt(breedInfoVo, "yangEb");

            bean.mianYiMultiVo.zwCount = zwnum = JSONTool.getJsonString(mianYiMultiVo, "zwCount", "0");
            bean.mianYiMultiVo.zktyCount = zhuktynum = JSONTool.getJsonString(mianYiMultiVo, "zktyCount", "0");
            bean.mianYiMultiVo.zleCount = zlenum = JSONTool.getJsonString(mianYiMultiVo, "zleCount", "0");
            bean.mianYiMultiVo.nktyCount = niuktynum = JSONTool.getJsonString(mianYiMultiVo, "nktyCount", "0");
            bean.mianYiMultiVo.yktyCount = yangktynum = JSONTool.getJsonString(mianYiMultiVo, "yktyCount", "0");
            bean.mianYiMultiVo.xfcCount = xfcnum = JSONTool.getJsonString(mianYiMultiVo, "xfcCount", "0");
            bean.mianYiMultiVo.xcyCount = xcynum = JSONTool.getJsonString(mianYiMultiVo, "xcyCount", "0");
            bean.mianYiMultiVo.jiqlgCount = jiqlgCount = JSONTool.getJsonString(mianYiMultiVo, "jiqlgCount", "0");
            bean.mianYiMultiVo.yaqlgCount = yaqlgCount = JSONTool.getJsonString(mianYiMultiVo, "yaqlgCount", "0");
            bean.mianYiMultiVo.eqlgCount = eqlgCount = JSONTool.getJsonString(mianYiMultiVo, "eqlgCount", "0");
            bean.mianYiMultiVo.qitaqlgCount = qitaqlgCount = JSONTool.getJsonString(mianYiMultiVo, "qitaqlgCount", "0");
            // Runs only after every field has been assigned, since setTv parses several of them.
            setTv();
        }
    }

    private void setTv() {
        // The ear-tag counts are shown as text on the same three views that onClick uses to open
        // AddFVRActivity.
        tv_my_zhu_ear.setText(String.format("新增耳标：%s头", earzhu));
        tv_my_niu_ear.setText(String.format("新增耳标：%s头", earniu));
        tv_my_yang_ear.setText(String.format("新增耳标：%s头", earyang));
        tv_my_zhu_ear.setOnClickListener(this);
        tv_my_niu_ear.setOnClickListener(this);
        tv_my_yang_ear.setOnClickListener(this);

        // Poultry avian-flu total is the sum of the four per-species counts, e.g. "3", "2", "0"
        // and "5" give "10"; a count that is not an integer makes parseInt throw here, before
        // canAllImmune is set.
        qlgnum = (Integer.parseInt(jiqlgCount) + Integer.parseInt(yaqlgCount)
                + Integer.parseInt(eqlgCount) + Integer.parseInt(qitaqlgCount)) + "";
        setCll();
        canAllImmune = true;

    }

    private void setCll() {
        // Pig total adds foot-and-mouth, blue-ear and swine-fever counts, e.g. 10 + 5 + 3 = 18, so
        // a pig stock of "120" shows as "120头/18头".
        zhumy = Integer.parseInt(zhuktynum) + Integer.parseInt(zlenum) + Integer.parseInt(zwnum);
        // Sheep total adds foot-and-mouth and the small-ruminant count; cattle have a single
        // vaccine, so the cattle line uses niuktynum directly.
        yangmy = Integer.parseInt(yangktynum) + Integer.parseInt(xfcnum);
        tv_cl_zhu.setText(String.format("%s头/%s头", zhunum, zhumy));

        tv_cl_niu.setText(String.format("%s头/%s头", niunum, niuktynum));
        tv_cl_yang.setText(String.format("%s头/%s头", yangnum, yangmy));
        // The poultry stock lines show only the stock and its slash; their vaccination counts go
        // to tv_my_ji and tv_my_qlg instead.
        tv_cl_ji.setText(String.format("%s只/", jinum));
        tv_cl_ya.setText(String.format("%s只/", yanum));
        tv_cl_er.setText(String.format("%s只/", eenum));
        tv_cl_other.setText(String.format("%s只/", othernum));

        tv_my_zhu.setText(String.format("猪口蹄疫：%s头\n猪  蓝  耳：%s头\n猪        瘟：%s头", zhuktynum, zlenum, zwnum));
        tv_my_niu.setText(String.format("牛口蹄疫：%s头", niuktynum));
        tv_my_yang.setText(String.format("羊口蹄疫：%s头\n小  反  刍：%s头", yangktynum, xfcnum));
        tv_my_ji.setText(String.format("新 城 疫：%s只", xcynum));
        tv_my_qlg.setText(String.format("禽 流 感：%s只", qlgnum));

    }

    @Override
    public void onClick(View v) {
        // The whole handler is skipped when DoubleUtils reports a fast repeated click, so one
        // double tap cannot open two screens.
        if (!DoubleUtils.isFastDoubleClick()) {
            // The snapshot is built from the current fields before the switch, so all three
            // targets receive the same data and differ only in the "index" extra.
            FarmersInfos info = new FarmersInfos();
            info.setId(MyApplication.getInstance().getUserId_2());
            info.setName(MyApplication.getInstance().getUserName());
            info.setClzhu(zhunum);
            info.setClniu(niunum);
            info.setClyang(yangnum);
            info.setClji(jinum);
            info.setClya(yanum);
            info.setCle(eenum);
            info.setClqt(othernum);
            info.setZhuKtyCount("" + zhuktynum);
            info.setZwCount("" + zwnum);
            info.setLeCount("" + zlenum);
            info.setNiuKtyCount("" + niuktynum);
            info.setYangKtyCount("" + yangktynum);
            info.setQlgCount("" + qlgnum);
            info.setXcyCount("" + xcynum);
            info.setXfcCount("" + xfcnum);

            info.setErzhu("" + earzhu);
            info.setErniu("" + earniu);
            info.setEryang("" + earyang);
            switch (v.getId()) {
                // Only the three ear-tag views get this listener, so other ids fall through the
                // switch and nothing opens.
                case R.id.tv_my_zhu_ear:
                    Intent intent4 = new Intent(this, AddFVRActivity.class);
                    intent4.putExtra("index", 4);
                    intent4.putExtra("info", info);
                    startActivity(intent4);
                    break;
                case R.id.tv_my_niu_ear:
                    //牛
                    Intent intent6 = new Intent(this, AddFVRActivity.class);
                    intent6.putExtra("index", 6);
                    intent6.putExtra("info", info);
                    startActivity(intent6);
                    break;
                case R.id.tv_my_yang_ear:
                    //羊
                    Intent intent9 = new Intent(this, AddFVRActivity.class);
                    intent9.putExtra("index", 9);
                    intent9.putExtra("info", info);
                    startActivity(intent9);
                    break;
            }
        }
    }

    /**
     * Applies counts sent back from other screens; both branches ignore an intent whose
     * "action_info" extra is missing or is not a FarmersInfos.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Stock update: replaces the seven stock strings and redraws with setCll, which shows
            // these strings as they are without parsing them.
            if (MyConstant.ACTION_CL_NU.equals(action)) {
                Object extra = intent.getSerializableExtra("action_info");
                if (!(extra instanceof FarmersInfos)) {
                    return;
                }
                FarmersInfos activonInfo = (FarmersInfos) extra;
                zhunum = activonInfo.getClzhu();
                niunum = activonInfo.getClniu();
                yangnum = activonInfo.getClyang();
                jinum = activonInfo.getClji();
                yanum = activonInfo.getClya();
                eenum = activonInfo.getCle();
                othernum = activonInfo.getClqt();
                setCll();
            } else if (MyConstant.ACTION_EAR_NU.equals(action)) {
                //获取耳标
                Object extra = intent.getSerializableExtra("action_info");
                if (!(extra instanceof FarmersInfos)) {
                    return;
                }
                FarmersInfos activonInfo = (FarmersInfos) extra;
                // The five counts checked here are the ones setCll parses; if any is not an
                // integer the whole update is dropped, leaving every field unchanged.
                if (!isInteger(activonInfo.getZhuKtyCount()) || !isInteger(activonInfo.getLeCount())
                        || !isInteger(activonInfo.getZwCount()) || !isInteger(activonInfo.getYangKtyCount())
                        || !isInteger(activonInfo.getXfcCount())) {
                    return;
                }

                // An ear-tag count replaces the stored one only when it is an integer other than
                // "0", e.g. a stored 5 stays 5 for "0" and becomes 7 for "7".
                if (isInteger(activonInfo.getErniu()) && !"0".equals(activonInfo.getErniu())) {
                    earniu = Integer.parseInt(activonInfo.getErniu());
                }
                if (isInteger(activonInfo.getErzhu()) && !"0".equals(activonInfo.getErzhu())) {
                    earzhu = Integer.parseInt(activonInfo.getErzhu());
                }
                if (isInteger(activonInfo.getEryang()) && !"0".equals(activonInfo.getEryang())) {

                    earyang = Integer.parseInt(activonInfo.getEryang());
                }
                zhuktynum = activonInfo.getZhuKtyCount();
                zlenum = activonInfo.getLeCount();
                zwnum = activonInfo.getZwCount();
                // Cattle, Newcastle and avian-flu counts are copied without the integer check,
                // since setCll only formats them and never parses them.
                niuktynum = activonInfo.getNiuKtyCount();
                yangktynum = activonInfo.getYangKtyCount();
                xfcnum = activonInfo.getXfcCount();
                xcynum = activonInfo.getXcyCount();
                qlgnum = activonInfo.getQlgCount();
                tv_my_zhu_ear.setText(String.format("新增耳标：%s头", earzhu));
                tv_my_niu_ear.setText(String.format("新增耳标：%s头", earniu));
                tv_my_yang_ear.setText(String.format("新增耳标：%s头", earyang));
                // canAllImmune is not changed here, so updates received before the first
                // successful load still leave the all-immune button blocked.
                setCll();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in initView so it is not left registered after the
        // activity is destroyed.
        unregisterReceiver(receiver);
    }
}
