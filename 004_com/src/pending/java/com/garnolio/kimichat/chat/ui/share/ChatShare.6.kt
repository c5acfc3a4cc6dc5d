/*
 * Wraps the share panel content in a card with rounded top corners, a drop shadow and the
 * secondary background, and passes every argument through unchanged to ChatSharePanelInternal.
 */
package com.garnolio.kimichat.chat.ui.share

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.unit.dp
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.tool.getChatModelForPreview

@Composable
fun ChatSharePanel(
    modifier: Modifier = Modifier,
    model: ChatModel? = getChatModelForPreview(),
    data: ChatShareData,
    needPreviewImage: Boolean = false,
    systemBarHeight: Int = 0
) {
    // The shadow is drawn before the clip so the clip does not cut it away. The clip comes before
    // the background so the fill gets the same 16dp top corners. animateContentSize animates the
    // card when the inner content changes size.
    Box(
        modifier = Modifier
            .dropShadow(
                RoundedCornerShape(16.dp, 16.dp),
                Shadow(radius = 12.dp, color = KimiComposeTheme.colors.shadow)
            )
            .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .background(KimiComposeTheme.colors.bgSecondary)
            .animateContentSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The caller's modifier applies to the inner content, not to this outer Box.
        ChatSharePanelInternal(
            modifier = modifier,
            model = model,
            data = data,
            needPreviewImage = needPreviewImage,
            systemBarHeight = systemBarHeight
        )
    }
}
