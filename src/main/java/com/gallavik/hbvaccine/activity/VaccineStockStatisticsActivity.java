/*
 * Fetches vaccine stock totals from the server and draws them as a six-bar column chart. initData
 * sends the request through getServer. processSuccessResult reads the numbers from the "rows"
 * array into list by index, and generateData turns list into one column per kind, labelled from
 * vacKind. list is the only data passed from the response to the chart.
 */
package com.gallavik.hbvaccine.activity;

import android.graphics.Color;
import android.view.View;

import com.gallavik.baselibrary.tools.JSONTool;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.application.MyConstant;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.formatter.ColumnChartValueFormatter;
import lecho.lib.hellocharts.formatter.SimpleColumnChartValueFormatter;
import lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 疫苗库存统计
 */
public class VaccineStockStatisticsActivity extends BaseActivity implements View.OnClickListener {

    private ColumnChartView chart;
    /**
     * Axis labels for the six columns, read by column index in generateData, so the array needs at
     * least numColumns entries.
     */
    public static final String vacKind[] = {"a", "b", "c", "d", "e", "f"};
    /**
     * Stock values by column index; position i feeds column i.
     */
    private List<Float> list = new ArrayList<>();
    /**
     * Holds each parsed entry briefly before it is narrowed to float.
     */
    private double count ;
    private ColumnChartData data;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_vaccine_stock_statistics);
        initTitle();
        chart = (ColumnChartView) findViewById(R.id.chart);
        chart.setOnValueTouchListener(new ValueTouchListener());
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        tv_title.setText("疫苗库存统计");
        ll_left.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();

        getData();

    }

    private void getData() {
        map.clear();
        // Clears leftover parameters in the shared map so that only this api_method is sent.
        map.put("api_method", "c.storeCount.count");

        getServer(MyConstant.VACCINE_STOCK_STATISTICS_IP, map, true, null);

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
        JSONArray jsonArry = JSONTool.getJsonArry(object, "rows");

        if (jsonArry != null && jsonArry.length() > 0) {
            for (int i = 0; i < jsonArry.length(); i++) {
                try {
                    // Each entry must be a number; an entry that is not throws JSONException,
                    // which is printed.
                    count = jsonArry.getDouble(i);
                    // Inserts at index i; on the first response, rows [12.5, 3] give list [12.5,
                    // 3.0].
                    list.add(i, (float) count);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // Runs even when "rows" is empty. generateData shows 0 for a column that has no value in list.
        generateData();
    }

    private void generateData() {
        //列数
        int numSubcolumns = 1;
        //项数
        int numColumns = 6;

        List<Column> columns = new ArrayList<>();
        List<AxisValue> axisXValues = new ArrayList<>();

        // Always draws six columns; e.g. with list [12.5, 3.0], columns a and b get 12.5 and 3,
        // and columns c to f get 0.
        for (int i = 0; i < numColumns; i++) {

            List<SubcolumnValue> values = new ArrayList<>();
            for (int j = 0; j < numSubcolumns; ++j) {
                // ChartUtils.pickColor takes a color from the library's palette for each bar.
                values.add(new SubcolumnValue(i < list.size() ? list.get(i) : 0, ChartUtils.pickColor()));
            }

            axisXValues.add(new AxisValue(i).setLabel(vacKind[i]));

            Column column = new Column(values);
            // Values are formatted with two decimal places, e.g. 3 is shown as 3.00, and labels
            // appear on every bar, not just the selected one.
            ColumnChartValueFormatter chartValueFormatter = new SimpleColumnChartValueFormatter(2);
            column.setFormatter(chartValueFormatter);
            column.setHasLabels(true);
            column.setHasLabelsOnlyForSelected(false);
            columns.add(column);
        }

        data = new ColumnChartData(columns);

        data.setAxisXBottom(new Axis(axisXValues)
                .setHasLines(true)
                .setTextColor(Color.BLACK)
                .setName("疫苗种类")//设置坐标轴的名称
                .setHasTiltedLabels(false));

        // setMaxLabelChars(5) sizes the Y axis for labels up to five characters wide.
        data.setAxisYLeft(new Axis()
                .setHasLines(true)
                .setName("库存量（万毫升）")//设置坐标轴的名称
                .setTextColor(Color.BLACK)
                .setMaxLabelChars(5));

        chart.setColumnChartData(data);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_left://返回
                finish();
                break;
        }
    }

    private class ValueTouchListener implements ColumnChartOnValueSelectListener {

        /**
         * Both callbacks are empty, so touching a bar triggers no action on this screen.
         */
        @Override
        public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {
        }

        @Override
        public void onValueDeselected() {

        }

    }
}
