/*
 * Supplies rows for a list of font names, showing each name in its own typeface so that each row
 * previews its font. The constructor loads 42 typefaces from the app's assets once, and getView
 * pairs values[position] with fonts[position], so the two arrays line up by index. Rows are
 * recycled through a ViewHolder kept in each row's tag, which saves a findViewById lookup on every
 * bind.
 */
package com.ixderen.magicphotoframes.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixderen.magicphotoframes.R;

public class AdapterFontViewHolder extends ArrayAdapter<String> {

    private final Context context;
    /**
     * The display strings; each index needs a matching typeface at the same index in fonts.
     */
    private final String[] values;
    /**
     * Built once in the constructor; the order of its entries decides which font each list
     * position previews.
     */
    private Typeface[] fonts;
    Typeface typefaceArial, typefaceRoboto;

    public AdapterFontViewHolder(Context context, int fonts_simple_row, String[] values) {

        super(context, R.layout.fonts_simple_row, values);
        this.context = context;
        this.values = values;

        // Every asset file is read here when the adapter is built, not when a row is bound, so
        // scrolling never waits on font loading and construction cost grows with the number of
        // entries.
        fonts = new Typeface[]{
                Typeface.createFromAsset(context.getAssets(), "fonts/font1.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font2.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font3.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font4.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font5.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font6.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font8.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font9.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font10.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font35.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font12.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font11.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font14.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font15.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font16.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font17.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font18.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font19.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font20.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font21.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font22.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font23.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font24.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font25.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font27.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font28.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font29.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font30.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font31.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font32.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font33.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font34.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font35.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font36.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font37.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font38.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font39.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font40.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font41.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font42.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font43.ttf"),
                Typeface.createFromAsset(context.getAssets(), "fonts/font44.ttf"),
        };
    }

    /**
     * Caches the row's TextView so a recycled row does not need another findViewById.
     */
    public class ViewHolder {
        TextView textView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // reuse views
        ViewHolder vHolder;
        // A null convertView means the list has no recycled row to offer, so a new row is inflated
        // and given a fresh holder.
        if (convertView == null) {
            vHolder = new ViewHolder();

            // Passing parent with attachToRoot false lets the row take its layout params from the
            // parent while the list attaches the row itself.
            convertView = LayoutInflater.from(context)
                    .inflate(R.layout.fonts_simple_row, parent, false);

            vHolder.textView = (TextView) convertView.findViewById(R.id.rowTextView);

            // Storing the holder on the row lets the else branch get it back when this row is
            // recycled.
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }
        // Text and typeface are both set on every bind because a recycled row still carries the
        // previous position's values; for example, if the row built for position 3 is reused for
        // position 10, it must now show values[10] in fonts[10].
        vHolder.textView.setText(values[position]);
        // The position indexes fonts directly, so values may hold at most as many entries as
        // fonts; a higher position throws ArrayIndexOutOfBoundsException.
        vHolder.textView.setTypeface(fonts[position]);

        return convertView;
    }

}
