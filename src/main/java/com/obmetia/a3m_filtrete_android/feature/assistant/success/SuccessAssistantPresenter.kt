package com.obmetia.a3m_filtrete_android.feature.assistant.success

/**
 * Success-screen presenter: the OK action simply asks the view to close.
 */
class SuccessAssistantPresenter(private val view: SuccessAssistantContract.View) : SuccessAssistantContract.Presenter {
    override fun onOkAction() {
        view.close()
    }
}
