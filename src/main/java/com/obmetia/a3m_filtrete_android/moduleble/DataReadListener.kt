/*
 * Callback that receives a Sensor once its data read completes.
 */
package com.obmetia.a3m_filtrete_android.moduleble

import com.obmetia.a3m_filtrete_android.model.Sensor

public interface DataReadListener {

    fun onCompleted(sensor: Sensor)
}
