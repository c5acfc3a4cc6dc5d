/*
 * Draws a rounded popup panel listing menu items and works out its width before laying them out.
 * calculateWidth measures each item's title, badge and subtitle with the same text styles used to
 * draw them, then adds fixed allowances for the icon, check mark and side padding. The panel gets
 * that width, and each row fills it. Each row is its own clickable column holding an optional
 * icon, a title with an optional badge, a subtitle and, in Selectable mode, a check mark for
 * selected items. Dividers separate the rows.
 */
package com.garnolio.kimichat.com.moonshot.kimichat.ui.menu

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.composables.core.Icon
import com.garnolio.kimichat.theme.KdcTextStyles
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.MiSansFontFamily
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.dpAsSp
import com.garnolio.kimichat.ui.measuredTextWidth
import com.garnolio.kimichat.ui.menu.KimiMenuItem
import com.garnolio.kimichat.ui.menu.TipContentType
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.check

import org.jetbrains.compose.resources.painterResource

/**
 * Each style is passed both to calculateWidth and to the matching text, so a caller who overrides
 * a style still gets a panel sized for that style. A null type behaves like Normal here because
 * only Selectable adds the check-mark column.
 */
@Composable
fun ToolTipSelectModelContentV2(
    list: List<KimiMenuItem>,
    type: TipContentType? = TipContentType.Normal,
    contentFontStyle: TextStyle = KdcTextStyles.uiT2Emphasized.copy(
        fontFamily = MiSansFontFamily(),
        lineHeightStyle = LineHeightStyle(
            LineHeightStyle.Alignment.Center,
            LineHeightStyle.Trim.None
        )
    ),
    descriptionStyle: TextStyle = KdcTextStyles.uiC1.copy(
        fontSize = 12.sp.dpAsSp(),
        lineHeightStyle = LineHeightStyle(
            LineHeightStyle.Alignment.Center,
            LineHeightStyle.Trim.None
        )
    ),
    subTitleStyle: TextStyle = KdcTextStyles.uiB2.copy(
        fontSize = 14.sp.dpAsSp(),
        lineHeightStyle = LineHeightStyle(
            LineHeightStyle.Alignment.Center,
            LineHeightStyle.Trim.None
        )
    )
) {
    // The width is computed before any layout, so the panel has a fixed width rather than wrapping
    // its content; the rows use fillMaxWidth to span it.
    val width = calculateWidth(list, type, contentFontStyle, descriptionStyle, subTitleStyle)
    Column(
        modifier = Modifier
            .width(width)
            .background(color = KimiComposeTheme.colors.bgTertiary, shape = RoundedCornerShape(16.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // A disabled item is still drawn but is not clickable. Its dimmed look comes only from the
        // default text color below.
        list.forEachIndexed { index, item ->
            Column(
                modifier = Modifier
                    .clickable(enabled = !item.disable) { item.onClick() }
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The first row gets 16dp on top. Later rows get 12dp, which matches the 12dp that
                // the previous row leaves above its divider, so each divider sits midway between
                // two texts.
                if (index == 0) {
                    Spacer(Modifier.height(16.dp))
                } else {
                    Spacer(Modifier.height(12.dp))
                }

                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (item.icon != null) {
                        // The icon occupies 22dp plus 4dp end padding, which is the 26dp
                        // calculateWidth reserves when any item has an icon.
                        val resource = painterResource(item.icon)
                        Icon(
                            painter = resource,
                            contentDescription = "icon",
                            modifier = Modifier
                                .padding(end = 4.dp)
                                .size(22.dp),
                            tint = item.iconTintColor ?: KimiComposeTheme.colors.labelsPrimary // 使用可选的图标颜色或默认颜色
                        )
                    }

                    Column(
                        modifier = Modifier,
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        Row(
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // A non-null textColor wins even for a disabled item, so such an item
                            // keeps its custom color and loses the dimmed look. The minimum height
                            // keeps the row at one full line height.
                            KimiText(
                                modifier = Modifier.heightIn(min = contentFontStyle.lineHeight.toDp()),
                                text = item.text,
                                color = item.textColor ?: if (item.disable) {
                                    KimiComposeTheme.colors.labelsTertiary // 禁用状态的颜色
                                } else {
                                    KimiComposeTheme.colors.labelsPrimary // 启用状态的颜色
                                },
                                maxLines = 1,
                                style = contentFontStyle
                            )
                            // The badge is shown only for a non-empty description. Its 8dp start
                            // padding plus 4dp on each side totals 16dp, inside the 20dp
                            // calculateWidth adds to the measured description width.
                            if (item.description.isNotEmpty()) {
                                Box(
                                    modifier = Modifier
                                        .padding(start = 8.dp)  // 添加左边距
                                        .background(
                                            item.descriptionBackground ?: KimiComposeTheme.colors.othersKMBlue10,
                                            RoundedCornerShape(4.dp)
                                        )
                                        .clip(RoundedCornerShape(4.dp))
                                        .padding(horizontal = 4.dp, vertical = 1.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    KimiText(
                                        modifier = Modifier.heightIn(min = descriptionStyle.lineHeight.toDp()),
                                        text = item.description,
                                        color = item.descriptionTextColor ?: KimiComposeTheme.colors.colorsKMBlue, // 使用描述的自定义颜色
                                        style = descriptionStyle
                                    )
                                }
                            }
                        }
                        // 添加子标题
                        Spacer(Modifier.height(2.dp))
                        // The subtitle is drawn even when empty. Its minimum line height means
                        // every row reserves space for a subtitle line.
                        KimiText(
                            modifier = Modifier.heightIn(min = subTitleStyle.lineHeight.toDp()),
                            text = item.subTitle,
                            color = KimiComposeTheme.colors.labelsTertiary, // 子标题使用三级文本颜色
                            maxLines = 1,
                            style = subTitleStyle
                        )
                    }

                    // The weighted spacer pushes the check mark to the right end of the row. It is
                    // present for unselected items too, so the title column stays in the same
                    // place whether or not an item is selected.
                    if (type == TipContentType.Selectable) {
                        Spacer(Modifier.weight(1f))
                        if (item.selected) {
                            val resource = painterResource(Res.drawable.check)
                            Icon(
                                painter = resource,
                                contentDescription = "icon",
                                modifier = Modifier
                                    .padding(start = 4.dp)
                                    .size(22.dp),
                                tint = KimiComposeTheme.colors.colorsKMBlue
                            )
                        }
                    }
                }
                // Only rows between items get a divider. The last row instead ends with 16dp,
                // mirroring the first row's top spacing.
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
 * Works in pixels and converts back to dp at the end. Each item's width is the larger of its
 * title-plus-badge width and its subtitle width. Extra width is added for icons (22dp + 4dp), for
 * the check column (40dp) and for the 16dp horizontal padding on each side (32dp). For example, at
 * density 2, a widest item of 200px is 100dp; with icons and Selectable, that gives 100 + 26 + 40
 * + 32 = 198dp.
 */
@Composable
private fun calculateWidth(
    list: List<KimiMenuItem>,
    type: TipContentType?,
    contentFontStyle: TextStyle,
    descriptionStyle: TextStyle,
    subTitleStyle: TextStyle
): Dp {
    // 计算内容所需的总宽度
    val itemWidths = list.map { item ->
        val textWidth = measuredTextWidth(item.text, contentFontStyle)
        val descriptionWidth = if (item.description.isNotEmpty()) {
            // The 20dp covers the badge's start padding and inner horizontal padding.
            measuredTextWidth(item.description, descriptionStyle) + 20.dp.toPx().toInt()
        } else 0
        val subTitleWidth = measuredTextWidth(item.subTitle, subTitleStyle)

        // 计算单个item的总宽度
        val totalWidth = textWidth + descriptionWidth
        // The title row and the subtitle are stacked vertically, so the item needs the larger of
        // the two widths, not their sum.
        maxOf(totalWidth, subTitleWidth)
    }

    // The icon allowance applies to the whole panel if any single item has an icon, so every row
    // is aligned to the same width.
    val hasIcons = list.any { it.icon != null }
    val hasSelectable = type == TipContentType.Selectable

    // An empty list has no maximum and falls back to 0, leaving only the 32dp padding, which the
    // 120dp floor below then overrides.
    val contentWidth = (itemWidths.maxOrNull()?.toFloat() ?: 0f) +
            (if (hasIcons) 26.dp.toPx() else 0f) +
            (if (hasSelectable) 40.dp.toPx() else 0f) +
            32.dp.toPx()

    // Short menus never get narrower than 120dp; for example, a lone 40dp title gives 72dp, which
    // is raised to 120dp.
    return maxOf(120.dp, contentWidth.toDp())
}
