/*
 * Holds the row's ImageView with id image, looked up once when the holder is created so that later
 * binds need no search.
 */
package com.ixderen.magicphotoframes.RecyclerItemClick;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ixderen.magicphotoframes.R;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {

    public ImageView imageview;

    public RecyclerViewHolder(View view) {
        super(view);
        this.imageview = (ImageView) view.findViewById(R.id.image);
    }
}
