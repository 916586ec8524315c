// In-memory stand-in for Realm Java (io.realm) written for this build: migrations, DynamicRealm and the schema.
package io.realm

/** A row written by name in a migration; typed queries turn it into an instance of the model class. */
internal class DynRow(val table: String, val values: MutableMap<String, Any?> = LinkedHashMap())

fun interface RealmMigration { fun migrate(realm: DynamicRealm, oldVersion: Long, newVersion: Long) }

enum class FieldAttribute { INDEXED, PRIMARY_KEY, REQUIRED }

/** The store as a migration sees it: tables by name, rows as DynamicRealmObject. Runs inside the migration's transaction. */
class DynamicRealm internal constructor(private val store: Store) {
    val schema get() = store.schema

    fun where(className: String) = RealmQuery(store, { synchronized(store) { store.rows[className]?.toList() ?: emptyList() } }) { DynamicRealmObject(it) }
    fun createObject(className: String, primaryKeyValue: Any?): DynamicRealmObject {
        // No check for an existing row with the same primary key value, so a duplicate is added,
        // where Realm throws on a duplicate primary key.
        val pk = requireNotNull(schema.get(className)?.primaryKey) { "'$className' has no primary key" }
        return DynamicRealmObject(DynRow(className, mutableMapOf(pk to primaryKeyValue)).also { synchronized(store) { store.table(className).add(it) } })
    }
    fun delete(className: String) { synchronized(store) { store.rows.remove(className) } }
}

class DynamicRealmObject internal constructor(internal val row: Any) {
    /** Integer fields read as Long, as in Realm. */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(fieldName: String): T = readPath(row, fieldName).let { if (it is Int || it is Short || it is Byte) (it as Number).toLong() else it } as T
    fun getObject(fieldName: String) = readPath(row, fieldName)?.let { DynamicRealmObject(it) }
    fun setString(fieldName: String, value: String?) = writeField(row, fieldName, value)
    fun setInt(fieldName: String, value: Int) = writeField(row, fieldName, value)
    fun setBoolean(fieldName: String, value: Boolean) = writeField(row, fieldName, value)
}

class RealmSchema internal constructor(private val store: Store) {
    internal val classes = LinkedHashMap<String, RealmObjectSchema>()

    /** Classes written through the typed API join the schema with their fields. */
    internal fun register(cls: Class<*>) {
        classes.getOrPut(cls.simpleName) {
            RealmObjectSchema(store, cls.simpleName).apply {
                fieldsOf(cls).forEach { f ->
                    fields[f.name] = listOfNotNull(FieldAttribute.PRIMARY_KEY.takeIf { f.isAnnotationPresent(io.realm.annotations.PrimaryKey::class.java) },
                        FieldAttribute.REQUIRED.takeIf { f.type.isPrimitive || f.isAnnotationPresent(io.realm.annotations.Required::class.java) }).toMutableSet()
                }
            }
        }
    }

    fun create(className: String) = RealmObjectSchema(store, className).also { classes[className] = it }
    fun get(className: String) = classes[className]
    fun contains(className: String) = className in classes
    fun remove(className: String) { classes.remove(className); synchronized(store) { store.rows.remove(className) } }
}

/** Field names with their attributes; a removed field is dropped from the rows written by name. */
class RealmObjectSchema internal constructor(private val store: Store, private val className: String) {
    internal val fields = LinkedHashMap<String, MutableSet<FieldAttribute>>()
    internal val primaryKey get() = fields.entries.firstOrNull { FieldAttribute.PRIMARY_KEY in it.value }?.key

    /**
     * A field name already in the schema is overwritten here, where Realm throws
     * IllegalArgumentException.
     */
    fun addField(fieldName: String, fieldType: Class<*>?, vararg attributes: FieldAttribute) = apply {
        fields[fieldName] = attributes.toMutableSet().apply { if (fieldType?.isPrimitive == true) add(FieldAttribute.REQUIRED) }
    }
    /**
     * The target schema is ignored, so the field keeps no link to it, unlike Realm.
     */
    fun addRealmObjectField(fieldName: String, objectSchema: RealmObjectSchema) = apply { fields[fieldName] = mutableSetOf() }
    fun addRealmListField(fieldName: String, objectSchema: RealmObjectSchema) = apply { fields[fieldName] = mutableSetOf() }
    fun addRealmListField(fieldName: String, primitiveType: Class<*>?) = apply { fields[fieldName] = mutableSetOf() }
    fun removeField(fieldName: String) = apply {
        fields.remove(fieldName)
        synchronized(store) { store.rows[className]?.forEach { (it as? DynRow)?.values?.remove(fieldName) } }
    }
    fun isRequired(fieldName: String) = FieldAttribute.REQUIRED in field(fieldName)
    fun isNullable(fieldName: String) = !isRequired(fieldName)
    /**
     * Only the attribute flips: nulls already in rows stay null, where Realm turns them into the
     * default value when a field becomes required.
     */
    fun setRequired(fieldName: String, required: Boolean) = apply { field(fieldName).let { if (required) it.add(FieldAttribute.REQUIRED) else it.remove(FieldAttribute.REQUIRED) } }
    fun setNullable(fieldName: String, nullable: Boolean) = setRequired(fieldName, !nullable)
    fun transform(function: (DynamicRealmObject) -> Unit) = apply {
        synchronized(store) { store.rows[className]?.toList() }?.forEach { function(DynamicRealmObject(it)) }
    }

    private fun field(name: String) = requireNotNull(fields[name]) { "Field '$name' does not exist in '$className'" }
}
