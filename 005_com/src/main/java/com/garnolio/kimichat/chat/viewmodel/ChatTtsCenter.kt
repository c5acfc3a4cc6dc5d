/*
 * Routes text-to-speech commands to at most one ChatTtsService at a time and passes that service's
 * callbacks on to four caller-supplied suspend functions. Callers send Action values to doAction,
 * which creates, replaces, drives or drops the current service. The shared listener is handed to
 * each new service, so position, status, segment and seeking updates reach the constructor
 * callbacks. A flag records whether the latest pause was manual, so that an automatic resume can
 * be held back after it.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.MessageSpeechResponse
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.tts.ChatTtsService
import com.garnolio.kimichat.chat.tts.SeekBy
import com.garnolio.kimichat.chat.tts.SeekingState
import com.garnolio.kimichat.chat.tts.TtsPlayStatus
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.platformPlayVibrate

class ChatTtsCenter(
    val onPositionChange: suspend (Int) -> Unit,
    val onStatusChange: suspend (item: MessageItem?, TtsPlayStatus?, ChatTtsService.StreamStatus?) -> Unit,
    val onPlayingSegmentChange: suspend (MessageItem, current: MessageSpeechResponse?) -> Unit,
    val onSeekingChange: suspend (SeekingState) -> Unit = {}
) {

    sealed interface Action {
        data object New : Action
        data object AutoPlay : Action
        data object Pause : Action
        data object ManualResume : Action
        data object AutoResume : Action

        data class ManualPlay(
            val chat: Chat,
            val messageItem: MessageItem
        ) : Action

        data class Stop(val deprecated: Boolean, val stopBy: String) : Action
        data class SetSpeed(val speed: Float) : Action
        data class SeekBy(val stepTimeMs: Int) : Action
        data class ClickRange(val start: Int, val end: Int) : Action
    }

    var currentTtsService: ChatTtsService? = null
        private set

    // Each override first runs the interface's default implementation, then forwards to the
    // matching constructor callback; the same listener object is given to every service that New
    // creates.
    val listener = object : ChatTtsService.Listener {
        override suspend fun onPositionChanged(position: Int, total: Int) {
            super.onPositionChanged(position, total)
            onPositionChange.invoke(position)
        }

        override suspend fun onStatusChanged(
            item: MessageItem,
            playStatus: TtsPlayStatus,
            streamStatus: ChatTtsService.StreamStatus
        ) {
            super.onStatusChanged(item, playStatus, streamStatus)
            onStatusChange.invoke(item, playStatus, streamStatus)
        }

        override suspend fun onPlayingSegmentChanged(
            item: MessageItem,
            currentSegment: MessageSpeechResponse
        ) {
            super.onPlayingSegmentChanged(item, currentSegment)
            onPlayingSegmentChange.invoke(item, currentSegment)
        }

        override suspend fun onSeekingChange(newState: SeekingState) {
            super.onSeekingChange(newState)
            onSeekingChange.invoke(newState)
        }
    }

    private var pausedByManual = false
    private var playByManual = false

    suspend fun doAction(action: Action) {
        // Pause sets the flag, AutoResume leaves it alone and every other action clears it. So
        // AutoResume resumes only when no Pause has come since the last other action. For example,
        // Pause then AutoResume stays paused, while Pause, ManualResume, AutoResume resumes on
        // both resume actions.
        if (action is Action.Pause) {
            pausedByManual = true
        } else if (action !is Action.AutoResume) {
            pausedByManual = false
        }
        Log.i("ChatTtsService") {
            "doAction: $action 1111111 currentTtsService is null: ${currentTtsService == null}"
        }
        when (action) {
            is Action.New -> {
                // The old service is stopped before its reference is replaced, so the center stops
                // driving it. The new service starts at ChatTtsService.currentTtsSpeed.
                currentTtsService?.stop("new_action")
                currentTtsService = ChatTtsService.create(listener)
                currentTtsService?.setSpeed(ChatTtsService.currentTtsSpeed)
                playByManual = false
            }

            is Action.AutoPlay -> {
                // AutoPlay only sets up a fresh service; it does not call play.
                doAction(Action.New)
            }

            is Action.ManualPlay -> {
                // New runs first so that playback starts on a fresh service. playByManual is set
                // after it because New resets it to false.
                doAction(Action.New)
                playByManual = true
                currentTtsService?.play(action.chat, action.messageItem)
            }

            is Action.Pause -> {
                Log.i("ChatTtsService") {
                    "doAction: $action 2222222 currentTtsService is null: ${currentTtsService == null}"
                }

                currentTtsService?.pause()
                platformPlayVibrate(false)
            }

            is Action.ManualResume -> {
                currentTtsService?.resume()
                platformPlayVibrate(false)
            }

            is Action.AutoResume -> {
                // Held back when the latest pause was manual; see the flag handling at the top of
                // this method.
                if (!pausedByManual) {
                    currentTtsService?.resume()
                }
            }

            is Action.Stop -> {
                currentTtsService?.stop(action.stopBy)
                // With the reference cleared, Pause, both resumes, SetSpeed, SeekBy and ClickRange
                // do nothing until New, AutoPlay or ManualPlay creates a service again.
                currentTtsService = null
            }

            is Action.SetSpeed -> {
                // If no service exists, the requested speed is not kept here.
                currentTtsService?.setSpeed(action.speed)
            }

            is Action.SeekBy -> {
                // The step is relative: a negative stepTimeMs seeks backward, a positive one
                // forward, and the seek does not start playback by itself.
                currentTtsService?.seek(SeekBy.Step(autoPlay = false, stepTimeMs = action.stepTimeMs.toLong()))
            }

            is Action.ClickRange -> {
                // Start and end are passed through unchanged; with no current service the click is
                // ignored.
                currentTtsService?.clickRange(action.start, action.end)
            }
        }
    }
}
