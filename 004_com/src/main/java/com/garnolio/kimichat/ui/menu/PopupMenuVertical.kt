/*
 * Draws a list of menu items as a fixed-width column on a rounded tertiary background. Each item
 * gets one clickable row with an optional leading icon and a single-line label, and for the
 * Selectable type a trailing check on selected items. calculateWidth measures every label in the
 * same uiT2 style the rows use, so the column is sized from the text the rows actually draw. Thin
 * dividers sit between rows, with none after the last.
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
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.composables.core.Icon
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.measuredMaxTextWidth
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.check
import org.jetbrains.compose.resources.painterResource

@Composable
fun ToolTipContentV2(list: List<KimiMenuItem>, type: TipContentType? = TipContentType.Normal) {
    // Computed once for the whole list, so every row shares one width and fillMaxWidth rows
    // stretch to it.
    val width = calculateWidth(list, type)
    Column(
        modifier = Modifier.heightIn(min = 48.dp).width(width)
            .background(KimiComposeTheme.colors.bgTertiary, RoundedCornerShape(12.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        list.forEachIndexed { index, item ->
            val onClick = remember(item) {
                {
                    // The lambda is remembered per item, so a new instance is built only when that
                    // item changes.
                    item.onClick.invoke()
                }
            }
            // A disabled item still takes its full row and height but ignores clicks.
            Row(
                modifier = Modifier.clickable(
                    enabled = !item.disable,
                    onClick = onClick
                ).fillMaxWidth().heightIn(min = 48.dp).padding(12.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                item.icon?.let {
                    Icon(
                        painter = painterResource(it),
                        contentDescription = "icon",
                        modifier = Modifier.padding(end = 4.dp).size(22.dp),
                        tint = item.iconTintColor ?: KimiComposeTheme.colors.labelsPrimary
                    )
                }
                // An explicit textColor wins even for disabled items; only without one do disabled
                // labels fall back to labelsTertiary.
                KimiText(
                    text = item.text,
                    color = item.textColor ?: if (item.disable) KimiComposeTheme.colors.labelsTertiary else KimiComposeTheme.colors.labelsPrimary,
                    maxLines = 1,
                    style = KimiComposeTheme.typography.uiT2
                )
                if (type == TipContentType.Selectable) {
                    // The weighted spacer takes the leftover width, pushing the check mark to the
                    // trailing edge.
                    Spacer(Modifier.weight(1f))
                    if (item.selected) {
                        Icon(
                            painter = painterResource(Res.drawable.check),
                            contentDescription = "icon",
                            modifier = Modifier.padding(start = 4.dp).size(22.dp),
                            tint = KimiComposeTheme.colors.colorsKMBlue
                        )
                    }
                }
            }
            // Dividers go only between rows, so three items give two dividers and a single item
            // gives none.
            if (index != list.size - 1) {
                HorizontalDivider(
                    modifier = Modifier.padding(horizontal = 12.dp).fillMaxWidth(),
                    color = KimiComposeTheme.colors.separatorsS1,
                    thickness = 0.5.dp
                )
            }
        }
    }
}

// Widest label plus room for a leading icon, a check mark and padding, never below 120dp.
@Composable
private fun calculateWidth(list: List<KimiMenuItem>, type: TipContentType?): Dp {
    val textList = list.map { it.text }
    // Room for an icon is reserved for the whole column when at least one item has an icon.
    val isLeading = list.any { it.icon != null }
    val isCheck = type == TipContentType.Selectable || type == TipContentType.Checkable
    val textWidth = measuredMaxTextWidth(textList, KimiComposeTheme.typography.uiT2)
    // 26dp matches the drawn icon: 22dp size plus 4dp padding.
    val leadingWidth = if (isLeading) 26.dp.toPx() else 0f
    // The check column is counted when type is Selectable, whose rows draw the check mark, or
    // Checkable.
    val checkWidth = if (isCheck) 26.dp.toPx() else 0f
    val padding = 30.dp.toPx()
    // The parts are summed in pixels and then turned back into Dp. For example, at a density of 2
    // with a 150px widest label, icons and no check: 150 + 52 + 0 + 60 = 262px, which is 131dp.
    val width = (textWidth + leadingWidth + checkWidth + padding).toDp()
    // A list of short labels would come out narrower than 120dp, so 120dp is used instead.
    return maxOf(120.dp, width)
}
