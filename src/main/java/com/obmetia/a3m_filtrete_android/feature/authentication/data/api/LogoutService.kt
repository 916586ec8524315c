/*
 * Declares a single logout call that yields no value.
 */
package com.obmetia.a3m_filtrete_android.feature.authentication.data.api

import io.reactivex.Completable

interface LogoutService {
    fun logout(): Completable
}
