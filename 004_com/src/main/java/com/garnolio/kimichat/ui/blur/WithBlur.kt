/*
 * Draws the caller's composable twice inside one centered Box: first as an offset, blurred copy,
 * then unchanged on top of it. The result is a soft shadow or glow behind the content.
 */
package com.garnolio.kimichat.ui.blur

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun KimiWithBlur(
    modifier: Modifier = Modifier,
    blurRadius: Dp,
    blurOffsetX: Dp = 0.dp,
    blurOffsetY: Dp = 0.dp,
    content: @Composable BoxScope.(modifier: Modifier, isForeground: Boolean) -> Unit,
) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        // 底层的 blur 可以只显示一个模糊后的纹理
        val backgroundModifier =
            Modifier
                .offset(blurOffsetX, blurOffsetY)
                .blur(blurRadius, edgeTreatment = BlurredEdgeTreatment.Unbounded)
        // Order matters because Box stacks later children above earlier ones, so the blurred pass
        // must come first. The isForeground flag lets content vary between the two passes.
        content(backgroundModifier, false)
        // 表面或者前景
        content(Modifier, true)
    }
}
