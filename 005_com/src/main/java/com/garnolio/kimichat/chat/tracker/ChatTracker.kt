/*
 * Builds and sends analytics events for the chat screen and the features around it: sending and
 * editing messages, model replies, uploads, voice input and playback, sharing, chat history,
 * search, tasks, popups, and generated or deployed files. Most public methods start a Tracker for
 * one event name, chain with(key, value) calls to attach properties, and finish with track(). The
 * private tracker helper adds enter_from and the current conversation id from ChatContext.Current.
 * Methods that build Tracker directly carry only the fields they add themselves. The
 * editEnterMethod field is the only mutable state and is read by sendMessage, while a few
 * functions at the end return entrance strings and send no events.
 */
package com.garnolio.kimichat.chat.tracker

import com.garnolio.kimi.proto.kimi.chat.v1.Chat
import com.garnolio.kimi.proto.kimi.chat.v1.ChatMessage
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlus.AgentMode.Type
import com.garnolio.kimi.proto.kimi.chat.v1.KimiPlusBrief
import com.garnolio.kimi.proto.kimi.chat.v1.Scenario
import com.garnolio.kimi.proto.kimi.chat.v1.ToolBlock
import com.garnolio.kimi.proto.kimi.config.v1.Taskbar
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.Notification
import com.garnolio.kimi.proto.kimi.gateway.tts.v1.Voice
import com.garnolio.kimi.proto.kimi.order.v1.Money
import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.chat.ChatContext
import com.garnolio.kimichat.chat.call.VoiceManager
import com.garnolio.kimichat.chat.extensions.StreamRequest
import com.garnolio.kimichat.chat.extensions.isImageType
import com.garnolio.kimichat.chat.kimiplus.model.isDocs
import com.garnolio.kimichat.chat.kimiplus.model.isOkc
import com.garnolio.kimichat.chat.kimiplus.model.isSheets
import com.garnolio.kimichat.chat.kimiplus.model.isWebsites
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.tts.ChatTtsService
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskStateSnapshot
import com.garnolio.kimichat.common.file.CommonFileUtils
import com.garnolio.kimichat.common.file.RemoteFileType
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.data.config.getType
import com.garnolio.kimichat.data.config.isTranslate
import com.garnolio.kimichat.data.config.isWriting
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.track.Tracker
import kotlin.math.floor

/**
 * The object holds no event history, so each call is independent. Values taken from
 * ChatContext.Current, VoiceManager and ChatTtsService are read when the method runs, so an event
 * reflects the chat, voice and speed that are current at that moment, not when the user action
 * began.
 */
object ChatTracker {

    /**
     * Shared starting point for most chat events. enter_from takes the caller's value, and only
     * when that value is empty does it fall back to ChatContext.Current.currentEnterFrom(false).
     * msh_conversation_id is always the id of ChatContext.Current.chat at call time. Methods that
     * later call with for either key again add that key a second time, and Tracker.with decides
     * which value is kept.
     */
    private fun tracker(eventName: String, enterFrom: String = ""): Tracker {
        return Tracker(eventName).with("enter_from", enterFrom.ifEmpty {
            ChatContext.Current.currentEnterFrom(false)
        }).with("msh_conversation_id", ChatContext.Current.chat.id)
    }

    /**
     * Sends the upload-page entry event carrying only the two shared fields from tracker.
     */
    fun showMoreActionsClick() {
        tracker(EventName.ENTER_UPLOAD_PAGE).track()
    }

    // 黑色星期五入口展示点击关闭
    fun blackFridayIconClick() {
        tracker(EventName.BLACK_FRIDAY_ICON_CLICK).track()
    }

    /**
     * The show, click and close events for this icon carry no extra properties beyond the shared
     * enter_from and conversation id.
     */
    fun blackFridayIconShow() {
        tracker(EventName.BLACK_FRIDAY_ICON_SHOW).track()
    }

    fun blackFridayIconClose() {
        tracker(EventName.BLACK_FRIDAY_ICON_CLOSE).track()
    }

    /**
     * msh_element_id holds the whole file name, and file_type holds only the extension that
     * CommonFileUtils.getFileExtension extracts from that name. For example, "report.pdf" is
     * reported with both values. pageName defaults to "chat_detail" when the caller omits it.
     */
    fun previewFileClick(fileName: String, pageName: String = "chat_detail") {
        tracker(EventName.SHOW_MODAL_BOX)
            .with("msh_page_name", pageName)
            .with("msh_element_id", fileName)
            .with("file_type", CommonFileUtils.getFileExtension(fileName))
            .track()
    }

    /**
     * enter_from comes from KimiVTracker.enterFrom, and tracker falls back to the current context
     * value when that is empty. The enter_route value is renamed only for "shoot", which becomes
     * "general_shoot". Every other media.enterFrom value, including an empty one, is passed
     * through unchanged.
     */
    fun startUploadFile(media: MediaResult) {
        tracker(EventName.UPLOAD_FILE, KimiVTracker.enterFrom)
            .with("file_type", CommonFileUtils.getFileExtension(media.name))
            .with("upload_method", media.from)
            .with("enter_route", when (media.enterFrom) {
                "shoot" -> "general_shoot"
                else -> media.enterFrom
            }).track()
    }

    /**
     * Reports the end of an upload, whether it succeeded or failed. Several properties are
     * conditional: fail_reason is blanked on success, pic_rank and pic_org_mode are added only in
     * some cases, and pic_id, origin_file_id and file_id depend on the media type and on whether
     * the ids are non-empty. An image with a non-empty id therefore gets both pic_id and file_id
     * with the same value.
     */
    fun uploadFileFinish(
        media: MediaResult,
        isSuccess: Boolean,
        failReason: String = "other",
        picRank: Int = -1,
        originFileId: String = ""
    ) {
        // Treats media.size as bytes, converts it to mebibytes and truncates it, without rounding,
        // to three decimals before turning it into text. For example, 1,000,000 gives 0.95367…
        // MiB, then ×1000 = 953.67, floor = 953, and /1000 gives "0.953". A size of 1,572,864
        // gives "1.5".
        val fileSize = (floor(media.size / 1024.0 / 1024.0 * 1000) / 1000).toString()
        tracker(EventName.UPLOAD_FILE_FINISH)
            .with("file_type", CommonFileUtils.getFileExtension(media.name))
            .with("file_size", fileSize)
            .with("msh_is_success", if (isSuccess) "true" else "false")
            .with("fail_reason", if (isSuccess) "" else failReason)
            .with("upload_method", media.from)
            .apply {
                // The default of -1 means "no rank" and leaves the key out. A rank of 0 is still
                // sent.
                if (picRank >= 0) {
                    with("pic_rank", picRank)
                }
            }
            .apply {
                // The original-mode flag is reported only for successful uploads. The blocks after
                // this one add pic_id for image types even when media.id is empty, add
                // origin_file_id only when the caller passed one, and add file_id only when
                // media.id is non-empty.
                if (isSuccess) {
                    with("pic_org_mode", if (media.isOriginal) "on" else "off")
                }
            }
            .apply { if (RemoteFileType.isImageType(media.type)) with("pic_id", media.id) }
            .apply { if (originFileId.isNotEmpty()) with("origin_file_id", originFileId) }
            .apply { if (media.id.isNotEmpty()) with("file_id", media.id) }
            .track()

    }

    /**
     * Reports a user message being sent. It derives the message type from the attached file blocks
     * and the input mode from the request's voice config. It also adds edit markers: msg_status
     * when the send action is an edit, and enter_method from the shared editEnterMethod field.
     * isFirstMessage is forwarded exactly as the caller gives it.
     */
    fun sendMessage(item: MessageItem, isFirstMessage: Boolean = false) {
        // The filtered list feeds both the type decision below and the file_num count, so
        // text-only messages report file_num 0.
        val fileBlocks = item.data.blocks.filter { it.hasFile }
        // Only blocks with a file are inspected. Two images and one PDF give "file,pic", images
        // alone give "pic", and non-images alone give "file". With no file blocks at all the type
        // is "text" whatever else the blocks contain.
        val msgType = if (fileBlocks.isNotEmpty()) {
            val hasImage = fileBlocks.any { it.file.isImageType() }
            val hasNotImage = fileBlocks.any { !it.file.isImageType() }
            when {
                // Checked first so that a mix of images and other files is not reported as only
                // one of them.
                hasNotImage && hasImage -> "file,pic" // 同时存在
                hasImage -> "pic" // 只有图片
                else -> "file" // 只有文件
            }
        } else {
            "text"
        }
        // Null-safe chain: a missing request, context or voice config makes input_mode "text" and
        // voice_record_id an empty string. Any non-null voice config counts as "talk".
        val voiceConfig = item.envData.request?.context?.voiceConfig
        // True only when the request's action is the Edit subtype of StreamRequest.SendAction. A
        // null request counts as not an edit.
        val isEdit = item.envData.request?.action is StreamRequest.SendAction.Edit

        tracker(EventName.SENT_MESSAGE)
            .with("msh_message_type", msgType)
            .with("msh_message_id", item.data.id)
            .with("file_num", fileBlocks.size)
            .with("input_mode", if (voiceConfig != null) "talk" else "text")
            .with("msh_bot_id", item.data.kimiPlus.id)
            .with("msh_bot_name", item.data.kimiPlus.name)
            .with("voice_record_id", voiceConfig?.voiceRecordId ?: "")
            .with("req_scenario", item.data.scenario.name)
            .with("agent_mode_type", getType(item.envData.request?.context?.agentMode))
            .with("is_first_message", isFirstMessage)
            .apply { if (isEdit) with("msg_status", "edit") }
            .apply {
                // editEnterMethod is set from outside and is never cleared by this object. Any
                // non-empty value is therefore attached to every later send, edit or not, until
                // someone resets it.
                if (editEnterMethod.isNotEmpty()) with("enter_method", editEnterMethod)
            }
            .track()
    }

    /**
     * Reports a message sent from a chat opened from a feed moment. The event name is a literal
     * string with the same text as EventName.DETAIL_FROM_MOMENT_MESSAGE_SEND. via and track_via
     * come from the feed's recommendation log. page_args is the JSON text of a KimiJsonObject, so
     * its keys sit inside one string property rather than being separate event properties.
     */
    fun chatMessageSend(
        chatId: String,
        fromPage: String,
        isKimiAuto: Int,
        segmentFrom: String,
        feed: Feed,
        pictureId: String = "",
    ) {
        tracker("chat_detail_from_moment_message_send")
            .with("via", feed.recEventLog.via)
            .with("track_via", feed.recEventLog.trackVia)
            .with("page", "chat_detail")
            .with("action", "message_send")
            .with("stain_chain", CommunityTracker.generateRawChainString("chat_detail"))
            .with("page_args", KimiJsonObject().apply {
                putString("from_page", fromPage)
                putString("from_moment_id", feed.feedId)
                // Sends the proto enum's numeric value, not its name, so renaming an enum constant
                // does not change the reported value but renumbering it does.
                putInt("from_moment_type", feed.moment.content.type.number)
                putString("chat_id", chatId)
                // Uses only the first entry of askKimiQuestions. An empty list gives an empty
                // segment id rather than failing.
                putString("segment_id", feed.moment.askKimiQuestions.firstOrNull()?.id ?: "")
                putInt("is_kimi_auto", isKimiAuto)
                putString("segment_from", segmentFrom)
                putString("picture_id", pictureId)
            }.toString())
            .track()
    }

