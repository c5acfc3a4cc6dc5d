/*
 * Renders a rounded chip showing a label and a down arrow; tapping it toggles a tooltip that lists
 * selectable menu items. A tap first emits a cancel event on the shared event bus, then flips the
 * tooltip's visibility, so listeners can close any other open selection menu before this one
 * opens. The item list is read through updated state, so the tooltip shows the newest items
 * without rebuilding the click handler.
 */
package com.garnolio.kimichat.chat.ui.task

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.rememberTooltipState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiSimpleTooltip
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.toggleVisible
import com.garnolio.kimichat.ui.menu.KimiMenuItem
import com.garnolio.kimichat.ui.menu.TipContentType
import com.garnolio.kimichat.ui.menu.ToolTipContent
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.arrow_down
import org.jetbrains.compose.resources.painterResource

@Composable
fun MenuBox(
    modifier: Modifier,
    label: String,
    prefix: String,
    forceBottom: Boolean = false,
    showPrefix: Boolean = true,
    isSelected: Boolean = false,
    items: List<KimiMenuItem>,
    onSelect: (KimiMenuItem) -> Unit,
) {
    // Persistent, so the open menu stays up until it is toggled or dismissed instead of hiding
    // after a timeout.
    val tooltipState = rememberTooltipState(isPersistent = true)
    val tooltipScope = rememberCoroutineScope()
    // The tooltip lambda reads this delegate, so a new items list reaches the open menu without
    // changing the remember keys below.
    val menuItems by rememberUpdatedState(items)

    // Keyed on forceBottom, the tooltip state and the scope, so the handler is rebuilt only when
    // one of these changes; forceBottom is captured only for the log line.
    val onBoxClick = remember(forceBottom, tooltipState, tooltipScope) {
        {
            Log.e("MenuBoxV2") { "click, forceBottom: $forceBottom" }
            // Emitted before the toggle, with an empty payload; only the key carries meaning here.
            KimiEventBusCore.emit(KimiEventKeys.CANCEL_SELECTION_MENU, "")
            // Gets the coroutine scope because showing or hiding a tooltip state is a suspending
            // call.
            tooltipState.toggleVisible(tooltipScope)
        }
    }

    KimiSimpleTooltip(
        modifier = modifier.wrapContentWidth(),
        state = tooltipState,
        forceBottom = forceBottom,
        tipContent = {
            ToolTipContent(menuItems, TipContentType.Selectable)
        },
    ) {
        // Clip comes before clickable, so the press ripple keeps the 8dp rounded corners; padding
        // comes after it, so the whole padded chip responds to taps.
        Row(
            modifier = androidx.compose.ui.Modifier
                .fillMaxHeight()
                .background(KimiComposeTheme.colors.bgTertiary, RoundedCornerShape(8.dp))
                .clip(RoundedCornerShape(8.dp))
                .clickable(onClick = onBoxClick)
                .padding(horizontal = 12.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // With prefix "Model" and label "Fast", the chip shows "Model Fast". If showPrefix is
            // false, it shows "Fast" alone.
            KimiText(
                // Falls back to the prefix alone when there is no label
                text = if (showPrefix && label.isNotEmpty()) {
                    "$prefix $label"
                } else {
                    label.ifEmpty { prefix }
                },
                color = KimiComposeTheme.colors.labelsPrimary,
                textAlign = TextAlign.Center,
                style = KimiComposeTheme.typography.uiB2,
            )
            // The 14dp arrow sits 8dp after the text, and wrapContentWidth on the anchor lets the
            // chip's width follow the label length.
            Icon(
                painter = painterResource(Res.drawable.arrow_down),
                contentDescription = "",
                modifier = androidx.compose.ui.Modifier
                    .padding(start = 8.dp)
                    .size(14.dp),
                tint = KimiComposeTheme.colors.labelsQuaternary,
            )
        }
    }
}
