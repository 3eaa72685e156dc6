/*
 * Checks and requests the Android permission to schedule exact alarms, using the SDK's application
 * context. Both methods act only on Android 12 (API level S) and above.
 */
package unified.vpn.sdk;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

public class ExactAlarmHelper {

    public static boolean hasExactAlarmPermission() {
        AlarmManager alarmManager = (AlarmManager) VpnSdk.getAppContext().getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return alarmManager.canScheduleExactAlarms();
        } else {
            // Для версий Android ниже 12 разрешение всегда предоставлено
            return true;
        }
    }

    public static void requestExactAlarmPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            Intent intent = new Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM);
            // The settings activity is started from an application context rather than an
            // activity, which requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); // Добавляем флаг
            VpnSdk.getAppContext().startActivity(intent);
        }
    }
}
