/*
 * Supplies row content made of one plain Text label with a default Modifier and no styling.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal val tooltipText: @Composable RowScope.() -> Unit = {
    Text(
        text = "显示 tooltip",
        modifier = Modifier,
    )
}
