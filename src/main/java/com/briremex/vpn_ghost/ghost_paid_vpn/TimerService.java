package com.briremex.vpn_ghost.ghost_paid_vpn;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;

/**
 * Service that counts elapsed seconds in static fields. Binding is not supported, because onBind
 * returns null.
 */
public class TimerService extends Service {

    public static final String TIMEE = "0";
    private static Handler handler;
    private static Runnable runnable;

    private static int hours, minutes, seconds;

    public static final String ACTION_LOCATION_BROADCAST = TimerService.class.getName() + "TimerBroadcast";
    private static int count;


    private static final int MIN_TIME = 2 * 1000;
    private static final int MIN_DISTANCE = 1;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The handler is static, so an onCreate while a ticker runs does not add a second one;
        // onDestroy clears it for the next start.
        if (handler == null) {

            handler = new Handler();

            runnable = new Runnable() {

                @Override
                public void run() {

                    // This uses the same rollover as MainActivity: seconds runs from 1 to 60, and
                    // minutes resets at 60 while hours increases.
                    if (seconds == 60) {

                        minutes++;
                        seconds = 0;
                    }
                    if (minutes == 60) {

                        hours++;
                        minutes = 0;
                    }

                    seconds++;

                    handler.postDelayed(runnable, 1000);
                }
            };
            handler.postDelayed(runnable, 1000);
        }
    }

    /**
     * Stops the ticker and resets the counters, so the next start counts from zero.
     */
    @Override
    public void onDestroy() {
        handler.removeCallbacks(runnable);
        handler = null;
        hours = minutes = seconds = 0;
        super.onDestroy();
    }

    private void sendBroadcastMessage() {

    }
}
