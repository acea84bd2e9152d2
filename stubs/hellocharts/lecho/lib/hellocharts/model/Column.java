// Stand-in for the hellocharts chart library (lecho.lib.hellocharts), which no registry serves here.
// Own code: only what the app calls, plus the getters its own ColumnChartView reads.
package lecho.lib.hellocharts.model;

import java.util.List;

import lecho.lib.hellocharts.formatter.ColumnChartValueFormatter;
import lecho.lib.hellocharts.formatter.SimpleColumnChartValueFormatter;

/** One group of bars side by side. */
public class Column {

    private final List<SubcolumnValue> values;
    private boolean hasLabels;
    private boolean hasLabelsOnlyForSelected;
    private ColumnChartValueFormatter formatter = new SimpleColumnChartValueFormatter(0);

    public Column(List<SubcolumnValue> values) {
        this.values = values;
    }

    public void setHasLabels(boolean hasLabels) {
        this.hasLabels = hasLabels;
    }

    public void setHasLabelsOnlyForSelected(boolean hasLabelsOnlyForSelected) {
        this.hasLabelsOnlyForSelected = hasLabelsOnlyForSelected;
    }

    public void setFormatter(ColumnChartValueFormatter formatter) {
        this.formatter = formatter;
    }

    public List<SubcolumnValue> getValues() {
        return values;
    }

    public boolean hasLabels() {
        return hasLabels;
    }

    public boolean hasLabelsOnlyForSelected() {
        return hasLabelsOnlyForSelected;
    }

    public ColumnChartValueFormatter getFormatter() {
        return formatter;
    }
}
