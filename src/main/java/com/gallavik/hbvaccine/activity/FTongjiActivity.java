/*
 * Fetches one set of livestock statistics and shows it as text: stock per species, immunized count
 * per vaccine and new ear tags per species. A request goes out with get_stype set to 1 and the
 * api_method key placed in the shared request map. The reply arrives in processSuccessResult,
 * which reads each count into the string and int fields and then calls setTv to write them into
 * the TextViews bound in initView. get_stype is set before each request so the handler knows which
 * request the reply answers.
 */
package com.gallavik.hbvaccine.activity;

import android.view.View;
import android.widget.TextView;

import com.gallavik.baselibrary.tools.JSONTool;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.application.MyConstant;
import com.gallavik.hbvaccine.bean.FarmersInfos;

import java.util.List;

import org.json.JSONObject;

public class FTongjiActivity extends BaseActivity {

    /**
     * tv_cl_* show stock and immunized totals per species; tv_my_* list per-vaccine immunized
     * counts and new ear tags.
     */
    private TextView tv_cl_zhu, tv_cl_niu, tv_cl_yang, tv_cl_ji, tv_cl_ya, tv_cl_er, tv_cl_other,
            tv_my_zhu, tv_my_niu, tv_my_yang, tv_my_ji, tv_my_qlg;
    /**
     * 1 marks the stock-count request and 2 the ear-tag list request; processSuccessResult parses
     * only while it is not 2.
     */
    private int get_stype = 1;
    /**
     * Counts are kept as the strings read from the JSON and start as "0"; setTv resets the empty
     * ones it sums back to "0".
     */
    private String zwnum = "0", niunum = "0", eenum = "0", qitanum = "0", qlgnum = "0", zlenum = "0", zhuktynum = "0", xcynum = "0", xfcnum = "0", zhunum = "0", jinum = "0", yangnum = "0", yangktynum = "0", yanum = "0", niuktynum = "0";
    /**
     * New ear-tag counts per species, read as ints from the same reply.
     */
    private int earzhu = 0, earniu = 0, earyang = 0;
    private List<FarmersInfos> getInfoList;

    @Override
    protected void initTitle() {
        super.initTitle();
        ll_left.setVisibility(View.VISIBLE);
        tv_title.setText("数据统计");
        ll_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        // The layout must be set before the findViewById lookups below, which search this content
        // view.
        setContentView(R.layout.activity_f_tongji);
        initTitle();
        tv_cl_zhu = (TextView) findViewById(R.id.tv_cl_zhu);
        tv_cl_niu = (TextView) findViewById(R.id.tv_cl_niu);
        tv_cl_yang = (TextView) findViewById(R.id.tv_cl_yang);
        tv_cl_ji = (TextView) findViewById(R.id.tv_cl_ji);
        tv_cl_ya = (TextView) findViewById(R.id.tv_cl_ya);
        tv_cl_er = (TextView) findViewById(R.id.tv_cl_er);
        tv_cl_other = (TextView) findViewById(R.id.tv_cl_other);

        tv_my_zhu = (TextView) findViewById(R.id.tv_my_zhu);
        tv_my_niu = (TextView) findViewById(R.id.tv_my_niu);
        tv_my_yang = (TextView) findViewById(R.id.tv_my_yang);
        tv_my_ji = (TextView) findViewById(R.id.tv_my_ji);
        tv_my_qlg = (TextView) findViewById(R.id.tv_my_qlg);
    }

    @Override
    protected void initData() {
        super.initData();
        getData();
    }

    //存栏数据统计接口
    private void getData() {
        get_stype = 1;
        // Clearing drops keys left by an earlier request, such as pn and ps from getDataEar, so
        // they are not sent again.
        map.clear();
        String url = "c.xqmyCount.list";
        map.put("api_method", url);
        getServer(MyConstant.MIANYI_NUM_IP, map, true, null);
    }

    //耳标数量
    private void getDataEar() {
        get_stype = 2;
        map.clear();
        String url = "c.xqMianYiList.list";
        map.put("api_method", url);
        map.put("farmerName", "");
        map.put("pn", pageNum + "");
        // Asks for page pageNum with two records per page.
        map.put("ps", "2");
        getServer(MyConstant.VR_HOME_IP, map, true, null);
    }

