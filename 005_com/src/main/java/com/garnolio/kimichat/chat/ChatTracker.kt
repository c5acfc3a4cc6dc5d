/*
 * Builds chat-screen analytics events by creating a Tracker, chaining key/value pairs with with()
 * and finishing each chain with track(). Most methods start from the private tracker() helper. It
 * stamps every event with an enter-from source and the current conversation id, both read from
 * ChatContext.Current at call time, so the values reflect the session active when the event fires.
 * Button taps on the "Chat" page go through clickEvent() instead, which records page and element
 * ids rather than an enter-from source. Search, history-editing, import and screenshot events
 * build a bare Tracker and carry only the keys listed in their own chains. The one piece of state
 * held here is editEnterMethod, which callers set and sendMessage reads.
 */
package com.garnolio.kimichat.chat

import com.garnolio.kimichat.chat.kimiplus.KimiPlusDataCenter
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.MessageType
import com.garnolio.kimichat.common.file.CommonFileUtils
import com.garnolio.kimichat.setting.speaker.SpeakerManager
import com.garnolio.kimichat.track.Tracker
import com.garnolio.kimichat.track.Tracker.CommonParams
import kotlin.math.floor

/**
 * Question-answer group of a message: a user message heads its own group, and a reply belongs to
 * the group of the message it answers (its parent).
 */
internal val MessageItem.groupId: String
    get() = if (isUser()) data.id else data.parentId

/**
 * Stateless apart from editEnterMethod: each public method reads its arguments plus the shared
 * ChatContext/SpeakerManager singletons and fires exactly one event per call, so calling a method
 * twice reports the event twice.
 */
object ChatTracker {

    /**
     * 未指定 enterFrom 时使用当前会话的来源
     */
    private fun tracker(eventName: String, enterFrom: String = ""): Tracker {
        // An empty enterFrom falls back to ChatContext.Current.currentEnterFrom(false), i.e. the
        // non-history source. Callers that need a fixed source pass it explicitly, as
        // enterChatDetail and enterSettingPage do.
        return Tracker(eventName).with(CommonParams.EnterFrom.value, enterFrom.ifEmpty { ChatContext.Current.currentEnterFrom(false) })
            .with(CommonParams.ConversationId.value, ChatContext.Current.chatSessionId)
    }

    /**
     * Click event ("msh_click") of an element on a page, with the current conversation id.
     */
    private fun clickEvent(pageName: String, elementId: String): Tracker {
        // Does not call tracker(), so click events carry PageName and ElementId but no EnterFrom.
        // Every caller in this object passes "Chat" as the page name.
        return Tracker("msh_click")
            .with(CommonParams.PageName.value, pageName)
            .with(CommonParams.ElementId.value, elementId)
            .with(CommonParams.ConversationId.value, ChatContext.Current.chatSessionId)
    }

    /**
     * 弹出更多操作页事件
     */
    fun showMoreActionsClick() {
        // Carries only the common enter-from and conversation id keys.
        tracker(EventName.ENTER_UPLOAD_PAGE).track()
    }

    /**
     * 发起上传文件
     */
    fun startUploadFile(filePath: String, uploadMethod: String) {
        // file_type is whatever CommonFileUtils derives from the path's extension, so the same
        // value appears on the start, finish and parse-finish events for one file.
        tracker(EventName.UPLOAD_FILE)
            .with("file_type", CommonFileUtils.getFileExtension(filePath))
            .with("upload_method", uploadMethod)
            .track()
    }

    /**
     * 文件上传结束
     */
    fun uploadFileFinish(filePath: String, fileSize: Long, isSuccess: Boolean, failReason: String = "other", uploadMethod: String, fileAction: String = "") {

        // Converts bytes to megabytes and truncates, not rounds, to three decimals. For example
        // 1,000,000 bytes is 0.95367… MB, ×1000 is 953.67, floor gives 953, and /1000 gives 0.953.
        // 1,572,864 bytes gives exactly 1.5, and 0 bytes gives 0.0.
        val sizeMB = floor((fileSize / 1024.0 / 1024.0) * 1000) / 1000

        // On success fail_reason is sent as an empty string no matter what failReason holds, so
        // the default "other" only ever appears on failures.
        tracker(EventName.UPLOAD_FILE_FINISH)
            .with("file_type", CommonFileUtils.getFileExtension(filePath))
            .with("file_size", sizeMB.toString())
            .with("msh_is_success", if (isSuccess) "true" else "false")
            .with("fail_reason", if (isSuccess) "" else failReason)
            .with("upload_method", uploadMethod)
            .with("file_action", fileAction)
            .track()
    }

    /**
     * 发送消息
     */
    fun sendMessage(item: MessageItem, msgStatus:String = "") {
        // MessageType is "file" when at least one block has a file, otherwise "text", and file_num
        // counts those blocks. input_mode is "talk" only when the request's voice config carries a
        // non-empty voice record id; a null anywhere along that chain counts as "text".
        val tracker = tracker(EventName.SENT_MESSAGE)
            .with(CommonParams.MessageType.value, if (item.data.blocks.any { it.hasFile }) "file" else "text")
            .with(CommonParams.MessageId.value, item.data.id)
            .with(CommonParams.GroupID.value, item.groupId)
            .with("file_num", item.data.blocks.count { it.hasFile })
            .with("input_mode", if (item.envData.request?.context?.voiceConfig?.voiceRecordId.isNullOrEmpty()) "text" else "talk")
            .with(CommonParams.KimiPlusID.value, item.data.kimiPlus.id)
            .with(CommonParams.KimiPlusName.value, item.data.kimiPlus.name)
            .with(CommonParams.KimiPlusTagId.value, ChatContext.Current.kimiPlusTagId)
            .with(CommonParams.KimiPlusTagName.value, ChatContext.Current.kimiPlusTagName)

        // msg_status is attached only when the caller supplies one; the default empty string
        // leaves the key off entirely.
        if (msgStatus.isNotEmpty()) {
            tracker.with("msg_status", msgStatus)
        }

        // Reads the shared editEnterMethod. Nothing in this object clears it, so once set it is
        // attached to every later send until a caller resets it to "".
        if (editEnterMethod.isNotEmpty()) {
            tracker.with(CommonParams.EnterMethod.value, editEnterMethod)
        }

        // track() is called on the same chain built above, after the optional keys are added.
        tracker.track()
    }

