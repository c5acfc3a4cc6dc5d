/*
 * Two private composables each lay out one horizontal Row of three primary buttons for a debug
 * catalog: a clickable plain button, a plain button with loading set to false and no click lambda,
 * and an icon button with a leading drawable. The rows differ only in the size token and in the
 * icon button's loading flag. Every click lambda shows the same toast.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.ui.components.ButtonSizeToken
import com.garnolio.kimichat.ui.components.IconTokenConfig
import com.garnolio.kimichat.ui.components.PrimaryButton
import com.garnolio.kimichat.ui.components.PrimaryButtonIcon
import kimichat.composeapp.generated.resources.Res
import kimichat.composeapp.generated.resources.icon_router_top_filled
import org.jetbrains.compose.resources.painterResource

// Rows of primary buttons, one in the big size and one in the medium size,
// each with a plain and an icon button.

@Composable
private fun catalogBigButtons(label: String, iconLabel: String, scope: LazyItemScope) {
    Row {
        // Only the first button has no start padding, so the row starts flush and each later
        // button sits 20 dp to the right of its neighbour; all three have 20 dp top padding.
        PrimaryButton(
            Modifier.padding(top = 20.dp),
            text = label,
            size = ButtonSizeToken.BIG,
        ) {
            "click button".showToast()
        }
        PrimaryButton(
            Modifier.padding(start = 20.dp, top = 20.dp),
            text = label,
            size = ButtonSizeToken.BIG,
            loading = false,
        )
        // The leading icon has a null content description, so accessibility services treat it as
        // decorative and read the text instead.
        PrimaryButtonIcon(
            Modifier.padding(start = 20.dp, top = 20.dp),
            text = iconLabel,
            size = ButtonSizeToken.BIG,
            iconSizeToken = IconTokenConfig.ICON_LARGE,
            leadingIcon = { Icon(painterResource(Res.drawable.icon_router_top_filled), contentDescription = null) },
        ) { "click button".showToast() }
    }
}

/**
 * Same layout as the big row, but with the MEDIUM size token.
 */
@Composable
private fun catalogMediumButtons(label: String, iconLabel: String, scope: LazyItemScope) {
    Row {
        PrimaryButton(
            Modifier.padding(top = 20.dp),
            text = label,
            size = ButtonSizeToken.MEDIUM
        ) {
            "click button".showToast()
        }
        PrimaryButton(
            Modifier.padding(start = 20.dp, top = 20.dp),
            text = label,
            size = ButtonSizeToken.MEDIUM,
            loading = false
        )
        // The icon token stays ICON_LARGE at this smaller size, and only this button sets loading
        // to true.
        PrimaryButtonIcon(
            Modifier.padding(start = 20.dp, top = 20.dp),
            text = iconLabel,
            size = ButtonSizeToken.MEDIUM,
            iconSizeToken = IconTokenConfig.ICON_LARGE,
            loading = true,
            leadingIcon = { Icon(painterResource(Res.drawable.icon_router_top_filled), contentDescription = null) },
        ) { "click button".showToast() }
    }
}
