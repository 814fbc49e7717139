/*
 * Posts a local notification that reopens the activity class of the given context when tapped,
 * replacing any notification this module posted before.
 */
package com.zenritor.android.modules;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zenritor.android.utils.ExpUtils;

public class NotificationModule  {
    public static final int EXP_NOTIFICATION_ID = 3412890;
    Context context;
    NotificationManager notificationManager;
    public NotificationModule(Context context){
        this.context = context;
        notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public void sendLocalNotification(String message, String title){

        // The target is the context's own class, so the context is expected to be an Activity for
        // a tap to open a screen.
        Intent resultIntent = new Intent(context, context.getClass());
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        context,
                        0,
                        resultIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT
                );
        Notification.Builder builder = new Notification.Builder(context)
                .setSmallIcon(ExpUtils.getDrawableResource(context,"notification_icon"))
                .setAutoCancel(true)
                .setContentIntent(resultPendingIntent)
                .setContentTitle(title)
                .setContentText(message);
        // A single fixed id means each new notification replaces the previous one instead of
        // stacking.
        notificationManager.notify(EXP_NOTIFICATION_ID, builder.build());
    }
}
