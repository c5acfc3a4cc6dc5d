package com.garnolio.kimichat.chat.ui.call

import androidx.compose.runtime.MutableState

import com.garnolio.kimichat.ui.singleClickAction

/**
 * Click wrapper for the settings button; both branches open the menu and then call onSettingClick.
 */
internal class ChatTitleBarSettingClick(
    private val singleClick: Boolean,
    private val showMenu: MutableState<Boolean>,
    private val onSettingClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        if (singleClick) {
            singleClickAction {
                showMenu.value = true
                onSettingClick.invoke()
            }
        } else {
            // Same steps and order as the single-click branch: open the menu, then the callback.
            showMenu.value = true
            onSettingClick.invoke()
        }
    }

}
