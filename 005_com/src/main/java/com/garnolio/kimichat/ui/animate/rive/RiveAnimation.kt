/*
 * Remembers a RiveState built from the given state machine name and input.
 */
package com.garnolio.kimichat.ui.animate.rive

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

@Composable
fun rememberRiveState(
    stateMachineName: String,
    input: String
): RiveState {
    // Keyed on both arguments, so changing either discards the old state and builds a fresh one.
    return remember(stateMachineName, input) {
        RiveState(
            RiveStateMachine(
                stateMachineName,
                input
            )
        )
    }
}
