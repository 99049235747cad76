/*
 * Runs the same sticker and text-gesture checks against each editor activity listed by apps(),
 * driving it with real touch events and Robolectric's main looper. open() clears the static
 * mCurrentView and then builds a fresh activity, keeping its frame_layout. addSticker taps an item
 * in the panel and checks that the new child is both last and current. start() recomputes where
 * that sticker's bitmap is drawn, so the later touches can aim at its centre and corners.
 */
package com.ixderen.magicphotoframes;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

// Stickers (StickerView) and the text's touch moves (MultiTouchListener) in Image_set_frame of both apps.
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
public class EditorStickersTest {

    /**
     * The name pattern labels each run with the activity class, so a failure shows which app
     * broke.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> apps() {
        return Arrays.asList(new Object[]{com.ixderen.magicphotoframes.Image_set_frame.class},
                new Object[]{com.velmeren.carphotoframesmaker.Image_set_frame.class});
    }

    /**
     * The activity class under test, whose public static fields mCurrentView and stickers_array
     * are read by reflection below.
     */
    private final Class<? extends Activity> editor;
    private Activity activity;
    private FrameLayout frame;

    public EditorStickersTest(Class<? extends Activity> editor) {
        this.editor = editor;
    }

    @Before
    public void open() throws Exception {
        // mCurrentView is static, so a value from an earlier case can survive a new activity;
        // resetting it to null first means the assertSame in addSticker sees only this run's
        // sticker.
        editor.getField("mCurrentView").set(null, null);
        // The extra "index" is given as the string "0", and setup() takes the activity through
        // create, start and resume before any view is queried.
        activity = Robolectric.buildActivity(editor, new Intent().putExtra("index", "0")).setup().get();
        frame = (FrameLayout) activity.findViewById(R.id.frame_layout);
    }

    private static void touch(View view, int action, float x, float y) {
        // downTime, eventTime and metaState are all 0, since these checks depend only on the
        // action and the position.
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        // MotionEvent instances come from a pool, and recycling after dispatch returns this one to
        // it.
        event.recycle();
    }

    private static void tap(View view, float x, float y) {
        touch(view, ACTION_DOWN, x, y);
        touch(view, ACTION_UP, x, y);
    }

    private Object current() throws Exception {
        return editor.getField("mCurrentView").get(null);
    }

