/*
 * Times one HTTP download on a background thread and shows its rate in megabits per second.
 * onCreate shows the progress bar and creates a Handler. It then starts a thread that measures the
 * nanoseconds around download and posts the result back through that Handler, so renderSpeed or
 * the failure text runs on the UI thread. renderSpeed keeps the byte count and the elapsed time in
 * fields, which the tests read by reflection, and then hides the progress bar. Both the back key
 * and the on-screen back button only finish the activity.
 */
package com.briremex.vpn_ghost.ghost_paid_vpn.SpeedTest;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.briremex.vpn_ghost.ghost_paid_vpn.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Measures the download speed: it downloads a test file, times it, and shows the speed in Mbps.
 */
public class SpeedTest extends AppCompatActivity {

    TextView speed;
    ProgressBar progressBar;
    Handler handler;
    String urlString;
    /**
     * bytesRead and elapsedNanos are set only by renderSpeed, so they stay 0 until a download has
     * succeeded.
     */
    long bytesRead;
    long elapsedNanos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speed_test);
        speed = findViewById(R.id.txtSpeed);
        progressBar = findViewById(R.id.pbar);
        urlString = "http://speedtest.tele2.net/1MB.zip";
        progressBar.setVisibility(View.VISIBLE);
        // Created on the main thread, so posted runnables update views on the UI thread.
        handler = new Handler();
        new Thread() {
            @Override
            public void run() {
                try {
                    long start = System.nanoTime();
                    // The timed span covers opening the connection and reading the whole body, not
                    // only the transfer of bytes.
                    final long bytes = download(urlString);
                    final long nanos = System.nanoTime() - start;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            renderSpeed(bytes, nanos);
                        }
                    });
                } catch (IOException e) {
                    // A failed download hides the spinner and says so.
                    e.printStackTrace();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            speed.setText("Download failed");
                            progressBar.setVisibility(View.INVISIBLE);
                        }
                    });
                }
            }
        }.start();
    }

    /**
     * Reads the whole body of the URL and returns the number of bytes read.
     */
    private static long download(String urlString) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(urlString).openConnection();
        try (InputStream in = connection.getInputStream()) {
            // Bytes are counted and then dropped, so memory stays at one 8192-byte buffer whatever
            // the file size.
            byte[] buffer = new byte[8192];
            long total = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                total += n;
            }
            return total;
        } finally {
            connection.disconnect();
        }
    }

    private void renderSpeed(long bytes, long nanos) {
        bytesRead = bytes;
        elapsedNanos = nanos;
        // Bits divided by 1e6 give megabits, and nanoseconds divided by 1e9 give seconds. For
        // example, 1,048,576 bytes in 0.5 s is 8.388608 Mb / 0.5 s = 16.78 Mbps. Math.max keeps
        // the divisor above zero if the clock reports no elapsed time.
        double megabitsPerSecond = (bytes * 8d / 1e6) / (Math.max(nanos, 1) / 1e9);
        // Locale.US keeps the decimal separator a dot on every device locale.
        speed.setText(String.format(Locale.US, "%.2f Mbps", megabitsPerSecond));
        progressBar.setVisibility(View.INVISIBLE);
    }

    public void btnback(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling the superclass, so nothing else runs on back.
        finish();
    }
}
