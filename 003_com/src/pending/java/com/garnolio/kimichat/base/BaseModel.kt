/*
 * Holds screen-level UI state for loading indicators, dialogs, permission popups and toasts, with
 * one nested holder per feature. Every holder field is delegated to KimiMutableState, so assigning
 * to it updates whatever observes that state. clear() puts the groups back to a hidden, empty
 * state, and subclasses can override it to reset their own state as well.
 */
package com.garnolio.kimichat.base

import com.garnolio.kimichat.base.ui.KimiDialogOptions
import com.garnolio.kimichat.common.ToastDuration
import com.garnolio.kimichat.common.state.KimiMutableState
import org.jetbrains.compose.resources.DrawableResource

open class BaseModel {
    class Loading {
        var showLoading by KimiMutableState(false)
        var message by KimiMutableState("")
        var hasShadow by KimiMutableState(true)

        //是否使用Dialog的形式来显示loading
        var dialogMode by KimiMutableState(false)

        // 默认不可取消
        var cancelable by KimiMutableState(false)
    }

    class DialogInfo {
        var showDialog by KimiMutableState(false)
        var dialogOption by KimiMutableState(KimiDialogOptions())
    }

    class PermissionPopupInfo {
        var showPopup by KimiMutableState(false)
        var title by KimiMutableState("")
        var content by KimiMutableState("")
    }

    /**
     * ToastInfo has its own clear, so a toast can be reset on its own as well as from
     * BaseModel.clear.
     */
    class ToastInfo {
        var showToast by KimiMutableState(false)

        /**
         * [uniqueId] Used to distinguish between two scenarios where the [message] and [image] are the same
         * */
        var uniqueId by KimiMutableState(0L)
        var message by KimiMutableState("")
        var image by KimiMutableState<DrawableResource?>(null)
        var toastDuration by KimiMutableState<ToastDuration>(ToastDuration.Short)

        fun clear() {
            showToast = false
            message = ""
            image = null
            toastDuration = ToastDuration.Short
            uniqueId = 0
        }
    }

    /**
     * The holders are created once with the model and never replaced, because clear resets their
     * fields in place and observers keep the same objects.
     */
    val loading = Loading()
    val dialog = DialogInfo()
    val permissionPopup = PermissionPopupInfo()
    val toast = ToastInfo()

    open fun clear() {
        loading.run {
            showLoading = false
            message = ""
            dialogMode = false
            cancelable = false
        }

        // A new KimiDialogOptions replaces the old one, so no earlier dialog settings carry over.
        dialog.run {
            showDialog = false
            dialogOption = KimiDialogOptions()
        }

        permissionPopup.run {
            showPopup = false
            title = ""
            content = ""
        }
        toast.clear()
    }
}
