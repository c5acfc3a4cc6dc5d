/*
 * Supplies a lazy-list item that renders a section heading for primary buttons in the theme's
 * emphasized text style and primary label colour.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.primary_button
import org.jetbrains.compose.resources.stringResource

/**
 * The heading comes from shared string resources, so it follows the active locale, and the top
 * padding separates it from the item above.
 */
internal val widgetCatlogPrimaryButtonItem: @Composable LazyItemScope.() -> Unit = {
    Text(
        stringResource(Res.string.primary_button),
        Modifier.padding(top = 20.dp),
        style = KdcTextStyles.uiT2Emphasized,
        color = KimiComposeTheme.colors.labelsPrimary,
    )
}
