package b.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the guided-tour library (the callers use its shortened names; the library is not in
 * the build). f.a(activity) starts a tour; a(b_2 technique), a(c pointer), a(e tooltip) and
 * a(b.a.b_2 overlay) set it up; a(view) plays it on that view and a() cleans it up.
 * Playing lays a layer over the whole activity: the overlay's colour with a hole around the view,
 * the pointer's dot on the view and the tooltip (title over description) beside the view on its
 * gravity's side (below it when the gravity names no side), kept on screen. With technique CLICK a
 * tap in the hole reaches the view; the overlay decides whether taps elsewhere are stopped.
 * Cleaning up removes the layer.
 */
public class f {

    public enum b_2 { CLICK }

    private final Activity activity;
    private b_2 technique;
    private c pointer;
    private e toolTip;
    private b.a.b_2 overlay;
    private Layer layer;

    private f(Activity activity) {
        this.activity = activity;
    }

    public static f a(Activity activity) {
        return new f(activity);
    }

    public f a(b_2 technique) {
        this.technique = technique;
        return this;
    }

    public f a(c pointer) {
        this.pointer = pointer;
        return this;
    }

    public f a(e toolTip) {
        this.toolTip = toolTip;
        return this;
    }

    public f a(b.a.b_2 overlay) {
        this.overlay = overlay;
        return this;
    }

    /** Plays the tour on target. */
    public f a(View target) {
        a();
        layer = new Layer(activity, target);
        ((ViewGroup) activity.getWindow().getDecorView()).addView(layer,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return this;
    }

    /** Removes what a(View) showed; safe to call at any time. */
    public void a() {
        if (layer != null) {
            layer.remove();
            layer = null;
        }
    }

    private class Layer extends FrameLayout implements ViewTreeObserver.OnGlobalLayoutListener {
        private final View target;
        private final Rect hole = new Rect();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();
        private LinearLayout tip;

        Layer(Context context, View target) {
            super(context);
            this.target = target;
            setWillNotDraw(false);
            if (toolTip != null) {
                tip = new LinearLayout(context);
                tip.setOrientation(LinearLayout.VERTICAL);
                int pad = dp(12);
                tip.setPadding(pad, pad, pad, pad);
                tip.setBackgroundColor(toolTip.backgroundColor);
                if (toolTip.shadow && Build.VERSION.SDK_INT >= 21) {
                    tip.setElevation(dp(6));
                }
                addText(context, toolTip.title, 18, true);
                addText(context, toolTip.description, 14, false);
                if (toolTip.listener != null) {
                    tip.setOnClickListener(toolTip.listener);
                }
                addView(tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
                if (toolTip.enterAnimation != null) {
                    tip.startAnimation(toolTip.enterAnimation);
                }
            }
            target.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }

        private void addText(Context context, String text, int sizeSp, boolean bold) {
            if (TextUtils.isEmpty(text)) {
                return;
            }
            TextView view = new TextView(context);
            view.setText(text);
            view.setTextColor(toolTip.textColor);
            view.setTextSize(sizeSp);
            if (bold) {
                view.setTypeface(Typeface.DEFAULT_BOLD);
            }
            tip.addView(view);
        }

        private int dp(float value) {
            return Math.round(value * getResources().getDisplayMetrics().density);
        }

        /** The target's bounds in this layer's coordinates. */
        private Rect targetBounds() {
            int[] t = new int[2], l = new int[2];
            target.getLocationInWindow(t);
            getLocationInWindow(l);
            int left = t[0] - l[0], top = t[1] - l[1];
            return new Rect(left, top, left + target.getWidth(), top + target.getHeight());
        }

        private boolean circle() {
            return overlay != null && overlay.style == b.a.b_2.a_2.CIRCLE;
        }

        private int circleRadius() {
            return Math.max(hole.width(), hole.height()) / 2 + dp(4);
        }

        private boolean inHole(float x, float y) {
            if (circle()) {
                float dx = x - hole.exactCenterX(), dy = y - hole.exactCenterY();
                return dx * dx + dy * dy <= (float) circleRadius() * circleRadius();
            }
            Rect padded = new Rect(hole);
            padded.inset(-dp(4), -dp(4));
            return padded.contains((int) x, (int) y);
        }

        @Override
        public void onGlobalLayout() {
            if (!targetBounds().equals(hole)) {
                requestLayout();
                invalidate();
            }
        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            super.onMeasure(widthSpec, heightSpec);
            if (tip != null) {
                tip.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() * 4 / 5, MeasureSpec.AT_MOST),
                        MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
            }
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            hole.set(targetBounds());
            if (tip == null) {
                return;
            }
            int w = tip.getMeasuredWidth(), h = tip.getMeasuredHeight();
            int gravity = GravityCompat.getAbsoluteGravity(toolTip.gravity, ViewCompat.getLayoutDirection(this));
            int horizontal = gravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
            boolean side = horizontal == Gravity.LEFT || horizontal == Gravity.RIGHT;
            int x = horizontal == Gravity.LEFT ? hole.left - w
                    : horizontal == Gravity.RIGHT ? hole.right : hole.centerX() - w / 2;
            int y = vertical == Gravity.TOP ? hole.top - h
                    : vertical == Gravity.BOTTOM || !side ? hole.bottom : hole.centerY() - h / 2;
            x = Math.max(0, Math.min(x, getWidth() - w));
            y = Math.max(0, Math.min(y, getHeight() - h));
            tip.layout(x, y, x + w, y + h);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            if (overlay != null) {
                path.reset();
                if (circle()) {
                    path.addCircle(hole.exactCenterX(), hole.exactCenterY(), circleRadius(), Path.Direction.CW);
                } else {
                    path.addRect(hole.left - dp(4), hole.top - dp(4), hole.right + dp(4), hole.bottom + dp(4), Path.Direction.CW);
                }
                canvas.save();
                canvas.clipPath(path, Region.Op.DIFFERENCE);
                canvas.drawColor(overlay.color);
                canvas.restore();
            }
            if (pointer != null) {
                paint.setColor(Color.WHITE);
                paint.setAlpha(200);
                canvas.drawCircle(hole.exactCenterX(), hole.exactCenterY(), dp(10), paint);
            }
            super.dispatchDraw(canvas);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returning false hands the tap to the views under the layer.
            if (technique == b_2.CLICK && inHole(event.getX(), event.getY())) {
                return false;
            }
            return overlay != null && overlay.disableClick;
        }

        void remove() {
            if (target.getViewTreeObserver().isAlive()) {
                target.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
            if (tip != null) {
                tip.clearAnimation();
            }
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
        }
    }
}
