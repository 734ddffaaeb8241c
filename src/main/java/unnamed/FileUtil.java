/*
 * Null paths and directories both count as not existing.
 */
package unnamed;

import java.io.File;

public class FileUtil {
    public static boolean isFileExists(String path) {
        return path != null && new File(path).isFile();
    }
}
