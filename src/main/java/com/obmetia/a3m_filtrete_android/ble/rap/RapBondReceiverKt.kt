package com.obmetia.a3m_filtrete_android.ble.rap
