/*
 * Names the three assistant kinds passed to AssistantActivity as an intent extra.
 */
package com.obmetia.a3m_filtrete_android.feature.assistant

enum class AssistantType {
    AMAZON, GOOGLE, IFTTT
}
