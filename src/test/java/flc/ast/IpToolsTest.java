/*
 * Tests the IP tools against a faked Wi-Fi link. Before each test, connectWifi writes a DHCP
 * lease, an active Wi-Fi network and an operator name into the Robolectric shadows of the system
 * services. The calculator, info and web comparison screens are then opened from home and driven
 * through their binding views. IpUtil is called directly for its edge cases.
 */
package flc.ast;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.View;

import com.blankj.utilcode.util.NetworkUtils;

import daotonghe.lu.qwe.R;

import flc.ast.activity.IpCalculatorActivity;
import flc.ast.activity.IpInfoActivity;
import flc.ast.activity.WebContrastActivity;
import flc.ast.databinding.ActivityIpCalculatorBinding;
import flc.ast.databinding.ActivityIpInfoBinding;
import flc.ast.databinding.ActivityWebContrastBinding;

import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import stark.common.basic.utils.IpUtil;

public class IpToolsTest extends AppTest {

    /** Wi-Fi connected at 192.168.1.10/24, gateway and DHCP server .1, DNS server 8.8.8.8. */
    @Before
    public void connectWifi() {
        // home is already built here, because JUnit runs the base class's @Before methods before
        // this one.
        DhcpInfo dhcp = new DhcpInfo();
        // DhcpInfo keeps the first octet in the lowest byte: 192 sits in bits 0 to 7 and 10 in
        // bits 24 to 31, so this int reads back as 192.168.1.10.
        dhcp.ipAddress = 10 << 24 | 1 << 16 | 168 << 8 | 192;
        dhcp.gateway = 1 << 24 | 1 << 16 | 168 << 8 | 192;
        dhcp.netmask = 255 << 16 | 255 << 8 | 255;
        dhcp.serverAddress = dhcp.gateway;
        dhcp.dns1 = 8 << 24 | 8 << 16 | 8 << 8 | 8;
        shadowOf((WifiManager) home.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        shadowOf((ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // "Op" is the value that the info screen must show as its operator.
        shadowOf((TelephonyManager) home.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("Op");
    }

    /**
     * Picks a mode tab, types the input and presses start, then moves the main looper's clock a
     * second ahead so that work the click queues for later has run before the asserts.
     */
    private static void calculate(ActivityIpCalculatorBinding binding, View tab, String input) {
        tab.performClick();
        binding.etIpCal.setText(input);
        binding.ivIpCalStart.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void calculatorModes() {
        ActivityIpCalculatorBinding b = ((IpCalculatorActivity) open("0")).mDataBinding;
        // The calculator starts with the Wi-Fi address from connectWifi already in its input.
        assertEquals("192.168.1.10", text(b.etIpCal));
        calculate(b, b.ivIpCal1, "10.1.2.3");
        assertEquals(asList("255.0.0.0", "10.0.0.0", "10.255.255.255", "16777214"), asList(text(b.tvIpCalMask), text(b.tvIpCalStartIp), text(b.tvIpCalBroadcast), text(b.tvIpCalCount)));
        assertEquals(View.VISIBLE, b.llIpCalResult1.getVisibility());
        // Mode 2 takes address and mask joined by a comma, and it shows the first and last address
        // of the range joined the same way.
        calculate(b, b.ivIpCal2, "192.168.1.10,255.255.255.0");
        assertEquals("192.168.1.0,192.168.1.255", text(b.tvIpCalRange));
        // Mode 3 turns a prefix length into a mask, and mode 4 below turns a mask back into a
        // length.
        calculate(b, b.ivIpCal3, "24");
        assertEquals("255.255.255.0", text(b.tvIpCalMaskResult));
        calculate(b, b.ivIpCal4, "255.255.0.0");
        assertEquals("16", text(b.tvIpCalLength));
    }

    @Test
    public void calculatorRejectsMalformedAndEmptyInput() {
        IpCalculatorActivity calculator = open("0");
        ActivityIpCalculatorBinding b = calculator.mDataBinding;
        // The address "1.2" has only two parts, and every one of the four modes must answer it
        // with the format error and the no-result panel.
        for (View tab : new View[]{b.ivIpCal1, b.ivIpCal2, b.ivIpCal3, b.ivIpCal4}) {
            calculate(b, tab, "1.2");
            assertEquals(calculator.getString(R.string.format_error), text(b.tvIpCalStatus));
            assertEquals(View.VISIBLE, b.llIpCalNoResult.getVisibility());
        }
        // 12345678901 is larger than an int can hold, and the prefix mode must still report a
        // format error for it.
        calculate(b, b.ivIpCal3, "12345678901");
        assertEquals(calculator.getString(R.string.format_error), text(b.tvIpCalStatus));
        b.etIpCal.setText("");
        // No looper step is needed here, because assertToast runs the main looper itself before it
        // reads the toast.
        b.ivIpCalStart.performClick();
        assertToast(calculator, R.string.please_input_query_ip);
    }

    @Test
    public void ipInfoFillsAllValues() {
        ActivityIpInfoBinding b = ((IpInfoActivity) open("1")).mDataBinding;
        b.llIpInfoStart.performClick();
        // The info query gets two seconds of main-looper time before its values are read.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The IPv6 and IPv4 fields come from the interfaces of the machine running the test, not
        // from the shadow DHCP lease, so their expected values are computed by the same utilcode
        // call instead of written out.
        assertEquals(asList("192.168.1.10", "192.168.1.1", NetworkUtils.getIPAddress(false), NetworkUtils.getIPAddress(true),
                        "8.8.8.8", "255.255.255.0", "Op"),
                asList(text(b.tvIpInfoIp), text(b.tvIpInfoGateway), text(b.tvIpInfoIpv6), text(b.tvIpInfoIpv4), text(b.tvIpInfoDns), text(b.tvIpInfoMask), text(b.tvIpInfoOperator)));
        assertEquals(View.VISIBLE, b.llIpInfoResult.getVisibility());
    }

    @Test
    public void webContrastFillsColumnsInOrderPastAnUnknownHost() {
        ActivityWebContrastBinding b = ((WebContrastActivity) open("2")).mDataBinding;
        // The query runs twice, and tvIp1 is cleared before each run, so a value left over from
        // the first run cannot pass the second.
        for (int run = 0; run < 2; run++) {
            b.tvIp1.setText("");
            b.llWebConStart.performClick();
            awaitDone();
            assertEquals(asList("127.0.0.2", "127.0.0.4", "", "127.0.0.6"),
                    asList(text(b.tvIp1), text(b.tvIp2), text(b.tvIp3), text(b.tvIp4)));
            assertEquals(asList("255.0.0.0", "127.0.0.0", "127.255.255.255", "127.0.0.1", "127.255.255.254", "16777214"),
                    asList(text(b.tvMask4), text(b.tvStartIp4), text(b.tvBroadcastIp4), text(b.tvFirstUseIp4),
                            text(b.tvLastUseIp4), text(b.tvIpCount4)));
        }
    }

    @Test
    public void ipUtilRules() {
        // A /26 prefix makes blocks of 64 addresses, and .200 falls in the block .192 to .255; the
        // usable addresses are .193 to .254, which is 64 - 2 = 62.
        IpUtil.IpMaskInfo info = IpUtil.ipMask("192.168.1.200", 26);
        assertEquals(asList("255.255.255.192", "192.168.1.192", "192.168.1.255", "192.168.1.193", "192.168.1.254"),
                asList(info.mask, info.startIp, info.broadcastIp, info.firstUseIp, info.lastUseIp));
        assertEquals(62, info.usableIpCount);
        assertNull(IpUtil.getIpRangeByMask("192.168.1.256", "255.255.255.0"));
        assertNull(IpUtil.getIpRangeByMask("192.168.1.1", "255.0.255.0"));
        // Prefixes 0 and 32 are the two ends of the allowed range; 33 lies past it and gives null.
        assertEquals(asList("0.0.0.0", "255.255.255.255"), asList(IpUtil.getMaskByMaskCount(0), IpUtil.getMaskByMaskCount(32)));
        assertNull(IpUtil.getMaskByMaskCount(33));
        assertEquals(25, IpUtil.getMaskCountByMask("255.255.255.128"));
        assertEquals(-1, IpUtil.getMaskCountByMask("255.255.255"));
    }
}
