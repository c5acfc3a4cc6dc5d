/*
 * Puts the call UI over the chat. KimiCallYou gets the model, navigation controller and event
 * sink. ChatCallScreenWithAnimation is driven by the visibility flag and page parameters read from
 * model.kimiCallState, and closing it goes back to kimiCallState.closeCallScreen. Call callbacks
 * are turned into chat events: a new round either loads another chat or refreshes the current one,
 * and a hang-up may refresh and show the evaluation page.
 */
package com.garnolio.kimichat.chat.ui

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.model.ChatSession
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.chat.ui.call.CallEventLister
import com.garnolio.kimichat.chat.ui.call.ChatCallScreenWithAnimation
import com.garnolio.kimichat.chat.ui.call.KimiCallYou
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.common.log.Log

@Composable
fun ChatCall(model: ChatModel, controller: NavHostController, onEvent: (Event) -> Unit) {
    KimiCallYou(
        chatModel = model,
        navController = controller,
        onEvent = onEvent
    )
    val isCallScreenVisible = model.kimiCallState.isCallScreenVisible
    val callPageParams = model.kimiCallState.callPageParams
    ChatCallScreenWithAnimation(
        // View States
        isCallScreenVisible = isCallScreenVisible,
        callPageParams = callPageParams,

        navHostController = controller,
        closeCallScreen = { model.kimiCallState.closeCallScreen() },
        callEventLister = object :
            CallEventLister {
            override fun onNewChatRound(chatId: String) {
                // The cast throws if currentSession.value is null or not a ChatSession.
                if ((model.currentSession.value as ChatSession).id != chatId) {
                    Log.e("ChatCall", "onNewChatRound: $chatId")
                    // With current session "a" and a round for "b", chat "b" is loaded as a
                    // history item.
                    onEvent(ChatEvents.LoadHistorySession(HistoryChat.Item(chatId)))
                } else {
                    Log.e("ChatCall", "onNewChatRound: $chatId, current chat")
                    // A round in the chat already open only refreshes that session, passing false.
                    onEvent(ChatEvents.RefreshChatSession(false))
                }
            }

            /**
             * 通话结束之后调用
             *
             * @param chatId
             * @param time 通话时长
             * @param needEvaluate 是否需要展示评价页
             */
            override fun onHangUp(
                chatId: String,
                time: Long,
                needEvaluate: Boolean
            ) {
                // When needEvaluate is false the hang-up does nothing here: no refresh and no
                // evaluation page.
                if (needEvaluate) {
                    onEvent(ChatEvents.RefreshChatSession(false))
                    model.kimiCallState.showEvaluateAndAutoClose(chatId, time)
                }
            }
        }
    )
}
