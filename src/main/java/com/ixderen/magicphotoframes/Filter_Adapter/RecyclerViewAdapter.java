/*
 * Binds a list of Model names to filter_row items and shows the same small preview bitmap beside
 * every name. The constructor scales the given bitmap once to 100 pixels wide. Each bind then sets
 * only the row's text and that shared thumbnail.
 */
package com.ixderen.magicphotoframes.Filter_Adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixderen.magicphotoframes.R;

import java.util.List;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.Holder> {

    private final List<Model> list;
    private final Context context;
    private final Bitmap thumb;

    public RecyclerViewAdapter(List<Model> list, Context context, Bitmap bitmap) {
        this.list = list;
        this.context = context;
        // Scaled once here rather than per row. The height keeps the aspect ratio, so 400x300
        // becomes 100x75, and it is at least 1 so a very wide image still gives a valid bitmap. A
        // null bitmap leaves thumb null, and rows show no image.
        thumb = bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, 100,
                Math.max(1, bitmap.getHeight() * 100 / bitmap.getWidth()), true);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.filter_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.name.setText(list.get(position).getName());
        holder.image.setImageBitmap(thumb);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView image;

        Holder(View view) {
            super(view);
            name = (TextView) view.findViewById(R.id.filter_name);
            image = (ImageView) view.findViewById(R.id.filter_image);
        }
    }
}
