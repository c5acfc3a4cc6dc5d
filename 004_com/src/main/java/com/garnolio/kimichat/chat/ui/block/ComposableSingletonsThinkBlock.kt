/*
 * Holds one composable lambda that shows a fixed sample string. It uses the uiT2 style and primary
 * label colour, and maxLines cuts it to a single line.
 */
package com.garnolio.kimichat.chat.ui.block

import androidx.compose.runtime.Composable
import com.garnolio.kimichat.theme.KimiComposeTheme
import com.garnolio.kimichat.ui.components.KimiText

object ComposableSingletonsThinkBlock {
    /**
     * 单行显示的示例文本。
     */
    val thinkLambda: @Composable (() -> Unit) = {
        KimiText(
            text = "#Think block 的 markdownContent",
            style = KimiComposeTheme.typography.uiT2,
            color = KimiComposeTheme.colors.labelsPrimary,
            maxLines = 1,
        )
    }
}
