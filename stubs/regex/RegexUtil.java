/* The app's name for utilcode's RegexUtils. */
package regex;

import com.blankj.utilcode.util.RegexUtils;

public class RegexUtil {
    public static boolean isMatch(String regex, CharSequence input) {
        return RegexUtils.isMatch(regex, input);
    }
}
