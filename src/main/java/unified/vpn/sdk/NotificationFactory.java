/*
 * Single-method contract for building the VPN status notification from server info, connection
 * status and traffic figures (average speeds, session duration, total traffic). An implementation
 * may return null, and it is handed a nullable fallback factory.
 */
package unified.vpn.sdk;

import android.app.Notification;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public interface NotificationFactory {
    @Nullable
    Notification buildNotification(@NonNull Context context,
                                   @Nullable VpnServerInfo vpnServerInfo,
                                   @NonNull VpnStatus status,
                                   long averageDownloadSpeed,
                                   long averageUploadSpeed,
                                   long sessionDuration,
                                   long totalTrafficAmount,
                                   @Nullable NotificationFactory fallback);
}
