// Stand-in for the hellocharts chart library (lecho.lib.hellocharts), which no registry serves here.
// Own code: only what the app calls, plus the getters its own ColumnChartView reads.
package lecho.lib.hellocharts.util;

/** A small palette of clearly different colours. */
public class ChartUtils {

    private static final int[] COLORS = {0xFF33B5E5, 0xFFAA66CC, 0xFF99CC00, 0xFFFFBB33, 0xFFFF4444};
    private static int next;

    /** The palette's colours in turn. */
    public static int pickColor() {
        return COLORS[next++ % COLORS.length];
    }
}
