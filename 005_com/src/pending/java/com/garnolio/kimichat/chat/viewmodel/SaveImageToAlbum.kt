/*
 * Saves an image to the album through appService, attaching AIGC metadata only when the download
 * state asks for it. A storage permission popup is shown while permission is requested and hidden
 * when the result arrives. The save result then shows a success or failure toast and is passed on
 * to the download state's callback.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.account.AccountManager
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.permission.PermissionCallback
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.image.ImageDownloadState
import com.garnolio.kimichat.security.AIGCMeta
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.image_saved_failed
import kimi.shared.generated.resources.image_saved_success
import kimi.shared.generated.resources.permission_popup_storage_content
import kimi.shared.generated.resources.permission_popup_storage_title
import kotlinx.coroutines.launch

private fun ChatViewModel.saveImageToAlbum(imageDownloadState: ImageDownloadState) {
    // Joins user id, session id and current time with underscores; for example, user 7, session 3
    // at 1000 gives 7_3_1000. The same value fills both metadata fields.
    val imageNameSuffix = "${AccountManager.currentUser.id}_${model.currentSession.id}_${currentTimeMillis()}"
    val meta = if (imageDownloadState.needMeta) {
        AIGCMeta(
            contentPropagator = imageNameSuffix,
            propagateId = imageNameSuffix
        ).toGbJson()
    } else null
    appService.saveImageToAlbumImpl(
        image = imageDownloadState.image,
        meta = meta,
        callback = object : PermissionCallback {
            override fun onPermissionStart(permission: String) {
                super.onPermissionStart(permission)
                // The popup title and content come from string resources looked up inside a
                // coroutine launched in the view model scope.
                kimiViewModelScope.launch {
                    model.permissionPopup.showPopup = true
                    model.permissionPopup.title =
                        getStringResource(Res.string.permission_popup_storage_title)
                    model.permissionPopup.content =
                        getStringResource(Res.string.permission_popup_storage_content)
                }
            }

            override fun onPermissionsResult(granted: Boolean) {
                // The popup is hidden whether or not permission was granted.
                model.permissionPopup.showPopup = false
            }
        }
    ) {
        if (it) {
            showToast(Res.string.image_saved_success)
        } else {
            showToast(Res.string.image_saved_failed)
        }
        // The caller's callback runs after the toast, with the same success flag.
        imageDownloadState.callback.invoke(it)
    }
}
