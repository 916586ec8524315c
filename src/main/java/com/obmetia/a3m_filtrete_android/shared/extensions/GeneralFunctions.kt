package com.obmetia.a3m_filtrete_android.shared.extensions

import android.os.Build

// Samsung model names start with "SM-"
fun isSamsungDevice() = Build.MODEL.startsWith("SM-", true)
