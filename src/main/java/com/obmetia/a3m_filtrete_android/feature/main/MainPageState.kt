/*
 * Page states: the my-air page, or no particular page.
 */
package com.obmetia.a3m_filtrete_android.feature.main

enum class MainPageState {
    MY_AIR,
    NONE
}
