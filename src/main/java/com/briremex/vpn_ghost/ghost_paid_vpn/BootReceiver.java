/*
 * Declares a broadcast receiver whose constructor and onReceive are both empty, so any intent
 * delivered to it is ignored.
 */
package com.briremex.vpn_ghost.ghost_paid_vpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootReceiver extends BroadcastReceiver {

    public BootReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
