package unified.vpn.sdk;

import android.app.Notification;

import androidx.annotation.NonNull;

/**
 * Controls the foreground state and notification of a service.
 */
public interface ForegroundServiceDelegate {

    void stopForeground(boolean state);

    /**
     * Shows the given notification for the service while it runs in the foreground.
     */
    void showNotification(@NonNull Notification notification);

}
