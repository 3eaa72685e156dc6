/*
 * Tells which process and app the code runs in. getProcessName looks up the current pid in the
 * system's running-process list. isMainProcess and isVpnProcess compare that name with the package
 * name or a string resource. belongsToUid checks whether this app is among a uid's packages.
 */
package unified.vpn.sdk;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import java.util.List;

public class ProcessUtils {

    @NonNull
    public static String getProcessName(@NonNull Context context) {
        int myPid = android.os.Process.myPid();

        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> procInfo = manager.getRunningAppProcesses();
            if (procInfo != null) {
                for (ActivityManager.RunningAppProcessInfo processInfo : procInfo) {
                    if (processInfo.pid == myPid) {
                        return processInfo.processName;
                    }
                }
            }
        }
        // Reached when the ActivityManager or its list is missing, or no entry has our pid;
        // isMainProcess then returns false.
        return "";
    }

    public static boolean isMainProcess(@NonNull Context context) {
        return context.getPackageName().equals(getProcessName(context));
    }

    public static boolean belongsToUid(@NonNull Context context, int uid) {
        final PackageManager packageManager = context.getPackageManager();
        // getPackagesForUid returns null for a uid with no packages, which leads to false.
        final String[] packagesForUid = packageManager.getPackagesForUid(uid);
        if (packagesForUid != null) {
            final String ourPackage = context.getPackageName();
            for (String pkg : packagesForUid) {
                if (pkg.equals(ourPackage)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isVpnProcess(@NonNull Context context) {
        String fullVpnProcessName = getProcessName(context);
        Resources resources = context.getResources();
        // getIdentifier returns 0 when the app defines no vpn_process_name string, and
        // getString(0) then throws Resources.NotFoundException.
        int vpnProcessNameId = context.getResources().getIdentifier("vpn_process_name", "string", context.getPackageName());
        String vpnProcessName = resources.getString(vpnProcessNameId);

        // Accepts either form of the resource. With package a.b and resource ":vpn", the first
        // test matches process "a.b:vpn"; a resource already holding "a.b:vpn" matches through the
        // second.
        return (context.getPackageName() + vpnProcessName).equals(fullVpnProcessName)
                || vpnProcessName.equals(fullVpnProcessName);
    }
}
