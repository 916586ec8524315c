/*
 * Splits a byte array into consecutive copied chunks of at most limit bytes, kept in order. Only
 * the last chunk can be shorter than limit.
 */
package com.obmetia.a3m_filtrete_android.shared.utils

import java.util.LinkedList

object ArraySplitter {
    fun splitByteArrayInBatches(value: ByteArray, limit: Int): LinkedList<ByteArray> {
        val resultingList = LinkedList<ByteArray>()

        if (value.size <= limit) {
            resultingList.add(value)
        } else {
            var currentIndex = 0
            var nextIndex = limit
            // Example: 10 bytes with limit 4 gives [0,4) and [4,8), then nextIndex is clamped to
            // 10 and [8,10) is added after the loop.
            while (nextIndex < value.size) {
                resultingList.add(value.copyOfRange(currentIndex, nextIndex))

                currentIndex = nextIndex
                nextIndex += limit
                if (nextIndex > value.size) {
                    nextIndex = value.size
                }
            }

            resultingList.add(value.copyOfRange(currentIndex, nextIndex))
        }

        return resultingList
    }
}
