/*
 * Opens the colour picker from the editor's text-colour and background buttons in both apps and
 * checks what the dialog's OK and cancel buttons leave on the editor's text view. Each test builds
 * a fresh editor through open(), which also stores that editor's text view in the text field for
 * later assertions. The picker's wheel and hex box are found by class simple name inside the
 * dialog's window. Wheel touches and typed hex values feed the same picker, and press() idles the
 * looper after a button so posted work has run before each check.
 */
package com.ixderen.magicphotoframes;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

// The colour picker of both editors: text colour (edit_color) and background (edit_colorbackgrpond).
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
public class EditorColourTest {

    /**
     * Rows pass the two apps' editor classes directly.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static List<Object[]> apps() {
        return Arrays.asList(new Object[]{com.ixderen.magicphotoframes.Image_set_frame.class},
                new Object[]{com.velmeren.carphotoframesmaker.Image_set_frame.class});
    }

    private final Class<? extends Activity> editor;
    /**
     * Set by open() and read after the dialog closes, so each test must call open() first.
     */
    private TextView text;

    public EditorColourTest(Class<? extends Activity> editor) {
        this.editor = editor;
    }

    private AlertDialog open(int button) {
        Activity activity = Robolectric.buildActivity(editor, new Intent().putExtra("index", "0")).setup().get();
        text = (TextView) activity.findViewById(R.id.text_view);
        // Idling after the click lets the dialog show before it is fetched as the latest one.
        activity.findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Depth-first search that returns the first view, in pre-order, whose class simple name
     * matches exactly, or null if none does. Matching by name avoids importing the picker's class.
     */
    private static View find(View view, String simpleName) {
        if (view.getClass().getSimpleName().equals(simpleName)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), simpleName);
            if (found != null) return found;
        }
        return null;
    }

    private static void touchRim(Dialog dialog) {
        View wheel = find(dialog.getWindow().getDecorView(), "ColorPickerView");
        float x = wheel.getWidth() - 1, y = wheel.getHeight() / 2f; // rim at angle 0: hue 0, full saturation
        // Down and up land on one point one pixel inside the right edge at mid-height; for a 400
        // by 400 wheel that is (399, 200).
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static void type(Dialog dialog, String hex) {
        ((EditText) find(dialog.getWindow().getDecorView(), "EditText")).setText(hex);
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void touchingADotSetsTheTextColour() {
        AlertDialog dialog = open(R.id.edit_color);
        touchRim(dialog);
        // The hex box follows the wheel: hue 0 at full saturation shows as opaque red.
        assertEquals("#FFFF0000", ((EditText) find(dialog.getWindow().getDecorView(), "EditText")).getText().toString());
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.RED, text.getCurrentTextColor());
    }

    @Test
    public void typingAHexValueSetsTheBackground() {
        AlertDialog dialog = open(R.id.edit_colorbackgrpond);
        type(dialog, "#FF00FF00");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0xFF00FF00, ((ColorDrawable) text.getBackground()).getColor());
    }

    @Test
    public void cancelChangesNothing() {
        AlertDialog dialog = open(R.id.edit_color);
        // Taken before the touch, so a change made by the wheel alone or by cancel would show.
        int colour = text.getCurrentTextColor();
        touchRim(dialog);
        press(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(colour, text.getCurrentTextColor());
    }

    // Rule: an invalid hex value selects nothing, so the earlier choice stays.
    @Test
    public void invalidHexSelectsNothing() {
        AlertDialog dialog = open(R.id.edit_colorbackgrpond);
        // The first value has no leading # yet must be accepted, since the expected result is
        // opaque blue. The second holds non-hex letters and must leave that blue in place.
        type(dialog, "FF0000FF");
        type(dialog, "#FF00GG00");
        press(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Color.BLUE, ((ColorDrawable) text.getBackground()).getColor());
    }
}
