/*
 * Drives the storage permission popup in the chat model as a permission request runs. It shows the
 * popup with its title and content when the request starts and hides it when the result arrives.
 * Its other callbacks only call the interface's own handling.
 */
package com.garnolio.kimichat.chat.viewmodel

import androidx.lifecycle.viewModelScope
import com.garnolio.kimichat.common.permission.PermissionCallback
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.permission_popup_storage_content
import kimi.composeapp.generated.resources.permission_popup_storage_title
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.getString

private class PermissionPopupCallback(val viewModel: ChatViewModel) :
    PermissionCallback {

    override fun onPermissionStart(permission: String) {
        super.onPermissionStart(permission)

        // getString suspends, so the text loads in viewModelScope.
        viewModel.viewModelScope.launch {
            // The popup is marked visible first, and its title and content are filled once each
            // string has loaded.
            viewModel.model.permissionPopup.showPopup.value = true
            viewModel.model.permissionPopup.title.value =
                getString(Res.string.permission_popup_storage_title)
            viewModel.model.permissionPopup.content.value =
                getString(Res.string.permission_popup_storage_content)
        }
    }

    override fun onNeverAskAgain(permission: String) {
        super.onNeverAskAgain(permission)

    }

    override fun onPermissionsResult(result: Boolean) {
        // The popup is hidden whether or not permission was granted. The interface's own handling
        // is not called here.
        viewModel.model.permissionPopup.showPopup.value = false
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
