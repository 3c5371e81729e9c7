/* The app's name for utilcode's IP check: hands on to RegexUtils. */
package e;

import com.blankj.utilcode.util.RegexUtils;

public class IpValidator {
    public static boolean isValid(String ip) {
        return RegexUtils.isIP(ip);
    }
}
