/*
 * Supplies the agreement's links as a single RxJava result that either emits once or fails.
 */
package com.obmetia.a3m_filtrete_android.feature.useragreement.data.api

import com.obmetia.a3m_filtrete_android.feature.useragreement.data.model.UserLinks
import io.reactivex.Single

interface LinksService {
    fun getEulaLinks(): Single<UserLinks>
}
