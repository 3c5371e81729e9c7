/* Replacement for the stark library's IPv4 helper (the library is not served). */
package stark.common.basic.utils;

public class IpUtil {
    public static class IpMaskInfo {
        public String mask;
        /** The network address. */
        public String startIp;
        public String broadcastIp;
        public String firstUseIp;
        public String lastUseIp;
        public long usableIpCount;
    }

    /** The details of the network that ip lies in, for a mask of maskCount bits. */
    public static IpMaskInfo ipMask(String ip, int maskCount) {
        long mask = maskOf(maskCount);
        long start = toLong(ip) & mask;
        long broadcast = start | (~mask & 0xFFFFFFFFL);
        IpMaskInfo info = new IpMaskInfo();
        info.mask = toIp(mask);
        info.startIp = toIp(start);
        info.broadcastIp = toIp(broadcast);
        info.firstUseIp = toIp(start + 1);
        info.lastUseIp = toIp(broadcast - 1);
        info.usableIpCount = Math.max(broadcast - start - 1, 0);
        return info;
    }

    /** {network address, broadcast address}, or null when ip or mask is not valid. */
    public static String[] getIpRangeByMask(String ip, String mask) {
        int maskCount = getMaskCountByMask(mask);
        if (maskCount < 0) {
            return null;
        }
        try {
            IpMaskInfo info = ipMask(ip, maskCount);
            return new String[]{info.startIp, info.broadcastIp};
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The mask of maskCount bits, or null when maskCount is not 0 to 32. */
    public static String getMaskByMaskCount(int maskCount) {
        return maskCount < 0 || maskCount > 32 ? null : toIp(maskOf(maskCount));
    }

    /** The number of bits of mask, or -1 when mask is not a valid mask. */
    public static int getMaskCountByMask(String mask) {
        try {
            long value = toLong(mask);
            int maskCount = Long.bitCount(value);
            return value == maskOf(maskCount) ? maskCount : -1;
        } catch (IllegalArgumentException e) {
            return -1;
        }
    }

    private static long maskOf(int maskCount) {
        return 0xFFFFFFFFL << (32 - maskCount) & 0xFFFFFFFFL;
    }

    private static long toLong(String ip) {
        String[] parts = ip.trim().split("\\.", -1);
        if (parts.length != 4) {
            throw new IllegalArgumentException("not an IPv4 address: " + ip);
        }
        long value = 0;
        for (String part : parts) {
            int octet = Integer.parseInt(part);
            if (octet < 0 || octet > 255) {
                throw new IllegalArgumentException("not an IPv4 address: " + ip);
            }
            value = value << 8 | octet;
        }
        return value;
    }

    private static String toIp(long value) {
        return (value >> 24 & 0xFF) + "." + (value >> 16 & 0xFF) + "." + (value >> 8 & 0xFF) + "." + (value & 0xFF);
    }
}
