/*
 * Resolves a host name to its addresses and lists each one as a "host IN A ip" line.
 * onClickCallback handles start, clear, both drop-down rows, and the options of one bottom dialog
 * that is built once in dropDownDialog and relabelled each time it opens. Start checks the host
 * and port fields, then startDns clears the shared list, sets the busy flag and asks NetUtil for
 * the addresses. Two seconds after the reply, setResult fills and shows the list. While isTest is
 * set, every click routed through onClickCallback is ignored, including dialog options.
 */
package flc.ast.activity;

import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import daotonghe.lu.qwe.R;

import flc.ast.BaseAc;
import flc.ast.adapter.DnsAdapter;
import flc.ast.databinding.ActivityWhoDnsBinding;

import java.util.ArrayList;
import java.util.List;

import stark.common.basic.device.NetUtil;
import stark.common.basic.inf.IRetCallback;

public class WhoDnsActivity extends BaseAc<ActivityWhoDnsBinding> {
    /**
     * The lines shown in the result list: startDns clears it and setResult refills it before
     * handing it to the adapter.
     */
    private List<String> listShow = new ArrayList<>();
    private DnsAdapter dnsAdapter;

    /**
     * True from startDns until setResult; onClickCallback returns at once while it is set.
     */
    private boolean isTest = false;

    @Override
    public void initView() {
        mDataBinding.ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mDataBinding.llDropDown1.setOnClickListener(this);
        mDataBinding.llDropDown2.setOnClickListener(this);
        mDataBinding.ivClear.setOnClickListener(this);
        mDataBinding.ivStart.setOnClickListener(this);
        mDataBinding.rvDnsResult.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        dnsAdapter = new DnsAdapter();
        mDataBinding.rvDnsResult.setAdapter(dnsAdapter);
        dnsAdapter.showFirstResult = false;
        // The drop-down dialog is built once here and reused for both drop-down rows.
        dropDownDialog();
    }

    private Dialog myDropDownDialog;
    /**
     * These are set only by dropDownDialog; the four option labels change with the row that opened
     * the dialog.
     */
    private TextView dialogText1, dialogText2, dialogText3, dialogText4;

    private void dropDownDialog() {
        myDropDownDialog = new Dialog(mContext, R.style.DialogStyle);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_drop_down, null);
        myDropDownDialog.setContentView(inflate);
        myDropDownDialog.setCancelable(true);
        Window window = myDropDownDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        // The bottom dialog spans the full screen width.
        params.width = dm.widthPixels;
        window.setAttributes(params);

        dialogText1 = inflate.findViewById(R.id.tvDialogDropDownText1);
        dialogText2 = inflate.findViewById(R.id.tvDialogDropDownText2);
        dialogText3 = inflate.findViewById(R.id.tvDialogDropDownText3);
        dialogText4 = inflate.findViewById(R.id.tvDialogDropDownText4);
        TextView tvDialogDropDownCancel = inflate.findViewById(R.id.tvDialogDropDownCancel);

