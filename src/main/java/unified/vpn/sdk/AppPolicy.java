/*
 * Holds a policy code and a list of app identifiers, built through the nested Builder or restored
 * from a Parcel. writeToParcel writes the int and then the string list, and the Parcel constructor
 * reads them back in that same order, so the two must change together. For Gson, the list is named
 * "reason" and the code "policy". equals and hashCode use both the code and the list contents, so
 * two policies match only when the list elements and their order match too.
 */
package unified.vpn.sdk;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import com.google.gson.annotations.SerializedName;

public class AppPolicy implements Parcelable {
    /**
     * The policy codes are stored as plain ints; neither the class nor its Builder checks that a
     * value is one of these three.
     */
    public static final int POLICY_NONE = 0;
    public static final int POLICY_INCLUDE = 1;
    public static final int POLICY_EXCLUDE = 2;

    @NonNull
    public static final Creator<AppPolicy> CREATOR = new Creator<AppPolicy>() {
        @NonNull
        @Override
        public AppPolicy createFromParcel(@NonNull Parcel in) {
            return new AppPolicy(in);
        }

        @NonNull
        @Override
        public AppPolicy[] newArray(int size) {
            return new AppPolicy[size];
        }
    };

    /**
     * Never null: the Parcel constructor puts an empty list in place of a null one, and the
     * Builder constructor copies the builder's list.
     */
    @NonNull
    @SerializedName("reason")
    private final List<String> appList;

    @SerializedName("policy")
    private final int policy;

    @NonNull
    public static AppPolicy empty() {
        return builder().build();
    }

    @NonNull
    public static Builder builder() {
        return new Builder();
    }

    public AppPolicy(@NonNull Parcel in) {
        policy = in.readInt();
        // createStringArrayList gives null when a null list was written, so an empty list takes
        // its place.
        ArrayList<String> list = in.createStringArrayList();
        if (list == null) {
            list = new ArrayList<>();
        }
        appList = list;
    }

    /**
     * Keeps a copy of the builder's list, so a later setAppList on the same builder leaves
     * policies already built from it unchanged.
     */
    public AppPolicy(@NonNull Builder builder) {
        policy = builder.policy;
        appList = new ArrayList<>(builder.appList);
    }

    @NonNull
    public List<String> getAppList() {
        return appList;
    }

    public int getPolicy() {
        return policy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AppPolicy appPolicy = (AppPolicy) o;

        if (policy != appPolicy.policy) return false;
        return appList.equals(appPolicy.appList);
    }

    @Override
    public int hashCode() {
        int result = policy;
        result = 31 * result + appList.hashCode();
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return "AppPolicy{" +
                "policy=" + policy +
                ", appList=" + appList +
                '}';
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(policy);
        dest.writeStringList(appList);
    }

    public static final class Builder {
        /**
         * The fields are public and may be set directly; setAppList refills this same list object
         * instead of replacing it.
         */
        public int policy = POLICY_NONE;

        @NonNull
        public List<String> appList = new ArrayList<>();

        @NonNull
        public Builder setAppList(@NonNull List<String> list) {
            appList.clear();
            appList.addAll(list);
            return this;
        }

        @NonNull
        public Builder setPolicy(int policy) {
            this.policy = policy;
            return this;
        }

        @NonNull
        public AppPolicy build() {
            return new AppPolicy(this);
        }
    }
}
