/*
 * Fetches one summary of stock and immunization counts and draws it as two column charts: stock
 * per species, and stock against immunized count per vaccine. initData creates the request map and
 * calls getList. The reply arrives in processSuccessResult, which reads the raw counts, scales
 * them by the user degree from MyApplication and appends them to list, immunizedList and
 * vaccineStockList. It then calls generateData and generateData2. Each chart reads its list by
 * index, so the lists must be filled in axis order and hold at least as many entries as the chart
 * has columns before it is drawn.
 */
package com.gallavik.hbvaccine.activity;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.gallavik.baselibrary.tools.JSONTool;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.application.MyApplication;
import com.gallavik.hbvaccine.application.MyConstant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;

import org.json.JSONObject;

/**
 * 存栏量/免疫量对比
 */
public class FYYLevelStatisticsAnalyze2Activity extends BaseActivity implements View.OnClickListener {
    /**
     * Request parameters, created in initData and cleared by getList before it is filled.
     */
    private Map<String, String> map;

    /**
     * X-axis labels of the first chart, matched by index to list.
     */
    public static final String[] xuqinKind = {"猪", "牛", "羊", "鸡", "鸭", "鹅", "其它禽"};
    /**
     * Order sets the x-axis labels and must match the indices of immunizedList and vaccineStockList.
     */
    public static final String[] mianyiKind = {"猪口蹄疫", "猪瘟", "蓝耳病", "牛口蹄疫", "羊口蹄疫", "小反刍", "禽流感", "新城疫"};

    /**
     * Raw species stock counts from the reply, before any scaling.
     */
    private long zhuNum, niuNum, yangNum, jiNum, yaNum, eNum, qitaNum;
    /**
     * Raw immunized counts per vaccine, before scaling.
     */
    private long zhuKtyMYNum, zwMYNum, zleMYNum, niuKtyMYNum, yangKtyMYNum, xfcMYNum, qlgMYNum, xcyMYNum;

    /**
     * Holds the chart data last built; generateData2 replaces what generateData stored here.
     */
    private ColumnChartData data;
    private ColumnChartView chart, chart2;
    
    /**
     * list holds stock per species (7 entries). immunizedList holds immunized count per vaccine (8). vaccineStockList
     * holds the stock each vaccine is compared with (8).
     */
    private List<Long> list = new ArrayList<>(), immunizedList = new ArrayList<>(), vaccineStockList = new ArrayList<>();
    private TextView title1, title2;

    @Override
    protected void initView() {
        super.initView();

        setContentView(R.layout.activity_fyy_level_statistics_analyze);
        initTitle();

        chart = (ColumnChartView) findViewById(R.id.chart);
        chart2 = (ColumnChartView) findViewById(R.id.chart2);
        chart.setOnValueTouchListener(new ValueTouchListener());
        chart2.setOnValueTouchListener(new ValueTouchListener());

        title1 = (TextView) findViewById(R.id.tv_chart_title1);
        title2 = (TextView) findViewById(R.id.tv_chart_title2);

    }

    @Override
    protected void initData() {
        super.initData();
        // The map must exist before getList, which clears and fills it.
        map = new HashMap<>();
        getList();
    }

    private void getList() {
        map.clear();
        String url = "c.xqmyCount.list";
        map.put("api_method", url);
        getServer(MyConstant.MIANYI_NUM_IP, map, true, null);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        tv_title.setText("统计分析");
        ll_left.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        ll_left.setOnClickListener(this);
    }

