/*
 * Holds the Compose-observable state for a call screen and for an incoming-call or feedback
 * banner. The call screen is shown and hidden by replacing a KimiCallScreenState copy. Every
 * banner change goes through onIncomingStateChange, which cancels the pending timer and may start
 * a new one. Calling closes after 6 seconds as ignored, and an unrated Evaluate clears after 5
 * seconds.
 */
package com.garnolio.kimichat.chat.viewmodel.state

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.garnolio.kimichat.chat.ui.call.CallPageParams
import com.garnolio.kimichat.chat.ui.call.track.CallTracker
import com.garnolio.kimichat.common.currentTimeMillis
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * copy() of this data class passes the same MutableState objects, so a copy shares and updates
 * this state.
 */
data class KimiCallState(
    private val incoming: MutableState<KimiIncomingCallState> = mutableStateOf(
        KimiIncomingCallState.Empty
    ),
    private val call: MutableState<KimiCallScreenState> = mutableStateOf(KimiCallScreenState())
) {
    fun isCallScreenVisible() = call.value.visible
    fun getCallPageParams() = call.value.callPageParams

    fun showCallScreen(
        kimiName: String = "",
        kimiId: String,
        placeholderAvatarUrl: String
    ) {
        val new = call.value
        // Stamps the page params with the time the screen was opened, in milliseconds, as a
        // string.
        val ts = currentTimeMillis().toString()
        call.value = new.copy(
            visible = true, callPageParams = CallPageParams(
                bgUrl = placeholderAvatarUrl, time = ts, kimiName = kimiName, kimiId = kimiId
            )
        )
    }

    fun closeCallScreen() {
        val new = call.value
        // Only hides the screen; the last callPageParams stay readable through getCallPageParams.
        call.value = new.copy(visible = false)
    }

    fun getIncomingCallState() = incoming.value

    /**
     * Set by showIncomingCall and never reset here, so the incoming call appears at most once per
     * instance.
     */
    private var incomingCallShown = false
    fun incomingCallShowing() = incoming.value is KimiIncomingCallState.Calling

    private var incomingDelayJob: Job? = null
    private fun onIncomingStateChange(newVisible: KimiIncomingCallState) {
        incoming.value = newVisible

        // Cancelling first stops an earlier timer from clearing the new state; for example,
        // Calling followed by Evaluate within 6 seconds drops the Calling timeout.
        incomingDelayJob?.cancel()
        incomingDelayJob = when (incoming.value) {
            is KimiIncomingCallState.Evaluate -> {
                // Once rated, no timer is started, so a banner rated through onEvaluate stays
                // until closeEvaluate.
                if ((incoming.value as KimiIncomingCallState.Evaluate).evaluated()) {
                    null
                } else {
                    MainScope().launch {
                        delay(5000)
                        // Rechecks at firing time and clears only while an Evaluate banner is
                        // still shown.
                        if (incoming.value is KimiIncomingCallState.Evaluate) {
                            incoming.value = KimiIncomingCallState.Empty
                        }
                    }
                }
            }

            is KimiIncomingCallState.Calling -> {
                MainScope().launch {
                    delay(6000)
                    if (incoming.value is KimiIncomingCallState.Calling) {
                        // Passing true records the timeout as an "ignore" result.
                        closeKimiCallYou(true)
                    }
                }
            }

            else -> null
        }
    }

    fun showEvaluateAndAutoClose(kimiId: String, duration: Long) {
        onIncomingStateChange(KimiIncomingCallState.Evaluate(kimiId, duration))
        CallTracker.callFeedbackShow()
    }

    fun showDislike(kimiId: String) {
        // 不自动关闭
        onIncomingStateChange(KimiIncomingCallState.EvaluateDislike(kimiId))
        CallTracker.callNegativeShow()
    }

    fun onEvaluate(liked: Boolean) {
        (incoming.value as? KimiIncomingCallState.Evaluate)?.run {
            onIncomingStateChange(
                copy(
                    like = if (liked) {
                        KimiIncomingCallState.Evaluate.LIKED
                    } else KimiIncomingCallState.Evaluate.DISLIKED
                )
            )
        }
    }

    fun closeEvaluate() {
        // Leaves any other state untouched, unlike closeDislike, which clears whatever is shown.
        if (incoming.value is KimiIncomingCallState.Evaluate) {
            onIncomingStateChange(KimiIncomingCallState.Empty)
        }
    }

    fun closeDislike() {
        onIncomingStateChange(KimiIncomingCallState.Empty)
    }

    fun closeKimiCallYou(track: Boolean) {
        // The guard makes late calls harmless, such as a user close after the timeout has already
        // cleared Calling.
        if (incoming.value !is KimiIncomingCallState.Calling) return
        onIncomingStateChange(KimiIncomingCallState.Empty)
        if (track) {
            CallTracker.kimiIncomingResult("ignore")
        }
    }

    fun showIncomingCall() {
        if (incomingCallShown) return
        incomingCallShown = true
        CallTracker.kimiIncomingShow()
        onIncomingStateChange(KimiIncomingCallState.Calling)
    }
}
