/*
 * Shows the device's network details after the user taps start: the address chosen at tap time,
 * IPv4 and IPv6 addresses, gateway and DNS from the Wi-Fi DHCP info, the Wi-Fi netmask and the
 * mobile operator name. The values are read two seconds later, inside a delayed runnable, while a
 * dialog is shown; isQuery keeps a second tap from queueing another query until that runnable has
 * finished.
 */
package flc.ast.activity;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.view.View;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.Utils;

import daotonghe.lu.qwe.R;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityIpInfoBinding;

import stark.common.basic.event.EventStatProxy;

public class IpInfoActivity extends BaseAc<ActivityIpInfoBinding> {

    /**
     * True from the start of startQuery until the end of its delayed runnable; onClickCallback
     * ignores taps while it is set.
     */
    private boolean isQuery = false;

    @Override
    public int onCreate() {
        return R.layout.activity_ip_info;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent5(this, mDataBinding.flIpInfoAd);
        mDataBinding.ivIpInfoBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDataBinding.llIpInfoStart.setOnClickListener(this);
    }

    private void startQuery(String ipAddress) {
        isQuery = true;
        showDialog(getString(R.string.query_ing));
        // Only the address is captured at tap time; every other value is read when the runnable
        // runs two seconds later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mDataBinding.tvIpInfoIp.setText(ipAddress);
                // gateway and DNS server are read from the Wi-Fi DHCP lease
                WifiManager gatewayWifiManager = (WifiManager) Utils.getApp().getSystemService(Context.WIFI_SERVICE);
                // The DHCP gateway is an int address, and Formatter.formatIpAddress turns it into
                // dotted form; a missing service gives an empty string.
                mDataBinding.tvIpInfoGateway.setText(gatewayWifiManager == null ? ""
                        : Formatter.formatIpAddress(gatewayWifiManager.getDhcpInfo().gateway));
                // false requests the IPv6 address, true on the next line the IPv4 one.
                mDataBinding.tvIpInfoIpv6.setText(NetworkUtils.getIPAddress(false));
                mDataBinding.tvIpInfoIpv4.setText(NetworkUtils.getIPAddress(true));
                WifiManager dnsWifiManager = (WifiManager) Utils.getApp().getSystemService(Context.WIFI_SERVICE);
                mDataBinding.tvIpInfoDns.setText(dnsWifiManager == null ? ""
                        : Formatter.formatIpAddress(dnsWifiManager.getDhcpInfo().dns1));
                mDataBinding.tvIpInfoMask.setText(NetworkUtils.getNetMaskByWifi());
                TelephonyManager telephonyManager = (TelephonyManager) Utils.getApp().getSystemService(Context.TELEPHONY_SERVICE);
                // Operator name comes from the telephony service, or is empty when that service is
                // absent.
                mDataBinding.tvIpInfoOperator.setText(telephonyManager != null ? telephonyManager.getNetworkOperatorName() : "");
                mDataBinding.llIpInfoNoResult.setVisibility(View.GONE);
                mDataBinding.llIpInfoResult.setVisibility(View.VISIBLE);
                dismissDialog();
                // Cleared only after the results are shown, so the start button works again.
                isQuery=false;
            }
        }, 2000);
    }

    @Override
    public void onClickCallback(View v) {
        switch (v.getId()){
            case R.id.llIpInfoStart:
                if(isQuery){
                    return;
                }
                // Uses the Wi-Fi address when Wi-Fi is connected, otherwise the general IPv4
                // address.
                startQuery(NetworkUtils.isWifiConnected() ? NetworkUtils.getIpAddressByWifi() : NetworkUtils.getIPAddress(true));
                break;
        }
    }
}
