/*
 * Builds a debug catalog entry where a tester can trigger toasts by hand. Inside one lazy-list
 * item, a title and a row of buttons call the global showToast. A second title and row call the
 * view model's showPageToast with a check icon. Each row pairs a Long, a Short and a Custom(800)
 * duration so the three can be compared side by side. Click lambdas are cached with remember, so
 * recomposition does not create new handlers.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Text
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.common.ToastDuration
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.ButtonSizeToken
import com.garnolio.kimichat.ui.components.SecondaryButton
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.check
import kimi.shared.generated.resources.toast_custom
import kimi.shared.generated.resources.toast_custom_content
import kimi.shared.generated.resources.toast_long
import kimi.shared.generated.resources.toast_long_content
import kimi.shared.generated.resources.toast_short
import kimi.shared.generated.resources.toast_short_content

// Catalog item for toasts. It lays out a text label and two rows of buttons:
// the first row shows plain toasts, the second row shows page toasts with an
// icon, driven by the view model.
private fun LazyListScope.ToastCatalogItem(model: DebugViewModel) {
    // Everything below is emitted as one lazy item, so both rows scroll and recycle together
    // rather than as separate list entries.
    item {
        // The Column wraps only the section title; the rows that follow are siblings in the item,
        // not children of this Column.
        Column {
            Text(
                modifier = Modifier.padding(top = 20.dp),
                text = "Toast组件",
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KimiComposeTheme.typography.uiT2Emphasized,
            )
        }
        Row(
            modifier = Modifier.padding(top = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The message string is resolved inside the lambda, at click time, not when the button
            // is composed. remember has no key because the handler captures nothing that can
            // change between recompositions.
            SecondaryButton(
                modifier = Modifier.padding(start = 10.dp),
                text = getStringResource(Res.string.toast_long),
                size = ButtonSizeToken.NORMAL,
                onClick = remember { { showToast(getStringResource(Res.string.toast_long_content), false, ToastDuration.Long)  } },
                enable = true
            )
            SecondaryButton(
                modifier = Modifier.padding(start = 10.dp),
                text = getStringResource(Res.string.toast_short),
                size = ButtonSizeToken.NORMAL,
                onClick = remember { { showToast(getStringResource(Res.string.toast_short_content), false, ToastDuration.Short)  } },
                enable = true
            )
            // Custom takes an explicit value, here 800, instead of the Long and Short presets used
            // by the two buttons before it.
            SecondaryButton(
                modifier = Modifier.padding(start = 10.dp),
                text = getStringResource(Res.string.toast_custom),
                size = ButtonSizeToken.NORMAL,
                onClick = remember{ { showToast(getStringResource(Res.string.toast_custom_content), false, ToastDuration.Custom(800)) }},
                enable = true
            )
        }
        // Second section: the same three durations, routed through the view model instead of the
        // global helper.
        Text(
            modifier = Modifier.padding(top = 10.dp),
            text = "带Image Toast",
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KimiComposeTheme.typography.uiT2Emphasized,
        )
        Row(
            modifier = Modifier.padding(top = 10.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Keyed on model so that, if a different DebugViewModel is passed in, the cached
            // handler is rebuilt and does not keep calling the old instance. Every button in this
            // row passes Res.drawable.check as the icon.
            SecondaryButton(
                modifier = Modifier.padding(start = 10.dp),
                text = getStringResource(Res.string.toast_long),
                size = ButtonSizeToken.NORMAL,
                onClick = remember(model) { { model.showPageToast(getStringResource(Res.string.toast_long), Res.drawable.check, duration = ToastDuration.Long)  } },
                enable = true
            )
            SecondaryButton(
                modifier = Modifier.padding(start = 10.dp),
                text = getStringResource(Res.string.toast_short),
                size = ButtonSizeToken.NORMAL,
                onClick = remember(model) { { model.showPageToast(getStringResource(Res.string.toast_short), Res.drawable.check, duration = ToastDuration.Short)  } },
                enable = true
            )
            // Unlike its two neighbours, this button sends the content string rather than the
            // label string as the toast text.
            SecondaryButton(
                modifier = Modifier.padding(start = 10.dp),
                text = getStringResource(Res.string.toast_custom),
                size = ButtonSizeToken.NORMAL,
                onClick = remember(model) { { model.showPageToast(getStringResource(Res.string.toast_custom_content), Res.drawable.check, duration = ToastDuration.Custom(800)) } },
                enable = true
            )
        }
    }
}
