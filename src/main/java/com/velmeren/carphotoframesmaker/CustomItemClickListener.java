package com.velmeren.carphotoframesmaker;

import android.view.View;

/**
 * Callback reporting which view was clicked and at what list position.
 */
public interface CustomItemClickListener {
    void onItemClick(View v, int position);
}
