/*
 * Writes a clip bitmap to a jpeg file and posts onClose with the saved result and the same bitmap
 * to the main thread. Any failure is reported and logged, not rethrown.
 */
package com.garnolio.kimichat.image.edit.clip

import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.onCatchFailure
import com.garnolio.kimichat.saveImageToFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal suspend fun saveClipImage(
    image: ImageBitmap,
    onClose: (String?, ImageBitmap?) -> Unit
) {
    val tag = ""
    try {
        val saveBitmap = saveImageToFile(image, "jpeg")
        Log.i("ImageEditor") { "onComplete, saveBitmap=$saveBitmap" }
        // onClose is moved to Dispatchers.Main because this function is launched on IO.
        mainScope.launch(Dispatchers.Main) {
            onClose(saveBitmap, image)
        }
    } catch (e: Throwable) {
        onCatchFailure(tag, e)
        Log.e("ImageEditor") { "something wrong when process clip image, msg: $e" }
    }
}