    fun editMessage(
        item: MessageItem,
        previous: MessageItem?,
        plus: KimiPlus,
        enterMethod: String = "long_press",
    ) {
        // Unlike sendMessage, the type is only "file" or "text", with no separate "pic" value for
        // images. have_researcher, have_k1think and msh_response_type describe the previous
        // message, not the edited one, and a null previous reports false, false and "common".
        // input_mode is always "text" here.
        tracker(EventName.EDIT_MESSAGE)
            .with("msh_message_type", if (item.data.blocks.any { it.hasFile }) "file" else "text")
            .with("enter_method", enterMethod)
            .with("msh_message_id", item.data.id)
            .with("file_num", item.data.blocks.filter { it.hasFile }.size)
            .with("input_mode", "text")
            .with("msh_bot_id", plus.id)
            .with("msh_bot_name", plus.name)
            .with("have_researcher", previous?.hasResearch() ?: false)
            .with("have_k1think", previous?.hasThink() ?: false)
            .with("req_scenario", item.data.scenario.name)
            .with("msh_response_type", if (previous?.hasSearch() == true) "rag" else "common")
            .track()
    }

    fun modelReply(item: MessageItem, reply: MessageItem) {
        val voiceConfig = item.envData.request?.context?.voiceConfig

        // Describes the reply, but takes input_mode from the user message's request voice config.
        // voice_name and voice_id both carry VoiceManager.selectedVoice.displayName. speech_rate
        // and the autoplay flag are read from ChatTtsService when this runs, not when the reply
        // started.
        tracker(EventName.RESOLVE_REPLY_SECTION)
            .with("msh_message_id", reply.data.id)
            .with("msh_message_type", "text")
            .with("have_researcher", reply.hasResearch())
            .with("have_k1think", reply.hasThink())
            .with("msh_response_type", if (reply.hasSearch()) "rag" else "common")
            .with("have_photo", reply.hasPhoto())
            .with("voice_name", VoiceManager.selectedVoice.displayName)
            .with("input_mode", if (voiceConfig != null) "talk" else "text")
            .with("output_mode", reply.getOutputMode())
            .with("voice_id", VoiceManager.selectedVoice.displayName)
            .with("speech_rate", ChatTtsService.currentTtsSpeed.toString())
            .with(
                "msh_default_enable_voice_playback",
                if (ChatTtsService.isAutoPlay.value) "enable" else "disable"
            )
            .with("req_scenario", reply.data.scenario.name)
            .with("msh_bot_id", reply.data.kimiPlus.id)
            .with("msh_bot_name", reply.data.kimiPlus.name)
            .with("agent_mode_type", getType(reply.envData.request?.context?.agentMode)).track()
    }

    /** The reply to [item] starts arriving: reported as the reply section being resolved. */
    fun modelStartReply(item: MessageItem, reply: MessageItem) {
        // Sends the same event with the same fields as modelReply. There is no separate start
        // event name, so the two calls cannot be told apart in the data.
        modelReply(item, reply)
    }

    /** The reply is no longer generating; [turn] is the approximate turn number in the chat. */
    fun modelFinishReply(reply: MessageItem, turn: Int) {
        // turn is reported as passed in and is not computed here. Unlike modelReply, no voice,
        // output mode or agent_mode_type fields are attached.
        tracker(EventName.FINISH_REPLY)
            .with("msh_message_id", reply.data.id)
            .with("turn", turn)
            .with("have_researcher", reply.hasResearch())
            .with("have_k1think", reply.hasThink())
            .with("msh_response_type", if (reply.hasSearch()) "rag" else "common")
            .with("req_scenario", reply.data.scenario.name)
            .with("msh_bot_id", reply.data.kimiPlus.id)
            .with("msh_bot_name", reply.data.kimiPlus.name)
            .track()
    }

    /**
     * pic_type is "aigc" when the message has a generated image, and an empty string otherwise.
     * msh_message_type is fixed to "text".
     */
    fun onPhotoShow(item: MessageItem) {
        tracker(EventName.MSH_PHOTO_SHOW)
            .with("msh_message_id", item.data.id)
            .with("msh_message_type", "text")
            .with("msh_bot_id", item.data.kimiPlus.id)
            .with("msh_bot_name", item.data.kimiPlus.name)
            .with("pic_type", if (item.hasGenImage()) "aigc" else "")
            .with("req_scenario", item.data.scenario.name).track()
    }

    fun clickSentMsgLink(item: MessageItem) {
        tracker(EventName.CLICK_SENT_MESSAGE_LINK)
            .with("msh_message_id", item.data.id)
            .track()
    }

    /**
     * Carries the same properties as onPhotoShow and differs only in event name, so changes to one
     * usually need the same change in the other.
     */
    fun clickPhotoInText(item: MessageItem) {
        tracker(EventName.CLICK_PHOTO_IN_TEXT)
            .with("msh_message_id", item.data.id)
            .with("msh_message_type", "text")
            .with("msh_bot_id", item.data.kimiPlus.id)
            .with("msh_bot_name", item.data.kimiPlus.name)
            .with("pic_type", if (item.hasGenImage()) "aigc" else "")
            .with("req_scenario", item.data.scenario.name).track()
    }

    /**
     * pic_type is fixed to "aigc", so this is meant only for generated images. The file id is
     * passed through unchanged.
     */
    fun aigcPicDownload(fileId: String) {
        tracker(EventName.AIGC_PIC_DOWNLOAD)
            .with("file_id", fileId)
            .with("pic_type", "aigc").track()
    }

    fun aigcPicTaskInputShow() {
        tracker(EventName.AIGC_PIC_TASK_INPUT_SHOW).track()
    }

    /**
     * The size id is sent under the key "sizeid" exactly as given.
     */
    fun aigcPicTaskSizeSelect(sizeId: String) {
        tracker(EventName.AIGC_PIC_TASK_SIZE_SELECT)
            .with("sizeid", sizeId)
            .track()
    }

    /**
     * enter_method is always "menu". No other way of opening the history list is distinguished by
     * this method.
     */
    fun openHistoryListPage() {
        tracker(EventName.ENTER_CHAT_HISTORY)
            .with("enter_method", "menu")
            .track()
    }

    fun enterChatDetail(
        conversationId: String,
        fromHistory: Boolean,
        enterMethod: String = "",
        topSwitch: Boolean = false,
    ) {
        // enter_from is chosen from fromHistory instead of being looked up from context. The
        // conversationId argument is added after tracker has already stamped the current chat id
        // under the same key.
        tracker(
            EventName.ENTER_CHAT_DETAIL,
            if (fromHistory) "chat_history_page" else "chat_detail"
        ).with("msh_conversation_id", conversationId)
            .with("enter_method", enterMethod)
            .with("topswitch", topSwitch)
            .track()
    }

    fun interruptModelReply(item: MessageItem) {
        // Describes the message that was still generating when it was interrupted. agent_mode_type
        // is read from that message's own request context, and getType receives null when there is
        // no request.
        tracker(EventName.INTERRUPT_REPLY)
            .with("msh_message_id", item.data.id)
            .with("have_researcher", item.hasResearch())
            .with("have_k1think", item.hasThink())
            .with("msh_response_type", if (item.hasSearch()) "rag" else "common")
            .with("req_scenario", item.data.scenario.name)
            .with("msh_bot_id", item.data.kimiPlus.id)
            .with("msh_bot_name", item.data.kimiPlus.name)
            .with("agent_mode_type", getType(item.envData.request?.context?.agentMode))
            .track()
    }

    fun copyContent(
        enterMethod: String,
        item: MessageItem,
        copyMessageType: String = "common",
    ) {
        // user_role is derived from item.isUser(), so anything not from the user is reported as
        // "assistant". copy_message_type defaults to "common" when the caller does not say what
        // part was copied.
        tracker(EventName.COPY)
            .with("enter_method", enterMethod)
            .with("have_k1think", item.hasThink())
            .with("msh_message_id", item.data.id)
            .with("user_role", if (item.isUser()) "user" else "assistant")
            .with("have_researcher", item.hasResearch())
            .with("msh_response_type", if (item.hasSearch()) "rag" else "common")
            .with("copy_message_type", copyMessageType)
            .with("req_scenario", item.data.scenario.name)
            .track()
    }

    /**
     * Voice name, voice id, speed and autoplay flag come from global managers, while entry method
     * and auto flag come from ttsTrackInfo. Calling this after the user changes voice reports the
     * new voice.
     */
    fun messageSpeak(item: MessageItem, ttsTrackInfo: TtsTrackInfo) {
        tracker(EventName.SPEAK)
            .with("enter_method", ttsTrackInfo.speakEnterMethod)
            .with("msh_message_id", item.data.id)
            .with("voice_name", VoiceManager.selectedVoice.displayName)
            .with("msh_default_enable_voice_playback", if (ChatTtsService.isAutoPlay.value) "enable" else "disable")
            .with("speech_rate", ChatTtsService.currentTtsSpeed.toString())
            .with("voice_id", VoiceManager.selectedVoice.displayName)
            .with("is_auto_tts", ttsTrackInfo.isAuto)
            .with("req_scenario", item.data.scenario.name).track()
    }

    fun messageSpeakResult(item: MessageItem, ttsTrackInfo: TtsTrackInfo) {
        // Pairs with messageSpeak for the same item. duration and stop reason are taken from
        // ttsTrackInfo as already filled in by the caller, and nothing is measured here.
        tracker(EventName.SPEAK_RESULT)
            .with("enter_method", ttsTrackInfo.speakEnterMethod)
            .with("msh_message_id", item.data.id)
            .with("speak_duration", ttsTrackInfo.speakDuration)
            .with("speak_stop_reason", ttsTrackInfo.speakStopReason)
            .with("speech_rate", ChatTtsService.currentTtsSpeed.toString())
            .with("voice_id", VoiceManager.selectedVoice.displayName)
            .with("is_auto_tts", ttsTrackInfo.isAuto)
            .with("req_scenario", item.data.scenario.name).track()
    }

    fun talkTtsLatency(info: TtsTrackInfo) {
        // The message id falls back to an empty string when the info has no message item. latency
        // is sent exactly as recorded in the info.
        tracker(EventName.TALK_TTS_LATENCY)
            .with("enter_method", info.speakEnterMethod)
            .with("msh_message_id", info.messageItem?.data?.id ?: "").with(
                "is_auto_tts",
                info.isAuto
            )
            .with("tts_latency", info.latency)
            .track()
    }

    fun messageLike(isLike: Boolean, item: MessageItem) {
        // One method covers both directions: isLike picks the like or the like-cancel event, and
        // the properties are the same either way, including the memory-update flag.
        tracker(
            if (isLike) EventName.LIKE else EventName.LIKE_CANCEL
        ).with("msh_message_id", item.data.id)
            .with("have_researcher", item.hasResearch())
            .with("have_k1think", item.hasThink())
            .with("msh_response_type", if (item.hasSearch()) "rag" else "common")
            .with("have_memory_update", item.hasMemoryUpdate())
            .with("req_scenario", item.data.scenario.name).track()
    }

    fun messageDislike(enterMethod: String, isDislike: Boolean, item: MessageItem) {
        // Mirrors messageLike with dislike events, but also records how the action was entered.
        tracker(
            if (isDislike) EventName.DISLIKE else EventName.DISLIKE_CANCEL
        ).with("enter_method", enterMethod)
            .with("msh_message_id", item.data.id)
            .with("have_researcher", item.hasResearch())
            .with("have_k1think", item.hasThink())
            .with("msh_response_type", if (item.hasSearch()) "rag" else "common")
            .with("have_memory_update", item.hasMemoryUpdate())
            .with("req_scenario", item.data.scenario.name).track()
    }

