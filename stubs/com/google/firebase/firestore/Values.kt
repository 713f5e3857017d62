// Stand-in for Cloud Firestore's value types (GeoPoint, FieldValue, SetOptions, @Exclude, FirebaseFirestoreException)
// and its class mapper: app objects become maps of Long/Double/Boolean/String/Timestamp/GeoPoint/List/Map through
// their getters (skipping @Exclude), and stored maps become app objects through a no-arg constructor and setters.
package com.google.firebase.firestore

import com.google.firebase.FirebaseException
import com.google.firebase.Timestamp
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.util.Date

/**
 * Coordinates out of range are accepted here, unlike Firestore's GeoPoint, which throws
 * IllegalArgumentException when latitude falls outside -90..90 or longitude outside -180..180.
 */
data class GeoPoint(val latitude: Double, val longitude: Double) : Comparable<GeoPoint> {
    override fun compareTo(other: GeoPoint) = compareValuesBy(this, other, { it.latitude }, { it.longitude })
}

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER, AnnotationTarget.PROPERTY_SETTER, AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Exclude

/**
 * Carries no code here, unlike Firestore's exception, whose getCode gives a Code such as NOT_FOUND
 * or PERMISSION_DENIED.
 */
class FirebaseFirestoreException internal constructor(message: String) : FirebaseException(message)

class SetOptions private constructor() {
    companion object {
        private val MERGE = SetOptions()
        @JvmStatic fun merge() = MERGE
    }
}

/** A write-time transform of one field: [apply] changes the field [key] of the map being written. */
class FieldValue private constructor(internal val apply: (MutableMap<String, Any?>, String) -> Unit) {
    companion object {
        /**
         * Applied through written without merge, this simply drops the key here, while Firestore
         * rejects delete in a set without merge with IllegalArgumentException.
         */
        @JvmStatic fun delete() = FieldValue { fields, key -> fields.remove(key) }

        @JvmStatic fun increment(l: Long) = FieldValue { fields, key ->
            fields[key] = when (val old = fields[key]) { is Long -> old + l; is Double -> old + l; else -> l }
        }

        @JvmStatic fun arrayUnion(vararg elements: Any) = elements.map(::norm).let { add ->
            FieldValue { fields, key -> fields[key] = ArrayList(list(fields[key])).apply { add.forEach { if (it !in this) this += it } } }
        }

        @JvmStatic fun arrayRemove(vararg elements: Any) = elements.map(::norm).let { remove ->
            FieldValue { fields, key -> fields[key] = ArrayList(list(fields[key])).apply { removeAll(remove) } }
        }

        private fun list(value: Any?) = value as? List<*> ?: emptyList<Any?>()
    }
}

internal typealias Fields = Map<String, Any?>

/** Marks a field path that leads nowhere (unlike a field holding null). */
internal val MISSING = Any()

internal fun fieldAt(fields: Fields?, path: String): Any? {
    var value: Any? = fields
    for (key in path.split('.')) {
        val map = value as? Map<*, *> ?: return MISSING
        if (!map.containsKey(key)) return MISSING
        value = map[key]
    }
    return value
}

/** A value as Firestore stores it; also a deep copy of a stored value. */
internal fun norm(value: Any?): Any? = when (value) {
    // Arrays become lists and map keys become strings here, while Firestore's class mapper throws
    // for arrays and for maps with non-string keys.
    null, is String, is Boolean, is Long, is Double, is Timestamp, is GeoPoint, is FieldValue -> value
    is Int, is Short, is Byte -> (value as Number).toLong()
    is Float -> value.toDouble()
    is Date -> Timestamp(value)
    is Enum<*> -> value.name
    is Map<*, *> -> value.entries.associateTo(HashMap()) { it.key.toString() to norm(it.value) }
    is Collection<*> -> value.mapTo(ArrayList(), ::norm)
    is Array<*> -> value.mapTo(ArrayList(), ::norm)
    else -> value.javaClass.methods.filter { it.isGetter() }.associateTo(HashMap()) { propertyName(it) to norm(it.invoke(value)) }
}

private fun Method.isGetter() = parameterCount == 0 && !Modifier.isStatic(modifiers) && !isSynthetic &&
    declaringClass != Any::class.java && !isAnnotationPresent(Exclude::class.java) &&
    (name.startsWith("get") && name.length > 3 || name.startsWith("is") && name.length > 2)

private fun propertyName(m: Method) = m.name.removePrefix(if (m.name.startsWith("is")) "is" else m.name.take(3)).replaceFirstChar { it.lowercaseChar() }

