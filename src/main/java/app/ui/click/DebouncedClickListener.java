/*
 * Filters repeated clicks: onClick forwards to the abstract onClickDebounced only when more than
 * CLICK_INTERVAL_MS has passed since the last forwarded click.
 */
package app.ui.click;

import android.view.View;

public abstract class DebouncedClickListener implements View.OnClickListener {
    public static final long CLICK_INTERVAL_MS = 300;
    public long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        // The comparison is strict, and dropped clicks do not reset the timer. For clicks at t,
        // t+200 and t+400 ms, the first and third are forwarded, and a click exactly 300 ms later
        // is dropped.
        if (System.currentTimeMillis() - lastClickTime > CLICK_INTERVAL_MS) {
            lastClickTime = System.currentTimeMillis();
            onClickDebounced(v);
        }
    }

    public abstract void onClickDebounced(View v);
}
