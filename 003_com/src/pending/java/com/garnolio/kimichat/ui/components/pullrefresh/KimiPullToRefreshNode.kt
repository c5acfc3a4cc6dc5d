package com.garnolio.kimichat.ui.components.pullrefresh

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

private const val DragMultiplier = 0.5f

/**
 * 拉动刷新Modifier
 */
@ExperimentalMaterial3Api
fun Modifier.kimiPullToRefresh(
    enabled: Boolean,
    state: PullToRefreshState,
    isDraggable: Boolean = true,
    positionalThreshold: Dp = PullToRefreshDefaults.PositionalThreshold,
    onRefresh: () -> Unit
): Modifier = this then
        /**
         * All options go to the node element; isDraggable defaults to true and the threshold to
         * the Material default.
         */
        PullToRefreshElement(
            enabled = enabled,
            onRefresh = onRefresh,
            isDraggable = isDraggable,
            state = state,
            positionalThreshold = positionalThreshold
        )

/**
 * 创建拉动刷新State
 */
@ExperimentalMaterial3Api
@Composable
fun rememberKimiPullToRefreshState(): PullToRefreshState {
    // A Saver-backed state keeps the refresh position across configuration changes and saved-state
    // restore.
    return rememberSaveable(saver = PullToRefreshStateImpl.Saver) {
        PullToRefreshStateImpl()
    }
}
