/*
 * Shows a one-week forecast screen on a leanback grid. A Handler reads the latest weather JSON
 * from the app's content provider, fills the header views and passes the following days to
 * WeeklyAdapter. initView registers a content observer that is built with that handler, queues one
 * message for the first load and seeds the grid with seven blank cells. The message is only
 * queued, so the blank cells are set first and are replaced once handleMessage runs. onDestroy
 * unregisters the observer and drops any queued messages.
 */
package com.elmetra.services.general.ui

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.net.Uri
import android.os.Handler
import android.os.Message
import android.support.v17.leanback.widget.HorizontalGridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import cn.elmetra.weatherwidgetlib.util.WeatherImgUtil

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.google.gson.Gson
import com.elmetra.services.general.R
import com.elmetra.services.general.bean.GeneralForecast
import com.elmetra.services.general.bean.GeneralWeather
import com.elmetra.services.general.provider.GeneralObserver
import com.elmetra.services.general.ui.base.BaseActivity
import com.elmetra.services.general.util.logD
import com.elmetra.services.general.util.startActivityCls

/**
 * 一周预报
 */
class WeeklyActivity : BaseActivity() {

    override val layoutId: Int = R.layout.activity_weekly

    @SuppressLint("SetTextI18n", "HandlerLeak")
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            logD("WeeklyActivity", "handleMessage...")
            // Queries the provider root with the single projection "forecasts", so getColumnIndex
            // below finds that column; a null cursor leaves the screen unchanged.
            val cursor = contentResolver.query(
                Uri.parse(
                    "${ContentResolver.SCHEME_CONTENT}://${resources.getString(R.string.package_general_authority)}"
                ), arrayOf("forecasts"), null, null, null
            )

            if (cursor != null) {
                // Only the first row is read; an empty cursor gives no weather.
                val weather = if (!cursor.moveToNext()) null else Gson().fromJson(
                    cursor.getString(cursor.getColumnIndex("forecasts")),
                    GeneralWeather::class.java
                )
                weather?.run {
                    logD(
                        "WeeklyActivity", "localizedName: $localizedName, updateTime: $updateTime, " +
                            "currentTemperature: $currentTemperature, max: $max, min: $min, day: $day"
                    )
                }
                cursor.close()

                // Without a parsed weather, both the header and the seven placeholder cells stay
                // as they were.
                if (weather != null) {
                    findViewById<LinearLayout>(R.id.ll_weekly).setBackgroundResource(
                        WeatherImgUtil.getWeatherBgByCode(
                            WeatherImgUtil.WidgetShape.SVT, weather.weatherIcon
                        )
                    )
                    findViewById<TextView>(R.id.tv_local_name).text = weather.localizedName
                    findViewById<TextView>(R.id.tv_update_time).text = weather.updateTime
                    findViewById<ImageView>(R.id.iv_temperature).setImageResource(
                        WeatherImgUtil.getIconByType(
                            weather.weatherIcon
                        )
                    )
                    findViewById<TextView>(R.id.tv_temperature_name).text = weather.weatherText
                    findViewById<TextView>(R.id.tv_temperature).text = "${weather.currentTemperature}°"
                    // Max and min are joined by two spaces with no unit, the same format each grid
                    // cell uses.
                    findViewById<TextView>(R.id.tv_temperature_range).text =
                        "${weather.max}  ${weather.min}"

                    // For example, 10 forecasts show entries 1 through 7, and 4 forecasts show
                    // entries 1 through 3; a list holding only entry 0 gives an empty sublist,
                    // which clears the grid.
                    if (weather.forecasts.isNotEmpty()) {
                        // Takes indices 1 to 7 (seven days, or as many as there are) and leaves out
                        // entry 0, matching the seven placeholder cells.
                        adapter.setNewData(weather.forecasts.subList(1, minOf(8, weather.forecasts.size)))
                    }
                }
            }
        }
    }

    /**
     * Must stay declared below handler, because it receives the handler during field
     * initialization.
     */
    private val generalObserver = GeneralObserver(handler)
    private val adapter = WeeklyAdapter()

    /**
     * Called by BaseActivity.onCreate after setContentView, so findViewById resolves against
     * activity_weekly. The observer watches the "/query" path with descendants included, so
     * changes at that path or below reach generalObserver.
     */
    override fun initView() {
        // 注册内容观察者
        contentResolver.registerContentObserver(
            Uri.parse(
                ContentResolver.SCHEME_CONTENT + "://" + getString(
                    R.string.package_general_authority
                ) + "/query"
            ), true, generalObserver
        )

        // 发一条空消息，让handle方法立即执行.
        handler.sendEmptyMessage(0)

        // Seven empty GeneralForecast cells keep the grid laid out before data arrives;
        // handleMessage later replaces them.
        val newData = mutableListOf<GeneralForecast>()
        for (i in 0 until 7) {
            newData.add(GeneralForecast())
        }
        adapter.setNewData(newData)

        findViewById<HorizontalGridView>(R.id.horizontal_grid_view).adapter = adapter

        findViewById<ImageView>(R.id.iv_search).apply {
            // Gives the search icon initial focus, so the first click opens SearchActivity.
            requestFocus()
            setOnClickListener {
                startActivityCls(this@WeeklyActivity, SearchActivity::class.java)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering the observer and clearing every queued message (a null token matches all)
        // keeps handleMessage from running against a destroyed activity.
        contentResolver.unregisterContentObserver(generalObserver)
        handler.removeCallbacksAndMessages(null)
    }

    class WeeklyAdapter :
        BaseQuickAdapter<GeneralForecast, BaseViewHolder>(R.layout.item_weekly) {

        override fun convert(helper: BaseViewHolder, item: GeneralForecast) {
            helper.run {
                setText(R.id.tv_day, item.day)
                setImageResource(R.id.iv_temperature, WeatherImgUtil.getIconByType(item.weatherIcon))
                setText(R.id.tv_temperature_range, "${item.max}  ${item.min}")
                // layoutPosition is compared with the adapter's itemCount, so only the final cell
                // has its divider hidden; with 7 cells, that is position 6.
                if (layoutPosition == itemCount - 1) {
                    setGone(R.id.view_line, false)
                }
            }
        }

    }
}