    fun messageShareOption(enterMethod: String, item: MessageItem) {
        // user_role is fixed to "assistant", so this is used only for model replies.
        tracker(EventName.SHARE_OPTION)
            .with("enter_method", enterMethod)
            .with("msh_message_id", item.data.id)
            .with("user_role", "assistant")
            .with("have_researcher", item.hasResearch())
            .with("have_k1think", item.hasThink())
            .with("msh_response_type", if (item.hasSearch()) "rag" else "common")
            .with("req_scenario", item.data.scenario.name).track()
    }

    fun share(shareMethod: String, enterMethod: String, shareId: String) {
        // Sends the share event for a chat. content_type "chat" separates it from kimiPlusShare,
        // which sends the same event name with "bot".
        tracker(EventName.SHARE)
            .with("enter_method", enterMethod)
            .with("user_role", "assistant")
            .with("content_type", "chat")
            .with("share_method", shareMethod)
            .with("share_id", shareId).track()
    }

    fun sharePic(enterMethod: String, shareMethod: String) {
        // Image-share variant of share, with no share id.
        tracker(EventName.SHARE_PIC)
            .with("enter_method", enterMethod)
            .with("user_role", "assistant")
            .with("content_type", "chat")
            .with("share_method", shareMethod)
            .track()
    }

    fun shareFile(type: String) {
        // Only a type and a fixed content_type are added to the shared fields.
        tracker(EventName.SHARE_FILE)
            .with("type", type)
            .with("content_type", "chat").track()
    }

    fun shareItemClickResult(
        curChatId: String,
        curSegmentIds: String,
        buttonName: String,
        shareId: String,
    ) {
        // Uses a page/action/object layout: page_args and object_args are each serialised to JSON
        // text before being attached. The cur_chat_id inside page_args comes from the caller and
        // may differ from the shared msh_conversation_id field.
        tracker(EventName.SHARE_CLICK_ITEM)
            .with("page", "chat_detail")
            .with("page_args", KimiJsonObject().apply {
                putString("cur_chat_id", curChatId)
                putString("cur_segment_ids", curSegmentIds)
            }.toString())
            .with("action", "click")
            .with("object_type", "share_pop_button")
            .with("object_args", KimiJsonObject().apply {
                putString("button_name", buttonName)
                putString("share_id", shareId)
            }.toString())
            .track()
    }

    fun membershipLevelUpPopView(curChatId: String, popName: String, popType: String) {
        // Same page/action/object layout as the share click, with action "view". The popup name
        // and type travel inside object_args as JSON text.
        tracker(EventName.CHAT_DETAIL_MEMBERSHIP_LEVEL_UP_POP_VIEW)
            .with("page", "chat_detail")
            .with("page_args", KimiJsonObject().apply {
                putString("cur_chat_id", curChatId)
            }.toString())
            .with("action", "view")
            .with("object_type", "membership_level_up_pop")
            .with("object_args", KimiJsonObject().apply {
                putString("pop_name", popName)
                putString("pop_type", popType)
            }.toString())
            .track()
    }

    fun membershipLevelUpPopClick(
        curChatId: String,
        popName: String,
        popType: String,
        btnName: String,
    ) {
        // Click counterpart of the view event, adding the pressed button's name to object_args.
        tracker(EventName.CHAT_DETAIL_MEMBERSHIP_LEVEL_UP_BTN_CLICK)
            .with("page", "chat_detail")
            .with("page_args", KimiJsonObject().apply {
                putString("cur_chat_id", curChatId)
            }.toString())
            .with("action", "click")
            .with("object_type", "membership_level_up_pop")
            .with("object_args", KimiJsonObject().apply {
                putString("pop_name", popName)
                putString("pop_type", popType)
                putString("btn_name", btnName)
            }.toString())
            .track()
    }

    fun enterSettingPage() {
        // Always passes "chat_history_page" as enter_from, so this event never uses the
        // context-derived value.
        tracker(EventName.ENTER_SETTING_PAGE, "chat_history_page").track()
    }

    fun longPressMenu(userRole: String, messageId: String) {
        // user_role is passed in as text by the caller rather than derived from a message.
        tracker(EventName.LONG_PRESS_MENU)
            .with("user_role", userRole)
            .with("msh_message_id", messageId).track()
    }

    /**
     * Mutable shared value read by sendMessage. Writers are outside this object, and an empty
     * string means no enter_method is attached.
     */
    var editEnterMethod = ""

    fun startAsrRequest(voiceRecordId: String) {
        // Start and finish ASR events share voice_record_id, so the two can be paired afterwards.
        // These use literal event names and go through tracker, so they carry the shared fields
        // too.
        tracker("msh_voice_send_asr_request")
            .with("voice_record_id", voiceRecordId)
            .track()
    }

    fun finishAsrRequest(voiceRecordId: String, isSuccess: Boolean) {
        tracker("msh_voice_finish_asr_request")
            .with("voice_record_id", voiceRecordId)
            .with("response_status", if (isSuccess) "success" else "failure")
            .track()
    }

    fun messagePlayback(item: MessageItem) {
        // Reports a playback of a message with only its id and scenario.
        tracker("msh_voice_playback")
            .with("msh_message_id", item.data.id)
            .with("req_scenario", item.data.scenario.name).track()
    }

    fun speakSpeed(enterMethod: String, item: MessageItem, speed: Float) {
        // Passes enter_from and msh_conversation_id again even though tracker already set both.
        // The explicit enter_from is always "chat_detail", while the conversation id is the same
        // current chat id. Speed is the argument, not ChatTtsService.currentTtsSpeed.
        tracker("msh_speak_speed")
            .with("enter_from", "chat_detail")
            .with("enter_method", enterMethod)
            .with("msh_conversation_id", ChatContext.Current.chat.id)
            .with("msh_message_id", item.data.id)
            .with("voice_name", VoiceManager.selectedVoice.displayName)
            .with("speed", speed.toString())
            .with("req_scenario", item.data.scenario.name).track()
    }

    fun enterFileSelect(
        botId: String = "",
        botName: String = "",
        botTagId: String = "",
        uploadMethod: String = "file",
    ) {
        // All bot fields default to empty strings and upload_method defaults to "file", so a plain
        // call reports a file picker with no bot.
        tracker(EventName.ENTER_FILE_SELECT)
            .with("msh_bot_id", botId)
            .with("msh_bot_name", botName)
            .with("msh_bot_tag_id", botTagId)
            .with("upload_method", uploadMethod).track()
    }

    fun importExternalText(text: String = "") {
        // Builds Tracker directly, so no enter_from or conversation id is added. text_size is the
        // character count as a Long, which is 0 for the default empty text.
        Tracker("msh_import_text")
            .with("text_size", text.length.toLong())
            .track()
    }

    fun parseFileFinish(media: MediaResult, isSuccess: Boolean, failReason: String = "other") {
        // Uses the same truncated mebibyte size as uploadFileFinish, for example 1,572,864 becomes
        // "1.5". Unlike the upload event, no image or id fields are added.
        val fileSize = (floor(media.size / 1024.0 / 1024.0 * 1000) / 1000).toString()
        tracker(EventName.PARSE_FILE_FINISH)
            .with("file_type", CommonFileUtils.getFileExtension(media.name))
            .with("file_size", fileSize)
            .with("msh_is_success", if (isSuccess) "true" else "false")
            .with("fail_reason", if (isSuccess) "" else failReason)
            .with("upload_method", media.from).track()
    }

    fun enterKimiPlusListPage(
        enterMethod: String = "",
        conversationId: String = "",
        tagName: String = "",
    ) {
        // 进入 kimiplus 列表页
        tracker(EventName.ENTER_KIMI_PLUS_LIST)
            .with("enter_method", enterMethod)
            .with("msh_conversation_id", conversationId).with("msh_bot_tag_name", tagName).track()
    }

    fun botShow(
        enterMethod: String = "",
        botId: String = "",
        botName: String = "",
        tagName: String = "",
    ) {
        // Reports a bot icon appearing. All fields default to empty strings.
        tracker(EventName.SHOW_KIMI_PLUS_ICON)
            .with("enter_method", enterMethod)
            .with("msh_bot_id", botId)
            .with("msh_bot_name", botName)
            .with("msh_bot_tag_name", tagName).track()
    }

    fun botClick(
        isHistoryPage: Boolean = false,
        enterMethod: String = "",
        botId: String = "",
        botName: String = "",
        tagName: String = "",
    ) {
        // Replaces enter_from with the context value computed for isHistoryPage, which is added
        // after tracker has already set it with false.
        tracker(EventName.CLICK_KIMI_PLUS_ICON)
            .with("enter_from", ChatContext.Current.currentEnterFrom(isHistoryPage))
            .with("enter_method", enterMethod)
            .with("msh_bot_id", botId)
            .with("msh_bot_name", botName)
            .with("msh_bot_tag_name", tagName).track()
    }

    fun wxFileParseError(errorMessage: String = "", ext: String = "") {
        // The key "errorMessage" is camel case, unlike the other keys, and is sent as written.
        tracker(EventName.WX_FILE_PARSE_ERROR)
            .with("errorMessage", errorMessage)
            .with("ext", ext)
            .track()
    }

    /**
     * The default for enterFrom is evaluated on each call using the isHistoryPage value of that
     * same call, so it reflects the context at call time.
     */
    fun createNewChat(
        isHistoryPage: Boolean = false,
        botId: String = "",
        botName: String = "",
        botTagId: String = "",
        botTagName: String = "",
        enterMethod: String = "",
        enterFrom: String = ChatContext.Current.currentEnterFrom(isHistoryPage),
    ) {
        // content_type is "chat" for an empty botId and "bot" otherwise, so passing a bot name
        // without an id still reports "chat".
        tracker(EventName.CREATE_NEW_CHAT)
            .with("enter_from", enterFrom)
            .with("msh_bot_id", botId)
            .with("msh_bot_name", botName)
            .with("msh_bot_tag_id", botTagId)
            .with("msh_bot_tag_name", botTagName)
            .with("content_type", if (botId.isEmpty()) "chat" else "bot")
            .with("enter_method", enterMethod)
            .track()
    }

    fun enterBotProfile(botId: String = "", botName: String = "") {
        tracker(EventName.ENTER_BOT_PROFILE)
            .with("msh_bot_id", botId)
            .with("msh_bot_name", botName).track()
    }

    fun kimiPlusShareOption(enterMethod: String, plus: KimiPlus, money: Money? = null) {
        // The price fields are added only when money is supplied, so bot share options without a
        // price carry no pay_price or currency.
        tracker(EventName.SHARE_OPTION)
            .with("enter_method", enterMethod)
            .with("msh_bot_id", plus.id)
            .with("msh_bot_name", plus.name).apply {
                // pay_price is the value in cents as given by Money.priceInCents, not converted to
                // a larger unit.
                if (money != null) {
                    with("pay_price", money.priceInCents)
                    with("currency", money.currency)
                }
            }.track()
    }

    fun kimiPlusShare(plus: KimiPlus?, shareMethod: String) {
        // A null plus sends empty bot id and name rather than skipping the event. The explicit
        // conversation id equals the one tracker already set.
        tracker(EventName.SHARE)
            .with("msh_conversation_id", ChatContext.Current.chat.id)
            .with("msh_bot_id", plus?.id ?: "")
            .with("msh_bot_name", plus?.name ?: "")
            .with("content_type", "bot").with("share_method", shareMethod).track()
    }

    fun kimiPlusSharePic(plus: KimiPlus?, shareMethod: String) {
        // Image-share counterpart of kimiPlusShare, with the same null handling.
        tracker(EventName.SHARE_PIC)
            .with("msh_conversation_id", ChatContext.Current.chat.id)
            .with("msh_bot_id", plus?.id ?: "")
            .with("msh_bot_name", plus?.name ?: "")
            .with("content_type", "bot").with("share_method", shareMethod).track()
    }


