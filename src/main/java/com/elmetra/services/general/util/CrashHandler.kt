/*
 * Once init() registers it process-wide, prints any non-null uncaught throwable and ends the
 * process; a null throwable goes to the previously installed handler.
 */
package com.elmetra.services.general.util

import android.os.Process
import kotlin.system.exitProcess

object CrashHandler : Thread.UncaughtExceptionHandler {

    /**
     * Captured when the object is first initialised, before init() replaces it.
     */
    private val defaultHandler: Thread.UncaughtExceptionHandler? =
        Thread.getDefaultUncaughtExceptionHandler()

    fun init() {
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread?, e: Throwable?) {

        if (e != null) {
            //输出 log 日志
            e.printStackTrace()

            //退出进程
            Process.killProcess(Process.myPid())
            exitProcess(1)
        } else {
            defaultHandler?.uncaughtException(t, e)
        }

    }
}
