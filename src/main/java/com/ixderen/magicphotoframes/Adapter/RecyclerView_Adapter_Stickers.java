/*
 * Binds a list of Data_Model items to sticker cells in a RecyclerView. Each cell is inflated from
 * item_stickers and held by a RecyclerViewHolder_Stickeers, and Glide loads the item's image as a
 * Bitmap into that holder's imageview. The adapter keeps the caller's list rather than a copy, so
 * edits to it need an adapter notification before they appear.
 */
package com.ixderen.magicphotoframes.Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.request.target.ViewTarget;
import com.ixderen.magicphotoframes.Class.Data_Model;
import com.ixderen.magicphotoframes.R;
import com.ixderen.magicphotoframes.RecyclerItemClick.RecyclerViewHolder_Stickeers;

import java.util.ArrayList;

public class RecyclerView_Adapter_Stickers extends RecyclerView.Adapter<RecyclerViewHolder_Stickeers> {

    private ArrayList<Data_Model> arrayList;
    private Context context;

    public RecyclerView_Adapter_Stickers(Context context, ArrayList<Data_Model> arrayList) {
        this.context=context;
        this.arrayList = arrayList;
    }


    @Override
    public RecyclerViewHolder_Stickeers onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        final ViewGroup mainGroup = (ViewGroup) LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_stickers, viewGroup, false);
        final RecyclerViewHolder_Stickeers listHolder = new RecyclerViewHolder_Stickeers(mainGroup);
        return listHolder;

    }

    @Override
    public int getItemCount() {
        // A null list is treated as holding zero stickers, so the view shows nothing instead of
        // failing.
        return (null != arrayList ? arrayList.size() : 0);
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolder_Stickeers holder, int position) {

        Data_Model model = arrayList.get(position);
        final RecyclerViewHolder_Stickeers mainHolder = holder;

        // Loading goes through an anonymous ViewTarget so the size Glide asks for and the way the
        // bitmap is applied are decided here rather than by Glide's defaults.
        Glide.with(context).load(model.getImage()).asBitmap().into(new ViewTarget<ImageView, Bitmap>(mainHolder.imageview) {
            @Override
            public void getSize(SizeReadyCallback cb) {
                // Reports SIZE_ORIGINAL for both sides, so the sticker bitmap keeps its source
                // width and height.
                cb.onSizeReady(SIZE_ORIGINAL, SIZE_ORIGINAL);
            }

            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation glideAnimation) {
                // The decoded bitmap is placed straight into the cell's ImageView.
                mainHolder.imageview.setImageBitmap(resource);

            }
        });

    }
}
