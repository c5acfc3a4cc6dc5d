/*
 * Holds the observable state of one chat screen and the operations that change it: the current
 * session and its messages, the history drawer, input text and mode, the selected chat model,
 * sharing, feedback dialogs, streaming status and the KimiPlus info held as default and as
 * atKimiPlusInfo. Most fields are delegated to KimiMutableState or built with
 * kimiMutableStateListOf/MapOf, and methods mostly reassign them for the UI to read. Messages
 * reach the screen through updateMessages or refreshMessages, which add placeholders, throttle
 * streaming redraws and merge same-group messages before replacing chatMessages. onNewChatSession
 * resets per-session state, onMessageSent tidies up after a send, and a few toggles persist
 * through KimiKV.
 */
package com.garnolio.kimichat.chat.viewmodel

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Rect
import com.garnolio.kimi.proto.kimi.chat.v1.EnhancedPrompt
import com.garnolio.kimichat.KimiDataCenter
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.chat.kimiplus.KimiPlusDataCenter
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.model.ChatModelItem
import com.garnolio.kimichat.chat.model.ChatModelList
import com.garnolio.kimichat.chat.model.ChatSession
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.chat.model.HistoryItem
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.TtsSegment
import com.garnolio.kimichat.chat.selectmodel.SelectChatModelManager
import com.garnolio.kimichat.chat.stream.StreamStatus
import com.garnolio.kimichat.chat.stream.tts.ChatTtsService
import com.garnolio.kimichat.chat.stream.tts.SeekingState
import com.garnolio.kimichat.chat.task.model.ChatTasks
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.utils.ChatStreamUtil
import com.garnolio.kimichat.chat.viewmodel.data.NewChatSessionRequest
import com.garnolio.kimichat.chat.viewmodel.state.AskKimiState
import com.garnolio.kimichat.chat.viewmodel.state.AsrState
import com.garnolio.kimichat.chat.viewmodel.state.ChatAvatarIPPositionState
import com.garnolio.kimichat.chat.viewmodel.state.ChatKeyboardState
import com.garnolio.kimichat.chat.viewmodel.state.ChatPageType
import com.garnolio.kimichat.chat.viewmodel.state.ChatSnippetState
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskState
import com.garnolio.kimichat.chat.viewmodel.state.DeepResearchState
import com.garnolio.kimichat.chat.viewmodel.state.EditHistoryTitleState
import com.garnolio.kimichat.chat.viewmodel.state.ElemePrivacyPanelState
import com.garnolio.kimichat.chat.viewmodel.state.FeedbackDialogState
import com.garnolio.kimichat.chat.viewmodel.state.ImageListState
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.state.IpAvatarState
import com.garnolio.kimichat.chat.viewmodel.state.KimiCallState
import com.garnolio.kimichat.chat.viewmodel.state.KimiPlusAtSelectionState
import com.garnolio.kimichat.chat.viewmodel.state.KimiPlusHistoryState
import com.garnolio.kimichat.chat.viewmodel.state.KimiPlusSubscribeState
import com.garnolio.kimichat.chat.viewmodel.state.MessageDelayRenderInfo
import com.garnolio.kimichat.chat.viewmodel.state.MessagePlaceholderState
import com.garnolio.kimichat.chat.viewmodel.state.ProductDetailState
import com.garnolio.kimichat.chat.viewmodel.state.RagRefState
import com.garnolio.kimichat.chat.viewmodel.state.RecommendPromptStatus
import com.garnolio.kimichat.chat.viewmodel.state.SearchDetailState
import com.garnolio.kimichat.chat.viewmodel.state.ShareState
import com.garnolio.kimichat.chat.viewmodel.state.WelcomePageState
import com.garnolio.kimichat.chat.viewmodel.state.WikiDetailState
import com.garnolio.kimichat.chat.viewmodel.state.setCurrentRenderDelayMillis
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileModel
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.isAndroid
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.isHarmony
import com.garnolio.kimichat.common.kimiMutableStateListOf
import com.garnolio.kimichat.common.kimiMutableStateMapOf
import com.garnolio.kimichat.common.platformPlayVibrate
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.unWrap
import com.garnolio.kimichat.common.account.AccountManager
import com.garnolio.kimichat.common.executor.mainScope
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.service.getAppService
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.common.utils.invert
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.i18n.I18NSwitch
import com.garnolio.kimichat.model.StartupConfig
import com.garnolio.kimichat.search.SearchTracker
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.before_seven_days
import kimi.shared.generated.resources.before_thirty_days
import kimi.shared.generated.resources.chaned_to
import kimi.shared.generated.resources.chat_community_text_hint
import kimi.shared.generated.resources.chat_history_group_ealier
import kimi.shared.generated.resources.chat_history_group_this_month
import kimi.shared.generated.resources.chat_history_group_this_week
import kimi.shared.generated.resources.chat_history_group_this_year
import kimi.shared.generated.resources.chat_history_group_today
import kimi.shared.generated.resources.chat_text_field_hint
import kimi.shared.generated.resources.chat_text_field_hint_with_file
import kimi.shared.generated.resources.chat_with
import kimi.shared.generated.resources.hint_explore
import kimi.shared.generated.resources.model_tip
import kimi.shared.generated.resources.month_format
import kimi.shared.generated.resources.year_format
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.Transient

