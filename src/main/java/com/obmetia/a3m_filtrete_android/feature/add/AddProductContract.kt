/*
 * Pairs the add-product view with a presenter that adds one call for clearing the devices cache.
 */
package com.obmetia.a3m_filtrete_android.feature.add

import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract

interface AddProductContract {
    interface View : BaseContract.View

    interface Presenter : BaseContract.Presenter {
        fun clearDevicesCache()
    }
}
