/*
 * Holds the state of one chat screen as Compose-observable properties, mostly KimiMutableState:
 * the message list, the current session, input text and draft, toolbar switches, the history
 * drawer list with its date groups, and the share, feedback, TTS and detail panels. Switching
 * sessions goes through onNewChatSession, which resets the per-session sub-states and reloads the
 * search switch and model. Sending calls onMessageSendStart before the request and onMessageSent
 * after it. Scroll and keyboard requests go through shared flows, so they act as one-shot events
 * rather than stored state. Switches, drafts and one-time hints are persisted in KimiKV, and
 * history changes go through updateHistoryItems, which reorders the list and regroups it with the
 * companion's date grouping.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimi.proto.kimi.file.v1.Preset
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Rect

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.config.v1.FeedbackType
import com.garnolio.kimi.proto.kimi.config.v1.Model
import com.garnolio.kimi.proto.kimi.config.v1.Taskbar
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.EnhancedPrompt
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListChatsResponse
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.ListChatsResponseBuilder
import com.garnolio.kimi.proto.newBuilder
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.chat.extensions.hasImageBlock
import com.garnolio.kimichat.chat.extensions.isResearcher
import com.garnolio.kimichat.chat.extensions.lastBlock
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.RecommendPromptResult
import com.garnolio.kimichat.chat.stream.StreamStatus
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.tts.ChatTtsService
import com.garnolio.kimichat.chat.tts.SeekingState
import com.garnolio.kimichat.chat.tts.model.TtsSpeechData
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.ScrollTo
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.ToggleInputMode
import com.garnolio.kimichat.chat.viewmodel.data.NewChatSessionRequest
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.SlidesRequestOptions
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.Bot
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.Showcase
import com.garnolio.kimichat.chat.viewmodel.state.Chat2AgentState
import com.garnolio.kimichat.chat.viewmodel.state.DiscountShareState
import com.garnolio.kimichat.chat.viewmodel.state.KimiClawState
import com.garnolio.kimichat.data.config.isKimiClaw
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
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.state.IpAvatarState
import com.garnolio.kimichat.chat.viewmodel.state.KimiCallState
import com.garnolio.kimichat.chat.viewmodel.state.KimiPlusSubscribeState
import com.garnolio.kimichat.chat.viewmodel.state.OKCState
import com.garnolio.kimichat.chat.viewmodel.state.ProductDetailState
import com.garnolio.kimichat.chat.viewmodel.state.RagRefState
import com.garnolio.kimichat.chat.viewmodel.state.SearchDetailState
import com.garnolio.kimichat.chat.viewmodel.state.ShareState
import com.garnolio.kimichat.chat.viewmodel.state.ToolDetailState
import com.garnolio.kimichat.chat.viewmodel.sub.ChatFileModel
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.isAndroid
import com.garnolio.kimichat.common.isDesktop
import com.garnolio.kimichat.common.kimiMutableStateListOf
import com.garnolio.kimichat.common.kimiMutableStateMapOf
import com.garnolio.kimichat.common.platformPlayVibrate
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.coroutine.mainScope
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.common.state.KimiMutableState
import com.garnolio.kimichat.common.todo.Coder
import com.garnolio.kimichat.common.todo.TODO
import com.garnolio.kimichat.common.utils.isNewLine
import com.garnolio.kimichat.common.utils.invert
import com.garnolio.kimichat.community.CommunityDataCenter
import com.garnolio.kimichat.community.data.CommunityChat
import com.garnolio.kimichat.llm.ModelManager
import com.garnolio.kimichat.data.KimiDataCenter
import com.garnolio.kimichat.data.config.isDeepResearch
import com.garnolio.kimichat.data.config.isOkc
import com.garnolio.kimichat.data.config.isValid
import com.garnolio.kimichat.data.config.needAutoKeyboard
import com.garnolio.kimichat.data.config.supportFile
import com.garnolio.kimichat.data.config.ConfigManager
import com.garnolio.kimichat.search.SearchTracker
import com.garnolio.kimichat.utils.standardizeMarkdown2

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
import kimi.shared.generated.resources.month_format
import kimi.shared.generated.resources.okc_welcome_text
import kimi.shared.generated.resources.year_format

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch
import kotlinx.serialization.Transient

/**
 * When inSecondlyPage is true, onNewChatSession leaves the community chat status in place instead
 * of clearing it.
 */
