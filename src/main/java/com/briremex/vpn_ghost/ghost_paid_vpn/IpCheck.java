/*
 * Looks up the device's public IP address and its location details in two chained network requests
 * and shows them on screen. onCreate starts a background thread that fetches the address from
 * ipify; renderIp shows it and starts a second thread that fetches city, country, region,
 * coordinates and ISP from ip-api for that address, which renderIpDetails displays. Each
 * background result returns to the main thread through handler, and urlString is shared between
 * the steps, reassigned before the second thread starts. Every failure path goes through
 * showNoData, and the spinner stays visible until the details are shown or a failure is reported.
 */
package com.briremex.vpn_ghost.ghost_paid_vpn;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class IpCheck extends AppCompatActivity {

    /**
     * Result fields: renderIp fills the address and renderIpDetails the rest.
     */
    TextView userip, city, country, region, latitude, longitude, isp;
    /**
     * Created on the main thread, so runnables posted to it run there and may change views.
     */
    Handler handler;
    ProgressBar progressBar;
    /**
     * URL read by the next fetch thread; set to the ipify address first, then to the ip-api
     * address for the found IP.
     */
    String urlString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ip_check);
        userip = findViewById(R.id.txtIp);
        city = findViewById(R.id.txtCity);
        country = findViewById(R.id.txtCountry);
        region = findViewById(R.id.txtRegion);
        latitude = findViewById(R.id.txtLatitude);
        longitude = findViewById(R.id.txtLongitude);
        isp = findViewById(R.id.txtIsp);
        progressBar = findViewById(R.id.pbar);
        urlString = "https://api.ipify.org/?format=json";
        // Shown before the first request begins and hidden only by renderIpDetails or showNoData.
        progressBar.setVisibility(View.VISIBLE);
        handler = new Handler();
        new Thread() {
            @Override
            public void run() {
                try {
                    // The network call runs off the main thread. A null result, an IOException or
                    // a JSONException ends the check with "No Data found".
                    final JSONObject json = RemoteFetch.getJSONObjectFromURL(urlString);
                    if (json == null) {
                        showNoData();
                    } else {
                        // Views may only be changed on the main thread, so the parsed result is
                        // handed over through handler.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                renderIp(json);
                            }
                        });
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    showNoData();
                } catch (JSONException e) {
                    e.printStackTrace();
                    showNoData();
                }
            }
        }.start();
    }

    /**
     * Ends a failed check: hides the spinner and shows "No Data found". Safe from any thread.
     */
    private void showNoData() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getApplicationContext(),
                        "No Data found", Toast.LENGTH_LONG).show();
                progressBar.setVisibility(View.INVISIBLE);
            }
        });
    }

    /**
     * Runs on the main thread via handler: shows the address, then appends it to the ip-api base
     * URL and fetches the details on a new thread.
     */
    private void renderIp(final JSONObject json) {
        try {
            userip.setText(json.getString("ip"));
            // The field must be set before the thread starts, since the thread reads the shared
            // urlString rather than a local copy.
            urlString = "http://ip-api.com/json/" + json.getString("ip");
            // This replacement is made on the main thread, so later posts still run where views
            // can be changed.
            handler = new Handler();
            new Thread() {
                @Override
                public void run() {
                    try {
                        final JSONObject json = RemoteFetch.getJSONObjectFromURL(urlString);
                        if (json == null) {
                            showNoData();
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    renderIpDetails(json);
                                }
                            });
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        showNoData();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showNoData();
                    }
                }
            }.start();
        } catch (Exception e) {
            Log.e("SimpleWeather", "One or more fields not found in the JSON data");
            showNoData();
        }
    }

    /**
     * A missing key, as in the service's failure reply, stops at that field, leaving earlier fields
     * set, and ends the check with "No Data found".
     */
    private void renderIpDetails(JSONObject json) {
        try {
            city.setText(json.getString("city"));
            country.setText(json.getString("country"));
            region.setText(json.getString("regionName"));
            latitude.setText(json.getString("lat"));
            longitude.setText(json.getString("lon"));
            isp.setText(json.getString("isp"));
            // The spinner is hidden here only after all six fields are set; on any failure
            // showNoData hides it instead.
            progressBar.setVisibility(View.INVISIBLE);
        } catch (Exception e) {
            Log.e("SimpleWeather", "One or more fields not found in the JSON data");
            showNoData();
        }
    }

    /**
     * Click handler bound from the layout; it closes the screen like the back button.
     */
    public void btnback(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
