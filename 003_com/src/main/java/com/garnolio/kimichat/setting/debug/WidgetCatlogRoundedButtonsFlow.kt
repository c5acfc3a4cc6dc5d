/*
 * Supplies flow-row content that previews the filled and outlined buttons in their enabled state,
 * with an 8 dp rounded shape replacing the default.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.ui.components.KimiOutlinedButton
import com.garnolio.kimichat.ui.components.SimpleKimiButtonV2

/**
 * Both click handlers are empty, and the outlined button receives its click lambda as the first
 * positional argument.
 */
internal val widgetCatlogRoundedButtonsFlow: @Composable FlowRowScope.() -> Unit = {
    SimpleKimiButtonV2(
        "可点",
        {},
        shape = RoundedCornerShape(8.dp)
    )
    KimiOutlinedButton(
        {},
        shape = RoundedCornerShape(8.dp),
        content = {
            Text("可点")
        }
    )
}
