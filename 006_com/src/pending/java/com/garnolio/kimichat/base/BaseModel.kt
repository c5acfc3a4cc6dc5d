/*
 * Holds Compose state for three shared overlays: a loading layer, a global dialog and a permission
 * popup. Setting their MutableState values lets observing UI recompose. clear puts them back to
 * their defaults.
 */
package com.garnolio.kimichat.base

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.garnolio.kimichat.base.ui.KimiDialogOptions

open class BaseModel {

    /**
     * 通用加载弹窗
     */
    val loading = Loading()

    /**
     * 全局对话框
     */
    val dialog = DialogInfo()

    /**
     * 全局权限请求弹窗
     */
    val permissionPopup = PermissionPopupInfo()

    /**
     * 加载浮层数据
     * @param showLoading 是否显示
     * @param message 文字内容
     * @param hasShadow 是否显示阴影背景
     * @param dialogMode 是否为Loading dialog
     */
    class Loading(
            val showLoading: MutableState<Boolean> = mutableStateOf(false),
            val message: MutableState<String> = mutableStateOf(""),
            val hasShadow: MutableState<Boolean> = mutableStateOf(true),
            val dialogMode: MutableState<Boolean> = mutableStateOf(false),
            val cancelable: MutableState<Boolean> = mutableStateOf(false)
    )


    /**
     * The internal fields can be read and written only within this module.
     */
    data class DialogInfo(
            internal val showDialog: MutableState<Boolean> = mutableStateOf(false),
            internal val dialogInfo: MutableState<KimiDialogOptions> = mutableStateOf(KimiDialogOptions())
    )

    data class PermissionPopupInfo(
            internal val showPopup: MutableState<Boolean> = mutableStateOf(false),
            internal val title: MutableState<String> = mutableStateOf(""),
            internal val content: MutableState<String> = mutableStateOf("")
    )

    /**
     * hasShadow is not reset here, so it keeps whatever value was last set. Its default is true.
     */
    open fun clear() {
        loading.showLoading.value = false
        loading.message.value = ""
        loading.dialogMode.value = false
        loading.cancelable.value = false
        dialog.showDialog.value = false
        // A fresh KimiDialogOptions replaces the previous options, so a later dialog does not
        // inherit them.
        dialog.dialogInfo.value = KimiDialogOptions()

        permissionPopup.showPopup.value = false
        permissionPopup.title.value = ""
        permissionPopup.content.value = ""
    }
}
