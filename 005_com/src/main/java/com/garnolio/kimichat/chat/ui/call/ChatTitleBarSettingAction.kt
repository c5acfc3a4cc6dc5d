/*
 * Click handler for the title bar setting button: when invoked it sets showMenu to true and then
 * calls onSettingClick, either inside singleClickAction or directly.
 */
package com.garnolio.kimichat.chat.ui.call

import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.singleClickAction

/**
 * 标题栏设置按钮的点击事件Action:展开菜单并回调设置点击
 */
internal class ChatTitleBarSettingAction(
    private val singleClick: Boolean,
    private val showMenu: KimiMutableState<Boolean>,
    private val onSettingClick: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        if (singleClick) singleClickAction {
            // The menu flag is set before the callback runs, so onSettingClick already sees
            // showMenu as true.
            showMenu.value = true
            onSettingClick.invoke()
        }
        else {
            showMenu.value = true
            onSettingClick.invoke()
        }
    }
}
