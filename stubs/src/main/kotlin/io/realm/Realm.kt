// In-memory stand-in for Realm Java (io.realm) written for this build: the store, Realm and RealmConfiguration.
package io.realm

import android.content.Context
import java.io.Closeable
import java.io.File
import java.lang.reflect.Field
import java.lang.reflect.Modifier
import java.util.Date
import java.util.concurrent.locks.ReentrantLock

/** One store per Realm file path, shared by every instance opened on it in this process. */
internal class Store(var version: Long) {
    var rows = LinkedHashMap<String, MutableList<Any>>()
    val schema = RealmSchema(this)
    val lock = ReentrantLock()
    private var snapshot: Map<String, MutableList<Any>>? = null

    fun table(name: String) = rows.getOrPut(name) { ArrayList() }
    fun contains(row: Any) = synchronized(this) { rows[tableOf(row)]?.any { it === row } == true }
    fun remove(row: Any) = synchronized(this) { rows[tableOf(row)]?.removeIf { it === row } }
    val inTransaction get() = lock.isHeldByCurrentThread
    fun checkWrite() = check(inTransaction) { "Cannot modify managed objects outside of a write transaction." }

    fun begin() { check(!inTransaction) { "The Realm is already in a write transaction." }; lock.lock(); synchronized(this) { snapshot = rows.mapValuesTo(LinkedHashMap()) { ArrayList(it.value) } } }
    fun end(commit: Boolean) {
        // Rollback restores only the table lists. Field values changed on stored objects during
        // the transaction stay changed, unlike Realm, which reverts every change.
        synchronized(this) { if (!commit) rows = LinkedHashMap(snapshot!!); snapshot = null }
        lock.unlock()
    }

    /** Typed rows of [cls]; rows written by name in a migration become instances of [cls] here. */
    fun <E> typed(cls: Class<E>): List<Any> = synchronized(this) {
        val t = rows[cls.simpleName] ?: return emptyList()
        t.replaceAll { r ->
            if (r !is DynRow) r else cls.getDeclaredConstructor().newInstance()!!.also { o ->
                r.values.forEach { (k, v) -> if (fieldOf(cls, k) != null) writeField(o, k, v) }
                (o as? RealmObject)?.realmStore = this
            }
        }
        t.filter { cls.isInstance(it) }
    }

    /** Stores a detached copy of [obj]; with [update] a row of the same primary key is replaced in place. */
    fun <E : Any> put(obj: E, update: Boolean): E {
        // Only put and the Store writes check the transaction. Fields of stored objects can be set
        // at any time, where Realm throws outside a write transaction.
        checkWrite()
        @Suppress("UNCHECKED_CAST") val copy = deepCopy(obj) as E
        (copy as? RealmObject)?.realmStore = this
        synchronized(this) {
            schema.register(obj.javaClass)
            typed(obj.javaClass)
            val t = table(obj.javaClass.simpleName)
            val pk = fieldsOf(obj.javaClass).firstOrNull { it.isAnnotationPresent(io.realm.annotations.PrimaryKey::class.java) }
            val i = if (update && pk != null) t.indexOfFirst { it.javaClass == obj.javaClass && pk.get(it) == pk.get(copy) } else -1
            if (i >= 0) t[i] = copy else t.add(copy)
        }
        return copy
    }

    companion object {
        val stores = HashMap<String, Store>()
        fun tableOf(row: Any) = if (row is DynRow) row.table else row.javaClass.simpleName
    }
}

internal fun fieldsOf(cls: Class<*>): List<Field> = generateSequence(cls) { it.superclass }
    .takeWhile { it != RealmObject::class.java && it != Any::class.java }
    .flatMap { it.declaredFields.asSequence() }
    .filter { !Modifier.isStatic(it.modifiers) && !Modifier.isTransient(it.modifiers) && !it.isSynthetic }
    .onEach { it.isAccessible = true }.toList()

internal fun fieldOf(cls: Class<*>, name: String) = fieldsOf(cls).firstOrNull { it.name == name }

/** Reads a field or a dotted path of fields of a stored row. */
internal fun readPath(row: Any?, path: String): Any? = path.split('.').fold(row) { o, f ->
    when (o) { null -> null; is DynRow -> o.values[f]; else -> requireNotNull(fieldOf(o.javaClass, f)) { "Field '$f' not found in ${o.javaClass.simpleName}" }.get(o) }
}

internal fun writeField(row: Any, name: String, value: Any?) {
    if (row is DynRow) { row.values[name] = value; return }
    val f = requireNotNull(fieldOf(row.javaClass, name)) { "Field '$name' not found in ${row.javaClass.simpleName}" }
    f.set(row, if (value is Number) when (f.type) {
        Int::class.java, Int::class.javaObjectType -> value.toInt()
        Long::class.java, Long::class.javaObjectType -> value.toLong()
        Short::class.java, Short::class.javaObjectType -> value.toShort()
        Byte::class.java, Byte::class.javaObjectType -> value.toByte()
        Float::class.java, Float::class.javaObjectType -> value.toFloat()
        Double::class.java, Double::class.javaObjectType -> value.toDouble()
        else -> value
    } else value)
}