@Immutable
class ChatModel(var inSecondlyPage: Boolean = false) : BaseModel() {
    companion object {
        const val TAG = "ChatModel"
        /**
         * The KEY_ constants name entries in KimiKV.default; the two KimiPlus guide flags are read
         * once at construction and written by closeKimiPlusGuide and onKimiPlusEntryGuideClicked.
         */
        const val KEY_KIMIPLUS_HISTORY_GUIDE_SHOWN = "key_kimiplus_history_guide_shown"
        const val KEY_KIMIPLUS_ENTRY_GUIDE_CLICKED = "key_kimiplus_entry_guide_clicked"
        const val KEY_INPUT_MODE = "key_input_mode"
        const val KEY_INPUT_TEXT = "key_input_text"
        private const val KEY_MODEL_SWITCH_SHOWN = "key_model_switch_shown"

        // Sorts the given list in place and returns the first index of each group mapped to its title
        fun groupHistoryItem(historyChatItems: MutableList<HistoryChat.Item>): Map<Int, String> {
            // Empty input returns before sorting or loading any strings. On Android only unpinned
            // items are dated, and every index is shifted by pinnedCount so it counts past the
            // pinned chats, which get no label. Example: pinnedCount 2 and unpinned dates today,
            // today, three days ago give {0: today, 2: seven-day label}, shifted to {2: today, 4:
            // seven-day label}. Other platforms date every item and use fixed calendar periods.
            if (historyChatItems.isEmpty()) {
               return mapOf()
            }
            historyChatItems.sortByDescending { it.updatedAt }
            val earealier = getStringResource(Res.string.chat_history_group_ealier)
            val thisYear = getStringResource(Res.string.chat_history_group_this_year)
            val thisMonth = if (isAndroid()) {
                getStringResource(Res.string.before_thirty_days)
            } else getStringResource(Res.string.chat_history_group_this_month)
            val thisWeek = if (isAndroid()) {
                getStringResource(Res.string.before_seven_days)
            } else getStringResource(Res.string.chat_history_group_this_week)
            val today = getStringResource(Res.string.chat_history_group_today)
            if (isAndroid()) {
                val pinnedCount = historyChatItems.count {  it.isPinnedChat() }
                val datesISO8601 = historyChatItems.filter { !it.isPinnedChat() }.map { it.updatedAt }
                return buildDateMapAndroid(
                    datesISO8601, today, thisWeek,
                    thisMonth, thisYear, earealier
                ).map {
                    it.key + pinnedCount to it.value
                }.toMap()
            }
            return buildDateMap(
                historyChatItems.map { it.updatedAt },
                today, thisWeek, thisMonth, thisYear, earealier
            )
        }

        /**
         * Checks run in order and the first match wins, so a date from today gets only the today
         * label although it also lies in this week, month and year. containsKey keeps the first
         * index per label; with newest-first input that is where the label's run starts. A date
         * that fails to parse is skipped but still uses up its index, so later indices keep
         * matching list positions. Example: [today, today, this week, earlier this year outside
         * this month] gives {today→0, thisWeek→2, thisYear→3}, inverted to {0: today, 2: thisWeek,
         * 3: thisYear}.
         */
        private fun buildDateMap(
            datesISO8601: List<String>,
            today: String,
            thisWeek: String,
            thisMonth: String,
            thisYear: String,
            earealier: String
        ): Map<Int, String> {
            val dateMap = mutableMapOf<String, Int>()
            for (index in datesISO8601.indices) {
                val updateTimeISO8601 = datesISO8601[index]
                val dateUtil = getAppService().getDateUtilByPlatform()
                val createdAt = dateUtil.convertISO8601ToDate(updateTimeISO8601)
                createdAt?.let {
                    when {
                        dateUtil.isDateToday(createdAt) -> {
                            if (!dateMap.containsKey(today)) {
                                dateMap[today] = index
                            }
                        }

                        dateUtil.isDateThisWeek(createdAt) -> {
                            if (!dateMap.containsKey(thisWeek)) {
                                dateMap[thisWeek] = index
                            }
                        }

                        dateUtil.isDateThisMonth(createdAt) -> {
                            if (!dateMap.containsKey(thisMonth)) {
                                dateMap[thisMonth] = index
                            }
                        }

                        dateUtil.isDateThisYear(createdAt) -> {
                            if (!dateMap.containsKey(thisYear)) {
                                dateMap[thisYear] = index
                            }
                        }

                        else -> {
                            if (!dateMap.containsKey(earealier)) {
                                dateMap[earealier] = index
                            }
                        }
                    }
                }
            }
            return dateMap.invert()
        }

        /**
         * Same first-match scan as buildDateMap, but the second and third checks use
         * isDateInSeveralDays with 7 and 30, and older dates get a label formatted with their own
         * month (current year) or their own year. So there can be one label per distinct month or
         * year, each keyed by the first index where it occurs.
         */
        private fun buildDateMapAndroid(
            datesISO8601: List<String>,
            today: String,
            thisWeek: String,
            thisMonth: String,
            thisYear: String,
            earealier: String
        ): Map<Int, String> {
            val dateMap = mutableMapOf<String, Int>()
            for (index in datesISO8601.indices) {
                val updateTimeISO8601 = datesISO8601[index]
                val dateUtil = getAppService().getDateUtilByPlatform()
                val createdAt = dateUtil.convertISO8601ToDate(updateTimeISO8601)
                createdAt?.let {
                    // Year and month are taken for every parsed date but only the last two
                    // branches use them.
                    val (year, month) = dateUtil.getYearAndMonth(createdAt)
                    when {
                        dateUtil.isDateToday(createdAt) -> {
                            if (!dateMap.containsKey(today)) {
                                dateMap[today] = index
                            }
                        }

                        dateUtil.isDateInSeveralDays(createdAt, 7) -> {
                            if (!dateMap.containsKey(thisWeek)) {
                                dateMap[thisWeek] = index
                            }
                        }

                        dateUtil.isDateInSeveralDays(createdAt, 30) -> {
                            if (!dateMap.containsKey(thisMonth)) {
                                dateMap[thisMonth] = index
                            }
                        }

                        dateUtil.isDateThisYear(createdAt) -> {
                            val monthStr = getStringResource(Res.string.month_format, month)
                            if (!dateMap.containsKey(monthStr)) {
                                dateMap[monthStr] = index
                            }
                        }

                        else -> {
                            val yearStr = getStringResource(Res.string.year_format, year)
                            if (!dateMap.containsKey(yearStr)) {
                                dateMap[yearStr] = index
                            }
                        }
                    }
                }
            }
            return dateMap.invert()
        }

    }

    /**
     * An empty id means a plain chat; isKimiPlusChat, getDraftKey, needShowBigKimiAvatar and the
     * welcome message branch on it.
     */
    var defaultKimiPlusInfo : KimiPlusInfo by KimiMutableState(KimiPlusInfo())

    /**
     * Kept next to defaultKimiPlusInfo.id; resetKimiPlus writes both together, and
     * updateKimiPlusInfo reloads the info by this id.
     */
    var defaultKimiPlusId : String by KimiMutableState("")

    var kimiPlusTagName: String = ""
    var kimiPlusTagId: String = ""

    val deepResearchState = DeepResearchState()

    var inDesktopFloatingWindow = false

    /**
     * Rebinds only when the data-center entry for the given id differs from the current default or
     * resolves to an empty id; repeating the same agent keeps detail, history and subscribe state.
     * atKimiPlusInfo takes the data-center copy while defaultKimiPlusInfo takes the argument as
     * passed. On a rebind the detail view, history state and subscribe state go back to their
     * initial values.
     */
    fun resetKimiPlus(kimiPlusInfo: KimiPlusInfo) {
        val atKimiPlusInfo = KimiPlusDataCenter.getKimiPlusInfo(kimiPlusInfo.id)
        if (atKimiPlusInfo.id != this.defaultKimiPlusInfo.id || atKimiPlusInfo.id.isEmpty()) {
            this.atKimiPlusInfo = atKimiPlusInfo
            this.defaultKimiPlusInfo = kimiPlusInfo
            this.defaultKimiPlusId = kimiPlusInfo.id
            this.showDetailKimiPlus = null
            this.kimiPlusHistoryState = KimiPlusHistoryState.None
            this.kimiPlusSubscribeState = KimiPlusSubscribeState.UnSubscribed
        }
    }

