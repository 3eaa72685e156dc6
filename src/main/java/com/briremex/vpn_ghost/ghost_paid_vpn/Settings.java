/*
 * Restores two switches from the "Switch_Status" preferences. A stored "enabled" string checks a
 * switch, and any other value or a missing key leaves it unchecked. It then attaches
 * SwitchTwoListener and SwitchThreeListener, giving each this activity. showNotification builds an
 * ongoing notification with a custom layout whose speed image opens SpeedTest. On Android O and
 * later it registers a channel first, and it posts the notification under id 0.
 */
package com.briremex.vpn_ghost.ghost_paid_vpn;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;
import android.widget.Switch;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;

import com.briremex.vpn_ghost.ghost_paid_vpn.SpeedTest.SpeedTest;

public class Settings extends AppCompatActivity {


    public void showNotification() {

        Context context = getApplicationContext();
        // Uses request code 0 and no flags, so every call describes the same SpeedTest launch.
        PendingIntent pendingSwitchIntent = PendingIntent.getActivity(this, 0,
                new Intent(this, SpeedTest.class), 0);
        NotificationManager mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Loads the custom layout that replaces the standard notification content. Its image views
        // are configured below.
        RemoteViews rv = new RemoteViews(getPackageName(), R.layout.notification);
        rv.setImageViewResource(R.id.image, R.mipmap.ic_launcher);

        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this);

        mBuilder.setSmallIcon
                (R.mipmap.ic_launcher);
        mBuilder.setContent(rv);
        // Ongoing with auto-cancel off keeps the entry in the shade when tapped or swiped. Only
        // code can remove it.
        mBuilder.setOngoing
                (true);
        mBuilder.setAutoCancel(false);

        // From Android O, a notification posted without a registered channel is not shown.
        // Recreating a channel that already exists with the same id has no further effect.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String NOTIFICATION_CHANNEL_ID = "YOUR_CHANNEL_ID";
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, "Channel human readable title", NotificationManager.IMPORTANCE_DEFAULT);
            mBuilder.setChannelId(NOTIFICATION_CHANNEL_ID);
            mNotifyManager.createNotificationChannel(notificationChannel);
        }
        Notification notication = mBuilder.build();
        // Adds the foreground-service flag to the built notification's existing flags instead of
        // replacing them.
        notication.flags |= Notification.FLAG_FOREGROUND_SERVICE;

        notication.defaults |= Notification.DEFAULT_SOUND; // can also add VIBRATE, LIGHTS
        notication.defaults |= Notification.DEFAULT_VIBRATE;

//            to be able to launch your activity from the notification
        rv.setOnClickPendingIntent(R.id.imgSpeed, pendingSwitchIntent);


        // Posting under the fixed id 0 replaces any earlier notification with that id, so repeated
        // calls update one entry.
        mNotifyManager.notify(0, notication);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        Switch switchTwo = findViewById(R.id.switch2);
        Switch switchThree = findViewById(R.id.switch3);
        SharedPreferences sharedPref = getSharedPreferences("Switch_Status", MODE_PRIVATE);
        sharedPref.getString("status", "No name defined");
        // A missing key yields the placeholder text, which fails the "enabled" check below, so the
        // switch starts unchecked.
        String statusTwo = sharedPref.getString("status2", "No name defined");
        String statusThree = sharedPref.getString("status3", "No name defined");

        if (statusTwo.equals("enabled")) {
            switchTwo.setChecked(true);

        } else {
            switchTwo.setChecked(false);
        }

        if (statusThree.equals("enabled")) {
            switchThree.setChecked(true);

        } else {
            switchThree.setChecked(false);
        }
        // Listeners are attached after the initial setChecked calls, so restoring the saved state
        // does not trigger them.
        switchTwo.setOnCheckedChangeListener(new SwitchTwoListener(this));
        switchThree.setOnCheckedChangeListener(new SwitchThreeListener(this));
    }
}
