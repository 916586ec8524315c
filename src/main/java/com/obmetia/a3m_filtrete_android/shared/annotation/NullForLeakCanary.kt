/*
 * Marker for functions only; SOURCE retention means compiled code and runtime reflection never see
 * it.
 */
package com.obmetia.a3m_filtrete_android.shared.annotation

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

@Retention(AnnotationRetention.SOURCE)
@Target(AnnotationTarget.FUNCTION)
annotation class NullForLeakCanary