    fun createNewChatByShare(enterMethod: String) {
        // Uses every default of createNewChat, so isHistoryPage is false, the bot fields are
        // empty, content_type is "chat", and enter_from is currentEnterFrom(false).
        createNewChat(enterMethod = enterMethod)
    }

    fun followKimiPlus(plus: KimiPlus) {
        // Sends only the bot id and name besides the shared fields.
        tracker(EventName.FOLLOW)
            .with("msh_bot_id", plus.id)
            .with("msh_bot_name", plus.name).track()
    }

    fun showRecommendPrompt(plus: KimiPlus) {
        // Bot overload. Its message-based twin with the same event name is defined further down,
        // and the two differ only in their properties.
        tracker(EventName.SHOW_RECOMMEND_PROMPT)
            .with("msh_bot_id", plus.id)
            .with("msh_bot_name", plus.name)
            .with("content_type", "bot").track()
    }

    fun clickRecommendPrompt(plus: KimiPlus, position: Int = 0) {
        // position defaults to 0 and is sent unchanged, with no +1 shift, unlike the search rank.
        tracker(EventName.CLICK_RECOMMEND_PROMPT)
            .with("msh_bot_id", plus.id)
            .with("msh_bot_name", plus.name)
            .with("content_type", "bot")
            .with("position", position).track()
    }

    fun clickKimiPlusTaskbarAvatar(plus: KimiPlus) {
        // Reports a tap on the bot avatar in the input box, always as content_type "bot".
        tracker(EventName.CLICK_INPUTBOX_AVATAR)
            .with("msh_bot_id", plus.id)
            .with("msh_bot_name", plus.name)
            .with("content_type", "bot").track()
    }

    fun kimiPlusDetailPanelShow(plus: KimiPlus) {
        // Reports the bot detail panel being shown, with the same bot fields as the avatar tap.
        tracker(EventName.KIMI_PLUS_DETAIL_PANEL_SHOW)
            .with("msh_bot_id", plus.id)
            .with("msh_bot_name", plus.name)
            .with("content_type", "bot").track()
    }

    fun showRecommendPrompt(
        conversationId: String,
        item: MessageItem,
        isSearchResponse: Boolean,
    ) {
        // Message-based overload. It sets enter_from and msh_conversation_id explicitly on top of
        // tracker's values, tags type "chat", and records whether the shown prompts are a search
        // response under msh_search_response_show.
        tracker(EventName.SHOW_RECOMMEND_PROMPT)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("msh_conversation_id", conversationId)
            .with("msh_message_id", item.data.id)
            .with("msh_message_type", "text")
            .with("req_scenario", item.data.scenario.name)
            .with("msh_response_type", if (item.hasSearch()) "rag" else "common")
            .with("type", "chat")
            .with("msh_search_response_show", isSearchResponse).track()
    }

    fun clickRecommendPrompt(
        conversationId: String,
        item: MessageItem,
        isSearchResponse: Boolean,
    ) {
        // Same fields as the message-based show overload, but the search flag goes under
        // msh_search_response_click. Queries over both events must use the two different keys.
        tracker(EventName.CLICK_RECOMMEND_PROMPT)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("msh_conversation_id", conversationId)
            .with("msh_message_id", item.data.id)
            .with("msh_message_type", "text")
            .with("req_scenario", item.data.scenario.name)
            .with("msh_response_type", if (item.hasSearch()) "rag" else "common")
            .with("type", "chat")
            .with("msh_search_response_click", isSearchResponse).track()
    }

    fun clickEnhancedRecommendPrompt(conversationId: String, words: String) {
        // The clicked words are sent verbatim, together with the caller-supplied conversation id.
        tracker(EventName.CLICK_SUGGESTED_WORDS)
            .with("click_words", words)
            .with("msh_conversation_id", conversationId).track()
    }

    fun showPptButton(item: MessageItem) {
        // This and generatePpt send only the message id besides the shared fields.
        tracker(EventName.PPT_BUTTON_SHOW)
            .with("msh_message_id", item.data.id).track()
    }

    fun generatePpt(item: MessageItem) {
        tracker(EventName.GENERATE_PPT)
            .with("msh_message_id", item.data.id).track()
    }

    fun generateSlidesButtonShow(item: MessageItem) {
        // The message id is sent under segment_id here, not msh_message_id.
        tracker(EventName.MSH_NPPT_SEGMENT_GENERATE_SHOW)
            .with("segment_id", item.data.id).track()
    }

    fun generateSlidesButtonClick(item: MessageItem) {
        tracker(EventName.MSH_NPPT_SEGMENT_GENERATE_CLICK)
            .with("segment_id", item.data.id).track()
    }

    fun search(resultNum: Int, isSearchHistory: Boolean) {
        // Builds Tracker directly, so search events carry no enter_from or conversation id.
        // enter_method tells history searches apart from automatic ones.
        Tracker(EventName.SEARCH)
            .with("result_num", resultNum)
            .with("enter_method", if (isSearchHistory) "search_history" else "auto_search").track()
    }

    fun searchBlankShow(isSearchHistory: Boolean) {
        Tracker(EventName.SEARCH_BLANK_SHOW)
            .with("enter_method", if (isSearchHistory) "search_history" else "auto_search").track()
    }

    fun searchErrorShow(isSearchHistory: Boolean) {
        Tracker(EventName.SEARCH_ERROR_SHOW)
            .with("enter_method", if (isSearchHistory) "search_history" else "auto_search").track()
    }

    fun searchShow(rank: Int, chat: Chat) {
        // rank is zero-based on input and reported one-based: the first result, rank 0, is sent as
        // 1. file_num counts chat.files.
        Tracker(EventName.SEARCH_SHOW)
            .with("rank", rank + 1)
            .with("msh_conversation_id", chat.id)
            .with("msh_bot_id", chat.kimiPlus.id)
            .with("msh_bot_name", chat.kimiPlus.name)
            .with("file_num", chat.files.size).track()
    }

    fun searchClick(rank: Int, chat: Chat) {
        // Click counterpart of searchShow, with the same +1 rank shift.
        Tracker(EventName.SEARCH_CLICK)
            .with("rank", rank + 1)
            .with("msh_conversation_id", chat.id)
            .with("msh_bot_id", chat.kimiPlus.id)
            .with("msh_bot_name", chat.kimiPlus.name)
            .with("file_num", chat.files.size).track()
    }

    fun searchSwitch(isOn: Boolean) {
        // The boolean is reported as "on" or "off".
        Tracker(EventName.SEARCH_SWITCH)
            .with("search_mode", if (isOn) "on" else "off").track()
    }

    fun editChatHistory(conversationId: String, plus: KimiPlus) {
        // Fixed to the history page with a long press, so both values are constants rather than
        // context-derived.
        Tracker(EventName.EDIT_CHAT_HISTORY)
            .with("enter_from", "chat_history_page")
            .with("enter_method", "long_press")
            .with("msh_conversation_id", conversationId)
            .with("msh_bot_id", plus.id)
            .with("msh_bot_name", plus.name).track()
    }

    fun enterChatSelect(isHistoryPage: Boolean) {
        // Only enter_from is sent, computed for the given page flag.
        Tracker(EventName.ENTER_CHAT_SELECT)
            .with("enter_from", ChatContext.Current.currentEnterFrom(isHistoryPage))
            .track()
    }

    fun deleteChatHistory(conversationId: String, plus: KimiPlus, isHistoryPage: Boolean) {
        // Deletion of a single chat, with the bot it belongs to.
        Tracker(EventName.DELETE_CHAT_HISTORY)
            .with("enter_from", ChatContext.Current.currentEnterFrom(isHistoryPage))
            .with("msh_conversation_id", conversationId)
            .with("msh_bot_id", plus.id)
            .with("msh_bot_name", plus.name)
            .track()
    }


    fun clickMultiSelectChatHistory(isHistoryPage: Boolean) {
        // enter_method is "chat_title" on the history page and "bot_history" elsewhere. The
        // delete, long press and multi-delete events below repeat the same rule.
        Tracker(EventName.CLICK_MULTI_SELECT)
            .with("enter_from", ChatContext.Current.currentEnterFrom(isHistoryPage))
            .with("enter_method", if (isHistoryPage) "chat_title" else "bot_history")
            .track()
    }

    fun clickDeleteChatHistory(isHistoryPage: Boolean) {
        Tracker(EventName.CLICK_HISTORY_DELETE)
            .with("enter_from", ChatContext.Current.currentEnterFrom(isHistoryPage))
            .with("enter_method", if (isHistoryPage) "chat_title" else "bot_history")
            .track()
    }

    fun longPressChatHistoryItem(isHistoryPage: Boolean) {
        Tracker(EventName.LONG_PRESS_HISTORY_ITEM)
            .with("enter_from", ChatContext.Current.currentEnterFrom(isHistoryPage))
            .with("enter_method", if (isHistoryPage) "chat_title" else "bot_history")
            .track()
    }

    fun multiDeleteChatHistory(isHistoryPage: Boolean, count: Int) {
        // cnt is the number of chats deleted at once, as passed by the caller.
        Tracker(EventName.MULTI_DELETE_CHAT_HISTORY)
            .with("enter_from", ChatContext.Current.currentEnterFrom(isHistoryPage))
            .with("enter_method", if (isHistoryPage) "chat_title" else "bot_history")
            .with("cnt", count)
            .track()
    }

    fun likeDialogShow(enterMethod: String) {
        // Reuses the generic notification show event, telling the rating dialog apart with
        // notification_type "app_rate".
        tracker(EventName.NOTIFICATION_SHOW)
            .with("notification_type", "app_rate")
            .with("enter_method", enterMethod).track()
    }

    fun likeDialogSubmitClick(rate: Int, enterMethod: String) {
        // Submission is always reported as action "yes", with the chosen rate attached as given.
        tracker(EventName.NOTIFICATION_CLICK)
            .with("notification_type", "app_rate")
            .with("notification_action", "yes")
            .with("enter_method", enterMethod)
            .with("rate", rate).track()
    }

    fun dislikeFeedbackSubmit(reason: String, messageId: String, isFromWiki: Boolean) {
        // Reason and message id are passed as text. The wiki flag tells where the feedback came
        // from.
        tracker(EventName.FEEDBACK_SUBMIT)
            .with("reason", reason)
            .with("msh_message_id", messageId)
            .with("is_from_wiki", isFromWiki)
            .track()
    }

    fun screenShotEvent(pageName: String, menuOpen: Boolean, pageArgs: String = "") {
        // pageArgs defaults to an empty string and is always attached. The stain chain is extra
        // and depends on the page.
        Tracker(EventName.SCREEN_SHOT_EVENT)
            .with("page_name", pageName)
            .with("menu_open", menuOpen)
            .with("page_args", pageArgs).apply {
                // Only the "moment_detail" page asks CommunityTracker for a chain, and an empty
                // result is left off.
                if (pageName == "moment_detail") {
                    val stainChain = CommunityTracker.generateRawChainString(pageName)
                    if (stainChain.isNotEmpty()) {
                        with("stain_chain", stainChain)
                    }
                }
            }.track()
    }

    fun fullScreenInputClick(expand: Boolean) {
        // expand is the new state after the click, sent as a boolean.
        Tracker(EventName.FULL_SCREEN_INPUT_CLICK)
            .with("expand", expand).track()
    }

    fun fullScreenInputShow() {
        Tracker(EventName.FULL_SCREEN_INPUT_SHOW).track()
    }

    /**
     * 任务列表展示
     */
    fun taskListShow() {
        // Built with Tracker directly, so it adds enter_from itself and carries no conversation
        // id.
        Tracker(EventName.TASK_LIST_SHOW)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .track()
    }

