/* The app's name for utilcode's LogUtils. */
package logging;

import com.blankj.utilcode.util.LogUtils;

public class Logger {
    public static void log(String message) {
        LogUtils.e(message);
    }
}
