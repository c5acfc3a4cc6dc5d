package com.garnolio.kimichat.image.preview

import com.garnolio.kimichat.chat.viewmodel.ChatViewModel

import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.permission_popup_storage_content
import kimi.composeapp.generated.resources.permission_popup_storage_title

import org.jetbrains.compose.resources.getString

/**
 * Shows the storage permission popup by setting its visible flag on the chat model, then fills its
 * title and content with localized strings. getString suspends to load each string from resources,
 * so this must run in a coroutine. The flag is set before either string is loaded.
 */
internal suspend fun showStoragePermissionPopup(
    viewModel: ChatViewModel,
) {
    // 显示存储权限提示弹窗
    viewModel.model.permissionPopup.showPopup.value = true
    viewModel.model.permissionPopup.title.value =
        getString(Res.string.permission_popup_storage_title)
    viewModel.model.permissionPopup.content.value =
        getString(Res.string.permission_popup_storage_content)
}
