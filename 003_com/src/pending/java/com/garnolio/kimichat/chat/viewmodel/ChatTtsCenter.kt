/*
 * Coordinates text-to-speech playback of chat messages by keeping at most one ChatTtsService at a
 * time and passing every playback callback on to the lambdas given to the constructor. Callers
 * send commands through doAction, which first updates the manual-pause flag and then creates,
 * drives or drops the current service. Starting playback always stops any earlier service before
 * creating a new one, and the shared listener is attached to each new service.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimichat.chat.model.ChatSession
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.TtsSegment
import com.garnolio.kimichat.chat.stream.tts.ChatTtsService
import com.garnolio.kimichat.chat.stream.tts.SeekingState
import com.garnolio.kimichat.chat.stream.tts.TtsPlayStatus
import com.garnolio.kimichat.common.log.Log

/**
 * TTS 播放控制：管理当前的 ChatTtsService，并把播放回调转发给调用方。
 */
class ChatTtsCenter(
    val onPositionChange: (progress: Int) -> Unit,
    val onStatusChange: (
        messageItem: MessageItem,
        status: TtsPlayStatus,
        streamStatus: ChatTtsService.StreamStatus
    ) -> Unit,
    val onPlayingSegmentChange: (messageItem: MessageItem, segment: TtsSegment) -> Unit,
    val onSeekingChange: (SeekingState) -> Unit= {}) {

    // Null until New, AutoPlay or ManualPlay runs, and set back to null by Stop; until then every
    // other action does nothing because of the safe calls.
    private var currentTtsService: ChatTtsService? = null

    // Each override runs the interface's default handler and then calls the matching constructor
    // lambda; onPositionChange gets only the position, and duration is dropped.
    val listener: ChatTtsService.Listener = object : ChatTtsService.Listener {
        override fun onPositionChanged(position: Int, duration: Int) {
            super.onPositionChanged(position, duration)
            this@ChatTtsCenter.onPositionChange(position)
        }

        override fun onStatusChanged(
            messageItem: MessageItem,
            status: TtsPlayStatus,
            streamStatus: ChatTtsService.StreamStatus
        ) {
            super.onStatusChanged(messageItem, status, streamStatus)
            this@ChatTtsCenter.onStatusChange(messageItem, status, streamStatus)
        }

        override fun onPlayingSegmentChanged(
            messageItem: MessageItem,
            segment: TtsSegment
        ) {
            super.onPlayingSegmentChanged(messageItem, segment)
            this@ChatTtsCenter.onPlayingSegmentChange(messageItem, segment)
        }

        override fun onSeekingChange(state: SeekingState) {
            super.onSeekingChange(state)
            this@ChatTtsCenter.onSeekingChange(state)
        }
    }

    // Set only by Pause and cleared by every action except Pause and AutoResume, so that automatic
    // resumes cannot override a pause the user asked for.
    private var pausedByManual = false // 是否用户手动暂停
    // Set to true only by ManualPlay and reset to false by New.
    private var playByManual = false // 是否用户手动播放

    // Commands accepted by doAction, covering both user-triggered and automatic playback control.
    sealed interface Action{
        data object New : Action
        data class ManualPlay(
            val session: ChatSession,
            val messageItem: MessageItem,
            val zoneIndex: Int
        ) : Action

        /*自动播放*/
        data object AutoPlay: Action
        data object Pause: Action //用户手动
        data object ManualResume: Action //用户手动
        data object AutoResume: Action
        data class Stop(val deprecated: Boolean, val stopBy: String): Action
        data class SetSpeed(val speed: Float) : Action
        data class SeekBy(val stepTimeMs: Int) : Action

        data class ClickRange(val start: Int, val end: Int) : Action
    }

    fun doAction(action: Action) {

        // The flag changes before dispatch. For example, Pause followed by AutoResume leaves it
        // true, so the resume is skipped, while a later ManualResume clears it first and then
        // resumes.
        if (action == Action.Pause) {
            this@ChatTtsCenter.pausedByManual = true
        } else if (action == Action.AutoResume) {
            // 自动恢复不改变手动暂停标记
        } else {
            this@ChatTtsCenter.pausedByManual = false
        }

        Log.i("ChatTtsService") { "doAction: ${action} 1111111 currentTtsService is null: ${currentTtsService == null}" }
        when (action) {
            is Action.New -> {
                // The old service is stopped with reason "new_action" before it is replaced, and
                // the new one starts at the stored ChatTtsService.currentTtsSpeed.
                currentTtsService?.stop("new_action")
                currentTtsService = ChatTtsService(listener)
                currentTtsService?.setSpeed(ChatTtsService.currentTtsSpeed)
                playByManual = false
            }

            is Action.AutoPlay-> {
                // AutoPlay only prepares a fresh service; it does not call play here.
                doAction(Action.New)
            }
            is Action.ManualPlay -> {
                val session = action.session
                val messageItem = action.messageItem
                val zoneIndex = action.zoneIndex
                // The nested New also passes through the flag logic and resets playByManual to
                // false, so that flag must be set to true afterwards.
                doAction(Action.New)
                playByManual = true
                currentTtsService?.play(
                    session,
                    messageItem,
                    zoneIndex
                )
            }

            is Action.Pause-> {
                Log.i("ChatTtsService") { "doAction: ${action} 2222222 currentTtsService is null: ${currentTtsService == null}" }
                currentTtsService?.pause()
            }
            is Action.ManualResume -> {
                currentTtsService?.resume()
            }
            is Action.AutoResume->{
                if (!pausedByManual) currentTtsService?.resume()
            }
            is Action.Stop -> {
                // Dropping the reference makes later Pause, resume, speed, seek and click actions
                // no-ops until a new service is created.
                currentTtsService?.stop(action.stopBy)
                currentTtsService = null
            }
            is Action.SetSpeed ->{
                currentTtsService?.setSpeed(action.speed)
            }
            is Action.SeekBy -> {
                currentTtsService?.seek(com.garnolio.kimichat.chat.stream.tts.SeekBy.Step(false, action.stepTimeMs))
            }

            is Action.ClickRange -> {
                currentTtsService?.clickRange(action.start, action.end)
            }
        }

    }

    // Returns the live service, or null after Stop or before any play action.
    fun getCurrentTtsService(): ChatTtsService? {
        return this@ChatTtsCenter.currentTtsService
    }
}
