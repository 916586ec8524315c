package com.obmetia.a3m_filtrete_android.core

/**
 * Content status reported back from a list screen
 *
 * @property CONTENT_EMPTY Content is EMPTY
 * @property CONTENT_CHANGED Content has been CHANGED
 * @property CONTENT_UNCHANGED Content NOT changed
 */
enum class ListActivityContentStatusResult {
    /**
     * EMPTY is separate from CHANGED, so callers can handle an empty list distinctly.
     */
    CONTENT_EMPTY,
    CONTENT_CHANGED,
    CONTENT_UNCHANGED
}
