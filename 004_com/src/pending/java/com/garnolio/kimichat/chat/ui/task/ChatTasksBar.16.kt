/*
 * Builds the horizontal option rows of the chat task bar for writing preferences, writing tasks
 * and image sizes, plus helpers for switching slides mode. Each row is a LazyRow whose items are
 * added by a plain helper that receives the row's LazyListScope. Choices leave only through the
 * onOpt callbacks as typed option events. Scroll state comes from the caller, so the caller owns
 * it across recompositions.
 */
package com.garnolio.kimichat.chat.ui.task

import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnolio.kimi.proto.kimi.config.v1.ImageGenPreferences
import com.garnolio.kimi.proto.kimi.config.v1.WritingPreferences
import com.garnolio.kimichat.chat.ui.state.InputAreaIn
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.state.KimiSize
import com.garnolio.kimichat.chat.viewmodel.state.SlidesMode
import com.garnolio.kimichat.chat.viewmodel.state.WritingTaskState
import com.garnolio.kimichat.common.getStringResource

@Composable
private fun BoxScope.ChatTaskWritingPreferences(
    listState: LazyListState,
    preferences: WritingPreferences,
    type: WritingPreferences.Type,
    onOpt: (ChatTaskEvent.WritingOpt.Opt) -> Unit
) {
    // animateContentSize animates the row's size whenever its measured content size changes.
    LazyRow(
        modifier = Modifier.animateContentSize(),
        state = listState,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // Passing this, the LazyRow's LazyListScope, lets a non-composable helper add the items.
        writingPreferenceItems(preferences, type, onOpt, this)
    }
}

@Composable
private fun <T> BoxScope.ChatTaskWritingTasks(
    listState: LazyListState,
    items: List<T>,
    state: WritingTaskState,
    inputAreaIn: InputAreaIn,
    onOpt: (ChatTaskEvent.WritingOpt.Opt) -> Unit
) {
    // This row has no animateContentSize, so size changes take effect without animation.
    LazyRow(
        state = listState,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        writingTaskItems(items, state, inputAreaIn, onOpt, this)
    }
}

private fun <T> writingTaskItems(
    items: List<T>,
    state: WritingTaskState,
    inputAreaIn: InputAreaIn,
    onOpt: (ChatTaskEvent.WritingOpt.Opt) -> Unit,
    scope: LazyListScope,
) {
    // Each item gets its list position as index, and items of any type T are forwarded unchanged
    // to WritingTaskItem.
    scope.itemsIndexed(items) { index, item ->
        WritingTaskItem(
            index = index,
            item = item,
            state = state,
            inputAreaIn = inputAreaIn,
            onOpt = onOpt
        )
    }
}

@Composable
private fun BoxScope.imageGenAreaListRow(
    listState: LazyListState,
    entries: List<KimiSize>,
    size: KimiSize,
    onOpt: (ChatTaskEvent.ImageGenOpt.Opt) -> Unit,
) {
    LazyRow(
        modifier = Modifier.animateContentSize(),
        state = listState,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        imageGenAreaItems(entries, size, onOpt, this)
    }
}

private fun imageGenAreaItems(
    entries: List<KimiSize>,
    size: KimiSize,
    onOpt: (ChatTaskEvent.ImageGenOpt.Opt) -> Unit,
    scope: LazyListScope,
) {
    // A null displayName falls back to the size's string form. Selection compares only the size
    // values, so every entry whose size equals size.size shows as selected.
    scope.itemsIndexed(entries) { _, entry ->
        InputAreaOptsItem(
            text = entry.displayName ?: entry.size.toString(),
            isSelected = entry.size == size.size,
            onClick = {
                onOpt(ChatTaskEvent.ImageGenOpt.Opt(entry.size))
            }
        )
    }
}

/**
 * Reading value during composition subscribes the caller, so it recomposes when the state changes.
 */
private fun readState(state: State<Boolean>) = state.value

// Selects the tapped index, then reports the matching slides mode.
private fun switchSlidesMode(
    modes: List<SlidesMode>,
    index: Int,
    onSelected: (Int) -> Unit,
    handleEvent: (ChatEvents.SlidesEvent) -> Unit
) {
    // index must be valid for modes; an out-of-range index throws on modes[index] after onSelected
    // has already run.
    onSelected(index)
    handleEvent(ChatEvents.SlidesEvent.SwitchMode(modes[index]))
}

/**
 * Resolves the label from the resource id of modes[index], so index follows the same bounds rule
 * as switchSlidesMode.
 */
@Composable
private fun slidesModeLabel(modes: List<SlidesMode>, index: Int): String = getStringResource(modes[index].resId)
