/*
 * Keeps a sorted set of IP ranges, each a base address and prefix length marked as included or
 * excluded, and resolves their overlaps into ranges that do not overlap. Ranges come from IPv4
 * subnets or IPv6 addresses. They are ordered by start address, with the longer prefix (the
 * narrower range) first when starts are equal. collapse works on a priority-queue copy and splits
 * a wider range into halves until it no longer overlaps a range with the opposite flag.
 * getIncluded keeps the included ranges of that result, while select filters the raw, unmerged
 * set.
 */
package unified.vpn.sdk;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.math.BigInteger;
import java.net.Inet6Address;
import java.util.Collection;
import java.util.Locale;
import java.util.PriorityQueue;
import java.util.Set;
import java.util.TreeSet;
import java.util.Vector;

public class IpRangeSet {
    @NonNull
    public Set<IpRange> ranges = new TreeSet<>();

    public void addSubnet(@NonNull IpSubnet subnet, boolean include) {
        ranges.add(new IpRange(subnet, include));
    }

    public void addAddress(@NonNull Inet6Address address, int prefixLength, boolean include) {
        ranges.add(new IpRange(address, prefixLength, include));
    }

    public void clear() {
        ranges.clear();
    }

    @NonNull
    public Collection<IpRange> getIncluded() {
        Set<IpRange> result = collapse();
        Vector<IpRange> included = new Vector<>();
        for (IpRange r : result) {
            if (IpRange.isInclude(r)) {
                included.add(r);
            }
        }
        return included;
    }

    // Merges overlapping ranges; where ranges with opposite include flags overlap, the larger one is split.
    @NonNull
    public Set<IpRange> collapse() {
        // The queue yields ranges in compareTo order; current holds the range being resolved and
        // next is the following one polled.
        PriorityQueue<IpRange> q = new PriorityQueue<>(ranges);
        Set<IpRange> result = new TreeSet<>();
        IpRange current = q.poll();
        if (current == null) {
            return result;
        }
        while (current != null) {
            IpRange next = q.poll();
            // Here compareTo == -1 means current ends before next starts, so the two don't overlap
            // and current is final.
            if (next == null || current.getEnd().compareTo(next.getStart()) == -1) {
                result.add(current);
                current = next;
                continue;
            }
            if (current.getStart().equals(next.getStart()) && current.prefixLength >= next.prefixLength) {
                if (IpRange.isInclude(current) != IpRange.isInclude(next)) {
                    IpRange[] parts = next.split();
                    if (!q.contains(parts[1])) {
                        q.add(parts[1]);
                    }
                    if (!parts[0].getEnd().equals(current.getEnd()) && !q.contains(parts[0])) {
                        q.add(parts[0]);
                    }
                    continue;
                }

                current = next;
                continue;
            }
            // Next starts inside current, so current is wider. With equal flags nothing happens
            // and next is dropped, being covered. With opposite flags current is halved.
            if (IpRange.isInclude(current) != IpRange.isInclude(next)) {
                IpRange[] parts = current.split();
                if (parts[1].prefixLength == next.prefixLength) {
                    q.add(next);
                } else {
                    q.add(parts[1]);
                    q.add(next);
                }

                current = parts[0];
            }
        }
        return result;
    }

    @NonNull
    public Collection<IpRange> select(boolean include) {
        Vector<IpRange> result = new Vector<>();
        for (IpRange r : ranges) {
            if (IpRange.isInclude(r) == include) {
                result.add(r);
            }
        }

        return result;
    }

    public static class IpRange implements Comparable<IpRange> {
        /**
         * address is the base address as a non-negative BigInteger. start and end are bounds
         * worked out lazily from address and prefixLength.
         */
        public BigInteger address;
        public int prefixLength;
        public boolean include;
        public boolean ipv4;
        /**
         * The bounds are cached on first use, so changing address, prefixLength or ipv4 afterwards
         * leaves them stale.
         */
        public BigInteger start;
        public BigInteger end;

