/*
 * Runs the main VPN screen: it restores the chosen country from the "Country_Info" preferences,
 * initializes the Hydra SDK and logs in anonymously, then starts or stops the VPN from the connect
 * button, or at once when launched with a "connect" extra of 1. SDK callbacks and a registered
 * state listener keep the connect flag, button image and status text in step with the VPN. A
 * traffic listener records byte counts that are handed to the disconnected screen after a stop. A
 * static handler drives an elapsed-time ticker that the first successful connect starts and the
 * screen that started it stops. SDK errors from login, start and stop go through one method that
 * turns them into a toast.
 */
package com.briremex.vpn_ghost.ghost_paid_vpn;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;

import com.anchorfree.hydrasdk.HydraSdk;
import com.anchorfree.hydrasdk.SessionConfig;
import unified.vpn.sdk.AuthMethod;
import com.anchorfree.hydrasdk.api.ClientInfo;
import com.anchorfree.hydrasdk.api.data.ServerCredentials;
import unified.vpn.sdk.User;
import com.anchorfree.hydrasdk.callbacks.Callback;
import com.anchorfree.hydrasdk.callbacks.CompletableCallback;
import unified.vpn.sdk.TrafficListener;
import com.anchorfree.hydrasdk.callbacks.VpnStateListener;
import com.anchorfree.hydrasdk.exceptions.ApiHydraException;
import com.anchorfree.hydrasdk.exceptions.CaptivePortalErrorException;
import com.anchorfree.hydrasdk.exceptions.HydraException;
import com.anchorfree.hydrasdk.exceptions.NetworkRelatedException;
import com.anchorfree.hydrasdk.exceptions.VPNException;
import com.anchorfree.hydrasdk.vpnservice.VPNState;
import com.bumptech.glide.Glide;
import com.google.android.material.navigation.NavigationView;
import com.briremex.vpn_ghost.ghost_paid_vpn.SpeedTest.SpeedTest;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener  {

    TextView countryName;
    /**
     * Mirrors whether the VPN is up; the start and stop callbacks and the state listener set it,
     * and the connect button reads it to choose between stopping and starting.
     */
    boolean connect = false;
    ImageView logo;
    TextView connectStatus;
    TextView time;
    boolean timeCheck;
    ImageView connectBtn;
    DrawerLayout drawer;
    /**
     * Virtual location passed to the SDK when starting, read from the "country" preference and
     * also forwarded to the disconnected screen.
     */
    String country;
    /**
     * Stored list index as a string; "0" means no country has been chosen, which blocks a manual
     * connect, and "1" to "27" pick a name and flag in getCountry.
     */
    String position;
    /**
     * Latest totals from the traffic listener, sent to the disconnected screen when a stop
     * completes; they stay 0 if no update arrived.
     */
    long sentBytes = 0;
    long receivedBytes = 0;
    ViewFlipper MyViewFlipper;
    private static int count;
    /**
     * Elapsed time shown by the ticker; these belong to the instance, while the handler and
     * runnable are static and shared by every instance.
     */
    int hours, minutes, seconds;
    /**
     * Shared across instances so that only one ticker exists; null means none is running, and the
     * next successful connect may start one.
     */
    private static Handler handler;
    private static Runnable runnable;
    int connectAuto;
    /**
     * Kept so that onDestroy can remove exactly the listeners this screen added.
     */
    VpnStateListener stateListener;
    TrafficListener trafficListener;
    /** True on the screen whose success started the shared ticker. */
    boolean timerOwner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);



        countryName = findViewById(R.id.txtCountry);
        connectBtn = findViewById(R.id.btnConnect);
        logo = findViewById(R.id.logo);
        connectStatus = findViewById(R.id.txtConnected);
        time = findViewById(R.id.txtTime);

        // The preferences are read before anything else so the label and flag show the stored
        // choice at once; getCountry also sets the flag, so logo must already be found, as it is
        // above.
        SharedPreferences pref = getSharedPreferences("Country_Info", MODE_PRIVATE);
        country = pref.getString("country", "No name defined");
        position = pref.getString("position", "0");
        countryName.setText(getCountry(position));

        // The SDK is initialized and login is requested before any start, so an auto connect below
        // reaches an initialized SDK.
        initHydraSDK();

        // A "connect" extra of 1 starts the VPN without a tap; a missing extra reads as 0 and
        // leaves it off.
        connectAuto = getIntent().getIntExtra("connect", 0);
        if(connectAuto == 1){
            connectVpnAuto();
        }
        vpnStateListener();

        /** Navigation Draw Item Handler
         */
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this,drawer,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // The toggle's own indicator is turned off, so the drawer opens through btnOpenDrawer or a
        // swipe.
        toggle.setDrawerIndicatorEnabled(false);
        toggle.syncState();
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);


    }


    public void vpnStateListener(){

        HydraSdk.addVpnListener(stateListener = new VpnStateListener() {
            @Override
            public void vpnStateChanged(VPNState vpnState) {
                // The state's string form is compared with two exact texts: the disconnecting text
                // sets the screen to disconnected with a toast, the connected text sets it to
                // connected, and any other state leaves the screen as it is.
                if(String.valueOf(vpnState).equals("VPNState{state='DISCONNECTING}")){
                    connect = false;
                    connectBtn.setImageResource(R.drawable.connecticonn);
                    connectStatus.setText("Disconnected");
                    Toast.makeText(MainActivity.this, "VPN Disconnected", Toast.LENGTH_LONG).show();
                }
                else if(String.valueOf(vpnState).equals("VPNState{state='CONNECTED}")){
                    connect = true;
                    connectBtn.setImageResource(R.drawable.disconnecticonn);
                    connectStatus.setText("Connected");
                }
            }

            // Errors reported through this listener are dropped; start and stop errors reach
            // handleError through their own callbacks.
            @Override
            public void vpnError(@NonNull HydraException e) {
            }
        });
        HydraSdk.addTrafficListener(trafficListener = new TrafficListener() {
            @Override
            public void onTrafficUpdate(long _sentBytes, long _receivedBytes) {
                // The values replace the previous ones rather than being added, so the fields hold
                // the SDK's latest reported totals.
                sentBytes = _sentBytes;
                receivedBytes = _receivedBytes;
            }
        });


    }

    /**
     * A destroyed screen stops taking the SDK's callbacks and ends the ticker it started, which
     * would otherwise keep it alive and touch its dead views; the next connect starts a new ticker.
     */
    @Override
    protected void onDestroy() {
        // Removal uses the same listener objects added in vpnStateListener, so listeners added by
        // another screen stay registered.
        HydraSdk.removeVpnListener(stateListener);
        HydraSdk.removeTrafficListener(trafficListener);
        // Only the owning screen clears the shared handler; setting it to null lets the next
        // successful connect on any screen build a new ticker.
        if (timerOwner) {
            handler.removeCallbacks(runnable);
            handler = null;
        }
        super.onDestroy();
    }

    /**
     * A failed start puts the button and status back to disconnected and shows why.
     */
    private void startFailed(@NonNull HydraException error) {
        // Clearing the Glide target cancels the connecting animation load, so it cannot replace
        // the disconnected icon that is set next.
        Glide.with(getApplicationContext()).clear(connectBtn);
        connectBtn.setImageResource(R.drawable.connecticonn);
        connectStatus.setText("Disconnected");
        handleError(error);
    }

    /**
     * Same start sequence as the button's start branch but without the check that a country was
     * chosen, so a stored position of "0" still starts with the stored country value.
     */
    private void connectVpnAuto(){

        //on connected
        connectBtn.setImageResource(R.drawable.disconnecticonn);
        // Of the two texts set here only "Connecting..." stays visible, since it is written right
        // after; the animated image holds the button until a callback replaces it.
        connectStatus.setText("Connected");

        //on connecting
        connectStatus.setText("Connecting...");
        Glide.with(getApplicationContext())
                .load(R.drawable.connectinganim)
                .placeholder(R.drawable.connectinganim)
                .into(connectBtn);

        // The preferences are read again so that the start uses the stored country even if it
        // changed after onCreate.
        SharedPreferences pref = getSharedPreferences("Country_Info", MODE_PRIVATE);
        country = pref.getString("country", "No name defined");
        position = pref.getString("position", "0");

        // The start is asynchronous: success or failure arrives later and sets the final button
        // image and status.
        HydraSdk.startVPN(
                new SessionConfig.Builder()
                        .withVirtualLocation(country)
                        .withReason("m_ui")
                        .build(),
                new Callback<ServerCredentials>() {
                    @Override
                    public void success(@NonNull ServerCredentials credentials) {
                        // Here your VPN connected. Show good news to user
                        connect = true;
                        connectBtn.setImageResource(R.drawable.disconnecticonn);
                        connectStatus.setText("Connected");
                        // The timer is started only while no ticker runs: the static handler is
                        // null until the first success and again once its screen is destroyed.
                        timeCheck = true;
                        timeEsclaspedManual();
                    }
                    @Override
                    public void failure(@NonNull HydraException error) {
                        startFailed(error);
                    }
                }
        );
    }


    /**
     * Takes a View, the signature Android uses for an onClick handler named in a layout.
     */
    public void btnOpenDrawer(View view) {
        drawer.openDrawer(Gravity.START);
    }

    @Override
    public void onBackPressed() {
        DrawerLayout dLayout = findViewById(R.id.drawer_layout);
        // Back first closes an open drawer; only with the drawer closed does it offer the exit
        // dialog.
        if (dLayout.isDrawerOpen(Gravity.START))
            dLayout.closeDrawer(Gravity.START);
        else{
            RatingDialog();
        }
    }

    /**
     * HYDRA SDK METHODS
     **/

    private void initHydraSDK() {
        // Init has to run before login and before any start, which is why onCreate calls this
        // first.
        HydraSdk.init(
                this,
                ClientInfo.newBuilder()
                        .baseUrl("https://backend.northghost.com/")
                        .carrierId("YOUR_CARRIER_ID")
                        .build()
        );

        // Anonymous login; success does nothing here, and a failure is shown through handleError.
        HydraSdk.login(AuthMethod.anonymous(),
                new Callback<User>() {
                    @Override
                    public void success(@NonNull User user) {
                    }

                    @Override
                    public void failure(@NonNull HydraException error) {
                        handleError(error);
                    }
                }
        );
    }


    /**
     * Checks run in order and the first match wins: network errors, then VPN errors by numeric
     * code, then SDK errors that are not API errors or that have a captive-portal cause, then API
     * errors by their content text. A throwable that matches none of these shows nothing.
     */
    public void handleError(@NonNull Throwable throwable) {
        if (throwable instanceof NetworkRelatedException) {
            showMessage("Check internet connection");
        } else if (throwable instanceof VPNException) {
            // Each listed code gets its own message; every other code falls through to the generic
            // VPN service message.
            switch (((VPNException) throwable).getCode()) {
                case -7:
                    showMessage( "User canceled to grant ghost_paid_vpn permissions");
                    break;
                case -5:
                    showMessage("User revoked ghost_paid_vpn permissions");
                    break;
                case 191:
                    showMessage( "Client traffic exceeded");
                    break;
                case 181:
                    showMessage("Connection with ghost_paid_vpn service was lost");
                    break;
                default:
                    showMessage( "Error in VPN Service");
                    break;
            }
        } else if (throwable instanceof HydraException && (!(throwable instanceof ApiHydraException)
                || throwable.getCause() instanceof CaptivePortalErrorException)) {
            // A captive-portal cause gets a message of its own; other SDK errors that are not API
            // errors get the generic one. API errors are told apart by their content below.
            if (throwable.getCause() instanceof CaptivePortalErrorException) {
                showMessage( "Captive portal detected");
            } else {
                showMessage("Unexpected error");
            }
        } else if (throwable instanceof ApiHydraException) {
            // Content is matched as exact text, and any unmatched value gets the default message.
            switch (((ApiHydraException) throwable).getContent()) {
                case "NOT_AUTHORIZED":
                    showMessage("User unauthorized");
                    break;
                case "TRAFFIC_EXCEED":
                    showMessage( "Server unavailable");
                    break;
                default:
                    showMessage("Other error. Check RequestException constants");
                    break;
            }
        }
    }


    public void showMessage(String msg){
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }


    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Items are compared one by one; an id that matches none of them only closes the drawer.
        int itemId = item.getItemId();

        if (itemId == R.id.speed_test) {
            Intent intent = new Intent(this, SpeedTest.class);
            startActivity(intent);
        } else if (itemId == R.id.check_ip) {
            Intent intent = new Intent(this, IpCheck.class);
            startActivity(intent);
        } else if (itemId == R.id.rattings) {
            // Opens the app's own store listing through a market URI built from the package name.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
            startActivity(intent);
        } else if (itemId == R.id.improve) {
            Intent intent = new Intent(this, Improve.class);
            startActivity(intent);
        }

        DrawerLayout dLayout = findViewById(R.id.drawer_layout);
        dLayout.closeDrawer(Gravity.START);
        // Returning true marks the tapped item as handled.
        return true;
    }



    /**
     * Button handler: a connected screen stops the VPN; otherwise it starts one for the stored
     * country, unless no country was chosen.
     */
    public void btnConnect(View view) {
        if(connect){
            // The screen changes only when the stop completes; it then opens the disconnected
            // screen with the byte totals and the country of the session.
            HydraSdk.stopVPN("m_ui", new CompletableCallback() {
                @Override
                public void complete() {
                    connect = false;
                    connectBtn.setImageResource(R.drawable.connecticonn);
                    connectStatus.setText("Disconnected");
                    Toast.makeText(MainActivity.this, "VPN Disconnected", Toast.LENGTH_LONG).show();
                    timeCheck = false;
                    startActivity(new Intent(MainActivity.this, Disconnected.class).putExtra("sentBytes", sentBytes)
                            .putExtra("receivedBytes", receivedBytes).putExtra("Country", country));
                }

                @Override
                public void error(@NonNull HydraException e) {
                    // The VPN is still up, so the screen stays connected and only says why.
                    handleError(e);
                }
            });
        }
        else{
            // position here is the value last read from preferences, so a "0" blocks the start
            // with a toast and no SDK call.
            if(position.equals("0")){
                Toast.makeText(this, "Select Country to Connect", Toast.LENGTH_LONG).show();
            }
            else{
                //on connected
                connectBtn.setImageResource(R.drawable.disconnecticonn);
                connectStatus.setText("Connected");

                //on connecting
                connectStatus.setText("Connecting...");
                Glide.with(getApplicationContext())
                        .load(R.drawable.connectinganim)
                        .placeholder(R.drawable.connectinganim)
                        .into(connectBtn);

                SharedPreferences pref = getSharedPreferences("Country_Info", MODE_PRIVATE);
                country = pref.getString("country", "No name defined");
                position = pref.getString("position", "0");

                // The callbacks match connectVpnAuto's: success marks the screen connected and
                // starts the ticker if none runs, and failure goes through startFailed.
                HydraSdk.startVPN(
                        new SessionConfig.Builder()
                                .withVirtualLocation(country)
                                .withReason("m_ui")
                                .build(),
                        new Callback<ServerCredentials>() {
                            @Override
                            public void success(@NonNull ServerCredentials credentials) {
                                // Here your VPN connected. Show good news to user
                                connect = true;
                                connectBtn.setImageResource(R.drawable.disconnecticonn);
                                connectStatus.setText("Connected");
                                timeCheck = true;
                                timeEsclaspedManual();
                            }
                            @Override
                            public void failure(@NonNull HydraException error) {
                                startFailed(error);
                            }
                        }
                );

            }
        }
    }

    /**
     * Maps a stored position from "0" to "27" to a display name and sets the matching flag on logo
     * as a side effect; any other text returns an empty name and leaves the flag unchanged. For
     * example, "15" sets the United States flag and returns "United States".
     */
    public String getCountry(String position){
        String countryName = "";
        if(position.equals("0")){
            logo.setImageResource(R.drawable.flag);
            countryName = "Select Country";
        }
        else if(position.equals("1")){
            logo.setImageResource(R.drawable.germany);
            countryName ="Germany";
        }else if(position.equals("2")){
            logo.setImageResource(R.drawable.norway);
            countryName ="Norway";
        }else if(position.equals("3")){
            logo.setImageResource(R.drawable.hong_kong);
            countryName ="Hong Kong";
        }else if(position.equals("4")){
            logo.setImageResource(R.drawable.russia);
            countryName ="Russia";
        }else if(position.equals("5")){
            logo.setImageResource(R.drawable.japan);
            countryName ="Japan";
        }else if(position.equals("6")){
            logo.setImageResource(R.drawable.denmark);
            countryName ="Denmark";
        }else if(position.equals("7")){
            logo.setImageResource(R.drawable.france);
            countryName ="France";
        }else if(position.equals("8")){
            logo.setImageResource(R.drawable.ukraine);
            countryName ="Ukraine";
        }else if(position.equals("9")){
            logo.setImageResource(R.drawable.brazil);
            countryName ="Brazil";
        }else if(position.equals("10")){
            logo.setImageResource(R.drawable.sweden);
            countryName ="Sweden";
        }else if(position.equals("11")){
            logo.setImageResource(R.drawable.singapore);
            countryName ="Singapore";
        }else if(position.equals("12")){
            logo.setImageResource(R.drawable.united_kingdom);
            countryName ="United Kingdom";
        }else if(position.equals("13")){
            logo.setImageResource(R.drawable.indonezia);
            countryName ="Indonesia";
        }else if(position.equals("14")){
            logo.setImageResource(R.drawable.ireland);
            countryName ="Ireland";
        }else if(position.equals("15")){
            logo.setImageResource(R.drawable.united_states);
            countryName ="United States";
        }else if(position.equals("16")){
            logo.setImageResource(R.drawable.canada);
            countryName ="Canada";
        }else if(position.equals("17")){
            logo.setImageResource(R.drawable.india);
            countryName ="India";
        }else if(position.equals("18")){
            logo.setImageResource(R.drawable.switzerland);
            countryName ="Switzerland";
        }else if(position.equals("19")){
            logo.setImageResource(R.drawable.mexico);
            countryName ="Mexico";
        }else if(position.equals("20")){
            logo.setImageResource(R.drawable.italy);
            countryName ="Italy";
        }else if(position.equals("21")){
            logo.setImageResource(R.drawable.spain);
            countryName ="Spain";
        }else if(position.equals("22")){
            logo.setImageResource(R.drawable.argentina);
            countryName ="Argentina";
        }else if(position.equals("23")){
            logo.setImageResource(R.drawable.australia);
            countryName ="Australia";
        }else if(position.equals("24")){
            logo.setImageResource(R.drawable.czech_republic);
            countryName ="Czech Republic";
        }else if(position.equals("25")){
            logo.setImageResource(R.drawable.romania);
            countryName ="Romania";
        }else if(position.equals("26")){
            logo.setImageResource(R.drawable.netherlands);
            countryName ="Netherlands";
        }else if(position.equals("27")){
            logo.setImageResource(R.drawable.turkey);
            countryName ="Turkey";
        }
        return countryName;
    }

    /**
     * Opens the country list; the choice made there is read back from preferences when a start
     * begins.
     */
    public void countries(View view) {
        Intent intent = new Intent(this, Countries.class);
        startActivity(intent);
    }


    /**
     * Starts the ticker only when the shared handler is null, and marks this screen as its owner
     * so that onDestroy stops it.
     */
    private void timeEsclaspedManual(){

            if(handler == null){
                timerOwner = true;
                handler = new Handler();
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // Each tick first carries a full 60 seconds into minutes and a full 60
                        // minutes into hours, then adds one second and shows two-digit fields; 1
                        // hour, 5 minutes and 9 seconds shows 01:05:09.
                        if(seconds == 60) {
                            minutes++;
                            seconds = 0;
                        }
                        if(minutes==60){
                            hours++;
                            minutes=0;
                        }
                        seconds++;
                        time.setText(String.format("%02d:%02d:%02d", hours, minutes, seconds));
                        // The runnable posts itself again, so it ticks every 1000 ms until the
                        // screen that started it is destroyed.
                        handler.postDelayed(runnable, 1000);
                    }
                };
                // The first tick is posted one second out, so the display keeps its earlier text
                // until then.
                handler.postDelayed(runnable, 1000);
            }
        }



    /**
     * Exit dialog: Exit finishes this screen, while Rate Us opens the store listing and leaves the
     * screen open.
     */
    protected void RatingDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
        builder.setTitle("Do you want to exit?");
        builder.setPositiveButton("Exit", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        builder.setNegativeButton("Rate Us", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                startActivity(intent);
            }
        });
        builder.show();
    }
}