        dialogText1.setOnClickListener(this);
        dialogText2.setOnClickListener(this);
        dialogText3.setOnClickListener(this);
        dialogText4.setOnClickListener(this);
        tvDialogDropDownCancel.setOnClickListener(this);
    }

    private void setResult(List<String> result, String host) {
        dismissDialog();
        isTest = false;
        if (result != null && result.size() > 0) {
            for (String ip : result) {
                String text = host + " IN A " + ip;
                listShow.add(text);
            }
            dnsAdapter.setList(listShow);
            mDataBinding.llNoData.setVisibility(View.GONE);
            mDataBinding.tvHost.setText(host);
            mDataBinding.tvHost.setVisibility(View.VISIBLE);
            mDataBinding.rvDnsResult.setVisibility(View.VISIBLE);
        }
    }

    private void startDns(String host) {
        isTest = true;
        // The list is cleared before the lookup so that setResult appends only this host's lines.
        listShow.clear();
        showDialog(getString(R.string.query_ing));
        NetUtil.getAllHostAddressByName(host, new IRetCallback<List<String>>() {
            @Override
            public void onResult(List<String> result) {
                // new Handler() binds to the looper of the thread that runs onResult; result and
                // host are captured for the call about 2000 ms later.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setResult(result, host);
                    }
                }, 2000);
            }
        });
    }

    @Override
    public void initData() {
        mDataBinding.etHost.setText("www.baidu.com");
        // Sample values for the host and port fields.
        mDataBinding.etPorts.setText("80,443,20,22,3304,8080");
    }

    /**
     * Records which row opened the shared dialog: true for the first row, whose options are texts
     * 1 to 4, and false for the second, whose options are texts 5 to 8.
     */
    private boolean isFirstDropDown = false;

    @Override
    public void onClickCallback(View view) {
        if (isTest) {
            return;
        }
        switch (view.getId()) {
            // Empties both fields and restores the no-data state; listShow and the adapter are
            // left unchanged.
            case R.id.ivWhoDnsClear:
                mDataBinding.etHost.setText("");
                mDataBinding.etPorts.setText("");
                mDataBinding.llNoData.setVisibility(View.VISIBLE);
                mDataBinding.tvHost.setVisibility(View.GONE);
                mDataBinding.rvDnsResult.setVisibility(View.GONE);
                mDataBinding.tvQueryStatus.setText(R.string.no_query);
                break;
            case R.id.ivWhoDnsStart:
                String host = mDataBinding.etHost.getText().toString().trim();
                if (TextUtils.isEmpty(host)) {
                    // An empty host, after trimming, puts an error in the status line instead of
                    // starting a query.
                    mDataBinding.tvQueryStatus.setText("ERROR: host not found");
                } else {
                    String portStr = mDataBinding.etPorts.getText().toString().trim();
                    // The port field is only split for this check; startDns receives the host
                    // alone.
                    String[] splitRs = portStr.split(",");
                    if (splitRs == null || splitRs.length == 0) {
                        mDataBinding.tvQueryStatus.setText("ERROR: host not found");
                    } else {
                        startDns(host);
                    }
                }
                break;
            case R.id.llWhoDnsDropDown1:
                // The flag is set before show so that an option click writes into the first row.
                isFirstDropDown = true;
                dialogText1.setText(R.string.drop_down_text1);
                dialogText2.setText(R.string.drop_down_text2);
                dialogText3.setText(R.string.drop_down_text3);
                dialogText4.setText(R.string.drop_down_text4);
                myDropDownDialog.show();
                break;
            case R.id.llWhoDnsDropDown2:
                isFirstDropDown = false;
                dialogText1.setText(R.string.drop_down_text5);
                dialogText2.setText(R.string.drop_down_text6);
                dialogText3.setText(R.string.drop_down_text7);
                dialogText4.setText(R.string.drop_down_text8);
                myDropDownDialog.show();
                break;
            // Option n writes text n to the first row or text n+4 to the second, depending on
            // isFirstDropDown; for example, option 3 opened from the second row sets
            // drop_down_text7. The dialog closes after each pick.
            case R.id.tvDialogDropDownText1:
                if (isFirstDropDown) {
                    mDataBinding.tvDropDown1.setText(R.string.drop_down_text1);
                } else {
                    mDataBinding.tvDropDown2.setText(R.string.drop_down_text5);
                }
                myDropDownDialog.dismiss();
                break;
            case R.id.tvDialogDropDownText2:
                if (isFirstDropDown) {
                    mDataBinding.tvDropDown1.setText(R.string.drop_down_text2);
                } else {
                    mDataBinding.tvDropDown2.setText(R.string.drop_down_text6);
                }
                myDropDownDialog.dismiss();
                break;
            case R.id.tvDialogDropDownText3:
                if (isFirstDropDown) {
                    mDataBinding.tvDropDown1.setText(R.string.drop_down_text3);
                } else {
                    mDataBinding.tvDropDown2.setText(R.string.drop_down_text7);
                }
                myDropDownDialog.dismiss();
                break;
            case R.id.tvDialogDropDownText4:
                if (isFirstDropDown) {
                    mDataBinding.tvDropDown1.setText(R.string.drop_down_text4);
                } else {
                    mDataBinding.tvDropDown2.setText(R.string.drop_down_text8);
                }
                myDropDownDialog.dismiss();
                break;
            case R.id.tvDialogDropDownCancel:
                // Cancel closes the dialog and leaves both rows unchanged.
                myDropDownDialog.dismiss();
                break;
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_who_dns;
    }
}
