/*
 * Deletes the contents of the application's data directory, which is taken to be the parent of the
 * cache directory, and leaves the entry named lib in place. clearApplicationData passes each
 * top-level entry to the recursive deleteFile and returns true only if every deletion succeeded. A
 * missing data directory, one that cannot be listed, or a cache directory without a parent returns
 * false.
 */
package st.suite.android.suitestinstrumentalservice.util;

import android.content.Context;

import java.io.File;

public class ClearAppData {
    public static boolean clearApplicationData(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir != null && cacheDir.getParent() != null) {
            File appDir = new File(new File(cacheDir.getParent()).getAbsolutePath());
            if (appDir.exists()) {
                String[] children = appDir.list();
                if(children == null) {
                    Log.error("No files in app directory.");
                    return false;
                }
                boolean result = true;
                for (String s : children) {
                    if (!s.equals("lib")) {
                        // Each entry is deleted even after an earlier failure, because deleteFile
                        // runs first; the && then keeps any earlier false.
                        result = deleteFile(new File(appDir, s)) && result;
                    }
                }
                return result;
            } else {
                return false;
            }
        } else {
            Log.error("cacheDir parent is null.");
            return false;
        }
    }

    /**
     * Deletes a file, or a directory tree depth-first, with children before the directory itself,
     * since a non-empty directory cannot be removed. A null file counts as success. A directory
     * that cannot be listed returns true and is left in place.
     */
    public static boolean deleteFile(File file) {
        boolean result = true;
        if(file != null) {
            if (file.isDirectory()) {
                String[] children = file.list();
                if(children == null) {
                    return true;
                }
                for (String s : children) {
                    // After the first failing child the rest are still deleted, but their results
                    // no longer change the return value.
                    if (result) {
                        result = deleteFile(new File(file, s));
                    }
                    else {
                        deleteFile(new File(file, s));
                    }
                }
                result = file.delete() && result;
            } else {
                Log.debug("Clear AppData - Delete file: " + file.getAbsolutePath());
                result = file.delete();
            }
        }

        return result;
    }
}
