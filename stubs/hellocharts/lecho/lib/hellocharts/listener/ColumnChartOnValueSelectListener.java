// Stand-in for the hellocharts chart library (lecho.lib.hellocharts), which no registry serves here.
// Own code: only what the app calls, plus the getters its own ColumnChartView reads.
package lecho.lib.hellocharts.listener;

import lecho.lib.hellocharts.model.SubcolumnValue;

/** Told which bar a touch selected, or that a touch beside the bars cleared the selection. */
public interface ColumnChartOnValueSelectListener {

    void onValueSelected(int columnIndex, int subcolumnIndex, SubcolumnValue value);

    void onValueDeselected();
}
