package com.briremex.vpn_ghost.ghost_paid_vpn;

import android.content.Context;

/**
 * Saves switch3 of the Settings screen under "status3" in "Switch_Status", as SwitchTwoListener does for
 * switch2.
 */
public class SwitchThreeListener extends SwitchTwoListener {

    public SwitchThreeListener(Context context) {
        super(context, "status3");
    }
}
