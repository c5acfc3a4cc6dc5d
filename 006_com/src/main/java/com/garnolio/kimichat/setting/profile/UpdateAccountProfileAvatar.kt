/*
 * Saves a picked avatar bitmap to a file. It then passes that file's URI, name, type and buffered
 * source to the model's avatar upload, with no completion callback.
 */
package com.garnolio.kimichat.setting.profile

import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.onCatchFailure
import com.garnolio.kimichat.saveBitmapAndGetInfo

private suspend fun updateAccountProfileAvatar(bitmap: ImageBitmap, model: AccountProfileViewModel) {
    val functionName = "updateAccountProfileAvatar"
    // Any throwable from saving the bitmap or starting the upload is reported through
    // onCatchFailure and logged, so it never reaches the caller.
    try {
        saveBitmapAndGetInfo(bitmap).apply {
            model.uploadAvatar(
                uri = fileUri,
                fileName = fileName,
                mimeType = fileType,
                source = bufferedSource,
                callback = null
            )
        }
    } catch (t: Throwable) {
        onCatchFailure(functionName, t)
        Log.e(tag = "AccountProfilePage") { "something wrong when process avatar, msg: $t" }
    }

}
