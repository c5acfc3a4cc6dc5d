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

@Composable
private fun PrimaryDescHolder(
    isExit: Boolean,
    primaryDescEnter: String,
    primaryDescExit: String,
    gradient1: Brush,
) {
    // The fixed 64dp height fits either layer exactly: 24dp top padding plus a 40dp line (or 40dp
    // placeholder) is 64dp. The box therefore keeps its size when the texts swap.
    Box(
        Modifier.height(64.dp), contentAlignment = Alignment.TopStart
    ) {
        // Two overlapping texts: one slides in while the other slides out.
        PrimaryDescText(isExit, primaryDescExit, primaryDescEnter, gradient1)
        // The two calls get opposite visibility flags, so exactly one layer is visible. Flipping
        // isExit starts one layer's enter animation and the other's exit animation at the same
        // time.
        PrimaryDescText(!isExit, primaryDescExit, primaryDescEnter, gradient1)
    }
}

@Composable
private fun PrimaryDescText(
    visible: Boolean,
    primaryDescEnter: String,
    primaryDescExit: String,
    brush: Brush,
) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally) {
        // The enter offset of the full width slides text in from the right. The exit offset of
        // minus the width slides it out to the left.
        AnimatedVisibility(
            visible = visible,
            enter = slideInHorizontally(initialOffsetX = { it })
                    + fadeIn(),
            exit = slideOutHorizontally(targetOffsetX = { -it })
                    + fadeOut(),
            label = "award_gift_pritext_anim1",
        ) {
            // Content stays composed during the exit animation with visible false. While sliding
            // out, this layer shows its primaryDescExit argument.
            val text = if (visible) primaryDescEnter else primaryDescExit
            // An empty string is replaced by a 228 by 40dp brushed block. This matches the text's
            // minimum width and line height.
            if (text.isEmpty()) {
                //增加占位View
                Spacer(
                    modifier = Modifier
                        .padding(top = 24.dp)
                        .width(228.dp)
                        .height(40.dp)
                        .background(
                            brush = brush,
                            shape = RoundedCornerShape(8.dp)
                        )
                )
            } else {
                KimiText(
                    text = text, modifier = Modifier
                        .padding(top = 24.dp)
                        .widthIn(min = 228.dp), style = TextStyle(
                        color = KimiComposeTheme.colors.textPrimary,
                        fontSize = 32.sp,
                        lineHeight = 40.sp,
                        fontWeight = FontWeight(600)
                    ), textAlign = TextAlign.Center
                )
            }
        }
    }
}
