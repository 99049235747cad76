/*
 * A service that does no work: each start request stops it by its own startId, it asks not to be
 * recreated after being killed, and binding returns null.
 */
package com.ixderen.magicphotoframes;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class BackgroundService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