    /**
     * Reloads the default agent by defaultKimiPlusId and, only if the result isValid, stores it
     * and updates the open detail view when it shows the same id. When the chat holds just the
     * welcome message, that message is rebuilt from the new info and atKimiPlusInfo follows; any
     * other list passes unchanged. refreshMessages then runs, so the update can be held back by
     * the streaming throttle. The looked-up info is returned even when invalid.
     */
    fun updateKimiPlusInfo(): KimiPlusInfo {
        val kimiPlusInfo = KimiPlusDataCenter.getKimiPlusInfo(this.defaultKimiPlusId)
        if (kimiPlusInfo.isValid()) {
            this.defaultKimiPlusInfo = kimiPlusInfo
            if (showDetailKimiPlus?.id == kimiPlusInfo.id) {
                this.showDetailKimiPlus = kimiPlusInfo
            }
            var messages = chatMessages.list
            if (messages.size == 1 && messages.first().isWelcomeMessage()) {
                messages = listOf(MessageItem.welcomeMessage(defaultKimiPlusInfo = kimiPlusInfo))
                this.atKimiPlusInfo = kimiPlusInfo
            }
            refreshMessages(messages)
        }
        return kimiPlusInfo
    }


    /**
     * getTargetKimiPlusInfo, getInputHintPrompt, supportChatTasks and supportModelSwitch branch on
     * whether this agent's id is empty or valid.
     */
    var atKimiPlusInfo: KimiPlusInfo by KimiMutableState(KimiPlusInfo())

    var showDetailKimiPlus: KimiPlusInfo? by KimiMutableState<KimiPlusInfo?>(null)

    var kimiPlusSubscribeState: KimiPlusSubscribeState by KimiMutableState<KimiPlusSubscribeState>(KimiPlusSubscribeState.UnSubscribed)

    var kimiPlusHistoryState: KimiPlusHistoryState by KimiMutableState<KimiPlusHistoryState>(KimiPlusHistoryState.None)

    var kimiPlusAtSelectionState: KimiPlusAtSelectionState by KimiMutableState<KimiPlusAtSelectionState>(KimiPlusAtSelectionState.None)

    /**
     * Read from KimiKV once at construction; closeKimiPlusGuide writes the store and this field
     * together so they stay equal.
     */
    var kimiPlusHistoryGuideShown by KimiMutableState(
        KimiKV.default.getBoolean(KEY_KIMIPLUS_HISTORY_GUIDE_SHOWN)
    )

    var kimiPlusEntryGuideClicked by KimiMutableState(
        KimiKV.default.getBoolean(KEY_KIMIPLUS_ENTRY_GUIDE_CLICKED)
    )

    var shareState: ShareState by KimiMutableState<ShareState>(ShareState.None())

    /**
     * Builds the key from KEY_INPUT_TEXT plus optional suffixes, so drafts are kept per session
     * and per agent. Example: session id "s1" and agent id "p9" give "key_input_text_s1_p9"; with
     * neither, the key is just "key_input_text". Sessions without an id share one key per agent.
     */
    fun getDraftKey(chatSession: ChatSession?): String {
        val key = buildString {
            append(KEY_INPUT_TEXT)
            if (!chatSession?.id.isNullOrEmpty()) {
                append("_${chatSession?.id}")
            }
            if (defaultKimiPlusInfo.id.isNotEmpty()) {
                append("_${defaultKimiPlusInfo.id}")
            }
        }
        Log.i(TAG) { "getDraftKey: $key" }
        return key
    }

    /**
     * Sends through AskKimi always go without an agent; other sends use atKimiPlusInfo whenever
     * its id is set.
     */
    fun getTargetKimiPlusInfo(sendBy: ChatEvents.SendBy): KimiPlusInfo {
        return if (atKimiPlusInfo.id.isNotEmpty() && sendBy !is ChatEvents.SendBy.AskKimi) {
            atKimiPlusInfo
        } else {
            KimiPlusInfo()
        }
    }

    /**
     * True when any message carries K1 thinking outside a deep-research reply; showCot requires
     * it.
     */
    val hasK1ThinkMsg by derivedStateOf {
        chatMessages.list.any { it.hasK1Think() && !it.isDeepResearch() }
    }

    @Transient
    var inEditHistoryMode by KimiMutableState(false)

    /**
     * historyItemsGroup maps the start index of each group to its title as computed by
     * groupHistoryItem; ohosHistoryItems holds the same items cut into titled sections.
     */
    val historyItems = kimiMutableStateListOf<HistoryChat.Item>()
    val historyItemsGroup = kimiMutableStateMapOf<Int, String>()

    /**
     * Starts with one empty HistoryItem until updateHistoryItemGroup or clearHistoryScreen
     * replaces the contents.
     */
    var ohosHistoryItems = kimiMutableStateListOf(HistoryItem())

    @Transient
    var isDrawerOpen by KimiMutableState(false)

    @Transient
    var isHistoryChatLoadingMore by KimiMutableState(false)

    var selectDeleteItems = kimiMutableStateListOf<HistoryChat.Item>()

    var editHistoryTitleState by KimiMutableState<EditHistoryTitleState>(EditHistoryTitleState.None)

    var inSearchHistoryMode by KimiMutableState(false)

    var historyScrollToTop by KimiMutableState(false)

    /**
     * Groups a copied list, so the sort inside groupHistoryItem does not reorder historyItems; the
     * sections are cut from that copy. Each section runs from its key up to the next key, the last
     * one to the end. Example: groups {0: today, 2: this week, 3: this year} over five items give
     * sections [0,2), [2,3) and [3,5). Items before the smallest key, such as the pinned chats
     * skipped on Android, fall into no section. Both outputs are cleared and refilled, never
     * merged.
     */
    fun updateHistoryItemGroup() {
        val historyItems = unWrap(historyItems).toList().map { it } as ArrayList<HistoryChat.Item>
        val groups = groupHistoryItem(historyItems)
        historyItemsGroup.clear()
        historyItemsGroup.putAll(groups)
        val items = arrayListOf<HistoryItem>()
        val sortedKeys = groups.keys.sorted()
        sortedKeys.forEachIndexed { index, key ->
            val itemList: List<HistoryChat.Item>
            if (index < sortedKeys.size - 1) {
                itemList = historyItems.subList(key, sortedKeys[index + 1])
            } else {
                itemList = historyItems.subList(key, historyItems.size)
            }
            val historyItem = HistoryItem()
            historyItem.groupTitle = groups[key].orEmpty()
            historyItem.groupItemList = itemList
            items.add(historyItem)
        }
        ohosHistoryItems.clear()
        ohosHistoryItems.addAll(items)
    }

    /**
     * Within this class only refreshMessages assigns it, each time with a new ChatMessages built
     * from merged messages.
     */
    var chatMessages by KimiMutableState(ChatMessages())

    /**
     * Emptied by onMessageSent on every send.
     */
    var extraMessages by KimiMutableState(ChatMessages())

