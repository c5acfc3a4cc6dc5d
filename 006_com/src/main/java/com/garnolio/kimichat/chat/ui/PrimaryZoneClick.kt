/*
 * A click handler object that runs DebugStreamController.tap, passing it through singleClickAction
 * when singleClick is true and calling it directly otherwise.
 */
package com.garnolio.kimichat.chat.ui

import com.garnolio.kimichat.tool.DebugStreamController
import com.garnolio.kimichat.ui.singleClickAction

class PrimaryZoneClick(private val singleClick: Boolean) : () -> Unit {
    override fun invoke() {
        val action: () -> Unit = {
            DebugStreamController.tap() // 调试代码
        }
        if (singleClick) {
            singleClickAction(action = action)
        } else {
            action()
        }
    }
}
