/*
 * Defines the event values a chat view model receives, as types nested in one object; each
 * top-level event implements Event and supplies a constant string name. Most events are data
 * classes that carry the message, chat, file or media they act on. Some also carry a callback,
 * such as resultBlock, through which the sender is given a result. Several related actions are
 * grouped under one event class that holds an option value from a sealed interface, so a single
 * name covers a family of actions and a when over the option can be exhaustive. Defaults let
 * senders leave out flags, ids and entrance strings. All properties are vals, and no state is
 * shared between events.
 */
package com.garnolio.kimichat.chat.viewmodel

import com.garnolio.kimi.proto.kimi.chat.v1.Block
import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.config.v1.Model
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.GetSearchCitationResponse
import com.garnolio.kimi.proto.kimi.gateway.claw.v1.Bot
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.Tool
import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimi.proto.kimi.gateway.mcp.v1.FileTreeNode
import com.garnolio.kimi.proto.kimi.gateway.suggest.v1.MobileHomepageShowcase
import com.garnolio.kimi.proto.kimi.order.v1.Feature
import com.garnolio.kimi.proto.kimi.slides.v1.Slides
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.ReferenceData
import com.garnolio.kimichat.chat.ui.ChatShareType
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.chat.viewmodel.state.InputInterceptorType
import com.garnolio.kimichat.chat.viewmodel.state.MultiAgentPreviewMode
import com.garnolio.kimichat.chat.viewmodel.state.RecommendPromptItem
import com.garnolio.kimichat.chat.viewmodel.state.SlidesMode
import com.garnolio.kimichat.chat.viewmodel.state.SlidesTemplate
import com.garnolio.kimichat.common.file.RemoteFileType
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.image.ImageCaptureState
import com.garnolio.kimichat.image.preview.PreviewBottomAction
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.setting.snippet.model.SnippetItem

/*
 * Event types for chat input, continuing a message, and sending text
 * with or without uploaded files.
 */
object ChatEvents {

    /**
     * Carries text for the input box. needResumeDraft, needFocus and imageRatio default to false,
     * false and an empty string, so Input(text) sets only the text.
     */
    data class Input(
        val text: String,
        val needResumeDraft: Boolean = false,
        val needFocus: Boolean = false,
        val imageRatio: String = "",
    ) : Event {
        /**
         * name is a getter in the class body, not a constructor property, so it takes no part in
         * the data class's equals, hashCode, toString or copy.
         */
        override val name: String get() = "input"
    }

    /**
     * sendBy has no default, so every send must name its trigger. resultBlock defaults to a no-op.
     * Because the lambda is a constructor property, two Send values are equal only if they also
     * hold the same lambda instance.
     */
    data class Send(
        val text: String,
        val promptId: String = "",
        val sendBy: SendBy,
        val resultBlock: (Boolean) -> Unit = {}
    ) : Event {
        override val name: String get() = "send"
    }

    data class ContinueMessage(val messageItem: MessageItem) : Event {
        override val name: String get() = "continue_message"
    }

    /**
     * Same shape as Send, but with the list of uploaded files in place of promptId.
     */
    data class SendWithFile(
        val text: String,
        val uploadFiles: List<FileUploadInfo>,
        val sendBy: SendBy,
        val resultBlock: (Boolean) -> Unit = {}
    ) : Event {
        override val name: String get() = "SendWithFile"
    }

    // The source that triggered sending a message.
    open class SendBy {
        /**
         * SendBy is open, not sealed, so a when over it cannot be exhaustive and needs an else
         * branch. SendBy is not a data class, so a bare SendBy() compares by identity; equality by
         * value comes only from the data subclasses and data objects below.
         */
        data class RecommendPrompt(val item: RecommendPromptItem) : SendBy()
        data object EnhancedRecommendPrompt : SendBy()
        data class ReGenPrompt(val ratio: Tool.GenImage.Ratio) : SendBy()
        data object SendBtn : SendBy()
        data class Asr(val voiceRecordId: String, val recognitionId: String) : SendBy()
        data class AskKimi(val newChat: Boolean) : SendBy()
        data object CommunityAskKimi : SendBy()
        data object IceBreakCase : SendBy()
        data object RouteIn : SendBy()
        /**
         * modelItem defaults to Model(), which builds a new object for each PcLauncher created
         * without one.
         */
        data class PcLauncher(
            val modelItem: Model = Model()
        ) : SendBy()
    }

    data class RecommendPromptClick(val messageItem: MessageItem, val item: RecommendPromptItem) :
        Event {
        override val name: String
            get() = "recommend_prompt_click"
    }