    /**
     * 任务入口展示
     */
    fun taskEntranceShow(taskbar: Taskbar, position: Int) {
        // position is reported as given, starting from 0 as the existing note says, not shifted to
        // 1-based.
        Tracker(EventName.TASK_ENTRANCE_SHOW)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("task_name", taskbar.displayName)
            // 任务位置，0，1，2，...
            .with("task_position", position)
            .with("msh_conversation_id", ChatContext.Current.chat.id)
            .track()
    }

    /**
     * 任务入口点击
     */
    fun taskEntranceClick(taskbar: Taskbar, position: Int) {
        // Click counterpart of taskEntranceShow with the same fields.
        Tracker(EventName.TASK_ENTRANCE_CLICK)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("task_name", taskbar.displayName)
            // 任务位置，0，1，2，...
            .with("task_position", position)
            .with("msh_conversation_id", ChatContext.Current.chat.id)
            .track()
    }

    /**
     * 任务提交
     */
    fun taskSubmit(
        state: ChatTaskStateSnapshot,
        item: MessageItem,
    ) {
        // The writing branch is checked before the translation branch, so a task that matches both
        // is reported only as writing. A task that matches neither sends nothing.
        when {
            // Each non-empty option value becomes its own property named after the option type.
            // For example, an option type named LENGTH with value "short" adds task_writing_LENGTH
            // = "short", and empty values are skipped.
            state.selectedTask.isWriting() -> {
                val writingSelectedType = state.writingTaskState.selectedType
                val optionsResult = state.writingTaskState.optionsResult
                val tracker = Tracker(EventName.TASK_WRITING_MESSAGE_SUBMIT)
                    .with("enter_from", ChatContext.Current.currentEnterFrom(false))
                    .with("task_writing_type", writingSelectedType.name)
                    .with("msh_conversation_id", ChatContext.Current.chat.id)
                    .with("msh_message_id", item.data.id)
                // The result of with is not kept here, so these properties depend on with adding
                // to the same Tracker instance that track() is called on below.
                for ((option, value) in optionsResult) {
                    if (value.isNotEmpty()) {
                        tracker.with("task_writing_${option.optionType.name}", value)
                    }
                }
                tracker.track()
            }

            // Reports the target language text and the style's enum name.
            state.selectedTask.isTranslate() -> {
                val translationStyle = state.translateTaskState.style
                val destLang = state.translateTaskState.destLanguage
                Tracker(EventName.TASK_TRANSLATION_MESSAGE_SUBMIT)
                    .with("enter_from", ChatContext.Current.currentEnterFrom(false))
                    .with("msh_conversation_id", ChatContext.Current.chat.id)
                    .with("msh_message_id", item.data.id)
                    .with("task_translation_language", destLang)
                    .with("task_translation_mode", translationStyle.name)
                    .track()
            }
        }
    }

    fun taskProblemMessageSubmit(item: MessageItem) {
        // Uses a literal event name and sets its own enter_from and conversation id.
        Tracker("task_problem_message_submit")
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("msh_conversation_id", ChatContext.Current.chat.id)
            .with("msh_message_id", item.data.id)
            .track()
    }

    fun enterResearcher(conversationId: String) {
        // msh_researcher_enter_way is always "toggle". Other ways of entering are not
        // distinguished by this method.
        Tracker(EventName.ENTER_RESEARCH)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("msh_conversation_id", conversationId)
            .with("msh_researcher_enter_way", "toggle")
            .track()
    }

    fun closeResearcher(conversationId: String, closeWay: String) {
        // Unlike entering, the close way comes from the caller.
        Tracker(EventName.CLOSE_RESEARCH)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("msh_conversation_id", conversationId)
            .with("msh_researcher_close_way", closeWay)
            .track()
    }

    fun toggleRethink(conversationId: String, messageId: String, isExpand: Boolean) {
        // The expand flag picks between two event names, and the properties are the same for both.
        val eventName = if (isExpand) EventName.EXPAND_RETHINK else EventName.FOLD_RETHINK
        Tracker(eventName)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("msh_conversation_id", conversationId)
            .with("msh_message_id", messageId)
            .track()
    }

    fun toggleResearcherDetail(
        conversationId: String,
        messageId: String,
        rank: Int,
        isExpand: Boolean,
    ) {
        // The same two-name choice as toggleRethink. The zero-based rank is sent one-based, so
        // rank 2 is reported as 3.
        val eventName =
            if (isExpand) EventName.EXPAND_RESEARCH_DETAIL else EventName.FOLD_RESEARCH_DETAIL
        Tracker(eventName)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("msh_conversation_id", conversationId)
            .with("msh_message_id", messageId)
            .with("rank", rank + 1)
            .track()
    }

    fun talkAsrLatency(voiceId: String, conversationId: String, latency: Long) {
        // The voice record id here shares a key with the other voice events so they can be joined.
        // Latency is sent as the given Long.
        Tracker(EventName.TALK_ASR_LATENCY)
            .with("msh_conversation_id", conversationId)
            .with("voice_record_id", voiceId)
            .with("asr_latency", latency)
            .track()
    }

    fun clickInputModeSwitch(isTalk: Boolean) {
        // Reports "talk" or "keyboard". Note that the message events use "text" rather than
        // "keyboard" for typed input.
        Tracker(EventName.CLICK_INPUT_MODE)
            .with("msh_user_input_mode", if (isTalk) "talk" else "keyboard")
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .track()
    }

    fun talkBeginRecord(info: AsrTrackInfo) {
        // Begin, finish and cancel all take their entry method and record id from the same
        // AsrTrackInfo, and only finish adds record_duration.
        Tracker(EventName.TALK_BEGIN_RECORD)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("enter_method", info.enterMethod)
            .with("voice_record_id", info.voiceRecordId)
            .track()
    }

    fun talkFinishRecord(info: AsrTrackInfo) {
        // record_duration is the duration stored in the info, reported unchanged.
        Tracker(EventName.TALK_FINISH_RECORD)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("enter_method", info.enterMethod)
            .with("voice_record_id", info.voiceRecordId)
            .with("record_duration", info.duration)
            .track()
    }

    fun talkCancelRecord(info: AsrTrackInfo) {
        // Cancel carries no duration, only how recording began and its id.
        Tracker(EventName.TALK_CANCEL_RECORD)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("enter_method", info.enterMethod)
            .with("voice_record_id", info.voiceRecordId)
            .track()
    }

    fun clickDefaultVoicePlayback(isEnable: Boolean) {
        // The new autoplay setting is reported as "enable" or "disable", the same words modelReply
        // uses for the current value.
        Tracker(EventName.CLICK_DEFAULT_PLAYBACK)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("msh_default_enable_voice_playback", if (isEnable) "enable" else "disable")
            .track()
    }

    fun appearVoicePlaybackWindow(info: TtsTrackInfo) {
        // The message id falls back to an empty string when the info has no message. These three
        // playback-window events share the same base fields.
        Tracker(EventName.APPEAR_PLAYBACK_WINDOW)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("enter_method", info.speakEnterMethod)
            .with("msh_message_id", info.messageItem?.data?.id ?: "")
            .with("msh_conversation_id", ChatContext.Current.chat.id)
            .track()
    }

    fun disappearVoicePlaybackClose(info: TtsTrackInfo) {
        // Adds the action that closed the window, as stored in the info.
        Tracker(EventName.DISAPPEAR_PLAYBACK_WINDOW)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("enter_method", info.speakEnterMethod)
            .with("msh_message_id", info.messageItem?.data?.id ?: "")
            .with("msh_conversation_id", ChatContext.Current.chat.id)
            .with("disappear_playback_window_action", info.disappearWindowAction)
            .track()
    }

    fun clickPlaybackPause(info: TtsTrackInfo, isPause: Boolean) {
        // isPause false is reported as "resume".
        Tracker(EventName.PLAYBACK_WINDOW_PAUSE)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("enter_method", info.speakEnterMethod)
            .with("msh_message_id", info.messageItem?.data?.id ?: "")
            .with("msh_conversation_id", ChatContext.Current.chat.id)
            .with("pause_action", if (isPause) "pause" else "resume")
            .track()
    }

    // tts设置 - 音色按钮点击时上报
    fun toneClick(voice: Voice, enterFrom: String) {
        // enter_method is fixed to "voice_select_button". Both tone events report the voice's
        // display name as voice_id.
        Tracker(EventName.TONE_CLICK)
            .with("voice_id", voice.displayName)
            .with("enter_from", enterFrom)
            .with("enter_method", "voice_select_button")
            .track()
    }

    // tts设置 - 音色切换时上报
    fun toneSelect(voice: Voice, enterFrom: String) {
        // Same fields as toneClick but fired when the selected voice changes.
        Tracker(EventName.TONE_SELECT)
            .with("voice_id", voice.displayName)
            .with("enter_from", enterFrom)
            .with("enter_method", "voice_select_button")
            .track()
    }

    fun speakSpeedClick(info: TtsTrackInfo, speakSpeed: Float) {
        // The speed argument is sent, not ChatTtsService.currentTtsSpeed, so it can carry the
        // newly chosen value.
        Tracker(EventName.SPEAK_SPEED_CLICK)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("enter_method", info.speakEnterMethod)
            .with("msh_conversation_id", ChatContext.Current.chat.id)
            .with("speech_rate", speakSpeed.toString())
            .track()
    }

    fun talkSendAsr(voiceId: String) {
        // These two use the current chat id and pair through voice_record_id, like startAsrRequest
        // and finishAsrRequest but under different event names.
        Tracker(EventName.TALK_SEND_ASR)
            .with("msh_conversation_id", ChatContext.Current.chat.id)
            .with("voice_record_id", voiceId)
            .track()
    }

    fun talkFinishAsr(voiceId: String, isSuccess: Boolean) {
        // Success is reported as "success" or "failure".
        Tracker(EventName.TALK_FINISH_ASR)
            .with("msh_conversation_id", ChatContext.Current.chat.id)
            .with("voice_record_id", voiceId)
            .with("response_status", if (isSuccess) "success" else "failure")
            .track()
    }

    fun asrPermissionStart() {
        // Microphone permission prompts reuse the generic notification events with type
        // "micro_open_sys" and enter_method "talkbutton".
        Tracker(EventName.NOTIFICATION_SHOW)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("enter_method", "talkbutton")
            .with("notification_type", "micro_open_sys")
            .track()
    }

    fun asrPermissionResult(isAllowed: Boolean) {
        // The user's answer is reported as "yes" or "no".
        Tracker(EventName.NOTIFICATION_CLICK)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("enter_method", "talkbutton")
            .with("notification_type", "micro_open_sys")
            .with("notification_action", if (isAllowed) "yes" else "no")
            .track()
    }

    fun notificationShow(notificationType: String, enterMethod: String) {
        // General form of the notification events for callers that supply their own type and entry
        // method.
        Tracker(EventName.NOTIFICATION_SHOW)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("notification_type", notificationType)
            .with("enter_method", enterMethod)
            .track()
    }

    fun notificationClick(notificationType: String, enterMethod: String, isYes: Boolean) {
        // General click form, with the answer as "yes" or "no".
        Tracker(EventName.NOTIFICATION_CLICK)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("notification_type", notificationType)
            .with("notification_action", if (isYes) "yes" else "no")
            .with("enter_method", enterMethod)
            .track()
    }

    fun modelOptionsClick(isInputOn: Boolean) {
        // The event name is a literal. enter_method reflects the input state as "input_on" or
        // "input_off".
        Tracker("msh_click_tools")
            .with("enter_method", if (isInputOn) "input_on" else "input_off")
            .track()
    }

