/*
 * Tests the Wi-Fi and DNS screen and the host lookup screen. The first is given a shadow WifiInfo
 * and a Wi-Fi enabled state, then checked for its filled values and its three input errors. The
 * second is queried twice, cleared and queried with no host, and its two drop-down pickers are
 * tried entry by entry. rows reads the items that a RecyclerView shows as text.
 */
package flc.ast;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiSsid;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import daotonghe.lu.qwe.R;

import flc.ast.activity.WebResponseActivity;
import flc.ast.activity.WhoDnsActivity;
import flc.ast.databinding.ActivityWebResponseBinding;
import flc.ast.databinding.ActivityWhoDnsBinding;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiInfo;

public class LookupTest extends AppTest {

    /**
     * The Wi-Fi manager is looked up from home each time, so the setup and the screen under test
     * share one shadow.
     */
    private WifiManager wifi() {
        return (WifiManager) home.getSystemService(Context.WIFI_SERVICE);
    }

    @Test
    public void wifiAndDnsQueryFillsAllValues() throws Exception {
        // Each field set on the shadow WifiInfo below is read back in the assert at the end of
        // this test.
        WifiInfo info = ShadowWifiInfo.newInstance();
        info.setSSID(WifiSsid.fromBytes("home".getBytes()));
        shadowOf(info).setBSSID("02:00:00:00:00:01");
        shadowOf(info).setLinkSpeed(72);
        shadowOf(info).setRssi(-50);
        shadowOf(info).setSupplicantState(SupplicantState.COMPLETED);
        info.setInetAddress(InetAddress.getByName("192.168.1.10"));
        shadowOf(wifi()).setConnectionInfo(info);
        // The screen checks that Wi-Fi is on before it queries; wifiAndDnsQueryErrors turns it off
        // to get the please_conn_wifi toast.
        wifi().setWifiEnabled(true);
        ActivityWebResponseBinding b = ((WebResponseActivity) open("3")).mDataBinding;
        b.ivWebResStart.performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        awaitDone();
        // The hidden-SSID flag was never set, so it reads "false"; the link speed of 72 is shown
        // with "Mbps" after it, and the DNS answer for the screen's default host must be
        // 127.0.0.2.
        assertEquals(asList("home", "127.0.0.2", "02:00:00:00:00:01", "false", "192.168.1.10", "72Mbps", "-50", "COMPLETED"),
                asList(text(b.tvSsid), text(b.tvDnsAddress), text(b.tvBssid), text(b.tvHiddenSsid), text(b.tvIpAddress),
                        text(b.tvLinkSpeed), text(b.tvRssi), text(b.tvSupplicantState)));
        assertEquals(View.VISIBLE, b.llResult.getVisibility());
    }

    @Test
    public void wifiAndDnsQueryErrors() {
        wifi().setWifiEnabled(false);
        WebResponseActivity screen = open("3");
        ActivityWebResponseBinding b = screen.mDataBinding;
        b.ivWebResStart.performClick();
        assertToast(screen, R.string.please_conn_wifi);
        wifi().setWifiEnabled(true);
        b.etDnsInput.setText("");
        b.ivWebResStart.performClick();
        assertToast(screen, R.string.please_input_dns);
        // A space inside the host name must make the screen reject it as a wrong DNS name rather
        // than send a query.
        b.etDnsInput.setText("www.baidu .com");
        b.ivWebResStart.performClick();
        assertToast(screen, R.string.please_input_right_dns);
    }

    private static List<String> rows(RecyclerView list) {
        // Until it is measured and laid out, the RecyclerView makes no child views; a 1000-pixel
        // square gives room for every row these tests expect.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(text(list.getChildAt(i)));
        }
        return rows;
    }

    @Test
    public void hostLookupListsEachAddress() {
        WhoDnsActivity screen = open("4");
        ActivityWhoDnsBinding b = screen.mDataBinding;
        b.ivStart.performClick();
        awaitDone();
        // The default host resolves to two addresses, and each one gets its own row in the order
        // of the answer.
        assertEquals(asList("www.baidu.com IN A 127.0.0.2", "www.baidu.com IN A 127.0.0.3"), rows(b.rvDnsResult));
        b.etHost.setText("www.jd.com");
        b.ivStart.performClick();
        awaitDone();
        // A second query replaces the rows of the first one rather than adding to them.
        assertEquals(asList("www.jd.com IN A 127.0.0.4"), rows(b.rvDnsResult));
        b.ivClear.performClick();
        // Clear empties both inputs, resets the status to no_query and hides the result list.
        assertEquals(asList("", "", screen.getString(R.string.no_query)), asList(text(b.etHost), text(b.etPorts), text(b.tvQueryStatus)));
        assertEquals(View.GONE, b.rvDnsResult.getVisibility());
        b.ivStart.performClick();
        // With the host now empty, the screen reports the error in its status line instead of a
        // toast.
        assertEquals("ERROR: host not found", text(b.tvQueryStatus));
    }

    @Test
    public void eachPickerEntrySetsItsOwnLabel() {
        WhoDnsActivity screen = open("4");
        ActivityWhoDnsBinding b = screen.mDataBinding;
        // The four entries of the picker dialog, in the same order as the labels they set.
        int[] entries = {R.id.tvDialogDropDownText1, R.id.tvDialogDropDownText2, R.id.tvDialogDropDownText3, R.id.tvDialogDropDownText4};
        for (int i = 0; i < 4; i++) {
            b.llDropDown1.performClick();
            Dialog dialog = ShadowDialog.getLatestDialog();
            dialog.findViewById(entries[i]).performClick();
            // This relies on the string ids drop_down_text1 to drop_down_text4 being consecutive,
            // so that i = 2 reads drop_down_text3; the second picker uses drop_down_text5 and the
            // ids after it.
            assertEquals(screen.getString(R.string.drop_down_text1 + i), text(b.tvDropDown1));
            b.llDropDown2.performClick();
            // The dialog taken from the first picker is used again here, so both pickers must show
            // the same dialog instance.
            dialog.findViewById(entries[i]).performClick();
            assertEquals(screen.getString(R.string.drop_down_text5 + i), text(b.tvDropDown2));
            // Picking an entry also closes the dialog.
            assertEquals(false, dialog.isShowing());
        }
    }
}