@TODO(Coder.LUXIAOYU, "将 chatmodel 一分为二，业务数据 + UI state")
@Immutable
class ChatModel(
    var inSecondlyPage: Boolean = false,
) : BaseModel() {

    /**
     * KEY_INPUT_TEXT is the prefix of every draft key built by getDraftKey. setChatInputMode
     * writes "voice" or "keyboard" under KEY_INPUT_MODE. KEY_KIMIPLUS_ENTRY_GUIDE_CLICKED and
     * KEY_MODEL_SWITCH_SHOWN are one-way flags that are set once and never cleared here.
     */
    companion object {
        val TAG = "ChatModel"
        val KEY_INPUT_MODE = "key_input_mode"
        private const val KEY_MODEL_SWITCH_SHOWN = "key_model_switch_shown"
        val KEY_INPUT_TEXT = "key_input_text"
        const val KEY_KIMIPLUS_ENTRY_GUIDE_CLICKED = "key_kimiplus_entry_guide_clicked"

        // 按时间对历史记录分组，key 为每组第一条记录在列表中的 index，value 为组名
        // 组的排序顺序，使用 list 索引即可。
        // android 上置顶的记录不参与分组，分组的 index 向后偏移置顶记录的数量
        fun groupHistoryItem(list: MutableList<Chat>, pinned: List<Chat>): Map<Int, String> {
            // The result maps a list index to the header shown above that row, and there is one
            // entry per group. An empty list has no groups. Every non-empty list is sorted, and on
            // Android its unpinned rows are regrouped.
            if (list.isEmpty()) {
                return emptyMap()
            }

            // The sort works on the caller's list in place. updateHistoryItems passes a fresh
            // copy, so its own state is not reordered.
            list.sortByDescending { it.updateTime } // 保证是最新的 时间戳 排在数组的第一个

            val tagEarilier = Res.string.chat_history_group_ealier.getStringResource() // 更早
            val tagThisYear = Res.string.chat_history_group_this_year.getStringResource() // 今年
            val tagThisMonth =
                (if (isAndroid()) Res.string.before_thirty_days else Res.string.chat_history_group_this_month).getStringResource() // 30 天内 / 本月
            val tagThisWeek =
                (if (isAndroid()) Res.string.before_seven_days else Res.string.chat_history_group_this_week).getStringResource() // 7 天内 / 本周
            val tagToday = Res.string.chat_history_group_today.getStringResource() // 今天

            // On Android, groups are built from the unpinned rows only, and their indexes are
            // shifted past the pinned rows shown first. For example, 2 pinned chats and unpinned
            // dates [today, today, 3 days ago] give {0: today, 2: 7 days} before the shift and {2:
            // today, 4: 7 days} after it.
            if (isAndroid()) {
                // Counts the entries of list whose id is also in pinned. A pinned chat that is
                // missing from list adds nothing to the offset.
                val pinnedOffset = list.filter { pinned.any { pin -> pin.id == it.id } }.size
                val listUnpinned =
                    list.filter { p -> !pinned.any { pin -> pin.id == p.id } }.map { it.updateTime }
                val listSortedDate =
                    buildDateMapAndroid(listUnpinned, tagToday, tagThisWeek, tagThisMonth, tagThisYear, tagEarilier)

                return listSortedDate.mapKeys {
                    it.key + pinnedOffset
                }
            }

            val listSortedDate = list.map { it.updateTime }
            val listTag = buildDateMap(listSortedDate, tagToday, tagThisWeek, tagThisMonth, tagThisYear, tagEarilier)

            return listTag
        }

        /**
         * Android buckets are rolling: today, within 7 days, within 30 days, then one group per
         * month of this year and one per earlier year. Each month and year gets its own label from
         * month_format or year_format.
         */
        private fun buildDateMapAndroid(
            listSortedData: List<String>,
            tagToday: String,
            tagThisWeek: String,
            tagThisMonth: String,
            tagThisYear: String,
            tagEarilier: String,
        ): Map<Int, String> {
            val map = mutableMapOf<String, Int>()
            // The dates arrive newest first, so the first index that falls into a bucket is where
            // that group starts. Later dates in the same bucket are skipped by the containsKey
            // checks.
            listSortedData.forEachIndexed { index, date ->
                val dateUtil = appService.getDateUtilByPlatform()
                val timestamp = dateUtil.convertISO8601ToDate(date)
                // A date that cannot be parsed gets no group but still uses up its index, so the
                // indexes stay aligned with the chat rows.
                if (timestamp != null) {
                    val (year, month) = dateUtil.getYearAndMonth(timestamp)
                    when {
                        // 今天
                        dateUtil.isDateToday(timestamp) -> {
                            if (!map.containsKey(tagToday)) {
                                map[tagToday] = index
                            }
                        }

                        // 最近七天
                        dateUtil.isDateInSeveralDays(timestamp, 7) -> {
                            if (!map.containsKey(tagThisWeek)) {
                                map[tagThisWeek] = index
                            }
                        }

                        // 最近三十天
                        dateUtil.isDateInSeveralDays(timestamp, 30) -> {
                            if (!map.containsKey(tagThisMonth)) {
                                map[tagThisMonth] = index
                            }
                        }

                        // 当年
                        dateUtil.isDateThisYear(timestamp) -> {
                            // month_format is filled with this date's month, so each month of the
                            // current year gets its own header.
                            val tag = Res.string.month_format.getStringResource(month)
                            if (!map.containsKey(tag)) {
                                map[tag] = index
                            }
                        }

                        else -> {
                            val tag = Res.string.year_format.getStringResource(year)
                            if (!map.containsKey(tag)) {
                                map[tag] = index
                            }
                        }
                    }
                }
            }

            // The tag-to-first-index map is returned keyed by index, which is the shape the
            // history list looks rows up by.
            return map.invert()
        }

        /**
         * Non-Android buckets are calendar-based: today, this week, this month, this year, then
         * one "earlier" group for everything older. There are five fixed labels, so there are at
         * most five groups.
         */
        private fun buildDateMap(
            listSortedData: List<String>,
            tagToday: String,
            tagThisWeek: String,
            tagThisMonth: String,
            tagThisYear: String,
            tagEarilier: String,
        ): Map<Int, String> {
            val map = mutableMapOf<String, Int>()
            // As on Android, the first index of each bucket marks the group's start, and
            // unparsable dates are skipped but still use up their index.
            listSortedData.forEachIndexed { index, date ->
                val dateUtil = appService.getDateUtilByPlatform()
                val timestamp = dateUtil.convertISO8601ToDate(date)
                timestamp?.let {
                    when {
                        // 今天
                        dateUtil.isDateToday(it) -> {
                            if (!map.containsKey(tagToday)) {
                                map[tagToday] = index
                            }
                        }

                        // 本周
                        dateUtil.isDateThisWeek(it) -> {
                            if (!map.containsKey(tagThisWeek)) {
                                map[tagThisWeek] = index
                            }
                        }

                        // 本月
                        dateUtil.isDateThisMonth(it) -> {
                            if (!map.containsKey(tagThisMonth)) {
                                map[tagThisMonth] = index
                            }
                        }

                        // 本年
                        dateUtil.isDateThisYear(it) -> {
                            if (!map.containsKey(tagThisYear)) {
                                map[tagThisYear] = index
                            }
                        }

                        else -> {
                            if (!map.containsKey(tagEarilier)) {
                                map[tagEarilier] = index
                            }
                        }
                    }
                }
            }

            return map.invert()
        }
    }

    /**
     * Immutable playback snapshot of the message being read aloud; a new status replaces the old
     * one on each change. currentPosition is in milliseconds, as the formatter below shows.
     */
    data class TtsStatus(
        val playing: Boolean = false, // 正在播放
        val loading: Boolean = false, // 正在加载
        val finished: Boolean = true, // 是否已播放结束
        val currentPosition: Int = 0, // 当前播放进度
        val isAutoPlay: Boolean = false,
        val readingTtsData: TtsSpeechData = TtsSpeechData(),
        val seekingState: SeekingState = SeekingState() // 拖动进度条时，临时进度数据
    ) {
        /**
         * Formats milliseconds as mm:ss with zero-padding. For example, 75000 gives 1 minute 15
         * seconds, "01:15". Minutes are not capped at 60, so 3725000 gives "62:05".
         */
        fun currentPositionFormat(): String {
            val minutes = currentPosition / 1000 / 60
            val seconds = currentPosition / 1000 % 60
            return (if (minutes < 10) "0$minutes" else minutes.toString()) + ":" +
                    (if (seconds < 10) "0$seconds" else seconds.toString())
        }

        companion object {
            /**
             * Start of playback: loading, not yet finished, position 0, and the caller's auto-play
             * flag.
             */
            fun startPlay(isAutoPlay: Boolean): TtsStatus {
                return TtsStatus(loading = true, finished = false, isAutoPlay = isAutoPlay)
            }
        }
    }

    // 会话的数据结构
    var chatMessages by KimiMutableState(ChatMessages())

    /**
     * Read live from ChatTtsService each time, so this model never stores its own copy.
     */
    val isAutoPlay: Boolean get() = ChatTtsService.isAutoPlay.value

    val ttsSpeed get() = ChatTtsService.currentTtsSpeed

    /**
     * The session that draft keys, Kimi+ checks, feedback session ids and input hints all read. It
     * is replaced only through onNewChatSession here.
     */
    var currentSession by KimiMutableState(Chat())

    var hasShowWelcome by KimiMutableState(false)

    // One-shot request for the history list to scroll back to its top; the list clears it once
    // it has scrolled.
    var historyScrollToTop by KimiMutableState(false)

    val deepResearchState = DeepResearchState()

    // 是否是桌面端悬浮对话框中的聊天界面
    var inDesktopFloatingWindow = false

    // kimi plus
    var showDetailKimiPlus by KimiMutableState<KimiPlus?>(null)
    var kimiPlusSubscribeState by KimiMutableState<KimiPlusSubscribeState>(KimiPlusSubscribeState.Idle)

    /**
     * The Kimi+ picked with "@" in the input bar of the older chat page (an empty KimiPlusInfo when
     * none); kept for that page's input-area click/reset actions.
     */
    var atKimiPlusInfo: com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo by KimiMutableState(
        com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo()
    )

    /**
     * The "@" Kimi+ picker of the older chat page: None keeps the sheet closed, Loading/Success/Error
     * show it (see chat/ui/kimiplus/KimiPlusAtSelect).
     */
    var kimiPlusAtSelectionState: com.garnolio.kimichat.chat.viewmodel.state.KimiPlusAtSelectionState by KimiMutableState<com.garnolio.kimichat.chat.viewmodel.state.KimiPlusAtSelectionState>(
        com.garnolio.kimichat.chat.viewmodel.state.KimiPlusAtSelectionState.None
    )

    /**
     * The Kimi+ history sheet of the older chat page: None keeps it closed (see
     * chat/ui/kimiplus/KimiPlusHistory).
     */
    var kimiPlusHistoryState: com.garnolio.kimichat.chat.viewmodel.state.KimiPlusHistoryState by KimiMutableState<com.garnolio.kimichat.chat.viewmodel.state.KimiPlusHistoryState>(
        com.garnolio.kimichat.chat.viewmodel.state.KimiPlusHistoryState.None
    )

    var shareState by KimiMutableState<ShareState>(ShareState.None())

    /**
     * Leave-message sheet of a tip (reward) order (see chat/ui/LeaveMessageDialog): the draft text,
     * whether the sheet is open, and whether a submit is in flight.
     */
    var leaveMessageInputText by KimiMutableState("")
    var inRewardLeaveMessageMode by KimiMutableState(false)
    var rewardLeaveMessageRequesting by KimiMutableState(false)

    // Image detail overlay (search image list / image detail page): hidden until show is set.
    val imageDetailState = KimiMutableState(ImageDetailState())

    // TODO: 暂时 disable 掉这个
    val hasK1ThinkMsg by derivedStateOf {
        false
    }

    // 搜索历史记录
    @Transient
    var inEditHistoryMode by KimiMutableState(false)
    /**
     * The drawer's history data. Write it through updateHistoryItems so that sorting,
     * deduplication, pinned-row sync and historyItemsGroup stay consistent.
     */
    var historyItemsV2 by KimiMutableState(ListChatsResponse())
    /**
     * Row index to group header, recomputed by updateHistoryItems. On Android the indexes already
     * count the pinned rows shown first.
     */
    val historyItemsGroup = kimiMutableStateMapOf<Int, String>()
    @Transient
    var isDrawerOpen by KimiMutableState(false)
    @Transient
    var isHistoryChatLoadingMore by KimiMutableState(false)

    /**
     * Chats ticked for deletion while the history list is in edit mode.
     */
    var selectDeleteItems = kimiMutableStateListOf<Chat>()
    var editHistoryTitleState by KimiMutableState<EditHistoryTitleState>(EditHistoryTitleState.None)

    var inSearchHistoryMode by KimiMutableState(false)

    /**
     * cachedContent holds the standardized text of the last block of the trailing assistant
     * message, and cachedLastContent holds its value from the previous updateMessages call. Both
     * are cleared when a send starts.
     */
    var cachedContent = ""
    var cachedLastContent = ""

    var recommendPrompt by KimiMutableState(RecommendPromptResult())


    @Transient
    var chatListRect by KimiMutableState(Rect.Zero)

    var inputText: String by KimiMutableState("")


    var inputHint: EnhancedPrompt by KimiMutableState(EnhancedPrompt())

    val shareSelectedMessages = kimiMutableStateListOf<MessageItem>()
    var sharePanelEnterMethod: String = ""

    /**
     * Scroll requests are events, not state. With 16 buffered slots and DROP_OLDEST, tryEmit never
     * suspends. When more than 16 requests are pending, the oldest are dropped, and a request
     * emitted while nothing collects is lost.
     */
    @Transient
    val scrollPositionFlow = MutableSharedFlow<ScrollTo.Position>(
        extraBufferCapacity = 16,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * An index of -1 means no saved offset. resetSearchRefState puts back this same initial value.
     */
    @Transient
    var scrollOffset by KimiMutableState(ChatEvents.ScrollOffset(-1, 0, false))

    @Transient
    var scrollToBottomIconVisible by KimiMutableState(false)
    @Transient
    var inputBarScrollOffset by KimiMutableState(-1)

    /**
     * Drives isStreaming, isSending, isStreamIdle and showChatLoading.
     */
    @Transient
    var streamState by KimiMutableState(StreamStatus.Idle)

    var shouldCloseDrawer by KimiMutableState(false)

    /**
     * Replaced as a whole on each playback change. currentTtsMessage is the message that status
     * belongs to.
     */
    var chatTtsStatus by KimiMutableState(TtsStatus())
    var currentTtsMessage by KimiMutableState(MessageItem.Empty)

    /**
     * replay = 1 lets a keyboard collector that starts late still get the last Open, Close or None
     * request.
     */
    var keyboardStateFlow = MutableSharedFlow<ChatKeyboardState>(replay = 1)

    var ttsEnterMethod = ""


    /**
     * setChatInputMode persists this under KEY_INPUT_MODE.
     */
    var inputMode by KimiMutableState<ToggleInputMode.InputMode>(ToggleInputMode.Keyboard)

    var asrState by KimiMutableState<AsrState>(AsrState.Idle)

    var asrWaveState by KimiMutableState(emptyList<Float>().apply { repeat(25) { setOf(0.1f) } }) // 麦克风错落波形

    var chatPageType by KimiMutableState<ChatPageType>(ChatPageType.IDLE)

    @Transient
    var currentEditMessage by KimiMutableState(MessageItem.Empty)

    @Transient
    var isEditMessageMode by KimiMutableState(false)

    /** Text of the edit-message dialog's input; the dialog's close and send buttons clear it. */
    @Transient
    val editMessageInputText = androidx.compose.runtime.mutableStateOf("")

    /** Handler of the skip-thinking button drawn by FakeSkipThinking; null hides the button. */
    @Transient
    var skipThinkingEvent: (() -> Unit)? by KimiMutableState<(() -> Unit)?>(null)

    /** Alpha of the in-list skip-thinking button; FakeSkipThinking sets it to 0 while it draws its own. */
    @Transient
    var skipThinkingAlpha by KimiMutableState(1f)

    var searchDetailState by KimiMutableState(SearchDetailState())
    /** Full image list of a search answer ("more pictures"); hidden and empty until opened. */
    var imageListState by KimiMutableState(com.garnolio.kimichat.chat.viewmodel.state.ImageListState())
    var productDetailState by KimiMutableState(ProductDetailState())
    /**
     * Together with lastInsertImageUri, records the last image inserted into the input;
     * resetInsertImageState clears both.
     */
    var lastInsertImageTimes by KimiMutableState(0L)
    var lastInsertImageUri by KimiMutableState("")
    var ragRefState by KimiMutableState(RagRefState())
    var showMoreActions by KimiMutableState(false)

    /** Closes the more-actions panel under the input bar. */
    fun hideMoreActionsPanel() {
        showMoreActions = false
    }

    var showLikeFeedbackTast by KimiMutableState(false)
    var feedBackDialogState by KimiMutableState<FeedbackDialogState>(FeedbackDialogState.None)
    var feedbackMessageItem by KimiMutableState(MessageItem.Empty)

    val kimiCallState = KimiCallState()

    var askKimiState by KimiMutableState<AskKimiState>(AskKimiState.None)

    @Transient
    var askKimiUploadFile by KimiMutableState(FileUploadInfo())

    var fullScreenInput by KimiMutableState(false)

    /** Whether the user has opened Kimi+ from the drawer entry; kept across launches. */
    var kimiPlusEntryGuideClicked by KimiMutableState(
        KimiKV.default.getBoolean(KEY_KIMIPLUS_ENTRY_GUIDE_CLICKED, false)
    )

    /**
     * Persists the flag before updating the state, so the guide stays dismissed after a restart.
     */
    fun onKimiPlusEntryGuideClicked() {
        KimiKV.default.putBoolean(KEY_KIMIPLUS_ENTRY_GUIDE_CLICKED, true)
        kimiPlusEntryGuideClicked = true
    }

    /**
     * The order matters. The community chat copy captures inputText, and clearDraft removes the
     * current session's draft, both before inputText is emptied on the last line. The attached
     * files, snippet, thinking-expansion flags and cached content are cleared as well.
     */
    fun onMessageSendStart() {
        scrollTo(ScrollTo.Position.Newest())
        fullScreenInput = false
        cachedContent = ""
        cachedLastContent = ""

        hideShowCase()
        communityChat?.let {
            communityChat = it.copy(inputText = inputText)
        }
        k1ExpandMap.clear()
        fileModel.clearFileStatus()
        snippetState.reset()
        clearDraft()
        inputText = ""
    }

    /**
     * Only a successful send raises waitingForModelFallback; this method never lowers it.
     */
    fun onMessageSent(isSuccess: Boolean) {
        if (isSuccess) {
            waitingForModelFallback = true
        }

    }

    /**
     * Uses tryEmit, so it returns at once from any thread context. See scrollPositionFlow for what
     * happens to requests that arrive while no one is listening.
     */
    fun scrollTo(scrollTo: ScrollTo.Position) {
        scrollPositionFlow.tryEmit(scrollTo)
    }

    /**
     * The new chat is installed before any reset, so later steps such as the model lookup read the
     * new session. The upload state is cleared only when the request asks for it.
     */
    fun onNewChatSession(new: NewChatSessionRequest) {
        val prev = currentSession.id
        currentSession = new.chat
        resetShareState()
        if (new.clearUploadStatus) {
            // 清理上传的图片/文件 状态
            fileModel.clearFileStatus()
        }

        showMoreActions = false
        resetSearchRefState()
        // Resets the file model's capture mode to 0 for every new session.
        fileModel.captureMode.value = 0

        // A claw bot's chat keeps the claw task that was selected for it; the session's bot is the claw bot shown.
        if (new.clearTask && new.bot.id.isEmpty()) {
            // The task selection is cleared only when the request asks for it and no claw bot
            // comes with it. A claw chat keeps its selected claw task.
            chatTasksState.reset()
        }
        // Always replaced, so leaving a claw chat leaves kimiClawState holding the request's bot,
        // which may be empty.
        kimiClawState = KimiClawState(bot = new.bot)

        scrollTo(ScrollTo.Position.Newest())
        snippetState.reset()
        // Top-level pages drop any community context. A secondary page keeps it.
        if (!inSecondlyPage) {
            clearCommunityStatus()
        }
        // Every new session starts with the user's saved search choice.
        useSearch = loadUseSearch()
        // The model is resolved for the new session, and useSearch has just been reloaded from the
        // saved switch. Any unsaved toggle from the previous chat is lost.
        selectedModel = ModelManager.getSelectedModel(currentSession)
        k1ExpandMap.clear()
        // A chat with neither a community chat nor a source moment id is a plain chat and shows
        // the camera button. Otherwise it counts as a community home case. The task bar is shown
        // in both cases.
        if (communityChat == null && currentSession.source.momentId.isEmpty()) {
            showTaskBar = true
            showCameraButton = true
            isCommunityHomeCase = false
        } else {
            isCommunityHomeCase = true
            showTaskBar = true
        }
        showDetailKimiPlus = null
        kimiPlusSubscribeState = KimiPlusSubscribeState.Idle
        isEditMessageMode = false
        clearFeedbackDialogStatus()
        okcState.reset()
    }

    /**
     * isSameScenario must be read before selectedModel is overwritten. The toast shows only when
     * the scenario changes, the new model has a display name and showToast is true.
     */
    fun onChatModelSelected(model: Model, showToast: Boolean = true) {
        val isSameScenario = selectedModel.scenario == model.scenario
        ModelManager.updateSelectedModel(model, updateCache = true)
        selectedModel = model
        if (!isSameScenario && selectedModel.displayName.isNotEmpty() && showToast) {
            showToast(Res.string.chaned_to.getStringResource(selectedModel.displayName))
        }
    }

    // 工具栏
    var selectedModel by KimiMutableState(ModelManager.getSelectedModel())
    /**
     * Starts from the saved "toggle_use_search" value, which is true when nothing is saved.
     */
    var useSearch by KimiMutableState(loadUseSearch())

    /**
     * Read again by onNewChatSession, so every new chat starts from the last saved choice.
     */
    fun loadUseSearch() = KimiKV.default.getBoolean("toggle_use_search", true)

    fun saveUseSearch(value: Boolean) {
        KimiKV.default.putBoolean("toggle_use_search", value)
    }

    /**
     * Starts from "toggle_use_thinking", which is true when nothing is saved. Unlike useSearch,
     * onNewChatSession does not reload it.
     */
    var useThinking by KimiMutableState(loadUseThinking())

    fun loadUseThinking() = KimiKV.default.getBoolean("toggle_use_thinking", true)

    fun saveUseThinking(value: Boolean) {
        KimiKV.default.putBoolean("toggle_use_thinking", value)
    }

    var autoThinkingModelOptions by KimiMutableState(false)

    /**
     * Raised by onMessageSent on a successful send.
     */
    var waitingForModelFallback by KimiMutableState(false)

    /**
     * The web-search switch is offered in plain chats only: task modes (agents, slides, OK
     * Computer), Kimi+ bots and Kimi Claw decide on searching themselves.
     */
    fun supportSearchToggleFeature(): Boolean =
        !chatTasksState.inTaskMode() && !isKimiPlusChat() && !inKimiClawMode()

    /**
     * Flips the switch, saves it, plays a vibration and reports the new value to tracking.
     */
    fun onToggleUseSearch() {
        useSearch = !useSearch
        saveUseSearch(useSearch)
        platformPlayVibrate(false)
        ChatTracker.searchSwitch(useSearch)
    }

    fun onToggleUseThinking() {
        useThinking = !useThinking
        saveUseThinking(useThinking)
        platformPlayVibrate(false)
    }

    /**
     * Turns thinking on rather than flipping it, saves it and asks for the keyboard. It also
     * raises autoThinkingModelOptions, which nothing here lowers.
     */
    fun onK2AutoToggleThinking() {
        useThinking = true
        saveUseThinking(useThinking)
        setKeyboard(true)
        autoThinkingModelOptions = true
    }

    /**
     * The key is KEY_INPUT_TEXT, plus "_" and the chat id when the chat has one, plus "_" and the
     * Kimi+ id of currentSession (not of chat). For example, chat "abc" in Kimi+ "k1" gives
     * "key_input_text_abc_k1".
     */
    fun getDraftKey(chat: Chat?): String {
        val sessionKey = if (chat?.id.isNullOrEmpty()) {
            KEY_INPUT_TEXT
        } else {
            "${KEY_INPUT_TEXT}_${chat?.id}"
        } + if (currentSession.kimiPlus.id.isNotEmpty()) {
            "_${currentSession.kimiPlus.id}"
        } else {
            ""
        }
        Log.i(TAG) {
            "getDraftKey: $sessionKey"
        }
        return sessionKey
    }

    /**
     * True only for the newest user message, and only when it sits among the last two rows. For
     * example, in a 5-row list it must be at index 3 or 4, which leaves room for at most one reply
     * after it. An empty id is always false.
     */
    fun isLastUserMessage(id: String): Boolean {
        val lastUserMessageId = chatMessages.list.lastOrNull { it.isUser() }?.data?.id
        if (id.isEmpty() || id != lastUserMessageId || chatMessages.list.isEmpty()) {
            return false
        }
        // Uses the last row carrying this id, in case the id appears more than once.
        val last = chatMessages.list.indexOfLast { it.data.id == id }
        if (last >= chatMessages.list.size - 2) {
            return true
        }

        return false
    }

    var targetTab by KimiMutableState(-1)

    // 社区
    var showTaskBar by KimiMutableState(true)
    var showMoreButton by KimiMutableState(true)
    var showCameraButton by KimiMutableState(true)
    var isCommunityHomeCase by KimiMutableState(false)
    var elemePhoneNumPrivacyPanel by KimiMutableState<ElemePrivacyPanelState>(ElemePrivacyPanelState.Close)
    /**
     * Non-null while the chat was opened from a community moment. onMessageSendStart copies the
     * sent text into it, and clearCommunityStatus drops it.
     */
    var communityChat by KimiMutableState<CommunityChat?>(null)

    /** The chat was opened from a community moment. */
    fun isCommunityChat(): Boolean = communityChat != null

    /**
     * The model or agent of the chat can be switched (from the title or the more panel), except
     * in community chats, agent replays and while messages are picked for sharing.
     */
    fun modelOrAgentCanSelect(): Boolean =
        !isCommunityChat() && !isAgentReplay && !shareState.inShareMode()

    /** Key of this chat page's entry in the community navigation cache; empty when it has none. */
    var communityCacheId: String = ""

    /** The chat shows the replay of a shared agent session (read-only, no feedback actions). */
    var isAgentReplay by KimiMutableState(false)

    /** The shared agent session being replayed while [isAgentReplay] is set. */
    var replayShowcase by KimiMutableState(com.garnolio.kimi.proto.kimi.gateway.suggest.v1.Showcase.default)

    /** Share id of the replayed chat; it picks the replay stream service. */
    val shareId: String get() = replayShowcase.shareId

    /**
     * While a replay is still streaming, asking for the replay again shows the whole result at
     * once; otherwise the replay starts (again) from the beginning.
     */
    fun showReplayResult(): Boolean = isAgentReplay && isStreaming()

    /** Set by a route that asks for the model picker to open; the chat screen resets it once shown. */
    var showModelPopup by KimiMutableState(false)

    /** The tool block whose detail panel is open; an empty state keeps the panel closed. */
    var toolDetailState by KimiMutableState(ToolDetailState())

    /**
     * Switching to [model] needs a new chat when this chat already has user messages and the new
     * model belongs to another Kimi+ or agent mode than the selected one.
     */
    fun needCreateNewSession(model: Model): Boolean =
        hasUserMessage() && (model.kimiPlusId != selectedModel.kimiPlusId || model.agentMode != selectedModel.agentMode)

    /** Switching to another agent mode needs a new chat once this chat has user messages. */
    fun needCreateNewSession(agentMode: KimiPlus.AgentMode): Boolean =
        hasUserMessage() && chatTasksState.agentMode?.type != agentMode.type

    /** The model-switch hint is shown once per device; KEY_MODEL_SWITCH_SHOWN records that it was. */
    var showModelSwitchTip by KimiMutableState(!KimiKV.default.getBoolean(KEY_MODEL_SWITCH_SHOWN))

    /** Marks the model-switch hint as shown, so it does not come back. */
    fun onModelSwitchTipShown() {
        // The guard makes the KimiKV write happen once, even if the UI reports the tip as shown
        // again.
        if (showModelSwitchTip) {
            showModelSwitchTip = false
            KimiKV.default.putBoolean(KEY_MODEL_SWITCH_SHOWN, true)
        }
    }

    var ipAvatarState by KimiMutableState(IpAvatarState.noop)

    /**
     * Returns a new derived state on every call, so a caller in composition has to keep it itself.
     * In a community share from a moment chat, the first N rows (the moment's shared limit) are
     * left out. The check then compares how many rows are selected with how many remaining rows
     * can be shared; for example, with N = 2 and 4 shareable rows after that, 4 selections count
     * as all.
     */
    fun hasSelectedAllMessageToShare() = derivedStateOf {
        val limitNumber = if (shareState.isShareToCommunity() && currentSession.source.momentId.isNotEmpty()) {
            CommunityDataCenter.getLimitShareMessageCounts(currentSession.source.momentId)
        } else 0
        shareSelectedMessages.isNotEmpty() && (shareSelectedMessages.size == chatMessages.list.filterIndexed(
            predicate = { index, _ -> index >= limitNumber }).filter(MessageItem::canShare).size)
    }

    fun showCot(): Boolean {
        return hasK1ThinkMsg && KimiKV.user.getBoolean("chat_share_show_cot", false)
    }

    fun setLastShowCot(show: Boolean) {
        KimiKV.user.putBoolean("chat_share_show_cot", show)
    }

    // 思考方式展开标志的map
    val k1ExpandMap = kimiMutableStateMapOf<String, Boolean>()

    /** The latest known state of each slides deck of this chat, by slides id (polled while generating). */
    val latestSlides = kimiMutableStateMapOf<String, com.garnolio.kimi.proto.kimi.slides.v1.Slides>()

    val fileModel = ChatFileModel()

    /**
     * Clears the selection and leaves share mode, but keeps the current share type.
     */
    fun resetShareState() {
        shareSelectedMessages.clear()
        shareState = ShareState.None(shareState.shareType)
    }

    /**
     * Closes the reference, image-preview and search-detail panels, resets the saved scroll offset
     * and stops the search stay-time tracking.
     */
    private fun resetSearchRefState() {
        ragRefState = RagRefState()
        scrollOffset = ChatEvents.ScrollOffset(-1, 0, false)
        fileModel.imagePreviewState = ImagePreviewState()
        searchDetailState = SearchDetailState()
        SearchTracker.stopTrackStayTime()
    }

    fun inImageShareMode() = shareState.inImageMode()

    fun isStreaming(): Boolean {
        return streamState == StreamStatus.Streaming
    }

    fun isSending(): Boolean {
        return streamState == StreamStatus.Sending
    }

    fun isCanceling(): Boolean {
        return chatMessages.list.lastOrNull()?.isCancelling() == true
    }

    fun isCanceled(): Boolean {
        return chatMessages.list.lastOrNull()?.isCancelled() == true
    }

    /**
     * Compares the enum's name rather than the value.
     */
    fun isStreamIdle() = streamState.name == "Idle"

    fun hasUserMessage() = chatMessages.list.any { it.isUser() }

    /**
     * The home cases show only while the list holds at most the welcome row, no user message
     * exists and the chat is not a Kimi+ chat.
     */
    fun showHomeCases() = chatMessages.list.size < 2 && !hasUserMessage() && !isKimiPlusChat()

    fun showCommunityHomeCases() = isCommunityHomeCase && showHomeCases()

    /**
     * When the incoming items hold no user or assistant message, a local first row is added in
     * front: the community home case or the welcome message for the session's Kimi+. So a chat
     * with no conversation yet always has that leading row.
     */
    fun updateMessages(items: List<MessageItem>) {
        if (items.none { it.isUser() || it.isAssistant() }) {
            refreshMessages(listOf(if (showCommunityHomeCases()) MessageItem.communityHomeCaseMessage() else MessageItem.welcomeMessage(plus = currentSession.kimiPlus)) + items)
        } else {
            refreshMessages(items)
        }
        // Moves the previous trailing text into cachedLastContent before computing the new one.
        cachedLastContent = cachedContent

        val lastItem = chatMessages.list.lastOrNull()
        // Empty unless the last row is an assistant message. Otherwise it is its last block's
        // text, standardized as markdown, or empty when that block has no text.
        cachedContent = if (lastItem?.isAssistant() == true) {
            lastItem.data
                .lastBlock()
                ?.text
                ?.content
                ?.standardizeMarkdown2(false) ?: ""
        } else {
            ""
        }
    }

    private fun refreshMessages(items: List<MessageItem>) {
        chatMessages = ChatMessages(items)
    }

    /**
     * Returns the toolbar to plain-chat defaults along with dropping the community chat.
     */
    fun clearCommunityStatus() {
        communityChat = null
        isCommunityHomeCase = false
        showTaskBar = true
        showCameraButton = true
    }

    /**
     * Empties the drawer: history data, groups, load-more flag, edit mode and the open flag.
     */
    fun clearHistoryScreen() {
        historyItemsV2 = ListChatsResponse()
        historyItemsGroup.clear()
        isHistoryChatLoadingMore = false
        inEditHistoryMode = false
        isDrawerOpen = false
    }

    /**
     * Resets the model to the global selection and clears files, the recommended hint, the
     * selected task and the shared HTML map of KimiDataCenter.
     */
    fun clearChatScreen() {
        selectedModel = ModelManager.getSelectedModel()
        fileModel.clearFileStatus()
        fileModel.recommendPromptHint = EnhancedPrompt()
        chatTasksState.reset()
        KimiDataCenter.containHtmlMap.clear()
    }

    fun hideShowCase() {
        chatPageType = ChatPageType.Normal
    }

    fun getSelectChatModelName(): String {
        return "Kimi"
    }

    fun isPinnedChat(chatId: String): Boolean {
        return historyItemsV2.pinnedChats.any { it.id == chatId }
    }

    /**
     * fn edits a builder copy. Afterwards the chats are sorted newest first, with a missing update
     * time sorting last, and duplicates are dropped. Because distinctBy keeps the first copy, the
     * newest copy of a repeated chat survives.
     */
    fun updateHistoryItems(fn: ListChatsResponseBuilder.() -> Unit) {
        historyItemsV2 = historyItemsV2.newBuilder().apply {
            fn()
            // 如果列表里有重复id = chat，需要先去重
            // 将其余的历史记录，按时间排序
            chats = chats
                .sortedByDescending {
                    it._updateTime ?: ""
                }
                .distinctBy { it.id }
                .toMutableList()
            // 将置顶历史记录，修正为和其余的历史记录数据同步
            pinnedChats = pinnedChats.map {
                // Each pinned chat is replaced by its entry from the chat list when one exists, so
                // pinned rows show the same title and time as the list.
                chats.find { c -> c.id == it.id } ?: it
            }.toMutableList()
        }.build()

        // 重新计算历史记录分组
        val sortedHistory = (historyItemsV2.pinnedChats + historyItemsV2.chatsList).distinctBy { it.id }.toMutableList()
        // Pinned rows come first in this list, which matches the offset that the Android grouping
        // adds.
        val group = groupHistoryItem(sortedHistory, historyItemsV2.pinnedChats)
        historyItemsGroup.clear()
        historyItemsGroup.putAll(group)
    }

    fun isVoiceInputMode(): Boolean {
        return inputMode == ToggleInputMode.Voice
    }

    fun setChatInputMode(
        mode: ToggleInputMode.InputMode,
        autoSetKeyBoard: Boolean = true
    ) {
        // The keyboard opens only on a real switch into keyboard mode, and only when
        // autoSetKeyBoard is true. Re-selecting keyboard mode does nothing to it.
        if (autoSetKeyBoard && mode != inputMode && mode == ToggleInputMode.Keyboard) setKeyboard(true)
        inputMode = mode
        KimiKV.default.putString(
            KEY_INPUT_MODE,
            if (mode == ToggleInputMode.Voice) "voice" else "keyboard"
        )
    }

    fun isKimiPlusChat(): Boolean {
        return currentSession.kimiPlus.id.isNotEmpty()
    }

    /** The chat is with the "sale" Kimi Plus (the discount offer bot, deep link kimiplus_id=sale). */
    fun isSaleKimiPlusChat(): Boolean = isKimiPlusChat() && currentSession.kimiPlus.id == "sale"

    // TODO: 换成更合适的scope
    fun setKeyboard(
        status: Boolean,
    ) {
        // emit can suspend, so it runs in a coroutine and this function returns before the request
        // is delivered.
        mainScope.launch {
            keyboardStateFlow.emit(if (status) ChatKeyboardState.Open else ChatKeyboardState.Close)
        }
    }

    // TODO: 换成更合适的scope
    fun resetKeyboard() {
        mainScope.launch {
            keyboardStateFlow.emit(ChatKeyboardState.None)
        }
    }

    fun showError(): Boolean {
        return chatPageType == ChatPageType.Error
    }

    fun showLoading(): Boolean {
        return chatPageType is ChatPageType.Loading
    }

    /**
     * The over-size warning is hidden while the chat is in share mode.
     */
    fun shouldShowTokenOverSize(): Boolean = fileModel.showTokenOverSize && !shareState.inChatShareMode()

    fun canShowShareCommunityHint() = !shareState.inChatShareMode() && !KimiDataCenter.hasShownShareToCommunityHint.value

    fun inTaskMode() = chatTasksState.inTaskMode()

    /** Video files can be attached only when the selected model takes vision input. */
    fun supportVideo(): Boolean = selectedModel.filePreset == Preset.PRESET_VISION

    fun supportChatTasks(): Boolean {
        // The task bar is offered while the input is empty (always on desktop), outside message
        // editing, when the bar is enabled and outside Kimi+ chats.
        return (!hasInputContent() || isDesktop()) && !isEditMessageMode && showTaskBar && !isKimiPlusChat()
    }

    var showMainListDivider by KimiMutableState(false)
    val chatTasksState =
        ChatTaskState()

    /** Kimi Claw: the bot of the claw chat, its settings panel and the loading flag. */
    var kimiClawState by KimiMutableState(KimiClawState())

    /** The bot of the current claw chat (an empty Bot outside claw mode). */
    val currentClawBot: Bot
        get() = kimiClawState.bot

    /**
     * Why taps on the input area are intercepted with a dialog instead of reaching the input, or
     * null when they are not. A claw chat whose bot is suspended (its membership expired) asks for
     * an upgrade first.
     */
    val inputInterceptorType: com.garnolio.kimichat.chat.viewmodel.state.InputInterceptorType?
        get() = when {
            // A suspended bot in claw mode is the only case that intercepts input; every other
            // case returns null.
            inKimiClawMode() && currentClawBot.status == Bot.Status.STATUS_SUSPENDED ->
                com.garnolio.kimichat.chat.viewmodel.state.InputInterceptorType.KimiClawSuspended

            else -> null
        }

    /** The chat is a Kimi Claw chat while the claw taskbar entry is the selected task. */
    fun inKimiClawMode(): Boolean = chatTasksState.selectedTask.isKimiClaw()

    /**
     * Whether the item at [index] of the chat list is the local welcome message, which is drawn
     * with the welcome avatar instead of the normal top spacing.
     */
    fun showWelcome(index: Int): Boolean =
        chatMessages.list.getOrNull(index)?.isWelcomeMessage() == true

    /** The "continue this chat with an agent" notification bar. */
    var chatToAgentState by KimiMutableState(Chat2AgentState())

    /** The discount share card and page. */
    var discountShareState by KimiMutableState(DiscountShareState())

    /** Options of the slides template chosen for the next slides request. */
    var slidesRequestOptions by KimiMutableState(SlidesRequestOptions())

    /** The showcase shown in the preview panel, null when none. */
    var previewShowcase by KimiMutableState<Showcase?>(null)

    /** Set once the user closed the Black Friday button. */
    var hideBlackFridaybtn by KimiMutableState(false)

    /**
     * Without files, text counts only once whitespace and newlines are trimmed, so "  \n" cannot
     * be sent. With files, the text is ignored and sending waits until every file is parsed.
     */
    fun readyToSend(): Boolean {
        if (fileModel.uploadFiles.isEmpty()) {
            val input = inputText.trim { it.isWhitespace() || it.isNewLine() }
            return input.isNotEmpty()
        } else {
            return fileModel.hasFileAndAllFileParsed
        }
    }

    fun showChatLoading(): Boolean {
        // && binds tighter than ||, so loading shows when canceling, when canceled while still
        // streaming, when speech is parsing into an empty input, or while sending.
        return isCanceling() || isCanceled() && isStreaming() ||
                asrState == AsrState.Parsing && inputText.isBlank() ||
                streamState == StreamStatus.Sending
    }

    fun hasInputContent(): Boolean {
        return inputText.isNotEmpty() || fileModel.uploadFiles.isNotEmpty()
    }

    fun supportChangeInputMode(): Boolean {
        return inputText.isEmpty()
    }

    fun imeByBottomBar() = feedBackDialogState == FeedbackDialogState.None

    fun showRatingDialog() {
        feedBackDialogState = FeedbackDialogState.RatingFeedBack
    }

    fun showMessageFeedbackDialog(
        message: MessageItem,
        sessionId: String = currentSession.id,
        showDislikePrompt: Boolean = false,
    ) {
        // The parent user message is looked up by the reply's parentId. Its image decides the type
        // first, then the reply's generated image, search, and video cards, in that order, with
        // general as the fallback.
        val hasImg = chatMessages.list.lastOrNull {
            it.isUser() && it.data.id == message.data.parentId
        }?.data?.hasImageBlock() ?: false
        feedBackDialogState = FeedbackDialogState.MessageFeedBack(
            message,
            sessionId,
            showDislikePrompt,
            feedbackType = if (hasImg) {
                FeedbackType.FEEDBACK_TYPE_KIMI_V
            } else if (message.hasGenImage()) {
                FeedbackType.FEEDBACK_TYPE_GEN_IMAGE
            } else if (message.hasSearch()) {
                FeedbackType.FEEDBACK_TYPE_SEARCH
            } else if (message.hasVideoCards()) {
                FeedbackType.FEEDBACK_TYPE_MEDIA_QUOTE
            } else {
                FeedbackType.FEEDBACK_TYPE_GENERAL
            }
        )
    }

    fun showFeedbackCallDialog(feedBackId: String) {
        feedBackDialogState = FeedbackDialogState.FeedbackCall(feedBackId)
    }

    fun clearFeedbackDialogStatus() {
        feedBackDialogState = FeedbackDialogState.None
    }

    /**
     * Exactly one row means only the welcome message is present.
     */
    fun needShowBigKimiAvatar(inSecondlyPage: Boolean, searchQuery: String): Boolean {
        return chatMessages.list.size == 1
                && !isKimiPlusChat()
                && inSecondlyPage
                && searchQuery.isEmpty()
    }

    /**
     * In a Kimi+ chat, the caller's search query is shown in place of a welcome text.
     */
    fun getWelcomeText(searchQuery: String): String {
        return if (!isKimiPlusChat()) {
            if (chatTasksState.selectedTask.isOkc()) {
                Res.string.okc_welcome_text.getStringResource()
            } else {
                ConfigManager.getWelcomeText()
            }
        } else {
            searchQuery
        }
    }

    var listState = LazyListState()

    var kimiAvatarIPPositionState by KimiMutableState<ChatAvatarIPPositionState>(ChatAvatarIPPositionState.Welcome)

    fun disableMessageClick(): Boolean {
        return isEditMessageMode || shareState.inShareMode()
    }

    fun resetInsertImageState() {
        lastInsertImageUri = ""
        lastInsertImageTimes = 0L
    }

    fun disableJumpToBottom(): Boolean {
        return isEditMessageMode || kimiCallState.isEvaluateShowing()
    }

    /**
     * Priority order: a task-mode hint, then the researcher hint, then the Kimi+ file prompt when
     * files are attached (otherwise "chat with" plus the name), then the recommended prompt, and
     * then the generic hints. The researcher check has to come before the plain Kimi+ check,
     * because both match a Kimi+ session.
     */
    fun getInputHintPrompt(): EnhancedPrompt {
        val taskHint = when {
            // 专业模式、例如深度研究
            chatTasksState.inTaskMode() -> {
                chatTasksState.getTaskHint(fileModel.uploadFiles.isNotEmpty(), currentSession.lastRequest)
            }

            currentSession.kimiPlus.isResearcher() -> {
                Res.string.hint_explore.getStringResource()
            }

            currentSession.kimiPlus.id.isNotEmpty() -> {
                if (fileModel.uploadFiles.isNotEmpty() && currentSession.kimiPlus.filePrompt.isNotEmpty()) {
                    currentSession.kimiPlus.filePrompt
                } else {
                    Res.string.chat_with.getStringResource(currentSession.kimiPlus.name)
                }
            }

            else -> ""
        }
        // A non-empty task or Kimi+ hint wins over the recommended prompt and the file hints.
        if (taskHint.isNotEmpty()) return EnhancedPrompt(userPrompt = taskHint)

        // 文档理解、热点板块
        if (fileModel.recommendPromptHint.userPrompt.isNotEmpty()) return fileModel.recommendPromptHint

        val hint = when {
            fileModel.hasFileAndAllFileParsed -> {
                Res.string.chat_text_field_hint_with_file.getStringResource()
            }

            isCommunityHomeCase -> {
                Res.string.chat_community_text_hint.getStringResource()
            }

            else -> {
                Res.string.chat_text_field_hint.getStringResource()
            }
        }
        return EnhancedPrompt(userPrompt = hint)
    }

    /**
     * The more-actions panel closes for tasks without file support. The keyboard opens only for
     * tasks that ask for it while keyboard mode is active.
     */
    fun prepareForChatTask(taskBar: Taskbar?) {
        if (taskBar != null && !taskBar.supportFile()) {
            showMoreActions = false
        }

        if (taskBar != null && taskBar.needAutoKeyboard() && inputMode == ToggleInputMode.Keyboard) {
            setKeyboard(true)
        }

        // A missing or invalid task clears the input, except on desktop.
        if ((taskBar == null || !taskBar.isValid()) && !isDesktop()) {
            inputText = ""
        }
    }

    /**
     * Needs at least one available model, a chat that is not Kimi+, and a task that allows
     * switching.
     */
    fun supportModelSwitch(taskBar: Taskbar = chatTasksState.selectedTask): Boolean {
        return ModelManager.modelConfig.availableModelsList.isNotEmpty() && !isKimiPlusChat() && chatTasksState.supportModelSwitch(
            taskBar
        )
    }

    /**
     * A non-empty draft switches to keyboard mode without popping the keyboard, since
     * setChatInputMode is called with autoSetKeyBoard false.
     */
    fun resumeDraft(chat: Chat = currentSession) {
        inputText = KimiKV.default.getString(getDraftKey(chat), "")
        if (inputText.isNotEmpty()) {
            setChatInputMode(ToggleInputMode.Keyboard, false)
        }
        Log.d("ChatModel-draft", msg = {
            "resume draft: ${getDraftKey(chat)} -> $inputText"
        })
    }

    /**
     * Removes the draft under the key of the given chat, which is currentSession by default.
     */
    fun clearDraft(chat: Chat = currentSession) {
        KimiKV.default.remove(getDraftKey(chat))
        Log.d("ChatModel-draft", msg = {
            "clear draft: ${getDraftKey(chat)}"
        })
    }

    /**
     * The draft is always stored under currentSession's key, whatever chat the text came from.
     */
    fun addDraft(inputText: String) {
        KimiKV.default.putString(getDraftKey(currentSession), inputText)
        Log.d("ChatModel-draft", msg = {
            "save draft: ${getDraftKey(currentSession)} -> $inputText"
        })
    }

    fun getMessage(messageId: String): MessageItem? {
        return chatMessages.list.firstOrNull { it.data.id == messageId }
    }

    /**
     * Deep research needs a new chat once there are two or more user messages, or a completed user
     * message outside deep research. OK Computer needs one when no row is an OK Computer message
     * yet and a completed user message exists. Every other task stays in the same chat.
     */
    fun isSendWithNewChat(task: Taskbar) = when {
        task.isDeepResearch() -> {
            chatMessages.list.filter { it.isUser() }.size >= 2 || chatMessages.list.any { it.isUser() && it.isComplete() && !it.isDeepResearch() }
        }

        task.isOkc() -> {
            chatMessages.list.none { it.isOkc() } && chatMessages.list.any { it.isUser() && it.isComplete() }
        }

        else -> false
    }

    /**
     * Id of the last message given a thumbs-up.
     */
    var lastThumbUpId: String = ""

    // 点赞后展示分享提示
    var showShareHintAfterThumbUp by KimiMutableState(false)
    val okcState = OKCState()
    val snippetState = ChatSnippetState()

    /**
     * Shows the share hint only when the community config is on, the hint is not already showing
     * and the shared count is below 3. Each showing raises that count, so at most 3 showings
     * happen while the count lasts.
     */
    fun checkShowShareHint() {
        if (KimiABConfigs.community() && !showShareHintAfterThumbUp && KimiDataCenter.thumbUpShareHintCount.value < 3) {
            showShareHintAfterThumbUp = true
            KimiDataCenter.addThumbUpShareHint()
        }
    }

    /**
     * The community chat's moment feed id takes precedence, and the session's source moment id is
     * the fallback, which may be empty.
     */
    fun getCurrentChatCommunityMomentId() = communityChat?.moment?.feedId ?: currentSession.source.momentId
}