    /**
     * Mutable field written by callers and read only by sendMessage. An empty string means "no
     * enter method", and the key is then omitted.
     */
    var editEnterMethod = ""

    /**
     * 编辑消息
     */
    fun editMessage(item: MessageItem, enterMethod: String = "long_press") {
        // Same message-type and file_num logic as sendMessage, but input_mode is always "text"
        // here. EnterMethod comes from the argument, not from editEnterMethod.
        tracker(EventName.EDIT_MESSAGE)
            .with(CommonParams.MessageType.value, if (item.data.blocks.any { it.hasFile }) "file" else "text")
            .with(CommonParams.EnterMethod.value, enterMethod)
            .with(CommonParams.MessageId.value, item.data.id)
            .with(CommonParams.GroupID.value, item.groupId)
            .with("file_num", item.data.blocks.count { it.hasFile })
            .with("input_mode", "text")
            .with(CommonParams.KimiPlusID.value, item.data.kimiPlus.id)
            .with(CommonParams.KimiPlusName.value, item.data.kimiPlus.name)
            .with(CommonParams.KimiPlusTagId.value, ChatContext.Current.kimiPlusTagId)
            .with(CommonParams.KimiPlusTagName.value, ChatContext.Current.kimiPlusTagName)
            .track()
    }

    /**
     * 模型回复
     */
    fun modelReply(item: MessageItem, responseType: String) {
        // MessageType is fixed to "text" regardless of content. have_photo and output_mode come
        // from the item itself. voice_name is the speaker selected at the moment of the call, not
        // necessarily the one that voiced the reply.
        tracker(EventName.RESOLVE_REPLY_SECTION)
            .with(CommonParams.MessageId.value, item.data.id)
            .with(CommonParams.GroupID.value, item.groupId)
            .with(CommonParams.MessageType.value, "text")
            .with("msh_response_type", responseType)
            .with("have_photo", item.hasPhoto())
            .with("voice_name", SpeakerManager.currentSpeaker.value.speakerName)
            .with("output_mode", item.getOutputMode())
            .track()
    }

    /**
     * 图片展示
     */
    fun onPhotoShow(item: MessageItem) {
        // Tags the photo with its message and group. GroupID resolves to the parent id for a
        // reply, so photos in one answer group share it with the question.
        tracker(EventName.MSH_PHOTO_SHOW)
            .with(CommonParams.MessageId.value, item.data.id)
            .with(CommonParams.GroupID.value, item.groupId)
            .with(CommonParams.MessageType.value, "text")
            .with(CommonParams.KimiPlusID.value, item.data.kimiPlus.id)
            .with(CommonParams.KimiPlusName.value, item.data.kimiPlus.name)
            .track()
    }

    /**
     * 站内图片点击
     */
    fun clickPhotoInText(item: MessageItem) {
        // Same keys as onPhotoShow, so show and click events for one message can be joined on
        // MessageId/GroupID.
        tracker(EventName.CLICK_PHOTO_IN_TEXT)
            .with(CommonParams.MessageId.value, item.data.id)
            .with(CommonParams.GroupID.value, item.groupId)
            .with(CommonParams.MessageType.value, "text")
            .with(CommonParams.KimiPlusID.value, item.data.kimiPlus.id)
            .with(CommonParams.KimiPlusName.value, item.data.kimiPlus.name)
            .track()
    }

    /**
     * 图片点击下载
     */
    fun clickPhotoDownload() {
        // The photo-viewer events below carry no message id, only the common session keys.
        tracker(EventName.CLICK_PHOTO_DOWNLOAD).track()
    }

    /**
     * 图片点击next
     */
    fun clickPhotoNext() {
        // No message or photo identity is recorded; only the common session keys.
        tracker(EventName.CLICK_PHOTO_NEXT).track()
    }

    /**
     * 图片点击链接
     */
    fun clickPhotoLink() {
        // No message or photo identity is recorded; only the common session keys.
        tracker(EventName.CLICK_PHOTO_LINK).track()
    }

    /**
     * 展示历史会话列表
     */
    fun openHistoryListPage() {
        // enter_method is always "menu" for this event.
        tracker(EventName.ENTER_CHAT_HISTORY).with("enter_method", "menu").track()
    }

    /**
     * 从历史列表点击会话进入
     */
    fun enterChatDetail(conversationId: String, isFromHistory: Boolean, enterMethod: String = "") {
        // The enter-from source is chosen by the flag: "chat_history_page" when opened from
        // history, otherwise "chat_detail". ConversationId is passed again with the opened
        // conversation's id after tracker() has already supplied the current session id.
        tracker(EventName.ENTER_CHAT_DETAIL, if (isFromHistory) "chat_history_page" else "chat_detail")
            .with(CommonParams.ConversationId.value, conversationId)
            .with("enter_method", enterMethod)
            .track()
    }

    /**
     * 中断回复
     */
    fun interruptModelReply(item: MessageItem) {
        // Identifies the reply being interrupted by its id and its group, which is the id of the
        // user message it answers.
        tracker(EventName.INTERRUPT_REPLY)
            .with(CommonParams.MessageId.value, item.data.id)
            .with(CommonParams.GroupID.value, item.groupId)
            .track()
    }

    /**
     * 复制消息
     */
    fun copyContent(enterMethod: String, item: MessageItem) {
        // UserRole is derived from the item: "user" for the user's own messages, "assistant" for
        // everything else.
        tracker(EventName.COPY)
            .with(CommonParams.EnterMethod.value, enterMethod)
            .with(CommonParams.MessageId.value, item.data.id)
            .with(CommonParams.GroupID.value, item.groupId)
            .with(CommonParams.UserRole.value, if (item.isUser()) "user" else "assistant")
            .track()
    }

