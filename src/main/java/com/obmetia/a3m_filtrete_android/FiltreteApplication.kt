package com.obmetia.a3m_filtrete_android

/**
 * A const is inlined at each use, so changing it needs every user recompiled.
 */
const val IS_DEVELOPMENT_BUILD = false
