/*
 * Holds the state of a voice call screen in observable holders: call status, Kimi's subtitle list,
 * speed-panel visibility, an audio-focus flag, input status and voice-topic selection. Topic
 * selection lives in one TopicSelectState value that every topic setter replaces with a copy, so a
 * change to any one field is published as one new value. The topic list is filled once, at
 * construction, from ChatCallContext. getStatusTips turns callState into prompt text, and
 * lastIsKimiMessage reads the subtitle list to tell whether Kimi spoke last in a round.
 */
package com.garnolio.kimichat.chat.call

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.chat.call.status.ChatCallState
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.kimiMutableStateListOf
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.click_to_interrupt
import kimi.shared.generated.resources.connecting
import kimi.shared.generated.resources.connection_error_and_retry
import kimi.shared.generated.resources.kimi_is_think
import kimi.shared.generated.resources.please_start_talking

class ChatCallModel : BaseModel() {
    /**
     * 语音对话的状态
     */
    var callState: ChatCallState by KimiMutableState<ChatCallState>(ChatCallState.Connecting)

    /**
     * Kimi 说的话，包含流程显示和字幕列表。
     */
    val kimiSubtitleList = kimiMutableStateListOf<CallSubtitleItem>()

    /**
     * 语速控制浮窗是否展示
     */
    var showSpeedSetting by KimiMutableState(false)

    /**
     * 选择语音话题的状态
     */
    private val topicState: MutableState<TopicSelectState> = KimiMutableState(TopicSelectState())

    /**
     * 选择语音话题列表
     */
    val topicList = kimiMutableStateListOf<KimiPlusInfo>()

    val requestAudioFocus: MutableState<Boolean> = KimiMutableState(false)

    val inputStatus = CallInputStatus()

    init {
        // If ChatCallContext returns an empty topic list, topicList stays untouched; the list is
        // read only here, in init.
        ChatCallContext.getTopicList().items.takeIf { it.isNotEmpty() }?.let {
            topicList.addAll(it)
        }
    }

    /**
     * 根据不同状态，展示不同的提示文字。
     */
    fun getStatusTips(): String {
        // Logs at error level on every call, whatever the state.
        Log.e("ChatCallModel") { "$this , getStatusTips: $callState" }
        // The when is an expression, so it must cover every ChatCallState; UserTalking, Paused and
        // HangUp return a single space instead of a resource string.
        return when (callState) {
            ChatCallState.Connecting -> {
                getStringResource(Res.string.connecting)
            }

            ChatCallState.ReadyForUserTalking -> {
                getStringResource(Res.string.please_start_talking)
            }

            is ChatCallState.UserTalking -> {
                " "
            }

            ChatCallState.KimiThinking -> {
                getStringResource(Res.string.kimi_is_think)
            }

            is ChatCallState.KimiTalking -> {
                getStringResource(Res.string.click_to_interrupt)
            }

            is ChatCallState.Paused -> {
                " "
            }

            is ChatCallState.Error -> {
                getStringResource(Res.string.connection_error_and_retry)
            }

            is ChatCallState.HangUp -> {
                " "
            }
        }
    }

    // region Topic 相关
    fun hasSelectCallTopic() = topicState.value.selectedItem.isValid()

    /**
     * 仅有效的话题（[KimiPlusInfo.isValid]）才算选择中。
     */
    fun isSelecting(item: KimiPlusInfo): Boolean {
        // Compares by id only, so two infos with the same id count as the same topic.
        return topicState.value.selectingItem.id == item.id && item.isValid()
    }

    fun isSelected(item: KimiPlusInfo): Boolean {
        return topicState.value.selectedItem.id == item.id && item.isValid()
    }

    fun getSelectedTopic(): KimiPlusInfo {
        return topicState.value.selectedItem
    }

    /**
     * True only while a request is in flight and the selecting item is invalid. For example,
     * requesting=true with an invalid selectingItem gives true, and requesting=false gives false.
     */
    fun isRequestingUnselectTopic(): Boolean = topicState.value.let {
        it.requesting && !it.selectingItem.isValid()
    }

    fun setTopicSelected(info: KimiPlusInfo) {
        topicState.value = topicState.value.copy(selectedItem = info)
    }

    fun setTopicSelecting(info: KimiPlusInfo, requesting: Boolean) {
        topicState.value = topicState.value.copy(
            selectingItem = info, requesting = requesting
        )
    }

    fun setTopicSelectPanelShow(show: Boolean) {
        topicState.value = topicState.value.copy(showPanel = show)
    }

    /**
     * 话题选择面板是否展示中
     */
    fun isSelectPanelShow() = topicState.value.showPanel

    /**
     * Property form of getSelectedTopic, read by the view model and the topic click handler. The
     * getter gets its own JVM name so it does not clash with getSelectedTopic().
     */
    val selectedTopic: KimiPlusInfo
        @JvmName("selectedTopicValue")
        get() = getSelectedTopic()

    // endregion

    /**
     * 当前最后一个字幕是 Kimi 的消息
     * @param requireEnd 是否要求最后一个 Kimi 消息是结束状态
     * @param checkSameRound 是否要求同一轮对话中存在用户消息
     */
    fun lastIsKimiMessage(requireEnd: Boolean = true, checkSameRound: Boolean = true): Boolean {
        val lastItem = kimiSubtitleList.lastOrNull() ?: return false
        // Searches from the start of the list for any user item that shares the last item's
        // roundId. Example: [user r1, kimi r1 ended] gives true; [kimi r2 not ended] gives false
        // with the defaults, because r2 has no user item and the last item has not ended.
        val lastUserItem = kimiSubtitleList.firstOrNull {
            it.roundId == lastItem.roundId && !it.isKimi
        }
        return lastItem.isKimi && (lastUserItem != null || !checkSameRound) && (!requireEnd || lastItem.end)
    }
}
