/*
 * Draws a rounded popup list of menu items, each with an optional leading icon, a one-line title,
 * an optional pill-shaped tag, a one-line subtitle and, for the selectable variant, a check mark
 * on the selected item. ToolTipSelectModelContentV2 first asks calculateWidth for one fixed width
 * based on measured text, so every row and divider spans the same width. Both functions receive
 * the same styles and content type, so what is measured matches what is drawn.
 */
package com.garnolio.kimichat.ui.menu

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
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.theme.MiSansFontFamily
import com.garnolio.kimichat.ui.components.KimiText
import com.garnolio.kimichat.ui.dpAsSp
import com.garnolio.kimichat.ui.measuredTextWidth
import com.garnolio.kimichat.ui.toDp
import com.garnolio.kimichat.ui.toPx
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.check
import kotlin.math.max
import org.jetbrains.compose.resources.painterResource

@Composable
fun ToolTipSelectModelContentV2(
    list: List<KimiMenuItem>,
    tipContentType: TipContentType? = TipContentType.Normal,
    titleStyle: TextStyle? = KimiComposeTheme.typography.uiT2Emphasized.copy(
        fontFamily = MiSansFontFamily(),
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None)
    ),
    descriptionStyle: TextStyle? = KimiComposeTheme.typography.uiC1.copy(
        fontSize = 12.sp.dpAsSp(),
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None)

    ),
    subTitleStyle: TextStyle? = KimiComposeTheme.typography.uiB2.copy(
        fontSize = 14.sp.dpAsSp(),
        lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None)
    )
) {
    // The width is measured before layout and fixed on the outer Column, and each row fills it.
    // Rows therefore never wrap or size to their own content.
    val width = calculateWidth(list, tipContentType, titleStyle, descriptionStyle, subTitleStyle)
    Column(
        modifier = Modifier
            .width(width)
            .background(KimiComposeTheme.colors.bgTertiary, shape = RoundedCornerShape(16.dp)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Vertical rhythm: the first row gets 16dp above it and the others 12dp. Every row but the
        // last is followed by 12dp and a 0.5dp divider, and the last gets 16dp. Two items give 16,
        // item, 12, divider, 12, item, 16.
        list.forEachIndexed { index, it ->
            Column(
                modifier = Modifier.clickable(enabled = !it.disable, onClick = {
                    it.onClick()
                }).fillMaxWidth().padding(horizontal = 16.dp),
            ) {
                if (index == 0) {
                    Spacer(Modifier.height(16.dp))
                } else {
                    Spacer(Modifier.height(12.dp))
                }
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The icon takes 22dp plus 4dp end padding, which is the 26dp calculateWidth
                    // adds when any item has an icon.
                    if (it.icon != null) {
                        Icon(
                            painter = painterResource(it.icon!!),
                            contentDescription = "icon",
                            modifier = Modifier.padding(end = 4.dp).size(22.dp),
                            tint = it.iconTintColor ?: KimiComposeTheme.colors.labelsPrimary
                        )
                    }
                    Column() {
                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The style parameters are nullable but are force-unwrapped here, so
                            // callers must pass non-null styles or this throws. calculateWidth
                            // falls back to TextStyle.Default instead.
                            KimiText(
                                it.text,
                                modifier = Modifier.heightIn(min = titleStyle!!.lineHeight.toDp()),
                                color = it.textColor ?: if (it.disable) KimiComposeTheme.colors.labelsTertiary else KimiComposeTheme.colors.labelsPrimary,
                                maxLines = 1,
                                style = titleStyle!!
                            )
                            // The tag is drawn only for a non-empty description. It has 8dp start
                            // padding plus 4dp on each side, and calculateWidth reserves 20dp
                            // beyond the description text for it.
                            if (it.description.isNotEmpty()) {
                                Box(
                                    modifier = Modifier.padding(start = 8.dp).background(
                                        it?.descriptionBackground ?: KimiComposeTheme.colors.othersKMBlue10,
                                        shape = RoundedCornerShape(4.dp)
                                    )
                                        .clip(RoundedCornerShape(4.dp))
                                        .padding(horizontal = 4.dp, vertical = 1.dp),
                                    contentAlignment = Alignment.Center
                                ) {
                                    KimiText(
                                        it.description,
                                        modifier = Modifier.heightIn(min = descriptionStyle!!.lineHeight.toDp()),
                                        style = descriptionStyle!!,
                                        color = it.descriptionTextColor ?: KimiComposeTheme.colors.colorsKMBlue
                                    )
                                }
                            }
                        }
                        // The subtitle is always laid out, even when empty. Its heightIn minimum
                        // keeps a full line of height, so rows stay the same height.
                        Spacer(Modifier.height(2.dp))
                        KimiText(
                            it.subTitle,
                            modifier = Modifier.heightIn(min = subTitleStyle!!.lineHeight.toDp()),
                            color = KimiComposeTheme.colors.labelsTertiary,
                            maxLines = 1,
                            style = subTitleStyle
                        )
                    }
                    // The weighted Spacer pushes the check to the trailing edge. Every row has
                    // room for it because calculateWidth adds 40dp whenever the type is
                    // Selectable, even for rows that are not selected.
                    if (tipContentType == TipContentType.Selectable) {
                        Spacer(modifier = Modifier.weight(1f))
                        if (it.selected) {
                            Icon(
                                painter = painterResource(Res.drawable.check),
                                contentDescription = "icon",
                                modifier = Modifier.padding(start = 4.dp).size(22.dp),
                                tint = KimiComposeTheme.colors.colorsKMBlue
                            )
                        }
                    }
                }
                // The divider is skipped after the last item, which gets bottom padding instead.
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
 * Each item's needed width in pixels is the larger of title plus tag and subtitle. The widest item
 * is then padded with 26dp if any item has an icon, 40dp for Selectable and 32dp for the 16dp
 * horizontal padding on each side, with a floor of 120dp. At density 2 with a widest row of 200px:
 * 200+52+80+64 = 396px, which is 198dp.
 */
@Composable
private fun calculateWidth(
    list: List<KimiMenuItem>,
    type: TipContentType?,
    titleStyle: TextStyle?,
    descriptionStyle: TextStyle?,
    subTitleStyle: TextStyle?
): Dp {
    val rowWidths = list.map {
        val titleW = measuredTextWidth(it.text, titleStyle ?: TextStyle.Default)
        // An item without a description contributes no tag width, matching the tag being omitted
        // in the layout.
        val tagW = if (it.description.isEmpty()) {
            0
        } else {
            measuredTextWidth(it.description, descriptionStyle ?: TextStyle.Default) + 20.dp.toPx().toInt()
        }
        max(titleW + tagW, measuredTextWidth(it.subTitle, subTitleStyle ?: TextStyle.Default))
    }
    val icon = list.any { it.icon != null }
    // A null type compares unequal to Selectable, so it reserves no check-mark space.
    val arrow = type.let { it == TipContentType.Selectable }
    // An empty list makes maxOrNull return null, so it counts as 0. The result is 32dp, which the
    // 120dp floor raises.
    return maxOf(120.dp, ((rowWidths.maxOrNull() ?: 0) + (icon.takeIf { it }?.let { 26.dp.toPx() } ?: 0f) + (arrow.takeIf { it }?.let { 40.dp.toPx() } ?: 0f) + 32.dp.toPx()).toDp())
}
