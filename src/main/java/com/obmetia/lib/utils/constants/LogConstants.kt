/*
 * Declares one top-level string constant that other code can reference.
 */
package com.obmetia.lib.utils.constants

const val LOG_WTF = "[WTF]"
