/*
 * Keeps the current RiveStateMachine in a KimiMutableState and replaces it wholesale on each
 * trigger call, reusing the existing name. Readers get the latest value through stateMachine.
 */
package com.garnolio.kimichat.ui.animate.rive

import androidx.compose.runtime.Stable
import com.garnolio.kimichat.common.state.KimiMutableState

@Stable
class RiveState(
    val initialRiveStateMachine: RiveStateMachine = RiveStateMachine(),
) {
    private val stateMachineState = KimiMutableState(initialRiveStateMachine)
    var stateMachine: RiveStateMachine
        get() = stateMachineState.value
        set(value) {
            stateMachineState.value = value
        }


    fun triggerInput(input: String) {
        // The new instance takes defaults for booleanValue and floatValue, so any earlier value is
        // dropped.
        stateMachine = RiveStateMachine(
            stateMachine.name,
            input
        )
    }

    fun triggerBooleanValue(
        input: String,
        booleanValue: Boolean
    ) {
        // floatValue falls back to null here.
        stateMachine = RiveStateMachine(
            stateMachine.name,
            input,
            booleanValue
        )
    }

    fun triggerFloatValue(input: String, floatValue: Float) {
        // The named argument skips booleanValue, which becomes null.
        stateMachine = RiveStateMachine(
            stateMachine.name,
            input,
            floatValue = floatValue
        )
    }
}