/** Fields of a new document version: [data] written over [old], nested maps merged when [merge]. */
@Suppress("UNCHECKED_CAST")
internal fun written(old: Fields?, data: Any, merge: Boolean): Fields {
    fun mergeInto(old: Fields, new: Fields): HashMap<String, Any?> = HashMap(old).also { out ->
        for ((key, value) in new) when (value) {
            is Map<*, *> -> out[key] = mergeInto(old[key] as? Fields ?: emptyMap(), value as Fields)
            is FieldValue -> value.apply(out, key)
            else -> out[key] = value
        }
    }
    return mergeInto(if (merge) old ?: emptyMap() else emptyMap(), norm(data) as Fields)
}

/** Fields after an update: each key of [updates] is a dotted field path whose value is replaced. */
@Suppress("UNCHECKED_CAST")
internal fun updated(old: Fields, updates: Fields): Fields {
    fun put(fields: Fields, path: List<String>, value: Any?): HashMap<String, Any?> = HashMap(fields).also { out ->
        when {
            path.size > 1 -> out[path[0]] = put(fields[path[0]] as? Fields ?: emptyMap(), path.drop(1), value)
            value is FieldValue -> value.apply(out, path[0])
            else -> out[path[0]] = value
        }
    }
    return updates.entries.fold(old) { fields, (path, value) -> put(fields, path.split('.'), norm(value)) }
}

internal fun rank(v: Any?) = when (v) {
    null -> 0; is Boolean -> 1; is Number -> 2; is Timestamp -> 3; is String -> 4; is GeoPoint -> 5; is List<*> -> 6; else -> 7
}

/** Firestore's order of values: by type first, numbers compared across Long and Double. */
internal fun cmp(a: Any?, b: Any?): Int {
    val byType = rank(a).compareTo(rank(b))
    if (byType != 0) return byType
    // Here NaN sorts above every number and maps compare by toString, while Firestore puts NaN
    // before all numbers and compares maps key by key.
    return when (a) {
        is Boolean -> a.compareTo(b as Boolean)
        is Long -> if (b is Long) a.compareTo(b) else a.toDouble().compareTo((b as Number).toDouble())
        is Number -> a.toDouble().compareTo((b as Number).toDouble())
        is Timestamp -> a.compareTo(b as Timestamp)
        is String -> a.compareTo(b as String)
        is GeoPoint -> a.compareTo(b as GeoPoint)
        is List<*> -> (b as List<*>).let { l -> a.zip(l).map { (x, y) -> cmp(x, y) }.firstOrNull { it != 0 } ?: a.size.compareTo(l.size) }
        else -> if (a == b) 0 else a.toString().compareTo(b.toString())
    }
}

/** An app object of class [cls] filled from stored [fields] through its setters. */
internal fun <T> toObject(fields: Fields, cls: Class<T>): T {
    val obj = cls.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
    for (setter in cls.methods) {
        if (!setter.name.startsWith("set") || setter.parameterCount != 1 || Modifier.isStatic(setter.modifiers) ||
            setter.isAnnotationPresent(Exclude::class.java)) continue
        val name = propertyName(setter)
        if (!fields.containsKey(name)) continue
        val value = convert(fields[name], setter.genericParameterTypes[0])
        if (value != null || !setter.parameterTypes[0].isPrimitive) setter.invoke(obj, value)
    }
    return obj
}

private fun convert(value: Any?, type: Type): Any? = when {
    value == null -> null
    type is WildcardType -> convert(value, type.upperBounds[0])
    type is ParameterizedType && Map::class.java.isAssignableFrom(type.rawType as Class<*>) ->
        (value as Map<*, *>).entries.associateTo(HashMap()) { it.key.toString() to convert(it.value, type.actualTypeArguments[1]) }
    type is ParameterizedType -> (value as List<*>).mapTo(ArrayList()) { convert(it, type.actualTypeArguments[0]) }
    // Out-of-range numbers are truncated here, and enum, Date and Float properties get the stored
    // value unconverted, while Firestore's mapper range-checks numbers and converts these types.
    type == Int::class.javaPrimitiveType || type == Int::class.javaObjectType -> (value as Number).toInt()
    type == Long::class.javaPrimitiveType || type == Long::class.javaObjectType -> (value as Number).toLong()
    type == Double::class.javaPrimitiveType || type == Double::class.javaObjectType -> (value as Number).toDouble()
    value is Map<*, *> && type is Class<*> && !type.isAssignableFrom(HashMap::class.java) ->
        @Suppress("UNCHECKED_CAST") toObject(value as Fields, type)
    else -> value
}
