/*
 * Holds two observable pieces of call UI state, delegated to KimiMutableState: the call screen,
 * with its visibility and page parameters, and an overlay that shows an incoming call, a post-call
 * rating or a dislike follow-up. Each update swaps in a new immutable value built with copy or a
 * fresh state object. Apart from the timer's own reset, every overlay change goes through
 * onIncomingStateChange. It cancels any pending timeout before starting a new one, so only the
 * latest state's timer can fire.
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

    fun isCallScreenVisible() = call.visible
    fun getCallPageParams() = call.callPageParams

    /**
     * Each call builds fresh page parameters, and the current time in milliseconds becomes the
     * second value as a string. Visibility and the new parameters are set together in one copy.
     */
    fun showCallScreen(chatId: String = "", avatar: String, name: String) {
        call = call.copy(
            visible = true,
            callPageParams = CallPageParams(
                "",
                currentTimeMillis().toString(),
                chatId,
                avatar
            ),
        )
    }

    fun closeCallScreen() {
        call = call.copy(visible = false)
    }


    val incomingCallState get() = incoming

    fun isEvaluateShowing(): Boolean {
        return incoming is KimiIncomingCallState.Evaluate
    }

    /**
     * The automatic close comes from onIncomingStateChange: a fresh Evaluate has like = NONE, so
     * it starts the 3-second timer. This method also reports that feedback was shown.
     */
    fun showEvaluateAndAutoClose(chatId: String, duration: Long) {
        onIncomingStateChange(KimiIncomingCallState.Evaluate(chatId, duration))
        CallTracker.callFeedbackShow()
    }

    fun showDislike(chatId: String) {
        onIncomingStateChange(KimiIncomingCallState.EvaluateDislike(chatId))
    }

    /**
     * This only acts while a rating is showing. The copied state has a rating, so evaluated() is
     * true and the pending timer is cancelled with no new one started. The rated state then stays
     * visible until it is closed explicitly.
     */
    fun onEvaluate(like: Boolean) {
        (incoming as? KimiIncomingCallState.Evaluate)?.let {
            onIncomingStateChange(
                it.copy(like = if (like) KimiIncomingCallState.Evaluate.LIKED else KimiIncomingCallState.Evaluate.DISLIKED)
            )
        }
    }

    /**
     * This clears only an evaluation, unlike closeDislike, which clears whatever overlay is
     * showing.
     */
    fun closeEvaluate() {
        if (incoming is KimiIncomingCallState.Evaluate) {
            onIncomingStateChange(KimiIncomingCallState.Empty)
        }
    }

    fun closeDislike() {
        onIncomingStateChange(KimiIncomingCallState.Empty)
    }


    /**
     * "ignore" is reported only when a call was actually showing. The 6-second timeout passes
     * true.
     */
    fun closeKimiCallYou(reportIgnore: Boolean) {
        if (incoming is KimiIncomingCallState.Calling) {
            onIncomingStateChange(KimiIncomingCallState.Empty)
            if (reportIgnore) {
                CallTracker.kimiIncomingResult("ignore")
            }
        }
    }

    /**
     * This is the single pending timeout for the overlay, and it is replaced on every state
     * change.
     */
    private var incomingDelayJob: Job? = null

    // An unanswered evaluation closes itself after 3s; an unanswered incoming call is ignored after 6s.
    private fun onIncomingStateChange(new: KimiIncomingCallState) {
        incoming = new
        // The old timer is cancelled first, so a timer left over from an earlier state cannot
        // clear the state that replaced it.
        incomingDelayJob?.cancel()
        incomingDelayJob = when (new) {
            is KimiIncomingCallState.Evaluate -> {
                if (new.evaluated()) {
                    null
                } else {
                    MainScope().launch {
                        delay(3000)
                        // The type is checked again when the timer fires, because the state may
                        // have changed while the delay ran.
                        if (incoming is KimiIncomingCallState.Evaluate) {
                            incoming = KimiIncomingCallState.Empty
                        }
                    }
                }
            }

            is KimiIncomingCallState.Calling -> MainScope().launch {
                delay(6000)
                if (incoming is KimiIncomingCallState.Calling) {
                    // The timeout goes through closeKimiCallYou, so the ignore result is reported
                    // and the overlay is cleared.
                    closeKimiCallYou(true)
                }
            }

            else -> null
        }
    }


}
