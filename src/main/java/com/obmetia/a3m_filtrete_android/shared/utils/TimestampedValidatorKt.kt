@file:JvmName("TimestampedValidatorKt")

package com.obmetia.a3m_filtrete_android.shared.utils
