/*
 * Fills the screen with one artifact preview, the code page when the view model reports code and
 * the markdown page otherwise, and gives both a back action that pops the navigation stack.
 */
package com.garnolio.kimichat.preview.artifact

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.garnolio.kimichat.preview.artifact.code.ArtifactCodePage
import com.garnolio.kimichat.preview.artifact.markdown.ArtifactMarkdownPage
import com.garnolio.kimichat.route.safePopBackStack

@Composable
fun ArtifactPreviewPage(model: ArtifactPreviewViewModel, controller: NavHostController) {
    // Collected once, above the branch, so whichever page is shown gets the same model.
    val androidModel: ArtifactPreviewViewModel.ArtifactPreviewModel = model.collectAndroidModel()

    Column(modifier = Modifier.fillMaxSize()) {
        if (model.isCode()) {
            // Only the code page also gets the view model's take function.
            ArtifactCodePage(model, androidModel, model::take) {
                controller.safePopBackStack()
            }
        } else {
            ArtifactMarkdownPage(model, androidModel) {
                controller.safePopBackStack()
            }
        }
    }
}
