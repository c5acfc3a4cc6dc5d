/*
 * Draws a popup card listing model options, each row with an optional icon, a one-line title, an
 * optional badge for the description, a subtitle and an optional on/off switch. Before drawing,
 * calculateWidth measures every item's text with the same three styles used to draw it, and the
 * card is fixed to the resulting width. Disabled items are drawn at half opacity and ignore
 * clicks, while clicking an enabled row calls its onClick. Rows are separated by thin dividers,
 * and the card keeps 16dp of space above the first row and below the last.
 */
package com.garnolio.kimichat.ui.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.foundation.shape.CircleShape
import org.jetbrains.compose.resources.painterResource
import com.composables.core.Icon
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.MiSansFontFamily
import com.garnolio.kimichat.ui.components.Switch
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.dpAsSp
import com.garnolio.kimichat.ui.measuredTextWidth
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx

@Composable
fun ToolTipModelOptionsContent(
    list: List<KimiMenuItem>,
    titleStyle: TextStyle = KdcTextStyles.uiT2Emphasized.copy(
        fontFamily = MiSansFontFamily(),
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None
        )
    ),
    descriptionStyle: TextStyle = KdcTextStyles.uiC1.copy(
        fontSize = 12.sp.dpAsSp(),
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None
        )
    ),
    subtitleStyle: TextStyle = KdcTextStyles.uiB2.copy(
        fontSize = 14.sp.dpAsSp(),
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None
        )
    )
) {
    // The width is measured with the exact styles passed in, so a caller who changes a style also
    // changes the measurement. Because the card width is fixed, text that still does not fit is
    // cut to one line instead of widening the card.
    val width = calculateWidth(list, titleStyle, descriptionStyle, subtitleStyle)
    val backgroundColor = KimiComposeTheme.colors.bgTertiary
    Column(
        modifier = Modifier
            .width(width)
            .background(backgroundColor, RoundedCornerShape(16.dp))
    ) {
        list.forEachIndexed { index, item ->
            Column(
                modifier = Modifier
                    .alpha(if (item.disable) 0.5f else 1f)
                    .clickable(enabled = !item.disable, onClick = { item.onClick() })
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            ) {
                // The first row gets 16dp at the top to match the 16dp below the last row. Later
                // rows get 12dp, which pairs with the 12dp placed before the previous divider, so
                // each divider has 12dp on both sides.
                if (index == 0) {
                    Spacer(Modifier.height(16.dp))
                } else {
                    Spacer(Modifier.height(12.dp))
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // This text column takes whatever width is left after the switch, so the title
                    // and subtitle shrink first when space is short.
                    Column(Modifier.weight(1f)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // A drawn icon takes 20dp plus 4dp of end padding, 24dp in all.
                            // calculateWidth reserves 26dp for this on every row as soon as any
                            // item has an icon.
                            if (item.icon != null) {
                                Icon(
                                    painter = painterResource(item.icon),
                                    "icon",
                                    Modifier
                                        .padding(end = 4.dp)
                                        .size(20.dp),
                                    tint = item.iconTintColor ?: KimiComposeTheme.colors.labelsPrimary
                                )
                            }
                            // weight(1f) lets the title take the space left beside the icon and
                            // description. The minimum height keeps rows aligned even when the
                            // text is empty.
                            KimiText(
                                text = item.text,
                                modifier = Modifier
                                    .weight(1f)
                                    .heightIn(min = titleStyle.lineHeight.toDp()),
                                color = item.textColor ?: KimiComposeTheme.colors.labelsPrimary,
                                maxLines = 1,
                                style = titleStyle
                            )
                            // The badge only appears for a non-empty description. Its measured
                            // width gets 20dp added in calculateWidth, which covers the 8dp start
                            // padding and the 4dp horizontal padding on each side.
                            if (item.description.isNotEmpty()) {
                                Box(
                                    modifier = Modifier
                                        .padding(start = 8.dp)
                                        .background(
                                            item.descriptionBackground ?: KimiComposeTheme.colors.othersKMBlue10,
                                            RoundedCornerShape(4.dp)
                                        )
                                        .padding(horizontal = 4.dp, vertical = 1.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    KimiText(
                                        text = item.description,
                                        color = item.descriptionTextColor ?: KimiComposeTheme.colors.colorsKMBlue,
                                        maxLines = 1,
                                        style = descriptionStyle
                                    )
                                }
                            }
                        }
                        // The subtitle is always laid out, even when empty, and its minimum height
                        // keeps every row the same height.
                        Spacer(Modifier.height(2.dp))
                        KimiText(
                            text = item.subTitle,
                            modifier = Modifier.heightIn(min = subtitleStyle.lineHeight.toDp()),
                            color = KimiComposeTheme.colors.labelsTertiary,
                            maxLines = 1,
                            style = subtitleStyle
                        )
                    }
                    // SwitchMode.None hides the switch entirely. On shows it checked, and any
                    // other mode shows it unchecked; the checked state comes only from
                    // item.switchMode.
                    if (item.switchMode != SwitchMode.None) {
                        Switch(
                            modifier = Modifier
                                .width(32.dp)
                                .height(20.dp),
                            checked = item.switchMode == SwitchMode.On,
                            activeColor = KimiComposeTheme.colors.colorsKMBlue,
                            switchHeight = 20.dp
                        ) {
                            // The switch places its thumb content itself, so the dot needs no
                            // alignment of its own.
                            Box(
                                Modifier
                                    .background(KimiComposeTheme.colors.alwaysWhite, CircleShape)
                                    .size(20.dp)
                            )

                        }
                    }
                }
                // Only rows before the last get a divider, so N items produce N-1 dividers. The
                // last row ends with 16dp of space instead.
                if (index != list.size - 1) {
                    Spacer(Modifier.height(12.dp))
                    HorizontalDivider(
                        modifier = Modifier.fillMaxWidth(),
                        thickness = 0.5.dp,
                        color = KimiComposeTheme.colors.separatorsS1
                    )
                } else {
                    Spacer(Modifier.height(16.dp))
                }
            }
        }
    }
}

