/*
 * A fluent builder for an AlertDialog holding a ColorPickerView and, optionally, a single-line hex
 * text field. Each setter records or forwards one setting and returns this. build stacks the
 * picker and the field vertically, links them both ways and creates the dialog. The positive
 * button reads the picker's selected colour at click time, not at build time.
 */
package com.velmeren.carphotoframesmaker.ColorPicker;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.LinearLayout;

public class ColorPickerDialogBuilder {
    private final Context context;
    private final AlertDialog.Builder builder;
    /**
     * Created together with the builder, so density set before build applies to the same view that
     * the dialog shows.
     */
    private final ColorPickerView picker;
    private boolean showEdit;
    private Integer editTextColor;

    private ColorPickerDialogBuilder(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
        picker = new ColorPickerView(context);
    }

    public static ColorPickerDialogBuilder with(Context context) {
        return new ColorPickerDialogBuilder(context);
    }

    public ColorPickerDialogBuilder setTitle(int title) {
        builder.setTitle(title);
        return this;
    }

    public ColorPickerDialogBuilder wheelType(ColorPickerView.WHEEL_TYPE type) {
        return this; // FLOWER is the only wheel
    }

    public ColorPickerDialogBuilder density(int density) {
        picker.setDensity(density);
        return this;
    }

    public ColorPickerDialogBuilder setPositiveButton(CharSequence text, final ColorPickerClickListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                int color = picker.getSelectedColor();
                // The colour array holds only the chosen colour.
                listener.onClick(dialog, color, new Integer[]{color});
            }
        });
        return this;
    }

    public ColorPickerDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public ColorPickerDialogBuilder showColorEdit(boolean show) {
        showEdit = show;
        return this;
    }

    public ColorPickerDialogBuilder setColorEditTextColor(int color) {
        editTextColor = color;
        return this;
    }

    public AlertDialog build() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // 16dp of padding on the top and sides, and none below.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, 0);
        layout.addView(picker);
        if (showEdit) {
            final EditText edit = new EditText(context);
            edit.setSingleLine();
            // When no colour was set, the EditText keeps its default text colour.
            if (editTextColor != null) edit.setTextColor(editTextColor);
            edit.setText(hex(picker.getSelectedColor()));
            edit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Text that is invalid or partial parses to null and is ignored, so the picker
                    // keeps its colour while the user is still typing.
                    Integer color = parse(s.toString());
                    if (color != null) picker.setSelectedColor(color);
                }
            });
            // A picked colour rewrites the field. The setText call runs afterTextChanged, which
            // sets that same colour on the picker again.
            picker.setOnColorSelected(new ColorPickerView.OnColorSelected() {
                @Override
                public void onColorSelected(int color) {
                    edit.setText(hex(color));
                }
            });
            layout.addView(edit);
        }
        builder.setView(layout);
        return builder.create();
    }

    private static String hex(int color) {
        // Eight uppercase hex digits including alpha: opaque red 0xFFFF0000 gives #FFFF0000.
        return String.format("#%08X", color);
    }

    // "#AARRGGBB", "AARRGGBB" or RRGGBB (opaque); null if not hex.
    private static Integer parse(String s) {
        String h = s.trim().startsWith("#") ? s.trim().substring(1) : s.trim();
        // Exactly 6 or 8 digits are accepted after trimming and one optional leading #. Anything
        // else, including the 3-digit short form, returns null.
        if (!h.matches("[0-9a-fA-F]{6}|[0-9a-fA-F]{8}")) return null;
        // Parsed as a long because 8 digits with a high alpha exceed int's range. The cast keeps
        // the low 32 bits, so FF102030 becomes the negative int 0xFF102030.
        int color = (int) Long.parseLong(h, 16);
        // Six digits get full alpha: 102030 becomes 0xFF102030.
        return h.length() == 6 ? color | 0xFF000000 : color;
    }
}
