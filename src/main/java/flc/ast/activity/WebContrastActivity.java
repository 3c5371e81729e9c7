/*
 * Resolves four fixed host names one after another and fills one result column per host with its
 * address and the range details IpUtil computes from it. A click on the start layout sets the
 * isTest guard and shows a query dialog. Each startQuery method resolves its host and computes the
 * details in an RxUtil background task, and when it emits, it starts the next query. Lookups
 * therefore never overlap and the columns fill in order. The fourth query's callback clears the
 * guard and closes the dialog, so another run can begin.
 */
package flc.ast.activity;

import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.NetworkUtils;

import daotonghe.lu.qwe.R;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityWebContrastBinding;

import io.reactivex.rxjava3.core.ObservableEmitter;

import stark.common.basic.utils.IpUtil;
import stark.common.basic.utils.RxUtil;

public class WebContrastActivity extends BaseAc<ActivityWebContrastBinding> {

    /**
     * True from the click until the last query finishes. onClickCallback ignores clicks while it
     * is set, so a second chain cannot start on top of the first.
     */
    private boolean isTest = false;

    /**
     * Fills one result column.
     */
    private void setResult(String ipAddress, IpUtil.IpMaskInfo info,
                           TextView tvContrastIp,
                           TextView tvContrastMask,
                           TextView tvContrastStartIp,
                           TextView tvContrastBroadcastIp,
                           TextView tvContrastFirstUseIp,
                           TextView tvContrastLastUseIp,
                           TextView tvContrastIpCount
    ) {
        // Called from doBackground; only the main thread may touch the views.
        runOnUiThread(() -> {
            tvContrastIp.setText(ipAddress);
            tvContrastMask.setText(info.mask);
            tvContrastStartIp.setText(info.startIp);
            tvContrastBroadcastIp.setText(info.broadcastIp);
            tvContrastFirstUseIp.setText(info.firstUseIp);
            tvContrastLastUseIp.setText(info.lastUseIp);
            // String concatenation turns the count into text for setText.
            tvContrastIpCount.setText(info.usableIpCount + "");
        });
    }

    /**
     * First link of the chain. It resolves host1 off the main thread, because a DNS lookup blocks.
     * It always emits, so accept starts the second query whether or not this host resolved.
     */
    private void startQuery1(String host1) {
        RxUtil.create(new RxUtil.Callback() {
            @Override
            public void doBackground(ObservableEmitter emitter) {
                String ipAddress = NetworkUtils.getDomainAddress(host1);
                try {
                    // The same argument 8 is passed for all four hosts, so every column is
                    // computed the same way.
                    IpUtil.IpMaskInfo info = IpUtil.ipMask(ipAddress, 8);
                    // setResult hands the text views to the main thread.
                    setResult(ipAddress, info,
                            mDataBinding.tvIp1,
                            mDataBinding.tvMask1,
                            mDataBinding.tvStartIp1,
                            mDataBinding.tvBroadcastIp1,
                            mDataBinding.tvFirstUseIp1,
                            mDataBinding.tvLastUseIp1,
                            mDataBinding.tvIpCount1
                    );
                } catch (IllegalArgumentException e) {
                    // An unknown host leaves its column as it was; the next lookup still runs.
                }
                // The emitted value is ignored; it only triggers accept on the main thread.
                emitter.onNext("");
            }

            @Override
            public void accept(Object o) {
                // The second host is queried only after this one has finished.
                startQuery2("www.jd.com");
            }
        });
    }

    /**
     * Same steps as startQuery1, filling the second column. A failed lookup here is also
     * swallowed, and the chain goes on.
     */
    private void startQuery2(String host2) {
        RxUtil.create(new RxUtil.Callback() {
            @Override
            public void doBackground(ObservableEmitter emitter) {
                String ipAddress = NetworkUtils.getDomainAddress(host2);
                try {
                    IpUtil.IpMaskInfo info = IpUtil.ipMask(ipAddress, 8);
                    setResult(ipAddress, info,
                            mDataBinding.tvIp2,
                            mDataBinding.tvMask2,
                            mDataBinding.tvStartIp2,
                            mDataBinding.tvBroadcastIp2,
                            mDataBinding.tvFirstUseIp2,
                            mDataBinding.tvLastUseIp2,
                            mDataBinding.tvIpCount2
                    );
                } catch (IllegalArgumentException e) {
                }
                // Emits even after a failed lookup, so the third query still starts.
                emitter.onNext("");
            }

            @Override
            public void accept(Object o) {
                startQuery3("www.tmall.com");
            }
        });
    }

    /**
     * Same pattern, filling the third column.
     */
    private void startQuery3(String host3) {
        RxUtil.create(new RxUtil.Callback() {
            @Override
            public void doBackground(ObservableEmitter emitter) {
                String ipAddress = NetworkUtils.getDomainAddress(host3);
                try {
                    IpUtil.IpMaskInfo info = IpUtil.ipMask(ipAddress, 8);
                    setResult(ipAddress, info,
                            mDataBinding.tvIp3,
                            mDataBinding.tvMask3,
                            mDataBinding.tvStartIp3,
                            mDataBinding.tvBroadcastIp3,
                            mDataBinding.tvFirstUseIp3,
                            mDataBinding.tvLastUseIp3,
                            mDataBinding.tvIpCount3
                    );
                } catch (IllegalArgumentException e) {
                }
                // Emitting on every path keeps the chain moving to the fourth host.
                emitter.onNext("");
            }

            @Override
            public void accept(Object o) {
                startQuery4("www.mi.com");
            }
        });
    }

    /**
     * Last link: fills the fourth column and ends the chain in accept.
     */
    private void startQuery4(String host4) {
        RxUtil.create(new RxUtil.Callback() {
            @Override
            public void doBackground(ObservableEmitter emitter) {
                String ipAddress = NetworkUtils.getDomainAddress(host4);
                try {
                    IpUtil.IpMaskInfo info = IpUtil.ipMask(ipAddress, 8);
                    setResult(ipAddress, info,
                            mDataBinding.tvIp4,
                            mDataBinding.tvMask4,
                            mDataBinding.tvStartIp4,
                            mDataBinding.tvBroadcastIp4,
                            mDataBinding.tvFirstUseIp4,
                            mDataBinding.tvLastUseIp4,
                            mDataBinding.tvIpCount4
                    );
                } catch (IllegalArgumentException e) {
                }
                emitter.onNext("");
            }

            @Override
            public void accept(Object o) {
                // Only the last step clears the guard and closes the dialog.
                isTest = false;
                dismissDialog();
            }
        });
    }

    @Override
    public int onCreate() {
        return R.layout.activity_web_contrast;
    }

    @Override
    public void initView() {
        mDataBinding.ivWebConBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only the start layout goes through onClickCallback. The back button has its own
        // listener, so it still works while a query runs.
        mDataBinding.llWebConStart.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClickCallback(View v) {
        // Drops every click while a run is in progress.
        if (isTest) return;
        switch (v.getId()) {
            case R.id.llWebConStart:
                isTest = true;
                showDialog(getString(R.string.query_ing));
                // The first host starts the chain; each remaining host is fixed in the accept
                // callback of the step before it.
                startQuery1("www.baidu.com");
                break;
        }
    }
}
