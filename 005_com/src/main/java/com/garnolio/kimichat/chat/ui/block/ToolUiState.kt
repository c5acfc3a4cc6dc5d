/*
 * Holds a tool block's expand flag as Compose state, with a saver so it survives saveable state
 * restoration.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.setValue

@Stable
class ToolUiState(initialExpand: Boolean = false) {
    var expand by mutableStateOf(initialExpand)

    companion object {
        // Saves the flag as a one-element list; restore reads index 0.
        val saver: Saver<ToolUiState, List<Boolean>> = Saver(
            save = { listOf(it.expand) },
            restore = {
                ToolUiState(it[0])
            }
        )
    }
}
