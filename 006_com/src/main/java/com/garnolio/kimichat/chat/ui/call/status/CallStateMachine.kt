/*
 * Turns a stream of call events (bot status, volume levels, text, pause and hang-up requests) into
 * one published call state, starting at Connecting. Each input from onInput is handled on the main
 * dispatcher by calculateState. It first applies rules that hold in any state (hang-up, pause and
 * resume, bot disconnect), then hands the input to the handler for the current state.
 * changeToState is the only writer of stateFlow, and it may hold back the first move out of
 * Connecting while a welcome message is expected. Once HangUp is reached, the machine ignores all
 * further inputs.
 */
package com.garnolio.kimichat.chat.ui.call.status

import com.garnolio.kimichat.chat.ui.call.ChatCallContext
import com.garnolio.kimichat.chat.ui.call.DebugItem
import com.garnolio.kimichat.chat.ui.call.audio.AIBotStatus
import com.garnolio.kimichat.common.log.Log
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Read only by changeToState, where it decides whether the first Connecting to ReadyForUserTalking
 * move is held back by the welcome timer.
 */
class CallStateMachine constructor(
    private val hasWelcome: Boolean,
) {
    /**
     * Observers collect this flow; only changeToState assigns it inside this class.
     */
    val stateFlow: MutableStateFlow<ChatCallState> = MutableStateFlow(ChatCallState.Connecting)
    /**
     * Collects each bot status received before hang-up, in arrival order; changeToState inspects
     * it for the welcome-delay decision.
     */
    private val aiStateList = mutableListOf<AIBotStatus>()
    private val callStateList = mutableListOf<ChatCallState>()
    /**
     * Holds the pending 3-second welcome timer. It is cancelled by the next published state change
     * but never set back to null, so the timer is armed at most once per instance.
     */
    private var cancellableJob: Job? = null
    fun onInput(input: Input) {
        // Launching on MainScope keeps the state reads and the assignments to stateFlow on the
        // main dispatcher.
        MainScope().launch {
            ChatCallContext.appendDebugItem(DebugItem.Type.CallStateInput, "callState Input : $input")
            calculateState(input)
        }
    }


    internal fun calculateState(input: Input) {
        val oldState = stateFlow.value
        // HangUp is terminal: every input arriving after it, including another TogglePause, is
        // dropped.
        if (oldState is ChatCallState.HangUp) {
            return
        }

        if (input is Input.HangUp) {
            // The state before hang-up is kept inside HangUp, so observers can tell which phase
            // the call ended from.
            changeToState(input, ChatCallState.HangUp(oldState))
            return
        }

        if (input is Input.TogglePause) {
            // Pausing is refused while in Paused, Error or Connecting. For example, pausing during
            // KimiTalking(volume 7) stores a fresh KimiTalking(), so on resume the volume and text
            // fall back to their defaults. A TogglePause that matches neither branch falls through
            // to the per-state handlers, which ignore it.
            if (input.paused && oldState !is ChatCallState.Paused && oldState !is ChatCallState.Error && oldState !is ChatCallState.Connecting) {
                val nextState = if(oldState is ChatCallState.KimiTalking) ChatCallState.KimiTalking() else ChatCallState.ReadyForUserTalking
                changeToState(input, ChatCallState.Paused(nextState, autoPause = input.auto))
                return
            } else if (!input.paused && oldState is ChatCallState.Paused) {
                changeToState(input, oldState.nextState)
                return
            }
        }


        if (input is Input.AIBotStatusChanged) {
            // The status is recorded before the Disconnected check, so a disconnect is also kept
            // in the list.
            aiStateList.add(input.currentAIStatus)
            Log.d("CallStateMachine") { "aiStateList: $aiStateList" }
            // A disconnect moves even a paused call to Error; from there only AIConnecting or
            // AIListening lead back to Connecting.
            if (input.currentAIStatus == AIBotStatus.Disconnected) {
                changeToState(
                    input,
                    ChatCallState.Error(ChatCallState.Error.ErrorType.BotDisconnected)
                )
                return
            }

        }
        // Any state without its own branch is returned unchanged, so changeToState then returns
        // without doing anything.
        val newState = when (oldState) {
            is ChatCallState.Connecting -> {
                handleOnConnecting(oldState, input)
            }

            is ChatCallState.ReadyForUserTalking -> {
                handleOnWaitingForUserTalking(oldState, input)
            }

            is ChatCallState.UserTalking -> {
                handleOnUserTalking(oldState, input)
            }

            is ChatCallState.KimiThinking -> {
                handleOnKimiThinking(oldState, input)
            }

            is ChatCallState.KimiTalking -> {
                handleOnKimiTalking(oldState, input)
            }

            is ChatCallState.Paused -> {
                 handleOnPaused(oldState, input)
            }

            is ChatCallState.Error -> {
                handleOnError(oldState, input)
            }

            else -> {
                oldState
            }
        }
        changeToState(input, newState)
    }


    private fun changeToState(input: Input, state: ChatCallState) {
        // Handlers return the same object or an equal copy when nothing changed, and this check
        // stops duplicate log and debug entries for them.
        if (state == stateFlow.value) {
            return
        }
        //有欢迎语且尚未开始播放时，延迟 3 秒再进入等待用户说话状态
        if (stateFlow.value is ChatCallState.Connecting && state is ChatCallState.ReadyForUserTalking) {
            Log.d("CallStateMachine") { "hasWelcome: $hasWelcome, cancellableJob: $cancellableJob, aiStateList: $aiStateList" }
            if (hasWelcome) {
                if (cancellableJob == null) {
                    if (aiStateList.none { it is AIBotStatus.AITalking }) {
                        if (aiStateList.filterIsInstance<AIBotStatus.AIListening>().size < 2) {
                            cancellableJob = MainScope().launch {
                                delay(3000)
                                // By now cancellableJob is non-null, so this call passes the hold
                                // check. It then cancels its own job, but the debug append below
                                // has no suspension point and still runs.
                                changeToState(input, ChatCallState.ReadyForUserTalking)
                                ChatCallContext.appendDebugItem(
                                    DebugItem.Type.CallState,
                                    "callState ChangeState by skip timeout : " + state
                                )
                            }
                            ChatCallContext.appendDebugItem(
                                DebugItem.Type.CallState,
                                "callState skipWelcomeState : " + state
                            )
                            return
                        }
                    }
                }


            }
        }
        // Any real state change, such as AITalking turning Connecting into KimiTalking, cancels
        // the pending welcome timer.
        cancellableJob?.cancel()
        Log.d("CallStateMachine") { "changeToState: $state, oldState: ${stateFlow.value}, trigger: $input" }
        Log.d("ztzt") { "call changeToState: $state, oldState: ${stateFlow.value}, trigger: $input" }
        stateFlow.value = state
        callStateList.add(state)
        ChatCallContext.appendDebugItem(DebugItem.Type.CallState, "callState ChangeState : " + state)
    }

    private fun handleOnError(oldState: ChatCallState.Error, input: Input): ChatCallState {
        if (input is Input.AIBotStatusChanged) {
            when (input.currentAIStatus) {
                AIBotStatus.AIConnecting -> {
                    return ChatCallState.Connecting
                }

                AIBotStatus.AIListening -> {
                    return ChatCallState.Connecting
                }

                else -> {

                }
            }
        }
        return oldState
    }

    /**
     * Bot status updates rewrite nextState inside the existing Paused object, so resuming lands in
     * the bot's current phase. Because the same instance is returned, stateFlow does not emit for
     * these updates. SendText or Continue leave the pause directly for ReadyForUserTalking.
     */
    private fun handleOnPaused(oldState: ChatCallState.Paused, input: Input): ChatCallState {
        if (input is Input.AIBotStatusChanged) {
            when (input.currentAIStatus) {
                AIBotStatus.AIListening -> {
                    oldState.nextState = ChatCallState.ReadyForUserTalking
                }

                AIBotStatus.AIConnecting -> {
                    oldState.nextState = ChatCallState.Connecting
                }

                else -> {

                }
            }
        } else if (input is Input.SendText || input is Input.Continue) {
            return ChatCallState.ReadyForUserTalking
        }
        return oldState
    }

    private fun handleOnConnecting(oldState: ChatCallState, input: Input): ChatCallState {
        if (input is Input.AIBotStatusChanged) {
            when (input.currentAIStatus) {
                AIBotStatus.AIListening -> {
                    return ChatCallState.ReadyForUserTalking
                }

                is AIBotStatus.AITalking -> {
                    return ChatCallState.KimiTalking()
                }

                else -> {

                }
            }
        } else if (input is Input.EnterRoomFailed) {
            return ChatCallState.Error(ChatCallState.Error.ErrorType.EnterRoomFailed)
        } else if (input is Input.AIVolumeChanged) {
            // A positive AI volume while still connecting is taken as the bot already speaking, so
            // the current level is carried into KimiTalking.
            if (input.level > 0) {
                return ChatCallState.KimiTalking(input.level)
            }
        }
        return oldState
    }

    private fun handleOnWaitingForUserTalking(
        oldState: ChatCallState,
        input: Input
    ): ChatCallState {
        // The user counts as talking only above level 5: level 6 switches to UserTalking, level 5
        // does not.
        if (input is Input.UserVolumeChanged && input.level > 5) {
            return ChatCallState.UserTalking(input.level)
        } else if (input is Input.AIBotStatusChanged && input.currentAIStatus == AIBotStatus.AIThinking) {
            return ChatCallState.KimiThinking
        } else if (input is Input.AIBotStatusChanged && input.currentAIStatus is AIBotStatus.AITalking) {
            return ChatCallState.KimiTalking()
        }
        return oldState
    }


    private fun handleOnUserTalking(
        oldState: ChatCallState.UserTalking,
        input: Input
    ): ChatCallState {
        if (input is Input.AIBotStatusChanged) {
            when (input.currentAIStatus) {
                AIBotStatus.AIThinking -> {
                    return ChatCallState.KimiThinking
                }

                is AIBotStatus.AITalking -> {
                    return ChatCallState.KimiTalking()
                }

                else -> {}
            }
        } else if (input is Input.UserVolumeChanged) {
            // copy keeps the transcript and end flag while only the volume changes.
            return oldState.copy(userVolume = input.level)
        } else if (input is Input.UserTextChanged) {
            return oldState.copy(userText = input.text, end = input.end)
        }
        return oldState
    }


    private fun handleOnKimiThinking(oldState: ChatCallState, input: Input): ChatCallState {
        if (input is Input.AIBotStatusChanged) {
            when (input.currentAIStatus) {
                AIBotStatus.AIListening -> {
                    // When the bot starts listening after thinking, the state goes straight to
                    // UserTalking, skipping ReadyForUserTalking.
                    return ChatCallState.UserTalking()
                }

                is AIBotStatus.AITalking -> {
                    return ChatCallState.KimiTalking()
                }

                else -> {}
            }
        } else if (input is Input.KimiThinkingTimeout) {
            // KimiThinkingTimeout acts only in this state; every other handler ignores it.
            return ChatCallState.Error(ChatCallState.Error.ErrorType.KimiThinkingTimeout)
        }
        return oldState
    }


    private fun handleOnKimiTalking(oldState: ChatCallState.KimiTalking, input: Input): ChatCallState {
        if (input is Input.AIBotStatusChanged) {
            when (input.currentAIStatus) {
                AIBotStatus.AIListening -> {
                    return ChatCallState.UserTalking()
                }

                AIBotStatus.AIThinking -> {
                    return ChatCallState.KimiThinking
                }

                else -> {}
            }
        } else if (input is Input.InterruptKimiTalking) {
            // An interrupt drops Kimi's speech and returns to waiting for the user, without
            // waiting for a bot status change.
            return ChatCallState.ReadyForUserTalking
        } else if (input is Input.AIVolumeChanged) {
            Log.d("CallStateMachine") { "handleOnKimiTalking: ${input.level}" }
            return oldState.copy(kimiVolume = input.level)
        } else if (input is Input.AITextChanged) {
            // Volume and text updates each copy only their own field, so the latest volume and
            // text add up in one KimiTalking value.
            return oldState.copy(kimiText = input.text)
        }
        return oldState
    }
}
