/*
 * Bundles a channel id, an app name, a title and an icon resource id, and sends them across
 * processes as a Parcelable. create fills these values from a Context. equals and hashCode cover
 * all four fields. The Parcel constructor reads the fields in the same order that writeToParcel
 * writes them.
 */
package unified.vpn.sdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class KeepAliveInfo implements Parcelable {
    @NonNull
    public static final String CHANNEL_KEEP_ALIVE = "vpnKeepAlive";
    public static final int NOTIFICATION_ID = 3333;

    public static final Creator<KeepAliveInfo> CREATOR = new Creator<KeepAliveInfo>() {
        @Override
        public KeepAliveInfo createFromParcel(@NonNull Parcel in) {
            return new KeepAliveInfo(in);
        }

        @Override
        public KeepAliveInfo[] newArray(int size) {
            return new KeepAliveInfo[size];
        }
    };

    @NonNull
    public final String channelId;
    @NonNull
    public final String appName;
    @NonNull
    public final String title;
    public final int iconRes;

    public KeepAliveInfo(@NonNull String channelId, @NonNull String appName, @NonNull String title, int iconRes) {
        this.channelId = channelId;
        this.appName = appName;
        this.title = title;
        this.iconRes = iconRes;
    }

    @NonNull
    public static KeepAliveInfo create(@NonNull Context context) {
        // The channel is always CHANNEL_KEEP_ALIVE, and the title and icon come from fixed
        // resource ids, so only the app name depends on the Context.
        return new KeepAliveInfo(CHANNEL_KEEP_ALIVE,
                getAppName(context),
                context.getResources().getString(O2.a_2.b_2.c),
                O2.a_2.a_3.a);
    }

    @NonNull
    public static String getAppName(@NonNull Context context) {
        final ApplicationInfo applicationInfo = context.getApplicationInfo();
        // A missing ApplicationInfo gives an empty name instead of a NullPointerException.
        if (applicationInfo == null) {
            return "";
        }
        int stringId = applicationInfo.labelRes;
        CharSequence nonLocalizedLabel = applicationInfo.nonLocalizedLabel;
        // A labelRes of 0 means there is no label resource, so the non-localized label is used.
        // String.valueOf turns a null label into the text "null".
        return stringId == 0 ? String.valueOf(nonLocalizedLabel) : context.getString(stringId);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final KeepAliveInfo that = (KeepAliveInfo) o;

        // The cheap int comparison runs first, and the string comparisons follow only when the
        // icons match.
        if (iconRes != that.iconRes) return false;
        if (!channelId.equals(that.channelId)) return false;
        if (!appName.equals(that.appName)) return false;
        return title.equals(that.title);
    }

    @Override
    public int hashCode() {
        // Combines the same four fields that equals compares with the usual 31 multiplier, so
        // equal objects get equal hashes.
        int result = channelId.hashCode();
        result = 31 * result + appName.hashCode();
        result = 31 * result + title.hashCode();
        result = 31 * result + iconRes;
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // This write order (channelId, appName, title, iconRes) must match the reads in the Parcel
        // constructor.
        dest.writeString(channelId);
        dest.writeString(appName);
        dest.writeString(title);
        dest.writeInt(iconRes);
    }

    public KeepAliveInfo(@NonNull Parcel in) {
        channelId = in.readString();
        appName = in.readString();
        title = in.readString();
        iconRes = in.readInt();
    }
}
