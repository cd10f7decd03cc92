/*
 * Lists the view-state operations of a search screen; BaseSearchActivity implements each one by
 * toggling views, and its autocomplete calls them to switch between loading, tip and result
 * states.
 */
package com.elmetra.services.general.ui.base

import com.elmetra.services.general.bean.GeneralLocation

/**
 * @description 搜索界面的接口
 *
 */
interface SearchView {

    fun showLoading()

    fun hideLoading()

    fun showNoNetworkTip()

    fun showNoResultTip()

    fun hideTip()

    fun showTitle(list: List<GeneralLocation>, showResultCount: Boolean)

    fun hideTitle()

    fun showRecyclerView()

    fun hideRecyclerView()

}
