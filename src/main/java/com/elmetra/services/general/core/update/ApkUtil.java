/*
 * Installs a downloaded APK in one of two ways. One hands the file to the system installer
 * activity. The other runs pm install in a child process and reports the outcome to a Handler.
 */
package com.elmetra.services.general.core.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Installs an APK, either through the system installer or silently with the pm command.
 */
public class ApkUtil {

    private static final String TAG = "ApkUtil";

    /**
     * Hands the APK to the system installer, which asks the user. From API 24 on, a file: Uri may not
     * leave the app, so the file goes through the manifest's FileProvider.
     */
    public static void install(Context context, File file) {
        // The authority must match the FileProvider declared in the manifest, or getUriForFile
        // throws IllegalArgumentException.
        Uri uri = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file)
                : Uri.fromFile(file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK allows the start from a context that is not an activity. The read grant lets
        // the installer open the content Uri.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    /**
     * Installs silently with "pm install -r", which prints "Success" when it worked. Reports to
     * handler as InstallRunnable does: what 100, arg1 1 for success or -1 for failure, obj pkgName.
     */
    public static void installFSApk(Context context, String filePath, String pkgName, Handler handler) {
        boolean success = false;
        try {
            // Blocks the calling thread until pm finishes, so this must not run on the main
            // thread. Merging stderr into stdout logs error text too and leaves only one pipe to
            // drain.
            Process process = new ProcessBuilder("pm", "install", "-r", filePath)
                    .redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                Log.i(TAG, line);
                if (line.contains("Success")) {
                    success = true;
                }
            }
            reader.close();
            process.waitFor();
        } catch (IOException | InterruptedException e) {
            Log.e(TAG, "installFSApk... " + e.getMessage());
        }
        handler.sendMessage(handler.obtainMessage(100, success ? 1 : -1, 0, pkgName));
    }
}
