/*
 * Requests the bill list once in initData with the params shown, and builds the chart in
 * processSuccessResult. Each row's sendCount is added to the running total for its vacKind. Each
 * vaccine kind then becomes one labeled column, with its x-axis label at the same index. Back in
 * the title bar closes the screen.
 */
package com.gallavik.hbvaccine.activity;

import android.graphics.Color;
import android.view.View;

import com.gallavik.baselibrary.tools.JSONTool;
import com.gallavik.hbvaccine.R;
import com.gallavik.hbvaccine.application.MyConstant;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;
import lecho.lib.hellocharts.util.ChartUtils;
import lecho.lib.hellocharts.view.ColumnChartView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 调拨总量统计: the totals of the vaccine the user handed down (the bills of c.storeListApp.list
 * flag 2), one column per vaccine kind, drawn like VaccineStockStatisticsActivity.
 */
public class TotalAllocationStatisticsActivity extends BaseActivity implements View.OnClickListener {

    private ColumnChartView chart;
    /**
     * Sent count per vaccine kind, in the order the kinds first appear in the bills.
     */
    private Map<String, Float> totals = new LinkedHashMap<>();

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_vaccine_stock_statistics);
        initTitle();
        chart = (ColumnChartView) findViewById(R.id.chart);
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        tv_title.setText("调拨总量统计");
        ll_left.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        super.initData();
        // Emptied first so no earlier entries in the shared request map go out with this request.
        map.clear();
        map.put("api_method", "c.storeListApp.list");
        map.put("flag", "2");
        map.put("pn", "1");
        map.put("ps", "9999");
        getServer(MyConstant.VACCION_MANAGE_IP, map, true, null);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        ll_left.setOnClickListener(this);
    }

    @Override
    protected void processSuccessResult(String res) {
        super.processSuccessResult(res);
        // Text that fails to parse, or a reply without a rows array, leaves rows null, so the loop
        // is skipped.
        JSONArray rows = JSONTool.getJsonArry(JSONTool.parseFromJson(res), "rows");
        for (int i = 0; rows != null && i < rows.length(); i++) {
            JSONObject obj = rows.optJSONObject(i);
            String kind = JSONTool.getJsonString(obj, "vacKind");
            // A missing or non-numeric sendCount counts as 0.
            float count = (float) (obj == null ? 0 : obj.optDouble("sendCount", 0));
            // Rows of the same kind add up: counts of 10 and 5 give 15. Rows without vacKind are
            // summed under a null key.
            totals.put(kind, (totals.containsKey(kind) ? totals.get(kind) : 0) + count);
        }

        List<Column> columns = new ArrayList<>();
        List<AxisValue> axisXValues = new ArrayList<>();
        // The column index doubles as the x value of its axis label, so the label for the third
        // kind sits under the third column.
        int i = 0;
        for (Map.Entry<String, Float> e : totals.entrySet()) {
            List<SubcolumnValue> values = new ArrayList<>();
            // Each column has one bar with a color from ChartUtils.pickColor.
            values.add(new SubcolumnValue(e.getValue(), ChartUtils.pickColor()));
            axisXValues.add(new AxisValue(i++).setLabel(e.getKey()));
            Column column = new Column(values);
            column.setHasLabels(true);
            columns.add(column);
        }
        ColumnChartData data = new ColumnChartData(columns);
        data.setAxisXBottom(new Axis(axisXValues).setHasLines(true).setTextColor(Color.BLACK).setName("疫苗种类"));
        // Y-axis labels are limited to 5 characters wide.
        data.setAxisYLeft(new Axis().setHasLines(true).setName("调拨总量").setTextColor(Color.BLACK).setMaxLabelChars(5));
        chart.setColumnChartData(data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_left) {
            finish();
        }
    }
}
