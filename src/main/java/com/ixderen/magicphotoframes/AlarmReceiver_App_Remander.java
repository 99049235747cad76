/*
 * Runs when the reminder alarm fires: it starts BackgroundService, then posts a notification
 * titled with the app name and showing the rate_app_message text. Tapping the notification opens
 * Splase_screen through a back stack built from its declared parents.
 */
package com.ixderen.magicphotoframes;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

public class AlarmReceiver_App_Remander extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent service = new Intent(context,BackgroundService.class);
        context.startService(service);

        final Intent notificationIntent = new Intent(context, Splase_screen.class);
        // TaskStackBuilder adds the parent activities declared for Splase_screen, so Back from the
        // opened screen follows that stack.
        final TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        stackBuilder.addParentStack(Splase_screen.class);
        stackBuilder.addNextIntent(notificationIntent);


        // FLAG_ONE_SHOT lets this PendingIntent be sent only once.
        final PendingIntent pendingIntent = stackBuilder.getPendingIntent(
                0,PendingIntent.FLAG_ONE_SHOT );

        final NotificationCompat.Builder builder = new NotificationCompat.Builder(context);

        final Notification notification = builder.setContentTitle(""+context.getResources().getString(R.string.app_name))
                .setContentText(context.getResources().getString(R.string.rate_app_message))
                .setTicker("New Message Alert!")
                .setSound(Settings.System.DEFAULT_NOTIFICATION_URI)
                .setSmallIcon(R.mipmap.app_logo ).setAutoCancel(true).setContentIntent(pendingIntent)
                .build();

        final NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed id 0 makes each new reminder replace the previous one rather than stacking up.
        notificationManager.notify(0, notification);

    }
}
