/*
 * Callback for a click on a list item, passing the clicked view and its position.
 */
package com.ixderen.magicphotoframes;

import android.view.View;

public interface CustomItemClickListener {
    public void onItemClick(View v, int position);
}
