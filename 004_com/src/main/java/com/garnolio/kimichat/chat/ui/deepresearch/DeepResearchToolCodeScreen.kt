/*
 * Shows the code held in the deep research tool-code preview state in a sheet that can be dragged
 * closed, with vertical scrolling and selectable text. The sheet's visibility follows the
 * preview's show flag, and dismissing it swaps the preview for the empty one. Each time the
 * content enters composition, the language and code length are logged.
 */
package com.garnolio.kimichat.chat.ui.deepresearch

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.chat.viewmodel.state.DeepResearchState
import com.garnolio.kimichat.markdown.markdownColor
import com.garnolio.kimichat.markdown.compose.elements.MarkdownCodeContent
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.KimiSelectionContainer
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.components.DraggableToClose
import com.garnolio.kimichat.ui.components.rememberDraggableToCloseState

@Composable
fun DeepResearchToolCodeScreen(model: ChatModel) {
    // Read from the shared model state on each recomposition, so visibility follows whichever
    // preview the model currently holds.
    val show = model.deepResearchState.toolCodePreview.show
    DraggableToClose(
        state = rememberDraggableToCloseState(visible = show, dragToCloseThreshold = 300f),
        background = KimiComposeTheme.colors.bgTertiary,
        onDismissRequest = { model.deepResearchState.toolCodePreview = DeepResearchState.ToolCodePreview.empty },
    ) {
        // Keyed on Unit, this runs once per entry into composition and does not run again if the
        // preview changes while the content stays shown.
        LaunchedEffect(Unit) {
            toolCodeEffect(model)
        }

        // Vertical scrolling lets code taller than the sheet be read in full.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .noRippleClickable { },
            contentAlignment = Alignment.TopStart
        ) {
            KimiSelectionContainer {
                // Text stays selectable inside the code view.
                MarkdownCodeContent(
                    code = model.deepResearchState.toolCodePreview.code,
                    codeLanguage = model.deepResearchState.toolCodePreview.language,
                    colors = markdownColor()
                )
            }
        }
    }
}

/** Logs the code preview that has just been opened (language and size of the code). */
private fun toolCodeEffect(model: ChatModel) {
    // Reads the preview as it stands when the effect runs.
    val preview = model.deepResearchState.toolCodePreview
    Log.d("DeepResearchToolCode") {
        "show tool code: language=${preview.language}, length=${preview.code.length}"
    }
}
