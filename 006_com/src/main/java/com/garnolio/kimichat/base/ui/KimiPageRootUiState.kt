/*
 * Describes what a page root overlays: nothing, a loading indicator, a dialog or a permission
 * popup, each variant carrying its own display flags.
 */
package com.garnolio.kimichat.base.ui

import androidx.compose.runtime.Immutable

sealed interface KimiPageRootUiState {
    data object Normal : KimiPageRootUiState

    @Immutable
    data class Loading(
        val showLoading: Boolean, val loadMessage: String,
        val hasShadow:Boolean=true,
        val dialogMode: Boolean = false, val cancelable:Boolean=false,
        val requestDismiss:()->Unit ={})
        : KimiPageRootUiState

    @Immutable
    data class Dialog(val showDialog: Boolean, val dialogInfo: IDialog)
        : KimiPageRootUiState

    @Immutable
    data class PermissionPopupState(
        val showPopup: Boolean = true,
        val title: String = "title",
        val content: String = "content"
    ) : KimiPageRootUiState
}
