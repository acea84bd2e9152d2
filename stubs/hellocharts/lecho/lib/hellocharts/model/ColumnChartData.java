// Stand-in for the hellocharts chart library (lecho.lib.hellocharts), which no registry serves here.
// Own code: only what the app calls, plus the getters its own ColumnChartView reads.
package lecho.lib.hellocharts.model;

import java.util.List;

/** The columns of a chart and its two axes. */
public class ColumnChartData {

    private final List<Column> columns;
    private Axis axisXBottom;
    private Axis axisYLeft;

    public ColumnChartData(List<Column> columns) {
        this.columns = columns;
    }

    public void setAxisXBottom(Axis axis) {
        axisXBottom = axis;
    }

    public void setAxisYLeft(Axis axis) {
        axisYLeft = axis;
    }

    public List<Column> getColumns() {
        return columns;
    }

    public Axis getAxisXBottom() {
        return axisXBottom;
    }

    public Axis getAxisYLeft() {
        return axisYLeft;
    }
}
