/*
 * Fetches the platform ConnectivityManager from the Android Context that Koin was started with,
 * then casts it to that type; a null system-service result would make the cast throw.
 */
package com.obmetia.a3m_filtrete_android.di

import android.content.Context
import android.net.ConnectivityManager
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ConnectivityManagerDefinition :
  Function2<Scope, DefinitionParameters, ConnectivityManager> {
  override fun invoke(
    scope: Scope,
    definitionParameters: DefinitionParameters
  ) =
    scope.androidContext()
      .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
}
