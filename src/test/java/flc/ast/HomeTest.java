/*
 * Opens each entry of the home screen in turn and checks the class of the screen it starts: the
 * views tagged "0" to "6" by tag, and the two scan icons by id.
 */
package flc.ast;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import daotonghe.lu.qwe.R;

import org.junit.Test;

public class HomeTest extends AppTest {
    @Test
    public void eachEntryOpensItsScreen() {
        String[] screens = {"IpCalculator", "IpInfo", "WebContrast", "WebResponse", "WhoDns", "QrCreate", "QrScan"};
        for (int i = 0; i < screens.length; i++) {
            // Tag i is the index as a string, so "3" must open WebResponseActivity and "6"
            // QrScanActivity.
            Activity screen = open(String.valueOf(i));
            assertEquals(screens[i] + "Activity", screen.getClass().getSimpleName());
        }
        Activity ipScan = open(home.findViewById(R.id.ivNetIpScan));
        Activity portScan = open(home.findViewById(R.id.ivNetPortScan));
        assertEquals("IpScanActivity", ipScan.getClass().getSimpleName());
        assertEquals("PortScanActivity", portScan.getClass().getSimpleName());
    }
}
