/*
 * Draws the content of the hotkey field, a centered row with a prompt or the current combination,
 * followed by a blinking caret bar while the field is focused. Both values are read from
 * MutableState, so when other code changes the combination or the focus flag, the row recomposes.
 */
package com.garnolio.kimichat.setting

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

/**
 * 快捷键栏
 */
class KeyComboContent(
    private val keyCombinationState: MutableState<String>,
    private val hasFocusState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(innerTextField: @Composable () -> Unit) {
        Row(
            modifier = Modifier
                .padding(
                    horizontal = 8.dp,
                    vertical = 4.dp
                )
                .widthIn(min = 106.dp),//兜底宽度
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ){

            Box(
                contentAlignment = Alignment.TopStart
            ) {
                // The prompt shows only when no combination is set and the field is not focused.
                // Once the field is focused, an empty combination draws as empty 14 sp text beside
                // the caret, so the prompt does not sit next to the caret.
                if(keyCombinationState.value.isEmpty() && !hasFocusState.value) {
                    KimiText(
                        text = "点击设置快捷键",
                        style = TextStyle(
                            color = KimiComposeTheme.colors.textCaption,
                            fontSize = 12.sp,
                            textAlign = TextAlign.Center
                        )
                    )
                } else {
                    KimiText(
                        text = keyCombinationState.value,
                        style = TextStyle(
                            color = KimiComposeTheme.colors.textCaption,
                            fontSize = 14.sp,
                            textAlign = TextAlign.Center
                        )
                    )
                }
            }

            if (hasFocusState.value) {
                // The Animatable is remembered only while focused. Losing focus drops it from the
                // composition, so each new focus starts again at full opacity.
                val alphaAnim = remember { Animatable(1f) }
                // Keyed on Unit, the effect starts once per focus period and is cancelled when the
                // caret leaves the composition.
                LaunchedEffect(Unit) { blinkAlpha(alphaAnim) }
                Spacer(Modifier.size(2.dp))
                // A 4 by 16 dp bar with 2 dp rounded corners, in the brand color at the animated
                // alpha. Reading alphaAnim.value here redraws the caret on each animation frame.
                Box(
                    Modifier
                        .size(width = 4.dp, height = 16.dp)
                        .clip(RoundedCornerShape(2.dp))
                        .background(KimiComposeTheme.colors.brandNormal.copy(alpha = alphaAnim.value))
                )
            }
        }
    }
}
