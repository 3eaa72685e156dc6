/*
 * Models a remote configuration that Gson reads, nesting application, analytics and domain
 * settings. The nested getters turn missing values into empty strings, empty lists or a fresh
 * empty DomainConfig. getApplication and getAnalytics are the exceptions and can return null.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import com.google.gson.annotations.SerializedName;

public class RemoteConfig {

    @SerializedName("application")
    @Nullable
    ApplicationConfig application;

    public static class DomainConfig {

        @SerializedName("primary")
        @Nullable
        List<String> primary;

        @SerializedName("backup")
        @Nullable
        List<String> backup;

        /**
         * When the list is present the stored list itself is returned, so edits change the config;
         * when it is absent a new empty list is returned on each call and edits to it are lost.
         */
        @NonNull
        public List<String> getPrimary() {
            List<String> list = this.primary;
            return list == null ? new ArrayList() : list;
        }

        @NonNull
        public List<String> getBackup() {
            List<String> list = this.backup;
            return list == null ? new ArrayList() : list;
        }
    }

    public static class AnalyticsConfig {

        @SerializedName("country")
        @Nullable
        String country;

        @SerializedName("domains")
        @Nullable
        DomainConfig domains;

        @SerializedName("report_name")
        @Nullable
        String reportName;

        @NonNull
        public String getCountry() {
            return country == null ? "" : country;
        }

        @NonNull
        public DomainConfig getDomains() {
            // The fallback DomainConfig is not stored, so each call with missing domains builds a
            // new one.
            return domains == null ? new DomainConfig() : domains;
        }

        @NonNull
        public String getReportName() {
            return reportName == null ? "" : reportName;
        }

        /**
         * Always a new list: primary entries first, then backup entries when includeBackup is true.
         */
        @NonNull
        public List<String> getDomainList(boolean includeBackup) {
            // With primary [a, b], backup [c] and includeBackup true, the result is [a, b, c].
            List<String> domainList = new ArrayList<>(getDomains().getPrimary());
            if (includeBackup) {
                domainList.addAll(getDomains().getBackup());
            }
            return domainList;
        }

        /**
         * Checks only that the three fields were present; empty strings or empty domain lists
         * still count as complete.
         */
        public boolean isComplete() {
            return this.country != null && this.reportName != null && this.domains != null;
        }
    }

    public static class ApplicationConfig {

        @SerializedName("analytics")
        @Nullable
        AnalyticsConfig analytics;

        @Nullable
        public AnalyticsConfig getAnalytics() {
            return this.analytics;
        }
    }

    @Nullable
    public ApplicationConfig getApplication() {
        return this.application;
    }
}
