/*
 * Tracks whether a connection is running and its downloaded and uploaded traffic totals.
 */
package unified.vpn.sdk;

public interface ConnectionState {

    boolean isRunning();

    void setRunning(boolean running);

    void setTraffic(long downloaded, long uploaded);

    long getUploaded();

    long getDownloaded();
}
