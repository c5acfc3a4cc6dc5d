/*
 * When permission is granted, saves the item's image to the album, shows a success or failure
 * toast, and passes the save result to the item's callback.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.image.ImageDownloadState
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.image_saved_failed
import kimi.shared.generated.resources.image_saved_success

internal fun saveImage(item: ImageDownloadState, isGranted: Boolean) {
    // Without permission, no save or toast happens and the callback gets false at once.
    if (isGranted)
        appService.saveImageToAlbumImpl(item.image, null) {
            if (it) {
                showToast(Res.string.image_saved_success)
            } else {
                showToast(Res.string.image_saved_failed)
            }
            item.callback.invoke(it)
        }
    else
        item.callback.invoke(isGranted)
}
