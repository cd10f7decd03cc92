/*
 * Base for the search screens. autocomplete clears the view, starts a spinning loader and asks
 * GeneralManager for locations that match a keyword. It then shows a no-result tip, a no-network
 * tip or a titled grid of cities through the SearchView methods, and each of those only toggles
 * visibility or text. Choosing a city stores it in GeneralManager, requests weather and closes the
 * screen. Subclasses supply the item layout and decide when to call autocomplete.
 */
package com.elmetra.services.general.ui.base

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.support.v17.leanback.widget.HorizontalGridView
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.elmetra.services.general.R
import com.elmetra.services.general.bean.GeneralLocation
import com.elmetra.services.general.core.GeneralManager

/**
 * @description 搜索界面的基类
 *
 */
abstract class BaseSearchActivity : BaseActivity(), SearchView {

    abstract fun getAdapterLayoutId(): Int

    /**
     * Lazy, so the loading image is looked up on the first showLoading, after setContentView; the
     * one animator is reused across searches.
     */
    private val animator: ObjectAnimator by lazy {
        ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.iv_loading), "rotation", 0f, 359f)
    }

    /**
     * Inner, so it can call the subclass's getAdapterLayoutId; the lazy adapter below defers that
     * call until initView, when the subclass is fully constructed.
     */
    inner class SearchAdapter :
        BaseQuickAdapter<GeneralLocation, BaseViewHolder>(getAdapterLayoutId()) {
        override fun convert(helper: BaseViewHolder, item: GeneralLocation) {
            helper.run {
                setText(R.id.tv_city_name, item.cityName)
                setText(R.id.tv_country_name, item.countryName)
            }
        }
    }

    private val adapter: SearchAdapter by lazy {
        SearchAdapter()
    }

    override fun initView() {
        findViewById<HorizontalGridView>(R.id.horizontal_grid_view).adapter = adapter

        adapter.setOnItemClickListener { adapter, _, position ->
            GeneralManager.setGeneralLocation(adapter.getItem(position) as GeneralLocation)
            GeneralManager.getWeatherDirect(false)
            finish()
        }
    }

    /**
     * 搜索
     */
    protected fun autocomplete(keyword: String, showResultCount: Boolean = true) {
        // Every result view is hidden first, so an earlier result or tip never shows beside the
        // loader.
        showLoading()
        hideTip()
        hideTitle()
        hideRecyclerView()
        GeneralManager.getLocation(false, keyword, {
            hideLoading()
            // An empty list shows only the no-result tip; otherwise the title, grid and data
            // appear together.
            if (it.isEmpty()) {
                showNoResultTip()
                hideTitle()
                hideRecyclerView()
            } else {
                showTitle(it, showResultCount)
                showRecyclerView()
                adapter.setNewData(it)
            }
        }, {
            // The second callback hides the loader and shows the no-network tip, with the title
            // and grid hidden.
            hideLoading()
            showNoNetworkTip()
            hideTitle()
            hideRecyclerView()
        })
    }

    override fun showLoading() {
        // Duration, repeat and interpolator are set on each call: one full turn per second at
        // constant speed, repeating until hideLoading cancels it.
        animator.duration = 1000
        animator.repeatCount = ObjectAnimator.INFINITE
        animator.interpolator = LinearInterpolator()
        animator.start()
        findViewById<ImageView>(R.id.iv_loading).visibility = View.VISIBLE
    }

    override fun hideLoading() {
        animator.cancel()
        findViewById<ImageView>(R.id.iv_loading).visibility = View.GONE
    }

    override fun showNoNetworkTip() {
        findViewById<TextView>(R.id.tv_tip).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_tip).text = getString(R.string.search_no_net_tip)
    }

    override fun showNoResultTip() {
        findViewById<TextView>(R.id.tv_tip).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tv_tip).text = getString(R.string.search_no_result)
    }

    override fun hideTip() {
        findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
    }

    @SuppressLint("SetTextI18n")
    override fun showTitle(list: List<GeneralLocation>, showResultCount: Boolean) {
        findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
        // The quoted keyword comes from the trimmed et_search text, not from autocomplete's
        // keyword; for example, 3 results for "Paris " read as the search_result_for text, then
        // "Paris" (3). When showResultCount is false, only the results string is shown.
        findViewById<TextView>(R.id.tv_title).text =
            if (showResultCount)
                """${getString(R.string.search_result_for)} "${findViewById<EditText>(R.id.et_search).text.toString().trim()}" (${list.size})"""
            else
                getString(R.string.results)
    }

    override fun hideTitle() {
        findViewById<TextView>(R.id.tv_title).visibility = View.GONE
    }

    override fun showRecyclerView() {
        findViewById<HorizontalGridView>(R.id.horizontal_grid_view).visibility = View.VISIBLE
    }

    override fun hideRecyclerView() {
        findViewById<HorizontalGridView>(R.id.horizontal_grid_view).visibility = View.GONE
    }

}
