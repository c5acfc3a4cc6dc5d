/*
 * On non-desktop platforms, sends the preview's images in a coroutine. Unselected images are
 * reported deleted through the callback, and the rest are compressed unless flagged original. Each
 * is then uploaded with that same callback, and onAllFileStart is called after the loop.
 */
package com.garnolio.kimichat.image.preview

import com.garnolio.kimichat.chat.file.FileUploader
import com.garnolio.kimichat.chat.viewmodel.state.ImageEditState
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.compressImage
import com.garnolio.kimichat.image.ImageState
import com.garnolio.kimichat.media.MediaResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun sendImage(
    scope: CoroutineScope,
    images: List<ImageState>,
    editState: ImageEditState,
    curSelectImage: ImageState
) {
    if (isDesktop()) return
    scope.launch {
        val selectCount = images.count { it.selected }
        images.forEach {
            // With no selection the currently shown image is still sent; e.g. three unselected
            // images with the second current delete the first and third and upload the second.
            if (!it.selected && (selectCount > 0 || it != curSelectImage)) {
                editState.fileCallback.onDelete(it.image.id)
                return@forEach
            }
            it.image.also { img ->
                img.enterFrom = "msh_pic_pre_page_upload"
                if (!images.isOriginalImage(img))
                //压缩
                {
                    img.originalLocalPath = img.localPath
                    img.localPath = img.toLocalFile()

                    // A null result from compressImage keeps the uncompressed path.
                    img.localPath = compressImage(img.localPath) ?: img.localPath
                    img.printLog("compressImage: from ${img.originalLocalPath} to ${img.localPath}")
                }
                else
                    img.isOriginal = true
            }.run {
                FileUploader.uploadFile(
                    editState.uploadContext,
                    this,
                    editState.fileCallback
                )
            }
        }
        editState.fileCallback.onAllFileStart()
    }
}

private fun List<ImageState>.isOriginalImage(mediaResult: MediaResult): Boolean {
    // An image with no matching state counts as not original.
    return firstOrNull { it.image == mediaResult }?.isOriginal == true
}
