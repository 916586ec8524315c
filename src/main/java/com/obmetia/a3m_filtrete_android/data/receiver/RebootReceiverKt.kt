package com.obmetia.a3m_filtrete_android.data.receiver