    @Override
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);
        JSONObject object = JSONTool.parseFromJson(res);

        zhuNum = JSONTool.getJsonLong(object, "zhunum");
        niuNum = JSONTool.getJsonLong(object, "niunum");
        yangNum = JSONTool.getJsonLong(object, "yangnum");
        jiNum = JSONTool.getJsonLong(object, "jinum");
        yaNum = JSONTool.getJsonLong(object, "yanum");
        eNum = JSONTool.getJsonLong(object, "eenum");
        qitaNum = JSONTool.getJsonLong(object, "qitanum");

        //用户级别为5或4时按万头/万羽显示，否则按百头/百羽显示
        if ("5".equals(MyApplication.getInstance().getUserDegree()) || "4".equals(MyApplication.getInstance().getUserDegree())) {
            // For degree 5 or 4, values are in units of 10,000; the chart titles are set to match
            // the chosen unit.
            title1.setText("存栏数量(万头/万羽)");
            title2.setText("免疫数量(万头/万羽)");

            // Long division truncates, so zhuNum 25,999 adds 2 here and 259 in the else branch;
            // counts below one unit show as 0. add(index, value) on an empty list appends, so
            // indices 0 to 6 follow xuqinKind order.
            list.add(0, zhuNum / 10000);
            list.add(1, niuNum / 10000);
            list.add(2, yangNum / 10000);
            list.add(3, jiNum / 10000);
            list.add(4, yaNum / 10000);
            list.add(5, eNum / 10000);
            list.add(6, qitaNum / 10000);

        } else {
            title1.setText("存栏数量(百头/百羽)");
            title2.setText("免疫数量(百头/百羽)");

            list.add(0, zhuNum / 100);
            list.add(1, niuNum / 100);
            list.add(2, yangNum / 100);
            list.add(3, jiNum / 100);
            list.add(4, yaNum / 100);
            list.add(5, eNum / 100);
            list.add(6, qitaNum / 100);
        }


        // list is complete at this point, so the stock chart can be drawn before the immunized
        // counts are read.
        generateData();//存栏数

        zhuKtyMYNum = JSONTool.getJsonLong(object, "zhuktynum");
        zwMYNum = JSONTool.getJsonLong(object, "zwnum");
        zleMYNum = JSONTool.getJsonLong(object, "zlenum");
        niuKtyMYNum = JSONTool.getJsonLong(object, "niuktynum");
        yangKtyMYNum = JSONTool.getJsonLong(object, "yangktynum");
        xfcMYNum = JSONTool.getJsonLong(object, "xfcnum");
        qlgMYNum = JSONTool.getJsonLong(object, "qlgnum");
        xcyMYNum = JSONTool.getJsonLong(object, "xcynum");

        // The same degree test picks the unit for the second chart, so both charts use the same
        // scale.
        if ("5".equals(MyApplication.getInstance().getUserDegree()) || "4".equals(MyApplication.getInstance().getUserDegree())) {
            immunizedList.add(0, zhuKtyMYNum / 10000);
            immunizedList.add(1, zwMYNum / 10000);
            immunizedList.add(2, zleMYNum / 10000);
            immunizedList.add(3, niuKtyMYNum / 10000);
            immunizedList.add(4, yangKtyMYNum / 10000);
            immunizedList.add(5, xfcMYNum / 10000);
            immunizedList.add(6, qlgMYNum / 10000);
            immunizedList.add(7, xcyMYNum / 10000);

            // Each vaccine is paired with the stock of the species it is given to: indices 0 to 2
            // are pig vaccines and use zhuNum.
            vaccineStockList.add(0, zhuNum / 10000);
            vaccineStockList.add(1, zhuNum / 10000);
            vaccineStockList.add(2, zhuNum / 10000);
            // Cattle foot-and-mouth uses cattle stock; indices 4 and 5 are sheep vaccines and use
            // yangNum.
            vaccineStockList.add(3, niuNum / 10000);
            vaccineStockList.add(4, yangNum / 10000);
            vaccineStockList.add(5, yangNum / 10000);
            // Poultry is chicken, duck and goose together.
            vaccineStockList.add(6, (jiNum + yaNum + eNum) / 10000);
            // Index 7 (新城疫) is compared with chicken stock alone.
            vaccineStockList.add(7, jiNum / 10000);
        } else {
            immunizedList.add(0, zhuKtyMYNum / 100);
            immunizedList.add(1, zwMYNum / 100);
            immunizedList.add(2, zleMYNum / 100);
            immunizedList.add(3, niuKtyMYNum / 100);
            immunizedList.add(4, yangKtyMYNum / 100);
            immunizedList.add(5, xfcMYNum / 100);
            immunizedList.add(6, qlgMYNum / 100);
            immunizedList.add(7, xcyMYNum / 100);

            vaccineStockList.add(0, zhuNum / 100);
            vaccineStockList.add(1, zhuNum / 100);
            vaccineStockList.add(2, zhuNum / 100);
            vaccineStockList.add(3, niuNum / 100);
            vaccineStockList.add(4, yangNum / 100);
            vaccineStockList.add(5, yangNum / 100);
            // Summing before dividing keeps small counts: 150 + 30 + 40 = 220 gives 2, while
            // dividing each first would give 1 + 0 + 0 = 1.
            vaccineStockList.add(6, (jiNum + yaNum + eNum) / 100);
            vaccineStockList.add(7, jiNum / 100);
        }
        generateData2();
    }


    /**
     * Draws one column per vaccine, with stock first and immunized count second. numColumns must
     * equal mianyiKind.length and the sizes of immunizedList and vaccineStockList.
     */
    private void generateData2() {

        // Two bars per column: j == 0 is the stock value in bg_blue and j == 1 is the immunized
        // value in bg_orange, so stock always sits left of immunized.
        int numSubcolumns = 2;
        // Eight columns, one per mianyiKind entry; immunizedList and vaccineStockList must each
        // hold at least eight values, or get(i) throws.
        int numColumns = 8;
        List<Column> columns = new ArrayList<>();
        List<AxisValue> axisXValues = new ArrayList<>();
        for (int i = 0; i < numColumns; i++) {
            List<SubcolumnValue> values = new ArrayList<>();
            for (int j = 0; j < numSubcolumns; ++j) {
                if (j == 0) {
                    values.add(new SubcolumnValue(vaccineStockList.get(i), ContextCompat.getColor(this, R.color.bg_blue)));
                } else if (j == 1) {
                    values.add(new SubcolumnValue(immunizedList.get(i), ContextCompat.getColor(this, R.color.bg_orange)));
                }
            }
            // The label comes from the same index as the values, so mianyiKind order must match
            // the list order.
            axisXValues.add(new AxisValue(i).setLabel(mianyiKind[i]));

            Column column = new Column(values);
            // Values are labelled on every bar, not only the one selected.
            column.setHasLabels(true);
            column.setHasLabelsOnlyForSelected(false);
            columns.add(column);
        }

        data = new ColumnChartData(columns);
        // With eight long vaccine names, labels are tilted and the axis labels are capped at five
        // characters.
        data.setAxisXBottom(new Axis(axisXValues).setHasLines(true).setTextColor(Color.BLACK).setName("免疫种类").setHasTiltedLabels(true).setMaxLabelChars(5));
        data.setAxisYLeft(new Axis().setHasLines(true).setName("存栏量/免疫量").setTextColor(Color.BLACK).setMaxLabelChars(5));
        chart2.setColumnChartData(data);

    }

    private void generateData() {
        int numSubcolumns = 1;
        // Seven columns, one per xuqinKind entry; list must hold at least seven values.
        int numColumns = 7;
        List<Column> columns = new ArrayList<>();
        List<AxisValue> axisXValues = new ArrayList<>();
        for (int i = 0; i < numColumns; i++) {
            List<SubcolumnValue> values = new ArrayList<>();
            for (int j = 0; j < numSubcolumns; ++j) {
                // Each species bar gets its own colour from ChartUtils.pickColor.
                values.add(new SubcolumnValue(list.get(i), ChartUtils.pickColor()));
            }
            axisXValues.add(new AxisValue(i).setLabel(xuqinKind[i]));

            Column column = new Column(values);
            column.setHasLabels(true);
            column.setHasLabelsOnlyForSelected(false);
            columns.add(column);
        }
        data = new ColumnChartData(columns);
        // Species names are one to three characters, so labels stay upright.
        data.setAxisXBottom(new Axis(axisXValues).setHasLines(true).setTextColor(Color.BLACK).setName("畜禽种类").setHasTiltedLabels(false));
        data.setAxisYLeft(new Axis().setHasLines(true).setName("存栏量").setTextColor(Color.BLACK).setMaxLabelChars(5));
        chart.setColumnChartData(data);
    }

    private class ValueTouchListener implements ColumnChartOnValueSelectListener {

        @Override
        public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {

        }

        @Override
        public void onValueDeselected() {

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The back area closes the screen; this listener is registered on ll_left in
            // initEvent.
            case R.id.ll_left:
                this.finish();
                break;
        }
    }
}
