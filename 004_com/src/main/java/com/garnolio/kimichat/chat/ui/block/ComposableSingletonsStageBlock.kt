package com.garnolio.kimichat.chat.ui.block

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.garnolio.kimichat.KimiMarkdownView
import com.garnolio.kimichat.chat.ui.message.MessageUIData
import com.garnolio.kimichat.ui.LocalMessageUIData

/**
 * Overrides LocalMessageUIData so the Markdown view reads LoadingEmpty instead of the enclosing
 * message's data.
 */
object ComposableSingletonsStageBlock {
    /**
     * 以 LoadingEmpty 消息数据显示的空 Markdown 内容。
     */
    val loadingLambda: @Composable (() -> Unit) = {
        CompositionLocalProvider(LocalMessageUIData provides MessageUIData.LoadingEmpty) {
            KimiMarkdownView(
                text = ""
            )
        }
    }
}
