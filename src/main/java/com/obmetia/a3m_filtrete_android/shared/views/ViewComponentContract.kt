/*
 * Groups two empty nested interfaces, Presenter and View, under one contract.
 */
package com.obmetia.a3m_filtrete_android.shared.views

interface ViewComponentContract {

    interface Presenter

    interface View

}
