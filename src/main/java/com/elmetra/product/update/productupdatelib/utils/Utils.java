/*
 * Derives the location where a downloaded update APK is stored.
 */
package com.elmetra.product.update.productupdatelib.utils;

import android.content.Context;

import java.io.File;

public class Utils {

    /**
     * The file a version is downloaded to: name_versionNum.apk in the app's external files
     * directory, or in its internal one when no external storage is there.
     */
    public static String creteFilePath(Context context, String name, int versionNum) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        // For name app and versionNum 12 the file is app_12.apk in that directory, so the same
        // version always maps to the same path.
        return new File(dir, name + "_" + versionNum + ".apk").getAbsolutePath();
    }
}
