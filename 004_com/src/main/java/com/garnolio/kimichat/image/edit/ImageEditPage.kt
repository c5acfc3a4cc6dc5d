/*
 * Shows the image editor as an animated overlay while the editing state's isShow is true, and
 * routes the editor's close result. A bitmap means done: it is saved in a coroutine and its file
 * path and size go to the editing callback. Null means cancel: the callback gets null with zero
 * size. In both paths the editing state is reset only when the callback returns false, and the
 * loading indicator is cleared at the end.
 */
package com.garnolio.kimichat.image.edit

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.graphics.ImageBitmap

import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileModel
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileViewModel
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.onCatchFailure
import com.garnolio.kimichat.image.EditingImageState
import com.garnolio.kimichat.saveImageToFile
import com.garnolio.kimichat.theme.KimiComposeTheme

import kotlinx.coroutines.launch

@Composable
fun ImageEditPage(model:ChatFileViewModel){
    val fileModel = model.fileModel

    // autoEdit sets both enter durations to 0 so the editor appears at once; the exit animation
    // always keeps 200 and 250 ms.
    val enterDuration = if (fileModel.imagePreviewState.autoEdit) 0 else 200
    val fadeInDuration = if (fileModel.imagePreviewState.autoEdit) 0 else 250
    val scope = rememberCoroutineScope()
    AnimatedVisibility(
        visible = fileModel.editingImageState.isShow,
        enter = scaleIn(
            animationSpec = tween(durationMillis = enterDuration),
            initialScale = 0.9f
        ) + fadeIn(animationSpec = tween(durationMillis = fadeInDuration)),
        exit = scaleOut(
            animationSpec = tween(durationMillis = 200),
            targetScale = 0.9f
        ) + fadeOut(animationSpec = tween(durationMillis = 250)),
        label = "image_detail_page_anim"
    ) {
        val editingImage = fileModel.editingImageState.editingImage

        // With no editing image or local path, ImageEditor receives an empty path.
        val image = editingImage?.image?.localPath ?: ""

        // A null color is passed when bgChangeWithTheme is false.
        val bg = if(fileModel.editingImageState.bgChangeWithTheme) KimiComposeTheme.colors.mainSurface else null

        // The remember keys keep the same onClose lambda across recompositions until editingImage,
        // fileModel, model or scope changes.
        ImageEditor(model = model,
            modifier = Modifier.zIndex(2f),
            path = image,
            color = bg, onClose = remember(editingImage,fileModel,model,scope) {
                { bitmap: ImageBitmap?->
                    val id = editingImage?.image?.id ?: ""
                    if (bitmap != null) {
                        KimiVTracker.clickEditDone(picId = id)
                        // The save runs in the composition's scope, so it is tied to this
                        // composable staying in composition.
                        scope.launch {
                            saveEditedImage(bitmap, fileModel, model)
                        }
                    }else{
                        KimiVTracker.clickEditCancel(picId = id)
                        // Only an explicit false resets the state; a true result or a missing
                        // callback leaves it as it is.
                        if(fileModel.editingImageState.editingImageCallback?.invoke(null, 0, 0) == false) {
                            fileModel.editingImageState = EditingImageState()
                        }
                        // On cancel the loading flag is cleared at once; on done it is cleared
                        // only after saveEditedImage finishes.
                        model.fileModel.loading.showLoading = false
                    }
                }
            })
    }
}

// Writes the edited bitmap to a JPEG file and hands its path and size to the editing callback; a
// failed save reports null instead. The editing state is reset when the callback returns false.
private suspend fun saveEditedImage(bitmap: ImageBitmap, fileModel: ChatFileModel, model: ChatFileViewModel) {
    // Catching Throwable sends both the save and the success callback through the failure path if
    // either throws.
    try {
        val savedImagePath = saveImageToFile(bitmap, "jpeg")
        if (fileModel.editingImageState.editingImageCallback?.invoke(savedImagePath, bitmap.width, bitmap.height) == false) {
            fileModel.editingImageState = EditingImageState()
        }
    } catch (e: Throwable) {
        onCatchFailure("ImageEditor", e)
        Log.e("ImageEditor") { "something wrong when process clip image, msg: $e" }
        if (fileModel.editingImageState.editingImageCallback?.invoke(null, 0, 0) == false) {
            fileModel.editingImageState = EditingImageState()
        }
    }
    // This runs after both the success and the failure branches.
    model.fileModel.loading.showLoading = false
}