    /**
     * 朗读消息
     */
    fun messageSpeak(enterMethod: String, item: MessageItem) {
        // voice_name reflects the currently selected speaker at call time.
        tracker(EventName.SPEAK)
            .with(CommonParams.EnterMethod.value, enterMethod)
            .with(CommonParams.MessageId.value, item.data.id)
            .with(CommonParams.GroupID.value, item.groupId)
            .with("voice_name", SpeakerManager.currentSpeaker.value.speakerName)
            .track()
    }

    /**
     * 点赞
     */
    fun messageLike(isLike: Boolean, item: MessageItem) {
        // A single method covers both directions: true fires LIKE, false fires LIKE_CANCEL, with
        // identical parameters.
        tracker(if (isLike) EventName.LIKE else EventName.LIKE_CANCEL)
            .with(CommonParams.MessageId.value, item.data.id)
            .with(CommonParams.GroupID.value, item.groupId)
            .track()
    }

    /**
     * 点踩
     */
    fun messageDislike(enterMethod: String, isDislike: Boolean, item: MessageItem) {
        // Like messageLike, the flag picks DISLIKE or DISLIKE_CANCEL. Only this method also
        // records the enter method.
        tracker(if (isDislike) EventName.DISLIKE else EventName.DISLIKE_CANCEL)
            .with(CommonParams.EnterMethod.value, enterMethod)
            .with(CommonParams.MessageId.value, item.data.id)
            .with(CommonParams.GroupID.value, item.groupId)
            .track()
    }

    /**
     * 调出分享面板
     */
    fun messageShareOption(enterMethod: String, item: MessageItem) {
        // UserRole is hard-coded to "assistant", so this path is only meaningful for replies.
        // kimiPlusShareOption fires the same event name with bot keys instead of message keys.
        tracker(EventName.SHARE_OPTION)
            .with(CommonParams.EnterMethod.value, enterMethod)
            .with(CommonParams.MessageId.value, item.data.id)
            .with(CommonParams.GroupID.value, item.groupId)
            .with(CommonParams.UserRole.value, "assistant")
            .track()
    }

    /**
     * 点击分享渠道
     */
    fun share(shareMethod: String, enterMethod: String, shareId: String) {
        // Carries no message id; the share is linked through shareId. content_type "chat"
        // separates it from kimiPlusShare, which uses "bot".
        tracker(EventName.SHARE)
            .with(CommonParams.EnterMethod.value, enterMethod)
            .with(CommonParams.UserRole.value, "assistant")
            .with("content_type", "chat")
            .with("share_method", shareMethod)
            .with("share_id", shareId)
            .track()
    }

    /**
     * 分享长图
     */
    fun sharePic(enterMethod: String, shareMethod: String,) {
        // Same shape as share() minus shareId.
        tracker(EventName.SHARE_PIC)
            .with(CommonParams.EnterMethod.value, enterMethod)
            .with(CommonParams.UserRole.value, "assistant")
            .with("content_type", "chat")
            .with("share_method", shareMethod)
            .track()
    }

    /**
     * 进入设置页
     */
    fun enterSettingPage() {
        // Enter-from is fixed to "chat_history_page" instead of the session's source.
        tracker(EventName.ENTER_SETTING_PAGE, "chat_history_page").track()
    }

    /**
     * 消息条目长按
     */
    fun longPressMenu(userRole: String, item: MessageItem) {
        // userRole is passed through as given rather than derived from the item.
        tracker(EventName.LONG_PRESS_MENU)
            .with(CommonParams.UserRole.value, userRole)
            .with(CommonParams.MessageId.value, item.data.id)
            .with(CommonParams.GroupID.value, item.groupId)
            .track()
    }

    /**
     * 进入复制页
     */
    fun enterCopyPage(item: MessageItem) {
        // Role is always "assistant" here, unlike copyContent, which derives it from the message.
        tracker(EventName.ENTER_COPY_PAGE)
            .with(CommonParams.UserRole.value, "assistant")
            .with(CommonParams.MessageId.value, item.data.id)
            .with(CommonParams.GroupID.value, item.groupId)
            .track()
    }
    /**
     * 关闭复制页
     */
    fun closeCopyPage(item: MessageItem) {
        // Both enter method ("long_press") and role are fixed, matching the only entry path into
        // the copy page recorded by this object.
        tracker(EventName.CLOSE_COPY_PAGE)
            .with(CommonParams.EnterMethod.value, "long_press")
            .with(CommonParams.UserRole.value,"assistant")
            .with(CommonParams.MessageId.value, item.data.id)
            .with(CommonParams.GroupID.value, item.groupId)
            .track()
    }

    /**
     * Records the mode being switched to: true reports "voice", false reports "keyboard".
     */
    fun inputModeClick(isVoice: Boolean) {
        clickEvent("Chat", "btn_user_input_mode")
            .with("msh_user_input_mode", if (isVoice) "voice" else "keyboard")
            .track()
    }

    /**
     * Bare click with no extra keys.
     */
    fun recordClick() {
        clickEvent("Chat", "btn_microphone").track()
    }

    /**
     * voice_record_id is the key that ties begin, finish, cancel and ASR events of one recording
     * together.
     */
    fun startRecord(voiceRecordId: String) {
        clickEvent("Chat", "msh_voice_begin_record_voice")
            .with("voice_record_id", voiceRecordId)
            .track()
    }

    /**
     * Pairs with startRecord through the same voice_record_id.
     */
    fun finishRecord(voiceRecordId: String) {
        clickEvent("Chat", "btn_voice_finish_record_voice")
            .with("voice_record_id", voiceRecordId)
            .track()
    }

    /**
     * Pairs with startRecord through the same voice_record_id; a recording should end in either
     * this or finishRecord.
     */
    fun cancelRecord(voiceRecordId: String) {
        clickEvent("Chat", "btn_voice_cancel_record_voice")
            .with("voice_record_id", voiceRecordId)
            .track()
    }

    /**
     * Raw event name rather than an EventName constant; still goes through tracker(), so it
     * carries enter-from and conversation id.
     */
    fun startAsrRequest(voiceRecordId: String) {
        tracker("msh_voice_send_asr_request")
            .with("voice_record_id", voiceRecordId)
            .track()
    }

