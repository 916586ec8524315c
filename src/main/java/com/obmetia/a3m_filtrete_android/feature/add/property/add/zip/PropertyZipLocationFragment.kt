package com.obmetia.a3m_filtrete_android.feature.add.property.add.zip

/**
 * Both values are file-private, so only this file reads them.
 */
private const val CHANGE_BOUNDS_ANIMATION_DURATION = 600L
private const val CHANGE_BOUNDS_ANIMATION_INTERPOLATION_TENSION = 0.7f
