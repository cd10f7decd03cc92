/*
 * Search screen that runs autocomplete as the user types, with no search button. Text changes are
 * debounced, and an empty query hides the loading indicator instead of searching.
 */
package com.elmetra.services.general.ui

import android.annotation.SuppressLint
import android.widget.EditText
import com.jakewharton.rxbinding2.widget.RxTextView
import com.elmetra.services.general.R
import com.elmetra.services.general.ui.base.BaseSearchActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

open class SearchWhaleActivity : BaseSearchActivity() {

    override val layoutId = R.layout.activity_search_whale

    override fun getAdapterLayoutId() = R.layout.item_search_whale

    @SuppressLint("CheckResult")
    override fun initView() {
        super.initView()
        findViewById<EditText>(R.id.et_search).requestFocus()
        // The stream waits until typing pauses for 600 ms. RxTextView emits the field's current
        // text on subscribe, and skip(1) drops that first value. Results are then handled on the
        // main thread, so quickly typing "ab" gives a single autocomplete("ab", false).
        RxTextView.textChanges(findViewById<EditText>(R.id.et_search))
            .debounce(600, TimeUnit.MILLISECONDS)
            .skip(1)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val key = it.toString().trim()
                if (key.isNotEmpty()) autocomplete(key, false) else hideLoading()
            }
    }
}
