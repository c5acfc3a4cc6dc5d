/*
 * Draws a stack of stage cards, sorted by priority with the highest on top, that switches between
 * a collapsed pile and an expanded list. A single expanded/collapsed state drives every card's
 * animated top offset and horizontal inset. Tapping a card flips that state for the whole stack
 * and reports the card. Tapping the area around the cards only collapses the stack and reports
 * nothing.
 */
package com.garnolio.kimichat.chat.ui.okcomputer.stageBars

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.spring
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.garnolio.kimichat.chat.ui.okcomputer.StageBarState

/**
 * 阶段卡片的中心显示组件
 */
@Composable
fun StageBars(
    modifier: Modifier = Modifier,
    stageBarState: StageBarState,
    onStageItemClick: (StageBarItem) -> Unit = {}
) {
    // The list is re-sorted on every recomposition. The sort is stable, so cards with equal
    // priority keep their incoming order.
    val stageList = stageBarState.stageList.sortedByDescending { it.priority }
    var currentState: StageItemState by remember { mutableStateOf(StageItemState.COLLAPSED) }

    // Keyed on the list size. When the list shrinks to one card, the stack is forced back to
    // collapsed so a lone card is not left expanded.
    LaunchedEffect(stageList.size) {
        if (stageList.size == 1) {
            currentState = StageItemState.COLLAPSED
        }
    }
    if (stageList.isNotEmpty()) {
        // This is 0dp for a single card and 8dp for two or more. It serves both as the peek step
        // when collapsed and as the gap between cards when expanded.
        val addYOffset by animateDpAsState(
            targetValue = if (stageList.size <= 1) 0.dp else 8.dp,
            animationSpec = spring(), label = "add_y_offset"
        )
        val interactionSource = remember { MutableInteractionSource() }
        // The read of currentState happens when the lambda runs, so remembering it with no key
        // still sees the current state.
        val onClickStageBar = remember {
            {
                if (currentState == StageItemState.EXPANDED) {
                    currentState = StageItemState.COLLAPSED
                }
            }
        }
        Box(
            modifier = modifier
                .clickable(
                    indication = null,
                    interactionSource = interactionSource,
                    onClick = onClickStageBar
                )
                .padding(horizontal = 16.dp),
            contentAlignment = Alignment.TopStart,
            propagateMinConstraints = false
        ) {
            stageList.forEachIndexed { index, item ->
                val animatedYOffset by animateDpAsState(
                    targetValue = when (currentState) {
                        // When expanded, a card's offset is the sum of the expand heights of the
                        // cards above it plus one gap for each. For example, with heights 60dp and
                        // 40dp, index 2 gets 60+8+40+8 = 116dp.
                        StageItemState.EXPANDED -> (0..<index).fold(0.dp) { acc, i ->
                            acc + stageList[i].expandHeight + addYOffset
                        }

                        // When collapsed, index 0 sits at 0dp and every later card sits at 8dp, so
                        // only one layer peeks out beneath the top card.
                        StageItemState.COLLAPSED -> addYOffset * if (index > 1) 1 else index
                    },
                    animationSpec = spring(),
                    label = "y_offset"
                )
                val animatedHorizontalPadding by animateDpAsState(
                    targetValue = when (currentState) {
                        StageItemState.EXPANDED -> 0.dp
                        // Collapsed cards are inset by index × 8dp on each side, so deeper cards
                        // look narrower. For example, index 2 is inset 16dp.
                        StageItemState.COLLAPSED -> addYOffset * index
                    },
                    animationSpec = spring(),
                    label = "horizontal_padding"
                )
                val interactionSource = remember {
                    MutableInteractionSource()
                }
                // Re-created when the item or the callback changes. Every card toggles the same
                // shared state, so any tap expands or collapses the whole stack.
                val onClick = remember(item, onStageItemClick) {
                    {
                        currentState = when (currentState) {
                            StageItemState.EXPANDED -> StageItemState.COLLAPSED
                            StageItemState.COLLAPSED -> StageItemState.EXPANDED
                        }
                        onStageItemClick(item)
                    }
                }
                // The zIndex is size minus index, so index 0 is drawn above all the cards that
                // overlap it.
                StageCard(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = animatedHorizontalPadding)
                        .padding(
                            top = animatedYOffset
                        )
                        .zIndex((stageList.size - index).toFloat())
                        .clickable(
                            indication = null,
                            interactionSource = interactionSource,
                            onClick = onClick
                        ),
                    item = item,

                    isTop = index == 0,
                    isFloatStyle = stageBarState.isFloatStyle,
                    isExpanded = currentState == StageItemState.EXPANDED
                )

            }
        }
    }
}

/**
 * These are priority levels compared by the descending sort, so a higher value places a card
 * nearer the top of the stack.
 */
const val PRIORITY_MAX = 100
const val PRIORITY_HIGH = 50
const val PRIORITY_NORMAL = 10
