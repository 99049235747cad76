package com.velmeren.carphotoframesmaker;

/**
 * Callback reporting that network connectivity changed, passing whether a connection is now
 * available.
 */
interface Amazon {
    void onNetworkConnectionChanged(boolean isConnected);
}
