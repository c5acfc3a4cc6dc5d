package com.garnolio.kimichat.common.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableStateOf

/**
 * Wraps a snapshot MutableState so reads and writes go through origin and still trigger
 * recomposition.
 */
@Stable
class KimiMutableState<T>(initialValue: T) : MutableState<T> {
    val origin: MutableState<T> = mutableStateOf(initialValue)
    override var value: T
        get() = origin.value
        set(value) {
            origin.value = value
        }

    override operator fun component1() = value

    override operator fun component2(): (T) -> Unit = { value = it }

    /**
     * Equality compares origin against the other wrapper's origin, or against the other object
     * directly, so an instance is equal to its own origin.
     */
    override fun equals(other: Any?): Boolean {
        if (other is KimiMutableState<*>) return origin == other.origin
        return origin == other
    }

    override fun hashCode(): Int {
        return origin.hashCode()
    }

    override fun toString(): String {
        return origin.toString()
    }
}
