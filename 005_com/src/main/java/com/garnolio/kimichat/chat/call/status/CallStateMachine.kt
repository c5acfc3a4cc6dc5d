/*
 * Drives the state of a voice call from a stream of Input events and publishes the result in
 * stateFlow. Each input is handed to calculateState on the main scope, which first applies global
 * rules (hang-up is terminal, pause and resume, bot disconnect) and then asks the handler for the
 * current state for a successor. changeToState commits that successor, except that with hasWelcome
 * the first Connecting to ReadyForUserTalking step can be held back for three seconds. aiStateList
 * and callStateList keep the history of bot statuses and committed states.
 */
package com.garnolio.kimichat.chat.call.status

import com.garnolio.kimichat.chat.call.AIBotStatus
import com.garnolio.kimichat.chat.call.ChatCallContext
import com.garnolio.kimichat.chat.call.DebugItem
import com.garnolio.kimichat.common.log.Log
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class CallStateMachine(private val hasWelcome: Boolean) {

    /**
     * Starts in Connecting; only changeToState writes it, and it skips values equal to the current
     * one.
     */
    val stateFlow = MutableStateFlow<ChatCallState>(ChatCallState.Connecting)

    /**
     * Grows with every AIBotStatusChanged input and is never cleared; the welcome-skip check in
     * changeToState reads it.
     */
    private val aiStateList = mutableListOf<AIBotStatus>()
    private val callStateList = mutableListOf<ChatCallState>()

    /**
     * Runs on the main dispatcher, so every read and write of the state happens on one thread.
     */
    fun onInput(input: Input){
        MainScope().launch {
            ChatCallContext.appendDebugItem(DebugItem.Type.CallStateInput) { "callState Input : $input"}
            calculateState(input)
        }
    }

    /**
     * 1. 根据当前状态，根据输入产生新的状态
     */
    private fun calculateState(input: Input) {

        // Every handler below starts from this snapshot and returns either a new state or this
        // same object when the input changes nothing.
        val oldState = stateFlow.value

        // HangUp is terminal: once reached, every later input is ignored.
        if(oldState is ChatCallState.HangUp){
            return
        }

        if(input is Input.HangUp) {
            // The state before hang-up is kept inside HangUp.
            return changeToState(input, ChatCallState.HangUp(oldState))
        }

        if(input is Input.TogglePause){
            // Pausing is refused while connecting or in error. Pausing while Kimi talks resumes
            // into a fresh KimiTalking with default values; any other state resumes into
            // ReadyForUserTalking.
            if(input.paused && oldState !is ChatCallState.Paused &&
                oldState !is ChatCallState.Error && oldState !is ChatCallState.Connecting
            ){
                return changeToState(input,
                    ChatCallState.Paused(when(oldState){
                        is ChatCallState.KimiTalking -> ChatCallState.KimiTalking()
                        else -> ChatCallState.ReadyForUserTalking
                    }, input.auto)
                )
            }

            if(!input.paused && oldState is ChatCallState.Paused){
                // A TogglePause that matches neither case falls through to the per-state handlers
                // below.
                return changeToState(input, oldState.nextState)
            }
        }

        if(input is Input.AIBotStatusChanged){

            aiStateList.add(input.currentAIStatus)
            Log.d("CallStateMachine") { "aiStateList: $aiStateList" }

            // A bot disconnect moves any non-terminal state, even Paused, straight to Error.
            if(input.currentAIStatus == AIBotStatus.Disconnected){
                return changeToState(input, ChatCallState.Error(ChatCallState.Error.ErrorType.BotDisconnected))
            }
        }

        when(oldState){
            is ChatCallState.Paused -> handleOnPaused(oldState, input)
            is ChatCallState.Connecting -> handleOnConnecting(oldState, input)
            is ChatCallState.ReadyForUserTalking -> handleOnWaitingForUserTalking(oldState, input)
            is ChatCallState.UserTalking -> handleOnUserTalking(oldState, input)
            is ChatCallState.KimiThinking -> handleOnKimiThinking(oldState, input)
            is ChatCallState.KimiTalking -> handleOnKimiTalking(oldState, input)
            is ChatCallState.Error -> handleOnError(oldState, input)
            else -> oldState
        }.run {
            changeToState(input, this)
        }
    }

    /**
     * Set only by the welcome skip and never reset to null, so the skip can happen at most once
     * per machine.
     */
    private var cancellableJob: Job? = null

    private fun changeToState(input: Input, state: ChatCallState){
        // Returning an unchanged state ends here, so nothing is emitted or recorded for it.
        if(state == stateFlow.value) return

        if(stateFlow.value is ChatCallState.Connecting && state is ChatCallState.ReadyForUserTalking){
            Log.d("CallStateMachine") { "hasWelcome: $hasWelcome, cancellableJob: $cancellableJob, aiStateList: $aiStateList" }
            // The skip applies only while the bot has never reported AITalking and has reported
            // AIListening fewer than twice. Example: history [AIConnecting, AIListening] has one
            // listening entry, so the move is deferred. A second AIListening then finds
            // cancellableJob set, fails this check and commits at once.
            if(hasWelcome && cancellableJob == null &&
                aiStateList.none{ it is AIBotStatus.AITalking } &&
                aiStateList.filter { it is AIBotStatus.AIListening }.size < 2){
                cancellableJob = MainScope().launch {
                    delay(3000)
                    // After 3000 ms the same target is applied again; cancellableJob is now set,
                    // so this call commits instead of deferring.
                    changeToState(input, ChatCallState.ReadyForUserTalking)
                    ChatCallContext.appendDebugItem(DebugItem.Type.CallState){ "callState ChangeState by skip timeout : $state" }
                }

                ChatCallContext.appendDebugItem(DebugItem.Type.CallState){ "callState skipWelcomeState : $state" }
                return
            }
        }

        // Any committed transition cancels a pending welcome skip, so for example a KimiTalking
        // arriving inside the three seconds replaces it.
        cancellableJob?.cancel()
        Log.d("CallStateMachine") { "changeToState: $state, oldState: ${stateFlow.value}, trigger: $input" }
        Log.d("ztzt") { "call changeToState: $state, oldState: ${stateFlow.value}, trigger: $input" }
        stateFlow.value = state
        callStateList.add(state)
        ChatCallContext.appendDebugItem(DebugItem.Type.CallState){ "callState ChangeState : $state" }
    }

    private fun handleOnError(oldState: ChatCallState.Error, input: Input): ChatCallState {
        if(input is Input.AIBotStatusChanged){
            // AIConnecting and AIListening both lead back to Connecting; ReadyForUserTalking then
            // needs a further AIListening.
            if(input.currentAIStatus == AIBotStatus.AIConnecting){
                return ChatCallState.Connecting
            }

            if(input.currentAIStatus == AIBotStatus.AIListening){
                return ChatCallState.Connecting
            }
        }
        return oldState
    }

    private fun handleOnPaused(oldState: ChatCallState.Paused, input: Input): ChatCallState {

        if(input is Input.AIBotStatusChanged){
            if(input.currentAIStatus == AIBotStatus.AIListening){
                // The resume target is changed on the Paused object itself. Because oldState is
                // returned, changeToState drops it as unchanged, and stateFlow emits nothing for
                // this update.
                oldState.nextState = ChatCallState.ReadyForUserTalking
            }
            if(input.currentAIStatus == AIBotStatus.AIConnecting){
                oldState.nextState = ChatCallState.Connecting
            }
        } else if(input is Input.SendText || input is Input.Continue){
            // 暂停情况下，发送文字或继续,都进入 ReadyForUserTalking
            return ChatCallState.ReadyForUserTalking
        }

        return oldState
    }

    private fun handleOnConnecting(oldState: ChatCallState, input: Input): ChatCallState {
        if (input is Input.AIBotStatusChanged) {
            if(input.currentAIStatus == AIBotStatus.AIListening){
                return ChatCallState.ReadyForUserTalking
            }else if (input.currentAIStatus is AIBotStatus.AITalking) {
                return ChatCallState.KimiTalking()
            }
        }else if(input is Input.EnterRoomFailed){
            return ChatCallState.Error(ChatCallState.Error.ErrorType.EnterRoomFailed)
        }else if(input is Input.AIVolumeChanged){
            // A level of zero or below leaves the call in Connecting.
            if(input.level > 0){
                return ChatCallState.KimiTalking(input.level)
            }
        }

        return oldState
    }

    /**
     * 正在等待中，变为用户说话或者AI说话
     */
    private fun handleOnWaitingForUserTalking(oldState: ChatCallState, input: Input): ChatCallState {
        // Volume must exceed 5: a level of 5 stays waiting, while 6 gives UserTalking(6).
        if (input is Input.UserVolumeChanged && input.level > 5) {
            return ChatCallState.UserTalking(input.level)
        }else if(input is Input.AIBotStatusChanged && input.currentAIStatus == AIBotStatus.AIThinking){
            return ChatCallState.KimiThinking
        }else if(input is Input.AIBotStatusChanged && input.currentAIStatus is AIBotStatus.AITalking){
            return ChatCallState.KimiTalking()
        }
        return oldState
    }

    /**
     * 用户正在说话
     */
    private fun handleOnUserTalking(oldState: ChatCallState.UserTalking, input: Input): ChatCallState {
        if(input is Input.AIBotStatusChanged){
            if(input.currentAIStatus == AIBotStatus.AIThinking){
                return ChatCallState.KimiThinking
            }else if(input.currentAIStatus is AIBotStatus.AITalking){
                return ChatCallState.KimiTalking()
            }
        }else if(input is Input.UserVolumeChanged){
            // copy keeps the recognised text and end flag and updates only the volume.
            return oldState.copy(level = input.level)
        }else if(input is Input.UserTextChanged){
            return oldState.copy(text = input.text, end = input.end)
        }
        return oldState
    }

    /**
     * 正在思考
     */
    private fun handleOnKimiThinking(oldState: ChatCallState, input: Input): ChatCallState {
        if(input is Input.AIBotStatusChanged){
            if(input.currentAIStatus == AIBotStatus.AIListening){
                // When the bot starts listening again, this goes straight to UserTalking rather
                // than back to ReadyForUserTalking.
                return ChatCallState.UserTalking()
            }else if(input.currentAIStatus is AIBotStatus.AITalking){
                return ChatCallState.KimiTalking()
            }
        }else if(input is Input.KimiThinkingTimeout){
            return ChatCallState.Error(ChatCallState.Error.ErrorType.KimiThinkingTimeout)
        }
        return oldState
    }

    /**
     * 正在说话
     */
    private fun handleOnKimiTalking(oldState: ChatCallState.KimiTalking, input: Input): ChatCallState {

        if(input is Input.AIBotStatusChanged){
            if(input.currentAIStatus == AIBotStatus.AIListening){
                return ChatCallState.UserTalking()
            }else if(input.currentAIStatus == AIBotStatus.AIThinking){
                return ChatCallState.KimiThinking
            }
        }else if(input is Input.InterruptKimiTalking){
            // An interruption returns to waiting rather than to UserTalking; user volume then
            // decides the next step.
            return ChatCallState.ReadyForUserTalking
        }else if(input is Input.AIVolumeChanged){
            Log.d("CallStateMachine") { "handleOnKimiTalking: ${input.level}" }
            // Each volume or text update copies the state, so the other field survives.
            return oldState.copy(level = input.level)
        }else if(input is Input.AITextChanged){
            return oldState.copy(text = input.text)
        }

        return oldState
    }
}