    /**
     * response_status collapses the outcome to "success" or "failure"; no error detail is
     * recorded.
     */
    fun finishAsrRequest(voiceRecordId: String, isSuccess: Boolean) {
        tracker("msh_voice_finish_asr_request")
            .with("voice_record_id", voiceRecordId)
            .with("response_status", if (isSuccess) "success" else "failure")
            .track()
    }

    /**
     * Identifies the played-back message by id and group.
     */
    fun messagePlayback(item: MessageItem) {
        tracker("msh_voice_playback")
            .with(CommonParams.MessageId.value, item.data.id)
            .with(CommonParams.GroupID.value, item.groupId)
            .track()
    }

    /**
     * Click event, so no enter-from; message and group ids identify which playback window was
     * closed.
     */
    fun closeVoicePlaybackWindow(item: MessageItem) {
        clickEvent("Chat", "btn_close_voice_playback_window")
            .with(CommonParams.MessageId.value, item.data.id)
            .with(CommonParams.GroupID.value, item.groupId)
            .track()
    }

    /**
     * Sets EnterFrom to "chat_detail" and ConversationId again on top of what tracker() supplies.
     * speed is sent as Float.toString(), e.g. 1.5f becomes "1.5".
     */
    fun speakSpeed(enterMethod: String, item: MessageItem, speed: Float) {
        tracker("msh_speak_speed")
            .with(CommonParams.EnterFrom.value, "chat_detail")
            .with(CommonParams.EnterMethod.value, enterMethod)
            .with(CommonParams.ConversationId.value, ChatContext.Current.chatSessionId)
            .with(CommonParams.MessageId.value, item.data.id)
            .with(CommonParams.GroupID.value, item.groupId)
            .with("voice_name", SpeakerManager.currentSpeaker.value.speakerName)
            .with("speed", speed.toString())
            .track()
    }

    /**
     * Records the new setting: true reports "enable", false reports "disable".
     */
    fun enableDefaultVoicePlayback(isEnable: Boolean) {
        clickEvent("Chat", "btn_default_enable_voice_playback")
            .with("msh_default_enable_voice_playback", if (isEnable) "enable" else "disable")
            .track()
    }

    /**
     * Same voice-record test as sendMessage, but labels the result "voice" rather than "talk".
     * voice_record_id falls back to "" when any link in the chain is null.
     */
    fun sendQueryMessageToKimi(item: MessageItem) {
        clickEvent("Chat", "send_query_message_to_kimi_btn")
            .with(CommonParams.MessageType.value, if (item.envData.request?.context?.voiceConfig?.voiceRecordId.isNullOrEmpty()) "text" else "voice")
           .with("voice_record_id", item.envData.request?.context?.voiceConfig?.voiceRecordId ?: "")
            .track()
    }

    /**
     * All bot keys default to empty strings and upload_method defaults to "file", so a call with
     * no arguments still sends every key.
     */
    fun enterFileSelect(
        botId: String = "",
        botName: String = "",
        botTagId: String = "",
        uploadMethod: String = "file",
    ) {
        tracker(EventName.ENTER_FILE_SELECT)
            .with("msh_bot_id", botId)
            .with("msh_bot_name", botName)
            .with("msh_bot_tag_id", botTagId)
            .with("upload_method", uploadMethod)
            .track()
    }

    /**
     * Only the text length is sent, as a Long; the text itself is not. An empty text reports 0.
     * Uses Tracker directly, so there is no enter-from or conversation id.
     */
    fun importExternalText(text: String = "") {
        Tracker("msh_import_text")
            .with("text_size", text.length.toLong())
            .track()
    }

    /**
     * Parameter list and defaults mirror uploadFileFinish so upload and parse events for one file
     * carry matching keys.
     */
    fun parseFileFinish(
        filePath: String,
        fileSize: Long,
        isSuccess: Boolean,
        failReason: String = "other",
        uploadMethod: String,
        fileAction: String = "",
    ) {

        // Same truncating byte-to-MB conversion as uploadFileFinish: 2,621,440 bytes is 2.5 MB,
        // and 3,000,000 bytes is 2.861 MB.
        val sizeMB = floor((fileSize / 1024.0 / 1024.0) * 1000) / 1000

        // As with uploads, fail_reason is blank whenever isSuccess is true.
        tracker(EventName.PARSE_FILE_FINISH)
            .with("file_type", CommonFileUtils.getFileExtension(filePath))
            .with("file_size", sizeMB.toString())
            .with("msh_is_success", if (isSuccess) "true" else "false")
            .with("fail_reason", if (isSuccess) "" else failReason)
            .with("upload_method", uploadMethod)
            .with("file_action", fileAction)
            .track()
    }

    // ----------- Start KimiPlus ---------------

    /**
     * 打开kimiPlus列表
     */
    fun enterKimiPlusListPage(
        enterMethod: String = "",
        conversationId: String = "",
        kimiPlusTagId: String = "",
        kimiPlusTagName: String = "",
    ) {
        // ConversationId is passed from the argument after tracker() has supplied the current
        // session id. The default "" is sent as is when the list is opened outside a conversation.
        tracker(EventName.ENTER_KIMI_PLUS_LIST)
            .with(CommonParams.EnterMethod.value, enterMethod)
            .with(CommonParams.ConversationId.value, conversationId)
            .with(CommonParams.KimiPlusTagId.value, kimiPlusTagId)
            .with(CommonParams.KimiPlusTagName.value, kimiPlusTagName)
            .track()
    }

    /**
     * 展示kimiPlus图标
     */
    fun botShow(
        enterMethod: String = "",
        kimiPlusId: String = "",
        kimiPlusName: String = "",
        kimiPlusTagId: String = "",
        kimiPlusTagName: String = "",
    ) {
        // Every identifying value comes from the caller; empty defaults are sent unchanged.
        tracker(EventName.SHOW_KIMI_PLUS_ICON)
            .with(CommonParams.EnterMethod.value, enterMethod)
            .with(CommonParams.KimiPlusID.value, kimiPlusId)
            .with(CommonParams.KimiPlusName.value, kimiPlusName)
            .with(CommonParams.KimiPlusTagId.value, kimiPlusTagId)
            .with(CommonParams.KimiPlusTagName.value, kimiPlusTagName)
            .track()
    }

