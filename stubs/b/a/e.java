package b.a;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;

/**
 * Stand-in for the guided-tour library's tooltip (see f), under the names the callers use:
 * a(String) title, b(String) description, b(int) text colour, a(int) background colour,
 * a(OnClickListener) what a tap on it does, a(boolean) shadow, c(int) its Gravity side of the
 * view, a(Animation) how it enters.
 */
public class e {
    String title = "";
    String description = "";
    int textColor = Color.WHITE;
    int backgroundColor = Color.DKGRAY;
    View.OnClickListener listener;
    boolean shadow = false;
    int gravity = Gravity.BOTTOM;
    Animation enterAnimation;

    public e a(String title) {
        this.title = title;
        return this;
    }

    public e b(String description) {
        this.description = description;
        return this;
    }

    public e b(int textColor) {
        this.textColor = textColor;
        return this;
    }

    public e a(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public e a(View.OnClickListener listener) {
        this.listener = listener;
        return this;
    }

    public e a(boolean shadow) {
        this.shadow = shadow;
        return this;
    }

    public e c(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public e a(Animation enterAnimation) {
        this.enterAnimation = enterAnimation;
        return this;
    }
}
