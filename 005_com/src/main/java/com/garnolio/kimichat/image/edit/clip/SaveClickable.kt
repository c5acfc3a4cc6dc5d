/*
 * Save-button handler that renders the clip layer to a bitmap on the calling thread. It then
 * launches saveClipImage on Dispatchers.IO in mainScope, which writes the file and calls onClose.
 * The singleClick flag decides whether this runs through singleClickAction.
 */
package com.garnolio.kimichat.image.edit.clip

import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.singleClickAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class SaveClickable(
    private val singleClick: Boolean,
    private val layer: KimiMutableState<PictureClip>,
    private val onClose: (String?, ImageBitmap?) -> Unit,
) : () -> Unit {
    override fun invoke() {
        // 防重复点击
        if (singleClick) {
            singleClickAction {
                // The bitmap is read here, before the launch, so the IO coroutine receives the
                // bitmap and does not touch the layer.
                val saveBitmap = (layer.value as PictureClip).saveBitmap()
                Log.i("ImageEditor") { "clip done" }
                // The launch returns at once. onClose is called later, and only if saveClipImage
                // succeeds.
                mainScope.launch(Dispatchers.IO) { saveClipImage(saveBitmap, onClose) }
            }
        } else {
            val saveBitmap = (layer.value as PictureClip).saveBitmap()
            Log.i("ImageEditor") { "clip done" }
            mainScope.launch(Dispatchers.IO) { saveClipImage(saveBitmap, onClose) }
        }
    }
}
