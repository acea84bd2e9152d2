/*
 * Builds two column charts from two server requests made one after the other. The first reply
 * gives seven livestock counts, which fill list and draw chart. Only then is the second request
 * sent. Its reply gives eight vaccination counts for immunizedList, while vaccineStockList is
 * built from the first reply's counts, and chart2 is drawn with two bars per vaccine. dataType is
 * the shared flag that tells processSuccessResult which reply it is handling, so the second
 * request must not go out before the first reply is parsed.
 */
package com.gallavik.hbvaccine.activity;

import android.graphics.Color;
import android.view.View;

import com.gallavik.baselibrary.tools.JSONTool;
import com.gallavik.hbvaccine.R;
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
 * 防疫员层面统计分析
 */

public class FYYLevelStatisticsAnalyzeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * chart shows the livestock counts per kind; chart2 puts the immunised count beside the
     * livestock count for each vaccine.
     */
    private ColumnChartView chart,chart2;
    /**
     * Holds whichever chart data was built last; each generate method builds a fresh instance and
     * hands it to its own chart.
     */
    private ColumnChartData data;
    /**
     * Seven livestock counts from the first reply, in xuqinKind order, read by generateData.
     */
    private List<Integer> list = new ArrayList<>();
    /**
     * Is 1 while the livestock reply is awaited and is set to 2 by getList2 just before the
     * vaccination request. It is never set back, so the first branch runs once per activity
     * instance.
     */
    private int dataType = 1;
    /**
     * Raw bracketed strings from the second reply, used only as parsing input.
     */
    private String zhuKtyMYNum,zwMYNum,zleMYNum,niuKtyMYNum,yangKtyMYNum,xfcMYNum,qlgMYNum,xcyMYNum;
    private List<Integer> immunizedList = new ArrayList<>();
    /**
     * Kept after the first reply because the second branch reuses them to build vaccineStockList.
     */
    private Integer zhuNum,niuNum,yangNum,jiNum,yaNum,eNum,qitaNum;
    private List<Integer> vaccineStockList = new ArrayList<>();
    /**
     * X-axis labels for chart, matched by index to list, from index 0 to index 6.
     */
    public static final String[] xuqinKind = new String[]{"猪", "牛", "羊", "鸡", "鸭", "鹅", "其它禽"};
    /**
     * Column order of the second chart. immunizedList and vaccineStockList are filled in this same order, one entry
     * per name.
     */
    public static final String[] mianyiKind = new String[]{"猪口蹄疫", "猪瘟", "蓝耳病", "牛口蹄疫", "羊口蹄疫", "小反刍", "禽流感", "新城疫"};
    /**
     * Request parameters reused by both requests; each get method clears the map before putting
     * its api_method.
     */
    private Map<String, String> map;

    @Override
    protected void initView() {
        super.initView();
        setContentView(R.layout.activity_fyy_level_statistics_analyze);
        initTitle();
        chart = (ColumnChartView) findViewById(R.id.chart);
        chart2 = (ColumnChartView) findViewById(R.id.chart2);
        chart.setOnValueTouchListener(new ValueTouchListener());
        chart2.setOnValueTouchListener(new ValueTouchListener());
    }

    @Override
    protected void initData() {
        super.initData();
        map = new HashMap<>();
        // Only the livestock request starts here; the vaccination request is chained from its
        // reply.
        getList();

    }
    private void getList2(){
        // Set before the request goes out so that its reply is parsed by the second branch.
        dataType = 2;
        map.clear();
        String url = "c.xqmyCount.list";
        map.put("api_method", url);
        getServer(MyConstant.MIANYI_NUM_IP, map, true, null);
    }
    private void getList(){
        map.clear();
        String url = "c.clCount.list";
        map.put("api_method", url);
        getServer(MyConstant.CUNLAN_NUM_IP, map, true, null);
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
        // Branches on dataType, not on the reply's content, so each reply is routed by the order
        // of the requests.
        JSONObject obj = JSONTool.parseFromJson(res);
        switch (dataType){
            case 1:
                zhuNum = JSONTool.getJsonInt(obj,"zhunum");
                niuNum = JSONTool.getJsonInt(obj,"niunum");
                yangNum = JSONTool.getJsonInt(obj,"yangnum");
                jiNum = JSONTool.getJsonInt(obj,"jinum");
                yaNum = JSONTool.getJsonInt(obj,"yanum");
                eNum = JSONTool.getJsonInt(obj,"eenum");
                qitaNum = JSONTool.getJsonInt(obj,"qitanum");
                // The list is empty on the first and only run of this branch, so each indexed add
                // appends. The order must stay aligned with xuqinKind.
                list.add(0,zhuNum);
                list.add(1,niuNum);
                list.add(2,yangNum);
                list.add(3,jiNum);
                list.add(4,yaNum);
                list.add(5,eNum);
                list.add(6,qitaNum);
                // Chart 1 is drawn from this reply alone, before the second request is made.
                generateData();
                map = new HashMap<>();
                // Chains the vaccination request; when its reply arrives, it reads zhuNum and the
                // other counts set above.
                getList2();
                break;
            case 2:
                // Each field must be a single integer in brackets: "[35]" loses both brackets,
                // leaving "35", which parses to 35. Anything else left after stripping, such as
                // "12,7", makes Integer.parseInt throw NumberFormatException.
                zhuKtyMYNum = JSONTool.getJsonString(obj,"zhuktyList");
                String zhuKtyText = zhuKtyMYNum.replace("[","");
                String zhuKtyDigits = zhuKtyText.replace("]","");
                int zhuKtyCount = Integer.parseInt(zhuKtyDigits);
                zwMYNum = JSONTool.getJsonString(obj,"zhuwenList");
                String zwText = zwMYNum.replace("[","");
                String zwDigits = zwText.replace("]","");
                int zwCount = Integer.parseInt(zwDigits);
                zleMYNum = JSONTool.getJsonString(obj,"zhuleList");
                String zleText = zleMYNum.replace("[","");
                String zleDigits= zleText.replace("]","");
                int zleCount = Integer.parseInt(zleDigits);

                niuKtyMYNum = JSONTool.getJsonString(obj,"niuktyList");
                String niuKtyText= niuKtyMYNum.replace("[","");
                String niuKtyDigits= niuKtyText.replace("]","");
                int niuKtyCount = Integer.parseInt(niuKtyDigits);
                yangKtyMYNum = JSONTool.getJsonString(obj,"yangktyList");
                String yangKtyText = yangKtyMYNum.replace("[","");
                String yangKtyDigits = yangKtyText.replace("]","");
                int yangKtyCount = Integer.parseInt(yangKtyDigits);
                xfcMYNum = JSONTool.getJsonString(obj,"yangxfcsList");
                String xfcText = xfcMYNum.replace("[","");
                String xfcDigits = xfcText.replace("]","");
                int xfcCount = Integer.parseInt(xfcDigits);
                qlgMYNum = JSONTool.getJsonString(obj,"qinqlgList");
                String qlgText = qlgMYNum.replace("[","");
                String qlgDigits = qlgText.replace("]","");
                int qlgCount = Integer.parseInt(qlgDigits);
                xcyMYNum = JSONTool.getJsonString(obj,"jixcyList");
                String xcyText = xcyMYNum.replace("[","");
                String xcyDigits= xcyText.replace("]","");
                int xcyCount = Integer.parseInt(xcyDigits);

                // Indexes 0 to 7 must follow mianyiKind, because generateData2 labels column i
                // with mianyiKind[i].
                immunizedList.add(0,zhuKtyCount);
                immunizedList.add(1,zwCount);
                immunizedList.add(2,zleCount);
                immunizedList.add(3,niuKtyCount);
                immunizedList.add(4,yangKtyCount);
                immunizedList.add(5,xfcCount);
                immunizedList.add(6,qlgCount);
                immunizedList.add(7,xcyCount);
                // The second bar reuses the first reply's counts. The three pig vaccines all use
                // zhuNum and both sheep vaccines use yangNum. Index 6 adds chicken, duck and
                // goose, while index 7 uses chicken only. Example: jiNum 100, yaNum 20 and eNum 5
                // give 125 at index 6 and 100 at index 7.
                vaccineStockList.add(0,zhuNum);
                vaccineStockList.add(1,zhuNum);
                vaccineStockList.add(2,zhuNum);
                vaccineStockList.add(3,niuNum);
                vaccineStockList.add(4,yangNum);
                vaccineStockList.add(5,yangNum);
                vaccineStockList.add(6,jiNum +yaNum+eNum);
                vaccineStockList.add(7,jiNum);
                generateData2();
                break;
        }

    }
    /**
     * Second chart: one column per vaccine with two bars, the immunised count from immunizedList first and
     * the stock count from vaccineStockList second. Both lists need at least mianyiKind.length (8) entries.
     */
    private void generateData2() {

        // In each column, bar j 0 reads immunizedList and bar j 1 reads vaccineStockList, both at
        // column index i.
        int numSubcolumns = 2;
        // The column count comes from the label array, so adding a name to mianyiKind also needs a
        // parse step and an entry in both lists above.
        int numColumns = mianyiKind.length;
        //Column 对象
        List<Column> columns = new ArrayList<>();
        List<SubcolumnValue> values;
        List<AxisValue> axisXValues = new ArrayList<>();
        for (int i = 0; i < numColumns; ++i) {
            values = new ArrayList<>();
            for (int j = 0; j < numSubcolumns; ++j) {
                if (j == 0){
                    // Colour comes from a separate pickColor call for every bar; nothing here
                    // keeps one colour per series.
                    values.add(new SubcolumnValue(immunizedList.get(i), ChartUtils.pickColor()));//设置高度和颜色
                }else if (j== 1){
                    values.add(new SubcolumnValue(vaccineStockList.get(i), ChartUtils.pickColor()));//设置高度和颜色
                }
            }
            //设置x轴
            axisXValues.add(new AxisValue(i).setLabel(mianyiKind[i]));
            //Column对象
            Column column = new Column(values);
            column.setHasLabels(true);//显示数值
            column.setHasLabelsOnlyForSelected(false);//始终显示数值
            columns.add(column);
        }
        // Replaces the shared data field; chart keeps the instance it was given in generateData.
        data = new ColumnChartData(columns);
        //x轴
        data.setAxisXBottom(new Axis(axisXValues)
                .setHasLines(true)
                .setTextColor(Color.BLACK)
                .setName("免疫种类")
                .setHasTiltedLabels(true)
                .setMaxLabelChars(8));
        //y轴
        data.setAxisYLeft(new Axis()
                .setHasLines(true)
                .setName("存栏量/免疫量")
                .setTextColor(Color.BLACK)
                .setMaxLabelChars(5));

        // chart2 is filled only here, after both replies have been parsed.
        chart2.setColumnChartData(data);

    }
    private void generateData() {

        int numSubcolumns = 1;
        // Fixed at seven, matching xuqinKind and the seven entries added to list.
        int numColumns = 7;
        //Column 对象
        List<Column> columns = new ArrayList<>();
        List<SubcolumnValue> values;
        List<AxisValue> axisXValues = new ArrayList<>();

        for (int i = 0; i < numColumns; ++i) {
            values = new ArrayList<>();
            for (int j = 0; j < numSubcolumns; ++j) {
                values.add(new SubcolumnValue(list.get(i), ChartUtils.pickColor()));//设置高度和颜色
            }
            //设置x轴
            axisXValues.add(new AxisValue(i).setLabel(xuqinKind[i]));
            //Column对象
            Column column = new Column(values);
            column.setHasLabels(true);//显示数值
            column.setHasLabelsOnlyForSelected(false);//始终显示数值
            columns.add(column);
        }
        data = new ColumnChartData(columns);
        //x轴
        data.setAxisXBottom(new Axis(axisXValues)
                .setHasLines(true)
                .setTextColor(Color.BLACK)
                .setName("畜禽种类")
                .setHasTiltedLabels(true)
                .setMaxLabelChars(8));
        //y轴
        data.setAxisYLeft(new Axis()
                .setHasLines(true)
                .setName("存栏量")
                .setTextColor(Color.BLACK)
                .setMaxLabelChars(5));

        chart.setColumnChartData(data);
    }

    @Override
    public void onClick(View v) {
        // Only the back area is wired to this listener; any other id falls through.
        switch (v.getId()){
            case R.id.ll_left:
                finish();
                break;
        }
    }
    /**
     * Both callbacks are empty, so selecting or deselecting a bar in either chart changes nothing.
     */
    private class ValueTouchListener implements ColumnChartOnValueSelectListener {

        @Override
        public void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value) {

        }

        @Override
        public void onValueDeselected() {

        }
    }
}
