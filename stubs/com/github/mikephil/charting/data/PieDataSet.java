package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chart library's pie data set (see charts.PieChart), with its setters under the
 * names the caller uses: c(float) the space between slices in dp, a(float) the value text size in
 * dp, a(List) the slice colours (used in turn), a(boolean) whether values are drawn.
 */
public class PieDataSet {
    private final List<PieEntry> entries;
    private List<Integer> colors = new ArrayList<>();
    private float sliceSpace = 0f;
    private float valueTextSize = 13f;
    private boolean drawValues = true;

    /** The label names the set; a pie's legend lists the entries' labels instead. */
    public PieDataSet(List<PieEntry> entries, String label) {
        this.entries = entries == null ? new ArrayList<PieEntry>() : entries;
        colors.add(Color.rgb(140, 234, 255));
    }

    public PieDataSet c(float space) {
        sliceSpace = Math.max(0f, Math.min(space, 20f));
        return this;
    }

    public PieDataSet a(float size) {
        valueTextSize = size;
        return this;
    }

    public PieDataSet a(List<Integer> colors) {
        this.colors = colors;
        return this;
    }

    public PieDataSet a(boolean enabled) {
        drawValues = enabled;
        return this;
    }

    public List<PieEntry> getEntries() {
        return entries;
    }

    public int getColor(int index) {
        // An empty colour list gives grey here, while the library's data set throws, since its
        // index modulo a zero list size fails.
        return colors.isEmpty() ? Color.GRAY : colors.get(index % colors.size());
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }
}
