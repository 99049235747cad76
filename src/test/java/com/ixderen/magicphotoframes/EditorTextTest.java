/*
 * Checks the editor's text tools in each app: the panel toggle, the text dialog's save, close and
 * clear paths, and the font picker. The constructor builds a fresh activity for each case.
 * textDialog opens the dialog through edit_name, types into it and returns the dialog, so each
 * test chooses save or close. The font check reads the private fontstyles array by reflection and
 * expects the picked entry to be the very Typeface on text_view.
 */
package com.ixderen.magicphotoframes;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The editor's text tools, in both apps. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h1280dp-mdpi")
public class EditorTextTest {

    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> apps() {
        return Arrays.asList(new Object[][]{{Image_set_frame.class}, {com.velmeren.carphotoframesmaker.Image_set_frame.class}});
    }

    private final Activity editor;
    private final TextView text;

    public EditorTextTest(Class<? extends Activity> editorClass) {
        // The activity is built in the constructor because the runner creates one instance per
        // test, so each case starts from its own activity.
        editor = Robolectric.buildActivity(editorClass, new Intent().putExtra("index", "0")).setup().get();
        text = (TextView) editor.findViewById(R.id.text_view);
    }

    private Dialog textDialog(String typed) {
        editor.findViewById(R.id.edit_name).performClick();
        // getLatestDialog returns the dialog most recently shown, which here is the one the click
        // above opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.user_input)).setText(typed);
        return dialog;
    }

    @Test
    public void theTextPanelOpensAndShuts() {
        View panel = editor.findViewById(R.id.input_textlayout);
        editor.findViewById(R.id.text_setall).performClick();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Opening the text panel hides main_header, and closing the panel brings it back.
        assertEquals(View.GONE, editor.findViewById(R.id.main_header).getVisibility());
        editor.findViewById(R.id.text_setall).performClick();
        assertEquals(View.GONE, panel.getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.main_header).getVisibility());
    }

    @Test
    public void savedTextIsShownClosedTextIsNotAndClearEmptiesIt() {
        Dialog dialog = textDialog("Happy birthday");
        dialog.findViewById(R.id.save_icon).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("Happy birthday", text.getText().toString());
        assertEquals(View.VISIBLE, text.getVisibility());

        dialog = textDialog("Not this");
        dialog.findViewById(R.id.close_icon).performClick();
        assertFalse(dialog.isShowing());
        // Closing drops the typed text, and the text saved earlier stays.
        assertEquals("Happy birthday", text.getText().toString());

        editor.findViewById(R.id.edit_clear).performClick();
        assertEquals("", text.getText().toString());
    }

    @Test
    public void aChosenFontIsSetOnTheText() throws Exception {
        editor.findViewById(R.id.fontstyle).performClick();
        ListView fonts = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv);
        assertEquals(42, fonts.getAdapter().getCount());
        shadowOf(fonts).performItemClick(5);
        java.lang.reflect.Field fontstyles = editor.getClass().getDeclaredField("fontstyles");
        fontstyles.setAccessible(true);
        // assertSame requires the very Typeface object from fontstyles at index 5, not merely an
        // equal one.
        assertSame(((Typeface[]) fontstyles.get(editor))[5], text.getTypeface());
        // Picking a font also dismisses the font dialog.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
