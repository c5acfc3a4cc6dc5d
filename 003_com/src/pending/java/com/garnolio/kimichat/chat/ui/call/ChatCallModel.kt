/*
 * Holds the call screen's observable state: the call state, the subtitle list, the topic list and
 * several flags, each backed by KimiMutableState or kimiMutableStateListOf. Topic selection lives
 * in one TopicSelectState value. Every topic setter replaces that value through copy, so the
 * selected item, the selecting item, the request flag and panel visibility always change together
 * as one snapshot.
 */
package com.garnolio.kimichat.chat.ui.call

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue

import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.chat.call.ChatCallContext
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.ui.call.status.ChatCallState
import com.garnolio.kimichat.common.kimiMutableStateListOf
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.common.stringResource

import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.click_to_interrupt
import kimi.shared.generated.resources.connecting
import kimi.shared.generated.resources.connection_error_and_retry
import kimi.shared.generated.resources.kimi_is_think
import kimi.shared.generated.resources.please_start_talking

class ChatCallModel : BaseModel() {
    /**
     * It starts in Connecting, and getStatusTips reads it to choose the status text.
     */
    var callState: ChatCallState by KimiMutableState<ChatCallState>(ChatCallState.Connecting)

    val kimiSubtitleList: MutableList<CallSubtitleItem> =
        kimiMutableStateListOf<CallSubtitleItem>()

    var showSpeedSetting: Boolean by KimiMutableState(false)

    val topicList: MutableList<KimiPlusInfo> = kimiMutableStateListOf<KimiPlusInfo>()

    /**
     * This is exposed as the MutableState itself rather than delegated, so callers read and write
     * it through value.
     */
    val requestAudioFocus: MutableState<Boolean> = KimiMutableState(false)

    val inputStatus = CallInputStatus()

    private val topicState: MutableState<TopicSelectState> = KimiMutableState(TopicSelectState())

    /**
     * Copies ChatCallContext's topics once, at construction time; items added to the context later
     * are not picked up.
     */
    init {
        val contextTopicList = ChatCallContext.topicList
        if (contextTopicList.items.isNotEmpty()) {
            topicList.addAll(contextTopicList.items)
        }
    }

    /**
     * Logs at error level on every call. UserTalking, Paused and HangUp yield a single space
     * rather than a message.
     */
    fun getStatusTips(): String {
        Log.e("ChatCallModel") { this.toString() + " , getStatusTips: ${callState}" }
        return when (callState) {
            ChatCallState.Connecting -> Res.string.connecting.stringResource
            ChatCallState.ReadyForUserTalking -> Res.string.please_start_talking.stringResource
            is ChatCallState.UserTalking -> " "
            ChatCallState.KimiThinking -> Res.string.kimi_is_think.stringResource
            is ChatCallState.KimiTalking -> Res.string.click_to_interrupt.stringResource
            is ChatCallState.Paused -> " "
            is ChatCallState.Error -> Res.string.connection_error_and_retry.stringResource
            is ChatCallState.HangUp -> " "
        }
    }

    fun hasSelectCallTopic(): Boolean {
        return topicState.value.selectedItem.isValid
    }

    /**
     * Matches by id, but an invalid topicItem never counts as selecting, even when the ids are
     * equal.
     */
    fun isSelecting(topicItem: KimiPlusInfo): Boolean =
        topicState.value.selectingItem.id == topicItem.id && topicItem.isValid

    fun isSelected(topicItem: KimiPlusInfo): Boolean =
        topicState.value.selectedItem.id == topicItem.id && topicItem.isValid

    fun getSelectedTopic(): KimiPlusInfo = topicState.value.selectedItem

    /**
     * True only while a request is pending and the item being selected is invalid.
     */
    fun isRequestingUnselectTopic(): Boolean =
        topicState.value.requesting && !topicState.value.selectingItem.isValid

    fun setTopicSelected(topicItem: KimiPlusInfo) {
        // Only selectedItem changes; selectingItem and requesting keep their previous values.
        topicState.value = topicState.value.copy(selectedItem = topicItem)
    }

    fun setTopicSelecting(topicItem: KimiPlusInfo, requesting: Boolean) {
        topicState.value = topicState.value.copy(
            selectingItem = topicItem,
            requesting = requesting
        )
    }

    fun setTopicSelectPanelShow(show: Boolean) {
        topicState.value = topicState.value.copy(showPanel = show)
    }

    fun isSelectPanelShow(): Boolean = topicState.value.showPanel

    // True if the last subtitle is Kimi's, optionally requiring it to be finished
    // and to have a user subtitle in the same round.
    fun lastIsKimiMessage(requireEnd: Boolean = true, requirePeer: Boolean = true): Boolean {
        // An empty list yields false whatever the flags are.
        val last = kimiSubtitleList.lastOrNull() ?: return false
        // The peer is the first non-Kimi subtitle with the last item's roundId. For example, [user
        // r1, Kimi r1 ended] returns true with the defaults, while [Kimi r2 ended] on its own
        // returns true only when requirePeer is false.
        val peer = kimiSubtitleList.firstOrNull { it.roundId == last.roundId && !it.isKimi }
        return last.isKimi && (peer != null || !requirePeer) && (!requireEnd || last.end)
    }
}
