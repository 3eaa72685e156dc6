package unified.vpn.sdk;

import androidx.annotation.NonNull;
import com.google.gson.annotations.SerializedName;

/*
* Country class containing information about no of server per country
* */
public class Country {

    /**
     * Country name.
     */
    @SerializedName("country")
    @NonNull
    private String country;

    /**
     * Number of servers available in the country.
     */
    @SerializedName("servers")
    private int servers;

    /**
     * Only the name is set here. servers keeps Java's default of 0.
     */
    public Country(@NonNull String country){
        this.country = country;
    }

    @NonNull
    public String getCountry() {
        return country;
    }

    /**
     * Returns 0 when the count was never assigned.
     */
    public int getServers() {
        return servers;
    }

    @NonNull
    @Override
    public String toString() {
        return "Country{" +
                "country='" + country + '\'' +
                ", servers=" + servers +
                '}';
    }

}
