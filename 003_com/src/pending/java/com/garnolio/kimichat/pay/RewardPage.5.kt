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
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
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

// Stacks two animated description texts in a fixed-height box, so one slides
// in while the other slides out.
@Composable
private fun SecondaryDescHolder(
    visible: Boolean,
    exitText: String,
    enterText: String,
    brush: Brush,
) {
    // The 36dp height equals the 8dp top padding plus the 28sp line height, so the box does not
    // resize when the texts swap.
    Box(
        modifier = Modifier.height(36.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Exactly one of the two children is visible at a time, and both are drawn over each other
        // at TopStart. Flipping visible makes one slide in while the other slides out.
        SecondaryDescText(visible, enterText, exitText, brush)
        SecondaryDescText(!visible, enterText, exitText, brush)
    }
}

@Composable
private fun SecondaryDescText(
    visible: Boolean,
    enterText: String,
    exitText: String,
    brush: Brush
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The offset lambdas use the full width, so content enters from the right and leaves to
        // the right.
        AnimatedVisibility(
            visible = visible,
            enter = slideInHorizontally(initialOffsetX = { it }) + fadeIn(),
            exit = slideOutHorizontally(targetOffsetX = { it }) + fadeOut(),
            label = "award_gift_sectext_anim1"
        ) {
            // While exiting, this child's visible is false, so the text sliding out shows exitText
            // and the text sliding in shows enterText.
            val text = if (visible) enterText else exitText
            if (text.isEmpty()) {
                // An empty text draws a 256dp by 28dp brush-filled bar, the same size as a text
                // line, as a placeholder.
                Spacer(
                    Modifier
                        .padding(top = 8.dp)
                        .width(256.dp)
                        .height(28.dp)
                        .background(
                            brush = brush,
                            shape = RoundedCornerShape(8.dp)
                        )
                )
            } else {
                KimiText(
                    text, modifier = Modifier
                        .padding(top = 8.dp)
                        .widthIn(min = 256.dp),
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        color = KimiComposeTheme.colors.textPrimary,
                        fontSize = 20.sp,
                        fontWeight = FontWeight(600),
                        lineHeight = 28.sp
                    )
                )
            }
        }
    }
}
