/*
 * Keeps the current tool code preview in a KimiMutableState-delegated property; updates swap in a
 * whole new ToolCodePreview, since its fields are read-only.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimichat.common.state.KimiMutableState

class DeepResearchState {
    /**
     * The show flag is separate from code, so a preview can hold text while hidden.
     */
    data class ToolCodePreview(
        val code: String = "",
        val language: String = "",
        val show: Boolean = false
    ) {
        companion object {
            /**
             * Shared default that equals any ToolCodePreview built without arguments.
             */
            val Empty = ToolCodePreview()
        }
    }

    /**
     * Starts as Empty: hidden, with no code or language.
     */
    var toolCodePreview by KimiMutableState(ToolCodePreview.Empty)
}
