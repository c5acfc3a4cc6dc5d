/*
 * Handles camera permission outcomes and capture results for the avatar flow: a refusal shows a
 * toast, and a captured image goes on to cropping.
 */
package com.garnolio.kimichat.setting.profile

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.media.MediaCallback
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.showToast
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.toast_camera_permission
import kimi.composeapp.generated.resources.toast_need_camera_permission

class CameraMediaCallback(private val model: AccountProfileViewModel) : MediaCallback {


    /**
     * Keeps the base behaviour, then shows the camera-permission toast.
     */
    override fun onPermissionNeverAsk(permission: String) {
        super.onPermissionNeverAsk(permission)
        showToast(Res.string.toast_camera_permission)
    }

    override fun onPermissionDenied(permission: String) {
        super.onPermissionDenied(permission)
        showToast(Res.string.toast_need_camera_permission)
    }

    override fun onResult(results: List<MediaResult>) {
        Log.d("AccountProfilePage", "开始裁剪拍摄图片")
        // Only the first result is cropped; an empty list does nothing.
        results.firstOrNull()?.let { result ->
            model.onKimiProfileAvatarCrop(result.uri)
        }
    }

}