    var deprecatedRecommendPrompts = kimiMutableStateListOf("")
    val recommendPromptStatus = kimiMutableStateMapOf<String, RecommendPromptStatus>()

    var currentSession by KimiMutableState(ChatSession())

    var isShowcaseSession by KimiMutableState(false)

    var isPushRouteInSession by KimiMutableState(false)

    @Transient
    var chatListRect by KimiMutableState(Rect.Zero)

    /**
     * readyToSend, hasInputContent, supportChangeInputMode and supportChatTasks all read this
     * text.
     */
    var inputText by KimiMutableState("")
    var inputHint by KimiMutableState(EnhancedPrompt())

    var sessionFrom: String = ""

    /**
     * shareSelectedMessages holds every underlying message picked for sharing,
     * shareSelectedDisplayMessage one entry per tapped bubble; hasSelectedAllMessageToShare counts
     * the latter.
     */
    val shareSelectedMessages = kimiMutableStateListOf<MessageItem>()
    val shareSelectedDisplayMessage = kimiMutableStateListOf<MessageItem>()

    fun clearShareMessageList() {
        shareSelectedMessages.clear()
        shareSelectedDisplayMessage.clear()
    }

    /**
     * A user message matches only itself by id, while an assistant message matches every message
     * with its groupId, so cancelling one assistant bubble removes all its grouped parts. The
     * matches are copied before removal and returned. Display entries are removed by id alone.
     */
    fun cancelShareMessage(message: MessageItem): List<MessageItem> {
        val messageItems = shareSelectedMessages.filter { it.isMatchingMessage(message) }
        shareSelectedMessages.removeAll { it.isMatchingMessage(message) }
        shareSelectedDisplayMessage.removeAll { message.id == it.id }
        return messageItems
    }

    /**
     * The two lists are appended independently, with no check for entries already present.
     */
    fun addShareMessage(message: MessageItem, messages: List<MessageItem>) {
        shareSelectedMessages.addAll(messages)
        shareSelectedDisplayMessage.add(message)
    }

    fun MessageItem.isMatchingMessage(message: MessageItem): Boolean {
        return this.isUser && message.isUser && this.id == message.id ||
                this.isAssistant && message.isAssistant && this.groupId == message.groupId
    }

    /**
     * Each call builds a new derivedStateOf. With nothing selected it is false even when no
     * message can be shared; otherwise it is true when the bubble count equals the number of
     * canShare messages, for example 3 selected of 3 shareable.
     */
    fun hasSelectedAllMessageToShare(): State<Boolean> = derivedStateOf {
        if (shareSelectedDisplayMessage.isNotEmpty() ) {
            shareSelectedDisplayMessage.size == chatMessages.list.count { it.canShare() }
        } else {
            false
        }
    }

    var sharePanelEnterMethod = ""

    // 记录消息之前展开的cot状态
    val k1ExpandMap = kimiMutableStateMapOf<String, Boolean>()

