package com.obmetia.a3m_filtrete_android.widget.filter.config

import android.os.Parcelable
import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract
import com.obmetia.a3m_filtrete_android.shared.utils.OnItemSelectedListener
import com.obmetia.a3m_filtrete_android.widget.filter.FilterWidgetWorkInfo
import com.obmetia.a3m_filtrete_android.widget.model.AppWidgetFilter
import kotlinx.android.parcel.Parcelize

/**
 * Pairs the filter widget config view with its presenter; the presenter also receives filter picks
 * as an OnItemSelectedListener.
 */
interface FilterWidgetConfigContract {

  /**
   * View callbacks.
   */
  interface View : DisposableContract.View {

    fun showLoading()

    fun hideLoading()

    fun showFilters(filters: List<AppWidgetFilter>)

    fun showLoadError(errorState: ErrorState)

    fun closePageSuccessfully()
  }

  /**
   * Presenter callbacks.
   */
  interface Presenter : DisposableContract.Presenter, OnItemSelectedListener<AppWidgetFilter> {

    fun start()

    fun onDone()

    fun setFilterWidgetInfo(info: FilterWidgetWorkInfo)

    /**
     * Captures the selection so restoreState can reapply it after recreation; the selection may be
     * null.
     */
    fun saveState(): SavedState

    fun restoreState(savedState: SavedState?)

    /**
     * State that can be saved and restored across re-creations.
     */
    @Parcelize
    data class SavedState(val selectedFilterInfo: FilterWidgetWorkInfo?) : Parcelable
  }

  /**
   * Types of errors that might occur
   */
  enum class ErrorState {

    /**
     * There are no filters available to configure.
     */
    NO_FILTERS,

    /**
     * No internet connection
     */
    NO_INTERNET,

    /**
     * User is not logged in
     */
    NOT_LOGGED_IN,

    /**
     * An unknown error has occurred
     */
    UNKNOWN_ERROR,
  }
}
