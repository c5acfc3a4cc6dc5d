/*
 * Draws one stage card whose height, tint and content follow its expanded and top state. The
 * expanded flag picks both the target height and whether the extra content shows, while the top
 * flag only affects the collapsed tint. Both targets animate with springs, so toggling moves
 * smoothly. The float style swaps the flat tinted fill for a shadowed, bordered surface.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.stageBars

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.theme.KimiComposeTheme

@Composable
fun StageCard(
    modifier: Modifier = Modifier,
    item: StageBarItem,
    isTop: Boolean = false,
    isFloatStyle: Boolean = false,
    isExpanded: Boolean = false,
) {
    // Collapsed cards share a fixed 48dp height, and expanded ones take the item's own height, so
    // an item with 180dp grows from 48dp to 180dp.
    val expandHeight = if (isExpanded) {
        item.expandHeight
    } else {
        48.dp
    }
    // A damping ratio of 0.5 is underdamped, so the height overshoots its target before settling,
    // giving a bounce on expand and collapse.
    val height by animateDpAsState(
        targetValue = expandHeight,
        animationSpec = spring(dampingRatio = 0.5f, stiffness = 400f),
        label = "scale"
    )

    // Only a collapsed card that is not on top gets the sublayer tint. The top card and any
    // expanded card fade to transparent.
    val bg = if (!isExpanded && !isTop) {
        KimiComposeTheme.colors.othersSublayerBg
    } else {
        Color.Transparent
    }
    val bgColor by animateColorAsState(
        targetValue = bg,
        animationSpec = spring(),
        label = "horizontal_padding"
    )

    // Because heightIn comes before height, the animated height is clamped to 240dp, so an item
    // with a 300dp expand height stops at 240dp.
    Box(
        modifier = modifier
            // 限制最大高度
            .heightIn(
                max = 240.dp
            )
            .height(height)
            .then(
                if (!isFloatStyle) {
                    // The animated tint is painted over bgSecondary, so a transparent tint leaves
                    // only that background visible.
                    Modifier
                        .background(
                            KimiComposeTheme.colors.bgSecondary,
                            RoundedCornerShape(12.dp)
                        )
                        .background(
                            color = bgColor,
                            shape = RoundedCornerShape(12.dp)
                        )
                } else {
                    // The shadow is drawn first so it sits behind both backgrounds, and the border
                    // is drawn over them. This branch ignores the animated tint.
                    Modifier
                        .dropShadow(
                            shape = RoundedCornerShape(12.dp),
                            shadow = Shadow(
                                radius = 8.dp,
                                color = Color(0x1f000000),
                            )
                        )
                        .background(
                            KimiComposeTheme.colors.bgSecondary,
                            RoundedCornerShape(12.dp)
                        )
                        .background(
                            KimiComposeTheme.colors.bgGpSecondary90,
                            RoundedCornerShape(12.dp)
                        )
                        .border(
                            0.5.dp,
                            KimiComposeTheme.colors.separatorsS1,
                            RoundedCornerShape(12.dp)
                        )
                }
            ),
        contentAlignment = Alignment.TopCenter
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // 常规显示
            item.normalUIContent()
            // 展开之后
            if (isExpanded) {
                // Expanded content appears at once while the height is still animating.
                item.expandUIContent()
            }
        }
    }
}
