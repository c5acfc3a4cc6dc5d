/*
 * Supplies flow-row content that previews the filled and outlined button components in their
 * disabled state.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.garnolio.kimichat.ui.components.KimiOutlinedButton
import com.garnolio.kimichat.ui.components.SimpleKimiButtonV2

/**
 * Both click handlers are empty, so the buttons only show their appearance.
 */
internal val widgetCatlogButtonsFlow: @Composable FlowRowScope.() -> Unit = {
    SimpleKimiButtonV2("不可点", {}, enabled = false)
    KimiOutlinedButton(
        onClick = {},
        enabled = false,
        content = {
            Text("不可点")
        }
    )
}
