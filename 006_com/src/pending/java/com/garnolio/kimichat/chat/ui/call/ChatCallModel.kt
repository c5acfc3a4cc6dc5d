/*
 * Holds the observable state of a voice call screen, mostly as Compose state so that UI reading it
 * recomposes on change. Topic selection lives in one private TopicSelectState that is only ever
 * replaced through copy, and the query methods read from it. lastIsKimiMessage inspects the
 * subtitle list to decide whether the latest entry is a Kimi reply.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.ui.call.status.ChatCallState
import com.garnolio.kimichat.common.log.Log

class ChatCallModel(
    val callState: MutableState<ChatCallState> = mutableStateOf(ChatCallState.Connecting),

    val kimiSubtitleList: MutableList<CallSubtitleItem> = mutableStateListOf(),

    val showSpeedSetting: MutableState<Boolean> = mutableStateOf(false),

    private val topicState: MutableState<TopicSelectState> = mutableStateOf(TopicSelectState()),

    val topicList: MutableList<KimiPlusInfo> = mutableStateListOf(),

    val requestAudioFocus: MutableState<Boolean> = mutableStateOf(false),

    val inputStatus: CallInputStatus = CallInputStatus(),
) : BaseModel() {

    /**
     * Seeds topicList from ChatCallContext at construction; topics added to the context later are
     * not picked up here.
     */
    init {
        val topicList = ChatCallContext.topicList
        if (topicList.items.isNotEmpty()) {
            this.topicList.addAll(topicList.items)
        }
    }

    fun getStatusTips(): String {
        Log.e("ChatCallModel", "$this , getStatusTips: ${callState.value}")
        Log.e("ChatCallModel", "$this , getStatusTips: ${callState.value}")
        // The when has no else branch, so a new ChatCallState case must be given a tip here;
        // several states return a single space rather than empty text.
        return when (callState.value) {
            ChatCallState.Connecting -> "正在连接中…"
            ChatCallState.ReadyForUserTalking -> "请开始说话"
            is ChatCallState.UserTalking -> " "
            ChatCallState.KimiThinking -> "Kimi 思考中"
            is ChatCallState.KimiTalking -> "点击打断"
            is ChatCallState.Paused -> " "
            is ChatCallState.Error -> "连接异常，请点击重试"
            is ChatCallState.HangUp -> " "
        }
    }

    fun hasSelectCallTopic() = topicState.value.selectedItem.isValid()

    /**
     * An invalid item never counts as selecting or selected, even when its id matches the stored
     * one.
     */
    fun isSelecting(item: KimiPlusInfo) =
        topicState.value.selectingItem.id == item.id && item.isValid()

    fun isSelected(item: KimiPlusInfo) =
        topicState.value.selectedItem.id == item.id && item.isValid()

    fun getSelectedTopic() = topicState.value.selectedItem

    fun isRequestingUnselectTopic() =
        topicState.value.requesting && !topicState.value.selectingItem.isValid()

    /**
     * Each setter replaces the whole state with a copy, which notifies Compose readers and keeps
     * the other fields unchanged.
     */
    fun setTopicSelected(item: KimiPlusInfo) {
        topicState.value = topicState.value.copy(selectedItem = item)
    }

    fun setTopicSelecting(item: KimiPlusInfo, requesting: Boolean) {
        topicState.value = topicState.value.copy(selectingItem = item, requesting = requesting)
    }

    fun setTopicSelectPanelShow(show: Boolean) {
        topicState.value = topicState.value.copy(showPanel = show)
    }

    fun isSelectPanelShow() = topicState.value.showPanel

    /**
     * 最后一条是kimi消息，并不一定已经播放完毕
     */
    fun lastIsKimiMessage(requireEnd: Boolean = true, requireRoundMatch: Boolean = true): Boolean {
        val lastMessage = kimiSubtitleList.lastOrNull() ?: return false

        // a user message from the same round as the last message
        val userTalkingMessage = kimiSubtitleList.firstOrNull { it.roundId == lastMessage.roundId && !it.isKimi() }

        // For example, with the list [user r1, kimi r1 end=false], the default call returns false,
        // while passing requireEnd=false returns true.
        return lastMessage.isKimi() && (userTalkingMessage != null || !requireRoundMatch) && (!requireEnd || lastMessage.end)
    }

}
