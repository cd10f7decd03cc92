/*
 * Installs an APK file from a path and reports the outcome to the caller's Handler as a message
 * with what 100, arg1 1 for success or -1 for failure, and obj the package name. run chooses the
 * route by exact SDK level: 19 to 23 hand the work to ApkUtil.installFSApk, 24 to 26 run pm
 * install as a child process and judge its exit code, and 27 and 28 stream the file into a
 * PackageInstaller session whose callback reports later. Any other level matches no case, so
 * nothing is installed and no message is sent.
 */
package com.elmetra.services.general.core.update;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageInstaller;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class InstallRunnable implements Runnable {

    private static final String TAG = "InstallRunnable";
    private String filePath;
    private String pkgName;

    private Context context;
    private Handler handler;

    public InstallRunnable(Context context, String filePath, String pkgName, Handler handler) {
        this.context = context;
        this.filePath = filePath;
        this.pkgName = pkgName;
        this.handler = handler;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so
     * construction needs a thread with a Looper; it only serves as the thread on which the session
     * callbacks below run.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * 判断应用是否安装
     */
    private static boolean isInstalled(Context context, String packageName) {
        // Gathers every installed package name and tests for an exact match; a null list counts as
        // nothing installed.
        boolean isInstalled = false;
        PackageManager pkgMgr = context.getPackageManager();
        List<PackageInfo> packageInfoList = pkgMgr.getInstalledPackages(0);
        List<String> listAllPkgName = new ArrayList<>();
        if(packageInfoList != null){
            for(int i = 0;i < packageInfoList.size();i++){
                listAllPkgName.add(packageInfoList.get(i).packageName);
            }
        }
        if(listAllPkgName.contains(packageName)){
            isInstalled = true;
        }else{
            isInstalled = false;
        }
        return isInstalled;
    }

    @Override
    public void run() {
        Log.d("elmetra","当前系统版本为："+Build.VERSION.SDK_INT);
        // Cases are single SDK codes rather than ranges, so a level below 19 or above 28 falls to
        // the empty default.
        switch (Build.VERSION.SDK_INT) {
            case Build.VERSION_CODES.KITKAT:
            case Build.VERSION_CODES.LOLLIPOP:
            case Build.VERSION_CODES.LOLLIPOP_MR1:
            case Build.VERSION_CODES.M:
                ApkUtil.installFSApk(context, filePath, pkgName, handler);
                break;
            case Build.VERSION_CODES.N:
            case Build.VERSION_CODES.N_MR1:
            case Build.VERSION_CODES.O:
                ShellAppInstaller();
                break;
            case Build.VERSION_CODES.O_MR1:
            case Build.VERSION_CODES.P:
                AndroidPAppInstaller();
                break;
            default:
                break;
        }
    }

    /**
     * Commits a full-install session and returns without waiting; the result arrives later through
     * onFinished.
     */
    private void AndroidPAppInstaller() {
        Log.d("TAG", "AndroidPAppInstaller...");
        File apkFile = new File(filePath);
        long length = apkFile.length();
        PackageManager pm = context.getPackageManager();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final PackageInstaller packageInstaller = pm.getPackageInstaller();
            // Registered before the session is created so that onCreated is delivered too.
            // Callbacks run on mHandler, and onFinished sends the result message and unregisters
            // the callback.
            final PackageInstaller.SessionCallback callback = new PackageInstaller.SessionCallback() {
                        @Override
                        public void onCreated(int sessionId) {
                            Log.e(TAG, "Install Start sessionId-> " + sessionId);
                        }

                        @Override
                        public void onBadgingChanged(int sessionId) {

                        }

                        @Override
                        public void onActiveChanged(int sessionId, boolean active) {

                        }

                        @Override
                        public void onProgressChanged(int sessionId, float progress) {

                        }

                        @Override
                        public void onFinished(int sessionId, boolean success) {
                            // Unregisters itself first so the installer stops delivering further
                            // session events to this callback.
                            packageInstaller.unregisterSessionCallback(this);
                            if (success) {
                                Log.e(TAG, "Silent Install Success");
                                handler.sendMessage(handler.obtainMessage(100, 1, 0, pkgName));
                            } else {
                                Log.e(TAG, "Silent Install Fail");
                                handler.sendMessage(handler.obtainMessage(100, -1, 0, pkgName));
                            }
                        }
                    };
            packageInstaller.registerSessionCallback(callback, mHandler);

            // With 64 KiB chunks a 200 KiB file is normally read as three full chunks of 65,536
            // bytes plus 8,192 bytes.
            int bufferSize = 1024 * 64;
            byte[] buffer = new byte[bufferSize];
            PackageInstaller.SessionParams params
                    = new PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL);
            PackageInstaller.Session session = null;
            try {
                // createSession returns an id that openSession turns into a writable session; if
                // either throws, session stays null.
                session = packageInstaller.openSession(packageInstaller.createSession(params));
                // A missing or unreadable file throws IOException here; the session is then
                // abandoned, which the callback reports as a failure.
                InputStream inputStream = new FileInputStream(apkFile);
                OutputStream outputStream = session.openWrite(apkFile.getName(), 0, length);
                int bytesRead = 0;
                long bytesWritten = 0;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, bytesRead);
                    bytesWritten += bytesRead;
                    // Fraction staged so far, e.g. 131,072 of 524,288 bytes gives 0.25; an empty
                    // file ends the loop at once, so a length of 0 is never divided by.
                    session.setStagingProgress(bytesWritten / (float) length);
                }
                // fsync makes the staged bytes durable before the stream is closed and the session
                // committed.
                session.fsync(outputStream);
                inputStream.close();
                outputStream.flush();
                outputStream.close();
                Intent broadcastIntent = new Intent();
                // The empty broadcast Intent only supplies the IntentSender that commit requires;
                // the result is taken from the session callback.
                PendingIntent pending = PendingIntent.getBroadcast(context, 0, broadcastIntent, 0);
                session.commit(pending.getIntentSender());
            } catch (IOException e) {
                e.printStackTrace();
                if (session != null) {
                    session.abandon();
                } else {
                    // No session means no callback event will follow, so this branch unregisters
                    // and reports the failure itself.
                    packageInstaller.unregisterSessionCallback(callback);
                    handler.sendMessage(handler.obtainMessage(100, -1, 0, pkgName));
                }
            }
        }
    }

    /**
     * 通过pm命令静默安装
     */
    private void ShellAppInstaller() {
        Log.d("TAG", "ShellAppInstaller...");
        List<String> command = new ArrayList<>();
        command.add("pm");
        command.add("install");
        // -r asks pm to replace an existing install, so it is added only when pkgName is already
        // on the device.
        if(isInstalled(context, pkgName)){
            command.add("-r");
        }
        // -i names this app as the installer and --user 0 targets the primary user; the full
        // command reads, e.g., pm install -r -i <own package> --user 0 <path>.
        command.add("-i");
        command.add(context.getPackageName());
        command.add("--user");
        command.add("0");
        command.add(filePath);

        Log.i(TAG, "command : " + TextUtils.join(" ", command));
        BufferedReader successReader = null;
        BufferedReader errorReader = null;
        Process process = null;
        // Starts at -1 so an exception before waitFor returns still leads to a failure message.
        int result = -1;
        try {
            // An argument array runs pm without a shell, so a path containing spaces stays one
            // argument.
            process = Runtime.getRuntime().exec(command.toArray(new String[0]));
            // Blocks this thread until pm exits; only the exit code decides the result.
            result = process.waitFor();

            StringBuilder successMsg = new StringBuilder();
            StringBuilder errorMsg = new StringBuilder();
            successReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
            String line;
            while ((line = successReader.readLine()) != null) {
                successMsg.append(line);
            }
            while ((line = errorReader.readLine()) != null) {
                errorMsg.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } finally {
            // Readers that were opened are closed and a started process is destroyed, even when
            // exec or waitFor throws.
            try {
                if (successReader != null) {
                    successReader.close();
                }
                if (errorReader != null) {
                    errorReader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            if (process != null) {
                process.destroy();
            }
        }

        // 安装结果
        if (result == 0) {
            Log.e(TAG, "Silent Install Success");
            handler.sendMessage(handler.obtainMessage(100, 1, 0, pkgName));
        }else {
            Log.e(TAG, "Silent Install Fail");
            handler.sendMessage(handler.obtainMessage(100, -1, 0, pkgName));
        }
    }

}
