/*
 * Draws a rounded popup menu: one clickable row per KimiMenuItem, each with an optional leading
 * icon and a one-line label, and in Selectable mode a trailing check mark on selected rows. Thin
 * dividers separate the rows. The column width comes from calculateWidth, which sizes it to the
 * widest label plus room for the icon and check mark, and never lets it drop below the width
 * argument.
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
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.measuredMaxTextWidth
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.check
import org.jetbrains.compose.resources.painterResource

@Composable
fun ToolTipContent(
    items: List<KimiMenuItem>,
    type: TipContentType = TipContentType.Normal,
    width: Dp = 120.dp,
) {
    // The width is computed once for the whole column, so every row shares it and the labels line
    // up; an empty list still gives a box of at least 44.dp height.
    Column(
        Modifier
            .heightIn(min = 44.dp)
            .width(calculateWidth(items, type, width))
            .background(
                KimiComposeTheme.colors.bgTertiary,
                RoundedCornerShape(16.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        items.forEachIndexed { index, item ->
            Row(
                Modifier
                    .clickable(
                        enabled = !item.disable
                    ) {
                        // Disabled rows have clickable turned off, so this runs only for enabled
                        // items.
                        item.onClick.invoke()
                    }
                    .fillMaxWidth()
                    .heightIn(min = 44.dp)
                    .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center,
            ) {
                // The leading icon appears only for items that have one, so rows without an icon
                // start their label at the padding edge.
                item.icon?.let {
                    Icon(
                        painter = painterResource(it),
                        "icon",
                        modifier = Modifier
                            .padding(end = 4.dp)
                            .size(20.dp),
                        tint = item.iconTintColor ?: KimiComposeTheme.colors.labelsPrimary
                    )
                }
                // An explicit textColor takes precedence even for disabled items; only when it is
                // null does the disabled flag choose the tertiary color.
                val textColor = item.textColor ?: if (item.disable) KimiComposeTheme.colors.labelsTertiary
                else KimiComposeTheme.colors.labelsPrimary

                KimiText(item.text, color = textColor, maxLines = 1, style = KdcTextStyles.uiT2)
                // The weighted spacer takes the leftover width, pushing any check mark to the
                // trailing edge despite the centered arrangement.
                Spacer(modifier = Modifier.weight(1f))
                // In Normal mode the selected flag has no effect.
                if (type == TipContentType.Selectable && item.selected) {
                    Icon(
                        painter = painterResource(Res.drawable.check),
                        "icon",
                        modifier = Modifier
                            .padding(start = 4.dp)
                            .size(24.dp),
                        tint = KimiComposeTheme.colors.colorsKMBlue
                    )
                }
            }
            // A divider goes between rows but not after the last one, so a single item gets no
            // divider.
            if (index != items.size - 1) {
                HorizontalDivider(
                    modifier = Modifier
                        .padding(horizontal = 12.dp)
                        .fillMaxWidth(),
                    thickness = .5.dp,
                    color = KimiComposeTheme.colors.separatorsS1
                )
            }
        }
    }
}

/**
 * The existing sum is raised to at least the width argument. With a 100.dp widest label, no icons
 * and Normal type, the result is 100 + 32 = 132.dp. With a 60.dp label it would be 92.dp, which is
 * raised to the 120.dp default.
 */
@Composable
private fun calculateWidth(
    items: List<KimiMenuItem>,
    type: TipContentType,
    width: Dp
): Dp {
    val contents = items.map { it.text }
    val hasIcon = items.any { it.icon != null }
    val isSelectable = type == TipContentType.Selectable
    // The widest label sets the base, measured in the same uiT2 style the rows use.
    val textWidth = measuredMaxTextWidth(contents, KdcTextStyles.uiT2)
    // The measured text width and the fixed extras are added in pixels, then converted back to Dp.
    // The extras are 28 when any item has an icon, 28 more for the Selectable type, plus 24 and 8.
    // With an icon and no check mark, that adds 60.dp to the widest text.
    return (textWidth + ((if (hasIcon) 28 else 0) + (if (isSelectable) 28 else 0) + 24 + 8).dp.toPx()).toDp()
        .coerceAtLeast(width)
}
