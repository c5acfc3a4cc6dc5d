package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.chat.model.ChatSession
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.TtsSegment
import com.garnolio.kimichat.chat.stream.tts.ChatTtsService

/**
 * Center for managing Text-to-Speech operations.
 *
 * @property onPositionChange The callback function to be invoked when the playback position changes.
 * @property onStatusChange The callback function to be invoked when the playback status changes.
 * @property onPlayingSegmentChange The callback function to be invoked when the currently playing segment changes.
 */
class ChatTtsCenter(
    val onPositionChange: (Long) -> Unit,
    val onStatusChange: (MessageItem, ChatTtsService.PlayStatus, ChatTtsService.StreamStatus) -> Unit,
    val onPlayingSegmentChange: (MessageItem, String, auto: Boolean) -> Unit,
) {

    /**
     * Represents the actions that can be performed on the TTS service.
     */
    sealed interface Action {
        /**
         * Action to start a new TTS session.
         */
        data object New : Action


        /**
         * Action to start auto play of a TTS session.
         */
        data object AutoPlay : Action


        /**
         * Action to start manual play of a TTS session.
         *
         * @property session The chat session.
         * @property messageItem The message item.
         * @property zoneIndex The zone index.
         */
        data class ManualPlay(
            val session: ChatSession,
            val messageItem: MessageItem,
            val zoneIndex: Int,
        ) : Action

        /**
         * Action to pause the current TTS session.
         */
        data object Pause : Action

        /**
         * Action to resume the current TTS session manually.
         */
        data object ManualResume : Action

        /**
         * Action to resume the current TTS session automatically.
         */
        data object AutoResume : Action

        /**
         * Action to stop the current TTS session.
         *
         * @property deprecated Whether to deprecate the current session.
         * @property stopBy The reason for stopping the session.
         */
        data class Stop(val deprecated: Boolean, val stopBy: String) : Action

        /**
         * Action to set the speed of the current TTS session.
         *
         * @property speed The speed of the TTS session.
         */
        data class SetSpeed(val speed: Float) : Action
    }

    var currentTtsService: ChatTtsService? = null
        private set

    val listener = object : ChatTtsService.Listener {
        override fun onPositionChanged(position: Long, duration: Long) {
            super.onPositionChanged(position, duration)
            onPositionChange.invoke(position)
        }

        override fun onStatusChanged(
            messageItem: MessageItem,
            playStatus: ChatTtsService.PlayStatus,
            streamStatus: ChatTtsService.StreamStatus,
        ) {
            super.onStatusChanged(messageItem, playStatus, streamStatus)
            onStatusChange.invoke(messageItem, playStatus, streamStatus)
        }

        override fun onPlayingSegmentChanged(messageItem: MessageItem, segment: TtsSegment) {
            super.onPlayingSegmentChanged(messageItem, segment)
            // The auto argument reports whether playback was started by ManualPlay, passed as the
            // flag's value at the time the segment changes.
            onPlayingSegmentChange.invoke(messageItem, "", playByManual)
        }
    }

    private var pausedByManual = false
    private var playByManual = false

    /**
     * Performs an action on the TTS service.
     *
     * @param action The action to perform.
     */
    fun doAction(action: Action) {
        // Only Pause sets the manual flag and AutoResume leaves it untouched, so any other action
        // clears it before AutoResume can check it.
        if (action == Action.Pause) pausedByManual = true
        else if (action != Action.AutoResume) pausedByManual = false

        when (action) {
            is Action.New -> {
                // The previous service is stopped before being replaced so two services never play
                // at once.
                currentTtsService?.stop(stopBy = "new_action")
                currentTtsService = ChatTtsService(listener).apply {
                    // Each new service starts at the shared speed setting rather than at the speed
                    // of the service it replaces.
                    setSpeed(ChatTtsService.ttsSpeed.value.toFloat())
                }
                playByManual = false
            }

            is Action.AutoPlay -> {
                // AutoPlay only prepares a fresh service and starts nothing; playback has to be
                // driven by the service afterwards.
                this.doAction(Action.New)
            }

            is Action.ManualPlay -> {
                this.doAction(Action.New)
                // Set after New, because New resets this flag to false.
                playByManual = true
                currentTtsService?.play(action.session, action.messageItem, action.zoneIndex)
            }

            is Action.Pause -> {
                currentTtsService?.pause()
            }

            is Action.ManualResume -> {
                currentTtsService?.resume()
            }

            is Action.AutoResume -> {
                // An automatic resume never overrides a pause the user made; only ManualResume or
                // a fresh play can continue after that.
                if (!pausedByManual) currentTtsService?.resume()
            }

            is Action.Stop -> {
                // After Stop the service reference is cleared, so later Pause, Resume or SetSpeed
                // actions do nothing until New or a play action runs.
                currentTtsService?.stop(action.deprecated, action.stopBy)
                currentTtsService = null
            }

            is Action.SetSpeed -> {
                currentTtsService?.setSpeed(action.speed)
            }
        }
    }
}
