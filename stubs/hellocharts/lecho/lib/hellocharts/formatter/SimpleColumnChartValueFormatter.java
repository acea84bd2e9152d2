// Stand-in for the hellocharts chart library (lecho.lib.hellocharts), which no registry serves here.
// Own code: only what the app calls, plus the getters its own ColumnChartView reads.
package lecho.lib.hellocharts.formatter;

import java.util.Locale;

import lecho.lib.hellocharts.model.SubcolumnValue;

/** The value with a fixed number of decimal digits. */
public class SimpleColumnChartValueFormatter implements ColumnChartValueFormatter {

    private final int decimalDigits;

    public SimpleColumnChartValueFormatter(int decimalDigits) {
        this.decimalDigits = decimalDigits;
    }

    @Override
    public String formatValue(SubcolumnValue value) {
        return String.format(Locale.US, "%." + decimalDigits + "f", value.getValue());
    }
}
