/*
 * Turns call events into the AI bot's status, which is held in a state flow that starts at Init.
 * Callers push Input values through onInput, which logs each one and then re-runs the transition
 * rules on the main scope. Each rule reads the current status and may pick a new one.
 * changeToState ignores a status equal to the current one; otherwise it stores the new status,
 * calls onStatusChanged with the old and new values, and records a debug item. The AITalking
 * status carries two flags, paused in this round and all subtitles ready, and a rolling window of
 * recent AI volume levels decides when a paused talking round may end.
 */
package com.garnolio.kimichat.chat.rtc

import com.garnolio.kimichat.chat.call.AIBotStatus
import com.garnolio.kimichat.chat.call.ChatCallContext
import com.garnolio.kimichat.chat.call.DebugItem
import com.garnolio.kimichat.chat.call.model.CallEngineMessage
import com.garnolio.kimichat.common.log.Log
import kotlin.collections.ArrayDeque
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * 输入事件，驱动 AI 状态
 * */
class TencentAIStatusMachine(
    val onStatusChanged: (oldStatus: AIBotStatus, newStatus: AIBotStatus) -> Unit,
) {

    /**
     * Current status. It is read and written only by calculateState and changeToState, which run
     * inside coroutines launched on the main scope.
     */
    private val stateFlow = MutableStateFlow<AIBotStatus>(AIBotStatus.Init)

    /**
     * How far entering the RTC room has got: still entering, or the final result.
     */
    sealed class EnterRoomType {
        data object Entering : EnterRoomType()

        data class Result(val success: Boolean) : EnterRoomType()
    }

    /**
     * Events that can move the status. EnterRoom and LeaveRoom carry whether it was the user side,
     * but none of the rules below branch on that flag.
     */
    sealed class Input {
        data class EnterRoom(
            val isUser: Boolean,
            val type: EnterRoomType
        ) : Input()

        data class LeaveRoom(
            val isUser: Boolean
        ) : Input()

        data class PauseAudio(
            val pause: Boolean
        ) : Input()

        data object InterruptAI : Input()

        data class AIVolumeChanged(val level: Int) : Input()
        data class RemoteAIStatus(val callEngineMessage: CallEngineMessage) : Input()
        data class RemoteRealtimeSubtitle(val callEngineMessage: CallEngineMessage) : Input()
        data class RemoteAudioFrame(val callEngineMessage: CallEngineMessage) : Input()
        data class Error(val errorMessage: String) : Input()
    }

    /**
     * Rolling window of recent AI volume levels. AIVolumeChanged appends to it and drops the
     * oldest entry once it holds more than ten.
     */
    private val aiVolumeList = ArrayDeque<Int>(10)
    /**
     * True if any level in the window is above zero, so one nonzero reading among the last ten
     * still counts as talking. An empty window gives false.
     */
    private fun isAITalkingByVolume(): Boolean {
        aiVolumeList.forEach {
            if (it > 0) return true
        }
        return false
    }

    /**
     * Returns at once. The logging and the transition run later in a coroutine launched on a fresh
     * MainScope, so the new status is not yet visible when this call returns.
     */
    fun onInput(input: Input) {
        MainScope().launch {
            ChatCallContext.appendDebugItem(DebugItem.Type.AIState) {
                "input : $input"
            }
            Log.d("TencentAIStatusMachine") { "onInput: $input" }
            calculateState(input)
        }
    }

    /**
     * Uses AIBotStatus value equality, so an AITalking copy with unchanged flags counts as the
     * same status and fires no callback. Listeners are called only after the flow already holds
     * the new value.
     */
    private fun changeToState(trigger: Input, newState: AIBotStatus) {
        if (newState == stateFlow.value) return
        val oldState = stateFlow.value
        Log.d("TencentAIStatusMachine") { "changeToState: $newState, oldState: $oldState, trigger: $trigger" }
        stateFlow.value = newState
        onStatusChanged(oldState, newState)
        ChatCallContext.appendDebugItem(DebugItem.Type.AIState) {
            "changeState : $newState"
        }
        Log.d("ztzt") { "ai changeToState: $newState, oldState: ${stateFlow.value}, trigger: $trigger" }
    }

    private fun calculateState(input: Input) {
        val currentState = stateFlow.value
        when (input) {
            is Input.EnterRoom -> {
                // Entering moves to AIConnecting and a failed result moves to Disconnected. A
                // successful result moves to AIListening unless the status is AITalking,
                // AIThinking or Disconnected, so a late join result cannot override those.
                if (input.type !is EnterRoomType.Result) {
                    changeToState(input, AIBotStatus.AIConnecting)
                } else if (!input.type.success) {
                    changeToState(input, AIBotStatus.Disconnected)
                } else {
                    if (currentState !is AIBotStatus.AITalking
                        && currentState !is AIBotStatus.AIThinking
                        && currentState !is AIBotStatus.Disconnected
                    ) {
                        changeToState(input, AIBotStatus.AIListening)
                    }
                }
            }

            is Input.LeaveRoom, is Input.Error -> {
                changeToState(input, AIBotStatus.Disconnected)
            }

            is Input.InterruptAI -> {
                changeToState(input, AIBotStatus.AIListening)
            }

            is Input.PauseAudio -> {
                // Pausing only matters while the AI is talking. It marks the current round as
                // paused and keeps the subtitle flag as it was.
                if (currentState is AIBotStatus.AITalking) {
                    if (input.pause) {
                        changeToState(
                            input,
                            currentState.copy(pausedInThisRound = true)
                        )
                    } else {
                        changeToState(input, currentState.copy())
                    }
                }
            }

            is Input.RemoteAIStatus -> {
                val state = input.callEngineMessage.payload.state
                // If the remote side reports listening while a paused round is still talking, the
                // status stays AITalking with subtitles marked ready. The switch to AIListening is
                // then left to the volume check below.
                if (state == CallEngineMessage.AI_STATUS_LISTENING) {
                    if (currentState !is AIBotStatus.AITalking) {
                        changeToState(input, AIBotStatus.AIListening)
                    } else {
                        if (!currentState.pausedInThisRound) {
                            changeToState(input, AIBotStatus.AIListening)
                        } else {
                            changeToState(
                                input,
                                currentState.copy(allRealtimeSubtitleReady = true)
                            )
                        }
                    }
                } else if (state == CallEngineMessage.AI_STATUS_THINKING) {
                    changeToState(input, AIBotStatus.AIThinking)
                } else if (state == CallEngineMessage.AI_STATUS_TALKING) {
                    // A new talking round starts with both flags cleared.
                    changeToState(input, AIBotStatus.AITalking(false, false))
                } else if (state == CallEngineMessage.AI_STATUS_INTERRUPTED) {
                    changeToState(input, AIBotStatus.AIListening)
                }
            }

            is Input.RemoteRealtimeSubtitle -> {
                val callEngineMessage = input.callEngineMessage
                // Only a subtitle marked as the end, received while talking, sets
                // allRealtimeSubtitleReady. Subtitles in any other status are ignored.
                if (currentState is AIBotStatus.AITalking) {
                    if (callEngineMessage.payload.end) {
                        changeToState(input, currentState.copy(allRealtimeSubtitleReady = true))
                    }
                }
            }

            is Input.RemoteAudioFrame -> {
                val callEngineMessage = input.callEngineMessage
                // The final audio frame moves to AIListening from any status, including
                // Disconnected.
                if (callEngineMessage.payload.end) {
                    changeToState(input, AIBotStatus.AIListening)
                }
            }

            is Input.AIVolumeChanged -> {
                // Adding an eleventh level makes the size 11, which is more than 10, so the oldest
                // is removed. A single level of 3 therefore keeps the check true until ten later
                // readings have pushed it out.
                aiVolumeList.add(input.level)
                if (aiVolumeList.size > 10) aiVolumeList.removeFirst()
                // Only return to listening once paused, subtitles are complete and no volume remains
                if (currentState is AIBotStatus.AITalking
                    && currentState.pausedInThisRound
                    && currentState.allRealtimeSubtitleReady
                    && !isAITalkingByVolume()
                ) {
                    changeToState(input, AIBotStatus.AIListening)
                }
            }
        }
    }
}
