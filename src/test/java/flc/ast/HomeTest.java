package flc.ast;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import daotonghe.lu.qwe.R;

import flc.ast.activity.IpCalculatorActivity;
import flc.ast.activity.IpInfoActivity;
import flc.ast.activity.IpScanActivity;
import flc.ast.activity.PortScanActivity;
import flc.ast.activity.QrCreateActivity;
import flc.ast.activity.QrScanActivity;
import flc.ast.activity.WebContrastActivity;
import flc.ast.activity.WebResponseActivity;
import flc.ast.activity.WhoDnsActivity;

import org.junit.Test;

public class HomeTest extends AppTest {
    @Test
    public void eachEntryOpensItsScreen() {
        Class<?>[] screens = {IpCalculatorActivity.class, IpInfoActivity.class, WebContrastActivity.class,
                WebResponseActivity.class, WhoDnsActivity.class, QrCreateActivity.class, QrScanActivity.class};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = open(String.valueOf(i));
            assertEquals(screens[i], screen.getClass());
        }
        assertEquals(IpScanActivity.class, open(home.findViewById(R.id.ivNetIpScan)).getClass());
        assertEquals(PortScanActivity.class, open(home.findViewById(R.id.ivNetPortScan)).getClass());
    }
}