    // Taps sticker i in the panel as a user does; the new StickerView is frame_layout's last child and the current one.
    private View addSticker(int i) throws Exception {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerallstickers);
        View item = list.findViewHolderForAdapterPosition(i).itemView;
        int count = frame.getChildCount();
        // The tap goes to the RecyclerView at the item's centre, so the list's own touch handling
        // runs, rather than a performClick on the item.
        tap(list, (item.getLeft() + item.getRight()) / 2f, (item.getTop() + item.getBottom()) / 2f);
        // Idling the main looper lets work posted by the click finish before the child count and
        // mCurrentView are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(count + 1, frame.getChildCount());
        View sticker = frame.getChildAt(count);
        // The class is named by string because each app has its own StickerView_Set package, for
        // example com.velmeren.carphotoframesmaker.StickerView_Set.StickerView.
        assertEquals(editor.getPackage().getName() + ".StickerView_Set.StickerView", sticker.getClass().getName());
        assertSame(sticker, current());
        return sticker;
    }

    // Where sticker i starts: centred, its longer side half the view's shorter side ({left, top, width, height}).
    private float[] start(int i, View sticker) throws Exception {
        // Drawable resource ids, indexed in the same order as the panel positions passed to
        // addSticker.
        Integer[] stickers = (Integer[]) editor.getField("stickers_array").get(null);
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), stickers[i]);
        int w = sticker.getWidth(), h = sticker.getHeight();
        // Take a 720x1000 view and a 300x200 bitmap: s = 720/2/300 = 1.2, so the bitmap is drawn
        // 360x240, at left+180 and top+380.
        float s = Math.min(w, h) / 2f / Math.max(bitmap.getWidth(), bitmap.getHeight());
        float bw = bitmap.getWidth() * s, bh = bitmap.getHeight() * s;
        return new float[]{sticker.getLeft() + (w - bw) / 2, sticker.getTop() + (h - bh) / 2, bw, bh};
    }

    @Test
    public void stickersAreAddedMovedChosenAndDeleted() throws Exception {
        // Each click toggles the panel between VISIBLE and GONE, so the third click below leaves
        // it open for addSticker.
        View button = activity.findViewById(R.id.stickersallbutton), panel = activity.findViewById(R.id.recyclestickersview);
        button.performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        button.performClick();
        assertEquals(View.GONE, panel.getVisibility());
        button.performClick();
        // The list must be laid out before findViewHolderForAdapterPosition, which returns null
        // for positions without a bound view.
        shadowOf(Looper.getMainLooper()).idle();
        // Baseline child count of the frame, from which the later counts are measured.
        int before = frame.getChildCount();

        View first = addSticker(2);
        float[] r = start(2, first);
        // d is 30% of the drawn width, negative, so the drag moves the sticker up and left off the
        // centre where the next sticker appears; a width of 360 gives d = -108 in both axes.
        float cx = r[0] + r[2] / 2, cy = r[1] + r[3] / 2, d = -0.3f * r[2];
        // The touches go to frame, which hands them to its children from the topmost down.
        touch(frame, ACTION_DOWN, cx, cy);
        touch(frame, ACTION_MOVE, cx + d, cy + d);
        touch(frame, ACTION_UP, cx + d, cy + d);
        // The second sticker appears at the centre, now clear of the first, and takes over as the
        // current one.
        View second = addSticker(5);
        assertEquals(before + 2, frame.getChildCount());

        // The first sticker, moved off the second's place, lost edit mode: its corner is no delete control now,
        // and a touch there passes the second sticker by and makes the first the current one.
        tap(frame, r[0] + d + 2, r[1] + d + 2);
        assertEquals(before + 2, frame.getChildCount());
        assertSame(first, current());
        // Now in edit mode, its corner deletes it.
        tap(frame, r[0] + d + 2, r[1] + d + 2);
        // Exactly one child is removed, and the second sticker moves down into the index the first
        // one held.
        assertEquals(before + 1, frame.getChildCount());
        assertSame(second, frame.getChildAt(before));
    }

    @Test
    public void textMovesWithOneFingerAndTurnsWithTwo() {
        View text = activity.findViewById(R.id.text_view);
        touch(text, ACTION_DOWN, 5, 5);
        touch(text, ACTION_MOVE, 35, 25);
        touch(text, ACTION_UP, 5, 5);
        // The move from (5,5) to (35,25) gives (30,20); the UP event back at (5,5) leaves the
        // translation where the move put it.
        assertEquals(30f, text.getTranslationX(), 0.01f);
        assertEquals(20f, text.getTranslationY(), 0.01f);

        // fingers at (0,0) and (10,0) go to (0,0) and (0,20): twice as large, a quarter turn
        touch(text, ACTION_DOWN, 0, 0);
        // The second finger goes down at (10,0), with pointer index 1 shifted into the action's
        // index bits, while the first finger stays at (0,0).
        fingers(text, ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 10, 0);
        fingers(text, ACTION_MOVE, 0, 20);
        // The span between the fingers grows from 10 to 20, giving a ratio of 2, and the vector
        // between them turns from (10,0) at 0 degrees to (0,20) at 90 degrees.
        assertEquals(2f, text.getScaleX(), 0.01f);
        assertEquals(2f, text.getScaleY(), 0.01f);
        assertEquals(90f, text.getRotation(), 0.01f);
    }

    // An event with a first finger at (0,0) and a second at (x,y).
    private static void fingers(View view, int action, float x, float y) {
        // Pointer ids are 0 and 1, and new coordinates start at (0,0), so only pointer 1 is
        // placed.
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        for (int i = 0; i < 2; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
        }
        coords[1].x = x;
        coords[1].y = y;
        // The arguments after the coordinates are metaState and buttonState 0, xPrecision and
        // yPrecision 1, and deviceId, edgeFlags, source and flags 0.
        MotionEvent event = MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }
}
