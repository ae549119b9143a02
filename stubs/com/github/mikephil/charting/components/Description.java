package com.github.mikephil.charting.components;

/**
 * Stand-in for the chart library's description label (see charts.PieChart). Nothing sets its text,
 * so it draws nothing; setEnabled is kept for the caller.
 */
public class Description {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