    fun audioRewindClick(item: MessageItem) {
        // Rewind and fast-forward carry only the current chat id and the message id.
        Tracker(EventName.AUDIO_REWIND_15S)
            .with("msh_conversation_id", ChatContext.Current.chat.id)
            .with("msh_message_id", item.data.id)
            .track()
    }

    fun audioFastForwardClick(item: MessageItem) {
        // Fast-forward counterpart of audioRewindClick.
        Tracker(EventName.AUDIO_FORWARD_15S)
            .with("msh_conversation_id", ChatContext.Current.chat.id)
            .with("msh_message_id", item.data.id)
            .track()
    }

    fun reportLbsMob(eventName: String, messageId: String, clickStatus: Int? = null) {
        // The event name comes from the caller. click_status is added only when it is non-null, so
        // show events can leave it out.
        Tracker(eventName)
            .with("msh_conversation_id", ChatContext.Current.chat.id)
            .with("msh_message_id", messageId)
            .apply {
                if (clickStatus != null) {
                    with("click_status", clickStatus)
                }
            }
            .track()
    }

    /**
     *  历史置顶入口
     * */
    fun pinChat(conversationId: String) {
        // Pin and unpin events use Tracker directly with just the given conversation id.
        Tracker(EventName.PIN_CHAT)
            .with("msh_conversation_id", conversationId)
            .track()
    }

    /**
     *  取消历史置顶入口
     * */
    fun unPinChat(conversationId: String) {
        // Unpin counterpart of pinChat.
        Tracker(EventName.UNPIN_CHAT)
            .with("msh_conversation_id", conversationId)
            .track()
    }

    /**
     *  置顶替换弹窗展示
     * */
    fun replacePinShow(conversationId: String) {
        // Shown event for the replace-pin popup, with only the conversation id.
        Tracker(EventName.REPLACE_PIN_CHAT_SHOW)
            .with("msh_conversation_id", conversationId)
            .track()
    }

    /**
     *  置顶替换弹窗点击
     * */
    fun replacePinClick(conversationId: String, isReplace: Boolean) {
        // The choice is encoded as a number: 1 when replacing and -1 otherwise.
        Tracker(EventName.REPLACE_PIN_CHAT_CLICK)
            .with("msh_conversation_id", conversationId)
            .with("click_status", if (isReplace) 1 else -1)
            .track()
    }

    /**
     * 工具展示点击
     **/
    fun toolClick(conversationId: String, item: MessageItem, tool: ToolBlock) {
        // The tool source is the name of the tool's mcp field, and the tool name is taken from the
        // block itself.
        Tracker(EventName.TOOL_CLICK)
            .with("msh_conversation_id", conversationId)
            .with("msh_message_id", item.data.id)
            .with("req_scenario", item.data.scenario.name)
            .with("msh_tool_source", tool.mcp.name)
            .with("msh_tool_name", tool.name)
            .track()
    }

    fun toolImageResultClick(
        conversationId: String,
        messageId: String,
        requestScenario: String,
        toolCallId: String,
        query: String,
    ) {
        // Every field is passed as text by the caller, including the scenario, and nothing is read
        // from context.
        Tracker(EventName.TOOL_IMAGE_RESULT_CLICK)
            .with("msh_conversation_id", conversationId)
            .with("msh_message_id", messageId)
            .with("req_scenario", requestScenario)
            .with("msh_tool_call_id", toolCallId)
            .with("image_search_query", query)
            .track()
    }

    fun toolImageUrlClick() {
        // Sends the bare event with no properties at all.
        Tracker(EventName.TOOL_IMAGE_RESULT_URL_CLICK).track()
    }

    fun responseImageClick(conversationId: String, messageId: String, requestScenario: String) {
        // The scenario arrives as text rather than a Scenario value.
        Tracker(EventName.RESPONSE_IMAGE_CLICK)
            .with("msh_conversation_id", conversationId)
            .with("msh_message_id", messageId)
            .with("req_scenario", requestScenario)
            .track()
    }

    fun toolCopy(
        conversationId: String,
        messageId: String,
        toolSource: String,
        toolName: String,
        scenario: Scenario,
    ) {
        // Takes a Scenario and reports its enum name, unlike the image-click events, which take
        // text.
        Tracker(EventName.TOOL_COPY)
            .with("msh_conversation_id", conversationId)
            .with("msh_message_id", messageId)
            .with("msh_tool_source", toolSource)
            .with("req_scenario", scenario.name)
            .with("msh_tool_name", toolName)
            .track()
    }

    fun okcFileArtifactsEvent(
        eventName: String,
        conversationId: String,
        fileType: String,
        agentModeType: Type,
        message: ChatMessage,
    ) {
        // The event name comes from the caller. Bot and scenario are taken from the ChatMessage
        // proto, and the agent mode is reported by its enum name.
        Tracker(eventName)
            .with("msh_conversation_id", conversationId)
            .with("file_type", fileType)
            .with("agent_mode_type", agentModeType.name)
            .with("msh_message_id", message.id)
            .with("req_scenario", message.scenario.name)
            .with("msh_bot_id", message.kimiPlus.id)
            .with("msh_bot_name", message.kimiPlus.name)
            .track()
    }

    fun okcDeployEvent(eventName: String, agentModeType: Type, message: ChatMessage) {
        // Caller-supplied event name with no conversation or message id, only mode, scenario and
        // bot.
        Tracker(eventName)
            .with("agent_mode_type", agentModeType.name)
            .with("req_scenario", message.scenario.name)
            .with("msh_bot_id", message.kimiPlus.id)
            .with("msh_bot_name", message.kimiPlus.name)
            .track()
    }

    fun okcOpenFile(conversationId: String, enterMethod: String) {
        // Literal event name with the given conversation id and entry method.
        Tracker("msh_okc_open_file")
            .with("msh_conversation_id", conversationId)
            .with("enter_method", enterMethod)
            .track()
    }

    fun okcPreviewFile(conversationId: String, fileType: String) {
        // Literal event name with the given conversation id and file type.
        Tracker("msh_okc_preview_file")
            .with("msh_conversation_id", conversationId)
            .with("file_type", fileType)
            .track()
    }

    fun okcDownloadFile(
        eventName: String,
        conversationId: String,
        fileType: String,
        agentModeType: Type,
        requestScenario: String,
        botId: String,
        downloadType: String = fileType,
    ) {
        // download_type defaults to fileType, so it differs only when the caller passes something
        // else.
        Tracker(eventName)
            .with("msh_conversation_id", conversationId)
            .with("file_type", fileType)
            .with("agent_mode_type", agentModeType.name)
            .with("req_scenario", requestScenario)
            .with("msh_bot_id", botId)
            .with("download_type", downloadType)
            .track()
    }

    fun okcDownloadAllFile(
        conversationId: String,
        fileCount: Int,
        agentModeType: Type,
        requestScenario: String,
        botId: String,
    ) {
        // Bulk download, reporting how many files were included.
        Tracker("msh_okc_download_all_file")
            .with("msh_conversation_id", conversationId)
            .with("file_count", fileCount)
            .with("agent_mode_type", agentModeType.name)
            .with("req_scenario", requestScenario)
            .with("msh_bot_id", botId)
            .track()
    }

    fun okcPublish(
        isUpdate: Boolean,
        conversationId: String,
        deployVersion: String,
        deployUrl: String,
        error: String,
    ) {
        // The isUpdate flag picks between the update and publish event names. Both then share the
        // four deploy properties through okcDeployParams.
        Tracker(if (isUpdate) "msh_okc_deploy_update" else "msh_okc_deploy_publish").okcDeployParams(
            conversationId, deployVersion, deployUrl, error
        ).track()
    }

    fun okcUnpublish(
        conversationId: String,
        deployVersion: String,
        deployUrl: String,
        error: String,
    ) {
        // Same four deploy properties as publish, under the unpublish event name.
        Tracker("msh_okc_deploy_unpublish").okcDeployParams(
            conversationId, deployVersion, deployUrl, error
        ).track()
    }

    /**
     * Private extension that returns the chain so callers can keep chaining before track(). error
     * is always attached, even when empty.
     */
    private fun Tracker.okcDeployParams(
        conversationId: String,
        deployVersion: String,
        deployUrl: String,
        error: String,
    ): Tracker {
        return this.with("msh_conversation_id", conversationId)
            .with("deploy_version", deployVersion)
            .with("deploy_url", deployUrl)
            .with("error", error)

    }

    fun okcDeployShare(
        conversationId: String,
        deployVersion: String,
        deployUrl: String,
        shareMethod: String,
    ) {
        // Lists the deploy fields inline instead of using okcDeployParams, adding share_method and
        // no error.
        Tracker("msh_okc_deploy_share")
            .with("msh_conversation_id", conversationId)
            .with("deploy_version", deployVersion)
            .with("deploy_url", deployUrl)
            .with("share_method", shareMethod)
            .track()
    }

    fun reportShow(
        conversationId: String,
        item: MessageItem,
        isComplete: Boolean,
    ) {
        // is_complete tells apart reports that were shown while still being generated.
        Tracker("msh_report_show")
            .with("msh_conversation_id", conversationId)
            .with("msh_message_id", item.data.id)
            .with("req_scenario", item.data.scenario.name)
            .with("is_complete", isComplete)
            .track()
    }

    fun reportDownload(conversationId: String, item: MessageItem) {
        // Download event with the message id and scenario name from the item.
        Tracker("msh_report_download")
            .with("msh_conversation_id", conversationId)
            .with("msh_message_id", item.data.id)
            .with("req_scenario", item.data.scenario.name)
            .track()
    }

    fun reportCopy(conversationId: String, messageId: String, requestScenario: String = "") {
        // Scenario defaults to empty text when the caller does not know it.
        Tracker("msh_report_copy")
            .with("msh_conversation_id", conversationId)
            .with("msh_message_id", messageId)
            .with("req_scenario", requestScenario)
            .track()
    }

    fun artifactShow(
        conversationId: String,
        item: MessageItem,
        artifactType: String,
        isComplete: Boolean,
    ) {
        // Artifact events take the type as free text. Show and click carry the same fields, and
        // only the event names differ.
        Tracker("msh_artifact_show")
            .with("msh_conversation_id", conversationId)
            .with("msh_message_id", item.data.id)
            .with("req_scenario", item.data.scenario.name)
            .with("msh_artifact_type", artifactType)
            .with("is_complete", isComplete)
            .track()
    }

    fun artifactClick(
        conversationId: String,
        item: MessageItem,
        artifactType: String,
        isComplete: Boolean,
    ) {
        // Click counterpart of artifactShow with the same fields.
        Tracker("msh_artifact_click")
            .with("msh_conversation_id", conversationId)
            .with("msh_message_id", item.data.id)
            .with("req_scenario", item.data.scenario.name)
            .with("msh_artifact_type", artifactType)
            .with("is_complete", isComplete)
            .track()
    }

    fun artifactShare(
        conversationId: String,
        item: MessageItem,
        artifactType: String,
    ) {
        // Share event for an artifact, without the completion flag.
        Tracker("msh_share_artifact")
            .with("msh_conversation_id", conversationId)
            .with("msh_message_id", item.data.id)
            .with("req_scenario", item.data.scenario.name)
            .with("msh_artifact_type", artifactType)
            .track()
    }

    // 老的弹窗埋点
    fun onEducationDialogShow(dialogName: String) {
        // The dialog name is sent under dialog_name, while the newer popup events use popup_name
        // and popup_type.
        Tracker("msh_education_dialog_show")
            .with("dialog_name", dialogName)
            .track()
    }

