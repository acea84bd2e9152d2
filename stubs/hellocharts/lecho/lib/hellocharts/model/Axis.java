// Stand-in for the hellocharts chart library (lecho.lib.hellocharts), which no registry serves here.
// Own code: only what the app calls, plus the getters its own ColumnChartView reads.
package lecho.lib.hellocharts.model;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/** An axis: its labels (X only), name, text colour and whether grid lines are drawn. */
public class Axis {

    private List<AxisValue> values = new ArrayList<>();
    private boolean hasLines;
    private int textColor = Color.LTGRAY;
    private String name;
    private boolean hasTiltedLabels;
    private int maxLabelChars = 3;

    public Axis() {
    }

    public Axis(List<AxisValue> values) {
        this.values = values;
    }

    public Axis setHasLines(boolean hasLines) {
        this.hasLines = hasLines;
        return this;
    }

    public Axis setTextColor(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public Axis setName(String name) {
        this.name = name;
        return this;
    }

    public Axis setHasTiltedLabels(boolean hasTiltedLabels) {
        this.hasTiltedLabels = hasTiltedLabels;
        return this;
    }

    /** Room kept for the labels, in characters. */
    public Axis setMaxLabelChars(int maxLabelChars) {
        this.maxLabelChars = maxLabelChars;
        return this;
    }

    public List<AxisValue> getValues() {
        return values;
    }

    public boolean hasLines() {
        return hasLines;
    }

    public int getTextColor() {
        return textColor;
    }

    public String getName() {
        return name;
    }

    public boolean hasTiltedLabels() {
        return hasTiltedLabels;
    }

    public int getMaxLabelChars() {
        return maxLabelChars;
    }
}
