package com.garnolio.kimichat.chat.ui.section

import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowOverflowScope
import androidx.compose.runtime.MutableState

import kotlinx.coroutines.CoroutineScope

// Suspend block that copies the overflow scope's shown item count into the state
@OptIn(ExperimentalLayoutApi::class)
private fun FlowRowOverflowScope.searchTargetFlowItemCount(
    itemShown: MutableState<Int>
): suspend CoroutineScope.() -> Unit = {
    try {
        // Reading shownItemCount can throw; the exception is swallowed and itemShown keeps its
        // last value.
        itemShown.value = shownItemCount
    } catch (_: Exception) {

    }
}
