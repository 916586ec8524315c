package com.obmetia.a3m_filtrete_android.feature.add.rap.network.password

/**
 * Length of fade animations on this screen, in milliseconds.
 */
private const val ANIMATION_FADE_TIME = 200L