    /**
     * kimiPlus icon点击事件
     */
    fun botClick(
        fromHistory: Boolean = false,
        enterMethod: String = "",
        kimiPlusId: String = "",
        kimiPlusName: String = "",
        kimiPlusTagId: String = "",
        kimiPlusTagName: String = "",
    ) {
        // EnterFrom is set a second time, computed from fromHistory, after tracker() has set it
        // from the non-history source.
        tracker(EventName.CLICK_KIMI_PLUS_ICON)
            .with(CommonParams.EnterFrom.value, ChatContext.Current.currentEnterFrom(fromHistory))
            .with(CommonParams.EnterMethod.value, enterMethod)
            .with(CommonParams.KimiPlusID.value, kimiPlusId)
            .with(CommonParams.KimiPlusName.value, kimiPlusName)
            .with(CommonParams.KimiPlusTagId.value, kimiPlusTagId)
            .with(CommonParams.KimiPlusTagName.value, kimiPlusTagName)
            .track()
    }

    /**
     * 创建新会话
     */
    fun createNewChat(
        fromHistory: Boolean = false,
        kimiPlusId: String = "",
        kimiPlusName: String = "",
        kimiPlusTagId: String = "",
        kimiPlusTagName: String = "",
        enterMethod: String = "",
    ) {
        // content_type is "chat" when no KimiPlus id is given and "bot" otherwise, so an empty id
        // is what marks a plain new chat.
        tracker(EventName.CREATE_NEW_CHAT)
            .with(CommonParams.EnterFrom.value, ChatContext.Current.currentEnterFrom(fromHistory))
            .with(CommonParams.KimiPlusID.value, kimiPlusId)
            .with(CommonParams.KimiPlusName.value, kimiPlusName)
            .with(CommonParams.KimiPlusTagId.value, kimiPlusTagId)
            .with(CommonParams.KimiPlusTagName.value, kimiPlusTagName)
            .with("content_type", if (kimiPlusId.isEmpty()) "chat" else "bot")
            .with("enter_method", enterMethod)
            .track()
    }

    /**
     * 进入kimiPlus profile页面
     */
    fun enterBotProfile(
        kimiPlusId: String = "",
        kimiPlusName: String = "",
    ) {
        // Only id and name are recorded, alongside the common session keys.
        tracker(EventName.ENTER_BOT_PROFILE)
            .with(CommonParams.KimiPlusID.value, kimiPlusId)
            .with(CommonParams.KimiPlusName.value, kimiPlusName)
            .track()
    }

    /**
     * 调出分享面板
     */
    fun kimiPlusShareOption(enterMethod: String, info: KimiPlusInfo) {
        // Reuses SHARE_OPTION; the KimiPlus keys, and the absence of message keys, distinguish it
        // from messageShareOption.
        tracker(EventName.SHARE_OPTION)
            .with(CommonParams.EnterMethod.value, enterMethod)
            .with(CommonParams.KimiPlusID.value, info.id)
            .with(CommonParams.KimiPlusName.value, info.name)
            .track()
    }

    /**
     * 点击分享渠道
     */
    fun kimiPlusShare(info: KimiPlusInfo?, shareMethod: String) {
        // A null info sends empty id and name rather than skipping the event. content_type "bot"
        // separates it from chat shares.
        tracker(EventName.SHARE)
            .with(CommonParams.ConversationId.value, ChatContext.Current.chatSessionId)
            .with(CommonParams.KimiPlusID.value, info?.id ?: "")
            .with(CommonParams.KimiPlusName.value, info?.name ?: "")
            .with("content_type", "bot")
            .with("share_method", shareMethod)
            .track()
    }

    /**
     * 分享长图
     */
    fun kimiPlusSharePic(info: KimiPlusInfo?, shareMethod: String) {
        // Same null handling and content_type as kimiPlusShare.
        tracker(EventName.SHARE_PIC)
            .with(CommonParams.ConversationId.value, ChatContext.Current.chatSessionId)
            .with(CommonParams.KimiPlusID.value, info?.id ?: "")
            .with(CommonParams.KimiPlusName.value, info?.name ?: "")
            .with("content_type", "bot")
            .with("share_method", shareMethod)
            .track()
    }

    /**
     * 通过分享创建新会话
     */
    fun createNewChatByShare(enterMethod: String) {
        // Delegates with every other argument at its default: fromHistory false and no KimiPlus
        // id, so content_type comes out as "chat".
        createNewChat(enterMethod = enterMethod)
    }

    /**
     * 打开kimiPlus菜单
     */
    fun openKimiPlusMenu(info: KimiPlusInfo) {
        // Records which KimiPlus's menu was opened.
        tracker(EventName.OPEN_KIMI_PLUS_MENU)
            .with(CommonParams.KimiPlusID.value, info.id)
            .with(CommonParams.KimiPlusName.value, info.name)
            .track()
    }

    /**
     * 进入kimiPlus历史记录列表
     */
    fun enterKimiPlusHistory(info: KimiPlusInfo) {
        // Records which KimiPlus's history was opened.
        tracker(EventName.ENTER_KIMI_PLUS_HISTORY)
            .with(CommonParams.KimiPlusID.value, info.id)
            .with(CommonParams.KimiPlusName.value, info.name)
            .track()
    }

    /**
     * No separate unfollow event is sent from this object.
     */
    fun followKimiPlus(info: KimiPlusInfo) {
        tracker(EventName.FOLLOW)
            .with(CommonParams.KimiPlusID.value, info.id)
            .with(CommonParams.KimiPlusName.value, info.name)
            .track()
    }