        public static boolean isInclude(IpRange ipRange) {
            return ipRange.include;
        }

        public IpRange(IpSubnet subnet, boolean include) {
            this.include = include;
            this.address = BigInteger.valueOf(subnet.getAddressLong());
            this.prefixLength = subnet.prefixLength;
            // IPv4 ranges use 32 bits when their bounds are computed; every other range uses 128.
            this.ipv4 = true;
        }

        public IpRange(Inet6Address addr, int prefix, boolean include) {
            prefixLength = prefix;
            this.include = include;
            address = BigInteger.ZERO;
            int totalBits = 128;
            // Builds the 128-bit value from the bytes in big-endian order: the first byte is
            // shifted left 120 bits and the last is not shifted. b & 0xFF stops negative bytes
            // from sign-extending.
            for (byte b : addr.getAddress()) {
                totalBits -= 8;
                address = address.add(BigInteger.valueOf(b & 0xFF).shiftLeft(totalBits));
            }
        }

        public IpRange(BigInteger ip, int prefix, boolean include, boolean ipv4) {
            address = ip;
            prefixLength = prefix;
            this.include = include;
            this.ipv4 = ipv4;
        }

        public boolean contains(@NonNull IpRange other) {
            // A result != 1 means less than or equal, so this is true when other lies within this
            // range, with both bounds inclusive.
            return getStart().compareTo(other.getStart()) != 1 && getEnd().compareTo(other.getEnd()) != -1;
        }

        public BigInteger getStart() {
            if (start == null) {
                start = computeBound(false);
            }
            return start;
        }

        public BigInteger getEnd() {
            if (end == null) {
                end = computeBound(true);
            }
            return end;
        }

        @NonNull
        public String toIpv4String() {
            // Each shift and % 256 pulls out one octet; a value under 2^32 gives the four octets
            // from high to low.
            long addr = address.longValue();
            return String.format(
                    Locale.US,
                    "%d.%d.%d.%d",
                    (addr >> 24) % 256,
                    (addr >> 16) % 256,
                    (addr >> 8) % 256,
                    addr % 256
            );
        }

        public String toIpv6String() {
            // Emits 16-bit groups in hex without leading zeros. Zero runs are not compressed, and
            // leading zero groups are left out, e.g. 1 gives "1".
            BigInteger a = address;
            if (a.signum() == 0) {
                return "::";
            }
            Vector<String> parts = new Vector<>();
            while (a.compareTo(BigInteger.ZERO) == 1) {
                parts.add(0, String.format(Locale.US, "%x", a.mod(BigInteger.valueOf(0x10000)).longValue()));
                a = a.shiftRight(16);
            }

            return TextUtils.join(":", parts);
        }

        public final BigInteger computeBound(boolean inverse) {
            BigInteger prefix = address;

            int totalBits = 32;
            if (!ipv4) totalBits = 128;
            totalBits -= prefixLength;
            for (int i = 0; i < totalBits; i++) {
                if (inverse) {
                    prefix = prefix.setBit(i);
                } else {
                    prefix = prefix.clearBit(i);
                }
            }
            return prefix;
        }

        @NonNull
        public IpRange[] split() {
            IpRange lower = new IpRange(getStart(), prefixLength + 1, include, ipv4);
            IpRange upper = new IpRange(lower.getEnd().add(BigInteger.ONE), prefixLength + 1, include, ipv4);
            return new IpRange[]{lower, upper};
        }

        @NonNull
        @Override
        public String toString() {
            if (ipv4) {
                return String.format(Locale.US, "%s/%d", toIpv4String(), prefixLength);
            }
            return String.format(Locale.US, "%s/%d", toIpv6String(), prefixLength);
        }

        @Override
        public int compareTo(@NonNull IpRange o) {
            final int startCompare = getStart().compareTo(o.getStart());
            if (startCompare != 0) {
                return startCompare;
            }
            if (prefixLength > o.prefixLength) return -1;
            return (prefixLength == o.prefixLength) ? 0 : 1;
        }
    }
}
