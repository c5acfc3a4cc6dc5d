/*
 * Saves the bitmap with saveBitmapAndGetInfo, then passes the file URI, name, type, buffered
 * source and the callback to the view model's uploadAvatar.
 */
package com.garnolio.kimichat.setting.profile

import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.onCatchFailure
import com.garnolio.kimichat.saveBitmapAndGetInfo

internal class UpdateAccountProfileAvatarTask(
    private val bitmap: ImageBitmap,
    private val model: AccountProfileViewModel,
    private val callback: (Boolean) -> Unit
) {

    suspend fun update() {
        kotlin.runCatching {
            val info = saveBitmapAndGetInfo(bitmap)
            model.uploadAvatar(info.fileUri, info.fileName, info.fileType, info.bufferedSource, callback)
        }.onFailure {
            onCatchFailure("updateAccountProfileAvatar", it)
        }.onFailure {
            Log.e("AccountProfilePage") { "something wrong when process avatar, msg: $it" }
        }
    }

}
