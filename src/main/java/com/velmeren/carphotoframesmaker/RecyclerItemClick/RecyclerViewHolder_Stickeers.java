/*
 * Wraps one RecyclerView sticker row and caches its image view for binding.
 */
package com.velmeren.carphotoframesmaker.RecyclerItemClick;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.velmeren.carphotoframesmaker.R;

public class RecyclerViewHolder_Stickeers extends RecyclerView.ViewHolder {

    public ImageView imageview;

    public RecyclerViewHolder_Stickeers(View view) {
        super(view);
        // Uses the sticker_image id, so item layouts lacking it leave imageview null.
        this.imageview = (ImageView) view.findViewById(R.id.sticker_image);
    }
}
