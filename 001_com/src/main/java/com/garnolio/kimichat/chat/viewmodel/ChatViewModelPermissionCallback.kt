/*
 * Connects permission requests to the chat model's popup. The popup is shown when a request starts
 * and hidden when a result arrives, whether or not permission was granted. The other callbacks
 * keep the interface defaults.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.common.permission.PermissionCallback
import kotlinx.coroutines.launch

internal class ChatViewModelPermissionCallback(private val viewModel: ChatViewModel) :
    PermissionCallback {
    override fun onPermissionStart(permission: String) {
        super.onPermissionStart(permission)
        // The popup update runs in a coroutine launched on kimiViewModelScope, not inline in the
        // callback.
        viewModel.kimiViewModelScope.launch {
            ChatViewModelPermissionStart(viewModel).invoke()
        }
    }

    override fun onNeverAskAgain(permission: String) {
        super.onNeverAskAgain(permission)
    }

    override fun onPermissionsResult(granted: Boolean) {
        viewModel.model.permissionPopup.showPopup = false
    }

    override fun onPermissionsGranted() {
        super.onPermissionsGranted()
    }

    override fun onDenied(permission: String) {
        super.onDenied(permission)
    }

    override fun onRequestCancel(permission: String) {
        super.onRequestCancel(permission)
    }

    override fun onPermissionFinish() {
        super.onPermissionFinish()
    }
}