    data class RetrySendMessage(
        val messageItem: MessageItem
    ) : Event {
        override val name: String
            get() = "retry_send_message"
    }

    /**
     * 发送文件相关的事件
     */
    class SendFileOpt(
        val opt: ChatEvents.SendFileOpt.Opt,

        /**
         * 区分是从哪里进入的
         */
        val entrance: String = "",

        val mode: ImageCaptureState.Mode? = null,
    ) : Event {

        /**
         * Opt is open, not sealed, and its options mix objects, data classes and plain classes.
         * SendFile, DeleteFile and ResendFile are plain classes, so two of them built with the
         * same argument are not equal. Both local-image options default countLimit to 20.
         */
        open class Opt

        /**
         * 检查相机权限
         */
        object CheckCameraPermission : Opt()

        /**
         * 输入框点击拍摄图片的按钮
         */
        object InputBarCameraClick : Opt()

        /**
         * 发送相机拍摄的图片
         */
        object SendCameraImage : Opt()

        /**
         * 发送本地图片，跳过编辑
         */
        data class SendLocalImageSkipEditing(val countLimit: Int = 20) : Opt()

        /**
         * 发送本地图片
         */
        data class SendLocalImage(val countLimit: Int = 20) : Opt()

        /**
         * 发送文件，type 为文件类型
         */
        class SendFile(
            val type: RemoteFileType = RemoteFileType.FILE
        ) : Opt()

        /**
         * DeleteFile and ResendFile each carry the upload entry they act on.
         */
        class DeleteFile(val fileUploadInfo: FileUploadInfo) : Opt()
        class ResendFile(val fileUploadInfo: FileUploadInfo) : Opt()

        /**
         * Only InputBarCameraClick maps to "input_camera_btn". Every other option, including
         * CheckCameraPermission and SendCameraImage, gives "local_file_upload". Opt defines no
         * equals, so this == is an identity check against the singleton.
         */
        override val name: String
            get() = if (this.opt == InputBarCameraClick) {
                "input_camera_btn"
            } else {
                "local_file_upload"
            }
    }

    /**
     * enterMethod defaults to "click" and needShowToast to true. messageItem comes second and has
     * no default, so a caller that leaves out enterMethod must pass messageItem by name.
     */
    data class Copy(
        val enterMethod: String = "click",
        val messageItem: MessageItem,
        val needShowToast: Boolean = true,
    ) : Event {

        override val name: String
            get() = "copy"
    }

    /**
     * TtsOpt is a plain class, so two wrappers are equal only if they are the same object. Because
     * Opt is sealed, a when over opt can cover every TTS action without an else.
     */
    class TtsOpt(val opt: Opt) : Event {
        sealed interface Opt

        data class Start(val messageItem: MessageItem, val enterMethod: String) : Opt
        data class SetSpeed(val speed: Float, val enterMethod: String) : Opt

        data object Pause : Opt
        data object Resume : Opt

        /**
         * stopBy：停止的来源
         */
        data class Stop(val stopBy: String) : Opt
        data object Reset : Opt
        data object PrepareToSend : Opt
        data class SeekBy(val stepTimeMs: Int) : Opt
        data class ClickRange(val start: Int, val end: Int) : Opt

        override val name: String
            get() = "tts"
    }

    data class Like(val messageItem: MessageItem) : Event {
        override val name: String
            get() = "like"
    }

    data class LoadHistorySession(val item: Chat) : Event {
        override val name: String
            get() = "load_history_session"
    }
    /**
     * Unlike Copy, enterMethod has no default here. resultBlock defaults to a no-op.
     */
    data class Dislike(
        val enterMethod: String,
        val messageItem: MessageItem,
        val resultBlock: (Boolean) -> Unit = {},
    ) : Event {
        override val name: String
            get() = "dislike"
    }
    /**
     * resultBlock defaults to a no-op, so callers that do not need the outcome can leave it out.
     */
    data class OpenChatSession(val item: Chat, val resultBlock: (Boolean) -> Unit = {}) : Event {
        override val name: String
            get() = "open_chat_session"
    }
    /**
     * The type name starts in lower case as written, so it is built as
     * previewFileUploadInfo(info).
     */
    data class previewFileUploadInfo(val fileUploadInfo: FileUploadInfo) : Event {
        override val name: String
            get() = "preview_file_upload_info"
    }
    /**
     * attachmentList defaults to a one-element list that holds attachment itself; a default may
     * refer to an earlier parameter. chatId, shareKey, enterFrom and enterMethod default to empty
     * strings.
     */
    data class PreviewAttachment(
        val chatId: String = "",
        val attachment: File,
        val attachmentList: List<File> = listOf(attachment),
        val shareKey: String = "",
        val enterFrom: String = "",
        val enterMethod: String = "",
    ) : Event {
        override val name: String
            get() = "preview_attachment"
    }