/** Detached deep copy: nested objects and lists are copied too. */
internal fun deepCopy(v: Any?): Any? = when (v) {
    null, is String, is Number, is Boolean, is Char, is Enum<*> -> v
    is Date -> Date(v.time)
    is ByteArray -> v.clone()
    is RealmList<*> -> v.mapTo(RealmList()) { deepCopy(it) }
    else -> v.javaClass.getDeclaredConstructor().newInstance().also { c -> fieldsOf(v.javaClass).forEach { it.set(c, deepCopy(it.get(v))) } }
}

class RealmConfiguration private constructor(b: Builder) {
    internal val path: String = File(b.dir, b.name).absolutePath
    internal val schemaVersion = b.version
    internal val migration = b.migration
    internal val deleteRealmIfMigrationNeeded = b.deleteIfNeeded

    class Builder {
        internal val dir = Realm.filesDir ?: throw IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration")
        internal var name = Realm.DEFAULT_REALM_NAME
        internal var version = 0L
        internal var migration: RealmMigration? = null
        internal var deleteIfNeeded = false

        fun name(filename: String) = apply { name = filename }
        fun schemaVersion(schemaVersion: Long) = apply { version = schemaVersion }
        fun migration(migration: RealmMigration) = apply { this.migration = migration }
        fun deleteRealmIfMigrationNeeded() = apply { deleteIfNeeded = true }
        /** The store lives in memory only, so there is no file to encrypt; modules only name classes, and a store keeps any class. */
        fun encryptionKey(key: ByteArray) = this
        fun modules(baseModule: Any, vararg additionalModules: Any) = this
        fun build() = RealmConfiguration(this)
    }
}

/**
 * No thread check: any thread can use an instance, where Realm throws IllegalStateException on a
 * thread other than the one that opened it.
 */
class Realm private constructor(private val s: Store) : Closeable {
    private var closed = false

    fun interface Transaction { fun execute(realm: Realm) }

    internal fun store(): Store { check(!closed) { "This Realm instance has already been closed." }; return s }

    fun beginTransaction() = store().begin()
    fun commitTransaction() = store().end(true)
    fun cancelTransaction() = store().end(false)
    fun executeTransaction(transaction: Transaction) {
        beginTransaction()
        try { transaction.execute(this) } catch (e: Throwable) { cancelTransaction(); throw e }
        commitTransaction()
    }

    @Suppress("UNCHECKED_CAST")
    fun <E : RealmModel> where(clazz: Class<E>) = RealmQuery<E>(store(), { store().typed(clazz) }) { it as E }
    /**
     * No primary key check: a second object with the same key is appended, where Realm throws
     * RealmPrimaryKeyConstraintException.
     */
    fun <E : RealmModel> copyToRealm(obj: E): E = store().put(obj, false)
    fun <E : RealmModel> copyToRealm(objects: Iterable<E>): List<E> = objects.map { copyToRealm(it) }
    fun <E : RealmModel> copyToRealmOrUpdate(obj: E): E = store().put(obj, true)
    fun insert(obj: RealmModel) { store().put(obj, false) }
    fun insertOrUpdate(obj: RealmModel) { store().put(obj, true) }
    @Suppress("UNCHECKED_CAST")
    fun <E : RealmModel> copyFromRealm(obj: E): E = deepCopy(obj) as E
    fun <E : RealmModel> copyFromRealm(objects: Iterable<E>): MutableList<E> = objects.mapTo(ArrayList()) { copyFromRealm(it) }
    fun delete(clazz: Class<out RealmModel>) = write { rows.remove(clazz.simpleName) }
    fun deleteAll() = write { rows.clear() }
    private fun write(block: Store.() -> Unit) = store().let {
        it.checkWrite()
        synchronized(it) { it.block() }
    }
    override fun close() { closed = true }

    companion object {
        internal const val DEFAULT_REALM_NAME = "default.realm"
        @Volatile internal var filesDir: File? = null
        @Volatile private var defaultConfiguration: RealmConfiguration? = null

        @JvmStatic fun init(context: Context) {
            filesDir = context.applicationContext.filesDir
            if (defaultConfiguration == null) defaultConfiguration = RealmConfiguration.Builder().build()
        }

        @JvmStatic fun setDefaultConfiguration(configuration: RealmConfiguration) { defaultConfiguration = configuration }
        @JvmStatic fun getDefaultInstance() = getInstance(defaultConfiguration ?: throw IllegalStateException("Call `Realm.init(Context)` before calling this method."))

        /** Opens the store of the configuration's file; a higher schema version runs the migration (or empties the store if asked to). */
        @JvmStatic fun getInstance(configuration: RealmConfiguration): Realm = synchronized(Store.stores) {
            val store = Store.stores.getOrPut(configuration.path) { Store(configuration.schemaVersion) }
            require(configuration.schemaVersion >= store.version) { "Provided schema version ${configuration.schemaVersion} is less than last set version ${store.version}." }
            if (configuration.schemaVersion > store.version) {
                val migration = configuration.migration
                store.begin()
                try {
                    // With no migration this throws IllegalStateException, where Realm throws
                    // RealmMigrationNeededException.
                    when {
                        configuration.deleteRealmIfMigrationNeeded -> { store.rows.clear(); store.schema.classes.clear() }
                        migration != null -> migration.migrate(DynamicRealm(store), store.version, configuration.schemaVersion)
                        else -> throw IllegalStateException("Migration is required due to a schema version change, but no migration was given.")
                    }
                } catch (e: Throwable) { store.end(false); throw e }
                store.version = configuration.schemaVersion
                store.end(true)
            }
            Realm(store)
        }
    }
}