    /**
     * 推荐问题展示
     */
    fun showRecommendPrompt(info: KimiPlusInfo) {
        // content_type is always "bot"; this prompt event is only tied to KimiPlus info.
        tracker(EventName.SHOW_RECOMMEND_PROMPT)
            .with(CommonParams.KimiPlusID.value, info.id)
            .with(CommonParams.KimiPlusName.value, info.name)
            .with("content_type", "bot")
            .track()
    }

    /**
     * 推荐问题点击
     */
    fun clickRecommendPrompt(info: KimiPlusInfo) {
        // Mirrors showRecommendPrompt so show and click counts can be compared per bot.
        tracker(EventName.CLICK_RECOMMEND_PROMPT)
            .with(CommonParams.KimiPlusID.value, info.id)
            .with(CommonParams.KimiPlusName.value, info.name)
            .with("content_type", "bot")
            .track()
    }

    /**
     * ppt按钮展示
     */
    fun showPptButton(item: MessageItem) {
        // Tied to the reply carrying the button through its id and group.
        tracker(EventName.PPT_BUTTON_SHOW)
            .with(CommonParams.MessageId.value, item.data.id)
            .with(CommonParams.GroupID.value, item.groupId)
            .track()
    }

    /**
     * 生成ppt
     */
    fun generatePpt(item: MessageItem) {
        // Same keys as showPptButton, so show-to-generate conversion can be measured per message.
        tracker(EventName.GENERATE_PPT)
            .with(CommonParams.MessageId.value, item.data.id)
            .with(CommonParams.GroupID.value, item.groupId)
            .track()
    }

    /**
     * ppt预览
     */
    fun previewPpt(attachment: Attachment) {
        // Conversation id and history flag come from the attachment's trackInfo rather than the
        // current session. A missing message item sends "" for both ids, and a missing pptInfo
        // sends file_id 0.
        tracker(EventName.PPT_PREVIEW)
            .with(CommonParams.ConversationId.value, attachment.trackInfo.chatId)
            .with(CommonParams.EnterFrom.value,  ChatContext.Current.currentEnterFrom(attachment.trackInfo.fromHistory))
            .with(CommonParams.MessageId.value, attachment.trackInfo.messageItem?.data?.id ?: "")
            .with(CommonParams.GroupID.value, attachment.trackInfo.messageItem?.groupId ?: "")
            .with("file_id", attachment.trackInfo.pptInfo?.designId ?: 0)
            .track()
    }

    /**
     * 搜索结果
     */
    fun search(resultNum: Int, isFromHistory: Boolean) {
        // Built on a bare Tracker, so only result_num and the enter method are sent. true reports
        // "search_history", false reports "auto_search".
        Tracker(EventName.SEARCH)
            .with("result_num", resultNum)
            .with(CommonParams.EnterMethod.value, if (isFromHistory) "search_history" else "auto_search")
            .track()
    }

    /**
     * 搜索无结果展示
     */
    fun searchBlankShow(isFromHistory: Boolean) {
        // Same history/auto mapping as search().
        Tracker(EventName.SEARCH_BLANK_SHOW)
            .with(CommonParams.EnterMethod.value, if (isFromHistory) "search_history" else "auto_search")
            .track()
    }

    /**
     * 搜索异常事件埋点
     */
    fun searchErrorShow(isFromHistory: Boolean) {
        // Same history/auto mapping as search().
        Tracker(EventName.SEARCH_ERROR_SHOW)
            .with(CommonParams.EnterMethod.value, if (isFromHistory) "search_history" else "auto_search")
            .track()
    }

    /**
     * 搜索结果元素展示
     */
    fun searchShow(rank: Int, item: HistoryChat.Item) {
        // KimiPlus id and name come from a lookup on the conversation's defaultKimiPlusId, not
        // from the item itself.
        val kimiPlusInfo = KimiPlusDataCenter.getKimiPlus(item.defaultKimiPlusId)
        Tracker(EventName.SEARCH_SHOW)
            .with("rank", rank + 1)
            .with(CommonParams.ConversationId.value, item.id)
            .with(CommonParams.KimiPlusID.value, kimiPlusInfo.id)
            .with(CommonParams.KimiPlusName.value, kimiPlusInfo.name)
            .with("file_num", item.attachments.size)
            .track()
    }

    /**
     * 搜索结果元素点击
     */
    fun searchClick(rank: Int, item: HistoryChat.Item) {
        // Same lookup and one-based rank as searchShow, so show and click events line up by rank.
        val kimiPlusInfo = KimiPlusDataCenter.getKimiPlus(item.defaultKimiPlusId)
        Tracker(EventName.SEARCH_CLICK)
            .with("rank", rank + 1)
            .with(CommonParams.ConversationId.value, item.id)
            .with(CommonParams.KimiPlusID.value, kimiPlusInfo.id)
            .with(CommonParams.KimiPlusName.value, kimiPlusInfo.name)
            .with("file_num", item.attachments.size)
            .track()
    }

    /**
     * Enter-from and enter method are fixed to the history page and long press. A null info sends
     * empty id and name.
     */
    fun editChatHistory(conversationId: String, info: KimiPlusInfo?) {
        Tracker(EventName.EDIT_CHAT_HISTORY)
            .with(CommonParams.EnterFrom.value, "chat_history_page")
            .with(CommonParams.EnterMethod.value, "long_press")
            .with(CommonParams.ConversationId.value, conversationId)
            .with(CommonParams.KimiPlusID.value, info?.id ?: "")
            .with(CommonParams.KimiPlusName.value, info?.name ?: "")
            .track()
    }

    /**
     * 批量选择入口
     */
    fun enterChatSelect(isFromHistory: Boolean) {
        // Only the enter-from source is sent.
        Tracker(EventName.ENTER_CHAT_SELECT)
            .with(CommonParams.EnterFrom.value, ChatContext.Current.currentEnterFrom(isFromHistory))
            .track()
    }

