/*
 * Holds the state of an image preview and edit screen and turns UI events into changes to it. The
 * nested model keeps a Compose-observable list of ImageState entries alongside the current
 * ImageEditState. updateImageState merges a new picker state into that list, trimming additions
 * against several caps, while deleteImage, selectImage and checkOriginalImage each change a single
 * entry. A SendImage event hands a copy of the list, the edit state and the chosen image to
 * sendImage in the view model scope, then empties the list.
 */
package com.garnolio.kimichat.image.preview

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.ImageEditState
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.common.todo.Coder
import com.garnolio.kimichat.common.todo.TODO
import com.garnolio.kimichat.image.ImageState
import com.garnolio.kimichat.showToast
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.max_choose_images_for_conversation
import kimi.shared.generated.resources.maximum_of_upload_images

class ImageEditPreviewViewModel(
    val imageCountLimit: () -> Int = { 20 }
) : BaseViewModel<ImageEditPreviewViewModel.ImageEditPreviewModel>(){
    data class SendImage(val curSelectImage: ImageState) : Event {
        override val name = "send_image"
    }

    companion object {
        const val TAG = "ImageEditPreview"

        /**
         * Cap on files per conversation. totalLeftCount subtracts both this pick's limit and the
         * images already in preview from it, and the last toast reports it.
         */
        const val CHAT_MAX_FILE_COUNT = 100
    }

    val model = ImageEditPreviewModel(imageCountLimit = imageCountLimit)
    override fun provideModel(): ImageEditPreviewModel = model

    override fun registerAllEvents() {
        register(SendImage::class) {
            sendImage(it.curSelectImage)
        }
    }

    @TODO(Coder.LUXIAOYU, "需要改成协程等待 toLocalFile() 执行完毕")
    private fun sendImage(curSelectImage: ImageState) {
        // toList() passes a copy, so the clearImages call right after empties only the preview
        // list, not the list that was handed over.
        sendImage(
            kimiViewModelScope,
            model.images.toList(),
            model.editState,
            curSelectImage
        )
        model.clearImages()
    }

    data class ImageEditPreviewModel(
        var editState: ImageEditState = ImageEditState(),
        var show: MutableState<Boolean> = KimiMutableState(false),
        val images: MutableList<ImageState> = mutableStateListOf(),
        val imageCountLimit: () -> Int = { 20 }
    ) : BaseModel() {

        // Flips the original-quality flag and tracks the new value as "on" or "off", with the edit
        // state's entry source and method.
        fun checkOriginalImage(image: ImageState) {
            image.isOriginal = !image.isOriginal
            KimiVTracker.clickPicOrig(editState.enterFrom,if (image.isOriginal)"on" else "off",editState.enterMethod)
        }

        fun clearImages() {
            Log.i(TAG) { "clear" }
            images.clear()
        }

        // When the new state isn't shown, it only replaces editState and leaves images untouched.
        // Otherwise new items whose id is already in images are dropped, and three remaining
        // counts are clamped at zero. For example, with a limit of 9, 5 images of which 3 are
        // selected, and kimiReadmeOfModelLimit 2, the counts are total 86, upload 7 and preview 6.
        // A pick of 10 new images is then cut to 9, then to 6, and 6 are added.
        fun updateImageState(newStateOfEditImage: ImageEditState, thisSelectStateOfImageCountLimit: Int, kimiReadmeOfModelLimit: Int) {
            if (!newStateOfEditImage.show) {
                this.editState = newStateOfEditImage
                return
            }

            // 跳过已经在预览列表中的图片
            var addThisSelectState = newStateOfEditImage.items.filter { addImage ->
                !images.any { image ->
                    image.image.id == addImage.id
                }
            }.toMutableList()
            val inPreviewSelectImageCount = images.count {
                image ->
                image.selected
            }

            val totalLeftCount = maxOf(CHAT_MAX_FILE_COUNT - thisSelectStateOfImageCountLimit - images.size, 0)
            val uploadLeftCount = maxOf(thisSelectStateOfImageCountLimit - kimiReadmeOfModelLimit, 0)
            val previewLeftCount = maxOf(thisSelectStateOfImageCountLimit - inPreviewSelectImageCount, 0)

            Log.i(ChatModel.TAG) {
                "updateImageState: [items: ${addThisSelectState.size}] + [totalLeftCount: $totalLeftCount] + [uploadLeftCount: $uploadLeftCount] + [previewLeftCount: $previewLeftCount]"
            }
            // Trimming happens only for picks; otherwise every item not already in preview is
            // appended regardless of the caps.
            if (newStateOfEditImage.isPick) {
                // Each cap is checked in turn against the list as trimmed by the earlier ones.
                // subList keeps the first picks in order.
                if (addThisSelectState.size > thisSelectStateOfImageCountLimit) {
                    showToast(getStringResource(Res.string.maximum_of_upload_images, thisSelectStateOfImageCountLimit))
                    // 选择的图片超过这次最多能选择的图片数量
                    addThisSelectState = addThisSelectState.subList(0, thisSelectStateOfImageCountLimit)
                }
                if (addThisSelectState.size > previewLeftCount) {
                    showToast(getStringResource(Res.string.maximum_of_upload_images, thisSelectStateOfImageCountLimit))
                    // 选择的图片超过预览列表还能容纳的图片数量
                    addThisSelectState = addThisSelectState.subList(0,previewLeftCount)
                }
                if (addThisSelectState.size > uploadLeftCount) {
                    showToast(getStringResource(Res.string.maximum_of_upload_images, thisSelectStateOfImageCountLimit))
                    // 选择的图片超过还能上传的图片数量
                    addThisSelectState = addThisSelectState.subList(0,uploadLeftCount)
                }
                if (addThisSelectState.size > totalLeftCount) {
                    showToast(getStringResource(Res.string.max_choose_images_for_conversation, CHAT_MAX_FILE_COUNT))
                    // 选择的图片超过对话中文件总数的上限
                    addThisSelectState = addThisSelectState.subList(0,totalLeftCount)
                }
            }
            // 预览列表中已有的图片放在 items 的最前面
            newStateOfEditImage.items.addAll(0, images.map { it.image })
            this.editState = newStateOfEditImage
            // New entries go after the existing ones, each wrapped in a fresh ImageState with
            // default flags.
            images.addAll(addThisSelectState.map {
                ImageState().apply { image = it }
            })

        }

        // Out-of-range indexes are ignored. The same index is removed from editState.items, which
        // relies on updateImageState having placed the previewed images at the front of items. The
        // callback receives the removed image's id.
        fun deleteImage(index: Int) {
            if (index < 0 || index >= images.size) return
            val image = images.removeAt(index)
            editState.fileCallback.onDelete(image.image.id)
            editState.items.removeAt(index)
        }


    }


    // The flag is read before it is flipped, so the cancel event is tracked only when a selected
    // image is deselected. An index past the end is ignored.
    fun selectImage(index: Int) {
        if (model.images.size <= index) return
        if (model.images[index].selected) {
            KimiVTracker.cancelPicSelect(model.editState.enterFrom,model.editState.enterMethod)
        }
        model.images[index].selected = !model.images[index].selected
    }

    fun clear() {
        model.clearImages()
    }
}
