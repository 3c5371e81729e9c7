/*
 * Fragment for the network page: it inflates fragment_net, reports a stat event for the root
 * layout, and opens the IP-scan or port-scan screen when the matching image is tapped.
 */
package flc.ast.fragment;

import android.view.View;

import daotonghe.lu.qwe.R;

import flc.ast.activity.IpScanActivity;
import flc.ast.activity.PortScanActivity;
import flc.ast.databinding.FragmentNetBinding;

import stark.common.basic.base.BaseNoModelFragment;
import stark.common.basic.event.EventStatProxy;

public class NetFragment extends BaseNoModelFragment<FragmentNetBinding> {

    @Override
    public int getPageType() {
        return 2;
    }

    @Override
    public int onCreate() {
        return R.layout.fragment_net;
    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent5(mActivity, mDataBinding.rootLayout);
        // This fragment is the listener for both images, so their taps reach onClickCallback.
        mDataBinding.imageLeft.setOnClickListener(this);
        mDataBinding.imageRight.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickCallback(View view) {
        // Stays null for any other view id, so a click on such a view starts nothing.
        Class<?> cls = null;
        switch (view.getId()) {
            case R.id.ivNetIpScan:
                cls = IpScanActivity.class;
                break;
            case R.id.ivNetPortScan:
                cls = PortScanActivity.class;
                break;
        }
        if (cls != null) {
            startActivity(cls);
        }
    }
}
