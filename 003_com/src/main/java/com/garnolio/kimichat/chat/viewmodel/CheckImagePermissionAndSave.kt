/*
 * Requests the Image permission when osVersionTool().hasT() is true, otherwise Storage, then
 * passes the grant result and the item to saveImage.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.base.PermissionType
import com.garnolio.kimichat.base.checkPermissionWithPopup
import com.garnolio.kimichat.common.osVersionTool
import com.garnolio.kimichat.image.ImageDownloadState

fun ChatViewModel.checkImagePermissionAndSave(item: ImageDownloadState) {
    checkPermissionWithPopup(if (osVersionTool().hasT()) {
        PermissionType.Image
    } else {
        PermissionType.Storage
    }) {
        saveImage(item, it)
    }
}
