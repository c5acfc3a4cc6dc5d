/*
 * Keeps the state of an image preview screen, where chosen images wait to be sent. Incoming edit
 * states are matched by id against what is already listed, trimmed by count limits when picked,
 * and then added both as raw media results and as wrapped image states, each copied to a local
 * file in the background. The composable collects send events and hands them to sendImage.
 * sendImage uploads the selected images and the current one, tells the file callback that the rest
 * were deleted, and then clears both lists.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope

import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.state.ImageEditState
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.compressImage
import com.garnolio.kimichat.image.ImageState
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.uploadFile

import kotlin.math.max

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class ImageEditPreviewViewModel : BaseViewModel<ImageEditPreviewViewModel.ImageEditPreviewModel>() {

    companion object {
        const val TAG = "ImageEditPreview"
    }

    /**
     * One shared instance that handleEvents returns on every composition, so all state lives here
     * and not in the composable.
     */
    val model = ImageEditPreviewModel()

    /**
     * imageList and images grow in step and in the same order; images is a snapshot state list, so
     * Compose sees its adds and clears.
     */
    data class ImageEditPreviewModel(
        var editState: ImageEditState = ImageEditState(),
        val imageList: MutableState<MutableList<MediaResult>> = mutableStateOf(editState.items),
        var show: MutableState<Boolean> = mutableStateOf(false),
        val images: MutableList<ImageState> = mutableStateListOf(),
    ) : BaseModel() {

        // Flips the original flag and reports the new on or off value with the entry fields of the
        // current edit state.
        fun checkOriginalImage(imageState: ImageState) {
            imageState.isOriginal.value = !imageState.isOriginal.value
            KimiVTracker.clickPicOrig(
                editState.enterFrom,
                if (imageState.isOriginal.value) "on" else "off",
                editState.enterMethod
            )
        }

        // Worked example: totalCount 90, 5 images held and uploadCount 3 give totalLeftCount 5,
        // uploadLeftCount 17 and previewLeftCount 15; 12 new picked items pass the first three
        // checks and are cut to 5 by the last.
        fun updateImageState(state: ImageEditState, totalCount: Int, uploadCount: Int) {
            // A state that is not shown changes nothing, not even editState.
            if (!state.show) return
            // Each limit is clamped at zero so subList never gets a negative end.
            val totalLeftCount = max(100 - totalCount - images.size, 0)
            val uploadLeftCount = max(20 - uploadCount, 0)
            val previewLeftCount = max(20 - images.size, 0)
            // Only take items that are not already in the preview list
            var items = state.items.filter { item ->
                imageList.value.firstOrNull { it.id == item.id } == null
            }
            Log.i(
                "ChatModel",
                "updateImageState: [items: ${items.size}] + [totalLeftCount: $totalLeftCount] + [uploadLeftCount: $uploadLeftCount] + [previewLeftCount: $previewLeftCount]"
            )
            // Only picked items are trimmed. Each limit is checked in turn against the list as
            // trimmed by the earlier ones.
            if (state.isPick) {
                if (items.size > 20) {
                    showToast("\u6700\u591a\u53ea\u80fd\u9009\u62e9 20 \u5f20\u56fe\u7247")
                    items = items.subList(0, 20)
                }
                if (items.size > previewLeftCount) {
                    showToast("\u6700\u591a\u53ea\u80fd\u9009\u62e9 20 \u5f20\u56fe\u7247")
                    items = items.subList(0, previewLeftCount)
                }
                if (items.size > uploadLeftCount) {
                    showToast("\u6700\u591a\u53ea\u80fd\u9009\u62e9 20 \u5f20\u56fe\u7247")
                    items = items.subList(0, uploadLeftCount)
                }
                if (items.size > totalLeftCount) {
                    showToast("\u4e00\u4e2a\u4f1a\u8bdd\u6700\u591a\u53ea\u80fd\u9009\u62e9 100 \u5f20\u56fe\u7247")
                    items = items.subList(0, totalLeftCount)
                }
            }
            // Replaced even when no item is added, so a later send uses this state's upload
            // context and callback.
            editState = state
            imageList.value.addAll(items)
            images.addAll(items.map { ImageState(it) })
            toLocalFile()
        }

        // Launches one IO coroutine for every image held, including ones added by earlier calls,
        // and waits for none of them.
        private fun toLocalFile() {
            images.forEach {
                kimiScope.launch(Dispatchers.IO) {
                    it.image.toLocalFile()
                }
            }
        }
    }

    /**
     * The image on screen when sending is uploaded even if it is not selected.
     */
    data class SendImage(val curSelectImage: ImageState) : Event {
        override val name: String
            get() = "send_image"
    }

    @Composable
    override fun handleEvents(flow: Flow<Event>): ImageEditPreviewModel {
        // Keyed on Unit, so collection starts once and restarts only when the composable leaves
        // and re-enters composition.
        LaunchedEffect(Unit) {
            flow.collect { event ->
                when (event) {
                    is SendImage -> sendImage(event.curSelectImage)
                }
            }
        }
        return model
    }

    private fun sendImage(curSelectImage: ImageState) {
        // Matches by MediaResult equality and gives false when no entry matches.
        fun isOriginalImage(images: List<ImageState>, image: MediaResult): Boolean {
            return images.firstOrNull {
                it.image == image
            }?.isOriginal?.value ?: false
        }

        // On desktop nothing is uploaded and no callback runs.
        if (isDesktop()) return
        // A copy, so clear() at the end does not change the list being walked.
        val images = model.images.toMutableList()
        viewModelScope.launch {
            images.forEachIndexed { index, imageState ->
                if (imageState.selected.value || imageState == curSelectImage) {
                    val image = imageState.image
                    image.enterFrom = "msh_pic_pre_page_upload"
                    if (isOriginalImage(images, image)) {
                        image.original = true
                    } else {
                        val localPath = image.localPath
                        // The uncompressed path is kept before localPath is overwritten with the
                        // compressed file.
                        image.originalLocalPath = localPath
                        image.localPath = compressImage(localPath)
                        image.printLog("compressImage: from $localPath to ${image.localPath}")
                    }
                    uploadFile(model.editState.uploadContext, index, image, model.editState.fileCallback)
                } else {
                    model.editState.fileCallback.onDelete(imageState.image.id)
                }
            }
            // Runs once after every image has been handed to uploadFile or reported deleted, and
            // before the lists are emptied.
            model.editState.fileCallback.onAllFileStart()
            clear()
        }
    }

    fun selectImage(index: Int) {
        // The cancel event is tracked only when an image goes from selected to unselected; index
        // must lie within images.
        if (model.images[index].selected.value) {
            KimiVTracker.cancelPicSelect(model.editState.enterFrom, model.editState.enterMethod)
        }
        model.images[index].selected.value = !model.images[index].selected.value
    }

    fun updateEditingImage() {
        // Assigns a new list instead of editing in place, so observers of imageList see the
        // change.
        model.imageList.value = model.images.map {
            it.image
        }.toMutableList()
    }

    /**
     * Empties both lists in place; editState and show keep their values.
     */
    fun clear() {
        Log.i(TAG, "clear")
        model.imageList.value.clear()
        model.images.clear()
    }
}
