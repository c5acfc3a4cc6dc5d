package com.garnolio.kimichat.image.preview

import com.garnolio.kimichat.chat.file.FileUploader
import com.garnolio.kimichat.chat.viewmodel.state.ImageEditState
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.compressImage
import com.garnolio.kimichat.image.ImageState
import com.garnolio.kimichat.media.MediaResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Launches a coroutine that drops unselected images from the upload list, compresses the ones not
 * marked original, and starts a size-limited upload for each remaining image, then signals that
 * all uploads have started. It returns at once on desktop.
 */
fun sendImage(
    scope: CoroutineScope,
    images: List<ImageState>,
    editState: ImageEditState,
    curSelectImage: ImageState
) {
    if (isDesktop()) return

    fun List<ImageState>.isOriginalImage(mediaResult: MediaResult): Boolean {
        return this.firstOrNull { it.image == mediaResult }?.isOriginal ?: false
    }

    scope.launch {
        val selectedCount = images.count { it.selected }
        images.forEachIndexed { index, imageState ->
            // 未选中的图片（没有选中任何图片时保留当前图片）从上传列表中删除
            if (!imageState.selected && (selectedCount > 0 || imageState != curSelectImage)) {
                editState.fileCallback.onDelete(imageState.image.id)
                return@forEachIndexed
            }
            imageState.image.apply {
                enterFrom = "msh_pic_pre_page_upload"
                // 如果不是原图
                if(!images.isOriginalImage(this)){
                    val sourcePath = localPath
                    originalLocalPath = sourcePath
                    localPath = compressImage(sourcePath)
                    printLog("compressImage: from $sourcePath to $localPath")
                }else{
                    original = true
                }
            }

            // index is the position in the full list, so deleted images leave gaps in the indexes.
            FileUploader.uploadFileWithSizeLimit(
                fileUploadContext = editState.uploadContext,
                index = index,
                media = imageState.image,
                callback = editState.fileCallback
            )
        }
        // This runs once after the loop, even when every image was deleted.
        editState.fileCallback.onAllFileStart()
    }

}
