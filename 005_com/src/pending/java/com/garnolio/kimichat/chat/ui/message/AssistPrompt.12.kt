/*
 * Helpers for a Compose chat message screen: they read and write state holders, draw a bitmap
 * scaled to the draw area's height and pinned to its right edge, and work out how far an assistant
 * area scrolls while its list item is the first visible one. Other helpers pass taps, size
 * changes, prompt impressions and banner clicks on to chat events, tracking and the router. The
 * measured height goes into a shared KimiMutableIntState through onAssistantAreaSizeChanged.
 * assistantAreaScrollOffset then reads it to decide whether scrolling applies and to cap the
 * offset.
 */
package com.garnolio.kimichat.chat.ui.message

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.IntSize
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.promotation.HomeBannerData
import com.garnolio.kimichat.chat.promotation.HomeBannerManager
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.state.KimiMutableIntState
import com.garnolio.kimichat.route.KimiRouter

private fun homeCasesBitmap(state: MutableState<ImageBitmap>): ImageBitmap = state.value

internal fun setHomeCasesBitmap(state: MutableState<ImageBitmap>, bitmap: ImageBitmap) {
    state.value = bitmap
}

// Scales the bitmap to the draw height around the top-right corner and draws it right-aligned.
private fun drawHomeCasesBitmap(bitmap: ImageBitmap, drawScope: DrawScope) {
    // Float ratio of draw height to bitmap height. For example, a 200px area and a 100px bitmap
    // give a scale of 2.
    val scale = drawScope.size.height / bitmap.height
    val transformPivot = Offset(drawScope.size.width, 0f)

    drawScope.drawContext.apply {
        val previousSize = size
        canvas.save()
        // Restoring in finally undoes the scale even if drawing throws, so it does not carry into
        // later drawing in this scope.
        try {
            transform.scale(scale, scale, transformPivot)
            // An x of width minus bitmap width puts the bitmap's right edge on the pivot, and
            // scaling about the pivot keeps it there.
            drawScope.drawImage(
                bitmap,
                Offset(
                    drawScope.size.width - bitmap.width,
                    0f
                )
            )
        } finally {
            canvas.restore()
            size = previousSize
        }
    }
}

private val noOpRecommendPromptClick: (String) -> Unit = {}

private fun DisposableEffectScope.trackRecommendPromptShown(plus: KimiPlus): DisposableEffectResult {
    ChatTracker.showRecommendPrompt(plus)
    // The impression is tracked once, when the effect enters, and disposal does nothing.
    return onDispose { }
}

private fun intStateValue(state: KimiMutableIntState): Int = state.intValue

private fun setIntStateValue(state: KimiMutableIntState, value: Int) {
    state.intValue = value
}

// Offset of the assistant area while its list item is the first visible one; only applies
// once the measured height reaches twice the collapsed height, and never exceeds the height
// beyond it.
private fun assistantAreaScrollOffset(
    collapsedHeight: Int,
    itemIndex: Int,
    model: ChatModel,
    headerOffset: Int,
    heightState: KimiMutableIntState
): Int {
    if (intStateValue(heightState) < 2 * collapsedHeight) {
        return 0
    }
    // Example: with a collapsed height of 100 and a measured height of 250, the cap is 150. A
    // scroll offset of 300 with a header of 40 gives 260, which is clamped to 150.
    val maxOffset = (intStateValue(heightState) - collapsedHeight).coerceAtLeast(0)
    if (itemIndex != model.listState.firstVisibleItemIndex) {
        return 0
    }
    return (model.listState.firstVisibleItemScrollOffset - headerOffset)
        .coerceAtLeast(0)
        .coerceAtMost(maxOffset)
}

private fun intValueOf(state: State<Int>): Int = state.value

private fun onShareSelectChanged(onEvent: (ChatEvents) -> Unit, item: MessageItem, selected: Boolean) {
    onEvent(ChatEvents.ToggleMessageShareSelect(item))
}

private fun onAssistantAreaSizeChanged(heightState: KimiMutableIntState, size: IntSize) {
    // This height sets whether assistantAreaScrollOffset returns anything but 0.
    setIntStateValue(heightState, size.height)
}

private fun onAssistantAreaTap(model: ChatModel, item: MessageItem, onEvent: (ChatEvents) -> Unit, offset: Offset) {
    // Taps are ignored unless share mode is on and the item can be shared.
    if (model.shareState.inShareMode() && item.canShare()) {
        onEvent(ChatEvents.ToggleMessageShareSelect(item))
    }
}

internal fun onHomeBannerClick(data: HomeBannerData, router: KimiRouter) {
    // The manager is notified before the router opens the banner's deep link.
    HomeBannerManager.onClick()
    router.handleDeepLink(data.banner.link)
}

private fun DisposableEffectScope.homeBannerEffect(): DisposableEffectResult = onDispose { }
