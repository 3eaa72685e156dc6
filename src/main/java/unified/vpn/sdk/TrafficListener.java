/*
 * Receives one update with a pair of byte counts, transmitted then received.
 */
package unified.vpn.sdk;

public interface TrafficListener {

    void onTrafficUpdate(long txBytes, long rxBytes);
}