    /**
     * With no replay and 16 extra slots that drop the oldest, tryEmit in scrollTo never suspends;
     * if more than 16 requests pile up before the collector runs the earliest are lost, and a
     * request emitted while nothing collects is not kept.
     */
    @Transient
    val scrollPositionFlow = MutableSharedFlow<ChatEvents.ScrollTo.Position>(
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * resetSearchRefState restores this same ScrollOffset(-1, 0, false) on every new session.
     */
    @Transient
    var scrollOffset: ChatEvents.ScrollOffset by KimiMutableState(ChatEvents.ScrollOffset(-1, 0, false))
    @Transient
    var scrollToBottomIconVisible by KimiMutableState(false)
    @Transient
    var inputBarScrollOffset by KimiMutableState(-1)

    val renderedMessages = mutableMapOf<String, String>()

    @Transient
    var streamState: StreamStatus by KimiMutableState(StreamStatus.Idle)

    var shouldCloseDrawer by KimiMutableState(false)

    val kimiAvatars: KimiMutableState<Map<String, StartupConfig.Config.KimiAvatarInfo>> =
        KimiMutableState(emptyMap())

    /**
     * The default TtsStatus is finished and not playing.
     */
    var chatTtsStatus by KimiMutableState(TtsStatus())

    var currentTtsMessage: MessageItem? by KimiMutableState<MessageItem?>(MessageItem())

    /**
     * With replay 1 a collector that subscribes late still receives the latest Open, Close or
     * None; resetKeyboard emits None so a new collector does not re-apply an old Open or Close.
     */
    var keyboardStateFlow = MutableSharedFlow<ChatKeyboardState>(replay = 1)
    var ttsEnterMethod = ""
    /**
     * setChatInputMode stores the mode as "voice" or "keyboard" under KEY_INPUT_MODE; this field
     * starts as Keyboard and is not loaded from that key here.
     */
    var inputMode by KimiMutableState<ChatEvents.ToggleInputMode.InputMode>(ChatEvents.ToggleInputMode.Keyboard)
    var asrState by KimiMutableState<AsrState>(AsrState.Idle)
    var asrWaveState by KimiMutableState<List<Float>>(emptyList<Float>().apply { repeat(25) { setOf(0.1f) } })

    var chatPageType by KimiMutableState<ChatPageType>(ChatPageType.IDLE)

    var chatPageCaseState by KimiMutableState<WelcomePageState>(WelcomePageState.ShowCaseNo)

    @Transient
    var currentEditMessage by KimiMutableState(MessageItem())
    @Transient
    var isEditMessageMode by KimiMutableState(false)
    fun updateStreamState(status: StreamStatus) {
        Log.d("StreamStatus") { "updateStreamState $status" }
        streamState = status
    }

    private fun resetStreamState() {
        streamState = StreamStatus.Idle
    }

    var searchDetailState: SearchDetailState by KimiMutableState(SearchDetailState())
    var imageListState: ImageListState by KimiMutableState(ImageListState())
    var productDetailState: ProductDetailState by KimiMutableState(ProductDetailState())
    var wikiDetailState: WikiDetailState by KimiMutableState(WikiDetailState())
    var onWikiClick: ((String, MessageItem) -> Unit)? = null
    var lastInsertImageTimes: Long by KimiMutableState(0L)
    var lastInsertImageUri: String by KimiMutableState("")
    var ragRefState: RagRefState by KimiMutableState(RagRefState())
    var showMoreActions by KimiMutableState(false)
    var showLikeFeedbackTast by KimiMutableState(false)
    var feedBackDialogState by KimiMutableState<FeedbackDialogState>(FeedbackDialogState.None)
    var feedbackMessageItem by KimiMutableState(MessageItem())

    /**
     * Shows chain of thought in sharing only when a K1 message exists and the stored choice under
     * "chat_share_show_cot", which defaults to false, is on; setLastShowCot writes that choice.
     */
    fun showCot(): Boolean = hasK1ThinkMsg && KimiKV.user.getBoolean("chat_share_show_cot", false)
    fun setLastShowCot(show: Boolean) {
        KimiKV.user.putBoolean("chat_share_show_cot", show)
    }

    val kimiCallState = KimiCallState()

    var askKimiState by KimiMutableState<AskKimiState>(AskKimiState.None)

    @Transient
    var askKimiUploadFile by KimiMutableState(FileUploadInfo())

    var fullScreenInput by KimiMutableState(false)

    val chatTasksState = ChatTaskState()

    var listState = LazyListState()

    var kimiAvatarIPPositionState by KimiMutableState<ChatAvatarIPPositionState>(ChatAvatarIPPositionState.Welcome)

    /**
     * Both values are read from ChatTtsService on each access rather than stored in this model.
     */
    val isAutoPlay: Boolean
        get() = ChatTtsService.isAutoPlay.value

    val ttsSpeed: Float
        get() = ChatTtsService.currentTtsSpeed

    /**
     * Keeps the current shareType when leaving share mode, so the next entry starts with the same
     * type.
     */
    fun resetShareState() {
        shareSelectedMessages.clear()
        shareSelectedDisplayMessage.clear()
        shareState = ShareState.None(shareState.shareType)
    }

    /**
     * Run by onNewChatSession so reference panels, image preview and search details of the old
     * session do not carry over; it also stops search stay-time tracking.
     */
    private fun resetSearchRefState() {
        ragRefState = RagRefState()
        scrollOffset = ChatEvents.ScrollOffset(-1, 0, false)
        fileModel.imagePreviewState = ImagePreviewState()
        imageListState = ImageListState()
        searchDetailState = SearchDetailState()
        SearchTracker.stopTrackStayTime()
    }

    fun showRatingDialog() {
        feedBackDialogState = FeedbackDialogState.RatingFeedBack
    }

    /**
     * chatId defaults to currentSession.id as read at call time.
     */
    fun showMessageFeedbackDialog(messageItem: MessageItem, chatId: String = currentSession.id, useImprovedSignature: Boolean = false) {
        feedBackDialogState = FeedbackDialogState.MessageFeedBack(
            messageItem = messageItem,
            chatId = chatId,
            useImprovedSignature = useImprovedSignature
        )
    }

    fun showWikiFeedbackDialog(
        messageItem: MessageItem,
        isLike: Boolean,
        atlasQueryId: String,
        chatId: String = currentSession.id
    ) {
        feedBackDialogState = FeedbackDialogState.WikiFeedBack(messageItem, chatId, isLike, atlasQueryId)
    }

    fun showFeedbackCallDialog(feedbackCallId: String) {
        feedBackDialogState = FeedbackDialogState.FeedbackCall(feedbackCallId)
    }

    fun clearFeedbackDialogStatus(){
        feedBackDialogState = FeedbackDialogState.None
    }

    /**
     * True only for a plain chat holding exactly one message, with greeting enabled and no
     * greetingId.
     */
    fun needShowBigKimiAvatar(enableGreeting: Boolean, greetingId: String): Boolean {
        return chatMessages.list.size == 1 && defaultKimiPlusId.isEmpty() && enableGreeting && greetingId.isEmpty()
    }

    /**
     * Checks three things: the last message belongs to responseGroupId, the most recent user
     * message has reqId, and that request sits in one of the last two positions. Example: [u1, a1,
     * u2, a2] with reqId u2 and a2's group gives index 2 >= 4 - 2, so true; with reqId u1 the
     * latest user message is u2 and the result is false. An empty list or empty reqId gives false.
     */
    fun isLastReqMessage(reqId: String, responseGroupId: String): Boolean {
        val messages = chatMessages.list
        if (messages.isNotEmpty() && reqId.isNotEmpty()) {
            val lastResponseMsg = messages.lastOrNull() ?: return false
            if (lastResponseMsg.groupId != responseGroupId) {
                return false
            }
            val lastReqMsg = messages.lastOrNull { it.isUser }
            if (lastReqMsg?.id != reqId) {
                return false
            }
            val lastReqMsgIndex = messages.indexOfLast { it.id == reqId }
            return lastReqMsgIndex >= messages.size - 2
        }
        return false
    }

    fun disableMessageClick(): Boolean = isEditMessageMode || shareState.inShareMode()

    fun inImageShareMode(): Boolean = shareState.inImageMode()

    fun resetInsertImageState() {
        lastInsertImageUri = ""
        lastInsertImageTimes = 0L
    }

    fun disableJumpToBottom(): Boolean = isEditMessageMode || kimiCallState.isEvaluateShowing()

    @Deprecated(message = "only for show case", replaceWith = ReplaceWith("onNewChatSession(chatSession)"))
    fun updateChatSession(chatSession: ChatSession) {
        this.currentSession = chatSession
    }

    /**
     * Captures the outgoing session first so chatTasksState.reset receives its id, not the new
     * one. Community state is cleared only on the primary page, then communityChatInfo is always
     * taken from the new session. The model is reread from SelectChatModelManager for the new id,
     * the render throttle and k1ExpandMap start over, and useSearch is set to true without being
     * saved. The last block sets the bars: with no community chat and no moment id, task bar and
     * camera button show; otherwise the task bar hides and the camera button keeps its value.
     */
    fun onNewChatSession(request: NewChatSessionRequest) {
        val fromSession = currentSession
        currentSession = request.chatSession
        resetShareState()
        if (request.clearUploadStatus) {
            fileModel.clearFileStatus()
        }
        resetStreamState()
        showMoreActions = false
        resetSearchRefState()
        fileModel.captureMode.value = 0
        if (request.clearTask) {
            chatTasksState.reset(fromSession.id)
        }
        scrollTo(ChatEvents.ScrollTo.Position.Newest())
        snippetState.reset()
        if (!inSecondlyPage) {
            clearCommunityStatus()
        }
        communityChatInfo = request.chatSession.community
        useSearch = true
        selectedModel = SelectChatModelManager.getSelectedModel(currentSession.id, "")
        switchModelConfig = SelectChatModelManager.getChatModelListConfig()
        lastUpdateTimestamp = currentTimeMillis()
        messageDelayRenderInfo = MessageDelayRenderInfo()
        setCurrentRenderDelayMillis(0)
        k1ExpandMap.clear()
        messagePlaceholderState.onNewChatSession()
        if (communityChat == null && communityChatInfo.momentId.isEmpty()) {
            showTaskBar = true
            showCameraButton = true
            isCommunityHomeCase = false
        } else {
            isCommunityHomeCase = true
            showTaskBar = false
        }

    }

    /**
     * Prompt-on-top path: for a chat send in a session with an id, outside community, with
     * enablePromptOnTop on, the placeholder starts auto-scroll and the list scrolls to Newest(2);
     * otherwise it scrolls to Newest() only when the placeholder is disabled. communityChat is
     * copied with inputText as it stands at call time, so whether the caller has cleared the input
     * yet decides what is stored. Files, recommend prompts, extra messages and k1ExpandMap are
     * cleared and the page leaves showcase mode.
     */
    fun onMessageSent(isChat: Boolean) {
        if (currentSession.id.isNotEmpty()
            && isChat
            && KimiABConfigs.enablePromptOnTop()
            && communityChatInfo.momentId.isEmpty()
            && communityChat == null
        ) {
            messagePlaceholderState.startAutoScroll()
            scrollTo(ChatEvents.ScrollTo.Position.Newest(2))
            Log.e("KimiLog") { "scrollTo : $scrollPositionFlow" }
        } else if (!messagePlaceholderState.enabled){
            scrollTo(ChatEvents.ScrollTo.Position.Newest())
        }
        if (isChat) {
            waitingForModelFallback = true
        }
        fullScreenInput = false
        deprecatedRecommendPrompts.clear()
        extraMessages = ChatMessages()
        hideShowCase()
        communityChat?.let { communityChat = it.copy(sendMessage = inputText) }
        k1ExpandMap.clear()
        fileModel.clearFileStatus()
    }

    fun scrollTo(position: ChatEvents.ScrollTo.Position) {
        scrollPositionFlow.tryEmit(position)
    }

    /**
     * Initial value comes from SelectChatModelManager when the model is built; onNewChatSession
     * rereads it per session and clearChatScreen sets an empty ChatModelItem.
     */
    var selectedModel: ChatModelItem by KimiMutableState(SelectChatModelManager.currentSelectModel)

    var switchModelConfig: MutableStateFlow<ChatModelList> by KimiMutableState(SelectChatModelManager.getChatModelListConfig())

    /**
     * Flips between no expanded model, an empty ChatModelItem, and
     * SelectChatModelManager.canSwitchModel. The first switch-on shows a toast naming the model,
     * and the KEY_MODEL_SWITCH_SHOWN flag keeps it from showing again. The choice is pushed to
     * SelectChatModelManager either way, and the keyboard opens unless voice input is active.
     */
    fun onToggleChatModel() {
        if (selectedModel.isExpandModel()) {
            selectedModel = ChatModelItem()
        } else {
            selectedModel = SelectChatModelManager.canSwitchModel
            if (!KimiKV.default.getBoolean(KEY_MODEL_SWITCH_SHOWN)) {
                KimiKV.default.putBoolean(KEY_MODEL_SWITCH_SHOWN, true)
                showToast(
                    getStringResource(Res.string.model_tip, selectedModel.name)
                )
            }
        }
        platformPlayVibrate()
        SelectChatModelManager.updateCurrentChatModel(selectedModel)
        if (!isVoiceInputMode()) {
            setKeyboard(true)
        }
    }

    /**
     * The toast appears only when the model field changes and the new item has a name; reselecting
     * the same model updates the manager silently.
     */
    fun onChatModelSelected(item: ChatModelItem) {
        val same = selectedModel.model == item.model
        SelectChatModelManager.updateCurrentChatModel(item)
        selectedModel = item
        val modelName = selectedModel.name
        if (!same && modelName.isNotEmpty()) {
            showToast(
                getStringResource(Res.string.chaned_to, modelName)
            )
        }
    }

    /**
     * Both toggles live in the per-user store and read as true when never saved.
     */
    fun loadUseSearch(): Boolean = KimiKV.user.getBoolean("toggle_use_search", true)
    fun saveUseSearch(search: Boolean) {
        KimiKV.user.putBoolean("toggle_use_search", search)
    }
    fun loadUseThinking(): Boolean = KimiKV.user.getBoolean("toggle_use_thinking", true)
    fun saveUseThinking(thinking: Boolean) {
        KimiKV.user.putBoolean("toggle_use_thinking", thinking)
    }

    /**
     * Loaded once at construction; the toggles below flip, save and vibrate in that order.
     */
    var useSearch by KimiMutableState(loadUseSearch())

    var useThinking by KimiMutableState(loadUseThinking())

    fun onToggleUseSearch() {
        useSearch = !useSearch
        saveUseSearch(useSearch)
        platformPlayVibrate()
        ChatTracker.searchSwitch(useSearch)
    }

    fun onToggleUseThinking() {
        useThinking = !useThinking
        saveUseThinking(useThinking)
        platformPlayVibrate()
    }

    var waitingForModelFallback by KimiMutableState(false)

    var targetTab by KimiMutableState(-1)

    var communityChatInfo by KimiMutableState(ChatSession.Community())

    var showTaskBar by KimiMutableState(true)

    var showMoreButton by KimiMutableState(true)

    var showCameraButton by KimiMutableState(true)

    var isCommunityHomeCase by KimiMutableState(false)

    var elemePhoneNumPrivacyPanel by KimiMutableState<ElemePrivacyPanelState>(ElemePrivacyPanelState.Close)

    var communityChat by KimiMutableState<CommunityChat?>(null)

    /**
     * Prefers the feedId of an open communityChat and falls back to the session's community
     * momentId.
     */
    fun getCurrentChatCommunityMomentId(): String {
        return if (communityChat != null) {
            communityChat!!.moment.feedId
        } else {
            communityChatInfo.momentId
        }
    }

    fun clearCommunityStatus() {
        communityChat = null
        communityChatInfo = ChatSession.Community()
        isCommunityHomeCase = false
        showTaskBar = true
        showCameraButton = true
    }

    /**
     * Requires a logged-in account, no active task mode and a Chinese locale.
     */
    fun supportAtKimiPlus(): Boolean =
        AccountManager.isLogin() && !chatTasksState.inTaskMode() && I18NSwitch.isChinese()

    var ipAvatarState: IpAvatarState by KimiMutableState(IpAvatarState.noop)

    /**
     * Throttle state for refreshMessages; onNewChatSession replaces both.
     */
    var messageDelayRenderInfo = MessageDelayRenderInfo()
    var lastUpdateTimestamp = currentTimeMillis()

    /**
     * With community enabled, shows the hint after a thumbs-up when it is not already showing and
     * the stored count is below 3; each showing increments the count, so it stops once the count
     * reaches 3.
     */
    fun checkShowShareHint() {
        if (KimiABConfigs.community()) {
            if (!showShareHintAfterThumbUp && KimiDataCenter.getThumbUpShareHintCount().value.toInt() < 3) {
                showShareHintAfterThumbUp = true
                KimiDataCenter.addThumbUpShareHint()
            }
        }
    }


    /**
     * Only the message being streamed is throttled: the first call for a new last message takes
     * the else branch, records its id and sets the delay to 0, so it renders at once. Later calls
     * for that id render only after currentRenderDelayMillis has passed since lastUpdateTimestamp.
     * Example: last render at 1000 ms with a 200 ms delay, a call at 1150 returns without touching
     * chatMessages and a call at 1210 renders. A skipped call renders nothing; its content appears
     * with the next call that passes. Deep-research replies are throttled only when their last
     * section is CMPL or an artifact.
     */
    fun refreshMessages(messages: List<MessageItem> = chatMessages.list) {
        // 流式状态下，部分消息需要延迟加载
        val lastMessage = messages.lastOrNull()
        // 鸿蒙平台不做延迟
        if (!isHarmony() && lastMessage != null && lastMessage.isStreamingOrCancelingMessage()
            && lastMessage.id == messageDelayRenderInfo.messageId && !lastMessage.isEmpty() &&
            (!lastMessage.isDeepResearch() || lastMessage.lastSection().isCMPL() || lastMessage.lastSection().isArtifact())
        ) {
            val delay = messageDelayRenderInfo.currentRenderDelayMillis
            val nextTimestamp = lastUpdateTimestamp + delay
            if (currentTimeMillis() < nextTimestamp) {
                return
            }
            setCurrentRenderDelayMillis(delay)
            lastUpdateTimestamp = currentTimeMillis()
        } else {
            messageDelayRenderInfo = MessageDelayRenderInfo(messageId = lastMessage?.id.orEmpty())
            setCurrentRenderDelayMillis(0)
        }
        // 合并相同 groupId 的消息
        chatMessages = ChatMessages(ChatStreamUtil.mergeSameGroupIdMessages(messages))
    }

    fun hideShowCase() {
        chatPageType = ChatPageType.Normal
    }

    fun getSelectChatModelName(): String {
        return "Kimi"
    }

    @Transient
    var skipThinkingEvent: (() -> Unit)? by KimiMutableState<(() -> Unit)?>(null)
    @Transient
    var skipThinkingAlpha by KimiMutableState(1f)

    var lastThumbUpId = ""
    var showShareHintAfterThumbUp by KimiMutableState(false)
    val snippetState = ChatSnippetState()

    @Transient
    val messagePlaceholderState = MessagePlaceholderState()

    val fileModel = ChatFileModel()

    /**
     * False when the chat is not in historyItems.
     */
    fun isPinnedChat(currentChatId: String): Boolean {
        val current = historyItems.firstOrNull { it.id == currentChatId }
        return current?.isPinnedChat() ?: false
    }

    /**
     * Two stable sorts, newest first and then pinned first, leave pinned chats at the top with
     * each part still newest first. Example: pinned A (old), unpinned B (new), unpinned C (older)
     * give A, B, C. The groups are rebuilt right after.
     */
    fun refreshHistoryItems(list: List<HistoryChat.Item>) {
        historyItems.clear()
        val history = list.sortedByDescending {
            it.updatedAt
        }
            .sortedByDescending {
                it.isPinnedChat()
            }
        historyItems.addAll(history)
        updateHistoryItemGroup()
    }

    fun isVoiceInputMode() = inputMode == ChatEvents.ToggleInputMode.Voice

    /**
     * The keyboard opens only when showKeyboard is set and the mode actually changes to Keyboard;
     * switching to Voice does not close it here. The mode is stored on every call, changed or not.
     */
    fun setChatInputMode(mode: ChatEvents.ToggleInputMode.InputMode, showKeyboard: Boolean = true) {
        if (showKeyboard && inputMode != mode) {
            if (mode == ChatEvents.ToggleInputMode.Keyboard) {
                setKeyboard(true)
            }
        }
        inputMode = mode
        KimiKV.default.putString(KEY_INPUT_MODE, if (mode == ChatEvents.ToggleInputMode.Voice) "voice" else "keyboard")
    }

    fun isKimiPlusChat(): Boolean {
        return defaultKimiPlusInfo.id.isNotEmpty()
    }

    fun closeKimiPlusGuide() {
        KimiKV.default.putBoolean(KEY_KIMIPLUS_HISTORY_GUIDE_SHOWN, true)
        kimiPlusHistoryGuideShown = true
    }

    fun onKimiPlusEntryGuideClicked() {
        KimiKV.default.putBoolean(KEY_KIMIPLUS_ENTRY_GUIDE_CLICKED, true)
        kimiPlusEntryGuideClicked = true
    }

    /**
     * Launches on mainScope so callers need not be in a coroutine; collectors receive the state
     * asynchronously.
     */
    fun setKeyboard(show: Boolean) {
        mainScope.launch {
            keyboardStateFlow.emit(if (show) ChatKeyboardState.Open else ChatKeyboardState.Close)
        }
    }

    fun resetKeyboard() {
        mainScope.launch {
            keyboardStateFlow.emit(ChatKeyboardState.None)
        }
    }

    /**
     * Sums image-type refs over all messages, not the number of messages that hold images.
     */
    fun getChatImageCount(): Int {
        return chatMessages.list.sumOf { message ->
            message.refs.count { ref ->
                ref.isImageType()
            }
        }
    }

    fun orderedMessageList(): List<MessageItem> = chatMessages.list

    fun shouldShowTokenOverSize(): Boolean {
        return fileModel.showTokenOverSize && !shareState.inChatShareMode()
    }

    fun canShowShareCommunityHint(): Boolean {
        return !shareState.inChatShareMode() && !KimiDataCenter.getHasShownShareToCommunityHint().value
    }

    fun isReading(item: MessageItem): Boolean {
        return this.currentTtsMessage?.id == item.id
    }

    fun inTaskMode() = chatTasksState.inTaskMode()

    /**
     * The task bar is offered only for a plain, non-editing chat with the bar shown, no valid
     * atKimiPlusInfo and an empty input, except on desktop where input content does not block it.
     */
    fun supportChatTasks(): Boolean {
        return !atKimiPlusInfo.isValid()
                && (!hasInputContent() || isDesktop())
                && !this.isEditMessageMode
                && this.showTaskBar
                && defaultKimiPlusId.isEmpty()
    }

    /**
     * With files attached the text does not matter: sending waits until every file is parsed.
     * Without files any non-empty text is enough.
     */
    fun readyToSend(): Boolean {
        return if (fileModel.uploadFiles.isEmpty()) {
            inputText.isNotEmpty()
        } else {
            fileModel.hasFileAndAllFileParsed
        }
    }

    /**
     * Loading shows while the last message is canceling, while it is canceled but the stream is
     * still Streaming, while speech input is parsing, or while a send is in flight.
     */
    fun showChatLoading(): Boolean {
        return isCanceling()
                || (isCanceled() && isStreaming())
                || asrState == AsrState.Parsing
                || streamState == StreamStatus.Sending
    }

    fun hasInputContent(): Boolean {
        return inputText.isNotEmpty() || fileModel.uploadFiles.isNotEmpty()
    }

    fun supportChangeInputMode(): Boolean {
        return inputText.isEmpty()
    }

    /**
     * Shareable when the session is valid or an agent's detail view is open.
     */
    fun canShare() = currentSession.valid() || this.showDetailKimiPlus != null

    /**
     * Model switching needs an expandable model, no default or addressed agent, task support for
     * it and no message editing.
     */
    fun supportModelSwitch(): Boolean {
        return SelectChatModelManager.canSwitchModel.isExpandModel()
                && defaultKimiPlusId.isEmpty()
                && atKimiPlusInfo.id.isEmpty()
                && chatTasksState.supportModelSwitch()
                && !this.isEditMessageMode
    }

    fun isStreaming() = streamState == StreamStatus.Streaming

    fun isSending() = streamState == StreamStatus.Sending

    fun isCanceled() = chatMessages.list.lastOrNull()?.canceled ?: false

    fun isCanceling() = chatMessages.list.lastOrNull()?.isCanceling() ?: false

    /**
     * Compares by name rather than by type, so any status whose name is "Idle" counts.
     */
    fun isStreamIdle() = streamState.name == "Idle"
    fun hasUserMessage(): Boolean {
        return chatMessages.list.any { it.isUser }
    }

    fun showCommunityHomeCases(): Boolean {
        return isCommunityHomeCase && showHomeCases()
    }

    /**
     * Leaves messages and history untouched; resets the model to an empty item, clears file and
     * recommend state, and resets tasks with an empty session id.
     */
    fun clearChatScreen() {
        selectedModel = ChatModelItem()
        switchModelConfig = SelectChatModelManager.getChatModelListConfig()
        fileModel.clearFileStatus()
        fileModel.recommendPromptHint = EnhancedPrompt()
        fileModel.recommendPromptList = emptyList()
        chatTasksState.reset("")
    }

    fun clearHistoryScreen() {
        historyItems.clear()
        historyItemsGroup.clear()
        ohosHistoryItems.clear()
        isHistoryChatLoadingMore = false
        inEditHistoryMode = false
        isDrawerOpen = false
    }

    /**
     * A non-empty list passes through unchanged. An empty one gets a placeholder at index 0: the
     * community home case message when showCommunityHomeCases holds, else a welcome built from
     * defaultKimiPlusInfo for agent chats, or the plain welcome. showCommunityHomeCases reads the
     * current chatMessages, so the choice depends on what was shown before this call.
     */
    fun updateMessages(messages: List<MessageItem>) {
        val messageList = messages.toMutableList()
        val isEmpty = messageList.isEmpty()
        if (showCommunityHomeCases() && isEmpty) {
            messageList.add(0, MessageItem.communityHomeCaseMessage())
        } else if (isEmpty && !messageList.any { it.isWelcomeMessage() }) {
            when {
                isKimiPlusChat() -> messageList.add(0, MessageItem.welcomeMessage(defaultKimiPlusInfo = defaultKimiPlusInfo))
                messageList.isEmpty() || messageList.last().greetingId.isEmpty() -> {
                    messageList.add(0, MessageItem.welcomeMessage())
                }
            }
        }
        refreshMessages(messageList)
    }

    /**
     * Home cases need fewer than two messages, no user message, a plain chat and a Chinese locale.
     */
    fun showHomeCases(): Boolean {
        return chatMessages.list.size < 2 && !hasUserMessage() && !isKimiPlusChat() && I18NSwitch.isChinese()
    }

    fun showError() = chatPageType == ChatPageType.Error

    fun showLoading() = chatPageType == ChatPageType.Loading

    fun imeByBottomBar(): Boolean {
        return feedBackDialogState == FeedbackDialogState.None
    }

    /**
     * First non-empty source wins: the task hint; the explore hint when the default agent is
     * Explore and is also the addressed one; for another addressed agent, its file prompt when
     * files are attached, then its input hint, then a text naming it. Next comes
     * fileModel.recommendPromptHint, returned as is. Otherwise the hint depends on parsed files,
     * then the community home case, then the default text.
     */
    fun getInputHintPrompt(): EnhancedPrompt {
        val taskHint = if (chatTasksState.inTaskMode()) {
            chatTasksState.taskHint
        } else if (defaultKimiPlusInfo.isExplore() && atKimiPlusInfo.id == defaultKimiPlusId) {
            getStringResource(Res.string.hint_explore)
        } else if (atKimiPlusInfo.id.isNotEmpty()) {
            if (fileModel.uploadFiles.isNotEmpty() && atKimiPlusInfo.filePrompt.isNotEmpty()) {
                atKimiPlusInfo.filePrompt
            } else if (atKimiPlusInfo.inputHint.isNotEmpty()) {
                atKimiPlusInfo.inputHint
            } else {
                getStringResource(Res.string.chat_with, atKimiPlusInfo.name)
            }
        } else {
            ""
        }
        if (taskHint.isNotEmpty()) {
            return EnhancedPrompt(userPrompt = taskHint)
        }
        if (fileModel.recommendPromptHint.userPrompt.isNotEmpty()) {
            return fileModel.recommendPromptHint
        }
        val hint = when {
            fileModel.hasFileAndAllFileParsed -> getStringResource(Res.string.chat_text_field_hint_with_file)
            isCommunityHomeCase -> getStringResource(Res.string.chat_community_text_hint)
            else -> getStringResource(Res.string.chat_text_field_hint)
        }
        return EnhancedPrompt(userPrompt = hint)
    }

    /**
     * Closes the more-actions panel; the keyboard opens only for a task that asks for it while
     * typing mode is active, and a null or invalid item clears inputText except on desktop.
     */
    fun prepareForChatTask(item: ChatTasks.Item?) {
        showMoreActions = false
        if (item?.needAutoKeyboard() == true && inputMode == ChatEvents.ToggleInputMode.Keyboard) {
            setKeyboard(true)
        }
        if (item?.isValid() != true && !isDesktop()) {
            inputText = ""
        }
    }

    /**
     * Playback snapshot with only read-only fields, so each change to chatTtsStatus assigns a new
     * instance.
     */
    data class TtsStatus(
        val playing: Boolean = false,
        val loading: Boolean = false,
        val finished: Boolean = true,
        val currentPosition: Int = 0,
        val isAutoPlay: Boolean = false,
        val readingTtsSegment: TtsSegment = TtsSegment(),
        val seekingState: SeekingState = SeekingState(),
    ) {
        companion object {
            /**
             * Starts in the loading phase: not yet playing, not finished, at position 0.
             */
            fun startPlay(isAutoPlay: Boolean): TtsStatus {
                return TtsStatus(
                    playing = false,
                    loading = true,
                    finished = false,
                    currentPosition = 0,
                    isAutoPlay = isAutoPlay
                )
            }
        }

        // mm:ss
        fun currentPositionFormat(): String {
            // Treats currentPosition as milliseconds and pads minutes and seconds to two digits;
            // integer division drops fractions. Example: 125999 gives 2 minutes and 5 seconds,
            // "02:05". Minutes past 99 print in full, so 6000000 gives "100:00".
            val minutes = currentPosition / 1000 / 60
            val seconds = currentPosition / 1000 % 60
            return (if (minutes < 10) "0$minutes" else minutes.toString()) + ":" +
                    (if (seconds < 10) "0$seconds" else seconds.toString())
        }
    }

}
