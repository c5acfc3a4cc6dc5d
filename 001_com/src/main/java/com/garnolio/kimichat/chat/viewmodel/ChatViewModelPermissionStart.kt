/*
 * Fills the model's permission popup with the storage permission title and content strings and
 * marks it shown. ChatViewModelPermissionCallback launches this when a request starts and hides
 * the popup on the result.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.common.getStringResource
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.permission_popup_storage_content
import kimi.shared.generated.resources.permission_popup_storage_title

internal class ChatViewModelPermissionStart(private val viewModel: ChatViewModel) {
    operator fun invoke() {
        viewModel.model.permissionPopup.apply {
            showPopup = true
            title = getStringResource(Res.string.permission_popup_storage_title)
            content = getStringResource(Res.string.permission_popup_storage_content)
        }
    }
}
