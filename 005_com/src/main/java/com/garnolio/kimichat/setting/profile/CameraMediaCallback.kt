/*
 * Bridges camera capture to the account profile screen. A refused camera permission becomes a
 * toast, and a captured image is passed to the view model to start avatar cropping.
 */
package com.garnolio.kimichat.setting.profile

import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.media.MediaCallback
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.showToast
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.toast_camera_permission
import kimi.shared.generated.resources.toast_need_camera_permission

class CameraMediaCallback(private val viewModel: AccountProfileViewModel) : MediaCallback {

    /**
     * Runs the inherited handling first, then says the camera permission can no longer be
     * requested here.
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
        Log.d("AccountProfilePage") { "开始裁剪拍摄图片" }
        // Only the first result is cropped. An empty list starts no crop and leaves the view model
        // untouched.
        results.firstOrNull()?.let {
            viewModel.onKimiProfileAvatarCrop(it.uri)
        }
    }

}