    /**
     * bottomBarItems defaults to EDIT, SHARE and ASK, in that order. onBottomActionClick defaults
     * to a no-op that takes the action and the preview state.
     */
    data class PreviewImage(
        val imageBundle: ImageBundle,
        val autoEditing: Boolean = false,
        val bottomBarItems: List<PreviewBottomAction> = listOf(
            PreviewBottomAction.EDIT,
            PreviewBottomAction.SHARE,
            PreviewBottomAction.ASK
        ),
        val onBottomActionClick: (PreviewBottomAction, ImagePreviewState) -> Unit = { _, _ -> },
    ) : Event {
        override val name: String
            get() = "preview_image"
    }

    /**
     * 重试根节点消息
     */
    data class RetryRoot(val messageId: Long = 0, val retryByUpload: Boolean = false) : Event {
        /**
         * name here is a property with an initializer, not a getter, so each instance stores the
         * string. Either way it is outside the primary constructor and not part of equals.
         * messageId defaults to 0, as in the node events below.
         */
        override val name: String = "retry_root"
    }

    /**
     * 重试子节点消息
     */
    data class RetryChild(val messageId: Long = 0) : Event {
        override val name: String = "retry_child"
    }

    /**
     * 删除节点
     */
    data class DeleteNode(val messageId: Long = 0) : Event {
        override val name: String = "delete_node"
    }

    /**
     * 分享长图
     */
    data class ExportLongImage(val messageId: Long = 0) : Event {
        override val name: String = "export_long_image"
    }

    /**
     * 重新编辑节点
     */
    data class ReEditNode(val messageId: Long = 0, val forceEdit: Boolean = false) : Event {
        /**
         * forceEdit defaults to false.
         */
        override val name: String = "re_edit_node"
    }

    /**
     * 重新生成节点
     */
    data class LoadGenerateMessage(val messageId: Long, val callback: (isSuccess: Boolean, msg: String) -> Unit) :
        Event {
        /**
         * callback has no default. It takes a success flag and a message string, and as a
         * constructor property it takes part in equality.
         */
        override val name: String = "LoadGenerateMessage"
    }

    /**
     * 发送图片到其他应用
     */
    data class ShareToOtherApps(val mediaResult: MediaResult) : Event {
        /**
         * Carries the same MediaResult payload as ShareImage; only the event type and name differ.
         */
        override val name: String = "share_to_other_apps"
    }

    /**
     *  在 KLog 中打印报告详情日志
     */
    data class DebugReportLog(val msg: String) : Event {
        override val name: String = "debug_report_log"
    }

    /**
     *  分享图片
     */
    data class ShareImage(val mediaResult: MediaResult) : Event {
        override val name: String = "share_image"
    }

    /** Shows or hides the search sources of one message; visible is the new state. */
    data class ExtendSearchSource(val visible: Boolean, val messageId: String) : Event {
        override val name: String = "extend_search_source"
    }


    /**
     * 编辑预览图片
     */
    data class EditPreviewImage(
        val imageBundle: ImageBundle,
        val isPick: Boolean = true,
        val enterFrom: String = "",
        val enterMethod: String = "",
    ) : Event {
        /**
         * isPick defaults to true; the entrance strings default to empty.
         */
        override val name: String = "edit_preview_image"
    }

    /**
     *  创建新的对话
     */
    class CreateNewChat(
        val kimiPlusId: String = "",
        val showToast: Boolean = true,
        val clearTask: Boolean = true,
        val clearInput: Boolean = true,
        val clearUploadStatus: Boolean = true
    ) : Event {
        /**
         * A plain class with every argument defaulted: an empty kimiPlusId and four flags that are
         * all true. CreateNewChat() therefore sets every flag, and a sender turns one off by
         * passing false.
         */
        override val name: String = "create_new_chat"
    }

    /**
     *  加载showcase内容
     */
    data class LoadShowCaseContent(val case: MobileHomepageShowcase) : Event {
        override val name: String = "load_showcase_content"
    }

    /**
     *  刷新 token
     */
    data class RefreshChatSession(val showLoading: Boolean = true) : Event {
        /**
         * The event name is "refresh_token", not one built from the class name. showLoading
         * defaults to true.
         */
        override val name: String = "refresh_token"
    }

