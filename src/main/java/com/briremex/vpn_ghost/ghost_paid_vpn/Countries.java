/*
 * Shows the VPN countries fetched from HydraSdk in a list and, when one is tapped, saves the
 * choice and hands it to MainActivity with a request to connect. The SDK success callback fills
 * results with the country names in the order received, builds the list adapter from the same
 * country list, and only then sets the click handler, which reads results. The loading spinner and
 * loading text stay visible until a reply arrives. getCountry separately maps a numeric position
 * string to a fixed country name.
 */
package com.briremex.vpn_ghost.ghost_paid_vpn;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.anchorfree.hydrasdk.HydraSdk;
import unified.vpn.sdk.Country;
import com.anchorfree.hydrasdk.callbacks.Callback;
import com.anchorfree.hydrasdk.exceptions.HydraException;

import java.util.ArrayList;
import java.util.List;

public class Countries extends AppCompatActivity {

    /**
     * Loading spinner, hidden once the country request succeeds or fails.
     */
    ProgressBar pb;
    /**
     * Country names in the order HydraSdk returned them; the click handler indexes this by list
     * position minus one, and it is filled before the listener is attached.
     */
    ArrayList<String> results = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.countries);
        pb = findViewById(R.id.pbar);
        HydraSdk.countries(new Callback<List<Country>>() {
            @Override
            public void success(List<Country> countries) {
                for (Country c : countries) {
                    results.add(c.getCountry());
                }
                MyListAdapter myAdapter = new MyListAdapter(countries, Countries.this);
                final ListView lv = findViewById(R.id.listCountries);
                lv.setAdapter(myAdapter);
                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Position 0 does nothing; any other position p selects results entry p -
                        // 1, so tapping position 3 picks the third name received (index 2).
                        if (position != 0) {
                            String selectedCountry = results.get(position - 1);
                            // The choice is kept in the private Country_Info preferences, with the
                            // position stored as a string, so it outlives this screen; apply
                            // writes it without blocking.
                            SharedPreferences settings = getApplicationContext().getSharedPreferences("Country_Info", MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putString("country", selectedCountry);
                            editor.putString("position", String.valueOf(position));
                            editor.apply();
                            // The same values go to MainActivity as extras along with connect = 1,
                            // and this screen is finished so back does not return to it.
                            Intent main = new Intent(Countries.this, MainActivity.class);
                            main.putExtra("country", selectedCountry);
                            main.putExtra("position", String.valueOf(position));
                            main.putExtra("connect", 1);
                            startActivity(main);
                            finish();
                        }
                    }
                });
                // Both loading indicators are hidden only after the list and its click handler are
                // in place.
                TextView contxt = findViewById(R.id.txtcoun);
                contxt.setVisibility(View.INVISIBLE);
                pb.setVisibility(View.INVISIBLE);
            }

            // On failure the list stays empty; the spinner stops and the loading text says so.
            @Override
            public void failure(HydraException e) {
                pb.setVisibility(View.INVISIBLE);
                ((TextView) findViewById(R.id.txtcoun)).setText("Could not load countries");
            }
        });
    }

    /**
     * Click handler bound from the layout; it closes the screen the same way the system back
     * button does.
     */
    public void btnback(View v) {
        onBackPressed();
    }

    /**
     * Maps the strings "0" to "27" to fixed names, with "0" giving the placeholder "Select
     * Country"; any other string, such as "28" or " 1", returns an empty string, and a null value
     * throws NullPointerException at the first equals call.
     */
    public String getCountry(String value) {
        String country = "";
        if (value.equals("0")) {
            country = "Select Country";
        } else if (value.equals("1")) {
            country = "Germany";
        } else if (value.equals("2")) {
            country = "Norway";
        } else if (value.equals("3")) {
            country = "Hong Kong";
        } else if (value.equals("4")) {
            country = "Russia";
        } else if (value.equals("5")) {
            country = "Japan";
        } else if (value.equals("6")) {
            country = "Denmark";
        } else if (value.equals("7")) {
            country = "France";
        } else if (value.equals("8")) {
            country = "Ukraine";
        } else if (value.equals("9")) {
            country = "Brazil";
        } else if (value.equals("10")) {
            country = "Sweden";
        } else if (value.equals("11")) {
            country = "Singapore";
        } else if (value.equals("12")) {
            country = "United Kingdom";
        } else if (value.equals("13")) {
            country = "Indonesia";
        } else if (value.equals("14")) {
            country = "Ireland";
        } else if (value.equals("15")) {
            country = "United States";
        } else if (value.equals("16")) {
            country = "Canada";
        } else if (value.equals("17")) {
            country = "India";
        } else if (value.equals("18")) {
            country = "Switzerland";
        } else if (value.equals("19")) {
            country = "Mexico";
        } else if (value.equals("20")) {
            country = "Italy";
        } else if (value.equals("21")) {
            country = "Spain";
        } else if (value.equals("22")) {
            country = "Argentina";
        } else if (value.equals("23")) {
            country = "Australia";
        } else if (value.equals("24")) {
            country = "Czech Republic";
        } else if (value.equals("25")) {
            country = "Romania";
        } else if (value.equals("26")) {
            country = "Netherlands";
        } else if (value.equals("27")) {
            country = "Turkey";
        }
        return country;
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
