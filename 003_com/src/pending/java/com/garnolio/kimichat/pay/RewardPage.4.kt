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
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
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
 * Entering text starts half its own width to the right. For example, at 300 px wide it starts at x
 * = 150.
 */
private fun thirdDescTextEnterOffset(boxWidth: Int) = boxWidth / 2

/**
 * Exiting text leaves toward the left by half its width. At 300 px wide it ends at x = -150, so
 * the exit runs opposite to the enter.
 */
private fun thirdDescTextExitOffset(boxWidth: Int) = -boxWidth / 2

@Composable
private fun ThirdDescHolder(
    visible: Boolean,
    thirdDescExit: String,
    thirdDescEnter: String,
    brush: Brush
) {
    // Two stacked texts with opposite visibility, so one slides in while the other slides out.
    Box(
        modifier = Modifier.height(36.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The two copies always take opposite visibility, so toggling visible makes one copy enter
        // while the other exits.
        ThirdDescText(visible, thirdDescEnter, thirdDescExit, brush)
        ThirdDescText(!visible, thirdDescEnter, thirdDescExit, brush)
    }
}

@Composable
private fun ThirdDescText(
    visible: Boolean,
    thirdDescEnter: String,
    thirdDescExit: String,
    brush: Brush
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        AnimatedVisibility(
            visible = visible,
            enter = slideInHorizontally(initialOffsetX = { thirdDescTextEnterOffset(it) }) + fadeIn(),
            exit = slideOutHorizontally(targetOffsetX = { thirdDescTextExitOffset(it) }) + fadeOut(),
            label = "award_gift_thitext_anim1"
        ) {
            // While this copy animates out, visible is already false, so it keeps showing
            // thirdDescExit. The copy animating in shows thirdDescEnter. This is what lets the two
            // stacked copies swap texts.
            val thirdDesc = if (visible) thirdDescEnter else thirdDescExit
            // An empty text is drawn as a brush-filled 300dp by 28dp bar. With its 8dp top padding
            // it fills the 36dp holder height.
            if (thirdDesc.isEmpty()) {
                Spacer(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .width(300.dp)
                        .height(28.dp)
                        .background(brush, RoundedCornerShape(8.dp))
                )
            } else {
                // The minimum width keeps short text as wide as the empty-text bar, so the centred
                // layout does not jump between the two.
                KimiText(
                    text = thirdDesc,
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textCaption,
                        fontSize = 16.sp,
                        fontWeight = FontWeight(400),
                        lineHeight = 24.sp
                    ),
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .widthIn(min = 300.dp),
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}
