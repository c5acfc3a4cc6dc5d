/*
 * Places one normal-size primary button with an empty click handler inside a flow row that wraps
 * children onto new lines.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.ui.components.ButtonSizeToken
import com.garnolio.kimichat.ui.components.PrimaryButton

internal object WidgetCatlogFlowRowItems {
    @Composable
    operator fun LazyItemScope.invoke() {
        FlowRow(
            horizontalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            PrimaryButton(text = "Primary button", style = ButtonSizeToken.NORMAL) { }
        }
    }
}
