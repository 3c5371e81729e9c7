/* Replacement for the stark library's network helper (the library is not served). */
package stark.common.basic.device;

import com.blankj.utilcode.util.LogUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.rxjava3.core.ObservableEmitter;
import stark.common.basic.inf.IRetCallback;
import stark.common.basic.utils.RxUtil;

public class NetUtil {
    /**
     * Resolves every address of host off the main thread and hands the list, empty when the host
     * is unknown, to callback on the main thread.
     */
    public static void getAllHostAddressByName(String host, IRetCallback<List<String>> callback) {
        RxUtil.create(new RxUtil.Callback<List<String>>() {
            @Override
            public void doBackground(ObservableEmitter<List<String>> emitter) {
                List<String> addresses = new ArrayList<>();
                try {
                    for (InetAddress address : InetAddress.getAllByName(host)) {
                        addresses.add(address.getHostAddress());
                    }
                } catch (UnknownHostException e) {
                    LogUtils.e(e);
                }
                emitter.onNext(addresses);
            }

            @Override
            public void accept(List<String> addresses) {
                callback.onResult(addresses);
            }
        });
    }
}
