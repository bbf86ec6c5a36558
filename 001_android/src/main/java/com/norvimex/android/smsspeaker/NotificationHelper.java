/*
 * Posts and cancels status-bar notifications for types 1 and 3, using the type as the notification
 * id. Showing a type again replaces its earlier notification, and cancelling removes only that
 * type. Tapping a notification starts StateSwitchService through a PendingIntent.
 */
package com.norvimex.android.smsspeaker;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class NotificationHelper
{
    static void showNotification(Context context, int type)
    {
        // For any type other than 1 or 3 the detail stays empty and the icon id stays 0. The
        // notification is built but never posted.
        CharSequence notificationDetail = "";

        if (type == 1)
        {
            notificationDetail = context.getString(R.string.notification_if_str_default) + " " + context.getString(R.string.notification_if_str_timed);
        }
        else if (type == 3)
        {
            notificationDetail = context.getString(R.string.forwardNotificationDetailStr) + " " + context.getString(R.string.notification_if_str_timed);
        }

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        CharSequence from = context.getString(R.string.app_name);

        CharSequence message = from + ":" + notificationDetail;

        long when = System.currentTimeMillis();

        int iconId = 0;

        if (type == 1)
        {
            iconId = R.drawable.denpyo_noti;
        }
        else if (type == 3)
        {
            iconId = R.drawable.forwardnotifyicon;
        }

        Notification notification = new Notification(iconId, message, when);


        // The flag is OR-ed in so existing flags are kept, and the notification is removed once it
        // is tapped.
        notification.flags = notification.flags | Notification.FLAG_AUTO_CANCEL;


        Intent intent = new Intent(context, StateSwitchService.class);
        // Both types use the same intent and request code 0, so they share one matching
        // PendingIntent.
        PendingIntent appIntent = PendingIntent.getService(context, 0, intent, 0);

        notification.setLatestEventInfo(context.getApplicationContext(), from, notificationDetail, appIntent);

        if (type == 1)
        {
            nm.notify(1, notification);
        }
        else if (type == 3)
        {
            nm.notify(3, notification);
        }
    }

    static void cancelNotification(Context context, int type)
    {
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (type == 1)
        {
            nm.cancel(1);
        }
        else if (type == 3)
        {
            nm.cancel(3);
        }
    }
}
