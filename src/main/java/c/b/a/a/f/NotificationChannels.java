/*
 * Registers the "downloads" channel with the system NotificationManager; notifications must name
 * CHANNEL_ID to post on it. Registering the same id again updates the channel instead of
 * duplicating it.
 */
package c.b.a.a.f;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

/**
 * The app's notification channel, created on API 26 and up.
 */
public class NotificationChannels {
    public static final String CHANNEL_ID = "downloads";

    public static void createChannels(Context context) {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Downloads", NotificationManager.IMPORTANCE_DEFAULT);
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }
}
