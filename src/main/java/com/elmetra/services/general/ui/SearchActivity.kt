/*
 * Search screen that runs autocomplete only on an explicit request: the keyboard's search action
 * or a tap on the search icon. The base class's setup runs first, and then the text field takes
 * focus so typing can start at once.
 */
package com.elmetra.services.general.ui

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.elmetra.services.general.R
import com.elmetra.services.general.ui.base.BaseSearchActivity
import com.elmetra.services.general.util.hideSoftInput
import com.elmetra.services.general.util.setOnSearchListener

class SearchActivity : BaseSearchActivity() {

    override val layoutId = R.layout.activity_search

    override fun getAdapterLayoutId() = R.layout.item_search

    override fun initView() {
        super.initView()
        findViewById<EditText>(R.id.et_search).requestFocus()
        findViewById<EditText>(R.id.et_search).setOnSearchListener {
            // Focus moves to the icon before the keyboard is hidden, so the text field no longer
            // holds input focus.
            findViewById<ImageView>(R.id.iv_search).requestFocus()
            this@SearchActivity.hideSoftInput(findViewById<TextView>(R.id.et_search))
            // Empty queries are ignored; the icon path below trims the text before making the same
            // check.
            if (it.isNotEmpty()) autocomplete(it)
        }
        findViewById<ImageView>(R.id.iv_search).setOnClickListener {
            val key = findViewById<EditText>(R.id.et_search).text.toString().trim()
            if (key.isNotEmpty()) autocomplete(key)
        }
    }
}
