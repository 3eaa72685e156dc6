package unified.vpn.sdk;

/**
 * Source of the current time in milliseconds.
 */
public interface Clock {
    /**
     * Follows the device wall clock, so values can jump when the system time changes.
     */
    Clock SYSTEM_CLOCK = System::currentTimeMillis;

    long timeMillis();
}
