/*
 * Small helpers for message UI: scroll the chat to its newest entry, copy a block's menu card into
 * state, forward a shown prompt to a callback, and load a trail background image. The image
 * helpers chain together: the background variant launches an IO coroutine that loads the URL and
 * stores the bitmap in the given state.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.ElemeMenuCardBlock
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.MobileHomepageShowcase
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.loadImage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

private suspend inline fun ChatModel.scrollToNewest() {
    scrollTo(
        ChatEvents.ScrollTo.Position.Newest()
    )
}

private suspend fun Block.drawElemeMenuBlockCard(cardState: KimiMutableState<ElemeMenuCardBlock>) {
    // Through the delegate, assigning card writes the value held by cardState.
    var card by cardState
    card = elemeMenuCard
}

private suspend fun showRecommendPrompt(
    onRecommendPromptShow: (MobileHomepageShowcase) -> Unit,
    prompt: MobileHomepageShowcase
) {
    onRecommendPromptShow(prompt)
}

private suspend fun String.loadTrailBgImage(trailBgImage: MutableState<ImageBitmap?>) {
    // The state is written only after loadImage returns, and the write runs on whichever
    // dispatcher called this function.
    trailBgImage.value = loadImage(this)
}

private fun CoroutineScope.loadTrailBgImageInBackground(
    url: String,
    trailBgImage: MutableState<ImageBitmap?>
) {
    // This returns at once without keeping the Job, so the load stops only when the scope is
    // cancelled.
    launch(Dispatchers.IO) {
        url.loadTrailBgImage(trailBgImage)
    }
}
