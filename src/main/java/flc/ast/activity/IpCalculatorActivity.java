/*
 * Drives a four-tab IP calculator screen: one tab expands an IPv4 address with an 8-bit mask, one
 * turns an address and mask into a range, one turns a prefix length into a mask, and one turns a
 * mask into a prefix length. Tapping a tab resets the result panels through clearView, stores the
 * tab in kind and pre-fills the input from the device network state. The start button reads the
 * input and hands it to startQuery, which waits one second behind a dialog and then validates it
 * against the rule of the current kind before showing the matching result panel.
 */
package flc.ast.activity;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.RegexUtils;

import daotonghe.lu.qwe.R;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityIpCalculatorBinding;

import stark.common.basic.utils.IpUtil;

public class IpCalculatorActivity extends BaseAc<ActivityIpCalculatorBinding> {

    /**
     * Selected tab, 0 to 3 in tab order; startQuery uses it to pick both the input check and the
     * result panel, so it must be set before start is pressed. It starts at 0, matching the
     * address pre-filled by initData.
     */
    private int kind = 0;

    @Override
    public int onCreate() {
        return R.layout.activity_ip_calculator;
    }

    @Override
    public void initData() {
        // Pre-fills the first tab's input, the same way the first tab's click does.
        if (NetworkUtils.isWifiConnected()) {
            mDataBinding.etIpCal.setText(NetworkUtils.getIpAddressByWifi());
        } else {
            mDataBinding.etIpCal.setText(NetworkUtils.getIPAddress(true));
        }
    }

    @Override
    public void initView() {
        mDataBinding.ivIpCalBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The activity itself is the listener for the four tabs and the start button; their clicks
        // are handled in onClickCallback.
        mDataBinding.ivIpCal1.setOnClickListener(this);
        mDataBinding.ivIpCal2.setOnClickListener(this);
        mDataBinding.ivIpCal3.setOnClickListener(this);
        mDataBinding.ivIpCal4.setOnClickListener(this);
        mDataBinding.ivIpCalStart.setOnClickListener(this);
    }

    /**
     * Turns every tab icon off and shows only the empty-result panel, so the caller must switch
     * its own tab icon on afterwards.
     */
    private void clearView() {
        mDataBinding.ivIpCal1.setImageResource(R.drawable.iv_ip_cal1_off);
        mDataBinding.ivIpCal2.setImageResource(R.drawable.iv_ip_cal2_off);
        mDataBinding.ivIpCal3.setImageResource(R.drawable.iv_ip_cal3_off);
        mDataBinding.ivIpCal4.setImageResource(R.drawable.iv_ip_cal4_off);
        mDataBinding.tvIpCalStatus.setText(R.string.no_query);
        mDataBinding.llIpCalNoResult.setVisibility(View.VISIBLE);
        mDataBinding.llIpCalResult1.setVisibility(View.GONE);
        mDataBinding.llIpCalResult2.setVisibility(View.GONE);
        mDataBinding.llIpCalResult3.setVisibility(View.GONE);
        mDataBinding.llIpCalResult4.setVisibility(View.GONE);
    }

