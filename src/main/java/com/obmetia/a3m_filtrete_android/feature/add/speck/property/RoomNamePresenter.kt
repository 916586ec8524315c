/*
 * Holds the room name being edited and the existing room names, and answers the validity and
 * duplicate questions for the room name screen.
 */
package com.obmetia.a3m_filtrete_android.feature.add.speck.property

import com.obmetia.a3m_filtrete_android.data.model.enums.FlowType
import com.obmetia.a3m_filtrete_android.feature.add.property.room.repository.RoomRepository
import com.obmetia.a3m_filtrete_android.shared.base.BasePresenter
import org.koin.core.KoinComponent

class RoomNamePresenter(
    private val roomRepository: RoomRepository
) : BasePresenter(), KoinComponent {

    var roomName: String = ""
    var roomNames: List<String> = listOf()

    fun isInputValid(): Boolean = roomName.isNotBlank()

    /**
     * Only the sensor flow rejects duplicates; matching ignores case, so "kitchen" clashes with an
     * existing "Kitchen".
     */
    fun isRoomNameAlreadyUsed(flowType: FlowType): Boolean {
        if (!isSensorFlow(flowType)) {
            return false
        }
        return roomNames.any { it.equals(roomName, true) }
    }

    private fun isSensorFlow(flowType: FlowType): Boolean = flowType == FlowType.SENSOR_FILTER_FLOW

    /**
     * Loads from the repository and calls onDone straight after, on the caller's thread.
     */
    fun getRoomNames(onDone: () -> Unit) {
        roomNames = roomRepository.getRooms()
        onDone()
    }
}
