/*
 * Builds the call screen's content panes from observable state. The debug pane lists text lines
 * with a thin white rule between them. The talking pane shows subtitles in a bottom-anchored,
 * scrollable list whose top and bottom edges fade out through alpha masks drawn over the list.
 * Small private helpers read and write the value held by a KimiMutableState, turn a topic tap into
 * a ChatCallEvents.CallTopicClick for the caller's event handler, and test a DebugItem's type.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnolio.kimichat.chat.call.CallSubtitleItem
import com.garnolio.kimichat.chat.call.ChatCallEvents
import com.garnolio.kimichat.chat.call.DebugItem
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.ui.toPx
import com.garnolio.kimichat.ui.components.KimiText

/**
 * Reads and writes the wrapped state's value directly, so setting it updates anyone observing that
 * state.
 */
private var KimiMutableState<Rect>.anchor: Rect
    get() = value
    set(value) { this.value = value }

/**
 * Wraps the chosen topic in a CallTopicClick event and hands it to the caller's handler.
 */
private fun onTopicClicked(onEvent: (ChatCallEvents) -> Unit, info: KimiPlusInfo) {
    onEvent(ChatCallEvents.CallTopicClick(info))
}

private var KimiMutableState<Rect>.bounds: Rect
    get() = value
    set(value) {
        this.value = value
    }

/**
 * Each of these predicates compares the item's type with a single DebugItem.Type constant, so
 * exactly one of them is true for any given type among these six.
 */
private val DebugItem.isAiState: Boolean get() = type == DebugItem.Type.AIState
private val DebugItem.isCallState: Boolean get() = type == DebugItem.Type.CallState
private val DebugItem.isCallStateInput: Boolean get() = type == DebugItem.Type.CallStateInput
private val DebugItem.isSdk: Boolean get() = type == DebugItem.Type.Sdk
private val DebugItem.isNetworkQuality: Boolean get() = type == DebugItem.Type.NetworkQuality
private val DebugItem.isMetric: Boolean get() = type == DebugItem.Type.Metric

@Composable
private fun DebugContent(
    debugText: State<List<String>>,
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
    ) {
        // The row count and each row's text are both read from the current list, so the column
        // recomposes when the debug lines change.
        items(debugText.value.size) { index ->
            KimiText(
                text = debugText.value[index],
                style = TextStyle(
                    color = Color.White,
                    fontSize = 12.sp
                )
            )
            // Each row is its text, then 5 dp of space, a 1 dp white rule and 5 more dp, so
            // consecutive texts sit 11 dp apart.
            Spacer(Modifier.height(5.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(Color.White)
            )
            Spacer(Modifier.height(5.dp))
        }
    }
}

private var KimiMutableState<IntSize>.rootSize: IntSize
    get() = value
    set(value) {
        this.value = value
    }

@Composable
private fun KimiTalkingContent(
    lazyState: LazyListState,
    subtitles: State<List<CallSubtitleItem>>,
) {
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // The fade band height in pixels, because the gradient and rectangle coordinates below are
        // in pixels.
        val fadeHeight = toPx(dp = 48.dp)

        LazyColumn(
            state = lazyState,
            modifier = Modifier
                .fillMaxSize()
                // Near-opaque alpha forces an offscreen layer so the DstIn masks below apply to the list only
                .graphicsLayer {
                    alpha = 0.99f
                }
                // Fade out the top and bottom edges of the list
                .drawWithContent {
                    // The content must be drawn first, because DstIn keeps already drawn pixels
                    // only where the mask drawn after it is opaque.
                    drawContent()

                    // The list fills the box, so the box's maximum constraints in pixels give the
                    // list's drawing area.
                    val w = constraints.maxWidth.toFloat()
                    val h = constraints.maxHeight.toFloat()

                    // Over the top band, transparency at y = 0 hides the content and the mask
                    // grows to full white at fadeHeight, where the content shows fully.
                    drawRect(
                        brush = Brush.verticalGradient(
                            listOf(Color.Transparent, Color(0xB8FFFFFF), Color.White),
                            startY = 0f,
                            endY = fadeHeight
                        ),
                        topLeft = Offset(0f, 0f),
                        size = Size(w, fadeHeight),
                        blendMode = BlendMode.DstIn
                    )

                    // The same band mirrored at the bottom, running from h - fadeHeight, fully
                    // visible, down to h, fully hidden.
                    drawRect(
                        brush = Brush.verticalGradient(
                            listOf(Color.White, Color(0xB8FFFFFF), Color.Transparent),
                            startY = h - fadeHeight,
                            endY = h
                        ),
                        topLeft = Offset(0f, h - fadeHeight),
                        size = Size(w, fadeHeight),
                        blendMode = BlendMode.DstIn
                    )
                },
            reverseLayout = true,
            userScrollEnabled = true,
        ) {
            // With reverseLayout the first subtitle sits at the bottom, and the list grows upward
            // as items are added.
            itemsIndexed(subtitles.value) { index, item ->
                val modifier: Modifier = if (subtitles.value.lastIndex == index)
                    Modifier
                        .padding(end = 60.dp)
                        .padding(bottom = 52.dp)
                else
                    Modifier.padding(vertical = 14.dp).padding(start = 24.dp)

                // maxWidth is the box's width from the BoxWithConstraints scope, in dp.
                TalkingContentItem(
                    item = item,
                    modifier = modifier,
                    maxWidth = maxWidth,
                )
            }
        }
    }
}
