/*
 * Callback contract that reports a change in network connectivity with its new state.
 */
package com.ixderen.magicphotoframes;

interface Amazon {
    void onNetworkConnectionChanged(boolean isConnected);
}
