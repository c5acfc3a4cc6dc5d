/*
 * Lays out a debug catalog row that shows the small primary button in three states side by side: a
 * plain button, a disabled button, and an enabled button carrying an add icon. The caller supplies
 * both labels, and the last two buttons get a toast click handler.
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
import com.garnolio.kimichat.ui.components.PrimaryButton
import com.garnolio.kimichat.ui.components.PrimaryButtonIcon

@Composable
fun CatalogButtonRowSmall(example: String, exampleText: String) {
    // Start arrangement with Top alignment packs the buttons from the left in call order, and the
    // Row adds no spacing, so gaps come only from each button's own padding.
    Row(
        Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // This button takes only top padding so the row starts flush, and no click handler is
        // passed here.
        PrimaryButton(text = example, style = ButtonSizeToken.SMALL, modifier = Modifier.padding(top = 20.dp))
        // Disabled copy of the first button, offset 20dp from it by its start padding.
        PrimaryButton(
            text = example,
            style = ButtonSizeToken.SMALL,
            enabled = false,
            onClick = { showToast("click button") },
            modifier = Modifier.padding(start = 20.dp, top = 20.dp)
        )
        // The label is exampleText rather than example, and the icon is sized 16dp with the
        // ICON_SMALL config and tinted alwaysWhite.
        PrimaryButtonIcon(
            text = exampleText,
            style = ButtonSizeToken.SMALL,
            config = IconTokenConfig.ICON_SMALL.toButtonIconConfig(),
            enabled = true,
            icon = {
                Icon(
                    Icons.Default.Add,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = KimiComposeTheme.colors.alwaysWhite
                )
            },
            onClick = { showToast("click button") },
            modifier = Modifier.padding(start = 20.dp, top = 20.dp)
        )
    }
}
