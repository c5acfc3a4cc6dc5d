/*
 * Draws the voice bottom bar's label centered in its Box, taking the string resource and the text
 * color from the shared ChatBottomBarControlState, so whoever updates that state decides both the
 * wording and the color.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.ui.components.KimiText
import org.jetbrains.compose.resources.stringResource

@Composable
internal fun BoxScope.VoiceBottomBarTitle(
    bottomBarControlState: ChatBottomBarControlState
) {
    val voiceButtonTitle = stringResource(bottomBarControlState.buttonTitle.value)
    val textColor = bottomBarControlState.textColor.value
    // Modifier.align is only available inside BoxScope, which is why this function is a BoxScope
    // extension.
    KimiText(
        text = voiceButtonTitle,
        color = textColor,
        fontSize = 16.sp,
        lineHeight = 20.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = TextAlign.Center,
        modifier = Modifier.align(Alignment.Center),
    )
}
