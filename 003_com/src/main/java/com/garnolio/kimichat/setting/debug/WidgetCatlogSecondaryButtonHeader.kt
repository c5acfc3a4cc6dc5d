/*
 * Supplies a lazy-list item that shows the localized secondary_button string as a section heading,
 * 20dp below the item before it, in the theme's emphasized style and primary label color.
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
import kimi.shared.generated.resources.secondary_button
import org.jetbrains.compose.resources.stringResource

internal object WidgetCatlogSecondaryButtonHeader {

    /**
     * Typed as an extension on LazyItemScope so it can go straight into a lazy list's item call,
     * though the body uses nothing from that scope.
     */
    val content: @Composable LazyItemScope.() -> Unit = {
        Text(text = stringResource(Res.string.secondary_button), modifier = Modifier.padding(top = 20.dp), style = KdcTextStyles.uiT2Emphasized, color = KimiComposeTheme.colors.labelsPrimary)
    }
}
