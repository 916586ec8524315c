/*
 * Runs a Realm write transaction scheduled on the Android main thread.
 */
package com.obmetia.a3m_filtrete_android.util

import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.realm.Realm

fun Realm.runTransactionOnMainThread(function: () -> Unit) {
    // Returns at once; the transaction runs later on the main thread.
    Completable
            .fromAction { executeTransaction { function.invoke() } }
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe()
}