    /**
     * Scans from the last character back to the first and fails on the first non-digit. An empty
     * string has no characters and passes, but onClickCallback rejects empty input before any
     * query starts.
     */
    public static boolean isNumeric(String word) {
        for (int i = word.length(); --i >= 0; ) {
            if (!Character.isDigit(word.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private void setResultCal1(String ipStr) {
        // The prefix length is fixed at 8 here whatever the input; the returned fields fill the
        // count, mask, start and broadcast views.
        IpUtil.IpMaskInfo ipMaskInfo = IpUtil.ipMask(ipStr, 8);
        mDataBinding.tvIpCalNote.setText("");
        mDataBinding.tvIpCalCount.setText(ipMaskInfo.usableIpCount + "");
        mDataBinding.tvIpCalMask.setText(ipMaskInfo.mask);
        mDataBinding.tvIpCalStartIp.setText(ipMaskInfo.startIp);
        mDataBinding.tvIpCalBroadcast.setText(ipMaskInfo.broadcastIp);
        mDataBinding.llIpCalNoResult.setVisibility(View.GONE);
        mDataBinding.llIpCalResult1.setVisibility(View.VISIBLE);
    }

    private void setResultCal2(String ipStr, String maskIpStr) {
        String[] ranges = IpUtil.getIpRangeByMask(ipStr, maskIpStr);
        // When null comes back, nothing on screen changes and the empty-result panel stays
        // visible.
        if (ranges == null) return;
        // Shows the two range ends joined by a comma.
        mDataBinding.tvIpCalRange.setText(ranges[0] + "," + ranges[1]);
        mDataBinding.llIpCalNoResult.setVisibility(View.GONE);
        mDataBinding.llIpCalResult2.setVisibility(View.VISIBLE);
    }

    private void setResultCal3(int maskCount) {
        String mask = IpUtil.getMaskByMaskCount(maskCount);
        mDataBinding.tvIpCalMaskResult.setText(mask);
        mDataBinding.llIpCalNoResult.setVisibility(View.GONE);
        mDataBinding.llIpCalResult3.setVisibility(View.VISIBLE);
    }

    private void setResultCal4(String mask) {
        int maskCount = IpUtil.getMaskCountByMask(mask);
        mDataBinding.tvIpCalLength.setText(maskCount + "");
        mDataBinding.llIpCalNoResult.setVisibility(View.GONE);
        mDataBinding.llIpCalResult4.setVisibility(View.VISIBLE);
    }

    /**
     * The check runs one second after the dialog appears, on the handler of the thread that calls
     * this, and every branch ends by dismissing the dialog. A failed check only changes the status
     * text; no result panel is shown.
     */
    private void startQuery(String ipStr) {
        showDialog(getString(R.string.query_ing));
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (kind == 0) {
                    if (RegexUtils.isIP(ipStr)) {
                        setResultCal1(ipStr);
                    } else {
                        mDataBinding.tvIpCalStatus.setText(R.string.format_error);
                    }
                } else if (kind == 1) {
                    String[] split = ipStr.split(",");
                    if (split.length == 2) {
                        setResultCal2(split[0], split[1]);
                    } else {
                        mDataBinding.tvIpCalStatus.setText(R.string.format_error);
                    }
                } else if (kind == 2) {
                    // More than nine digits may not fit an int.
                    if (isNumeric(ipStr) && ipStr.length() < 10) {
                        setResultCal3(Integer.parseInt(ipStr));
                    } else {
                        mDataBinding.tvIpCalStatus.setText(R.string.format_error);
                    }
                } else if (kind == 3) {
                    String[] split = ipStr.split("\\.");
                    if (split.length == 4) {
                        setResultCal4(ipStr);
                    } else {
                        mDataBinding.tvIpCalStatus.setText(R.string.format_error);
                    }
                }
                dismissDialog();
            }
        }, 1000);
    }

    @Override
    public void onClickCallback(View v) {
        switch (v.getId()) {
            case R.id.ivIpCal1:
                clearView();
                mDataBinding.ivIpCal1.setImageResource(R.drawable.iv_ip_cal1_on);
                kind = 0;
                mDataBinding.tvIpCalFormat.setText(R.string.cal_format1);
                if (NetworkUtils.isWifiConnected()) {
                    mDataBinding.etIpCal.setText(NetworkUtils.getIpAddressByWifi());
                } else {
                    mDataBinding.etIpCal.setText(NetworkUtils.getIPAddress(true));
                }
                break;
            case R.id.ivIpCal2:
                clearView();
                mDataBinding.ivIpCal2.setImageResource(R.drawable.iv_ip_cal2_on);
                kind = 1;
                mDataBinding.tvIpCalFormat.setText(R.string.cal_format2);
                if (NetworkUtils.isWifiConnected()) {
                    // The mask comes from the Wi-Fi lookup in both branches; only the address
                    // source depends on the Wi-Fi state.
                    mDataBinding.etIpCal.setText(NetworkUtils.getIpAddressByWifi() + "," + NetworkUtils.getNetMaskByWifi());
                } else {
                    mDataBinding.etIpCal.setText(NetworkUtils.getIPAddress(true) + "," + NetworkUtils.getNetMaskByWifi());
                }
                break;
            case R.id.ivIpCal3:
                clearView();
                mDataBinding.ivIpCal3.setImageResource(R.drawable.iv_ip_cal3_on);
                kind = 2;
                mDataBinding.tvIpCalFormat.setText(R.string.cal_format3);
                // Prefix-length tab starts with 8 as its example input.
                mDataBinding.etIpCal.setText("8");
                break;
            case R.id.ivIpCal4:
                clearView();
                mDataBinding.ivIpCal4.setImageResource(R.drawable.iv_ip_cal4_on);
                kind = 3;
                mDataBinding.tvIpCalFormat.setText(R.string.cal_format4);
                mDataBinding.etIpCal.setText(NetworkUtils.getNetMaskByWifi());
                break;
            case R.id.ivIpCalStart:
                String ipStr = mDataBinding.etIpCal.getText().toString();
                // An empty input stops here with a toast, so startQuery always gets a non-empty
                // string.
                if (TextUtils.isEmpty(ipStr)) {
                    ToastUtils.showShort(R.string.please_input_query_ip);
                    return;
                }
                startQuery(ipStr);
                break;
        }
    }
}
