/*
 * Debug catalog rows that show the secondary button at NORMAL and SMALL sizes so each state can be
 * checked by eye. Both functions are private extensions on LazyItemScope, so they can only be
 * called from a lazy list item block in this file. Every enabled button reacts to a tap only by
 * showing a toast.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.ui.components.ButtonSizeToken
import com.garnolio.kimichat.ui.components.IconTokenConfig
import com.garnolio.kimichat.ui.components.SecondaryButton
import com.garnolio.kimichat.ui.components.SecondaryButtonIcon

// This part of the file holds two lazy list row items. Each row lays out
// secondary buttons of one size: an enabled one, a disabled one and one with an icon.

@Composable
private fun LazyItemScope.primaryRowItem(button: String, icon: String) {
    // Arrangement.Start packs the three buttons against the left edge, and Alignment.Top lines up
    // their tops, so buttons of different heights all sit below the same 20.dp top padding.
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        SecondaryButton(label = button, size = ButtonSizeToken.NORMAL, onClick = { showToast("click button") }, modifier = Modifier.padding(top = 20.dp))
        // The disabled copy is given no onClick. Its extra 20.dp start padding spaces it from the
        // first button, which has only top padding so the row begins flush left.
        SecondaryButton(label = button, size = ButtonSizeToken.NORMAL, enabled = false, modifier = Modifier.padding(start = 20.dp, top = 20.dp))
        // The icon variant pairs the NORMAL button size with ICON_MEDIUM, and its null
        // contentDescription marks the Add icon as decorative.
        SecondaryButtonIcon(
                label = icon, modifier = Modifier.padding(start = 20.dp, top = 20.dp),
                size = ButtonSizeToken.NORMAL,
                iconConfig = IconTokenConfig.ICON_MEDIUM,
                icon = { Icon(Icons.Default.Add, contentDescription = null) },
                onClick = { showToast("click button") },

                )
    }
}

/**
 * Same three-button layout as primaryRowItem, but at SMALL size, where the icon variant pairs with
 * ICON_SMALL instead.
 */
@Composable
private fun LazyItemScope.smallRowItem(button: String, icon: String) {
    Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
        SecondaryButton(label = button, size = ButtonSizeToken.SMALL, onClick = { showToast("click button") }, modifier = Modifier.padding(top = 20.dp))
        SecondaryButton(label = button, size = ButtonSizeToken.SMALL, enabled = false, modifier = Modifier.padding(start = 20.dp, top = 20.dp))
        SecondaryButtonIcon(label = icon, size = ButtonSizeToken.SMALL, iconConfig = IconTokenConfig.ICON_SMALL, icon = { Icon(Icons.Default.Add, contentDescription = null) }, modifier = Modifier.padding(start = 20.dp, top = 20.dp), onClick = { showToast("click button") })
    }
}
