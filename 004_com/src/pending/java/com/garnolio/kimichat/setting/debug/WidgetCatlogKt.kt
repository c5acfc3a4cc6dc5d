/*
 * Render two rows for a debug catalog of primary buttons, one at NORMAL size and one at SMALL
 * size, so the variants can be compared side by side. Each row lays out an enabled text button, a
 * disabled text button and an icon button with a label, left to right. Both rows take the same
 * text and icon strings from the caller. The LazyItemScope receiver means they can only be called
 * inside a lazy list item. The click handlers show a toast.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.ui.components.ButtonSizeToken
import com.garnolio.kimichat.ui.components.IconTokenConfig
import com.garnolio.kimichat.ui.components.PrimaryButton
import com.garnolio.kimichat.ui.components.PrimaryButtonIcon

// Catalog rows of sample primary buttons, each row holding text buttons
// and an icon button in the lazy list item scope.
@Composable
private fun LazyItemScope.CatalogButtonRow1(
    normalSampleBtnText: String, normalSampleBtnIcon: String
) {
    // The arrangement adds no gap, so the spacing between buttons comes only from each child's own
    // start and top padding.
    Row(
        modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
    ) {
        PrimaryButton(
            Modifier.padding(top = 20.dp),
            text = normalSampleBtnText,
            size = ButtonSizeToken.NORMAL,
            onClick = {
                showToast("click button")
            }
        )

        // The size is passed by position after the named text argument, which Kotlin accepts only
        // while every earlier named argument sits in its own position.
        PrimaryButton(Modifier.padding(start = 20.dp, top = 20.dp), text = normalSampleBtnText, ButtonSizeToken.NORMAL, enable = false)

        // Pairs the caller's icon string with a fixed text label, matching the NORMAL button size
        // with the medium icon token.
        PrimaryButtonIcon(
            Modifier.padding(start = 20.dp, top = 20.dp),
            icon = normalSampleBtnIcon,
            size = ButtonSizeToken.NORMAL,
            iconTokenConfig = IconTokenConfig.ICON_MEDIUM,
            enable = true,
            content = {
                Text(text = "PrimaryButtonIcon")
            },
            onClick = {
                showToast("click button")
            }
        )
    }
}

/**
 * Same three-button layout as the first row, but with SMALL size tokens.
 */
@Composable
private fun LazyItemScope.CatalogButtonRow2(
    normalSampleBtnText: String, normalSampleBtnIcon: String
) {
    Row(
        modifier = Modifier, horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top
    ) {
        PrimaryButton(
            Modifier.padding(top = 20.dp),
            text = normalSampleBtnText,
            size = ButtonSizeToken.SMALL
        )

        PrimaryButton(
            Modifier.padding(start = 20.dp, top = 20.dp),
            text = normalSampleBtnText,
            ButtonSizeToken.SMALL,
            enable = false,
            onClick = {
                showToast("click button")
            }
        )

        // Named arguments let content follow onClick here, and this matches the first row's icon
        // button apart from the small size and icon tokens.
        PrimaryButtonIcon(
            Modifier.padding(start = 20.dp, top = 20.dp),
            icon = normalSampleBtnIcon,
            size = ButtonSizeToken.SMALL,
            iconTokenConfig = IconTokenConfig.ICON_SMALL,
            enable = true,
            onClick = {
                showToast("click button")
            },
            content = { Text(text = "PrimaryButtonIcon") }
        )
    }
}
