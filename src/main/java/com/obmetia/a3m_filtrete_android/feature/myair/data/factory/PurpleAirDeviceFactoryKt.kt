@file:JvmName("PurpleAirDeviceFactoryKt")

package com.obmetia.a3m_filtrete_android.feature.myair.data.factory

/**
 * Install dates arrive as a four-digit year, two-digit month and two-digit day, joined by dashes.
 * They are parsed in the device's default locale.
 */
internal const val INSTALL_DATE_FORMAT = "yyyy-MM-dd"
