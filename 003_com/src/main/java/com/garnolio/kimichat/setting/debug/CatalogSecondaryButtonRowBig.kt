/*
 * Lays out a debug catalog row that shows the big secondary button in three states: an enabled
 * button that toasts on click, a disabled button without a handler, and an icon button that toasts
 * on click. The layout matches the small primary row, but uses the BIG size token, the larger icon
 * config, and the primary label colour for the icon.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.ButtonSizeToken
import com.garnolio.kimichat.ui.components.IconTokenConfig
import com.garnolio.kimichat.ui.components.SecondaryButton
import com.garnolio.kimichat.ui.components.SecondaryButtonIcon

@Composable
fun CatalogSecondaryButtonRowBig(example: String,exampleText: String) {
    // Buttons sit left to right in call order, and the only gaps between them are their 20dp start
    // paddings.
    Row(
        Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // enabled is not passed here, so this button uses SecondaryButton's default state.
        SecondaryButton(
            text = example,
            style = ButtonSizeToken.BIG,
            onClick = { showToast("click button") },
            modifier = Modifier.padding(top = 20.dp)
        )
        // The disabled variant gets no onClick.
        SecondaryButton(
            text = example,
            style = ButtonSizeToken.BIG,
            enabled = false,
            modifier = Modifier.padding(start = 20.dp, top = 20.dp)
        )
        // The icon is 18dp, paired with ICON_LARGE and tinted labelsPrimary, where the small row
        // uses 16dp and white.
        SecondaryButtonIcon(
            text = exampleText,
            style = ButtonSizeToken.BIG,
            config = IconTokenConfig.ICON_LARGE.toButtonIconConfig(),
            icon = {
                Icon(
                    Icons.Default.Add,
                    contentDescription = null,
                    modifier = Modifier.size(18.dp),
                    tint = KimiComposeTheme.colors.labelsPrimary
                )
            },
            onClick = { showToast("click button") },
            modifier = Modifier.padding(start = 20.dp, top = 20.dp)
        )
    }
}
