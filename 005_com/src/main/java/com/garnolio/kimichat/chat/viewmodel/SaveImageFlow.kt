/*
 * Requests a media permission with a popup, then hands the result to a callback that saves the
 * given downloaded image.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.base.PermissionType
import com.garnolio.kimichat.base.checkPermissionWithPopup
import com.garnolio.kimichat.common.osVersionTool
import com.garnolio.kimichat.image.ImageDownloadState

/**
 * 发起下载图片并保存到系统相册的完整流程（含权限检查）。
 */
internal class SaveImageFlow(
    private val viewModel: ChatViewModel,
) : suspend (ImageDownloadState) -> Unit {
    override suspend fun invoke(imageDownloadState: ImageDownloadState) {
        // When the OS version check reports true, the image permission is requested; otherwise the
        // storage permission is used.
        viewModel.checkPermissionWithPopup(
            permissionType = if (osVersionTool().hasT()) PermissionType.Image else PermissionType.Storage,
            onPermissionResult = SaveImageToAlbumCallback(imageDownloadState),
        )
    }
}
