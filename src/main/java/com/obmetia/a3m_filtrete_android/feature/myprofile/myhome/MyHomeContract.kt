/*
 * Pairs a view and presenter for the MyHome screen: the presenter loads and saves account info and
 * records edit events, while the view shows progress, account data or errors.
 */
package com.obmetia.a3m_filtrete_android.feature.myprofile.myhome

import com.obmetia.a3m_filtrete_android.data.model.AccountInfo
import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract

interface MyHomeContract {

  interface View : DisposableContract.View {
    fun showProgressBar()
    fun hideProgressBar()
    fun setupViewWithData(accountInfo: AccountInfo)
    fun showErrorMessage(withOkButton: Boolean = false)
    fun close()
    fun disableItems()
  }

  interface Presenter : DisposableContract.Presenter {
    fun loadMyHomeAccountInfo()
    fun saveMyHomeAccountInfo(accountInfo: AccountInfo)
    fun registerEditEventOnAnalytics()
  }
}
