/*
 * Keeps the code preview for deep research in one KimiMutableState, replaced as a whole through
 * the toolCodePreview property.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import com.garnolio.kimichat.common.state.KimiMutableState

class DeepResearchState {

    private val toolCodePreviewState = KimiMutableState(ToolCodePreview.empty)

    var toolCodePreview: ToolCodePreview
        get() = toolCodePreviewState.value
        set(value) {
            toolCodePreviewState.value = value
        }


    data class ToolCodePreview(
        val code: String = "",
        val language: String = "",
        val show: Boolean = false,
    ) {
        companion object {
            /**
             * Shared all-default instance, with blank code and language and show false, used as
             * the starting value; updates assign a new instance.
             */
            val empty = ToolCodePreview()
        }
    }
}
