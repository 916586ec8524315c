/*
 * Empty marker View and Presenter interfaces that other contracts extend.
 */
package com.obmetia.a3m_filtrete_android.shared.base.contract

interface BaseContract {
    interface View {
    }

    interface Presenter {
    }
}
