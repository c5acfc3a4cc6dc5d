/*
 * Forwards intValue to a private Compose int state that handles snapshot tracking.
 */
package com.garnolio.kimichat.common.state

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.Stable

@Stable
class KimiMutableIntState(value: Int) : MutableIntState {
    private val origin = mutableIntStateOf(value)
    override var intValue: Int
        get() = origin.intValue
        set(value) { origin.intValue = value }
    override operator fun component1(): Int {
        // Returns the value at call time; later writes don't update a destructured copy.
        return intValue
    }
    override operator fun component2(): (Int) -> Unit {
        return { value -> intValue = value }
    }
}
