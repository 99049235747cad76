/*
 * Wraps one RecyclerView row view and caches its image view, so binding code avoids repeated
 * lookups.
 */
package com.velmeren.carphotoframesmaker.RecyclerItemClick;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.velmeren.carphotoframesmaker.R;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageview;

    public RecyclerViewHolder(View view) {
        super(view);
        // Null when the row layout has no image id.
        this.imageview = (ImageView) view.findViewById(R.id.image);
    }
}
