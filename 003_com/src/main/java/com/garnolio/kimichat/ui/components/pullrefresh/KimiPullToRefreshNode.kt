package com.garnolio.kimichat.ui.components.pullrefresh

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshState
import androidx.compose.material3.pulltorefresh.pullToRefresh
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

/**
 * 拉动刷新Modifier
 *
 * Pulling past [threshold] and releasing calls [onRefresh]; [state] carries the pull distance the
 * indicator reads. Some callers name the refreshing flag `refreshing`; either name works.
 */
@ExperimentalMaterial3Api
fun Modifier.kimiPullToRefresh(
    isRefreshing: Boolean = false,
    state: PullToRefreshState,
    enabled: Boolean = true,
    threshold: Dp = PullToRefreshDefaults.PositionalThreshold,
    refreshing: Boolean = isRefreshing,
    onRefresh: () -> Unit
): Modifier = this.pullToRefresh(
    isRefreshing = refreshing,
    state = state,
    enabled = enabled,
    threshold = threshold,
    onRefresh = onRefresh,
)

/**
 * 创建拉动刷新State
 */
@ExperimentalMaterial3Api
@Composable
fun rememberKimiPullToRefreshState(): PullToRefreshState {
    // The Material state is remembered (and saved) across recompositions.
    return rememberPullToRefreshState()
}
