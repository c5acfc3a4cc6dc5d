package com.garnolio.kimichat.pay

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.change_another_one
import kimi.shared.generated.resources.icon_circle
import org.jetbrains.compose.resources.painterResource
import org.jetbrains.compose.resources.stringResource

@Composable
private fun createLoadingBrush(
    loading: Boolean,
    color: Color = Color.Gray
): Brush {
    // When not loading, both stops share one colour, so the brush paints a flat fill in the given
    // colour rather than a gradient.
    if (!loading) {
        return Brush.horizontalGradient(
            colors = listOf(
                color,
                color,
            )
        )
    }
    // The transition and its animation are only created while loading, so calls switch between two
    // different composable shapes when the flag flips; the flag flipping restarts the pulse from
    // 0.6.
    val infiniteTransition = rememberInfiniteTransition(label = "LoadingInfiniteTransition")
    // Alpha runs 0.6 to 1 over 700 ms and back, so one full pulse takes 1400 ms at a constant
    // rate.
    val alpha by infiniteTransition.animateFloat(
        initialValue = 0.6f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(
            animation = tween(700, easing = LinearEasing),
            repeatMode = RepeatMode.Reverse,
        ),
        label = "LoadingBrushTransition",
    )
    // The right stop stays at 0.6 while the left one pulses, so the left edge brightens and fades
    // against a fixed dim right edge.
    return Brush.horizontalGradient(
        colors = listOf(
            color.copy(alpha = alpha),
            color.copy(alpha = 0.6f)
        )
    )
}

@Composable
private fun ReplaceButton(
    enabled: Boolean = true,
    text : String = stringResource(Res.string.change_another_one),
    onClick:() -> Unit = {}
){
    Button(
        onClick = onClick,
        modifier = Modifier.fillMaxWidth()
            .height(56.dp)
            .alpha(if (enabled) 1f else 0.2f)
            .padding(
                start = 32.dp,
                top = 0.dp,
                end = 32.dp,
                bottom = 0.dp,
            )
            .clip(RoundedCornerShape(16.dp))
            .border(
                width = 1.dp,
                color = KimiComposeTheme.colors.iconFloat,
                shape = RoundedCornerShape(16.dp)
            ),
        enabled = enabled,
        shape = RoundedCornerShape(16.dp),
        colors = ButtonDefaults.outlinedButtonColors(
            disabledContainerColor = KimiComposeTheme.colors.bgPrimary,
            disabledContentColor = KimiComposeTheme.colors.labelsPrimary,
            containerColor = KimiComposeTheme.colors.bgPrimary,
            contentColor = KimiComposeTheme.colors.labelsPrimary,
        ),
        contentPadding = PaddingValues(0.dp),
        interactionSource = remember { MutableInteractionSource() }
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The 12 dp start padding plus the 8 dp spacer put the icon slightly right of centre
            // relative to the text.
            Image(
                painter = painterResource(Res.drawable.icon_circle),
                contentDescription = "image_replace",
                modifier = Modifier
                    .padding(
                        start = 12.dp,
                        top = 0.dp,
                        end = 0.dp,
                        bottom = 0.dp,
                    )
                    .size(24.dp)
                    .align(Alignment.CenterVertically)
            )
            Spacer(modifier = Modifier.width(8.dp))
            KimiText(
                text = text,
                modifier = Modifier.align(Alignment.CenterVertically),
                style = TextStyle(
                    KimiComposeTheme.colors.textPrimary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight(600),
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp
                ),
            )
        }
    }
}
