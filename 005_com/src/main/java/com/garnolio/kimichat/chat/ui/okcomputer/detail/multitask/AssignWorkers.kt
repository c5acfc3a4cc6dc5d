package com.garnolio.kimichat.chat.ui.okcomputer.detail.multitask

import androidx.compose.runtime.MutableState

import com.garnolio.kimi.proto.kimi.config.v1.OKCConfig
import com.garnolio.kimichat.chat.ui.block.okc.getAssigningWorkerConfig
import com.garnolio.kimichat.chat.ui.okcomputer.detail.OkcUiState

/**
 * A non-empty list counts as already assigned and is left untouched; an empty
 * assigning worker config leaves the list empty, so a later call tries again.
 */
private suspend fun assignWorkers(okcUiState: OkcUiState, workersList: MutableState<List<List<OKCConfig.UltraModeConfig.WorkerConfig>>>) {
    // Workers are only assigned once
    if (workersList.value.isNotEmpty()) return

    workersList.value = getAssigningWorkerConfig(okcUiState.messageItem)
}
