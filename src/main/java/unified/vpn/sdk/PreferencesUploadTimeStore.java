/*
 * Stores one upload timestamp for each suffix in a KeyValueStorage. The key is KEY_UPLOAD_TIME
 * with the suffix appended, so instances with different suffixes keep separate values.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;

public class PreferencesUploadTimeStore implements UploadTimeStore {

    @NonNull
    public static final String KEY_UPLOAD_TIME = "anchorfree:ucr:pref:upload-time";

    @NonNull
    public final KeyValueStorage preferences;
    @NonNull
    public final String suffix;


    public PreferencesUploadTimeStore(@NonNull KeyValueStorage preferences, @NonNull String suffix) {
        this.preferences = preferences;
        this.suffix = suffix;
    }

    @Override
    public void setUploadTime(long time) {
        preferences.edit()
                .putLong(KEY_UPLOAD_TIME + suffix, time)
                .apply();
    }

    @Override
    public long getUploadTime() {
        // Returns 0 when nothing has been written under this key.
        return preferences.getLong(KEY_UPLOAD_TIME + suffix, 0L);
    }
}
