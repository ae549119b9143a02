package b.a;

import android.graphics.Color;

/**
 * Stand-in for the guided-tour library's overlay (see f), under the names the callers use:
 * a(int) its colour, a(boolean) whether it stops taps outside the highlighted view, a(a_2) the
 * shape of the hole around that view. A new one dims the screen, stops those taps and cuts a
 * circle.
 */
public class b_2 {

    public enum a_2 { RECTANGLE, CIRCLE }

    int color = Color.parseColor("#55000000");
    boolean disableClick = true;
    a_2 style = a_2.CIRCLE;

    public b_2 a(int color) {
        this.color = color;
        return this;
    }

    public b_2 a(boolean disableClick) {
        this.disableClick = disableClick;
        return this;
    }

    public b_2 a(a_2 style) {
        this.style = style;
        return this;
    }
}
