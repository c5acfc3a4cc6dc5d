package com.garnolio.kimichat.pay

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

/**
 * The fixed 64dp height keeps the surrounding layout still while the two texts overlap during the
 * transition.
 */
@Composable
private fun PrimaryDescHolder(
    visibleState: Boolean,
    primaryDescExit: String,
    primaryDescEnter: String,
    shimmerBrush2: Brush
) {
    // Two overlapping texts: one slides in while the other slides out
    Box(
        modifier = Modifier
            .height(64.dp),
        contentAlignment = Alignment.TopStart
    ) {
        PrimaryDescText(visibleState, primaryDescEnter, primaryDescExit, shimmerBrush2)
        // Gets the inverted flag, so each toggle makes exactly one of the two instances enter
        // while the other exits; both share the same strings and brush.
        PrimaryDescText(
            !visibleState,
            primaryDescEnter,
            primaryDescExit,
            shimmerBrush2
        )
    }
}

@Composable
private fun PrimaryDescText(
    visibleState: Boolean,
    primaryDescEnter: String,
    primaryDescExit: String,
    shimmerBrush2: Brush
) {
    // 文本容器：上下结构，标题+描述文字
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // 标题文字，带动画
        AnimatedVisibility(
            visible = visibleState,
            enter = slideInHorizontally(initialOffsetX = { it }) +
                    fadeIn(),
            exit = slideOutHorizontally(targetOffsetX = { -it }) +
                    fadeOut(),
            label = "award_gift_pritext_anim1",
        ) {
            // Inside the visible branch this picks Enter whenever the holder is shown; the
            // instance passed !visibleState shows Exit while it animates out, since
            // AnimatedVisibility keeps composing content during its exit transition.
            val text = if (visibleState) primaryDescEnter else primaryDescExit
            // An empty string renders a 228 by 40 shimmer placeholder with the same top padding as
            // the text, so the layout doesn't jump when the text arrives.
            if (text.isEmpty()) {
                // 占位骨架
                Spacer(
                    modifier = Modifier
                        .padding(top = 24.dp)
                        .width(228.dp)
                        .height(40.dp)
                        .background(
                            brush = shimmerBrush2,
                            shape = RoundedCornerShape(8.dp)
                        )
                )
            } else {
                // The 228dp minimum width matches the placeholder, keeping short texts as wide as
                // the skeleton they replace.
                KimiText(
                    text = text,
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textPrimary,
                        fontSize = 32.sp,
                        fontWeight = FontWeight(600),
                        lineHeight = 40.sp
                    ),
                    modifier = Modifier.padding(top = 24.dp)
                        .widthIn(min = 228.dp),
                    textAlign = TextAlign.Center,


                    )

            }
        }
    }
}
