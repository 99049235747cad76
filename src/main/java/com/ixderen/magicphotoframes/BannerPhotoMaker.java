/*
 * Shows the frame thumbnails from Image_set_frame.THM_FRAMES in a two-column grid and opens
 * Image_set_frame for the tapped one. The grid position goes along as the "index" extra. Models
 * are added in array order, so a tapped position is also the index into THM_FRAMES. An Amazon_Sale
 * fragment is placed in the amazon_sale container when the screen is first created.
 */
package com.ixderen.magicphotoframes;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixderen.magicphotoframes.Adapter.RecyclerView_Adapter_Frame;
import com.ixderen.magicphotoframes.Class.Data_Model;
import com.ixderen.magicphotoframes.RecyclerItemClick.RecyclerItemClickListener;

import java.util.ArrayList;

public class BannerPhotoMaker extends AppCompatActivity {

    RecyclerView recycler_frames;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.banner_photo_maker);

        recycler_frames = (RecyclerView) findViewById(R.id.recycler_frames);
        recycler_frames.setLayoutManager(new GridLayoutManager(this, 2));
        ArrayList<Data_Model> arrayList_frame = new ArrayList<Data_Model>();
        for (int i = 0; i < Image_set_frame.THM_FRAMES.length; i++) {
            arrayList_frame.add(new Data_Model(Image_set_frame.THM_FRAMES[i]));
        }
        recycler_frames.setAdapter(new RecyclerView_Adapter_Frame(this, arrayList_frame));
        recycler_frames.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(BannerPhotoMaker.this, Image_set_frame.class);
                // The position travels as a String extra, so the receiving side must read it with
                // getStringExtra; getIntExtra would not find an int there.
                intent.putExtra("index", String.valueOf(position));
                startActivity(intent);
                // Called right after startActivity so that the fade animations apply to this
                // transition.
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }));

        // Only on first creation: after a restore the fragment manager brings back the earlier
        // fragment, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.amazon_sale, new Amazon_Sale()).commit();
        }
    }
}
