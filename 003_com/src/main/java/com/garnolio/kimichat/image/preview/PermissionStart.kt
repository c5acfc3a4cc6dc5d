/*
 * Sets the file model's permission popup to show, with the storage title and content loaded by the
 * suspending getString.
 */
package com.garnolio.kimichat.image.preview

import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileViewModel
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.permission_popup_storage_content
import kimi.shared.generated.resources.permission_popup_storage_title
import org.jetbrains.compose.resources.getString

internal suspend fun showStoragePermissionPopup(viewModel: ChatFileViewModel) {
    viewModel.fileModel.apply {
        // This is set before both suspending loads, so the popup is flagged shown while it still
        // holds its previous text.
        permissionPopup.showPopup = true
        permissionPopup.title = getString(Res.string.permission_popup_storage_title)
        permissionPopup.content = getString(Res.string.permission_popup_storage_content)
    }
}