    /**
     *  下拉刷新加载更多历史
     */
    data class PullRefreshHistory(val resultBlock: (isLoaded: Boolean) -> Unit) : Event {
        /**
         * resultBlock has no default and takes an isLoaded flag.
         */
        override val name: String = "pull_refresh_history"
    }

    /**
     * 判断当前对话是否可以被编辑
     */
    data class ChangeEditStatus(val enable: Boolean) : Event {
        /**
         * The name string here is "changed_edit_status".
         */
        override val name: String = "changed_edit_status"
    }

    /**
     * 加载更多对话历史
     */
    object LoadMoreChatHistory : Event {
        /**
         * A plain object that carries no data, so every sender shares the one instance.
         */
        override val name: String = "load_more_chat_history"
    }

    /**
     * Loads the next page of the Kimi+ history sheet of the older chat page.
     */
    object LoadMoreKimiPlusHistory : Event {
        override val name: String = "load_more_kimi_plus_history"
    }

    /**
     * 停止响应
     */
    object CancelChat : Event {
        override val name: String = "cancel_chat"
    }

    /** 自动tts */
    object ToggleAutoTts : Event {
        override val name: String = "toggle_auto_tts"
    }

    /** 使用搜索 */
    object ToggleUseSearch : Event {
        override val name: String = "toggle_use_search"
    }

    /** 使用长思考 */
    object ToggleUseThinking : Event {
        override val name: String = "toggle_use_thinking"
    }

    /** 选择 智能体模式 */
    data class SelectAgentMode(val agentMode: KimiPlus.AgentMode) : Event {
        /**
         * The name string is "toggle_agent_ultra", while the payload is a full KimiPlus.AgentMode
         * value.
         */
        override val name: String = "toggle_agent_ultra"
    }

    /** 确认输入拦截类型 */
    data class OnInputInterceptorTypeConfirm(val type: InputInterceptorType) : Event {
        override val name: String = "on_input_interceptor_type_confirm"
    }

    /** 输入框语音 <-> 键盘切换 */
    object ToggleInputMode : Event {
        /**
         * This object is both the event and the namespace for InputMode. Its own name,
         * "toggle_input", is separate from InputMode.name.
         */
        override val name: String = "toggle_input"

        /**
         * InputMode declares name as its own constructor property; a nested class cannot reach the
         * outer object's members. isVoice and isKeyboard compare it with the companion strings, so
         * Voice.isVoice() is true and Keyboard.isVoice() is false.
         */
        sealed class InputMode(val name: String) {
            companion object {
                /**
                 * These are plain vals, not const. The two objects below use them as their
                 * constructor arguments.
                 */
                val VOICE = "Voice"
                val KEYBOARD = "Keyboard"
            }

            fun isVoice() = name == VOICE
            fun isKeyboard() = name == KEYBOARD
        }

        object Voice : InputMode(InputMode.VOICE)

        object Keyboard : InputMode(InputMode.KEYBOARD)
    }

    /**
     * onTextChange defaults to a no-op. Each companion shortcut is built once and then reused, and
     * each holds that default callback.
     */
    data class VoiceInputOpt(
        val opt: Opt,
        val onTextChange: (text: String) -> Unit = { }
    ) : Event {
        companion object {
            /**
             * The companion uses option objects declared further down in the class; Kotlin
             * resolves nested names regardless of order.
             */
            val CheckPermission = VoiceInputOpt(CheckPermissionOpt)
            val Cancel = VoiceInputOpt(CancelOpt)
            val Finish = VoiceInputOpt(FinishOpt)
            val FinishDesktop = VoiceInputOpt(FinishDesktopOpt)
            /**
             * startDesktop is the only shortcut that takes a callback. Reset and StartOpt have no
             * shortcut, so senders wrap them directly.
             */
            fun startDesktop(onTextChange: (text: String) -> Unit) =
                VoiceInputOpt(StartDesktopOpt, onTextChange)
        }

        override val name: String get() = "voice_input"

        // A sealed option set, so a when over opt can list all seven cases without an else.
        sealed interface Opt
        data object CheckPermissionOpt : Opt
        data object Reset : Opt
        data class StartOpt(val enterMethod: String) : Opt
        data object CancelOpt : Opt
        data object FinishOpt : Opt
        data object StartDesktopOpt : Opt
        data object FinishDesktopOpt : Opt
    }

    data class ScrollTo(
        val position: Position
    ) : Event {
        override val name: String
            get() = "scroll_to"
        /**
         * Index takes an item index and an offset that defaults to 0. Newest takes an index offset
         * that defaults to 0. Oldest and Invalid carry nothing.
         */
        sealed class Position {
            data object Oldest : Position()
            data class Index(val index: Int, val offset: Int = 0) : Position()
            data class Newest(val indexOffset: Int = 0) : Position()
            data object Invalid : Position()
        }
    }

