/*
 * Drives the chat screen's permission popup from permission request callbacks. Starting a request
 * shows the popup with the storage title and content, and any result hides it. The other callbacks
 * only defer to the interface defaults.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.permission.PermissionCallback

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.permission_popup_storage_content
import kimi.shared.generated.resources.permission_popup_storage_title

import kotlinx.coroutines.launch

/**
 * PermissionCallback 默认实现：
 * 管理权限弹窗的显示和隐藏状态。
 */
class ChatViewModelPermissionCallback(private val viewModel: ChatViewModel) : PermissionCallback {

    override fun onPermissionStart(permission: String) {
        super.onPermissionStart(permission)
        // Popup state is set inside a coroutine on kimiViewModelScope. The title and content are
        // the storage texts, whatever permission string is passed in.
        viewModel.kimiViewModelScope.launch {
            viewModel.model.permissionPopup.showPopup = true
            viewModel.model.permissionPopup.title =
                getStringResource(Res.string.permission_popup_storage_title)
            viewModel.model.permissionPopup.content =
                getStringResource(Res.string.permission_popup_storage_content)
        }
    }

    override fun onNeverAskAgain(permission: String) {
        super.onNeverAskAgain(permission)
    }

    override fun onPermissionsResult(granted: Boolean) {
        // Hides the popup whatever the granted value is, and does so directly rather than in the
        // scope.
        viewModel.model.permissionPopup.showPopup = false
    }

    override fun onPermissionsGranted() {
        super.onPermissionsGranted()
    }

    override fun onDenied(permission: String?) {
        super.onDenied(permission)
    }

    override fun onRequestCancel(permission: String?) {
        super.onRequestCancel(permission)
    }

    override fun onPermissionFinish() {
        super.onPermissionFinish()
    }
}
