/*
 * Opens the storage permission popup on the file model and fills its title and content from string
 * resources loaded by suspending calls.
 */
package com.garnolio.kimichat.image.preview

import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileViewModel
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.permission_popup_storage_content
import kimi.shared.generated.resources.permission_popup_storage_title
import org.jetbrains.compose.resources.getString

suspend fun ChatFileViewModel.onPermissionStart() {
    fileModel.permissionPopup.showPopup = true
    fileModel.permissionPopup.title = getString(Res.string.permission_popup_storage_title)
    fileModel.permissionPopup.content = getString(Res.string.permission_popup_storage_content)
}
