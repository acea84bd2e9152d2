// Stand-in for the hellocharts chart library (lecho.lib.hellocharts), which no registry serves here.
// Own code: only what the app calls.
package lecho.lib.hellocharts.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.Locale;

import lecho.lib.hellocharts.listener.ColumnChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.model.ColumnChartData;
import lecho.lib.hellocharts.model.SubcolumnValue;

/**
 * Plain bar chart: one slot per column, its bars side by side from a zero baseline, Y scaled to
 * the largest value in four steps. A tap in a column's slot selects the bar under it and tells the
 * listener; a tap beside the columns clears the selection.
 */
public class ColumnChartView extends View {

    private static final int LINE_COLOR = 0xFFDDDDDD;
    private static final int Y_STEPS = 4;

    private ColumnChartData data;
    private ColumnChartOnValueSelectListener listener;
    private int selectedColumn = -1;
    private int selectedSubcolumn = -1;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF area = new RectF();
    private final float gap;

    public ColumnChartView(Context context) {
        this(context, null);
    }

    public ColumnChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        gap = 4 * getResources().getDisplayMetrics().density;
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnValueTouchListener(ColumnChartOnValueSelectListener touchListener) {
        listener = touchListener;
    }

    public void setColumnChartData(ColumnChartData chartData) {
        // Null is kept here, and onDraw and onTouchEvent then do nothing with it. The hellocharts
        // ColumnChartView instead puts generated dummy data in place of null, so its data is never
        // null.
        data = chartData;
        selectedColumn = -1;
        selectedSubcolumn = -1;
        invalidate();
    }

    private float maxValue() {
        float max = 0;
        for (Column column : data.getColumns()) {
            for (SubcolumnValue value : column.getValues()) {
                max = Math.max(max, value.getValue());
            }
        }
        return max > 0 ? max : 1;
    }

    /** The rectangle the bars stand in, leaving room for the axes' labels and names. */
    private void measureArea() {
        float text = paint.getTextSize();
        Axis axisX = data.getAxisXBottom();
        Axis axisY = data.getAxisYLeft();
        float left = getPaddingLeft() + gap;
        float bottom = getHeight() - getPaddingBottom() - gap;
        if (axisY != null) {
            left += text * 1.5f + paint.measureText("0") * axisY.getMaxLabelChars() + gap;
        }
        if (axisX != null) {
            bottom -= text * 1.5f;
            bottom -= axisX.hasTiltedLabels()
                    ? paint.measureText("国") * axisX.getMaxLabelChars() * 0.75f + text : text * 1.5f;
        }
        area.set(left, getPaddingTop() + text * 1.5f, getWidth() - getPaddingRight() - gap, bottom);
    }

    private static String tick(float value) {
        return value == Math.round(value) ? String.valueOf(Math.round(value))
                : String.format(Locale.US, "%.2f", value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) {
            return;
        }
        measureArea();
        float text = paint.getTextSize();
        float max = maxValue();
        List<Column> columns = data.getColumns();
        float slot = area.width() / Math.max(columns.size(), 1);
        Axis axisX = data.getAxisXBottom();
        Axis axisY = data.getAxisYLeft();

        if (axisY != null) {
            paint.setTextAlign(Paint.Align.RIGHT);
            for (int i = 0; i <= Y_STEPS; i++) {
                float y = area.bottom - area.height() * i / Y_STEPS;
                if (axisY.hasLines()) {
                    paint.setColor(LINE_COLOR);
                    canvas.drawLine(area.left, y, area.right, y, paint);
                }
                paint.setColor(axisY.getTextColor());
                canvas.drawText(tick(max * i / Y_STEPS), area.left - gap, y + text / 3, paint);
            }
            if (axisY.getName() != null) {
                float x = getPaddingLeft() + gap + text;
                canvas.save();
                canvas.rotate(-90, x, area.centerY());
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(axisY.getName(), x, area.centerY(), paint);
                canvas.restore();
            }
        }

        if (axisX != null) {
            if (axisX.hasLines()) {
                paint.setColor(LINE_COLOR);
                for (int i = 1; i < columns.size(); i++) {
                    canvas.drawLine(area.left + slot * i, area.top, area.left + slot * i, area.bottom, paint);
                }
            }
            paint.setColor(axisX.getTextColor());
            for (AxisValue value : axisX.getValues()) {
                float x = area.left + slot * (value.getValue() + 0.5f);
                if (axisX.hasTiltedLabels()) {
                    canvas.save();
                    canvas.rotate(-45, x, area.bottom + text);
                    paint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(value.getLabel(), x, area.bottom + text, paint);
                    canvas.restore();
                } else {
                    paint.setTextAlign(Paint.Align.CENTER);
                    canvas.drawText(value.getLabel(), x, area.bottom + text * 1.3f, paint);
                }
            }
            if (axisX.getName() != null) {
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(axisX.getName(), area.centerX(), getHeight() - getPaddingBottom() - gap, paint);
            }
        }

        paint.setColor(Color.GRAY);
        canvas.drawLine(area.left, area.bottom, area.right, area.bottom, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int c = 0; c < columns.size(); c++) {
            Column column = columns.get(c);
            List<SubcolumnValue> values = column.getValues();
            float barWidth = slot * 0.7f / values.size();
            for (int s = 0; s < values.size(); s++) {
                SubcolumnValue value = values.get(s);
                boolean selected = c == selectedColumn && s == selectedSubcolumn;
                float left = area.left + slot * c + slot * 0.15f + barWidth * s;
                float top = area.bottom - area.height() * value.getValue() / max;
                paint.setColor(value.getColor());
                canvas.drawRect(left, top, left + barWidth, area.bottom, paint);
                if (selected) {
                    paint.setColor(0x55000000);
                    canvas.drawRect(left, top, left + barWidth, area.bottom, paint);
                }
                if (column.hasLabels() && (selected || !column.hasLabelsOnlyForSelected())) {
                    paint.setColor(Color.DKGRAY);
                    canvas.drawText(column.getFormatter().formatValue(value), left + barWidth / 2, top - gap, paint);
                }
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null) {
            return super.onTouchEvent(event);
        }
        // Only a finished tap is handled, to select or clear a bar, and the view never zooms or
        // scrolls. The hellocharts chart views are interactive, with zoom and scroll by gesture on
        // by default.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            measureArea();
            List<Column> columns = data.getColumns();
            float slot = area.width() / Math.max(columns.size(), 1);
            int c = (int) Math.floor((event.getX() - area.left) / slot);
            int s = -1;
            if (c >= 0 && c < columns.size() && area.contains(event.getX(), event.getY())) {
                List<SubcolumnValue> values = columns.get(c).getValues();
                float barWidth = slot * 0.7f / values.size();
                s = (int) Math.floor((event.getX() - area.left - slot * c - slot * 0.15f) / barWidth);
                s = Math.max(0, Math.min(values.size() - 1, s));
            }
            if (s >= 0) {
                selectedColumn = c;
                selectedSubcolumn = s;
                if (listener != null) {
                    listener.onValueSelected(c, s, columns.get(c).getValues().get(s));
                }
            } else if (selectedColumn >= 0) {
                selectedColumn = -1;
                selectedSubcolumn = -1;
                if (listener != null) {
                    listener.onValueDeselected();
                }
            }
            invalidate();
        }
        return true;
    }
}
