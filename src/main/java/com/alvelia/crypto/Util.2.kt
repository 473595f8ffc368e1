package com.alvelia.crypto

import android.util.Log
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import kotlin.math.PI
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty1
import kotlin.reflect.full.memberProperties

val dateEmpty = Date(0)
val stringEmpty = ""
val stringSpace = " "

val sharedTimeZoneNewYork: TimeZone = TimeZone.getTimeZone("US/Eastern")
val emptyDate = dateEmpty

fun <T> List<T>.groupItemByField(field: KProperty1<T, *>): Map<String, T> = mutableMapOf<String, T>().also { mutableMap ->
    forEach { item -> field.get(item)?.let { it as? String }?.let { name -> mutableMap.put(name, item) } }
}

fun <T> List<T>.groupItemListByField(field: KProperty1<T, *>): Map<String, MutableList<T>> = mutableMapOf<String, MutableList<T>>().also { mutableMap ->
    forEach { item -> field.get(item)?.let { it as? String }?.let { name -> mutableMap.getOrPut(name, { mutableListOf<T>() }).add(item) } }
}

fun <R> Any.instanceProperty(propertyName: String): R = if (propertyName.contains('.')) {
    // A dotted name walks down nested properties one level at a time
    var x = this
    propertyName.split('.').forEach {
        @Suppress("UNCHECKED_CAST")
        x = (x::class.memberProperties.first { property -> property.name == it } as KProperty1<Any, *>).get(x) as Any
    }
    @Suppress("UNCHECKED_CAST")
    (x as R)
} else {
    @Suppress("UNCHECKED_CAST")
    (this::class.memberProperties.first { it.name == propertyName } as KProperty1<Any, *>).get(this) as R
}

fun Any.instancePropertySet(propertyName: String, value: Any) {
    if (propertyName.contains('.')) {
        val propertyNameList = propertyName.split('.')
        var x = this
        propertyNameList.take(propertyNameList.size - 1).forEach {
            @Suppress("UNCHECKED_CAST")
            x = (x::class.memberProperties.first { property -> property.name == it } as KProperty1<Any, *>).get(x) as Any
        }
        x.instancePropertySet(propertyNameList.last(), value)
    } else {
        this::class.memberProperties.firstOrNull { it.name == propertyName }?.let {
            (it as? KMutableProperty<*>)?.setter?.call(this, value)
        }
    }
}

fun Any.instanceContainsProperty(propertyName: String): Boolean = this.javaClass.kotlin.members.any { it.name == propertyName }

fun <T> T.logi(message: String): Int = Log.i(" ---------------- ", message)

infix fun Int.toward(to: Int): IntProgression {
    val step = if (this > to) -1 else 1
    return IntProgression.fromClosedRange(this, to, step)
}

fun <E, T : Collection<E>> T?.withNotNullNorEmpty(func: (T) -> Unit) {
    this?.let {
        if (it.isNotEmpty()) func.invoke(it)
    }
}

inline fun <E, T : Collection<E>> T?.whenNotNullNorEmpty(func: (T) -> Unit) {
    this?.let {
        if (it.isNotEmpty()) func.invoke(it)
    }
}

val dateFormatDictionary = mutableMapOf<String, SimpleDateFormat>()
fun dateFormatterByFormat(
    format: String,
    timeZone: String? = null
): SimpleDateFormat {
    val key = "$format$timeZone"
    dateFormatDictionary[key]?.let { return it }
    val newFormat = SimpleDateFormat(format)
    timeZone?.let { newFormat.timeZone = TimeZone.getTimeZone(it) }
    dateFormatDictionary[key] = newFormat
    return newFormat
}

inline fun DEGREES_TO_RADIANS(degrees: Double): Double = degrees * PI / 180.0
inline fun RADIANS_TO_DEGREES(radians: Double): Double = radians / PI * 180.0
