// In-memory stand-in for Realm Java (io.realm) written for this build: models, lists, queries and results.
package io.realm

interface RealmModel

abstract class RealmObject : RealmModel {
    /** The store holding this object; null for a detached copy. */
    @Transient @JvmField internal var realmStore: Store? = null

    fun deleteFromRealm() {
        val s = checkNotNull(realmStore) { "Object not managed by Realm, so it cannot be removed." }
        s.checkWrite()
        s.remove(this)
    }
}

open class RealmList<E>(vararg objects: E) : ArrayList<E>(objects.asList())

/** Query over a snapshot of one table; conditions are ANDed. */
class RealmQuery<E> internal constructor(private val store: Store, private val source: () -> List<Any>, private val wrap: (Any) -> E) {
    private val conditions = ArrayList<(Any) -> Boolean>()

    fun equalTo(fieldName: String, value: Any?) = apply { conditions += { same(readPath(it, fieldName), value) } }
    fun `in`(fieldName: String, values: Array<out Any?>) = apply { conditions += { row -> readPath(row, fieldName).let { v -> values.any { same(v, it) } } } }

    private fun rows() = source().filter { row -> conditions.all { it(row) } }
    fun findAll() = RealmResults(store, rows(), wrap)
    fun findFirst(): E? = rows().firstOrNull()?.let(wrap)
    fun count() = rows().size.toLong()

    private fun same(a: Any?, b: Any?) = when {
        a is Number && b is Number -> if (a is Float || a is Double || b is Float || b is Double) a.toDouble() == b.toDouble() else a.toLong() == b.toLong()
        else -> a == b
    }
}

/** The rows a query found, in store order. */
class RealmResults<E> internal constructor(private val store: Store, private val rows: List<Any>, private val wrap: (Any) -> E) : AbstractList<E>() {
    override val size get() = rows.size
    override fun get(index: Int) = wrap(rows[index])

    fun deleteAllFromRealm(): Boolean {
        store.checkWrite()
        rows.forEach { store.remove(it) }
        return rows.isNotEmpty()
    }
}
