/*
 * Debug screen where each button triggers one action by hand: starting GeneralService, checking
 * for or silently installing an update, requesting weather or location from GeneralManager, or
 * opening one of the search and weekly screens. Nothing is kept between clicks, and each listener
 * calls straight into the manager, the update singleton or the activity starter.
 */
package com.elmetra.services.general.ui

import android.content.Intent
import android.widget.Button
import com.elmetra.services.general.GeneralService
import com.elmetra.services.general.R
import com.elmetra.services.general.core.GeneralManager
import com.elmetra.services.general.core.update.UpdateManager
import com.elmetra.services.general.ui.base.BaseActivity
import com.elmetra.services.general.util.startActivityCls

class MainActivity : BaseActivity() {

    override val layoutId: Int
        get() = R.layout.activity_main

    /**
     * Every id looked up here must exist in activity_main, or setOnClickListener is called on null
     * and setup throws.
     */
    override fun initView() {
        findViewById<Button>(R.id.btn_service).setOnClickListener { startService(Intent(this, GeneralService::class.java)) }
        findViewById<Button>(R.id.btn_update).setOnClickListener { UpdateManager.getInstance(this).checkClientUpdate() }
        findViewById<Button>(R.id.btn_silent_install).setOnClickListener { UpdateManager.getInstance(this).silentInstall() }
        // Uses a fixed product string and MAC address, unlike TestApiActivity, where these values
        // are typed in.
        findViewById<Button>(R.id.btn_test_api).setOnClickListener { GeneralManager.getWeather(false, "TopTechTv2851_UKRAINE", "00:00:5e:00:53:01") }
        findViewById<Button>(R.id.btn_general_weather).setOnClickListener { GeneralManager.getWeather(true) }
        // Both callbacks are empty, so the location result and any failure are dropped.
        findViewById<Button>(R.id.btn_general_location).setOnClickListener { GeneralManager.getLocation(true, "b", { }, { }) }
        findViewById<Button>(R.id.btn_open_search).setOnClickListener { startActivityCls(this@MainActivity, SearchActivity::class.java) }
        findViewById<Button>(R.id.btn_open_weekly).setOnClickListener { startActivityCls(this@MainActivity, WeeklyActivity::class.java) }
        findViewById<Button>(R.id.btn_open_whale_search).setOnClickListener { startActivityCls(this@MainActivity, SearchWhaleActivity::class.java) }
    }
}
