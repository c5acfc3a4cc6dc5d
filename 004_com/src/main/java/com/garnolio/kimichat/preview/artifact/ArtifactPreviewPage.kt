/*
 * Shows an artifact preview as either a code page or a markdown page, chosen by model.isCode(),
 * and both pages pop the navigation back stack when their close callback fires. A reference screen
 * is drawn over that page and reads and updates the rag reference state held on the collected chat
 * model.
 */
package com.garnolio.kimichat.preview.artifact

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.garnolio.kimichat.chat.preview.artifact.ArtifactPreviewViewModel
import com.garnolio.kimichat.chat.ui.refs.RagRefScreen
import com.garnolio.kimichat.preview.artifact.code.ArtifactCodePage
import com.garnolio.kimichat.preview.artifact.markdown.ArtifactMarkdownPage
import com.garnolio.kimichat.route.safePopBackStack
import com.garnolio.kimichat.theme.KimiComposeTheme

@Composable
fun ArtifactPreviewPage(model: ArtifactPreviewViewModel, controller: NavHostController) {
    // The collected model is shared by whichever page is shown and by RagRefScreen, so all of them
    // work from the same chat state.
    val amodel = model.collectAndroidModel()
    // RagRefScreen comes after the Column inside this Box, so it is drawn on top of the page
    // content.
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        Column(Modifier.fillMaxSize().background(KimiComposeTheme.colors.bgPrimary)) {
            if (model.isCode()) {
                ArtifactCodePage(model, amodel, model::take) {
                    controller.safePopBackStack()
                }
            } else {
                ArtifactMarkdownPage(model, amodel) {
                    controller.safePopBackStack()
                }
            }
        }
        RagRefScreen(amodel.chatModel.ragRefState,
            model::take,
            { ref ->
                // Only switch the shown reference when a different one is selected
                if (amodel.chatModel.ragRefState.currentRef.refId != ref.refId) {
                    // Replaces the whole state object with a copy that differs only in currentRef,
                    // leaving its other fields as they were.
                    amodel.chatModel.ragRefState = amodel.chatModel.ragRefState.copy(
                        currentRef = ref
                    )
                }
            })
    }
}