    // 新的弹窗埋点
    fun onEducationDialogShowNew(popupName: String, popupType: String) {
        // Newer popup exposure event. It and its click and cancel counterparts take the same name
        // and type pair.
        Tracker(EventName.MSH_POPUP_SHOW)
            .with("popup_name", popupName)
            .with("popup_type", popupType)
            .track()
    }

    fun onEducationDialogClickNew(popupName: String, popupType: String, buttonText: String) {
        // Adds the text of the pressed button.
        Tracker(EventName.MSH_POPUP_CLICK)
            .with("popup_name", popupName)
            .with("popup_type", popupType)
            .with("button_text", buttonText)
            .track()
    }

    fun onCustomPopupCancel(popupName: String, popupType: String) {
        // Cancel event uses an event name without the usual prefix, as stored in MSH_POPUP_CANCEL.
        Tracker(EventName.MSH_POPUP_CANCEL)
            .with("popup_name", popupName)
            .with("popup_type", popupType)
            .track()
    }

    // 老的弹窗埋点
    fun onEducationDialogClick(dialogName: String, buttonText: String) {
        Tracker("msh_education_dialog_click")
            .with("dialog_name", dialogName)
            .with("button_text", buttonText)
            .track()
    }

    fun onPptChatStart(conversationId: String, messageId: String, mode: String) {
        // mode is passed as text and sent unchanged.
        Tracker(EventName.PPT_CHAT_START)
            .with("msh_conversation_id", conversationId)
            .with("msh_message_id", messageId)
            .with("mode", mode)
            .track()
    }

    fun onPptOutlineToolShow(conversationId: String, messageId: String) {
        // Outline tool and agentic card events carry only conversation and message ids.
        Tracker(EventName.PPT_OUTLINE_TOOL_SHOW)
            .with("msh_conversation_id", conversationId)
            .with("msh_message_id", messageId)
            .track()
    }

    fun onPptAgenticCardShow(conversationId: String, messageId: String) {
        Tracker(EventName.PPT_AGENTIC_CARD_SHOW)
            .with("msh_conversation_id", conversationId)
            .with("msh_message_id", messageId)
            .track()
    }

    fun onPptAgenticCardClick(conversationId: String, messageId: String) {
        Tracker(EventName.PPT_AGENTIC_CARD_CLICK)
            .with("msh_conversation_id", conversationId)
            .with("msh_message_id", messageId)
            .track()
    }

    fun modelToggleBtnShow(toggleName: String) {
        // Both toggle button events fix enter_method to "home_page", while the panel events below
        // take it from the caller.
        tracker(EventName.MODEL_TOGGLE_BTN_SHOW)
            .with("toggle_name", toggleName)
            .with("enter_method", "home_page")
            .track()
    }

    fun modelToggleBtnClick(toggleName: String) {
        tracker(EventName.MODEL_TOGGLE_BTN_CLICK)
            .with("toggle_name", toggleName)
            .with("enter_method", "home_page")
            .track()
    }

    fun modelTogglePanelShow(toggleName: String, enterMethod: String) {
        // Panel show event with the caller's entry method.
        tracker(EventName.MODEL_TOGGLE_PANEL_SHOW)
            .with("toggle_name", toggleName)
            .with("enter_method", enterMethod)
            .track()
    }

    fun modelTogglePanelClick(toggleName: String, enterMethod: String) {
        // Panel click event with the caller's entry method.
        tracker(EventName.MODEL_TOGGLE_PANEL_CLICK)
            .with("toggle_name", toggleName)
            .with("enter_method", enterMethod)
            .track()
    }

    fun preModelBtnClick(toggleName: String, enterMethod: String) {
        // Shares the toggle name and entry method layout with the panel events.
        tracker(EventName.PRE_MODEL_BTN_CLICK)
            .with("toggle_name", toggleName)
            .with("enter_method", enterMethod)
            .track()
    }

    fun inputMoreBtnShow() {
        // The input-more and more-panel events carry only the shared tracker fields unless a
        // toggle name is given.
        tracker(EventName.INPUT_MORE_BTN_SHOW).track()
    }

    fun inputMoreBtnClick() {
        tracker(EventName.INPUT_MORE_BTN_CLICK).track()
    }

    fun morePanelShow() {
        tracker(EventName.MORE_PANEL_SHOW).track()
    }

    fun morePanelCommonPhraseClick() {
        tracker(EventName.MORE_PANEL_COMMON_PHRASE_CLICK).track()
    }

    fun morePanelModelToggleClick(toggleName: String) {
        // Reports which model toggle was picked from the more panel.
        tracker(EventName.MORE_PANEL_MODEL_TOGGLE_CLICK)
            .with("toggle_name", toggleName)
            .track()
    }

    fun morePanelSearchClick() {
        tracker(EventName.MORE_PANEL_SEARCH_CLICK).track()
    }

    fun searchSelectPanelShow() {
        tracker(EventName.SEARCH_SELECT_PANEL_SHOW).track()
    }

    fun searchSelectPanelClick(isAuto: Boolean) {
        // Reported as "auto" when automatic search is picked and "close" otherwise.
        tracker(EventName.SEARCH_SELECT_PANEL_CLICK)
            .with("search_select", if (isAuto) "auto" else "close")
            .track()
    }

    fun searchStatusCloseBtnShow() {
        // Show and click events for the search status close button carry only the shared fields.
        tracker(EventName.SEARCH_STATUS_CLOSE_BTN_SHOW).track()
    }

    fun searchStatusCloseBtnClick() {
        tracker(EventName.SEARCH_STATUS_CLOSE_BTN_CLICK).track()
    }

    /**
     * Event names sent by this object. The string values are what reaches the analytics backend,
     * so changing a value splits reporting between old and new names, while renaming a constant is
     * only a code change.
     */
    object EventName {
        const val ENTER_UPLOAD_PAGE = "msh_enter_upload_page"
        const val ENTER_FILE_SELECT = "msh_enter_file_select"
        const val UPLOAD_FILE = "msh_upload_file"
        const val UPLOAD_FILE_FINISH = "msh_upload_file_finish"
        const val PARSE_FILE_FINISH = "msh_parse_file_finish"
        const val SHOW_MODAL_BOX = "msh_show_modal_box"

        const val SHARE_OPTION = "msh_share_option"
        const val SHARE = "msh_share"
        const val SHARE_PIC = "msh_share_pic"
        const val SHARE_FILE = "msh_share_file"
        /**
         * Unlike most names here, this one has no "msh_" prefix and goes with the
         * page/action/object property layout.
         */
        const val SHARE_CLICK_ITEM = "chat_detail_share_pop_button_click"

        const val ENTER_KIMI_PLUS_LIST = "msh_enter_bot_list"
        const val SHOW_KIMI_PLUS_ICON = "msh_bot_show"
        const val CLICK_KIMI_PLUS_ICON = "msh_bot_click"

        const val SEARCH = "msh_search"
        const val SEARCH_BLANK_SHOW = "msh_search_blank_show"
        const val SEARCH_ERROR_SHOW = "msh_search_error_show"
        const val SEARCH_SHOW = "msh_search_show"
        const val SEARCH_CLICK = "msh_search_click"
        const val SEARCH_SWITCH = "msh_search_switch"

        const val SENT_MESSAGE = "msh_sent_message"
        const val DETAIL_FROM_MOMENT_MESSAGE_SEND = "chat_detail_from_moment_message_send"

        const val RESOLVE_REPLY_SECTION = "msh_resove_reply_section"
        const val MSH_PHOTO_SHOW = "msh_photo_show"
        const val CLICK_PHOTO_IN_TEXT = "msh_photo_click"
        const val CLICK_SENT_MESSAGE_LINK = "msh_sent_message_link_click"
        const val AIGC_PIC_DOWNLOAD = "aigc_pic_msh_download"
        const val AIGC_PIC_TASK_INPUT_SHOW = "aigc_pic_task_input_show"
        const val AIGC_PIC_TASK_SIZE_SELECT = "aigc_pic_task_size_select"
        const val ENTER_CHAT_HISTORY = "msh_enter_chat_history"
        const val ENTER_CHAT_DETAIL = "msh_enter_chat_detail"
        const val DELETE_CHAT_HISTORY = "msh_delete_chat_history"

        const val MULTI_DELETE_CHAT_HISTORY = "msh_multi_delete"
        const val LONG_PRESS_HISTORY_ITEM = "msh_history_press"
        const val CLICK_HISTORY_DELETE = "msh_history_delete_click"
        const val CLICK_MULTI_SELECT = "msh_history_multi_click"
        const val SEARCH_CREATE_NEW = "msh_search_create_new_chat"
        const val INTERRUPT_REPLY = "msh_interrupt_reply"
        const val FINISH_REPLY = "msh_finish_reply"
        const val COPY = "msh_copy"
        const val SPEAK = "msh_speak"
        const val LIKE = "msh_like"
        const val LIKE_CANCEL = "msh_like_cancel"
        const val DISLIKE = "msh_dislike"
        const val DISLIKE_CANCEL = "msh_dislike_cancel"
        const val ENTER_SETTING_PAGE = "msh_enter_setting_page"
        const val LONG_PRESS_MENU = "msh_long_press_menu"

        const val EDIT_MESSAGE = "msh_edit_message"
        const val CREATE_NEW_CHAT = "msh_create_new_chat"
        const val ENTER_BOT_PROFILE = "msh_enter_bot_profile"
        const val FOLLOW = "msh_follow"
        const val SHOW_RECOMMEND_PROMPT = "msh_recommend_prompt_show"
        const val CLICK_RECOMMEND_PROMPT = "msh_recommend_prompt_click"
        const val CLICK_INPUTBOX_AVATAR = "msh_inputbox_avatar_click"

        const val KIMI_PLUS_DETAIL_PANEL_SHOW = "msh_kimiplus_detail_panel_show"
        const val CLICK_SUGGESTED_WORDS = "msh_suggested_words_click"
        const val NOTIFICATION_SHOW = "msh_notification_show"
        const val NOTIFICATION_CLICK = "msh_notification_click"
        const val PPT_BUTTON_SHOW = "msh_ppt_button_show"
        const val GENERATE_PPT = "msh_generate_ppt"

        const val MSH_NPPT_SEGMENT_GENERATE_SHOW = "msh_nppt_segment_generate_show"
        const val MSH_NPPT_SEGMENT_GENERATE_CLICK = "msh_nppt_segment_generate_click"

        const val EDIT_CHAT_HISTORY = "msh_edit_chat_history"
        const val ENTER_CHAT_SELECT = "msh_enter_chat_select"

        const val FEEDBACK_SUBMIT = "msh_feedback_submit"

        const val SCREEN_SHOT_EVENT = "msh_screenshot"
        const val FULL_SCREEN_INPUT_CLICK = "msh_full_screen_input"
        const val FULL_SCREEN_INPUT_SHOW = "msh_full_screen_input_show"

        /**
         * 任务列表展示
         */
        const val TASK_LIST_SHOW = "task_list_show"

        /**
         * 任务入口点击
         */
        const val TASK_ENTRANCE_CLICK = "task_entrance_click"

        /**
         * 任务入口展示
         */
        const val TASK_ENTRANCE_SHOW = "task_entrance_show"

        /*
           会员等级上方浮层展示
         */
        const val CHAT_DETAIL_MEMBERSHIP_LEVEL_UP_POP_VIEW =
            "chat_detail_membership_level_up_pop_view"

        /*
         会员等级上方浮层点击
         */
        const val CHAT_DETAIL_MEMBERSHIP_LEVEL_UP_BTN_CLICK =
            "chat_detail_membership_level_up_btn_click"

        /**
         * 写作任务提交
         */
        const val TASK_WRITING_MESSAGE_SUBMIT = "task_writing_message_submit"

