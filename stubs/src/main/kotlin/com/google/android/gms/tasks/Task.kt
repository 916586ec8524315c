// Stands in for Play services' Task: the stand-ins hand out tasks that are already complete.
package com.google.android.gms.tasks

class Task<T> internal constructor(private val value: T?, val exception: Exception?) {
    val isSuccessful get() = exception == null
    val result: T? get() = exception?.let { throw IllegalStateException(it) } ?: value

    fun <X : Throwable> getResult(type: Class<X>): T? {
        exception?.let { if (type.isInstance(it)) throw it }
        return result
    }

    /**
     * Listeners run at once on the caller's thread here, while Play services posts them to the
     * main thread.
     */
    fun addOnCompleteListener(listener: OnCompleteListener<T>): Task<T> = apply { listener.onComplete(this) }
    fun addOnSuccessListener(listener: OnSuccessListener<T?>): Task<T> = apply { if (isSuccessful) listener.onSuccess(value) }
    fun addOnFailureListener(listener: OnFailureListener): Task<T> = apply { exception?.let { listener.onFailure(it) } }
}

fun interface OnCompleteListener<T> {
    fun onComplete(task: Task<T>)
}

fun interface OnSuccessListener<T> {
    fun onSuccess(result: T)
}

fun interface OnFailureListener {
    fun onFailure(exception: Exception)
}
