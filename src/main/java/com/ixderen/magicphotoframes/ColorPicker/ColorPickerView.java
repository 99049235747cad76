/*
 * Draws a round flower of coloured dots and lets a touch pick the nearest one. layoutDots rebuilds
 * the dot list whenever the size or the ring count changes. onDraw paints each dot and outlines
 * any dot whose colour equals selectedColor. onTouchEvent finds the closest dot, stores its colour
 * and tells the OnColorSelected listener. The view measures itself square, so the rings stay
 * circular.
 */
package com.ixderen.magicphotoframes.ColorPicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerView extends View {
    public enum WHEEL_TYPE { FLOWER }

    interface OnColorSelected {
        void onColorSelected(int color);
    }

    /**
     * A dot whose centre, radius in pixels and ARGB colour are all computed once by layoutDots.
     */
    private static class Dot {
        final float x, y, r;
        final int color;

        Dot(float x, float y, float r, int color) {
            this.x = x;
            this.y = y;
            this.r = r;
            this.color = color;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Dot> dots = new ArrayList<>();
    /**
     * density is the ring count. selectedColor starts as white, which is the colour of the single
     * centre dot (saturation 0), so that dot is outlined at first.
     */
    private int density = 8, selectedColor = Color.WHITE;
    private OnColorSelected listener;

    public ColorPickerView(Context context) {
        super(context);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    void setDensity(int density) {
        // Kept at 2 or more because the saturation step divides by density - 1. Before the view
        // has a size, width and height are 0, so every dot sits at the origin with radius 0 until
        // onSizeChanged lays them out again.
        this.density = Math.max(2, density);
        layoutDots(getWidth(), getHeight());
    }

    int getSelectedColor() {
        return selectedColor;
    }

    /**
     * Does not notify the listener; only a touch does. A colour set from outside therefore cannot
     * loop back through the callback.
     */
    void setSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    void setOnColorSelected(OnColorSelected listener) {
        this.listener = listener;
    }

    // Ring i of density rings: saturation i/(density-1), about 2*PI*i dots, hue by angle.
    private void layoutDots(int w, int h) {
        dots.clear();
        float cx = w / 2f, cy = h / 2f, step = Math.min(cx, cy) / density;
        for (int i = 0; i < density; i++) {
            // Example with density 8: ring 0 has saturation 0 and one white dot, ring 1 has
            // round(6.28) = 6 dots, and ring 7 has saturation 1 and round(43.98) = 44 dots.
            float sat = i / (float) (density - 1);
            int n = i == 0 ? 1 : Math.round(2 * (float) Math.PI * i);
            for (int j = 0; j < n; j++) {
                double a = 2 * Math.PI * j / n;
                // Angle 0 points right and turns counter-clockwise on screen because y is
                // subtracted below, so hue 0 (red) sits on the right edge.
                int color = Color.HSVToColor(new float[]{(float) Math.toDegrees(a), sat, 1f});
                // The radius grows from 0.4 to 1.0 of half the ring spacing as saturation rises.
                // It never exceeds half the spacing, so dots on adjacent rings don't overlap.
                dots.add(new Dot(cx + (float) (i * step * Math.cos(a)), cy - (float) (i * step * Math.sin(a)),
                        step / 2 * (0.4f + 0.6f * sat), color));
            }
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // An UNSPECIFIED side sets no limit, so it becomes MAX_VALUE and the other side decides
        // the size. If both sides are unspecified, the size falls back to 300dp.
        int w = MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(widthSpec);
        int h = MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : MeasureSpec.getSize(heightSpec);
        int size = Math.min(w, h);
        if (size == Integer.MAX_VALUE) size = (int) (300 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        layoutDots(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (Dot d : dots) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(d.color);
            canvas.drawCircle(d.x, d.y, d.r, paint);
            // The match must be exact, so a colour set from outside that no dot has leaves every
            // dot without an outline.
            if (d.color == selectedColor) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.BLACK);
                canvas.drawCircle(d.x, d.y, d.r, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Picks the dot with the smallest squared distance to the touch, anywhere in the view.
        // This runs for every action, including moves, so dragging keeps changing the selection.
        Dot best = null;
        float bestDist = Float.MAX_VALUE;
        for (Dot d : dots) {
            float dx = d.x - e.getX(), dy = d.y - e.getY(), dist = dx * dx + dy * dy;
            if (dist < bestDist) {
                bestDist = dist;
                best = d;
            }
        }
        // True only when layoutDots has never run. In that case the touch is not consumed.
        if (best == null) return false;
        setSelectedColor(best.color);
        if (listener != null) listener.onColorSelected(best.color);
        return true;
    }
}
