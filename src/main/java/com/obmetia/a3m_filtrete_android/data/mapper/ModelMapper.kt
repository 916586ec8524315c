/*
 * Generic contract for converting one raw input value into an output model.
 */
package com.obmetia.a3m_filtrete_android.data.mapper

interface ModelMapper<IN, OUT> {

    fun map(rawData: IN): OUT
}
