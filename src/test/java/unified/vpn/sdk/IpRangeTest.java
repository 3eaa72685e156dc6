/*
 * Builds IpRangeSet instances from included and excluded subnets and compares the included ranges
 * as CIDR strings. IpSubnet is checked on its own for mask parsing, dotted-address conversion and
 * normalizing to the network address. The IPv6 cases check how addresses added with a prefix
 * length are printed.
 */
package unified.vpn.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.net.Inet6Address;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** IP subnets and the range sets that merge and subtract them. */
@RunWith(RobolectricTestRunner.class)
public class IpRangeTest {

    /**
     * Turns each included range into text in iteration order, so the expected lists also fix the
     * order of the ranges.
     */
    static List<String> included(IpRangeSet set) {
        List<String> result = new ArrayList<>();
        for (IpRangeSet.IpRange range : set.getIncluded()) {
            result.add(range.toString());
        }
        return result;
    }

    @Test
    public void excludingASubnetSplitsTheIncludedRangeAroundIt() {
        IpRangeSet set = new IpRangeSet();
        set.addSubnet(new IpSubnet("10.0.0.0", "255.0.0.0"), true);
        set.addSubnet(new IpSubnet("10.0.0.0", 10), false);
        assertEquals(List.of("10.64.0.0/10", "10.128.0.0/9"), included(set));
    }

    @Test
    public void subnetParsingAndNormalizing() {
        assertEquals(24, new IpSubnet("192.168.1.0", "255.255.255.0").prefixLength);
        assertEquals(0, IpSubnet.prefixLengthOf("0.0.0.0"));
        assertEquals(32, IpSubnet.prefixLengthOf("255.255.255.255"));
        // A mask whose one bits are not contiguous counts as a single address.
        assertEquals(32, new IpSubnet("10.0.0.0", "255.0.255.0").prefixLength);
        // 192*2^24 + 168*2^16 + 1*2^8 + 1 = 3221225472 + 11010048 + 256 + 1 = 3232235777.
        assertEquals(3232235777L, IpSubnet.addressToLong("192.168.1.1"));
        // Three octets run past the end of the split parts and throw
        // ArrayIndexOutOfBoundsException; a non-numeric octet throws NumberFormatException.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> IpSubnet.addressToLong("1.2.3"));
        assertThrows(NumberFormatException.class, () -> IpSubnet.addressToLong("1.2.x.4"));

        IpSubnet subnet = new IpSubnet("192.168.1.77", 24);
        // Normalizing clears the host bits, so .77 under /24 becomes .0 and the call returns true;
        // a second call has nothing to change and returns false.
        assertTrue(subnet.normalizeAddress());
        assertEquals("192.168.1.0/24", subnet.toString());
        assertFalse(subnet.normalizeAddress());
        // A /0 keeps no network bits, so any address normalizes to 0.0.0.0.
        IpSubnet everything = new IpSubnet("8.8.8.8", 0);
        assertTrue(everything.normalizeAddress());
        assertEquals("0.0.0.0/0", everything.toString());
    }

    @Test
    public void rangesMergeWhenNestedAndStaySeparateAtTheirEdges() {
        IpRangeSet set = new IpRangeSet();
        set.addSubnet(new IpSubnet("10.0.0.0", 8), true);
        set.addSubnet(new IpSubnet("10.1.0.0", 16), true);
        set.addSubnet(new IpSubnet("11.0.0.0", 8), true);
        assertEquals(List.of("10.0.0.0/8", "11.0.0.0/8"), included(set));

        // An excluded range at the upper edge leaves the lower half, split down to it.
        IpRangeSet edge = new IpRangeSet();
        edge.addSubnet(new IpSubnet("192.168.0.0", 24), true);
        // The /24 covers .0 to .255; taking away .192 to .255 leaves .0 to .191, which is the /25
        // for .0 to .127 plus the /26 for .128 to .191.
        edge.addSubnet(new IpSubnet("192.168.0.192", 26), false);
        assertEquals(List.of("192.168.0.0/25", "192.168.0.128/26"), included(edge));
        // select(false) returns the excluded ranges, here just the one /26.
        assertEquals(1, edge.select(false).size());

        edge.clear();
        assertTrue(edge.getIncluded().isEmpty());
    }

    @Test
    public void ipv6RangesKeepTheirAddress() throws Exception {
        IpRangeSet set = new IpRangeSet();
        // IPv6 ranges print every group in full, with zero groups written as 0 rather than
        // compressed.
        set.addAddress((Inet6Address) InetAddress.getByName("2001:db8::1"), 128, true);
        assertEquals(List.of("2001:db8:0:0:0:0:0:1/128"), included(set));

        IpRangeSet network = new IpRangeSet();
        network.addAddress((Inet6Address) InetAddress.getByName("fd00:abcd::"), 32, true);
        assertEquals(List.of("fd00:abcd:0:0:0:0:0:0/32"), included(network));
    }
}
