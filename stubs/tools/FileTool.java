/* The app's name for utilcode's FileUtils. */
package tools;

import com.blankj.utilcode.util.FileUtils;

import java.io.File;

public class FileTool {
    public static boolean createOrExistsDir(File dir) {
        return FileUtils.createOrExistsDir(dir);
    }
}
