/*
 * Builds the keep-alive Notification from a KeepAliveInfo after registering the notification
 * channel it belongs to. On Android O and later, createChannel registers a channel with default
 * importance whose name and description come from string resources, and the builder is then made
 * for that channel id. On older versions the channel step does nothing and the plain, deprecated
 * builder constructor is used. Every notification shows the app name as its title, the info's
 * title as its text and the info's icon resource.
 */
package unified.vpn.sdk;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

/**
 * Simple notification factory.
 */
public class NotificationFactory2 {

    @NonNull
    public final Context context;

    public NotificationFactory2(@NonNull Context context) {
        this.context = context;
    }

    @NonNull
    public Notification createNotification(@NonNull KeepAliveInfo keepAliveInfo) {
        // Runs before the builder is made, so on O and later the channel id the builder uses is
        // registered first.
        createChannel(keepAliveInfo.channelId);

        Notification.Builder builder;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            ChannelCompat.ensure();
            builder = NotificationBuilderFactory.create(
                    context,
                    keepAliveInfo.channelId
            );
        } else {
            // noinspection deprecation
            builder = new Notification.Builder(context);
        }
        builder.setContentTitle(keepAliveInfo.appName)
                .setContentText(keepAliveInfo.title)
                .setSmallIcon(keepAliveInfo.iconRes);
        return builder.build();
    }

    public final void createChannel(@NonNull String channelId) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channelName = context.getResources().getString(O2.a_2.b_2.b);
            String channelDescription = context.getResources().getString(O2.a_2.b_2.a);
            NotificationChannel channel = H.e_2.a(
                    channelId,
                    channelName,
                    NotificationManager.IMPORTANCE_DEFAULT
            );
            channel.setDescription(channelDescription);
            NotificationManager notificationManager =
                    context.getSystemService(NotificationManager.class);
            // getSystemService may return null; then no channel is registered, but
            // createNotification still builds and returns a notification.
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }
}