    /**
     * A null info sends empty KimiPlus fields; the deleted conversation's id is always passed
     * explicitly.
     */
    fun deleteChatHistory(conversationId: String, info: KimiPlusInfo?, isFromHistory: Boolean) {
        Tracker(EventName.DELETE_CHAT_HISTORY)
            .with(CommonParams.EnterFrom.value, ChatContext.Current.currentEnterFrom(isFromHistory))
            .with(CommonParams.ConversationId.value, conversationId)
            .with(CommonParams.KimiPlusID.value, info?.id ?: "")
            .with(CommonParams.KimiPlusName.value, info?.name ?: "")
            .track()
    }

    /**
     * 在搜索结果中新建会话
     */
    fun createNewChatInSearchResult(isFromHistory: Boolean = true) {
        // Defaults to the history source; the conversation id is the session current when the
        // button is tapped.
        Tracker(EventName.SEARCH_CREATE_NEW)
            .with(CommonParams.EnterFrom.value, ChatContext.Current.currentEnterFrom(isFromHistory))
            .with(CommonParams.ConversationId.value, ChatContext.Current.chatSessionId)
            .track()
    }

    /**
     * 埋点描述: 点击批量多选按钮
     */
    fun clickMultiSelectChatHistory(isFromHistory: Boolean) {
        // EnterMethod is derived from the flag: true reports "chat_title", false reports
        // "bot_history". The same mapping is used by the following history events.
        Tracker(EventName.CLICK_MULTI_SELECT)
            .with(CommonParams.EnterFrom.value, ChatContext.Current.currentEnterFrom(isFromHistory))
            .with(CommonParams.EnterMethod.value, if (isFromHistory) "chat_title" else "bot_history")
            .track()
    }

    /**
     * 埋点描述: 点击删除会话按钮
     */
    fun clickDeleteChatHistory(isFromHistory: Boolean) {
        // Same flag mapping as clickMultiSelectChatHistory.
        Tracker(EventName.CLICK_HISTORY_DELETE)
            .with(CommonParams.EnterFrom.value, ChatContext.Current.currentEnterFrom(isFromHistory))
            .with(CommonParams.EnterMethod.value, if (isFromHistory) "chat_title" else "bot_history")
            .track()
    }

    /**
     * 埋点描述: 长按会话
     */
    fun longPressChatHistoryItem(isFromHistory: Boolean) {
        // Same flag mapping as clickMultiSelectChatHistory.
        Tracker(EventName.LONG_PRESS_HISTORY_ITEM)
            .with(CommonParams.EnterFrom.value, ChatContext.Current.currentEnterFrom(isFromHistory))
            .with(CommonParams.EnterMethod.value, if (isFromHistory) "chat_title" else "bot_history")
            .track()
    }

    /**
     * 批量删除会话
     */
    fun multiDeleteChatHistory(isFromHistory: Boolean, count: Int) {
        // cnt is the number of conversations removed in one batch, sent as given.
        Tracker(EventName.MULTI_DELETE_CHAT_HISTORY)
            .with(CommonParams.EnterFrom.value, ChatContext.Current.currentEnterFrom(isFromHistory))
            .with(CommonParams.EnterMethod.value, if (isFromHistory) "chat_title" else "bot_history")
            .with("cnt", count)
            .track()
    }

    /**
     * 评分弹窗展示
     */
    fun likeDialogShow(enterMethod: String) {
        // notification_type is fixed to "app_rate" to mark the rating dialog.
        tracker(EventName.LIKE_DIALOG_SHOW)
            .with("notification_type", "app_rate")
            .with("enter_method", enterMethod)
            .track()
    }

    /**
     * 评分弹窗提交
     */
    fun likeDialogSubmitClick(rate: Int, enterMethod: String) {
        // notification_action is always "yes" because this fires only on submit; rate is passed
        // through as an Int.
        tracker(EventName.LIKE_DIALOG_SUBMIT_CLICK)
            .with("notification_type", "app_rate")
            .with("notification_action", "yes")
            .with("enter_method", enterMethod)
            .with("rate", rate)
            .track()
    }

    /**
     * 埋点描述: 提交反馈
     */
    fun dislikeFeedbackSubmit(reason: String, messageId: String) {
        // Uses the literal key "msh_message_id" instead of CommonParams.MessageId.
        tracker(EventName.FEEDBACK_SUBMIT)
            .with("reason", reason)
            .with("msh_message_id", messageId)
            .track()
    }

    /**
     * 隐藏搜索气泡
     */
    fun searchBubbleHide(messageId: String) {
        // Only the message id is added to the common session keys.
        tracker(EventName.SEARCH_BUBBLE_HIDE)
            .with(CommonParams.MessageId.value, messageId)
            .track()
    }

    /**
     * 思考搜索点击(展开收起)
     */
    fun searchThinkClick(isHide: Boolean, messageId: String) {
        // One method for both toggles: true fires SEARCH_THINK_HIDE, false fires
        // SEARCH_THINK_CLICK.
        tracker(if (isHide) EventName.SEARCH_THINK_HIDE else EventName.SEARCH_THINK_CLICK)
            .with(CommonParams.MessageId.value, messageId)
            .track()
    }

    /**
     * 埋点描述: 页面截图事件
     */
    fun screenShotEvent(pageName: String, isMenuOpen: Boolean) {
        // Bare Tracker: only page name and whether a menu was open are sent, as given.
        Tracker(EventName.SCREEN_SHOT_EVENT)
            .with("page_name", pageName)
            .with("menu_open", isMenuOpen)
            .track()
    }

    /**
     * expand carries the new state as a Boolean.
     */
    fun fullScreenInputClick(isExpand: Boolean) {
        Tracker(EventName.FULL_SCREEN_INPUT_CLICK)
            .with("expand", isExpand)
            .track()
    }

    /**
     * No parameters at all, not even a conversation id.
     */
    fun fullScreenInputShow() {
        Tracker(EventName.FULL_SCREEN_INPUT_SHOW).track()
    }

