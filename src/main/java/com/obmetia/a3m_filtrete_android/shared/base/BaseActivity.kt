/*
 * Base for presenter-driven activities with analytics lifecycle. getApplicationContext is narrowed
 * to FiltreteApplication, and the cast throws ClassCastException if the application is another
 * class.
 */
package com.obmetia.a3m_filtrete_android.shared.base

import com.obmetia.a3m_filtrete_android.FiltreteApplication
import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract

abstract class BaseActivity<T : BaseContract.Presenter> : AnalyticsLifeCycleBaseActivity() {
    abstract val presenter: T
    override fun getApplicationContext(): FiltreteApplication =
        super.getApplicationContext() as FiltreteApplication
}
