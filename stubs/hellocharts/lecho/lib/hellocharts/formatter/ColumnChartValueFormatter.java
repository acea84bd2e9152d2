// Stand-in for the hellocharts chart library (lecho.lib.hellocharts), which no registry serves here.
// Own code: only what the app calls, plus the getters its own ColumnChartView reads.
package lecho.lib.hellocharts.formatter;

import lecho.lib.hellocharts.model.SubcolumnValue;

/** Turns a bar's value into the label drawn above it. */
public interface ColumnChartValueFormatter {

    String formatValue(SubcolumnValue value);
}