/**
 * Works out the card width in pixels and converts it to Dp. Each item contributes the larger of
 * two values: title plus badge allowance, or subtitle alone. The widest item across the list is
 * then padded with fixed allowances. Example at density 2 with no icons or descriptions, a 150px
 * title and a 180px subtitle: 180 + 80 + 64 = 324px, which is 162dp, above the 120dp floor.
 */
@Composable
private fun calculateWidth(
    list: List<KimiMenuItem>,
    titleStyle: TextStyle,
    descriptionStyle: TextStyle,
    subtitleStyle: TextStyle
): Dp {
    val items = list.map { item ->
        val titleWidth = measuredTextWidth(item.text, titleStyle)
        // An empty description adds nothing, matching the case where the row skips the badge.
        val descriptionWidth = if (item.description.isEmpty()) {
            0
        } else {
            measuredTextWidth(item.description, descriptionStyle) + 20.dp.toPx().toInt()
        }
        maxOf(
            titleWidth + descriptionWidth,
            measuredTextWidth(item.subTitle, subtitleStyle)
        )
    }
    // An empty list gives 0 here, so the result comes from the fixed allowances and the 120dp
    // floor alone.
    var width = (items.maxOrNull() ?: 0).toFloat()
    // 1. 图标宽度和间隔 2. 最左侧/右侧的padding和
    val showIcon = list.any { it.icon != null }
    // The icon allowance is all or nothing across the list. One item with an icon widens the whole
    // card, because every row shares the same width.
    val iconWidth = if (showIcon) {
        26.dp.toPx()
    } else {
        0f
    }
    // Adds the 40dp and 32dp allowances to the text width; the 32dp equals the row's 16dp
    // horizontal padding on each side.
    width += iconWidth + 40.dp.toPx() + 32.dp.toPx()
    // The 120dp minimum keeps short or empty lists from producing a card narrower than that.
    return maxOf(120.dp, width.toDp())
}
