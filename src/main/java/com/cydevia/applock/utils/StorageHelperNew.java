/*
 * Tells whether a file lies on removable storage by checking its path against the volume roots of
 * this app's external files directories, skipping the first, which is primary storage.
 */
package com.cydevia.applock.utils;

import android.content.Context;

import java.io.File;

public class StorageHelperNew {

    /**
     * True when the file lies on a secondary (removable) storage volume.
     */
    public static boolean isFileOnSdCard(Context context, File file) {
        File[] dirs = context.getExternalFilesDirs(null);
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] == null) continue;
            String dir = dirs[i].getAbsolutePath();
            int android = dir.indexOf("/Android/");
            // Each directory is cut back to its volume root, e.g.
            // "/storage/card/Android/data/pkg/files" to "/storage/card"; without "/Android/" the
            // whole path is the prefix.
            if (file.getAbsolutePath().startsWith(android > 0 ? dir.substring(0, android) : dir)) {
                return true;
            }
        }
        return false;
    }
}