    /**
     * All three values are required. animateTo is a flag that travels with the item index and
     * pixel-free offset as given.
     */
    data class ScrollOffset(
        val itemIndex: Int,
        val offset: Int,
        val animateTo: Boolean,
    ) : Event {
        override val name: String
            get() = "scroll_offset"
    }

    data class RetryGenerateMessage(
        val messageItem: MessageItem
    ) : Event {
        override val name: String
            get() = "retry_generate_message"
    }


    /**
     * 开启编辑消息
     * @param messageItem 消息
     */
    data class EditMessage(
        val messageItem: MessageItem,
        val enterMethod: String = "long_press"
    ) : Event {
        /**
         * enterMethod defaults to "long_press", unlike Copy, whose default is "click".
         */
        override val name: String
            get() = "edit_message"
    }
    object ExitEditMessage: Event {
        override val name: String
            get() = "exit_edit_message"
    }

    /**
     * 发送编辑后的消息
     * @param messageItem 消息
     * @param editPrompt 编辑后的文本
     */
    data class SendEditMessage(val messageItem: MessageItem, val editPrompt: String) :
        Event {
        override val name: String
            get() = "send_edit_message"
    }

    /**
     * type defaults to Normal; inside the constructor the unqualified name resolves to the nested
     * OpenSharePanel.Normal.
     */
    data class OpenSharePanel(val enterMethod: String, val messageId: String, val type: ShareType = Normal) : Event {
        override val name: String
            get() = "share"

        /**
         * A sealed interface with two objects, Normal and Community, so a when over type needs no
         * else.
         */
        sealed interface ShareType
        /**
         * 普通
         */
        data object Normal: ShareType

        /**
         * 社区分享
         */
        data object Community: ShareType
    }

    data class OpenKimiPlusSharePanel(val enterMethod: String, val kimiPlus: KimiPlus) : Event {
        override val name: String
            get() = "open_kimi_plus_share"
    }

    /**
     * description defaults to an empty string.
     */
    data class CloseSharePanel(val description: String = "") : Event {
        override val name: String
            get() = "close_share_panel"
    }

    /**
     * Open carries the reference data, Close carries a height and ViewSource carries a citation
     * response; Opt is sealed.
     */
    data class RagReferenceOpt(val opt: Opt) : Event {
        override val name: String
            get() = "rag_reference"

        sealed interface Opt
        data class Open(val referenceData: ReferenceData): Opt
        data class Close(val height: Int): Opt
        data class ViewSource(val doc: GetSearchCitationResponse): Opt
    }


    data class ShareByType(val chatShareType: ChatShareType) : Event {
        override val name: String
            get() = "share_by_type"
    }

    // 在选择分享的聊天记录中的列表时，当前选中的MessageItem
    data class ToggleMessageShareSelect(val messageItem: MessageItem) : Event {
        override val name: String
            get() = "toggle_message_share_select"
    }

    /**
     * Sets the selection of every entry at once: selected is the state to apply, as opposed to
     * toggling a single MessageItem.
     */
    data class ToggleMessageShareSelectAll(val selected: Boolean) : Event {
        override val name: String
            get() = "toggle_message_share_select_all"
    }


    /**
     * All three values are required. callback takes no argument and returns nothing, so it reports
     * no result. The name string is "wechat_file_upload".
     */
    data class GetFilesFromWechatMiniPro(
        val uid: String,
        val chatId: String,
        val callback: () -> Unit
    ) : Event {
        override val name: String
            get() = "wechat_file_upload"
    }

    data class ToggleSubscribedKimiPlus(val kimiPlus: KimiPlus) : Event {
        override val name: String
            get() = "toggle_subscribed_kimi_plus"
    }

    data class OpenKimiPlusDetail(val kimiPlus: KimiPlus) : Event {
        override val name: String
            get() = "open_kimi_plus_detail"
    }

    /**
     * GenerateSlides and PreviewSlides carry the same chat id, segment id and Slides value, and
     * differ only in type and name.
     */
    data class GenerateSlides(
        val chatId: String,
        val segmentId: String,
        val slides: Slides
    ) : Event {
        override val name: String
            get() = "generate_slides"
    }

    data class PreviewSlides(
        val chatId: String,
        val segmentId: String,
        val slides: Slides
    ) : Event {
        override val name: String
            get() = "preview_slides"
    }

