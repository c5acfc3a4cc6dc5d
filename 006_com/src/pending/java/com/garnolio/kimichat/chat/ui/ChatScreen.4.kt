/*
 * Provides the chat screen's share-mode title bar and its "select all" checkbox row, both
 * reporting user actions through an onEvent callback of type Event. The title shows a share prompt
 * while isShareMode is true and a fixed label otherwise, and taps on it go to onTitleClick. The
 * select-all row reads its checked state from the model and sends the checkbox's new value back as
 * a ShareAll event.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.openDebugPage
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.tool.DebugStreamController
import com.garnolio.kimichat.ui.dpAsSp
import com.garnolio.kimichat.ui.noRippleClickable
import com.garnolio.kimichat.ui.components.KimiCheckbox
import com.garnolio.kimichat.ui.components.KimiText
import kimi.composeapp.generated.resources.Res
import kimi.composeapp.generated.resources.choose_share_content
import kimi.composeapp.generated.resources.select_all
import org.jetbrains.compose.resources.stringResource

@Composable
fun ChatShareModeTopBar(
    isShareMode: Boolean,
    onEvent: (Event) -> Unit = {}
) {
    Box {
        KimiText(
            modifier = Modifier
                .noRippleClickable { onTitleClick(onEvent) },
            text = if (isShareMode) stringResource(Res.string.choose_share_content) else "Kimi",
            color = KimiComposeTheme.colors.labelsPrimary,
            style = KimiComposeTheme.typography.uiT2Emphasized.run {
                // Keeps every other attribute of the theme style and only passes its font size
                // through dpAsSp.
                copy(fontSize = fontSize.dpAsSp())
            },
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            softWrap = false
        )
    }
}

// Tapping the title opens the debug page, scrolls to the oldest message and toggles debug stream consumption.
fun onTitleClick(onEvent: (Event) -> Unit) {
    openDebugPage()
    onEvent(ChatEvents.ScrollTo(ChatEvents.ScrollTo.Position.Oldest))
    // Each tap flips the flag, so two taps restore the value it had before.
    DebugStreamController.consumeByTap = !DebugStreamController.consumeByTap
}

@Composable
fun ShareAllButton(
    model: ChatModel,
    onEvent: (Event) -> Unit
) {
    // With no keys, remember keeps the object from the first composition for as long as this call
    // stays composed, and reading it through by recomposes the row when its value changes.
    val checked by remember {
        model.hasSelectedAllMessageToShare()
    }
    Row(
        modifier = Modifier.padding(start = 12.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically
    ) {
        KimiCheckbox(
            modifier = Modifier.size(24.dp),
            checked = checked
        ) {
            // The checkbox is drawn only from checked, so its tick changes only once the model
            // reports a new selection state.
            onEvent(ChatEvents.ShareAll(it))
        }
        KimiText(
            text = stringResource(Res.string.select_all),
            style = TextStyle(
                fontSize = 16.sp,
                lineHeight = 24.sp,
                fontWeight = FontWeight(400),
                color = KimiComposeTheme.colors.textPrimary,
                textAlign = TextAlign.Center
            )
        )
    }
}
