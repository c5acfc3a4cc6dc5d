/*
 * Decodes slide pages from a chat block and publishes them into shared Compose state as a
 * suspending action.
 */
package com.garnolio.kimichat.chat.ui.block.tool

import androidx.compose.runtime.MutableState
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimichat.chat.model.SlidesPages
import kotlinx.coroutines.CoroutineScope

private class SlidesPagesLoader(
    private val block: Block,
    private val slidesPages: MutableState<SlidesPages>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val decoded = SlidesPages.decodeFromBlock(block)
        // An empty decode leaves the previous value in place, so pages already shown are not
        // cleared.
        if (decoded.pages.isNotEmpty()) {
            slidesPages.value = decoded
        }
    }
}
