/*
 * Click handler that finishes a crop. It renders the current PictureClip to a bitmap on the
 * calling thread, then writes it as a JPEG in an IO coroutine on kimiScope. After that, it calls
 * onClose on Main with the saved path and the bitmap. Both branches do the same work; singleClick
 * only chooses whether it runs inside singleClickAction.
 */
package com.garnolio.kimichat.image.edit.clip

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap

import com.garnolio.kimichat.saveImageToFile
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.onCatchFailure
import com.garnolio.kimichat.ui.singleClickAction

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 ///////////////////////////////////////////////////////////////////////////
 // 裁剪页面：底部item--关闭、重置、完成
 ///////////////////////////////////////////////////////////////////////////
 */
class ImageClipSaveClick(
    /**
     * 防止双击
     */
    private val singleClick: Boolean,
    private val layer: MutableState<PictureClip>,
    private val onClose: (path: String?, bitmap: ImageBitmap?) -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                // layer.value is read before the launch, so the bitmap reflects the crop state at
                // click time, not the state when the IO coroutine starts.
                val bitmap = layer.value.saveBitmap()
                Log.i("ImageEditor") { "clip done" }
                kimiScope.launch(Dispatchers.IO) {
                    runCatching {
                        val saveBitmap = saveImageToFile(bitmap, "jpeg")
                        Log.i("ImageEditor") { "onComplete, saveBitmap=$saveBitmap" }
                        // onClose is sent back to Main because this code runs on IO. Anything it
                        // throws is raised in that new coroutine, outside this runCatching.
                        kimiScope.launch(Dispatchers.Main) {
                            onClose(saveBitmap, bitmap)
                        }
                    }.onFailure {
                        // onFailure returns the same Result, so a failed save first goes to
                        // onCatchFailure and is then logged by the next onFailure.
                        onCatchFailure("", it)
                    }.onFailure {
                        Log.e("ImageEditor") { "something wrong when process clip image, msg: $it" }
                    }
                }
            }
        } else {
            val bitmap = layer.value.saveBitmap()
            Log.i("ImageEditor") { "clip done" }
            kimiScope.launch(Dispatchers.IO) {
                runCatching {
                    val saveBitmap =
                        saveImageToFile(bitmap, "jpeg")
                    Log.i("ImageEditor") { "onComplete, saveBitmap=$saveBitmap" }
                    kimiScope.launch(Dispatchers.Main) {
                        onClose(saveBitmap, bitmap)
                    }
                }.onFailure {
                    onCatchFailure("", it)
                }.onFailure {
                    Log.e("ImageEditor") { "something wrong when process clip image, msg: $it" }
                }
            }
        }
    }
}