    /**
     * The deleteOpt values cover toggling one chat, toggling a given list of chats, and
     * confirming.
     */
    data class DeleteHistoryChatOpt(val deleteOpt: DeleteOpt) : Event {

        sealed interface DeleteOpt
        data class ToggleDelete(val item: Chat) : DeleteOpt
        data class ToggleDeleteAll(val items: List<Chat>) : DeleteOpt
        /**
         * fromKimiPlusHistory has no default; clearOnCancel defaults to false.
         */
        data class ConfirmDelete(
            val fromKimiPlusHistory: Boolean,
            val clearOnCancel: Boolean = false
        ) : DeleteOpt

        override val name: String
            get() = "delete_history_chat"
    }

    data class OpenSession(val item: Chat) : Event {
        override val name: String
            get() = "open_session"
    }


    /**
     * EditTitleOpt has three cases: StartEdit names the chat, SubmitEdit adds the new title, and
     * Cancel carries nothing.
     */
    data class EditHistoryTitle(
        val opt: EditTitleOpt
    ) : Event {
        override val name: String get() = "edit_history_title"

        sealed interface EditTitleOpt
        data class StartEdit(val historyItem: Chat) : EditTitleOpt
        data class SubmitEdit(val historyItem: Chat, val newTitle: String) : EditTitleOpt
        data object Cancel : EditTitleOpt
    }

    data class ChatCall(
        val opt: ChatCallOpt,
    ) : Event {
        override val name: String get() = "chat_call"

        sealed interface ChatCallOpt
        data object ShowKimiCallYou : ChatCallOpt
        data object CloseKimiCallYou : ChatCallOpt
        /**
         * from is required. topicId and chatId default to empty strings, and forceNewChat defaults
         * to false.
         */
        data class GotoCall(
            val topicId: String = "",
            val from: String,
            val forceNewChat: Boolean = false,
            val chatId: String = ""
        ) : ChatCallOpt

        /**
         * Both fields are required; like is a boolean.
         */
        data class CallEvaluate(
            val chatId: String,
            val like: Boolean
        ) : ChatCallOpt
    }

    object ChatSnippet : Event {
        override val name: String get() = "chat_snippet"
    }

    /**
     * The type of name is inferred as String from the literal.
     */
    data class AskKimi(val opt: AskKimiOpt) : Event {
        override val name = "ask_kimi"
        sealed interface AskKimiOpt
        data class StartAsk(val mediaResult: MediaResult) : AskKimiOpt
        data class SelectSendType(
            val mediaResult: MediaResult,
            val newChat: Boolean,
            val forceStart: Boolean = false
        ) : AskKimiOpt

        /**
         * Inside AskKimi this Send shadows ChatEvents.Send; from outside it is written
         * AskKimi.Send. Here resultBlock has no default.
         */
        data class Send(val text: String, val newChat: Boolean, val resultBlock: (Boolean) -> Unit) :
            AskKimiOpt
    }

    data class SelectModel(val model: Model) : Event {
        override val name = "select_model"
    }

    data class TopTabClick(val tabName: String) : Event {
        override val name = "top_tab_click"
    }

    data class TogglePin(val historyItem: Chat) : Event {
        override val name = "toggle_pin"
    }

    /**
     * The menu event carries the clicked url, a title, an isButtonClick flag and the message; the
     * order event below carries only the url and the message.
     */
    data class ElemeMenuClick(
        val isButtonClick: Boolean,
        val clickUrl: String,
        val title: String,
        val messageItem: MessageItem
    ) : Event {
        override val name = "eleme_menu_click"
    }

    data class ElemeOrderClick(
        val clickUrl: String,
        val messageItem: MessageItem
    ) : Event {
        override val name = "eleme_order_click"
    }

    data class CheckSnippet(val input: String) : Event {
        override val name: String = "check_snippet"
    }

    /**
     * snippet is nullable, so a finished selection may carry no snippet.
     */
    data class FinishSnippetSelect(
        val enterMethod: String,
        val snippet: SnippetItem?
    ) : Event {
        override val name: String = "snippet_select"
    }

    /**
     * 自定义事件用于统计模型流水
     */
    data class RelationInfo(val id: String, val chatId: String, val question: String, val isOkc:Boolean) : Event {
        /**
         * Carries an id, a chat id, the question text and the isOkc flag, all required.
         */
        override val name: String = "relation_info"
    }


    data class LoadingStateChange(val enabled: Boolean) : Event {
        override val name: String = "loading_state_change"
    }

    data class ListenJoinQuota(val messageId: String) : Event {
        override val name: String = "listen_join_quota"
    }

