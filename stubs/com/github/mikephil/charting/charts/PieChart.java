package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.util.List;

/**
 * Stand-in for the chart library's pie chart view (the library is not in the build). It draws the
 * entries of its data: one slice per entry in the set's colours, with the gap between slices, the
 * translucent ring and the hole, the centre text, each entry's label (and its value, if the set
 * draws values) on its slice, and the legend. Dragging turns the pie while rotation is enabled.
 * Slices are never highlighted.
 */
public class PieChart extends View {
    private PieData data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private boolean rotationEnabled = true;
    private boolean usePercentValues = false;
    private boolean drawEntryLabels = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private int transparentCircleAlpha = 100;
    private float transparentCircleRadius = 55f;
    private CharSequence centerText = "";
    private int centerTextColor = Color.BLACK;
    private float centerTextSize = 12f;
    private int entryLabelColor = Color.WHITE;
    private float entryLabelTextSize = 13f;
    private float rotationAngle = 270f;
    private float touchStartAngle;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setData(PieData data) {
        this.data = data;
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    /** This stand-in highlights no slice, so taps never do either. */
    public void setHighlightPerTapEnabled(boolean enabled) {
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** Percent of the pie radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
    }

    /** In dp. */
    public void setCenterTextSize(float size) {
        centerTextSize = size;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    private float centerX() {
        return getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // With no data this stub draws nothing at all, while the library's chart draws its no-data
        // text in the middle of the view.
        if (data == null || width <= 0 || height <= 0) {
            return;
        }
        List<PieEntry> entries = data.getDataSet().getEntries();
        PieDataSet set = data.getDataSet();
        float cx = centerX(), cy = centerY();
        float radius = Math.min(width, height) / 2f - dp(5);
        if (radius <= 0) {
            return;
        }
        float total = 0f;
        for (PieEntry entry : entries) {
            total += Math.abs(entry.getValue());
        }

        // Slices, each shortened by the slice space measured on the outer edge.
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        float gap = entries.size() > 1 ? (float) Math.toDegrees(dp(set.getSliceSpace()) / radius) : 0f;
        float angle = rotationAngle;
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < entries.size() && total > 0; i++) {
            float sweep = Math.abs(entries.get(i).getValue()) / total * 360f;
            paint.setColor(set.getColor(i));
            if (sweep > gap) {
                canvas.drawArc(oval, angle + gap / 2f, sweep - gap, true, paint);
            }
            angle += sweep;
        }

        // Translucent ring, then the hole.
        float holePx = radius * holeRadius / 100f;
        if (transparentCircleAlpha > 0 && transparentCircleRadius > holeRadius) {
            paint.setColor(holeColor);
            paint.setAlpha(transparentCircleAlpha);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadius / 100f, paint);
        }
        if (holePx > 0) {
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, holePx, paint);
        }

        // Entry labels and values in the middle of each slice's ring.
        paint.setTextAlign(Paint.Align.CENTER);
        float labelRadius = (radius + holePx) / 2f;
        angle = rotationAngle;
        for (int i = 0; i < entries.size() && total > 0; i++) {
            PieEntry entry = entries.get(i);
            float sweep = Math.abs(entry.getValue()) / total * 360f;
            double middle = Math.toRadians(angle + sweep / 2f);
            float x = cx + (float) (labelRadius * Math.cos(middle));
            float y = cy + (float) (labelRadius * Math.sin(middle));
            if (drawEntryLabels && entry.getLabel() != null) {
                paint.setColor(entryLabelColor);
                paint.setTextSize(dp(entryLabelTextSize));
                canvas.drawText(entry.getLabel(), x, y, paint);
            }
            if (set.isDrawValuesEnabled()) {
                float value = usePercentValues ? Math.abs(entry.getValue()) / total * 100f : entry.getValue();
                paint.setColor(Color.BLACK);
                paint.setTextSize(dp(set.getValueTextSize()));
                canvas.drawText(String.format("%.1f", value) + (usePercentValues ? " %" : ""), x, y + paint.getTextSize(), paint);
            }
            angle += sweep;
        }

        // Centre text, one line under the other.
        paint.setColor(centerTextColor);
        paint.setTextSize(dp(centerTextSize));
        String[] lines = centerText.toString().split("\n");
        float lineHeight = paint.getFontSpacing();
        float y = cy - lineHeight * (lines.length - 1) / 2f - (paint.ascent() + paint.descent()) / 2f;
        for (String line : lines) {
            canvas.drawText(line, cx, y, paint);
            y += lineHeight;
        }

        drawLegend(canvas, entries, set);
    }

    private void drawLegend(Canvas canvas, List<PieEntry> entries, PieDataSet set) {
        if (legend.getPosition() != Legend.LegendPosition.LEFT_OF_CHART_INSIDE) {
            return;
        }
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(dp(legend.getTextSize()));
        float form = dp(8), line = paint.getFontSpacing();
        float x = getPaddingLeft() + dp(5);
        float y = centerY() - line * (entries.size() - 1) / 2f;
        for (int i = 0; i < entries.size(); i++) {
            paint.setColor(set.getColor(i));
            if (legend.getForm() == Legend.LegendForm.CIRCLE) {
                canvas.drawCircle(x + form / 2f, y, form / 2f, paint);
            } else {
                canvas.drawRect(x, y - form / 2f, x + form, y + form / 2f, paint);
            }
            paint.setColor(Color.BLACK);
            String label = entries.get(i).getLabel() == null ? "" : entries.get(i).getLabel();
            canvas.drawText(label, x + form + dp(5), y - (paint.ascent() + paint.descent()) / 2f, paint);
            y += line;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!rotationEnabled || data == null) {
            return super.onTouchEvent(event);
        }
        float touchAngle = (float) Math.toDegrees(Math.atan2(event.getY() - centerY(), event.getX() - centerX()));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                touchStartAngle = touchAngle - rotationAngle;
                return true;
            case MotionEvent.ACTION_MOVE:
                rotationAngle = ((touchAngle - touchStartAngle) % 360f + 360f) % 360f;
                invalidate();
                return true;
            // Turning stops where the finger lifts, while the library's chart, with drag
            // deceleration on by default, keeps spinning and slows down.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
        }
        return super.onTouchEvent(event);
    }
}
