/*
 * Shows a debug catalog entry that lets a tester trigger toasts with each duration option. The
 * class holds a DebugViewModel and has a composable invoke, so callers render it by calling the
 * instance with a LazyItemScope. The first button row calls the shared showToast helper with plain
 * text. The second row goes through the view model's showPageToast and attaches the check
 * drawable, so the two rows test two separate toast paths. Message strings are looked up inside
 * the click lambdas, so they are resolved when a button is clicked.
 */
package com.garnolio.kimichat.setting.debug

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garnolio.kimichat.showToast
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.ToastDuration
import com.garnolio.kimichat.theme.KdcTextStyles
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

/**
 * Only the image toast row uses the view model; the plain toast row never touches it.
 */
class CatalogToastItemContent(
    private val viewModel: DebugViewModel
) {

    /**
     * Emits a header, a row of three plain toast buttons, a second header and a row of three image
     * toast buttons, one after another, straight into the caller's layout, because no single
     * container wraps them all.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        // This Column holds only the first header; its 20 dp top padding sets the section apart
        // from the content above.
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {

            Text(
                text = "Toast组件",
                modifier = Modifier.padding(top = 20.dp),
                color = KimiComposeTheme.colors.labelsPrimary,
                style = KdcTextStyles.uiT2Emphasized,
            )

        }

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(top = 10.dp),
        ) {
            // The unnamed false argument fills showToast's second parameter, between the named msg
            // and duration.
            SecondaryButton(
                modifier = Modifier
                    .padding(start = 10.dp),
                text = getStringResource(Res.string.toast_long),
                style = ButtonSizeToken.NORMAL,
                onClick = {
                    showToast(
                        msg = getStringResource(Res.string.toast_long_content),
                        false,
                        duration = ToastDuration.Long
                    )
                },
            )
            SecondaryButton(
                modifier = Modifier
                    .padding(start = 10.dp),
                text = getStringResource(Res.string.toast_short),
                style = ButtonSizeToken.NORMAL,
                onClick = {
                    showToast(
                        msg = getStringResource(Res.string.toast_short_content),
                        false,
                        duration = ToastDuration.Short
                    )
                },
            )
            // ToastDuration.Custom takes an explicit value, here 800, instead of the preset Long
            // or Short, so this button tests the custom duration path.
            SecondaryButton(
                modifier = Modifier
                    .padding(start = 10.dp),
                text = getStringResource(Res.string.toast_custom),
                style = ButtonSizeToken.NORMAL,
                onClick = {
                    showToast(
                        msg = getStringResource(Res.string.toast_custom_content),
                        false,
                        duration = ToastDuration.Custom(800)
                    )
                },
            )
        }

        // Heads the second row; unlike the first header it is not wrapped in a Column and uses 10
        // dp top padding.
        Text(
            text = "带Image Toast",
            modifier = Modifier.padding(top = 10.dp),
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KdcTextStyles.uiT2Emphasized,
        )

        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
            modifier = Modifier.padding(top = 10.dp),
        ) {
            // Passes the toast_long label string itself as the toast text, with the check drawable
            // and ToastDuration.Long, to the view model rather than to showToast.
            SecondaryButton(
                modifier = Modifier
                    .padding(start = 10.dp),
                text = getStringResource(Res.string.toast_long),
                style = ButtonSizeToken.NORMAL,
                onClick = {
                    viewModel.showPageToast(
                        getStringResource(Res.string.toast_long),
                        Res.drawable.check,
                        ToastDuration.Long
                    )
                },
            )
            // Matches the long button except for ToastDuration.Short.
            SecondaryButton(
                modifier = Modifier
                    .padding(start = 10.dp),
                text = getStringResource(Res.string.toast_short),
                style = ButtonSizeToken.NORMAL,
                onClick = {
                    viewModel.showPageToast(
                        getStringResource(Res.string.toast_short),
                        Res.drawable.check,
                        ToastDuration.Short
                    )
                },
            )
            // Unlike its two neighbours, this button sends the toast_custom_content string as the
            // message, paired with the check drawable and Custom(800).
            SecondaryButton(
                modifier = Modifier
                    .padding(start = 10.dp),
                text = getStringResource(Res.string.toast_custom),
                style = ButtonSizeToken.NORMAL,
                onClick = {
                    viewModel.showPageToast(
                        getStringResource(Res.string.toast_custom_content),
                        Res.drawable.check,
                        ToastDuration.Custom(800)
                    )
                },
            )
        }
    }
}
