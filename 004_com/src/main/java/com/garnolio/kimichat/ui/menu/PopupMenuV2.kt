/*
 * Draws a popup menu as a rounded column of rows at least 44dp tall, each with an optional leading
 * icon, a one-line label and, for the Selectable type, a check mark on selected rows. Its width
 * comes from calculateWidth, which measures every label in the same uiT2 style the rows use and
 * adds fixed room for padding, icon and check, so one width fits all rows. Taps go straight to
 * each item's onClick unless the item is disabled.
 */
package com.garnolio.kimichat.ui.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.composables.core.Icon
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.measuredMaxTextWidth
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.check
import org.jetbrains.compose.resources.painterResource

@Composable
fun ToolTipContent(
    list: List<KimiMenuItem>,
    type: TipContentType? = TipContentType.Normal,
    minWidth: Dp = 120.dp,
) {
    // Computed once for the whole list, so every row shares the width of the widest label; a null
    // type reserves no check column.
    val width = calculateWidth(list, type, minWidth)

    Column(
        modifier = Modifier
            .heightIn(min = 44.dp)
            .width(width)
            .background(
                KimiComposeTheme.colors.bgTertiary,
                RoundedCornerShape(16.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // An empty list draws no rows, leaving just the 44dp-minimum background.
        list.forEachIndexed { index, item ->
            Row(
                modifier = Modifier
                    .clickable(
                        enabled = !item.disable,
                        onClick = {
                            item.onClick()
                        }
                    )
                    .fillMaxWidth()
                    .heightIn(min = 44.dp)
                    .padding(12.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                if (item.icon != null) {
                    Icon(
                        painter = painterResource(item.icon),
                        contentDescription = "icon",
                        modifier = Modifier
                            .padding(end = 4.dp)
                            .size(20.dp),
                        tint = item.iconTintColor ?: KimiComposeTheme.colors.labelsPrimary
                    )
                }

                // An explicit textColor wins even on a disabled item; otherwise disabled items
                // fall back to the tertiary label color.
                KimiText(
                    text = item.text,
                    style = KimiComposeTheme.typography.uiT2,
                    maxLines = 1,
                    color = item.textColor
                        ?: if (item.disable) KimiComposeTheme.colors.labelsTertiary else KimiComposeTheme.colors.labelsPrimary
                )
                // The weighted spacer takes all spare width, which pushes the check mark to the
                // end edge.
                Spacer(modifier = Modifier.weight(1f))
                if (type == TipContentType.Selectable) {
                    if (item.selected) {
                        Icon(
                            painter = painterResource(Res.drawable.check),
                            contentDescription = "icon",
                            modifier = Modifier
                                .padding(start = 4.dp)
                                .size(24.dp),
                            tint = KimiComposeTheme.colors.colorsKMBlue
                        )
                    }
                }
            }
            // Dividers go only between rows, so the last row has none.
            if (index != list.size - 1) {
                HorizontalDivider(
                    modifier = Modifier
                        .padding(start = 12.dp, end = 12.dp)
                        .fillMaxWidth(),
                    thickness = 0.5.dp,
                    color = KimiComposeTheme.colors.separatorsS1
                )
            }
        }
    }

}

@Composable
private fun calculateWidth(
    list: List<KimiMenuItem>,
    type: TipContentType?,
    minWidth: Dp,
): Dp {
    val textList = mutableListOf<String>()
    list.forEach {
        textList.add(it.text)
    }
    // One item with an icon is enough to reserve the icon column for the whole menu.
    val showIcon = list.any {
        it.icon != null
    }
    // The check column is reserved for Selectable, the type whose rows draw the check mark.
    val showCheck = type == TipContentType.Selectable
    // Room for the leading icon (20dp plus 4dp padding) plus a few dp of slack.
    val iconPlaceHolder = if (showIcon) 28 else 0
    // Room for the 24dp check plus its 4dp start padding.
    val checkPlaceHolder = if (showCheck) 28 else 0
    // The measured text width is added to a pixel value, so it is in pixels; 24 covers the row's
    // 12dp padding on each side and 8 is extra slack. For example, a widest label of 60dp with
    // icons in a Selectable menu gives 60 + 28 + 28 + 32 = 148dp.
    val maxWidth = measuredMaxTextWidth(textList, KimiComposeTheme.typography.uiT2) + (iconPlaceHolder + checkPlaceHolder + 24 + 8).dp.toPx()
    // With no icon or check, a 60dp label gives 92dp, which is raised to the 120dp default
    // minimum.
    return maxWidth.toDp().coerceAtLeast(minWidth)
}
