package com.github.mikephil.charting.components;

/**
 * Stand-in for the chart library's legend (see charts.PieChart): one row per slice, a coloured
 * form and the slice's label, in a column at the chart's left inside the chart area. a(float) is
 * the text size in dp; a(boolean) is word wrapping of long labels, which this stand-in never does.
 */
public class Legend {

    public enum LegendForm { SQUARE, CIRCLE }

    public enum LegendPosition { LEFT_OF_CHART_INSIDE }

    private LegendForm form = LegendForm.SQUARE;
    /**
     * The legend starts as a column at the chart's left here, while the library's legend defaults
     * to a row below the chart.
     */
    private LegendPosition position = LegendPosition.LEFT_OF_CHART_INSIDE;
    private float textSize = 10f;

    public void setForm(LegendForm form) {
        this.form = form;
    }

    public void setPosition(LegendPosition position) {
        this.position = position;
    }

    public void a(float size) {
        textSize = Math.max(6f, Math.min(size, 24f));
    }

    public void a(boolean wordWrap) {
    }

    public LegendForm getForm() {
        return form;
    }

    public LegendPosition getPosition() {
        return position;
    }

    public float getTextSize() {
        return textSize;
    }
}
