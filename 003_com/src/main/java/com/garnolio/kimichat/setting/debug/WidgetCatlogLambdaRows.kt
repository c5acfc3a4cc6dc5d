package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiOutlinedButton
import com.garnolio.kimichat.ui.components.SimpleKimiButtonV2

/**
 * The disabled pair of the button row: both buttons take enabled = false and no explicit shape,
 * so the buttons' default shape applies. Laid out by widgetCatlogDisabledButtonsFlow.
 */
internal val widgetCatlogDisabledButtons: @Composable FlowRowScope.() -> Unit = {
    SimpleKimiButtonV2("\u4e0d\u53ef\u70b9", {}, enabled = false)
    KimiOutlinedButton({}, enabled = false) {
        // An explicit color overrides any content color the button provides, so the label stays
        // alwaysWhite even while disabled. Unlike the SimpleKimiButtonV2 label, this one fixes its
        // own uiT2 style.
        Text(
            text = "Disabled",
            color = KimiComposeTheme.colors.alwaysWhite,
            style = KdcTextStyles.uiT2
        )
    }
}

/**
 * Six tooltip samples in one LazyRow item (widgetCatlogToolTipsLazyRow), so they are composed together rather
 * than lazily one by one; each Spacer adds 16.dp between neighbours.
 */
internal val widgetCatlogToolTipsSamples: @Composable LazyItemScope.() -> Unit = {
    ToolTipsSample()
    Spacer(Modifier.width(16.dp))
    ToolTipsSample()
    Spacer(Modifier.width(16.dp))
    ToolTipsSample()
    Spacer(Modifier.width(16.dp))
    ToolTipsSample()
    Spacer(Modifier.width(16.dp))
    ToolTipsSample()
    Spacer(Modifier.width(16.dp))
    ToolTipsSample()
}
