/*
 * Extension functions on LazyListScope each append one lazy-list item showing three
 * secondary-button variants at a single size token. The caller's first argument labels the two
 * plain buttons and the second labels the icon button. Both functions are private, so they are
 * visible only within this file.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.ui.components.ButtonSizeToken
import com.garnolio.kimichat.ui.components.IconTokenConfig
import com.garnolio.kimichat.ui.components.SecondaryButton
import com.garnolio.kimichat.ui.components.SecondaryButtonIcon

// Catalog rows of secondary buttons, one in the big and one in the medium size,
// each laid out in a Row.
private fun LazyListScope.catalogRowBig(it: String, icon: String) {
    // Wrapping the Row in item adds exactly one entry to the list per call, so the three buttons
    // scroll together as one row.
    item {
        Row (
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // This first button leaves fullWidth unset and has only top padding because it begins
            // the row; its onClick shows a toast.
            SecondaryButton(
                modifier = Modifier.padding(top = 20.dp),
                label = it,
                size = ButtonSizeToken.BIG,
                onClick = {
                    showToast("click button")
                }
            )
            // This button passes no onClick and sets fullWidth to false, so it sits beside the
            // default-width button; start padding of 20.dp keeps it apart from the first one.
            SecondaryButton(
                modifier = Modifier.padding(start = 20.dp, top = 20.dp),
                label = it,
                size = ButtonSizeToken.BIG,
                fullWidth = false,
            )
            // The icon slot gets an empty lambda, while iconSize is set to ICON_LARGE.
            SecondaryButtonIcon(
                modifier = Modifier.padding(start = 20.dp, top = 20.dp),
                label = icon,
                size = ButtonSizeToken.BIG,
                iconSize = IconTokenConfig.ICON_LARGE,
                icon = {},
                onClick = {
                    showToast("click button")
                },
            )
        }
    }
}

/**
 * This has the same layout as catalogRowBig and differs only in ButtonSizeToken.MEDIUM, so a
 * change to paddings or handlers in one should be mirrored in the other.
 */
private fun LazyListScope.catalogRowMedium(it: String, icon: String) {
    item {
        Row (
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            SecondaryButton(
                modifier = Modifier.padding(top = 20.dp),
                label = it,
                size = ButtonSizeToken.MEDIUM,
                onClick = {
                    showToast("click button")
                }
            )
            SecondaryButton(
                modifier = Modifier.padding(start = 20.dp, top = 20.dp),
                label = it,
                size = ButtonSizeToken.MEDIUM,
                fullWidth = false,
            )
            // The icon size is not reduced for the medium row and stays ICON_LARGE.
            SecondaryButtonIcon(
                modifier = Modifier.padding(start = 20.dp, top = 20.dp),
                label = icon,
                size = ButtonSizeToken.MEDIUM,
                iconSize = IconTokenConfig.ICON_LARGE,
                icon = {},
                onClick = {
                    showToast("click button")
                },
            )
        }
    }
}
