/*
 * Checks a remote update service for a newer build of the running app, downloads it, and checks
 * that the downloaded archive carries this app's package name and signing certificates before
 * handing it to InstallRunnable on a thread pool. Control runs from checkClientUpdate through the
 * update callback into startDownload, then through the download callback to the install task. The
 * handler is passed to each InstallRunnable, and a failure message on it falls back to
 * ApkUtil.install. filePath and downloadCount are mutable state shared by these callbacks and the
 * handler.
 */
package com.elmetra.services.general.core.update

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Message
import com.elmetra.product.update.productupdatelib.callback.DownloadInterface
import com.elmetra.product.update.productupdatelib.callback.ResponseInterface
import com.elmetra.product.update.productupdatelib.model.ProductUpdateModel
import com.elmetra.product.update.productupdatelib.net.ServerApi
import com.elmetra.product.update.productupdatelib.task.ProductUpdateTask
import com.elmetra.product.update.productupdatelib.utils.Utils
import com.elmetra.services.general.GeneralApp
import com.elmetra.services.general.R
import com.elmetra.services.general.core.productflavor.channelId
import com.elmetra.services.general.core.productflavor.isDebug
import com.elmetra.services.general.core.productflavor.productId
import com.elmetra.services.general.core.productflavor.serverType
import com.elmetra.services.general.util.SingletonHolder
import com.elmetra.services.general.util.dpValue
import com.elmetra.services.general.util.getVersionCode
import com.elmetra.services.general.util.logD
import com.elmetra.services.general.util.logE
import com.elmetra.services.general.util.toast
import java.io.File
import java.util.concurrent.Executors

class UpdateManager private constructor(val context: Context) {

    private val TAG = UpdateManager.javaClass.simpleName

    /**
     * Install runnables from both silentInstall and the download callback run on this pool, off
     * the thread that received the callback.
     */
    private val executorService = Executors.newFixedThreadPool(35)
    /**
     * Target path set by the latest startDownload call; it stays empty until a download starts.
     */
    private var filePath: String = ""
    /**
     * Retries made so far by the download error callback, compared against 3 before each new
     * attempt.
     */
    private var downloadCount = 0

    // Receives the silent install result (what 100, arg1 == 1 on success); falls back to a normal install on failure
    @SuppressLint("HandlerLeak")
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                100 -> {
                    if (msg.arg1 == 1) {
                        if (isDebug()) {
                            GeneralApp.app.toast("Silent install succeed")
                        }
                        logD(TAG, "Silent install succeed")
                    } else {
                        if (isDebug()) {
                            GeneralApp.app.toast("Silent install failed")
                        }
                        logD(TAG, "Silent install failed")
                        // The fallback uses the path recorded by startDownload; while it is still
                        // empty, no install is attempted.
                        if (filePath.isNotEmpty()) {
                            ApkUtil.install(context, File(filePath))
                        }
                    }
                }
            }
        }
    }

    /**
     * Instances are created only through SingletonHolder, which receives the private constructor
     * reference and a Context.
     */
    companion object : SingletonHolder<UpdateManager, Context>(::UpdateManager)

    fun checkClientUpdate() {
        logD(TAG, "checkClientUpdate... serverType: ${serverType}, productId: ${productId}, channelId: ${channelId}, dpValue: ${dpValue}")
        /**
         * The server type is set before the request so that ServerApi targets the flavor's server;
         * success forwards the model to startDownload, and failure is only logged.
         */
        ServerApi.setServerType(serverType)
        ProductUpdateTask.getInstance().CheckClientUpdate(context, productId, channelId, dpValue, object : ResponseInterface {
            override fun succeedAction(model: ProductUpdateModel?) {
                logD(TAG, "succeedAction... $model")
                startDownload(context, model)
            }

            override fun failedAction(t: Throwable) {
                logE(TAG, "failedAction... ${t.message}")
            }

        })
    }

    @Deprecated("for test")
    fun silentInstall() {
        logD(TAG, "silentInstall...")

        // Uses the same path helper as startDownload but passes a fixed number in place of
        // model.versionNum, and installs whatever file is at that path without downloading.
        val filePath = Utils.creteFilePath(context, context.getString(R.string.app_name), 3000000)
        logD(TAG, "filePath: $filePath")

        val runnable = InstallRunnable(context, filePath, context.packageName, handler)
        executorService.submit(runnable)
    }

    private fun startDownload(context: Context, model: ProductUpdateModel?) {
        logD(TAG, "startDownload...")
        // A null model or a server version that is not newer stops here; for example, versionNum
        // 12 against installed version code 12 returns without downloading.
        if (model == null) return
        if (model.versionNum <= context.getVersionCode()) return

        filePath = Utils.creteFilePath(context, context.getString(R.string.app_name), model.versionNum)

        // Deletes any file left at this path by an earlier attempt, so the download starts with an
        // empty target.
        File(filePath).run {
            if (exists()) delete()
        }
        logD(TAG, "filePath: $filePath")

        ProductUpdateTask.getInstance().startDownload(model, filePath, object : DownloadInterface {
            override fun completed(path: String?) {
                // A null path from the library ends the flow with no install and no retry.
                if (path == null) return
                // A mismatched archive is deleted and never reaches the installer.
                if (!isSignedLikeInstalledApp(context, path)) {
                    logE(TAG, "Downloaded package does not match the installed application: $path")
                    File(path).run {
                        if (exists()) delete()
                    }
                    return
                }
                // Installs the path reported by the callback, not filePath, and passes the handler
                // so the result can trigger the fallback.
                val runnable = InstallRunnable(context, path, context.packageName, handler)
                executorService.submit(runnable)
            }

            override fun progress(progress: Int, total: Int) {
            }

            // Retries the download at most 3 times

            override fun error(t: Throwable) {
                // Each retry restarts from startDownload, which clears the file again; with the
                // first attempt that makes four downloads, and the fourth error finds
                // downloadCount at 3 and is ignored.
                if (downloadCount < 3) {
                    downloadCount++
                    handler.removeCallbacksAndMessages(null)

                    startDownload(context, model)
                }
            }

        })
    }

    // The archive must carry this application's package name and signing certificates
    @Suppress("DEPRECATION")
    private fun isSignedLikeInstalledApp(context: Context, path: String): Boolean {
        // Any exception, such as the installed package not being found, is logged and treated as a
        // mismatch.
        return try {
            val pm = context.packageManager
            val archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES) ?: return false
            if (archive.packageName != context.packageName) return false
            val installed = pm.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
            val archiveSignatures = archive.signatures ?: return false
            val installedSignatures = installed.signatures ?: return false
            // Signatures are compared as sets, so order does not matter: archive [A, B] matches
            // installed [B, A], but [A] does not match [A, B]; an empty archive array is always
            // rejected.
            archiveSignatures.isNotEmpty() && archiveSignatures.toSet() == installedSignatures.toSet()
        } catch (e: Exception) {
            logE(TAG, "Package check failed: ${e.message}")
            false
        }
    }
}
