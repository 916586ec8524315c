// In-memory stand-in for Realm Java (io.realm) written for this build: the model annotations.
package io.realm.annotations

import kotlin.reflect.KClass

@Target(AnnotationTarget.FIELD) annotation class PrimaryKey
@Target(AnnotationTarget.FIELD) annotation class Required
@Target(AnnotationTarget.CLASS) annotation class RealmModule(val library: Boolean = false, val allClasses: Boolean = false, val classes: Array<KClass<*>> = [])
