/*
 * Turns the current clip layer into a bitmap, writes it to a JPEG file on the IO dispatcher, then
 * hands the saved path and the bitmap to onClose on the main dispatcher. Any failure, including a
 * null path from the save, goes to onCatchFailure and is logged, and onClose is not called.
 */
package com.garnolio.kimichat.image.edit.clip

import androidx.compose.ui.graphics.ImageBitmap

import com.garnolio.kimichat.saveImageToFile
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.onCatchFailure
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.singleClickAction

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 保存裁剪后的图片
 */
class ClipSaveAction(
    private val singleClick: Boolean,
    private val layer: KimiMutableState<PictureClip>,
    private val onClose: (String, ImageBitmap) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction { saveClipImage() }
        } else {
            saveClipImage()
        }
    }

    private fun saveClipImage() {
        // The bitmap is produced synchronously before the coroutine starts, so it captures the
        // layer as it is when saveClipImage runs, not after later edits.
        layer.value.saveBitmap().also { bitmap ->
            Log.i("ImageEditor") { "clip done" }
            mainScope.launch(Dispatchers.IO) {
                runCatching {
                    // A null path means nothing was written; it fails like any other save error.
                    val fileNameAndDir = checkNotNull(saveImageToFile(bitmap, "jpeg")) { "clip image was not saved" }
                    Log.i("ImageEditor") { "onComplete, saveBitmap=$fileNameAndDir" }
                    // onClose is reached only after a successful write, and it is switched back to
                    // the main dispatcher.
                    mainScope.launch(Dispatchers.Main) {
                        onClose(fileNameAndDir, bitmap)
                    }
                }.onFailure {
                    onCatchFailure("", it)
                }.exceptionOrNull()
                    ?.let { Log.e("ImageEditor") { "something wrong when process clip image, msg: $it" } }
            }
        }
    }
}
