/*
 * Koin factory building the room-editing presenter from a caller-supplied view and serial,
 * resolving five more dependencies by type.
 */
package com.obmetia.a3m_filtrete_android.feature.room

import org.koin.dsl.module

val roomModule = module {
    factory<EditRoomContract.Presenter> { (view: EditRoomContract.View, serial: String) ->
        EditRoomPresenter(
            view,
            serial,
            get(),
            get(),
            get(),
            get(),
            get()
        )
    }
}