        /**
         * 翻译任务提交
         */
        const val TASK_TRANSLATION_MESSAGE_SUBMIT = "task_translation_message_submit"

        const val ENTER_RESEARCH = "msh_enter_researcher"
        const val CLOSE_RESEARCH = "msh_close_researcher"
        const val EXPAND_RETHINK = "msh_click_expand_rethink"
        const val FOLD_RETHINK = "msh_click_fold_rethink"
        const val EXPAND_RESEARCH_DETAIL = "msh_click_expand_researcher_detail"
        const val FOLD_RESEARCH_DETAIL = "msh_click_fold_researcher_detail"

        const val TALK_ASR_LATENCY = "msh_talk_asr_latency"
        const val SPEAK_RESULT = "msh_speak_result"
        const val TALK_TTS_LATENCY = "msh_talk_tts_latency"
        const val CLICK_INPUT_MODE = "msh_click_input_mode"
        const val TALK_BEGIN_RECORD = "msh_talk_begin_record"
        const val TALK_FINISH_RECORD = "msh_talk_finish_record"
        const val TALK_CANCEL_RECORD = "msh_talk_cancel_record"
        const val CLICK_DEFAULT_PLAYBACK = "msh_click_default_playback"
        const val APPEAR_PLAYBACK_WINDOW = "msh_appear_playback_window"
        const val DISAPPEAR_PLAYBACK_WINDOW = "msh_disappear_playback_window"
        const val PLAYBACK_WINDOW_PAUSE = "msh_playback_window_pause"

        const val TONE_CLICK = "msh_tone_click"
        const val TONE_SELECT = "msh_tone_select"
        const val SPEAK_SPEED_CLICK = "msh_speak_speed_click"

        const val TALK_SEND_ASR = "msh_talk_send_asr"
        const val TALK_FINISH_ASR = "msh_talk_finish_asr"

        const val AUDIO_REWIND_15S = "msh_audio_rewind_15s"
        const val AUDIO_FORWARD_15S = "msh_audio_forward_15s"

        const val LBS_SYSTEM_POPUP_SHOW = "msh_lbs_system_popup_show"
        const val LBS_SYSTEM_POPUP_CLICK = "msh_lbs_system_popup_click"
        const val LBS_GUIDE_POPUP_SHOW = "msh_lbs_guide_popup_show"
        const val LBS_GUIDE_POPUP_CLICK = "msh_lbs_guide_popup_click"
        const val LBS_GOTO_SETTING_CLICK = "msh_lbs_goto_setting_click"

        /**
         * 历史记录置顶入口
         **/
        const val PIN_CHAT = "msh_history_pintotop_pin_click"

        /**
         * 取消历史记录置顶入口
         **/
        const val UNPIN_CHAT = "msh_history_pintotop_unpin_click"

        /**
         * 置顶替换弹窗展示
         **/
        const val REPLACE_PIN_CHAT_SHOW = "msh_history_pintotop_popup_replace_show"

        /**
         * 置顶替换弹窗点击
         **/
        const val REPLACE_PIN_CHAT_CLICK = "msh_history_pintotop_popup_replace_click"

        // 工具展示点击上报
        const val TOOL_CLICK = "msh_tool_click"

        // 工具展示复制
        const val TOOL_COPY = "msh_tool_copy"
        const val TOOL_IMAGE_RESULT_CLICK = "msh_tool_image_result_click"
        const val TOOL_IMAGE_RESULT_URL_CLICK = "msh_tool_image_result_url_click"

        const val RESPONSE_IMAGE_CLICK = "msh_response_Image_click"

        // 黑色星期五
        const val BLACK_FRIDAY_ICON_CLICK = "black_friday_icon_click"
        const val BLACK_FRIDAY_ICON_SHOW = "black_friday_icon_show"
        const val BLACK_FRIDAY_ICON_CLOSE = "black_friday_icon_close"

        // 新的弹窗曝光上报
        const val MSH_POPUP_SHOW = "msh_popup_show"

        // 新的弹窗点击上报
        const val MSH_POPUP_CLICK = "msh_popup_click"
        const val MSH_POPUP_CANCEL = "popup_cancel_btn_click"

        // okc 产物内卡片展示
        const val MSH_FILE_ARTIFACTS_SHOW = "msh_file_artifacts_show"

        // okc产物内卡片点击参数上报
        const val MSH_FILE_ARTIFACTS_CLICK = "msh_file_artifacts_click"

        // okc部署展示
        const val MSH_OKC_DEPLOY_SHOW = "msh_okc_deploy_show"

        // okc部署
        const val MSH_OKC_DEPLOY_CLICK = "msh_okc_deploy_click"

        // 下载成功
        const val MSH_FILE_ARTIFACTS_DOWNLOAD_SUCCESS = "msh_file_artifacts_download_success"

        // 下载点击
        const val MSH_FILE_ARTIFACTS_DOWNLOAD_CLICK = "msh_file_artifacts_download_click"

        // 微调入口点击
        const val PPT_CHAT_START = "msh_nppt_chat_start"

        const val PPT_OUTLINE_TOOL_SHOW = "msh_nppt_outline_tool_show"

        // agentic 入口展示
        const val PPT_AGENTIC_CARD_SHOW = "msh_nppt_agentic_card_show"

        // agentic 入口点击
        const val PPT_AGENTIC_CARD_CLICK = "msh_nppt_agentic_card_click"

        const val MODEL_TOGGLE_BTN_SHOW = "msh_model_toggle_btn_show"
        const val MODEL_TOGGLE_BTN_CLICK = "msh_model_toggle_btn_click"
        const val MODEL_TOGGLE_PANEL_SHOW = "msh_model_toggle_panel_show"
        const val MODEL_TOGGLE_PANEL_CLICK = "msh_model_toggle_panel_click"

        // 模型下拉切换 + 搜索
        const val INPUT_MORE_BTN_SHOW = "msh_input_more_btn_show"
        const val INPUT_MORE_BTN_CLICK = "msh_input_more_btn_click"
        const val MORE_PANEL_SHOW = "msh_more_panel_show"
        const val MORE_PANEL_COMMON_PHRASE_CLICK = "msh_more_panel_common_phrase_click"
        const val MORE_PANEL_MODEL_TOGGLE_CLICK = "msh_more_panel_model_toggle_click"
        const val PRE_MODEL_BTN_CLICK = "msh_previous_model_btn_click"
        const val MORE_PANEL_SEARCH_CLICK = "msh_more_panel_search_click"

        const val SEARCH_SELECT_PANEL_SHOW = "msh_search_select_panel_show"
        const val SEARCH_SELECT_PANEL_CLICK = "msh_search_select_panel_click"
        const val SEARCH_STATUS_CLOSE_BTN_SHOW = "search_staus_close_btn_show"
        const val SEARCH_STATUS_CLOSE_BTN_CLICK = "search_staus_close_btn_click"

        // 产物url URL点击上报
        const val SANDBOX_FILE_RESPONSE_URL_CLICK = "sandbox_file_response_url_click"

        //wxResource 文件解析失败
        const val WX_FILE_PARSE_ERROR = "wx_file_parse_error"
    }

    fun routingShow(type: Notification.Type, item: MessageItem) {
        // Reports a routing notification shown after a message. segment_id carries the message id,
        // and display_placement is a fixed label.
        tracker("msh_routing_show")
            .with("segment_id", item.data.id)
            .with("routing_type", getRoutingType(type))
            .with("display_placement", "消息后")
            .track()
    }

    fun routingClick(type: Notification.Type, item: MessageItem) {
        // Click counterpart of routingShow with the same three properties.
        tracker("msh_routing_click")
            .with("segment_id", item.data.id)
            .with("routing_type", getRoutingType(type))
            .with("display_placement", "消息后")
            .track()
    }

    private fun getRoutingType(type: Notification.Type): String {
        // Maps five routing notification types to fixed labels. Any other type, including ones
        // added later, becomes "UNKNOWN", so a new type needs its own branch to be reported
        // distinctly.
        return when (type) {
            Notification.Type.TYPE_ROUTE_TO_SLIDES -> "PPT"
            Notification.Type.TYPE_ROUTE_TO_DOC -> "文档"
            Notification.Type.TYPE_ROUTE_TO_SHEET -> "表格"
            Notification.Type.TYPE_ROUTE_TO_WEBSITE -> "网站"
            Notification.Type.TYPE_ROUTE_TO_DEEP_RESEARCH -> "深度研究"

            else -> "UNKNOWN"
        }
    }

    // 产物url文件点击
    fun sandboxUrlClick(item: MessageItem, filePath: String) {
        // The file path is sent exactly as given, along with the message id and scenario.
        tracker(EventName.SANDBOX_FILE_RESPONSE_URL_CLICK)
            .with("msh_message_id", item.data.id)
            .with("req_scenario", item.data.scenario.name)
            .with("file_path", filePath)
            .track()
    }


    /**
     * 根据不同类型 返回对应的入口
     * 1. okcAgent Ultra: okc_429_parallel
     * 2. 网站 okc_429_website
     * 3. 表格 okc_429_sheet
     * 4. 文档 okc_429_toast_word
     * 5. 其他 okc: OKC_global_limit
     * 否则返回默认值
     */
    fun getSubscriptionEntranceFor429(
        brief: KimiPlusBrief,
        agentModeType: Type,
        defaultEntrance: String,
    ): String {
        // The first matching branch wins. An ULTRA agent mode returns "okc_429_parallel" whatever
        // the brief says, and only then are the brief checks tried in order from websites to the
        // general isOkc check. For example, a non-ULTRA brief for which isSheets is true returns
        // "okc_429_sheet". When nothing matches, the caller's defaultEntrance is returned
        // unchanged.
        return when {
            agentModeType == Type.TYPE_ULTRA -> "okc_429_parallel"
            // 末尾优先级最低
            brief.isWebsites() -> "okc_429_website"
            brief.isSheets() -> "okc_429_sheet"
            brief.isDocs() -> "okc_429_toast_word"
            brief.isOkc() -> "OKC_global_limit"
            else -> defaultEntrance
        }
    }

    /**
     * credit 额度不足时的入口
     */
    fun getSubscriptionEntranceForCreditLimit(
        brief: KimiPlusBrief,
        agentModeType: Type,
        defaultEntrance: String,
    ): String {
        // Same branch order as the 429 variant, with credit-limit entrance names. An ULTRA mode
        // wins first, and a brief for which only isOkc is true gives "okc_creditlimit_task".
        return when {
            agentModeType == Type.TYPE_ULTRA -> "okc_creditlimit_task_parallel"
            // 末尾优先级最低
            brief.isWebsites() -> "okc_creditlimit_task_website"
            brief.isSheets() -> "okc_creditlimit_task_sheet"
            brief.isDocs() -> "okc_creditlimit_task_doc"
            brief.isOkc() -> "okc_creditlimit_task"
            else -> defaultEntrance
        }
    }

    /**
     * okc输入栏
     */
    fun getSubscriptionEntranceForInputBar(
        plus: KimiPlus,
        agentModeType: Type,
        defaultEntrance: String,
    ): String {
        // Checks a KimiPlus rather than a brief and has no general isOkc branch. A KimiPlus that
        // is none of website, sheet or doc therefore falls through to defaultEntrance even in
        // cases where the brief-based variants would return an okc entrance.
        return when {
            agentModeType == Type.TYPE_ULTRA -> "okc_limit_notification_parallel"
            // 末尾优先级最低
            plus.isWebsites() -> "okc_limit_notification_website"
            plus.isSheets() -> "okc_limit_notification_excel"
            plus.isDocs() -> "okc_limit_notification_word"
            else -> defaultEntrance
        }
    }
}
