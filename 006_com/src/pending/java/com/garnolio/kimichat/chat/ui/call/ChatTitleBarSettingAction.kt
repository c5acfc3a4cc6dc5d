/*
 * Opens the title bar menu by setting showMenu to true and then runs the setting callback, in that
 * order.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.runtime.MutableState

internal class ChatTitleBarSettingAction(
    private val showMenu: MutableState<Boolean>,
    private val onSettingClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        showMenu.value = true
        onSettingClick.invoke()
    }

}
