/*
 * Base for the login and sign-up tab fragments. It hands them the host activity as their
 * authentication and loading listener, and it adapts TextWatcher to two callbacks.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.obmetia.a3m_filtrete_android.shared.base.BaseFragment
import com.obmetia.a3m_filtrete_android.shared.base.contract.BaseContract

abstract class AuthenticationFragment<P : BaseContract.Presenter> : BaseFragment<P>() {

    protected lateinit var authenticationListener: AuthenticationListener

    protected lateinit var loadingListener: LoadingStateListener

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both casts throw ClassCastException if the hosting activity does not implement these
        // interfaces.
        authenticationListener = context as AuthenticationListener
        loadingListener = context as LoadingStateListener
    }

    /**
     * Both callbacks receive no arguments, so callers read the text from the EditText itself, and
     * beforeTextChanged is ignored.
     */
    protected fun EditText.addOnTextChangedListener(onTextChanged: () -> Unit, afterTextChanged: () -> Unit) {
        addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) = afterTextChanged()

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = onTextChanged()

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        })
    }
}
