/*
 * Looks up a typed host name and shows the result with details of the current Wi-Fi connection. A
 * click on start checks the Wi-Fi state and the input, sets the busy flag, shows a progress dialog
 * and calls startQuery two seconds later. startQuery joins eight values into one comma-separated
 * string. Its accept callback splits that string into the result views, clears the busy flag and
 * replaces the empty view with the result view.
 */
package flc.ast.activity;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.Utils;

import daotonghe.lu.qwe.R;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityWebResponseBinding;

import io.reactivex.rxjava3.core.ObservableEmitter;

import stark.common.basic.utils.RxUtil;

public class WebResponseActivity extends BaseAc<ActivityWebResponseBinding> {

    /**
     * Set when a query is scheduled and cleared in accept; while it is true, onClickCallback
     * returns at once, so a second query cannot be queued.
     */
    private boolean isTest = false;

    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        if (isTest) {
            return;
        }
        if (id == R.id.ivWebResStart) {
            //check dns input address
            int msgId = 0;
            String dnsAddr = "";
            // When NetworkUtils.getWifiEnabled() is false, the input is not checked at all and the please_conn_wifi
            // message is shown.
            if (!NetworkUtils.getWifiEnabled()) {
                msgId = R.string.please_conn_wifi;
            } else {
                dnsAddr = mDataBinding.etDnsInput.getText().toString();
                if (TextUtils.isEmpty(dnsAddr)) {
                    msgId = R.string.please_input_dns;
                } else {
                    if (!RegexUtils.isMatch("[a-zA-z]+://[^\\s]*", "https://" + dnsAddr)) {
                        msgId = R.string.please_input_right_dns;
                    }
                }
            }

            // Zero means every check passed; otherwise msgId names the string resource to toast,
            // and no query starts.
            if (msgId != 0) {
                ToastUtils.showShort(msgId);
            } else {
                isTest = true;
                showDialog(getString(R.string.query_ing));

                // The anonymous Runnable needs an effectively final copy of dnsAddr.
                String finalDnsAddr = dnsAddr;
                // new Handler() binds to this thread's looper; the query starts about 2000 ms
                // after the progress dialog appears.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        startQuery(finalDnsAddr);
                    }
                }, 2000);
            }
        }
    }

    /**
     * Converts the int from WifiInfo.getIpAddress to dotted form, lowest byte first; the & 0xFF
     * keeps each byte in 0..255 despite the sign-extending shift. For example, 0x0100A8C0 gives
     * 0xC0, 0xA8, 0x00, 0x01, which is 192.168.0.1.
     */
    private static String convertIp(int ipAddr) {
        StringBuilder res = new StringBuilder();
        for (int i = 0; i <= 3; i++) {
            res.append((ipAddr >> (i * 8)) & 0xFF);
            if (i < 3) {
                res.append(".");
            }
        }
        return res.toString();
    }

    /**
     * The order in which fields are appended here must match the indexes that accept reads.
     */
    private void startQuery(String dnsAddr) {
        RxUtil.create(new RxUtil.Callback<String>() {
            @Override
            public void doBackground(ObservableEmitter<String> emitter) {
                WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                StringBuilder rslt = new StringBuilder();
                // ssid, without the surrounding quotes
                String ssid = "";
                WifiManager ssidWifiManager = (WifiManager) Utils.getApp().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                if (ssidWifiManager != null) {
                    WifiInfo ssidInfo = ssidWifiManager.getConnectionInfo();
                    if (ssidInfo != null) {
                        String rawSsid = ssidInfo.getSSID();
                        if (!TextUtils.isEmpty(rawSsid)) {
                            // Removes one pair of enclosing quotes, which Android adds to SSIDs it
                            // can decode as UTF-8, so "Home" becomes Home; a value of length 2 or
                            // less is kept as it is.
                            ssid = rawSsid.length() > 2 && rawSsid.charAt(0) == '"' && rawSsid.charAt(rawSsid.length() - 1) == '"'
                                    ? rawSsid.substring(1, rawSsid.length() - 1) : rawSsid;
                        }
                    }
                }
                rslt.append(ssid).append(",");
                // dns
                rslt.append(NetworkUtils.getDomainAddress(dnsAddr)).append(",");
                // mac
                rslt.append(wifiInfo.getBSSID()).append(",");
                // hidden ssid
                rslt.append(wifiInfo.getHiddenSSID()).append(",");
                // local address
                rslt.append(convertIp(wifiInfo.getIpAddress())).append(",");
                // speed
                rslt.append(wifiInfo.getLinkSpeed()).append("Mbps").append(",");
                // rssi
                rslt.append(wifiInfo.getRssi()).append(",");
                // supplicant state
                rslt.append(wifiInfo.getSupplicantState().toString());
                // The emitted string has eight fields joined by seven commas, and accept depends
                // on that count.
                emitter.onNext(rslt.toString());
            }

            @Override
            public void accept(String s) {
                // Index 0 is the SSID and index 7 is the supplicant state, the same order as in
                // doBackground. Only the last seven commas part fields, as the SSID may hold one.
                String[] splits = s.split(",(?=([^,]*,){0,6}[^,]*$)");
                // For the SSID a,b the string starts a,b,... and the comma inside the SSID has
                // seven commas after it, so the lookahead does not split there and splits[0] is
                // a,b.
                mDataBinding.tvSsid.setText(splits[0]);
                mDataBinding.tvDnsAddress.setText(splits[1]);
                mDataBinding.tvBssid.setText(splits[2]);
                mDataBinding.tvHiddenSsid.setText(splits[3]);
                mDataBinding.tvIpAddress.setText(splits[4]);
                mDataBinding.tvLinkSpeed.setText(splits[5]);
                mDataBinding.tvRssi.setText(splits[6]);
                mDataBinding.tvSupplicantState.setText(splits[7]);

                // The flag is cleared only after the views are filled, which lets the start button
                // work again.
                isTest = false;
                dismissDialog();
                mDataBinding.llNoResult.setVisibility(View.GONE);
                mDataBinding.llResult.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void initData() {
        // Fills in a sample host so a query can run without typing.
        mDataBinding.etDnsInput.setText("www.baidu.com");
    }

    @Override
    public void initView() {
        mDataBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDataBinding.ivWebResStart.setOnClickListener(this);
    }

    @Override
    public int onCreate() {
        return R.layout.activity_web_response;
    }
}
