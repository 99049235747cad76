/*
 * Draws one bitmap through a Matrix that touches can drag, scale and rotate, with an outline and
 * two corner handles in edit mode. place sets the matrix once per bitmap as soon as the view has a
 * size. onDraw and onTouchEvent also call place, since either may run before a size is known.
 * points maps the corners and centre through the matrix, and both drawing and hit tests use them.
 * The OperationListener hears onEdit then onTop when a touch starts, and onDeleteClick when a
 * press on the top-left handle is released.
 */
package com.ixderen.magicphotoframes.StickerView_Set;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    /**
     * A mode is chosen on ACTION_DOWN and kept until UP or CANCEL.
     */
    private static final int NONE = 0, DRAG = 1, DELETE = 2, TURN = 3;
    private final Matrix matrix = new Matrix();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The handle radius is 12dp. It is also the touch tolerance for the handles and the least
     * distance from the centre at which a turn drag acts.
     */
    private final float radius;
    private Bitmap bitmap;
    /**
     * placed stays true until a new bitmap is set, so later size changes don't reset the user's
     * transform.
     */
    private boolean inEdit, placed;
    private OperationListener listener;
    private int mode;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        radius = 12 * getResources().getDisplayMetrics().density;
        paint.setStrokeWidth(radius / 6);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Cleared so that place runs again for the new bitmap. If the view has no size yet,
        // placing waits for onSizeChanged or the first draw.
        placed = false;
        place();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        this.listener = listener;
    }

    // Starts the bitmap centred, its longer side half the view's shorter side.
    private void place() {
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) return;
        // Example: an 800x600 view and a 600x300 bitmap give s = 300 / 600 = 0.5. The bitmap is
        // then drawn 300x150 at offset (250, 225).
        float s = Math.min(getWidth(), getHeight()) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        matrix.setScale(s, s);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * s) / 2, (getHeight() - bitmap.getHeight() * s) / 2);
        placed = true;
    }

    // Bitmap corners in view coordinates (top-left, top-right, bottom-right, bottom-left), then its centre.
    private float[] points() {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] p = {0, 0, w, 0, w, h, 0, h, w / 2f, h / 2f};
        matrix.mapPoints(p);
        return p;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) return;
        place();
        paint.setColor(Color.WHITE);
        canvas.drawBitmap(bitmap, matrix, paint);
        if (!inEdit) return;
        float[] p = points();
        // Joins corner k to corner k+1, wrapping modulo 4 so the last side closes back to
        // top-left.
        for (int i = 0; i < 8; i += 2) {
            canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], paint);
        }
        float d = radius / 2;
        paint.setColor(Color.RED);
        // The red top-left handle marked with an X deletes. The blue bottom-right handle with a
        // diagonal arrowhead turns and scales.
        canvas.drawCircle(p[0], p[1], radius, paint);
        paint.setColor(Color.BLUE);
        canvas.drawCircle(p[4], p[5], radius, paint);
        paint.setColor(Color.WHITE);
        canvas.drawLine(p[0] - d, p[1] - d, p[0] + d, p[1] + d, paint);
        canvas.drawLine(p[0] - d, p[1] + d, p[0] + d, p[1] - d, paint);
        canvas.drawLine(p[4] - d, p[5] - d, p[4] + d, p[5] + d, paint);
        canvas.drawLine(p[4] + d, p[5] + d, p[4], p[5] + d, paint);
        canvas.drawLine(p[4] + d, p[5] + d, p[4] + d, p[5], paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no bitmap, touches are not consumed.
        if (bitmap == null) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                place();
                float[] p = points();
                Matrix inverse = new Matrix();
                float[] q = {x, y};
                // The touch is mapped back into bitmap pixels so the inside test holds at any
                // rotation. If the matrix cannot be inverted (zero scale), q keeps the raw point.
                if (matrix.invert(inverse)) inverse.mapPoints(q);
                // Handles are tested first and only in edit mode, so a handle overlapping the
                // bitmap wins over dragging. A touch outside everything returns false, leaving it
                // to other views.
                if (inEdit && Math.hypot(x - p[0], y - p[1]) <= radius) mode = DELETE;
                else if (inEdit && Math.hypot(x - p[4], y - p[5]) <= radius) mode = TURN;
                else if (q[0] >= 0 && q[1] >= 0 && q[0] <= bitmap.getWidth() && q[1] <= bitmap.getHeight()) mode = DRAG;
                else return false;
                // A press on the delete handle does not raise onEdit or onTop, so the sticker is
                // not brought forward just before removal.
                if (mode != DELETE && listener != null) {
                    listener.onEdit(this);
                    listener.onTop(this);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == TURN) {
                    // Scales by the ratio of the finger's distances from the bitmap centre and
                    // rotates by the change in its angle about that centre. For example, moving
                    // from 100 to 150 px away enlarges the sticker 1.5 times.
                    float[] c = points();
                    float cx = c[8], cy = c[9];
                    double from = Math.hypot(lastX - cx, lastY - cy), to = Math.hypot(x - cx, y - cy);
                    // Requiring to > radius keeps a finger near the centre from shrinking the
                    // sticker towards nothing.
                    if (from > 0 && to > radius) {
                        matrix.postScale((float) (to / from), (float) (to / from), cx, cy);
                        matrix.postRotate((float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx)), cx, cy);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                // Fires wherever the finger lifts, as long as the press began on the delete
                // handle.
                if (mode == DELETE && listener != null) listener.onDeleteClick();
                mode = NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Stored after every action, including DOWN, so the first MOVE measures from the press
        // point.
        lastX = x;
        lastY = y;
        return true;
    }
}
