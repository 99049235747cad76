/*
 * Moves, scales and rotates the touched view with one or two fingers. Each event computes the
 * centre of up to two pointers, their distance and their angle. These are compared with the values
 * kept from the previous event, and the view's translation, scale and rotation change by the
 * differences.
 */
package com.ixderen.magicphotoframes.MultiTouch;

import android.view.MotionEvent;
import android.view.View;

public class MultiTouchListener implements View.OnTouchListener {

    private float lastX, lastY, lastSpan, lastAngle;
    private int lastCount;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Pointers beyond the second are ignored. With one pointer, the second slot stays 0, so
        // span and angle are meaningless but go unused.
        int n = Math.min(event.getPointerCount(), 2);
        float[] p = new float[4];
        for (int i = 0; i < n; i++) {
            p[2 * i] = event.getX(i);
            p[2 * i + 1] = event.getY(i);
        }
        // into the parent's frame, where the fingers' moves don't depend on the view's own transform
        view.getMatrix().mapPoints(p);
        float x = n == 2 ? (p[0] + p[2]) / 2 : p[0], y = n == 2 ? (p[1] + p[3]) / 2 : p[1];
        float span = (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
        float angle = (float) Math.toDegrees(Math.atan2(p[3] - p[1], p[2] - p[0]));
        // Deltas apply only on a move with the same pointer count as the last event. A finger
        // going down or up only records new reference values, so the view doesn't jump.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && n == lastCount) {
            view.setTranslationX(view.getTranslationX() + x - lastX);
            view.setTranslationY(view.getTranslationY() + y - lastY);
            // A zero span would divide by zero. Scale is multiplied by the span ratio: fingers
            // going from 100 to 150 px apart take scale 1.0 to 1.5.
            if (n == 2 && lastSpan > 0 && span > 0) {
                float scale = view.getScaleX() * span / lastSpan;
                view.setScaleX(scale);
                view.setScaleY(scale);
                view.setRotation(view.getRotation() + angle - lastAngle);
            }
        }
        lastX = x;
        lastY = y;
        lastSpan = span;
        lastAngle = angle;
        lastCount = n;
        return true;
    }
}
