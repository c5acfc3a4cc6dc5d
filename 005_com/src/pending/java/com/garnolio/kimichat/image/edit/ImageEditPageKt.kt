/*
 * Shows the image editor as an animated overlay while the editing state is visible, and turns the
 * editor's result into a call to the registered editing callback. A null result counts as a
 * cancel. A bitmap is first saved as a JPEG on a coroutine, and the callback then gets its path,
 * width and height. In each branch, a callback that returns false resets the editing state to a
 * fresh EditingImageState, and the loading indicator is then hidden. Cancel and done are both
 * reported to the tracker with the image id.
 */
package com.garnolio.kimichat.image.edit

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.saveImageToFile
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileViewModel
import com.garnolio.kimichat.common.onCatchFailure
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.image.EditingImageState
import com.garnolio.kimichat.theme.KimiComposeTheme
import kotlinx.coroutines.launch

@Composable
fun ImageEditPage(viewModel: ChatFileViewModel) {

    val model = viewModel.fileModel

    // With autoEdit set, both enter animations take 0 ms, so the editor appears at once. Otherwise
    // the scale takes 200 ms and the fade 250 ms, matching the exit timings.
    val enterAnimDuration = if (model.imagePreviewState.autoEdit) 0 else 200
    val enterFadeMillis = if (model.imagePreviewState.autoEdit) 0 else 250

    // Work launched in this scope is cancelled when the page leaves composition, including a save
    // that is still running.
    val scope = rememberCoroutineScope()
    AnimatedVisibility(
        visible = model.editingImageState.isShow,
        enter = scaleIn(
            animationSpec = tween(enterAnimDuration),
            initialScale = 0.9f
        ) + fadeIn(animationSpec = tween(enterFadeMillis)),
        exit = scaleOut(
            animationSpec = tween(200),
            targetScale = 0.9f
        ) + fadeOut(animationSpec = tween(250)),
        label = "image_detail_page_anim"
    ) {
        val editingImage = model.editingImageState.editingImage

        // The callback is rebuilt only when editingImage, model, viewModel or scope changes, so it
        // always captures the current image and scope.
        val cb = remember<(ImageBitmap?) -> Unit>(editingImage, model, viewModel, scope) {{ image: ImageBitmap? ->
            if (image == null) {
                val imgId = editingImage?.image?.id ?: ""
                KimiVTracker.clickEditCancel(id = imgId)

                // Null with a 0×0 size signals a cancel. Only an explicit false resets the state;
                // true, or a missing callback, leaves it as it is.
                if (model.editingImageState.editingImageCallback?.invoke(null, 0, 0) == false) {
                    model.editingImageState = EditingImageState()
                }
                viewModel.fileModel.loading.showLoading = false
            } else {
                val imgId = editingImage?.image?.id ?: ""
                KimiVTracker.clickEditDone(id = imgId)

                // Saving runs in the remembered scope, and the callback runs only after the file
                // has been written.
                scope.launch {
                    try {
                        val savedImagePath = image.saveImageToFile(ext = "jpeg")
                        if (model.editingImageState.editingImageCallback?.invoke(
                                savedImagePath,
                                image.width,
                                image.height
                            ) == false
                        ) {
                            model.editingImageState = EditingImageState()
                        }
                        viewModel.fileModel.loading.showLoading = false
                    } catch (e: Throwable) {
                        // A failure while saving or in the callback is reported and logged, then
                        // handled like a cancel (null, 0, 0), so loading is still hidden.
                        onCatchFailure("ImageEditor", e)
                        Log.e("ImageEditor") { "something wrong when process clip image, msg: $e" }

                        if (model.editingImageState.editingImageCallback?.invoke(null, 0, 0) == false) {
                            model.editingImageState = EditingImageState()
                        }
                        viewModel.fileModel.loading.showLoading = false
                    }
                }
            }
        }}

        ImageEditor(
            viewModel,
            modifier = Modifier.zIndex(2f),
            imagePath = editingImage?.image?.localPath ?: "",
            backgroundColor = if (model.editingImageState.bgChangeWithTheme) {
                KimiComposeTheme.colors.mainSurface
            } else {
                null
            },
            callback = cb
        )
    }
}
