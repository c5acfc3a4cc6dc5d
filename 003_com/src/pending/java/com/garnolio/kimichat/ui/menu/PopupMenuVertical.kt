/*
 * Renders a vertical popup menu of KimiMenuItem rows on a rounded tertiary background, sized to
 * fit its widest label. ToolTipContentV2 first asks calculateWidth for one fixed width, then lays
 * out a clickable row per item with an optional leading icon, a single-line label and, for
 * Selectable menus, a trailing check mark on selected items. Thin dividers separate the rows.
 * Width comes from measured text plus reserved icon and check space, so every row shares one width
 * instead of sizing itself.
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
import com.garnolio.kimichat.ui.measuredMaxTextWidth
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.check
import org.jetbrains.compose.resources.painterResource

@Composable
fun ToolTipContentV2(
    list: List<KimiMenuItem>,
    type: TipContentType? = TipContentType.Normal,
) {

    // The column gets one fixed width so all rows and dividers line up; each row then fills that
    // width.
    val widthDp = calculateWidth(list, type)

    Column(
        modifier = Modifier
            .heightIn(min = 48.dp)
            .width(widthDp)
            .background(
                color = KimiComposeTheme.colors.bgTertiary,
                shape = RoundedCornerShape(12.dp)
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each item becomes one row; its onClick fires only when the item is not disabled.
        list.forEachIndexed { index, item ->
            Row(
                modifier = Modifier
                    .clickable(enabled = !item.disable) { item.onClick() }
                    .fillMaxWidth()
                    .heightIn(min = 48.dp)
                    .padding(12.dp),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // Items without an icon skip it, so their label starts right at the row padding.
                item.icon?.let {
                    Icon(
                        painter = painterResource(it),
                        contentDescription = "icon",
                        modifier = Modifier
                            .padding(end = 4.dp)
                            .size(22.dp),
                        tint = item.iconTintColor ?: KimiComposeTheme.colors.labelsPrimary
                    )
                }
                // An explicit textColor wins over the disabled state; otherwise disabled items use
                // the tertiary label color.
                KimiText(
                    text = item.text,
                    color = item.textColor ?: if (item.disable) {
                        KimiComposeTheme.colors.labelsTertiary
                    } else {
                        KimiComposeTheme.colors.labelsPrimary
                    },
                    maxLines = 1,
                    style = KdcTextStyles.uiT2
                )
                // Only Selectable menus get the weighted spacer that pushes the check mark to the
                // far end; a null or Normal type draws no trailing column.
                if (type == TipContentType.Selectable) {
                    Spacer(modifier = Modifier.weight(1f))
                    if (item.selected) {
                        Icon(
                            painter = painterResource(Res.drawable.check),
                            contentDescription = "icon",
                            modifier = Modifier
                                .padding(start = 4.dp)
                                .size(22.dp),
                            tint = KimiComposeTheme.colors.colorsKMBlue
                        )
                    }
                }
            }
            // Dividers go only between rows, so a single-item list has none.
            if (index != list.size - 1) {
                HorizontalDivider(
                    modifier = Modifier
                        .padding(horizontal = 12.dp)
                        .fillMaxWidth(),
                    thickness = 0.5.dp,
                    color = KimiComposeTheme.colors.separatorsS1
                )
            }
        }
    }
}

/**
 * Width is the widest label plus 26dp for an icon column, 26dp for a check column and a fixed
 * 30dp, never below 120dp.
 */
@Composable
private fun calculateWidth(
    list: List<KimiMenuItem>,
    type: TipContentType?,
): Dp {
    val texts = list.map { it.text }

    // One item with an icon reserves icon space for the whole menu; 26dp matches the 22dp icon
    // plus its 4dp padding.
    val hasIcon = list.any { it.icon != null }
    // Both Selectable and Checkable reserve the 26dp check column; a null type reserves none.
    val isCheckable = type == TipContentType.Selectable || type == TipContentType.Checkable

    // Measured in pixels; converted to dp only after adding the icon/check/padding extras
    val maxTextWidth = measuredMaxTextWidth(
        texts = texts,
        style = KdcTextStyles.uiT2,
    )

    // Example: widest label 60dp, icons present, Selectable gives 60 + 26 + 26 + 30 = 142dp in
    // pixels, then converted back.
    val totalWidth = maxTextWidth +
            (if (hasIcon) {
                26.dp.toPx()
            } else 0f) +
            (if (isCheckable) {
                26.dp.toPx()
            } else 0f) +
            30.dp.toPx()

    // Short menus are floored: a 40dp label alone gives 40 + 30 = 70dp, so 120dp is used.
    return maxOf(
        120.dp,
        totalWidth.toDp(),
    )
}