    /**
     * Like ListenJoinQuota, but it also names the Feature whose quota is meant.
     */
    data class ListenMembershipQuota(
        val feature: Feature,
        val messageId: String
    ) : Event {
        override val name: String = "listen_membership_quota"
    }

    /**
     * A data object, so its toString is the plain type name and equality holds for any reference
     * to it.
     */
    data object MessageLoadMore : Event {
        override val name: String = "message_load_more"
    }
    /**
     * A sealed base that adds nothing to Event, so each subtype gives its own name.
     * EnterNormalToolDetail, declared outside this body, is also a subtype. AutoAgentMode is
     * nested inside, but it implements Event directly and is not a subtype.
     */
    sealed class OKCEvents : Event {
        /**
         * 进入普通工具视图
         */
        data class EnterToolDetail(val message: MessageItem? = null, val block: Block? = null, val autoUpdate: Boolean = true, val showOutline: Boolean = false,val inTaskGroup: Boolean = false) :
            OKCEvents() {
            /**
             * Every field has a default: no message or block, autoUpdate true, and showOutline and
             * inTaskGroup false.
             */
            override val name: String = "okc_enter_tool_detail"
        }

        /**
         * 进入文件详情视图
         */
        data class EnterFileDetail(val enterMethod: String) : OKCEvents() {
            override val name: String = "okc_enter_file_detail"
        }


        /***
         * 多文件下载弹窗样式
         */
        data class DownloadFiles(val fileCount: Int) : OKCEvents() {
            override val name: String = "okc_download_files"
        }

        /***
         * 应该文件下载 支持单个文件预览
         */
        data class DownloadFile(
            val fileTreeNode: FileTreeNode,
            val shouldPreview: Boolean,
            val cacheKey: String = ""
        ) : OKCEvents() {
            /**
             * cacheKey defaults to an empty string, while shouldPreview must be given.
             */
            override val name: String = "okc_download_file"
        }

        /**
         * 点击多任务tabs
         */
        data class SelectAgentTask(val messageId: String, val block: Block) : OKCEvents() {
            /**
             * The name string here is "select_worker_tool".
             */
            override val name: String = "select_worker_tool"
        }

        /**
         * 切换预览模式
         */
        data class ChangeMultiAgentPreviewMode(val previewMode: MultiAgentPreviewMode) : OKCEvents() {
            override val name: String = "change_task_preview_mode"
        }

        /**
         * 作为中转，将Task的统计信息上报到父层级
         */
        data class OnMultiTaskEvent(val event: Event) : OKCEvents() {
            /**
             * Wraps any Event, which may itself be another OKCEvents value.
             */
            override val name: String = "on_multi_task_event"
        }

        /**
         * Because it implements Event and not OKCEvents, a when over OKCEvents does not include
         * this case.
         */
        data class AutoAgentMode(val agentModeType: KimiPlus.AgentMode.Type) : Event {
            override val name: String = "auto_agent_mode"
        }
    }


    /**
     * 显示普通工具详情
     */
    data class EnterNormalToolDetail(val message: MessageItem? = null, val block: Block? = null) :
        OKCEvents() {
        /**
         * Takes the same first two fields as OKCEvents.EnterToolDetail, without its flags, and
         * extends OKCEvents from outside that class's body.
         */
        override val name: String get() = "enter_normal_tool_detail"
    }


    /**
     * A sealed group of three events: SelectTemplate and SwitchMode both carry a SlidesMode, and
     * SwitchStyle carries a SlidesTemplate.
     */
    sealed class SlidesEvent : Event {
        data class SelectTemplate(val mode: SlidesMode) : SlidesEvent() {
            override val name: String get() = "select_template"
        }

        data class SwitchMode(val mode: SlidesMode) : SlidesEvent() {
            override val name: String get() = " switch_mode"
        }

        data class SwitchStyle(val style: SlidesTemplate) : SlidesEvent() {
            override val name: String get() = "switch_style"
        }
    }

    /**
     * 点击 markdown 链接事件
     * @param messageId 消息 id
     * @param url 点击的链接
     * @param fallback 外部兜底处理
     */
    data class MarkdownLinkClick(val messageId: String, val url: String, val fallback: (String) -> Unit) : Event {
        /**
         * fallback is required and takes a String.
         */
        override val name: String get() = "markdown_link_click"
    }

    /**
     * 深链事件
     */
    data class DeepLinkEvent(val deepLink: String) : Event {
        override val name: String get() = "deep_link_event"
    }

