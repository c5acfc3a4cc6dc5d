/*
 * Holds the observable state of the voice-call screen: the call state, the subtitle list, flags
 * for the speed setting and the audio-focus request, and the topic picker. Every field is Compose
 * state, so a write recomposes whatever reads it. All topic selection lives in one private
 * TopicSelectState, which is replaced by a copy on every change. That state keeps a tentative
 * selecting item apart from the confirmed selected item and from the panel's visibility.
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
    val topicList: MutableList<KimiPlusInfo> = mutableStateListOf<KimiPlusInfo>(),
    val requestAudioFocus: MutableState<Boolean> = mutableStateOf(false),
    ) : BaseModel() {

    /**
     * This maps the call state to the status-line text. The when is used as an expression without
     * an else branch, so a new ChatCallState subtype won't compile until a branch handles it.
     */
    fun getStatusTips(): String {
        Log.e("ChatCallModel") { "$this , getStatusTips: ${callState.value}" }
        return when (callState.value) {
            ChatCallState.Connecting -> {
                "正在连接中…"
            }
            ChatCallState.ReadyForUserTalking -> {
                "请开始说话"
            }
            is ChatCallState.UserTalking -> " "
            ChatCallState.KimiThinking -> {
                "Kimi 思考中"
            }
            is ChatCallState.KimiTalking -> "点击打断"
            is ChatCallState.Paused -> {
                " "
            }

            is ChatCallState.Error -> "连接异常，请点击重试"
            is ChatCallState.HangUp -> {
                " "
            }
        }
    }

    init {
        // The topic list is seeded once, at construction, from ChatCallContext's items. Later
        // changes to that shared list are not reflected here.
        if(ChatCallContext.topicList.items.isNotEmpty()) {
            topicList.addAll(ChatCallContext.topicList.items)
        }
    }

    fun hasSelectCallTopic(): Boolean {
        return topicState.value.selectedItem.isValid()
    }

    fun isSelecting(info: KimiPlusInfo): Boolean {
        // A match needs equal ids and also a valid info. An invalid item never reports as
        // selecting, even when its id matches.
        return topicState.value.selectingItem.id == info.id && info.isValid()
    }

    fun isSelected(info:KimiPlusInfo): Boolean {
        return topicState.value.selectedItem.id == info.id && info.isValid()
    }

    fun getSelectedTopic(): KimiPlusInfo {
        return topicState.value.selectedItem
    }

    fun setTopicSelected(info: KimiPlusInfo) {
        // Assigning a new copy, rather than mutating the old value, is what notifies Compose
        // readers of topicState.
        topicState.value = topicState.value.copy(selectedItem = info)
    }

    fun setTopicSelecting(info: KimiPlusInfo) {
        topicState.value = topicState.value.copy(selectingItem = info)
    }

    fun setTopicSelectPanelShow(show: Boolean) {
        topicState.value = topicState.value.copy(showPanel = show)
    }

    fun isSelectPanelShow(): Boolean {
        return topicState.value.showPanel
    }
}
