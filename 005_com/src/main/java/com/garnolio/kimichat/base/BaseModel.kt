/*
 * Shared UI state for models: loading overlay, dialog and permission popup, each grouped as
 * observable KimiMutableState properties read through delegation. Code sets these fields to show
 * UI, and clear() returns them to their resting values.
 */
package com.garnolio.kimichat.base

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimichat.base.ui.IDialog
import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.common.ToastDuration
import com.garnolio.kimichat.common.state.KimiMutableState
import org.jetbrains.compose.resources.DrawableResource

open class BaseModel {
    // 提示加载窗口
    val loading = Loading()

    // 展示新Dialog
    val dialog = DialogInfo()

    // 展示权限弹窗
    val permissionPopup = PermissionPopupInfo()


    class Loading{
        var showLoading by KimiMutableState(false)
        var message by KimiMutableState("")
        var hasShadow by KimiMutableState(true)
        var dialogMode by KimiMutableState(false)
        var cancelable by KimiMutableState(false)

    }

    class DialogInfo{
        var showDialog by KimiMutableState(false)
        /**
         * Typed as IDialog, so any implementation can be shown here.
         */
        var dialogOption by KimiMutableState<IDialog>(KimiDialogOptions())
    }

    class PermissionPopupInfo{
        var showPopup by KimiMutableState(false)
        var title by KimiMutableState("")
        var content by KimiMutableState("")
    }

    /**
     * Toast中需要使用到的数据
     */
    class ToastInfo{
        var message by KimiMutableState("")
        var image by KimiMutableState<DrawableResource?>(null)
        var toastDuration by KimiMutableState<ToastDuration>(ToastDuration.Short)
        var uniqueId by KimiMutableState(0L)
    }

    /**
     * hasShadow is not reset here and keeps whatever value was last assigned.
     */
    open fun clear() {
        loading.showLoading = false
        loading.message = ""
        loading.dialogMode = false
        loading.cancelable = false

        dialog.showDialog = false
        // A new KimiDialogOptions replaces the old one, so no earlier option carries over.
        dialog.dialogOption = KimiDialogOptions()

        permissionPopup.showPopup = false
        permissionPopup.title = ""
        permissionPopup.content = ""
    }
}
