package com.garnolio.kimichat.ui

import androidx.compose.runtime.MutableState
import com.garnolio.kimichat.common.executor.kimiScope
import com.garnolio.kimichat.ui.components.LoadingStatus
import kotlinx.coroutines.launch

// Result block of a dislike: clears the loading status after a short delay.
internal class ResetLoadingStatusAction(
    private val loadingStatus: MutableState<LoadingStatus>
) : (Boolean) -> Unit {
    // The result flag of the dislike request is not needed: loading clears either way.
    override fun invoke(success: Boolean) {
        // Runs on kimiScope rather than the caller, so the reset still happens after the caller
        // returns.
        kimiScope.launch {
            // 200 ms keeps the loading state visible briefly before it is cleared back to NONE.
            kotlinx.coroutines.delay(200)
            loadingStatus.value = LoadingStatus.NONE
        }
    }
}
