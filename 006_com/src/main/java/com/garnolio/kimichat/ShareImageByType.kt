/*
 * Saves the image to downloads on the IO dispatcher, then reports the result for the given share
 * channel.
 */
package com.garnolio.kimichat

import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.share.lib.ShareError
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun shareImageByType(
    imageBitmap: ImageBitmap, type: ShareChannelType, resultBlock: (ShareChannelType, Boolean, ShareError?) -> Unit
) {
    val result = withContext(Dispatchers.IO) {
        saveImageToDownloads(imageBitmap)
    }
    // The error is passed as null, so the save result alone signals success.
    resultBlock(type, result, null)
}
