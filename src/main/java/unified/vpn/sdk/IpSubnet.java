package unified.vpn.sdk;

import androidx.annotation.NonNull;

import java.util.Locale;

/**
 * Value object that holds an IP address with an integer subnet prefix length.
 * <p>
 * Handles conversion between dotted-decimal IPv4 addresses, packed long values,
 * and CIDR prefix notation.
 */
public class IpSubnet {

    public String address;
    public int prefixLength;

    public IpSubnet(@NonNull String address, @NonNull String netMask) {
        this.address = address;
        long nm = addressToLong(netMask);
        nm += 0x100000000l;
        int nbits = 0;
        // Shifts out the trailing zero bits, e.g. 0x1FFFFFF00 becomes 0x1FFFFFF after 8 shifts.
        while ((nm & 1) == 0) {
            nbits++;
            nm >>= 1;
        }
        // a contiguous mask leaves only one bits after the trailing zeros are shifted out
        if (nm != 0x1FFFFFFFFL >> nbits) {
            prefixLength = 32;
        } else {
            prefixLength = 32 - nbits;
        }
    }

    public IpSubnet(@NonNull String address, int prefixLength) {
        this.prefixLength = prefixLength;
        this.address = address;
    }

    /**
     * Computes the CIDR prefix length for the given dotted-decimal netmask.
     *
     * @param netmask e.g. {@code "255.255.0.0"}
     * @return prefix length, e.g. {@code 16}
     */
    public static int prefixLengthOf(String netmask) {
        long nm = addressToLong(netmask);
        nm += 0x100000000l;
        int nbits = 0;
        while ((nm & 1) == 0) {
            nbits++;
            nm >>= 1;
        }
        if (nm != 0x1FFFFFFFFL >> nbits) {
            return 32;
        }
        return 32 - nbits;
    }

    /**
     * Converts a dotted-decimal IPv4 address string to a packed 32-bit value stored in a long.
     * Each octet occupies one byte; a.b.c.d → (a&lt;&lt;24)|(b&lt;&lt;16)|(c&lt;&lt;8)|d.
     *
     * @param address e.g. {@code "192.168.1.1"}
     * @return packed long value in the range 0x00000000–0xFFFFFFFF
     */
    public static long addressToLong(@NonNull String address) {
        // Throws if there are fewer than four parts or a part is not a number; octet ranges are
        // not checked.
        String[] parts = address.split("\\.");
        // The first octet is parsed as a long so the shift by 24 cannot overflow an int.
        return (Long.parseLong(parts[0]) << 24)
                + (Integer.parseInt(parts[1]) << 16)
                + (Integer.parseInt(parts[2]) << 8)
                + (Integer.parseInt(parts[3]));
    }


    /**
     * Converts the current IP address to a packed long value
     *
     * @return address as a long
     */
    public long getAddressLong() {
        return addressToLong(address);
    }

    /**
     * Masks the IP address with the network mask derived from the individual subnet prefix length.
     * Modifies the address field in place if the masking results in a change.
     *
     * @return true if the address was modified, false if it was already normalized
     */
    public boolean normalizeAddress() {
        long addr = getAddressLong();
        // The int literal is -1 widened to a long, so all 64 bits are set; the upper 32 bits do
        // not matter because addr fits in 32 bits.
        long mask = 0xFFFFFFFF;
        long normalized = addr & (mask << (32 - prefixLength));
        if (normalized != addr) {
            address = String.format("%d.%d.%d.%d",
                    (normalized & 0xFF000000) >> 24,
                    (normalized & 0x00FF0000) >> 16,
                    (normalized & 0x0000FF00) >> 8,
                    (normalized & 0x000000FF));
            return true;
        }
        return false;
    }


    /**
     * Returns the subnet in CIDR notation.
     *
     * @return e.g. {@code "192.168.1.1/24"}
     */
    @NonNull
    @Override
    public String toString() {
        return String.format(Locale.ENGLISH, "%s/%d", address, prefixLength);
    }

}