    /**
     * Event-name constants used by the methods above. Several constant names differ from their
     * string values (e.g. ENTER_KIMI_PLUS_LIST is "msh_enter_bot_list"), so search by value when
     * matching events to reports.
     */
    object EventName {
        const val ENTER_UPLOAD_PAGE = "msh_enter_upload_page" // 弹出更多操作页事件
        const val ENTER_FILE_SELECT = "msh_enter_file_select"   // 调出文件选择器
        const val UPLOAD_FILE = "msh_upload_file"   // 发送上传文件请求
        const val UPLOAD_FILE_FINISH = "msh_upload_file_finish" // 上传文件结束事件
        const val PARSE_FILE_FINISH = "msh_parse_file_finish"   // 文件解析结束
        const val SHARE_OPTION = "msh_share_option" //  调出分享面板
        const val SHARE = "msh_share"   // 分享动作
        const val SHARE_PIC = "msh_share_pic"   // 分享长图
        const val ENTER_KIMI_PLUS_LIST = "msh_enter_bot_list"   // 进入kimiPlus列表页
        const val SHOW_KIMI_PLUS_ICON = "msh_bot_show"  // 展示kimiPlus图标
        const val CLICK_KIMI_PLUS_ICON = "msh_bot_click"    // kimiPlus icon点击事件
        const val OPEN_KIMI_PLUS_MENU = "msh_bot_menu"  // 打开kimiPlus菜单
        const val ENTER_KIMI_PLUS_HISTORY = "msh_enter_bot_history"    // 进入kimiPlus历史记录列表
        const val SEARCH = "msh_search"                                 // 搜索
        const val SEARCH_BLANK_SHOW = "msh_search_blank_show"           // 搜索无结果展示
        const val SEARCH_ERROR_SHOW = "msh_search_error_show"           // 搜索异常展示
        const val SEARCH_SHOW = "msh_search_show"                     // 搜索展示
        const val SEARCH_CLICK = "msh_search_click"                   // 搜索点击
        const val SEARCH_BUBBLE_HIDE = "msh_search_bubble_hide"                   // 隐藏搜索气泡
        const val SEARCH_THINK_HIDE = "msh_think_hide"                   // 隐藏思考搜索
        const val SEARCH_THINK_CLICK = "msh_think_click"                   // 点击思考搜索
        const val SENT_MESSAGE = "msh_sent_message" // 发送消息
        const val RESOLVE_REPLY_SECTION = "msh_resove_reply_section" // 模型回复
        const val MSH_PHOTO_SHOW = "msh_photo_show" // 图片展示
        const val CLICK_PHOTO_IN_TEXT = "msh_photo_click"   // 站内图片点击
        const val CLICK_PHOTO_DOWNLOAD = "msh_photo_download_click" // 图片点击下载
        const val CLICK_PHOTO_NEXT = "msh_photo_next_click" // 点击next
        const val CLICK_PHOTO_LINK = "msh_photo_link_click" // 图片点击链接
        const val ENTER_CHAT_HISTORY = "msh_enter_chat_history" // 展示历史会话列表
        const val ENTER_CHAT_DETAIL = "msh_enter_chat_detail"   // 从历史列表点击会话进入
        const val DELETE_CHAT_HISTORY = "msh_delete_chat_history"   // 删除会话历史
        const val MULTI_DELETE_CHAT_HISTORY = "msh_multi_delete"   // 批量删除会话历史
        const val LONG_PRESS_HISTORY_ITEM = "msh_history_press"   // 长按会话
        const val CLICK_HISTORY_DELETE = "msh_history_delete_click"   // 点击删除会话按钮
        const val CLICK_MULTI_SELECT = "msh_history_multi_click"   // 点击批量多选按钮
        const val SEARCH_CREATE_NEW = "msh_search_create_new_chat"   // 在搜索结果中新建会话
        const val INTERRUPT_REPLY = "msh_interrupt_reply"   // 中断回复
        const val COPY = "msh_copy"   // 复制消息
        const val SPEAK = "msh_speak"   // 朗读消息
        const val LIKE = "msh_like" // 点赞
        const val LIKE_CANCEL = "msh_like_cancel"   // 点赞撤销
        const val DISLIKE = "msh_dislike"   // 点踩
        const val DISLIKE_CANCEL = "msh_dislike_cancel"   // 点踩取消
        const val ENTER_SETTING_PAGE = "msh_enter_setting_page" // 进入设置页
        const val LONG_PRESS_MENU = "msh_long_press_menu"   // 消息条目长按
        const val ENTER_COPY_PAGE = "msh_enter_copy_page"   // 进入复制页
        const val CLOSE_COPY_PAGE = "msh_close_copy_page"   // 关闭复制页
        const val EDIT_MESSAGE = "msh_edit_message" // 编辑消息
        const val CREATE_NEW_CHAT = "msh_create_new_chat"   // 创建新会话
        const val ENTER_BOT_PROFILE = "msh_enter_bot_profile"   // 进入kimiPlus profile页面
        const val FOLLOW = "msh_follow"   // 关注kimiPlus
        const val SHOW_RECOMMEND_PROMPT = "msh_recommend_prompt_show"   // 推荐问题展示
        const val CLICK_RECOMMEND_PROMPT = "msh_recommend_prompt_click"   // 推荐问题点击
        const val LIKE_DIALOG_SHOW = "msh_notification_show"   // 评分弹窗展示
        const val LIKE_DIALOG_SUBMIT_CLICK = "msh_notification_click"   // 评分弹窗提交
        const val PPT_BUTTON_SHOW = "msh_ppt_button_show"   // ppt按钮展示
        const val GENERATE_PPT = "msh_generate_ppt"   // 生成ppt
        const val PPT_PREVIEW = "msh_ppt_preview"   // ppt预览
        const val EDIT_CHAT_HISTORY = "msh_edit_chat_history"   // 编辑会话历史
        const val ENTER_CHAT_SELECT = "msh_enter_chat_select"   // 批量选择入口
        const val FEEDBACK_SUBMIT = "msh_feedback_submit"   // 提交反馈
        const val SCREEN_SHOT_EVENT = "msh_screenshot"   // 页面截图事件
        const val FULL_SCREEN_INPUT_CLICK = "msh_full_screen_input"   // 点击全屏输入
        const val FULL_SCREEN_INPUT_SHOW = "msh_full_screen_input_show"   // 全屏输入展示
    }
}
