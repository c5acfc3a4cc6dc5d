/*
 * Shows the deep research tool code in a full-screen panel that can be dragged to close. On entry
 * it asks the model to load the code, then shows it as selectable text that scrolls both
 * vertically and horizontally. Whether the panel shows is read from the current tool code preview,
 * and closing replaces that preview with its empty value.
 */
package com.garnolio.kimichat.chat.ui.deepresearch

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.DeepResearchState
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.KimiSelectionContainer
import com.garnolio.kimichat.ui.components.DraggableToClose
import com.garnolio.kimichat.ui.components.rememberDraggableToCloseState
import com.garnolio.kimichat.ui.noRippleClickable

@Composable
fun DeepResearchToolCodeScreen(model: ChatModel) {
    DraggableToClose(
        backgroundColor = KimiComposeTheme.colors.bgTertiary,
        state = rememberDraggableToCloseState(
            model.deepResearchState.toolCodePreview.show,
            dismissThreshold = 300f
        ),
        onClose = remember(model) {
            {
                // Resets the preview to its empty value; the drag state above is built from that
                // preview's show flag.
                model.deepResearchState.toolCodePreview = DeepResearchState.ToolCodePreview.empty
            }
        }
    ) {
        // Keyed on Unit, this runs loadToolCode once each time the panel enters composition, not
        // on every recomposition.
        LaunchedEffect(Unit) {
            model.loadToolCode()
        }
        // Both scroll modifiers together keep long lines and long files reachable without wrapping
        // the code.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .horizontalScroll(rememberScrollState())
                .noRippleClickable { },
            contentAlignment = Alignment.TopStart
        ) {
            KimiSelectionContainer(interceptTouch = false) {
                ToolCodeText(model)
            }
        }
    }
}
