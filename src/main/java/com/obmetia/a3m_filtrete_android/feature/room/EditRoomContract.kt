package com.obmetia.a3m_filtrete_android.feature.room

import com.obmetia.a3m_filtrete_android.shared.base.contract.DisposableContract

interface EditRoomContract {
    /**
     * showPreviousRooms takes one already formatted string, which the view inserts into a string
     * resource as it is.
     */
    interface View {

        /**
         * Show the error that the room entered already exists
         */
        fun showRoomAlreadyExistsError()

        /**
         * Hide the error that the room entered already exists
         */
        fun hideRoomAlreadyExistsError()

        /**
         * Show the hint message with the list of previously entered room names.
         *
         * @param rooms The list of previously entered room names.
         */
        fun showPreviousRooms(rooms: String)

        /**
         * Show the loading progress bar while waiting for a response
         */
        fun showLoading()

        /**
         * Show system error dialog
         */
        fun showApiError()

        /**
         * Close this screen
         */
        fun closeScreen()

        /**
         * Show the dialog to confirm the room name change
         */
        fun showConfirmDialog()
    }

    /**
     * onChangeRoomNameConfirmed receives the input text untrimmed. It is called from the
     * confirmation dialog and again as the retry from the system error dialog.
     */
    interface Presenter: DisposableContract.Presenter {

        /**
         * Load the rooms and display the previous room names as a hint
         */
        fun loadRooms()

        /**
         * Handling action when the user submits a room name
         */
        fun onRoomSubmitted()

        /**
         * Handling the confirmed room name change
         */
        fun onChangeRoomNameConfirmed(roomName: String)

        /**
         * Handling return action from [EditRoomActivity]
         */
        fun onReturnAction()
    }
}
