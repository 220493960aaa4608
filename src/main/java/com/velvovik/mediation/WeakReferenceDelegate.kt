/*
 * Kotlin property delegate that keeps its value only through a WeakReference, so a read returns
 * null once the object is collected. Each assignment, null included, replaces the reference.
 */
package com.velvovik.mediation

import java.lang.ref.WeakReference
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** A property that holds its value weakly. */
class WeakReferenceDelegate<T>(private var ref: WeakReference<T>) : ReadWriteProperty<Any?, T?> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): T? = ref.get()

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        ref = WeakReference(value)
    }
}

/** An empty weak property. */
fun <T> nullWeakRef(): WeakReferenceDelegate<T> = WeakReferenceDelegate(WeakReference<T>(null))
