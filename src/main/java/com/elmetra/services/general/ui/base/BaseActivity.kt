/*
 * Base for the app's activities. onCreate logs screen metrics, inflates the subclass's layoutId,
 * passes the instance to addActivity and only then calls initView, so subclasses find their views
 * already inflated. onDestroy hands the same instance to finishActivity after the framework
 * teardown.
 */
package com.elmetra.services.general.ui.base

import android.os.Bundle
import android.util.DisplayMetrics

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.elmetra.services.general.R
import com.elmetra.services.general.util.addActivity
import com.elmetra.services.general.util.finishActivity
import com.elmetra.services.general.util.getDpi
import com.elmetra.services.general.util.getScreenHeight
import com.elmetra.services.general.util.getScreenWidth
import com.elmetra.services.general.util.logD

/**
 * activity的基类
 *
 */
abstract class BaseActivity : RxAppCompatActivity() {

    abstract val layoutId: Int

    abstract fun initView()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The logged sw is the height divided by the density scale; for example, a 1080 pixel
        // height at 320 dpi gives 1080/(320/160) = 540dp, shown next to the base_dpi resource.
        logD(
            "TAG",
            """
                What Activity is created? ${javaClass.simpleName}
                宽高: ${getScreenWidth(this)}x${getScreenHeight(this)}
                计算出来的sw: ${getScreenHeight(this)}/(${getDpi(this)}/160)=${(getScreenHeight(this) /
                (getDpi(this) / DisplayMetrics.DENSITY_DEFAULT.toFloat())).toInt()}dp
                实际使用的sw: ${resources.getString(R.string.base_dpi)}
        """.trimIndent()
        )
        setContentView(layoutId)
        addActivity(this)
        // Must follow setContentView, because subclasses look up views inside initView.
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
        finishActivity(this)
    }

}
