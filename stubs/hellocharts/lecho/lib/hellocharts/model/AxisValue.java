// Stand-in for the hellocharts chart library (lecho.lib.hellocharts), which no registry serves here.
// Own code: only what the app calls, plus the getters its own ColumnChartView reads.
package lecho.lib.hellocharts.model;

/** A label on the X axis, under the column whose index is value. */
public class AxisValue {

    private final float value;
    private String label;

    public AxisValue(float value) {
        this.value = value;
        this.label = String.valueOf((int) value);
    }

    public AxisValue setLabel(String label) {
        this.label = label;
        return this;
    }

    public float getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
