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

// Two overlapping texts: one slides in while the other slides out.
@Composable
private fun ThirdDescHolder(visibleStep: Boolean, thirdDescExit: String, thirdDescEnter: String, brush: Brush) {
    // Both copies are stacked in the same spot. 36dp is the 8dp top padding plus the 28dp
    // placeholder, so the height doesn't jump when the content changes.
    Box(modifier = Modifier.height(36.dp)) {
        ThirdDescText(
            visibleStep = visibleStep,
            thirdDescEnter = thirdDescEnter,
            thirdDescExit = thirdDescExit,
            brush = brush
        )
        // This copy gets the negated flag. Each time visibleStep flips, one copy slides in while
        // the other slides out.
        ThirdDescText(
            visibleStep = !visibleStep,
            thirdDescEnter = thirdDescEnter,
            thirdDescExit = thirdDescExit,
            brush = brush
        )
    }
}

@Composable
private fun ThirdDescText(visibleStep: Boolean, thirdDescEnter: String, thirdDescExit: String, brush: Brush) {
    return Column(
        verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Enter slides in from the left (minus the full width), and exit slides out to the right.
        AnimatedVisibility(
            visible = visibleStep,
            enter = slideInHorizontally { -it } + fadeIn(),
            exit = slideOutHorizontally { it } + fadeOut(),
            label = "award_gift_thitext_anim1",
        ) {
            // A copy sees visibleStep false only while it is hidden or leaving. So the leaving
            // copy shows thirdDescExit and the arriving copy shows thirdDescEnter.
            val thirdDesc = if (visibleStep) thirdDescEnter else thirdDescExit
            // Placeholder bar while the text is still empty
            if (thirdDesc.isEmpty()) {
                // 20dp * 15 = 300dp, the same as the text's minimum width, so the placeholder and
                // the text take the same width.
                Spacer(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .width(20.dp * 15)
                        .height(28.dp)
                        .background(
                            brush = brush, shape = RoundedCornerShape(8.dp)
                        ),
                )
            } else KimiText(
                text = thirdDesc,
                style = TextStyle(
                    color = KimiComposeTheme.colors.textCaption, fontSize = 16.sp, fontWeight = FontWeight(400), lineHeight = 24.sp
                ),
                modifier = Modifier
                    .padding(top = 8.dp)
                    .widthIn(300.dp),
                textAlign = TextAlign.Center,
            )
        }
    }
}
