/*
 * Holds the country and private-group lists that Gson maps from the JSON keys countries and
 * private_groups. Callers receive read-only views rather than the stored lists.
 */
package unified.vpn.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import com.google.gson.annotations.SerializedName;

public class AvailableCountries {

    @SerializedName("countries")
    @Nullable
    private List<Country> countries;

    @SerializedName("private_groups")
    @Nullable
    private List<PrivateGroup> privateGroups;

    public AvailableCountries(@NonNull List<Country> countries,
            @NonNull List<PrivateGroup> privateGroups) {
        this.countries = countries;
        this.privateGroups = privateGroups;
    }

    @NonNull
    public List<Country> getCountries() {
        // The field can be null even though the constructor takes non-null lists. For null, a new
        // empty mutable list is returned; otherwise the result is an unmodifiable view that still
        // reflects later changes to the stored list.
        if(countries==null){
            return new ArrayList<>();
        }
        return Collections.unmodifiableList(countries);
    }

    @NonNull
    public List<PrivateGroup> getPrivateGroups() {
        if(privateGroups==null){
            return new ArrayList<>();
        }
        return Collections.unmodifiableList(privateGroups);
    }

    @NonNull
    @Override
    public String toString() {
        // No separator precedes privateGroups, so the output reads like
        // countries=[...]privateGroups=[...].
        return "AvailableCountries{" +
                "countries=" + countries +
                "privateGroups=" + privateGroups +
                '}';
    }
}
