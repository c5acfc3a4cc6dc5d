/*
 * Animates a secondary description line by stacking two copies of one animated text with opposite
 * visibility flags, so flipping the flag slides one copy in from the left while the other leaves
 * to the right. An empty string is drawn as a bar filled with the given brush instead of text.
 */
package com.garnolio.kimichat.pay

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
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

// Stacks two description texts so that one slides in while the other slides out.
@Composable
private fun SecondaryDescHolder(
    flag: Boolean,
    descOld: String,
    desc: String,
    brush: Brush
) {
    // 36dp fits the 8dp top padding plus either the 28dp bar or the 28sp text line at default font
    // scale, so the slot keeps its height when the content swaps.
    Box(modifier = Modifier.height(36.dp)) {
        // The arguments land swapped in the callee's descOld and desc, so the visible copy shows
        // this holder's desc and the exiting copy keeps descOld.
        SecondaryDescText(flag, desc, descOld, brush)
        // With the inverted flag, this copy is the one entering when flag is false.
        SecondaryDescText(!flag, desc, descOld, brush)
    }
}

// Shows a placeholder bar while the description is empty, otherwise the description text.
@Composable
private fun SecondaryDescText(
    flag: Boolean,
    descOld: String,
    desc: String,
    brush: Brush
) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {


        // Offsets are the full width: -it enters from the left and it exits to the right. remember
        // keeps each offset lambda across recompositions.
        AnimatedVisibility(
            visible = flag, label = "award_gift_sectext_anim1",
            enter = slideInHorizontally(initialOffsetX = remember<(Int) -> Int> { { -it } }) + fadeIn(),
            exit = slideOutHorizontally(targetOffsetX = remember<(Int) -> Int> { { it } }) + fadeOut()
        ) {
            // Content stays composed while exiting, when flag is already false, so this picks the
            // leaving string during the exit.
            val temDesc = if (flag) descOld else desc
            if (temDesc.isEmpty()) {
                Spacer(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .width(256.dp)
                        .height(28.dp)
                        .background(brush, RoundedCornerShape(8.dp))
                )
            } else {
                val textColor = KimiComposeTheme.colors.textPrimary
                val textStyle = TextStyle(
                    color = textColor,
                    fontSize = 20.sp,
                    fontWeight = FontWeight(600),
                    lineHeight = 28.sp
                )
                // widthIn sets only a 256dp minimum, the bar's width, so long strings may grow
                // wider.
                KimiText(
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .widthIn(min = 256.dp),
                    text = temDesc,
                    textAlign = TextAlign.Center,
                    style = textStyle
                )
            }
        }
    }
}
