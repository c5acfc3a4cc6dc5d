/*
 * Renders a popup panel of model option rows whose width is fixed in advance by measuring their
 * text, rather than by letting the layout measure its children. calculateWidth measures each
 * item's title with its optional label chip, and its subtitle. It adds allowances for icons and
 * padding, and the result sets the outer column's width; each row then fills that width. Each row
 * shows an optional icon, a title, an optional label chip, a subtitle and a trailing control,
 * which is either a text action or a switch. A tap on an enabled row calls the item's onClick, and
 * thin dividers separate the rows.
 */
package com.garnolio.kimichat.chat.ui.main.bottombar.modeloption

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.MiSansFontFamily
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.components.Switch
import com.garnolio.kimichat.ui.dpAsSp
import com.garnolio.kimichat.ui.kimiClick
import com.garnolio.kimichat.ui.measuredTextWidth
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx
import kotlin.comparisons.maxOf
import kotlin.math.max
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

/**
 * 模型选项弹窗内容 不依赖外界状态
 */
@Composable
fun ToolTipModelOptionsContent(
    list: List<ModelOptionsItem>,
    titleStyle: TextStyle = KimiComposeTheme.typography.uiT2Emphasized.copy(
        fontFamily = MiSansFontFamily(),
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None
        ),
    ),
    descriptionStyle: TextStyle = KimiComposeTheme.typography.uiC1.copy(
        fontSize = 12.sp.dpAsSp(),
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None
        ),
    ),
    subTitleStyle: TextStyle = KimiComposeTheme.typography.uiB2.copy(
        fontSize = 14.sp.dpAsSp(),
        lineHeightStyle = LineHeightStyle(
            alignment = LineHeightStyle.Alignment.Center,
            trim = LineHeightStyle.Trim.None
        ),
    )
) {
    //计算最终宽度
    val maxWidth = calculateWidth(list, titleStyle, descriptionStyle, subTitleStyle)
    // The width from calculateWidth is applied here, and every row uses fillMaxWidth, so all rows
    // share one width however long their own text is.
    Column(
        modifier = Modifier
            .width(maxWidth)
            .background(KimiComposeTheme.colors.bgTertiary, RoundedCornerShape(16.dp)),
        horizontalAlignment = Alignment.Start
    ) {
        // The row's clickable is enabled only when the item is not disabled, so a disabled row
        // ignores taps on its body.
        list.forEachIndexed { index, modelOptionsItem ->
            Column(
                modifier = Modifier
                    .clickable(
                        enabled = !modelOptionsItem.disable,
                        onClick = { modelOptionsItem.onClick() }
                    )
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp)
            ) {
                // The first row gets 16dp above it, and later rows get 12dp below the previous
                // divider. With the bottom logic further down, this gives 16dp at the panel's top
                // and bottom edges and 12dp on each side of every divider.
                if (index == 0) {
                    Spacer(Modifier.height(16.dp))
                } else {
                    Spacer(Modifier.height(12.dp))
                }
                Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier) {
                    // weight(1f) gives the text column whatever width the trailing control leaves.
                    // Its texts are limited to one line by maxLines = 1.
                    Column(Modifier.weight(1f)) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The icon takes 20dp plus a 4dp end gap. calculateWidth reserves 26dp
                            // for icons whenever any item has one, so rows without an icon get the
                            // same extra width.
                            if (modelOptionsItem.icon != null) {
                                Icon(
                                    painter = painterResource(modelOptionsItem.icon),
                                    contentDescription = "icon",
                                    modifier = Modifier
                                        .padding(end = 4.dp)
                                        .size(20.dp),
                                    tint = KimiComposeTheme.colors.labelsPrimary
                                )
                            }
                            // The minimum height of one title line keeps the title row at a steady
                            // height even when the text is short or empty.
                            KimiText(
                                modelOptionsItem.text,
                                modifier = Modifier.heightIn(min = titleStyle.lineHeight.toDp()),
                                color = KimiComposeTheme.colors.labelsPrimary,
                                maxLines = 1,
                                style = titleStyle,
                            )
                            // The label chip is drawn only for a non-empty label, which matches
                            // calculateWidth: it adds the label's width plus 20dp only when the
                            // label is not empty.
                            if (modelOptionsItem.label.isNotEmpty()) {
                                Box(
                                    modifier = Modifier
                                        .padding(start = 8.dp)
                                        .background(
                                            color = KimiComposeTheme.colors.othersKMBlue10,
                                            shape = RoundedCornerShape(4.dp)
                                        )
                                        .clip(RoundedCornerShape(4.dp))
                                        .padding(horizontal = 4.dp, vertical = 1.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    KimiText(
                                        modelOptionsItem.label,
                                        modifier = Modifier,
                                        color = KimiComposeTheme.colors.colorsKMBlue,
                                        style = descriptionStyle,
                                    )
                                }
                            }
                        }
                        // A 2dp gap separates the title row from the subtitle.
                        Spacer(Modifier.height(2.dp))
                        KimiText(
                            text = modelOptionsItem.subTitle,
                            modifier = Modifier.heightIn(min = subTitleStyle.lineHeight.toDp()),
                            color = KimiComposeTheme.colors.labelsTertiary,
                            maxLines = 1,
                            style = subTitleStyle,
                        )
                    }
                    // The trailing control depends on the item's interaction type. Only the Text
                    // and Switch cases are drawn here.
                    when (val interaction = modelOptionsItem.interaction) {
                        is ModelOptionsItem.InteractionType.Text -> {
                            // The message is a string resource. The text passes the item's onClick
                            // to kimiClick, so a tap on it calls the same callback as the row.
                            KimiText(
                                stringResource(interaction.msg),
                                modifier = Modifier.kimiClick(onClick = { modelOptionsItem.onClick() }),
                                color = KimiComposeTheme.colors.colorsKMBlue,
                                maxLines = 1,
                                style = KimiComposeTheme.typography.uiB2
                            )
                        }

                        is ModelOptionsItem.InteractionType.Switch -> {
                            // The switch is 32 by 20dp and drawn at 0.4 alpha for a disabled item.
                            // Its checked position comes from interaction.isOpen, and this
                            // function keeps no state of its own.
                            Switch(
                                modifier = Modifier
                                    .width(32.dp)
                                    .height(20.dp)
                                    .alpha(if (modelOptionsItem.disable) 0.4f else 1f),
                                checked = interaction.isOpen,
                                activeColor = KimiComposeTheme.colors.colorsKMBlue,
                                switchHeight = 20.dp
                            ) {
                                // The switch places its thumb content itself, so the dot needs no
                                // alignment of its own.
                                Box(
                                    modifier = Modifier
                                        .background(
                                            KimiComposeTheme.colors.alwaysWhite,
                                            CircleShape
                                        )
                                        .size(20.dp)
                                )
                            }
                        }
                    }

                }
                // Every row except the last ends with 12dp and a 0.5dp divider. The last row ends
                // with 16dp of bottom space instead.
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
 * Returns the panel width in Dp. It takes the widest text block in pixels across all items, adds
 * the icon allowance and a fixed 72dp horizontal allowance, and never returns less than 120dp.
 */
@Composable
private fun calculateWidth(
    list: List<ModelOptionsItem>,
    titleStyle: TextStyle,
    descriptionStyle: TextStyle,
    subTitleStyle: TextStyle,
): Dp {
    // Gives one pixel width per item. The title line and the subtitle are stacked, so an item
    // needs only the wider of the two.
    val textWidths = list.map { item ->
        val label = item.label
        // An empty label adds nothing. Otherwise the measured label text is widened by 20dp,
        // converted to pixels and truncated to an Int.
        val labelWidth = if (label.isEmpty()) 0 else measuredTextWidth(label, descriptionStyle) + 20.dp.toPx().toInt()
        val wLabel = measuredTextWidth(item.text, titleStyle) + labelWidth
        val wSub = measuredTextWidth(item.subTitle, subTitleStyle)
        max(wLabel, wSub)
    }
    // For an empty list the text width is 0, so the result falls back to the 120dp floor.
    val maxTextWidth = (textWidths.maxOrNull() ?: 0).toFloat()
    // At least one item with an icon adds 26dp in pixels for every item's width; otherwise it adds
    // 0.
    val icon = 26.dp.toPx().takeIf { list.any { it.icon != null } } ?: 0f
    // 32dp of this equals the 16dp horizontal padding on each side of a row; the other 40dp is
    // added on top of that.
    val padding = 40.dp.toPx() + 32.dp.toPx()
    // For example, at density 2 with a widest text of 200px, an icon present (52px) and padding of
    // 144px, the total is 396px, which is 198dp and above the floor. An empty list gives 144px, or
    // 72dp, so 120dp is returned.
    return maxOf(120.dp, (maxTextWidth + icon + padding).toDp())
}