    /**
     * 显示特色介绍弹框
     */
    data class ShowFeatureInfoDialog(val feature: Feature) : Event {
        override val name: String get() = "show_feature_info_dialog"
    }

    /**
     * 展示对应 showcaseId 的 showcase
     */
    data class ShowcaseEvent(val showcaseId: String) : Event {
        override val name: String get() = "showcase_event"
    }

    // ---- written from the callers (KimiClawViewModel, AssistPrompt, ChatFileViewModel, ImagePopupMenu)

    /**
     * Kimi Claw (bot) mode events, handled by KimiClawViewModel.
     */
    sealed class KimiClawEvents : Event {
        /** Enter claw mode with the given bot; a login check runs first. */
        data class EnterKimiClaw(val botId: String) : KimiClawEvents() {
            override val name: String get() = "enter_kimi_claw"
        }

        /** Leave claw mode: stops polling the bots and starts a normal new chat. */
        data object ExitKimiClaw : KimiClawEvents() {
            override val name: String get() = "exit_kimi_claw"
        }

        /** Open the claw settings; the bot list is refreshed and loading shown until it arrives. */
        data object EnterKimiClawSetting : KimiClawEvents() {
            override val name: String get() = "enter_kimi_claw_setting"
        }

        /** Show the chat for this bot before its status is checked. */
        data class PrepareKimiClaw(val bot: Bot) : KimiClawEvents() {
            override val name: String get() = "prepare_kimi_claw"
        }

        /**
         * Check the current bot: resultBlock gets false when it is suspended (an upgrade dialog is
         * shown instead), true otherwise.
         */
        data class CheckBotStatus(val resultBlock: (Boolean) -> Unit) : KimiClawEvents() {
            override val name: String get() = "check_bot_status"
        }
    }

    /**
     * Add a media item (e.g. an image from a message) to the input attachments; needUpload asks for
     * it to be uploaded as well.
     */
    data class AppendMediaInfo(val media: MediaResult, val needUpload: Boolean = false) : Event {
        /**
         * needUpload defaults to false, so only the media is appended unless the sender asks for
         * more.
         */
        override val name: String get() = "append_media_info"
    }

    /**
     * Upload a file that was written from the clipboard.
     */
    data class ClipboardFileCreateUpload(
        val fileType: String,
        val fileName: String,
        val filePath: String,
    ) : Event {
        /**
         * All three values are plain strings and are required.
         */
        override val name: String get() = "clipboard_file_create_upload"
    }
    /**
     * Opens the chat from an incoming route. With shouldCheckLogin set, a guest is asked to log
     * in before the route is handled.
     */
    data class RouteIn(
        val routeInInfo: com.garnolio.kimichat.route.bean.RouteInInfoBean,
        val shouldCheckLogin: Boolean = false,
    ) : Event {
        /**
         * routeInInfo is given by its fully qualified type. This event is separate from
         * SendBy.RouteIn, which is nested in SendBy and carries no data.
         */
        override val name: String get() = "route_in"
    }
    /**
     * Submits the leave-message sheet of a tip order: the message text and the trade id of the
     * order it belongs to.
     */
    data class LeaveMessage(
        val message: String = "",
        val tradeId: String = ""
    ) : Event {
        /**
         * Both values default to empty strings.
         */
        override val name: String get() = "leave_message"
    }

    /** Opens the share panel shown after a reward (tip) payment succeeds. */
    object OpenRewardSharePanel : Event {
        override val name: String get() = "open_reward_share_panel"
    }

    /**
     * Like, dislike or copy on the wiki detail panel; wikiName is the wiki entry shown and from
     * tells where the panel was opened.
     */
    class WikiOpt(val opt: Opt) : Event {
        /**
         * A plain class, so wrappers compare by identity. Inside WikiOpt, the nested Like and Copy
         * shadow ChatEvents.Like and ChatEvents.Copy, so outside code must qualify them as
         * WikiOpt.Like and WikiOpt.Copy.
         */
        sealed interface Opt

        data class Like(val wikiName: String, val from: String) : Opt
        data class DisLike(val wikiName: String, val from: String) : Opt
        data class Copy(val wikiName: String, val from: String) : Opt

        override val name: String
            get() = "wiki_opt"
    }

    /**
     * Opens the "@" Kimi+ selector, or picks a Kimi+ in it.
     * Open carries no item, while Select carries the chosen KimiPlusInfo.
     */
    data class KimiPlusSelectOpt(val opt: Opt) : Event {
        override val name: String = "kimi_plus_select"

        sealed interface Opt
        data object Open : Opt
        data class Select(val kimiPlusInfo: KimiPlusInfo) : Opt
    }
}
