/*
 * Holds Compose-observable state for the call screen and for a short-lived overlay (calling
 * prompt, rating prompt, dislike prompt). Every overlay change goes through onIncomingStateChange,
 * which cancels any pending timer and may start a new one. An unrated Evaluate clears itself after
 * 3 seconds, and Calling is closed and reported as ignored after 6 seconds. Call screen visibility
 * and its parameters are kept apart and are not touched by these timers.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimichat.chat.call.CallTracker
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.state.KimiMutableState
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class KimiCallState {
    private var incoming by KimiMutableState<KimiIncomingCallState>(KimiIncomingCallState.Empty)
    private var call by KimiMutableState(KimiCallScreenState())
    private var incomingDelayJob: Job? = null

    val isCallScreenVisible get() = call.visible

    val callPageParams get() = call.callPageParams

    fun showCallScreen(botName: String = "", botAvatar: String, chatId: String) {
        call = call.copy(
            visible = true,
            callPageParams = CallPageParams(
                chatId = chatId,
                chatName = currentTimeMillis().toString(),
                botName = botName,
                botAvatar = botAvatar,
            )
        )
    }

    fun closeCallScreen() {
        // Only visibility changes, so the last callPageParams stay readable after closing.
        call = call.copy(visible = false)
    }

    val incomingCallState: KimiIncomingCallState get() = incoming

    val isEvaluateShowing get() = incoming is KimiIncomingCallState.Evaluate

    fun showEvaluateAndAutoClose(chatId: String, duration: Long) {
        onIncomingStateChange(KimiIncomingCallState.Evaluate(chatId, duration))
        CallTracker.callFeedbackShow()
    }

    fun showDislike(chatId: String) {
        onIncomingStateChange(KimiIncomingCallState.EvaluateDislike(chatId))
    }

    /**
     * Ignored unless a rating prompt is showing; once rated, evaluated() is true, so no new
     * auto-close timer starts and the prompt stays until closeEvaluate or another state change.
     */
    fun onEvaluate(like: Boolean) {
        val evaluate = incoming
        if (evaluate is KimiIncomingCallState.Evaluate) {
            onIncomingStateChange(
                evaluate.copy(like = if (like) KimiIncomingCallState.Evaluate.LIKED else KimiIncomingCallState.Evaluate.DISLIKED),
            )
        }
    }

    fun closeEvaluate() {
        // Unlike closeDislike, this clears only a rating prompt and leaves other overlay states
        // alone.
        if (incoming is KimiIncomingCallState.Evaluate) onIncomingStateChange(KimiIncomingCallState.Empty)
    }

    fun closeDislike() {
        onIncomingStateChange(KimiIncomingCallState.Empty)
    }

    fun closeKimiCallYou(report: Boolean) {
        if (incoming is KimiIncomingCallState.Calling) {
            onIncomingStateChange(KimiIncomingCallState.Empty)
            if (report) {
                CallTracker.kimiIncomingResult("ignore")
            }
        }
    }

    private fun onIncomingStateChange(state: KimiIncomingCallState) {
        incoming = state
        // Cancelling first keeps a timer from an earlier state from clearing the state just set.
        incomingDelayJob?.cancel()
        incomingDelayJob = when (state) {
            is KimiIncomingCallState.Evaluate -> {
                if (state.evaluated()) null
                else MainScope().launch {
                    delay(3000)
                    // Clears only if a rating prompt is still showing when the delay ends.
                    if (incoming is KimiIncomingCallState.Evaluate) {
                        incoming = KimiIncomingCallState.Empty
                    }
                }
            }

            is KimiIncomingCallState.Calling -> {
                MainScope().launch {
                    delay(6000)
                    if (incoming is KimiIncomingCallState.Calling) {
                        // Timing out counts as the user ignoring the call, so it is reported the
                        // same way as a manual close with report set.
                        closeKimiCallYou(true)
                    }
                }
            }

            else -> {
                null
            }
        }
    }
}
