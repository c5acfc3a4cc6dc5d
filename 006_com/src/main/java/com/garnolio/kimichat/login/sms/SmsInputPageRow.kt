/*
 * Draws a six-slot code entry row whose contents come entirely from the shared inputCode state,
 * which the caller owns and updates elsewhere. Each slot shows the character at its position, and
 * the slot right after the last typed character shows a blinking bar. Reading inputCode.value
 * inside derivedStateOf means each slot recomputes when the text changes, without any per-slot
 * input handling here.
 */
package com.garnolio.kimichat.login.sms

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

internal class SmsInputPageRow(private val inputCode: MutableState<TextFieldValue>) {
    @Composable
    operator fun invoke(content: @Composable () -> Unit) {
        Row(
            modifier = Modifier.padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.SpaceEvenly,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The slot count is fixed at six. For text "123", slots 0 to 2 show 1, 2 and 3, slot 3
            // shows the cursor, and slots 4 and 5 stay blank. Characters past the sixth are never
            // shown.
            repeat(6) { index ->
                val digitChar by remember {
                    derivedStateOf {
                        // This yields a Char when the position is filled and an empty string
                        // otherwise, so toString below gives either the digit or nothing.
                        if (index < inputCode.value.text.length) inputCode.value.text[index] else ""
                    }
                }
                // Only the slot whose index equals the text length is active. If there are six or
                // more characters, no slot shows the cursor.
                val isActive by remember { derivedStateOf { inputCode.value.text.length == index } }

                Box(
                    modifier = Modifier
                        .height(56.dp)
                        .width(51.dp)
                        .background(KimiComposeTheme.colors.surface02, RoundedCornerShape(12.dp)),
                    contentAlignment = Alignment.Center
                ) {
                    KimiText(
                        text = digitChar.toString(),
                        modifier = Modifier,
                        color = KimiComposeTheme.colors.textPrimary,
                        fontSize = 24.sp,
                        fontWeight = FontWeight.W600,
                        textAlign = TextAlign.Center
                    )

                    // блинкующий курсор
                    if (isActive) {
                        // The Animatable lives only while this branch is composed. When the cursor
                        // moves to another slot, it starts again fully opaque.
                        val alphaAnim = remember { Animatable(initialValue = 1f) }
                        // The loop runs until the slot stops being active and the effect leaves
                        // composition, which cancels the coroutine. Each fade takes 500 ms, so one
                        // full blink lasts one second.
                        LaunchedEffect(Unit) {
                            while (true) {
                                alphaAnim.animateTo(
                                    targetValue = 0f,
                                    animationSpec = tween(durationMillis = 500)
                                )
                                alphaAnim.animateTo(
                                    targetValue = 1f,
                                    animationSpec = tween(durationMillis = 500)
                                )
                            }
                        }

                        // The bar's alpha is read from the animation on every frame, so the brand
                        // colour fades between opaque and transparent.
                        Box(
                            modifier = Modifier.Companion
                                .size(4.dp, 20.dp)
                                .clip(RoundedCornerShape(2.dp))
                                .background(
                                    color = KimiComposeTheme.colors.brandNormal.copy(alpha = alphaAnim.value)
                                )
                        )
                    }
                }
            }
        }
    }
}
