/*
 * Formats byte counts in powers of 1024 and byte rates as bits in powers of 1000, with one decimal
 * place in the English locale.
 */
package unified.vpn.sdk;

import java.util.Locale;

public class FormatUtils {
    public static String formatBytes(long bytes) {
        if (bytes < 1024) {
            return bytes + " B";
        }
        // For 1536 bytes the exponent is 1 and 1536 / 1024 = 1.5, giving "1.5 KB".
        int exponent = (int) (Math.log(bytes) / Math.log(1024.0d));
        return String.format(Locale.ENGLISH, "%.1f %sB", bytes / Math.pow(1024.0d, exponent), "KMGTPE".charAt(exponent - 1));
    }

    public static String formatBitrate(long bytesPerSecond) {
        // Below 1000 bytes per second the rate is shown unscaled in bits, so 999 gives "7992
        // Bits/s".
        if (bytesPerSecond < 1000) {
            return bytesPerSecond * 8 + " Bits/s";
        }
        double bits = bytesPerSecond * 8.0d;
        int exponent = (int) (Math.log(bits) / Math.log(1000.0d));
        return String.format(Locale.ENGLISH, "%.1f %sBits/s", bits / Math.pow(1000.0d, exponent), "kMGTPE".charAt(exponent - 1));
    }
}
