/*
 * Tests the IP scan and the port scan against the local machine: bad input is tried first, then a
 * real scan whose result list is laid out and read.
 */
package flc.ast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import daotonghe.lu.qwe.R;

import flc.ast.activity.IpScanActivity;
import flc.ast.activity.PortScanActivity;
import flc.ast.databinding.ActivityIpScanBinding;
import flc.ast.databinding.ActivityPortScanBinding;

import java.net.ServerSocket;

import org.junit.Test;

public class ScanTest extends AppTest {

    @Test
    public void ipScanListsReachableAddresses() {
        IpScanActivity screen = open(home.findViewById(R.id.ivNetIpScan));
        ActivityIpScanBinding b = screen.mDataBinding;
        // 300 is over the octet limit of 255, so the scan must not start and a format error toast
        // appears.
        b.etIp.setText("127.0.0.300");
        b.ivStart.performClick();
        assertToast(screen, R.string.format_error);
        b.etIp.setText("127.0.0.9");
        b.ivStart.performClick();
        awaitDone();
        // The list is laid out so that its first row exists as a child view and can be read.
        b.rvResult.layout(0, 0, 500, 500);
        assertTrue(b.rvResult.getAdapter().getItemCount() > 0);
        assertEquals("127.0.0.1", text(b.rvResult.getChildAt(0)));
    }

    @Test
    public void portScanTellsOpenAndClosedPorts() throws Exception {
        PortScanActivity screen = open(home.findViewById(R.id.ivNetPortScan));
        ActivityPortScanBinding b = screen.mDataBinding;
        b.etHost.setText("");
        b.ivStart.performClick();
        assertToast(screen, R.string.please_input_host);
        int closed;
        // The port is bound and then closed again, which leaves a port number where nothing
        // listens.
        try (ServerSocket gone = new ServerSocket(0)) {
            closed = gone.getLocalPort();
        }
        // This socket keeps listening until the block ends, so the scan finds it open.
        try (ServerSocket open = new ServerSocket(0)) {
            b.etHost.setText("127.0.0.1");
            // Ports are given as a comma-separated list, and the rows below follow the order of
            // that list.
            b.etPorts.setText(open.getLocalPort() + "," + closed);
            b.ivStart.performClick();
            awaitDone();
            b.rvResult.layout(0, 0, 500, 500);
            assertEquals(open.getLocalPort() + " open", text(b.rvResult.getChildAt(0)));
            assertEquals(closed + " closed", text(b.rvResult.getChildAt(1)));
        }
    }
}
