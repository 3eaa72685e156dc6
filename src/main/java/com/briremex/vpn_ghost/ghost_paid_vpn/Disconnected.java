/*
 * Shows a summary screen after a session ends. It reads the sent and received byte counts and a
 * country string from the launching intent, turns each count into a readable size, and fills three
 * text views. Both the back button handler and system back close this screen and open
 * MainActivity.
 */
package com.briremex.vpn_ghost.ghost_paid_vpn;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

public class Disconnected extends AppCompatActivity {

    TextView sentBytesView, receivedBytesView, countryView;
    String[] units = {"bytes", "KB", "MB", "GB", "TB", "PB", "EB", "ZB", "YB"};

    /**
     * Divides by 1024 until the value drops below 1024, advancing one unit per step. For example,
     * 1536 becomes 1.5 after one step and returns "1.50 KB", while 0 returns "0.00 bytes". The
     * format uses the default locale, so the decimal separator can vary.
     */
    public String formatSize(double d) {
        double size = d;
        int getUnit = 0;
        while (getUnit < units.length && !(size < 1024d)) {
            size /= 1024d;
            getUnit++;
        }
        System.out.println("Systematic file size: " + size + " " + units[getUnit]);
        return String.format("%.2f", size) + " " + units[getUnit];
    }

    public void btnback(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Finishing first means this summary is not left behind MainActivity, so back from there
        // does not return here.
        finish();
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disconnected);
        sentBytesView = findViewById(R.id.txtSentBytes);
        receivedBytesView = findViewById(R.id.txtReceivedBytes);
        countryView = findViewById(R.id.txtConnectedCountry);
        Intent intent = getIntent();
        // If an extra is missing, the count defaults to 0 and is shown as "0.00 bytes".
        long sent = intent.getLongExtra("sentBytes", 0);
        long received = intent.getLongExtra("receivedBytes", 0);
        String country = intent.getStringExtra("Country");
        sentBytesView.setText(formatSize(sent));
        receivedBytesView.setText(formatSize(received));
        countryView.setText(country);
    }
}
