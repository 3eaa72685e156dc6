package com.briremex.vpn_ghost.ghost_paid_vpn;

import android.content.Context;
import android.widget.CompoundButton;

/**
 * Saves switch2 of the Settings screen as "enabled" or "disabled" under "status2" in "Switch_Status",
 * the key that Settings reads back when it opens.
 */
public class SwitchTwoListener implements CompoundButton.OnCheckedChangeListener {

    private final Context context;
    private final String key;

    public SwitchTwoListener(Context context) {
        this(context, "status2");
    }

    SwitchTwoListener(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        context.getSharedPreferences("Switch_Status", Context.MODE_PRIVATE).edit()
                .putString(key, isChecked ? "enabled" : "disabled")
                .apply();
    }
}
