/*
 * Shows the image file named by the launching intent's data Uri and offers to share it as a JPEG
 * through the system chooser. Back returns to Image_set_frame with the same "index" extra this
 * screen was started with, then finishes this screen.
 */
package com.ixderen.magicphotoframes;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

public class Save_Photo extends AppCompatActivity {

    Uri urisave;
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_photo);
        // The Uri's path is decoded as a file, so the Uri must point to a file path. The same Uri
        // is later sent as the shared stream.
        urisave = getIntent().getData();
        id = getIntent().getStringExtra("index");

        ((ImageView) findViewById(R.id.saved_image)).setImageBitmap(BitmapFactory.decodeFile(urisave.getPath()));
        findViewById(R.id.share_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                share.putExtra(Intent.EXTRA_STREAM, urisave);
                startActivity(Intent.createChooser(share, "Share Image"));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Starts a fresh Image_set_frame rather than only finishing. The finish that follows
        // removes this screen from the back stack.
        Intent intent = new Intent(this, Image_set_frame.class);
        intent.putExtra("index", id);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
