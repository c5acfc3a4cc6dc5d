/*
 * Delegates floatValue reads and writes to a private Compose float state, which supplies snapshot
 * tracking.
 */
package com.garnolio.kimichat.common.state

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.mutableFloatStateOf

class KimiMutableFloatState(value: Float) : MutableFloatState {
    private val origin = mutableFloatStateOf(value)
    override var floatValue: Float
        get() = origin.floatValue
        set(value) { origin.floatValue = value }
    override operator fun component1(): Float {
        return floatValue
    }
    override operator fun component2(): (Float) -> Unit {
        // The returned setter writes through floatValue, reaching the same private holder.
        return { value -> floatValue = value }
    }
}
