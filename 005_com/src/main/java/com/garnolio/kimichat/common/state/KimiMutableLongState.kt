/*
 * Forwards longValue reads and writes to a private Compose long state, so observers of this
 * wrapper are tracked through it.
 */
package com.garnolio.kimichat.common.state

import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.mutableLongStateOf

class KimiMutableLongState(value: Long) : MutableLongState {
    private val origin = mutableLongStateOf(value)
    override var longValue: Long
        get() = origin.longValue
        set(value) { origin.longValue = value }
    override operator fun component1(): Long {
        return longValue
    }
    override operator fun component2(): (Long) -> Unit {
        // Each call returns a new setter lambda.
        return { value -> longValue = value }
    }
}