    @Override
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);
        // Replies to the ear-tag request (get_stype 2) are not parsed here.
        if (get_stype != 2) {
            JSONObject obj = JSONTool.parseFromJson(res);
            zwnum = JSONTool.getJsonString(obj, "zwnum");
            niunum = JSONTool.getJsonString(obj, "niunum");
            eenum = JSONTool.getJsonString(obj, "eenum");
            qlgnum = JSONTool.getJsonString(obj, "qlgnum");
            zlenum = JSONTool.getJsonString(obj, "zlenum");
            zhuktynum = JSONTool.getJsonString(obj, "zhuktynum");
            xcynum = JSONTool.getJsonString(obj, "xcynum");
            qitanum = JSONTool.getJsonString(obj, "qitanum");
            xfcnum = JSONTool.getJsonString(obj, "xfcnum");
            zhunum = JSONTool.getJsonString(obj, "zhunum");
            jinum = JSONTool.getJsonString(obj, "jinum");
            yangnum = JSONTool.getJsonString(obj, "yangnum");
            yangktynum = JSONTool.getJsonString(obj, "yangktynum");
            yanum = JSONTool.getJsonString(obj, "yanum");
            niuktynum = JSONTool.getJsonString(obj, "niuktynum");

            //新增耳标
            earzhu = JSONTool.getJsonInt(obj, "tzhuEb");
            earniu = JSONTool.getJsonInt(obj, "tniuEb");
            earyang = JSONTool.getJsonInt(obj, "tyangEb");

            // All fields are read before display, so setTv sees one consistent reply.
            setTv();
        }
    }


    private void setTv() {
        // Integer.parseInt throws NumberFormatException on an empty string, so each value summed
        // below is set to "0" first.
        if ("".equals(zhuktynum)) zhuktynum = "0";
        if ("".equals(zlenum)) zlenum = "0";
        if ("".equals(zwnum)) zwnum = "0";

        // Pig immunized total is the sum of three vaccines, e.g. zhuktynum "120", zlenum "" and
        // zwnum "30" give 120 + 0 + 30 = 150.
        int zhumy=Integer.parseInt(zhuktynum)+Integer.parseInt(zlenum)+Integer.parseInt(zwnum);
        if ("".equals(yangktynum)) yangktynum = "0";
        if ("".equals(xfcnum)) xfcnum = "0";
        // Sheep immunized total sums two vaccines, e.g. "40" + "" gives 40.
        int yangmy=Integer.parseInt(yangktynum)+Integer.parseInt(xfcnum);

        // Each livestock line shows stock then immunized total; poultry lines show only stock
        // followed by a slash.
        tv_cl_zhu.setText(zhunum + "头/" + zhumy + "头");
        tv_cl_niu.setText(niunum + "头/" + niuktynum + "头");
        tv_cl_yang.setText(yangnum + "头/"+yangmy+"头");
        tv_cl_ji.setText(jinum + "只/");
        tv_cl_ya.setText(yanum + "只/");
        tv_cl_er.setText(eenum + "只/");
        tv_cl_other.setText(qitanum + "只/");

        // Rows are joined with "\n" so each vaccine and the ear-tag count appear on separate lines
        // of one TextView.
        tv_my_zhu.setText("猪口蹄疫：" + zhuktynum + "头" + "\n"
                + "猪  蓝  耳：" + zlenum + "头" + "\n"
                + "猪        瘟：" + zwnum + "头" + "\n"
                + "新增耳标：" + earzhu + "头");
        tv_my_niu.setText("牛口蹄疫：" + niuktynum + "头" + "\n"
                + "新增耳标：" + earniu + "头");
        tv_my_yang.setText("羊口蹄疫：" + yangktynum + "头" + "\n"
                + "小  反  刍：" + xfcnum + "头" + "\n"
                + "新增耳标：" + earyang + "头");
        tv_my_ji.setText("新 城 疫：" + xcynum + "只");
        tv_my_qlg.setText("禽 流 感：" + qlgnum + "只");
    }

}
