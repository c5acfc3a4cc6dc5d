/*
 * Shows a debug catalog row with three big primary-button variants: an enabled text button, a
 * disabled copy of it and an icon button. The class holds the two labels, and its composable
 * extension on LazyItemScope draws them, so it must be called with a LazyItemScope receiver inside
 * a lazy list item. Both clickable buttons report clicks by calling showToast.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.ui.components.ButtonSizeToken
import com.garnolio.kimichat.ui.components.IconTokenConfig
import com.garnolio.kimichat.ui.components.PrimaryButton
import com.garnolio.kimichat.ui.components.PrimaryButtonIcon

/**
 * Private, so only usable in this file; example labels the first two buttons and exampleText the
 * icon button.
 */
private class CatalogItemContent(val example: String, val exampleText: String) {

    @Composable
    fun LazyItemScope.invoke() {
        // The first button has only top padding, and each later one adds start = 20.dp to space
        // the row.
        Row {
            PrimaryButton(
                text = example,
                modifier = Modifier.padding(top = 20.dp),
                style = ButtonSizeToken.BIG,
                onClick = {
                    showToast("click button")
                }

            )
            // Passes enabled = false and no onClick handler, so it shows the disabled style.
            PrimaryButton(
                text = example,
                style = ButtonSizeToken.BIG,
                enabled = false,
                modifier = Modifier.padding(top = 20.dp, start = 20.dp),
            )
            // The icon's size comes from IconTokenConfig.ICON_LARGE after toButtonIconConfig
            // converts it.
            PrimaryButtonIcon(
                modifier = Modifier.padding(start = 20.dp, top = 20.dp),
                text = exampleText,
                style = ButtonSizeToken.BIG,
                config = IconTokenConfig.ICON_LARGE.toButtonIconConfig(),
                icon = {
                    Icon(Icons.Default.Favorite, contentDescription = "")
                },
                onClick = {
                    showToast("click button")
                }
            )
        }
    }
}
