/*
 * Sets up the process-wide application object: it publishes itself through a static field, then
 * starts the HTTP client, the update task, a crash handler and Bugly crash reporting, in that
 * order.
 */
package com.elmetra.services.general

import android.app.Application
import com.tencent.bugly.crashreport.CrashReport
import com.elmetra.product.update.productupdatelib.task.ProductUpdateTask
import com.elmetra.services.general.core.data.http.RetrofitManager
import com.elmetra.services.general.util.CrashHandler

class GeneralApp : Application() {

    companion object {
        lateinit var app: GeneralApp

        /**
         * Renames the JVM method so it does not clash with the getter generated for the app
         * property.
         */
        @JvmName("getAppInstance")
        fun getApp() = app
    }

    override fun onCreate() {
        super.onCreate()

        app = this

        RetrofitManager.init(this)
        ProductUpdateTask.getInstance().init(this, true, 60 * 1000)

        CrashHandler.init()
        CrashReport.initCrashReport(this, "YOUR_BUGLY_APP_ID", false)
    }

}
