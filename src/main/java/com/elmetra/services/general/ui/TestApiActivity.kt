/*
 * Manual test screen for the weather call. The user types values for dp, MAC and IP, and either
 * the result or the error message is shown in one text view. The stored general location is
 * cleared once during setup, before any request is made. Three buttons empty their matching
 * fields.
 */
package com.elmetra.services.general.ui

import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.elmetra.services.general.R
import com.elmetra.services.general.core.GeneralManager
import com.elmetra.services.general.ui.base.BaseActivity

class TestApiActivity : BaseActivity() {

    override val layoutId = R.layout.activity_test_api

    override fun initView() {
        GeneralManager.setGeneralLocation(null)
        findViewById<Button>(R.id.btn_get_weather).setOnClickListener {
            // Text is read unchanged, so blank or untrimmed fields are passed through exactly as
            // typed.
            val dp = findViewById<EditText>(R.id.et_dp).text.toString()
            val mac = findViewById<EditText>(R.id.et_mac).text.toString()
            val ip = findViewById<EditText>(R.id.et_ip).text.toString()
            getWeather(dp, mac, ip)
        }
        findViewById<Button>(R.id.btn_clear_dp).setOnClickListener { findViewById<EditText>(R.id.et_dp).setText("") }
        findViewById<Button>(R.id.btn_clear_mac).setOnClickListener { findViewById<EditText>(R.id.et_mac).setText("") }
        findViewById<Button>(R.id.btn_clear_ip).setOnClickListener { findViewById<EditText>(R.id.et_ip).setText("") }
    }

    /**
     * Passes false and the three typed values. The success callback formats selected fields of the
     * weather result, and the failure callback shows the exception's message.
     */
    private fun getWeather(dp: String, mac: String, ip: String) {
        GeneralManager.getWeather(
            false, dp, mac, ip,
            { weather ->
                val content = """
                            version: ${weather.version}
                            localizedName: ${weather.localizedName}
                            updateTime: ${weather.updateTime}
                            day: ${weather.day}
                            currentTemperature: ${weather.currentTemperature}
                            min~max: ${weather.min}~${weather.max}
                        """.trimIndent()
                // Each new result replaces the earlier text instead of adding to it.
                findViewById<TextView>(R.id.tv_content).text = content
            },
            { e ->
                findViewById<TextView>(R.id.tv_content).text = e.message
            }
        )
    }
}
