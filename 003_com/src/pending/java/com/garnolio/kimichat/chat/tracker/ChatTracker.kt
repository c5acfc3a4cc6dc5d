/*
 * Reports chat-screen analytics events. Each public method collects fields from its arguments and
 * from process-wide state, then sends them through a chained Tracker builder that ends in track().
 * The state comes from ChatContext.Current, SpeakerManager, ChatTtsService, VoiceManager and
 * KimiPlusDataCenter. Event names come from the nested EventName constants, or for a few events
 * from string literals at the call site. Methods that go through the private tracker helper get
 * enter_from and msh_conversation_id filled in automatically; those that build Tracker directly
 * carry only the fields they list. The one mutable field, editEnterMethod, is written by callers
 * and read by sendMessage, so it must be set before the send it should describe.
 */
package com.garnolio.kimichat.chat.tracker

import com.garnolio.kimi.proto.moment.v1.Feed
import com.garnolio.kimichat.call.model.ToneItem
import com.garnolio.kimichat.chat.ChatContext
import com.garnolio.kimichat.chat.call.VoiceManager
import com.garnolio.kimichat.chat.kimiplus.KimiPlusDataCenter
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.MessageType
import com.garnolio.kimichat.chat.model.Segment.Zone.Section
import com.garnolio.kimichat.chat.stream.chatSSEEnabled
import com.garnolio.kimichat.chat.stream.tts.ChatTtsService
import com.garnolio.kimichat.chat.stream.tts.SpeakerManager
import com.garnolio.kimichat.chat.task.model.ChatTaskType
import com.garnolio.kimichat.chat.task.model.ChatTasks
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskStateSnapshot
import com.garnolio.kimichat.common.file.CommonFileUtils
import com.garnolio.kimichat.common.json.KimiJsonObject
import com.garnolio.kimichat.community.track.CommunityTracker
import com.garnolio.kimichat.track.Tracker
import kotlin.math.floor

/**
 * Being a Kotlin object, ChatTracker is a single process-wide instance. Any caller can use it
 * without setup, but every caller also shares the same editEnterMethod value.
 */
object ChatTracker {

    /**
     * Event name strings grouped by feature. Several names are reported by more than one method
     * with different field sets: SHARE_OPTION, SHARE, SHARE_PIC, NOTIFICATION_SHOW,
     * NOTIFICATION_CLICK, SHOW_RECOMMEND_PROMPT and CLICK_RECOMMEND_PROMPT. Downstream, these are
     * told apart by fields such as content_type or notification_type. Changing a value renames the
     * event for every method that uses it.
     */
    object EventName {
        // upload & attachment
        const val ENTER_UPLOAD_PAGE = "msh_enter_upload_page"
        const val ENTER_FILE_SELECT = "msh_enter_file_select"
        const val UPLOAD_FILE = "msh_upload_file"
        const val UPLOAD_FILE_FINISH = "msh_upload_file_finish"
        const val PARSE_FILE_FINISH = "msh_parse_file_finish"
        /**
         * Reported by previewFileClick when a file preview is opened, not by any step of the
         * upload flow.
         */
        const val SHOW_MODAL_BOX = "msh_show_modal_box"

        //share
        const val SHARE_OPTION = "msh_share_option"
        const val SHARE = "msh_share"
        const val SHARE_PIC = "msh_share_pic"
        const val SHARE_FILE = "msh_share_file"
        /**
         * Unlike most names here, this one has no msh_ prefix. It is reported with the
         * page/action/object_type field layout used by shareItemClickResult.
         */
        const val SHARE_CLICK_ITEM = "chat_detail_share_pop_button_click"

        // KimiPlus / Bot
        const val ENTER_KIMI_PLUS_LIST: String = "msh_enter_bot_list"
        const val SHOW_KIMI_PLUS_ICON: String = "msh_bot_show"
        const val CLICK_KIMI_PLUS_ICON: String = "msh_bot_click"
        const val OPEN_KIMI_PLUS_MENU: String = "msh_bot_menu"
        const val ENTER_KIMI_PLUS_HISTORY: String = "msh_enter_bot_history"

        // search
        const val SEARCH: String = "msh_search"
        const val SEARCH_BLANK_SHOW: String = "msh_search_blank_show"
        const val SEARCH_ERROR_SHOW: String = "msh_search_error_show"
        const val SEARCH_SHOW: String = "msh_search_show"
        const val SEARCH_CLICK: String = "msh_search_click"
        const val SEARCH_SWITCH: String = "msh_search_switch"
        const val SEARCH_BUBBLE_HIDE: String = "msh_search_bubble_hide"
        /**
         * searchThinkClick picks between this and SEARCH_THINK_CLICK from one flag, so the hide
         * event's value lacks the search_ part of its constant name.
         */
        const val SEARCH_THINK_HIDE: String = "msh_think_hide"
        const val SEARCH_THINK_CLICK: String = "msh_think_click"

        // chat
        const val SENT_MESSAGE = "msh_sent_message"
        /**
         * Reported by chatMessageSend with the same page/action/page_args layout as
         * SHARE_CLICK_ITEM rather than the msh_ field set.
         */
        const val DETAIL_FROM_MOMENT_MESSAGE_SEND = "chat_detail_from_moment_message_send"
        const val RESOLVE_REPLY_SECTION = "msh_resove_reply_section"

        const val MSH_PHOTO_SHOW = "msh_photo_show"

        const val CLICK_PHOTO_IN_TEXT = "msh_photo_click"
        const val CLICK_PHOTO_DOWNLOAD = "msh_photo_download_click"
        const val CLICK_PHOTO_NEXT = "msh_photo_next_click"
        const val CLICK_PHOTO_LINK = "msh_photo_link_click"
        const val CLICK_SENT_MESSAGE_LINK = "msh_sent_message_link_click"

        const val AIGC_PIC_SHOW = "aigc_pic_show"
        const val AIGC_PIC_CLICK = "aigc_pic_click"
        const val AIGC_PIC_DOWNLOAD = "aigc_pic_msh_download"
        const val AIGC_PIC_TASK_INPUT_SHOW = "aigc_pic_task_input_show"
        const val AIGC_PIC_TASK_SIZE_SELECT = "aigc_pic_task_size_select"

        // chat history
        const val ENTER_CHAT_HISTORY = "msh_enter_chat_history"
        const val ENTER_CHAT_DETAIL = "msh_enter_chat_detail"

        const val DELETE_CHAT_HISTORY = "msh_delete_chat_history"

        // multi delete
        const val MULTI_DELETE_CHAT_HISTORY = "msh_multi_delete"
        const val LONG_PRESS_HISTORY_ITEM = "msh_history_press"
        const val CLICK_HISTORY_DELETE = "msh_history_delete_click"
        const val CLICK_MULTI_SELECT = "msh_history_multi_click"
        const val SEARCH_CREATE_NEW = "msh_search_create_new_chat"


        //reply
        const val INTERRUPT_REPLY = "msh_interrupt_reply"
        const val COPY = "msh_copy"
        const val SPEAK = "msh_speak"
        const val LIKE = "msh_like"
        /**
         * messageLike chooses LIKE or LIKE_CANCEL from a single Boolean. messageDislike does the
         * same for DISLIKE and DISLIKE_CANCEL, so each toggle pair shares one field set.
         */
        const val LIKE_CANCEL = "msh_like_cancel"
        const val DISLIKE = "msh_dislike"
        const val DISLIKE_CANCEL = "msh_dislike_cancel"

        const val ENTER_SETTING_PAGE = "msh_enter_setting_page"

        //copy
        const val LONG_PRESS_MENU = "msh_long_press_menu"
        const val ENTER_COPY_PAGE = "msh_enter_copy_page"
        const val CLOSE_COPY_PAGE = "msh_close_copy_page"
        const val EDIT_MESSAGE = "msh_edit_message"

        // bot
        const val CREATE_NEW_CHAT = "msh_create_new_chat"
        const val ENTER_BOT_PROFILE = "msh_enter_bot_profile"
        const val FOLLOW = "msh_follow"

        // recommend
        const val SHOW_RECOMMEND_PROMPT = "msh_recommend_prompt_show"
        const val CLICK_RECOMMEND_PROMPT = "msh_recommend_prompt_click"
        const val CLICK_SUGGESTED_WORDS = "msh_suggested_words_click"

        const val NOTIFICATION_SHOW = "msh_notification_show"
        const val NOTIFICATION_CLICK = "msh_notification_click"

        // ppt
        const val PPT_BUTTON_SHOW = "msh_ppt_button_show"
        const val GENERATE_PPT = "msh_generate_ppt"
        const val PPT_PREVIEW = "msh_ppt_preview"

        /**
         * Reported by generateSlidesButtonShow and generateSlidesButtonClick, which send the
         * message id under segment_id instead of msh_message_id.
         */
        const val MSH_NPPT_SEGMENT_GENERATE_SHOW = "msh_nppt_segment_generate_show"
        const val MSH_NPPT_SEGMENT_GENERATE_CLICK = "msh_nppt_segment_generate_click"

        // edit history
        const val EDIT_CHAT_HISTORY = "msh_edit_chat_history"
        const val ENTER_CHAT_SELECT = "msh_enter_chat_select"

        const val FEEDBACK_SUBMIT = "msh_feedback_submit"

        // screen shot
        const val SCREEN_SHOT_EVENT = "msh_screenshot"

        // 全屏聊天
        const val FULL_SCREEN_INPUT_CLICK = "msh_full_screen_input"
        const val FULL_SCREEN_INPUT_SHOW = "msh_full_screen_input_show"

        // Task
        const val TASK_LIST_SHOW = "task_list_show"
        const val TASK_ENTRANCE_CLICK = "task_entrance_click"
        const val TASK_WRITING_MESSAGE_SUBMIT = "task_writing_message_submit"

        // 翻译
        const val TASK_TRANSLATION_MESSAGE_SUBMIT = "task_translation_message_submit"

        //research
        const val ENTER_RESEARCH = "msh_enter_researcher"
        /**
         * toggleRethink and toggleResearcherDetail each pick the expand or fold name from an
         * isExpand flag. They are not separate methods per direction.
         */
        const val CLOSE_RESEARCH = "msh_close_researcher"
        const val EXPAND_RETHINK = "msh_click_expand_rethink"
        const val FOLD_RETHINK = "msh_click_fold_rethink"
        const val EXPAND_RESEARCH_DETAIL = "msh_click_expand_researcher_detail"
        const val FOLD_RESEARCH_DETAIL = "msh_click_fold_researcher_detail"
        const val REPLY_RESEARCHER_REFLECTION = "msh_reply_researcher_reflection"

        // ASR & TTS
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

        //select mode
        const val SELECT_MODE_CLICK_CHATTING: String = "select_model_click_chatting"
        const val SELECT_MODE_CLICK_STARTED: String = "select_model_click_started"
        const val SELECT_MODE_POPUP_SHOW_STARTED: String = "select_model_popup_show_started"
        const val SELECT_MODE_POPUP_SHOW_CHATTING: String = "select_model_popup_show_chatting"
        const val SELECT_MODE_CHOOSE_CLICK_STARTED: String = "select_model_choose_click_started"
        const val SELECT_MODE_CHOOSE_CLICK_CHATTING: String = "select_model_choose_click_chatting"

        const val SKIP_THINK_CLICK: String = "msh_skip_think_click"

        // lbs
        const val LBS_SYSTEM_POPUP_SHOW = "msh_lbs_system_popup_show"
        const val LBS_SYSTEM_POPUP_CLICK = "msh_lbs_system_popup_click"

        const val LBS_GUIDE_POPUP_SHOW = "msh_lbs_guide_popup_show"
        const val LBS_GUIDE_POPUP_CLICK = "msh_lbs_guide_popup_click"

        const val LBS_GOTO_SETTING_SHOW = "msh_lbs_goto_setting_show"
        const val LBS_GOTO_SETTING_CLICK = "msh_lbs_goto_setting_click"

        const val PIN_CHAT = "msh_history_pintotop_pin_click"
        const val UNPIN_CHAT = "msh_history_pintotop_unpin_click"
        const val REPLACE_PIN_CHAT_SHOW = "msh_history_pintotop_popup_replace_show"
        /**
         * replacePinClick reports this name with click_status encoded as 1 or -1.
         */
        const val REPLACE_PIN_CHAT_CLICK = "msh_history_pintotop_popup_replace_click"
    }

    /**
     * Read only by sendMessage in this object, where it becomes enter_method when non-empty.
     * Nothing here resets it. A value stored for one send keeps appearing on every later
     * SENT_MESSAGE until a caller sets it back to "".
     */
    var editEnterMethod: String = ""

    /**
     * Builds a Tracker that always carries enter_from and msh_conversation_id, both read from
     * ChatContext.Current at the moment of the call. An empty enterFrom, the default, falls back
     * to currentEnterFrom(false); a non-empty one is used as given. Events reported after the
     * session changes therefore carry the new session id. Some callers add either key again with
     * .with after this; which value the event keeps is decided by Tracker.
     */
    private fun tracker(eventName: String, enterFrom: String = ""): Tracker {
        var f = enterFrom
        // Because the check is isEmpty, an explicit "" cannot be reported as enter_from through
        // this helper. It behaves exactly like leaving the argument out.
        if (f.isEmpty()) {
            f = ChatContext.Current.currentEnterFrom(false)
        }
        return Tracker(eventName)
            .with("enter_from", f)
            .with("msh_conversation_id", ChatContext.Current.chatSessionId)
    }

    // 聊天页面 更多功能 点击时机
    // 上传页面展现 时 上报
    fun showMoreActionsClick() {
        // Passes no fields of its own, so the event holds only the helper's enter_from and current
        // conversation id.
        tracker(EventName.ENTER_UPLOAD_PAGE).track()
    }

    //点击文件预览
    fun previewFileClick(fileName: String, pageName: String = "chat_detail") {
        // file_type is derived from fileName by CommonFileUtils.getFileExtension, while
        // msh_element_id carries the full name unchanged. pageName defaults to chat_detail for
        // callers that do not say otherwise.
        tracker(EventName.SHOW_MODAL_BOX)
            .with("msh_page_name", pageName)
            .with("msh_element_id", fileName)
            .with("file_type", CommonFileUtils.getFileExtension(fileName))
            .track()
    }

    // 添加附件 点击
    fun startUploadFile(
        fileName: String,
        uploadMethod: String,
        enterFrom: String = "",
        enterRoute: String = "",
    ) {
        // enterFrom goes to the helper, so leaving it empty falls back to the current chat
        // context. enter_route maps only the exact string "shoot" to "general_shoot"; every other
        // value, including "", is sent unchanged. uploadFileFinish applies the same mapping, so
        // start and finish events name the route alike.
        tracker(EventName.UPLOAD_FILE, enterFrom)
            .with("file_type", CommonFileUtils.getFileExtension(fileName))
            .with("upload_method", uploadMethod)
            .with("enter_route", if (enterRoute == "shoot") "general_shoot" else enterRoute)
            .track()
    }

    //上传文件完成
    fun uploadFileFinish(
        fileName: String,
        fileSize: Long,
        isSuccess: Boolean,
        failReason: String = "other",
        uploadMethod: String,
        fileAction: String = "",
        picOrgMode: String = "",
        picRank: Int = -1,
        picId: String = "",
        originFileId: String = "",
        fileId: String = "",
        enterRoute: String = "",
    ) {
        //B转M，保留3位小数。
        val fileSizeTemp =
            (floor((fileSize / 1024.0) / 1024.0 * 1000) / 1000).toString()
        // file_size is bytes divided by 1024 twice, multiplied by 1000, floored, divided by 1000
        // and sent as a String. The result is truncated, not rounded, to three decimals. For
        // example, 1,000,000 bytes gives 0.953674 MB, then 953.67, floored to 953, sent as
        // "0.953"; 1,572,864 bytes gives "1.5"; 0 gives "0.0". msh_is_success is the text "true"
        // or "false". fail_reason is "" on success whatever failReason holds.
        tracker(EventName.UPLOAD_FILE_FINISH)
            .with("file_type", CommonFileUtils.getFileExtension(fileName))
            .with("file_size", fileSizeTemp)
            .with("msh_is_success", if (isSuccess) "true" else "false")
            .with("fail_reason", if (isSuccess) "" else failReason)
            .with("upload_method", uploadMethod)
            .with("file_action", fileAction)
            .with("enter_route", if (enterRoute == "shoot") "general_shoot" else enterRoute)
            .also {
                // pic_rank is attached only when picRank is 0 or more. The default -1 leaves the
                // key out, while a real rank of 0 is still sent.
                if (picRank >= 0) {
                    it.with("pic_rank", picRank)
                }
                // Each string extra below is attached only when non-empty, so "" means "omit the
                // key" rather than "send an empty value". A plain file upload that leaves these at
                // their defaults carries none of them.
                if (picOrgMode.isNotEmpty()) {
                    it.with("pic_org_mode", picOrgMode)
                }
                if (picId.isNotEmpty()) {
                    it.with("pic_id", picId)
                }
                // origin_file_id and file_id are checked independently, so an event may carry
                // either one, both or neither.
                if (originFileId.isNotEmpty()) {
                    it.with("origin_file_id", originFileId)
                }
                if (fileId.isNotEmpty()) {
                    it.with("file_id", fileId)
                }
            }
            .track()
    }


    /**
     * msh_message_type is derived from message.refs. An empty list gives "text". Otherwise each
     * ref is tested with isImageType: a mix gives "file,pic", all images give "pic", and no images
     * give "file". For example, two images and one document give "file,pic", and three images give
     * "pic". file_num is refs.size, so it counts images and files together.
     */
    fun sendMessage(message: MessageItem, msgStatus: String = "") {
        //1.文本，2.带文件，3.带图片，4.带图片和文件
        val messageType = if (message.refs.isNotEmpty()) {
            // firstOrNull { ... } != null serves as an existence test. Each scan stops at its
            // first match, so at most two passes over refs are made.
            val hasImage =
                message.refs.firstOrNull { it.isImageType() } != null
            val hasFile = message.refs.firstOrNull { !it.isImageType() } != null
            // The mixed case is tested first because a list holding both kinds would otherwise
            // fall into the single-kind "pic" branch.
            if (hasFile && hasImage) {
                "file,pic"
            } else if (hasImage) {
                "pic"
            } else {
                "file"
            }
        } else {
            "text"
        }
        // input_mode is "talk" only for MessageType.Voice and "text" for every other type. Bot id
        // and name come from the message's own kimiPlusInfo. The tag id and name are read from
        // ChatContext.Current when the event is reported, so they describe the current screen, not
        // the message. use_sse records chatSSEEnabled() at the same moment.
        tracker(EventName.SENT_MESSAGE)
            .with("msh_message_type", messageType)
            .with("msh_message_id", message.id)
            .with("msh_message_group_id", message.groupId)
            .with("file_num", message.refs.size)
            .with(
                "input_mode",
                if (message.messageType == MessageType.Voice) "talk" else "text"
            )
            .with("msh_bot_id", message.kimiPlusInfo.id)
            .with("msh_bot_name", message.kimiPlusInfo.name)
            .with("msh_bot_tag_id", ChatContext.Current.kimiPlusTagId)
            .with("msh_bot_tag_name", ChatContext.Current.kimiPlusTagName)
            .with("voice_record_id", message.extraEnvData.voiceRecordId)
            .with("use_sse", chatSSEEnabled())
            .also {
                // msg_status and enter_method are optional: blank values leave the keys out.
                // enter_method comes from the shared editEnterMethod field, so it reflects
                // whatever a caller last stored there.
                if (msgStatus.isNotEmpty()) {
                    it.with("msg_status", msgStatus)
                }
                if (editEnterMethod.isNotEmpty()) {
                    it.with("enter_method", editEnterMethod)
                }
            }
            .track()
    }

    /**
     * Takes its context from a Feed moment. via and track_via are copied from recEventLog, and
     * stain_chain comes from CommunityTracker for the chat_detail page. page_args is a
     * KimiJsonObject serialized to one String, so its keys arrive nested inside that string, not
     * as top-level fields. from_moment_type is the protobuf enum's number. segment_id is the id of
     * the first askKimiQuestions entry, or "" when that list is empty. pictureId defaults to "".
     */
    fun chatMessageSend(
        chatId: String,
        fromPage: String,
        isKimiAuto: Int,
        segmentFrom: String,
        moment: Feed,
        pictureId: String = ""
    ) {
        tracker(EventName.DETAIL_FROM_MOMENT_MESSAGE_SEND)
            .with("via", moment.recEventLog.via)
            .with("track_via", moment.recEventLog.trackVia)
            .with("page", "chat_detail")
            .with("action", "message_send")
            .with("stain_chain", CommunityTracker.generateRawChainString("chat_detail"))
            .with("page_args", KimiJsonObject().apply {
                putString("from_page", fromPage)
                putString("from_moment_id", moment.feedId)
                putInt("from_moment_type", moment.moment.content.type.number)
                putString("chat_id", chatId)
                putString("segment_id", moment.moment.askKimiQuestions.firstOrNull()?.id ?: "")
                putInt("is_kimi_auto", isKimiAuto)
                putString("segment_from", segmentFrom)
                putString("picture_id", pictureId)
            }.toString())
            .track()
    }

    /**
     * Ids, ref count and bot fields come from the original message. have_researcher, have_k1think
     * and msh_response_type come from newMessage. msh_message_type is only "file" or "text": any
     * ref, image or not, counts as "file", unlike sendMessage's three-way split. input_mode is
     * fixed to "text", and enterMethod defaults to long_press.
     */
    fun editMessage(
        message: MessageItem,
        newMessage: MessageItem,
        enterMethod: String = "long_press"
    ) {
        tracker(EventName.EDIT_MESSAGE)
            .with("msh_message_type", if (message.refs.isNotEmpty()) "file" else "text")
            .with("enter_method", enterMethod)
            .with("msh_message_id", message.id)
            .with("msh_message_group_id", message.groupId)
            .with("file_num", message.refs.size)
            .with("input_mode", "text")
            .with("msh_bot_id", message.kimiPlusInfo.id)
            .with("msh_bot_name", message.kimiPlusInfo.name)
            .with("msh_bot_tag_id", ChatContext.Current.kimiPlusTagId)
            .with("msh_bot_tag_name", ChatContext.Current.kimiPlusTagName)
            .with("have_researcher", newMessage.isResearchResponse())
            .with("have_k1think", newMessage.hasK1Think())
            .with("msh_response_type", if (newMessage.contents.hasSearchList()) "rag" else "common")
            .track()
    }

    /**
     * Ids, researcher and k1think flags, photo flag and output_mode come from reply; input_mode
     * comes from question. responseType is passed in rather than derived from hasSearchList as
     * elsewhere. Speaker, voice, speed and auto-play values are read from SpeakerManager,
     * VoiceManager and ChatTtsService when the event is reported. They therefore describe the
     * settings at that moment, not when the reply was produced. msh_message_type is always "text".
     */
    fun modelReply(question: MessageItem, reply: MessageItem, responseType: String) {
        tracker(EventName.RESOLVE_REPLY_SECTION)
            .with("msh_message_id", reply.id)
            .with("msh_message_group_id", reply.groupId)
            .with("msh_message_type", "text")
            .with("have_researcher", reply.isResearchResponse())
            .with("have_k1think", reply.hasK1Think())
            .with("msh_response_type", responseType)
            .with("have_photo", reply.hasPhoto())
            .with("voice_name", SpeakerManager.currentSpeaker.value.speakerName)
            .with(
                "input_mode",
                if (question.messageType == MessageType.Voice) "talk" else "text"
            )
            .with(
                "output_mode",
                if (reply.messageType == MessageType.Voice) "talk" else "text"
            )
            .with("voice_id", VoiceManager.userSelectVoiceOrDefault().title)
            .with("voice_kind", VoiceManager.userSelectVoiceOrDefault().kind)
            .with("speech_rate", ChatTtsService.currentTtsSpeed.toString())
            .with(
                "msh_default_enable_voice_playback",
                if (ChatTtsService.isAutoPlay().value) "enable" else "disable"
            )
            .with("use_sse", chatSSEEnabled())
            .track()
    }

    //图片&回复区
    fun onPhotoShow(message: MessageItem) {
        // pic_type is "aigc" when message.hasGenImage() and "" otherwise. clickPhotoInText applies
        // the same rule, so show and click events classify images the same way.
        tracker(EventName.MSH_PHOTO_SHOW)
            .with("msh_message_id", message.id)
            .with("msh_message_group_id", message.groupId)
            .with("msh_message_type", "text")
            .with("msh_bot_id", message.kimiPlusInfo.id)
            .with("msh_bot_name", message.kimiPlusInfo.name)
            .with("pic_type", if (message.hasGenImage()) "aigc" else "")
            .track()
    }

    fun clickSentMsgLink(message: MessageItem) {
        // Carries only the message's ids beyond the helper's two context fields.
        tracker(EventName.CLICK_SENT_MESSAGE_LINK)
            .with("msh_message_id", message.id)
            .with("msh_message_group_id", message.groupId)
            .track()
    }

    fun clickPhotoInText(message: MessageItem) {
        tracker(EventName.CLICK_PHOTO_IN_TEXT)
            .with("msh_message_id", message.id)
            .with("msh_message_group_id", message.groupId)
            .with("msh_message_type", "text")
            .with("msh_bot_id", message.kimiPlusInfo.id)
            .with("msh_bot_name", message.kimiPlusInfo.name)
            .with("pic_type", if (message.hasGenImage()) "aigc" else "")
            .track()
    }

    /**
     * clickPhotoDownload, clickPhotoNext and clickPhotoLink take no arguments. Their events hold
     * only enter_from and the current conversation id from the helper.
     */
    fun clickPhotoDownload() {
        tracker(EventName.CLICK_PHOTO_DOWNLOAD)
            .track()
    }

    fun clickPhotoNext() {
        tracker(EventName.CLICK_PHOTO_NEXT)
            .track()
    }

    fun clickPhotoLink() {
        tracker(EventName.CLICK_PHOTO_LINK)
            .track()
    }

    // 生图场景
    fun aigcPicShow() {
        // No fields of its own beyond the helper's context values, as with aigcPicTaskInputShow
        // below.
        tracker(EventName.AIGC_PIC_SHOW)
            .track()
    }

    fun aigcPicDownload(fileId: String) {
        // pic_type is fixed to "aigc" here rather than derived from a message. fileId is passed
        // through unchanged.
        tracker(EventName.AIGC_PIC_DOWNLOAD)
            .with("file_id", fileId)
            .with("pic_type", "aigc")
            .track()
    }

    fun aigcPicTaskInputShow() {
        tracker(EventName.AIGC_PIC_TASK_INPUT_SHOW)
            .track()
    }

    fun aigcPicTaskSizeSelect(sizeId: String) {
        // sizeId is sent as given under the key sizeid.
        tracker(EventName.AIGC_PIC_TASK_SIZE_SELECT)
            .with("sizeid", sizeId)
            .track()
    }

    // 历史列表页面展开时显示
    fun openHistoryListPage() {
        // enter_method is fixed to "menu". enter_from falls back to the current context through
        // the helper.
        tracker(EventName.ENTER_CHAT_HISTORY)
            .with("enter_method", "menu")
            .track()
    }

    //进入聊天详情页面时上报
    fun enterChatDetail(
        chatId: String,
        isFromHistory: Boolean,
        enterMethod: String = "",
        topSwitch: Boolean = false,
    ) {
        // enter_from is chosen here: chat_history_page when isFromHistory, chat_detail otherwise,
        // so ChatContext's value is not consulted. msh_conversation_id is then added again with
        // chatId after the helper has set ChatContext.Current.chatSessionId. The two differ
        // whenever chatId is not the current session at call time, and Tracker decides which one
        // is kept. topswitch is sent as a Boolean.
        tracker(
            EventName.ENTER_CHAT_DETAIL,
            if (isFromHistory) "chat_history_page" else "chat_detail"
        )
            .with("msh_conversation_id", chatId)
            .with("enter_method", enterMethod)
            .with("topswitch", topSwitch)
            .track()
    }

    //当正在生成回答时，点停止生成按钮，会上报此事件
    fun interruptModelReply(message: MessageItem) {
        // msh_response_type is "rag" when message.contents.hasSearchList() and "common" otherwise.
        // The same rule recurs in editMessage, copyContent, the like, dislike and share-option
        // methods, and the message-based recommend prompt events.
        tracker(EventName.INTERRUPT_REPLY)
            .with("msh_message_id", message.id)
            .with("msh_message_group_id", message.groupId)
            .with("have_researcher", message.isResearchResponse())
            .with("have_k1think", message.hasK1Think())
            .with("msh_response_type", if (message.contents.hasSearchList()) "rag" else "common")
            .track()
    }

    //复制回答时上报
    fun copyContent(enterMethod: String, message: MessageItem, copyMessageType: String = "common") {
        // user_role is "user" only when message.role equals exactly "user". Any other role,
        // including an empty one, is reported as "assistant". copyMessageType defaults to
        // "common".
        tracker(EventName.COPY)
            .with("enter_method", enterMethod)
            .with("have_k1think", message.hasK1Think())
            .with("msh_message_id", message.id)
            .with("msh_message_group_id", message.groupId)
            .with("user_role", if (message.role == "user") "user" else "assistant")
            .with("have_researcher", message.isResearchResponse())
            .with(
                "msh_response_type",
                if (message.contents.hasSearchList()) "rag" else "common"
            )
            .with("copy_message_type", copyMessageType)
            .track()
    }

    //播放回答时上报
    fun messageSpeak(message: MessageItem, ttsInfo: TtsTrackInfo) {
        // enter_method and is_auto_tts come from ttsInfo. Speaker name, auto-play setting, speed,
        // voice id and voice kind are read from global managers at call time.
        // msh_default_enable_voice_playback reports the auto-play setting, while is_auto_tts
        // reports whether this particular playback was automatic.
        tracker(EventName.SPEAK)
            .with("enter_method", ttsInfo.speakEnterMethod)
            .with("msh_message_id", message.id)
            .with("msh_message_group_id", message.groupId)
            .with("voice_name", SpeakerManager.currentSpeaker.value.speakerName)
            .with(
                "msh_default_enable_voice_playback",
                if (ChatTtsService.isAutoPlay().value) "enable" else "disable"
            )
            .with("speech_rate", ChatTtsService.currentTtsSpeed.toString())
            .with("voice_id", VoiceManager.userSelectVoiceOrDefault().title)
            .with("voice_kind", VoiceManager.userSelectVoiceOrDefault().kind)
            .with("is_auto_tts", ttsInfo.isAuto())
            .track()
    }

    //停止播报时上报
    fun messageSpeakResult(message: MessageItem, ttsInfo: TtsTrackInfo) {
        // Duration and stop reason come from ttsInfo. Speed and voice are read when the stop is
        // reported, so a change made during playback shows the latest value. Unlike messageSpeak,
        // voice_name and the auto-play setting are not included.
        tracker(EventName.SPEAK_RESULT)
            .with("enter_method", ttsInfo.speakEnterMethod)
            .with("msh_message_id", message.id)
            .with("msh_message_group_id", message.groupId)
            .with("speak_duration", ttsInfo.speakDuration)
            .with("speak_stop_reason", ttsInfo.speakStopReason)
            .with("speech_rate", ChatTtsService.currentTtsSpeed.toString())
            .with("voice_id", VoiceManager.userSelectVoiceOrDefault().title)
            .with("voice_kind", VoiceManager.userSelectVoiceOrDefault().kind)
            .with("is_auto_tts", ttsInfo.isAuto())
            .track()
    }

    fun talkTtsLatency(ttsInfo: TtsTrackInfo) {
        // ttsInfo.messageItem is nullable. Without a message, both ids fall back to "" and the
        // latency event is still reported. The playback-window methods below use the same
        // fallback.
        tracker(EventName.TALK_TTS_LATENCY)
            .with("enter_method", ttsInfo.speakEnterMethod)
            .with("msh_message_id", ttsInfo.messageItem?.id ?: "")
            .with("msh_message_group_id", ttsInfo.messageItem?.groupId ?: "")
            .with("is_auto_tts", ttsInfo.isAuto())
            .with("tts_latency", ttsInfo.latency)
            .track()
    }

    //用户点赞时上报
    fun messageLike(isLike: Boolean, message: MessageItem) {
        // isLike chooses LIKE or LIKE_CANCEL, and every field is built the same way for both. A
        // like followed by its cancel therefore reports matching ids and flags. have_memory_update
        // comes from message.hasMemoryUpdate().
        tracker(if (isLike) EventName.LIKE else EventName.LIKE_CANCEL)
            .with("msh_message_id", message.id)
            .with("msh_message_group_id", message.groupId)
            .with("have_researcher", message.isResearchResponse())
            .with("have_k1think", message.hasK1Think())
            .with(
                "msh_response_type", if (message.contents.hasSearchList()) "rag" else "common"
            )
            .with("have_memory_update", message.hasMemoryUpdate())
            .track()
    }

    //用户踩一下时上报
    fun messageDislike(enterMethod: String, isDislike: Boolean, message: MessageItem) {
        // Mirrors messageLike with DISLIKE or DISLIKE_CANCEL, plus the caller's enter_method.
        tracker(if (isDislike) EventName.DISLIKE else EventName.DISLIKE_CANCEL)
            .with("enter_method", enterMethod)
            .with("msh_message_id", message.id)
            .with("msh_message_group_id", message.groupId)
            .with("have_researcher", message.isResearchResponse())
            .with("have_k1think", message.hasK1Think())
            .with(
                "msh_response_type", if (message.contents.hasSearchList()) "rag" else "common"
            )
            .with("have_memory_update", message.hasMemoryUpdate())
            .track()
    }

    //点击分享时上报
    fun messageShareOption(enterMethod: String, message: MessageItem) {
        // user_role is fixed to "assistant". kimiPlusShareOption reports the same SHARE_OPTION
        // name with bot id and name instead of message fields.
        tracker(EventName.SHARE_OPTION)
            .with("enter_method", enterMethod)
            .with("msh_message_id", message.id)
            .with("msh_message_group_id", message.groupId)
            .with("user_role", "assistant")
            .with("have_researcher", message.isResearchResponse())
            .with("have_k1think", message.hasK1Think())
            .with(
                "msh_response_type", if (message.contents.hasSearchList()) "rag" else "common"
            )
            .track()
    }

    //选择第三方分享渠道时上报
    fun share(shareMethod: String, enterMethod: String, shareId: String) {
        // content_type is fixed to "chat". kimiPlusShare reports SHARE with content_type "bot",
        // which separates the two sources of the same event name.
        tracker(EventName.SHARE)
            .with("enter_method", enterMethod)
            .with("user_role", "assistant")
            .with("content_type", "chat")
            .with("share_method", shareMethod)
            .with("share_id", shareId)
            .track()
    }

    //点击分享图片时上报
    fun sharePic(enterMethod: String, shareMethod: String) {
        // Same layout as share without a share id. kimiPlusSharePic sends the bot variant.
        tracker(EventName.SHARE_PIC)
            .with("enter_method", enterMethod)
            .with("user_role", "assistant")
            .with("content_type", "chat")
            .with("share_method", shareMethod)
            .track()
    }

    fun shareFile(type: String) {
        // type is passed through unchanged; content_type is fixed to "chat".
        tracker(EventName.SHARE_FILE)
            .with("type", type)
            .with("content_type", "chat")
            .track()
    }

    fun shareItemClickResult(
        curChatId: String,
        curSegmentIds: String,
        buttonName: String,
        shareId: String,
    ) {
        // Uses the page/action/object_type layout. page_args and object_args are each a
        // KimiJsonObject serialized to a String, so cur_chat_id, cur_segment_ids, button_name and
        // share_id are nested inside those strings. curSegmentIds arrives as one string whose
        // format the caller decides.
        tracker(EventName.SHARE_CLICK_ITEM)
            .with("page", "chat_detail")
            .with(
                "page_args", KimiJsonObject().apply {
                    putString("cur_chat_id", curChatId)
                    putString("cur_segment_ids", curSegmentIds)
                }.toString()
            )
            .with("action", "click")
            .with("object_type", "share_pop_button")
            .with(
                "object_args", KimiJsonObject().apply {
                    putString("button_name", buttonName)
                    putString("share_id", shareId)
                }.toString()
            )
            .track()
    }

    //点击设置按钮时上报
    fun enterSettingPage() {
        // Passing enterFrom explicitly skips the context lookup, so this event always reports
        // chat_history_page.
        tracker(EventName.ENTER_SETTING_PAGE, enterFrom = "chat_history_page").track()
    }

    //长按消息时上报
    fun longPressMenu(userRole: String, message: MessageItem) {
        // userRole comes from the caller. enterCopyPage and closeCopyPage instead fix it to
        // "assistant".
        tracker(EventName.LONG_PRESS_MENU)
            .with("user_role", userRole)
            .with("msh_message_id", message.id)
            .with("msh_message_group_id", message.groupId)
            .track()
    }

    //点击复制按钮时上报
    fun enterCopyPage(message: MessageItem) {
        tracker(EventName.ENTER_COPY_PAGE)
            .with("user_role", "assistant")
            .with("msh_message_id", message.id)
            .with("msh_message_group_id", message.groupId)
            .track()
    }

    //复制内容页关闭时上报
    fun closeCopyPage(message: MessageItem) {
        // enter_method is fixed to "long_press" for the close event, whatever path opened the copy
        // page.
        tracker(EventName.CLOSE_COPY_PAGE)
            .with("enter_method", "long_press")
            .with("user_role", "assistant")
            .with("msh_message_id", message.id)
            .with("msh_message_group_id", message.groupId)
            .track()
    }

    fun startAsrRequest(voiceRecordId: String) {
        // The event name is a literal rather than an EventName constant. The helper still adds
        // enter_from and the current conversation id.
        tracker("msh_voice_send_asr_request")
            .with("voice_record_id", voiceRecordId)
            .track()
    }

    fun finishAsrRequest(voiceRecordId: String, isSuccess: Boolean) {
        // response_status is "success" or "failure". talkFinishAsr reports the same field under
        // TALK_FINISH_ASR, built without the helper.
        tracker("msh_voice_finish_asr_request")
            .with("voice_record_id", voiceRecordId)
            .with("response_status", if (isSuccess) "success" else "failure")
            .track()
    }

    fun messagePlayback(message: MessageItem) {
        // Uses a literal event name and carries only the message ids beyond the helper's fields.
        tracker("msh_voice_playback")
            .with("msh_message_id", message.id)
            .with("msh_message_group_id", message.groupId)
            .track()
    }

    fun speakSpeed(enterMethod: String, message: MessageItem, speed: Float) {
        // enter_from ("chat_detail") and msh_conversation_id are added again after the helper has
        // already attached context values, and Tracker decides which are kept. speed is a Float
        // turned to text, so 1.5f becomes "1.5". This reports the argument, not
        // ChatTtsService.currentTtsSpeed as in the playback events.
        tracker("msh_speak_speed")
            .with("enter_from", "chat_detail")
            .with("enter_method", enterMethod)
            .with("msh_conversation_id", ChatContext.Current.chatSessionId)
            .with("msh_message_id", message.id)
            .with("msh_message_group_id", message.groupId)
            .with("voice_name", SpeakerManager.currentSpeaker.value.speakerName)
            .with("speed", speed.toString())
            .track()
    }

    fun enterFileSelect(
        botId: String = "",
        botName: String = "",
        botTagId: String = "",
        uploadMethod: String = "file",
    ) {
        // All bot fields default to "" and are sent even when empty. upload_method defaults to
        // "file".
        tracker(EventName.ENTER_FILE_SELECT)
            .with("msh_bot_id", botId)
            .with("msh_bot_name", botName)
            .with("msh_bot_tag_id", botTagId)
            .with("upload_method", uploadMethod)
            .track()
    }

    fun importExternalText(text: String = "") {
        // Built with Tracker directly, so there is no enter_from or conversation id. Only the
        // text's length is reported, as a Long: "hello" gives 5, and the default "" gives 0.
        Tracker("msh_import_text")
            .with("text_size", text.length.toLong())
            .track()
    }

    //解析文件完成
    fun parseFileFinish(
        fileName: String,
        fileSize: Long,
        isSuccess: Boolean,
        failReason: String = "other",
        uploadMethod: String,
        fileAction: String = "",
    ) {
        //B转M，保留3位小数。
        val fileSizeTemp =
            (floor((fileSize / 1024.0) / 1024.0 * 1000) / 1000).toString()
        // Applies the same truncating byte-to-megabyte conversion as uploadFileFinish; 2,097,152
        // bytes is sent as "2.0". Unlike the upload event, it carries no enter_route or picture
        // fields.
        tracker(EventName.PARSE_FILE_FINISH)
            .with("file_type", CommonFileUtils.getFileExtension(fileName))
            .with("file_size", fileSizeTemp)
            .with("msh_is_success", if (isSuccess) "true" else "false")
            .with("fail_reason", if (isSuccess) "" else failReason)
            .with("upload_method", uploadMethod)
            .with("file_action", fileAction)
            .track()
    }

    fun enterKimiPlusListPage(
        enterMethod: String = "",
        conversationId: String = "",
        botTagId: String = "",
        botTagName: String = "",
    ) {
        // conversationId is added as msh_conversation_id after the helper's current-session value.
        // Its default "" means an omitted id still produces an empty entry.
        tracker(EventName.ENTER_KIMI_PLUS_LIST)
            .with("enter_method", enterMethod)
            .with("msh_conversation_id", conversationId)
            .with("msh_bot_tag_id", botTagId)
            .with("msh_bot_tag_name", botTagName)
            .track()
    }

    fun botShow(
        enterMethod: String = "",
        botId: String = "",
        botName: String = "",
        botTagId: String = "",
        botTagName: String = "",
    ) {
        // Every field defaults to "" and is sent as given, so callers that know no bot still
        // report the event.
        tracker(EventName.SHOW_KIMI_PLUS_ICON)
            .with("enter_method", enterMethod)
            .with("msh_bot_id", botId)
            .with("msh_bot_name", botName)
            .with("msh_bot_tag_id", botTagId)
            .with("msh_bot_tag_name", botTagName)
            .track()
    }

    fun botClick(
        fromHistory: Boolean = false,
        enterMethod: String = "",
        botId: String = "",
        botName: String = "",
        botTagId: String = "",
        botTagName: String = "",
    ) {
        // enter_from is computed again with fromHistory and added after the helper's value. When
        // fromHistory is false, both values come from the same currentEnterFrom(false) call.
        tracker(EventName.CLICK_KIMI_PLUS_ICON)
            .with("enter_from", ChatContext.Current.currentEnterFrom(fromHistory))
            .with("enter_method", enterMethod)
            .with("msh_bot_id", botId)
            .with("msh_bot_name", botName)
            .with("msh_bot_tag_id", botTagId)
            .with("msh_bot_tag_name", botTagName)
            .track()
    }

    fun createNewChat(
        fromHistory: Boolean = false,
        botId: String = "",
        botName: String = "",
        botTagId: String = "",
        botTagName: String = "",
        enterMethod: String = "",
        enterFrom: String = ChatContext.Current.currentEnterFrom(fromHistory),
    ) {
        // The enterFrom default is evaluated on each call that omits it, using the fromHistory
        // given in that same call. fromHistory has no other use here, so passing enterFrom
        // explicitly makes it irrelevant. content_type is "bot" when botId is non-empty and "chat"
        // otherwise; botId "" gives "chat".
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
        // Bot id and name default to "" and are sent unchanged.
        tracker(EventName.ENTER_BOT_PROFILE)
            .with("msh_bot_id", botId)
            .with("msh_bot_name", botName)
            .track()
    }

    fun kimiPlusShareOption(enterMethod: String, kimiPlus: KimiPlusInfo) {
        // Shares SHARE_OPTION with messageShareOption but carries bot fields only, with no message
        // ids or response type.
        tracker(EventName.SHARE_OPTION)
            .with("enter_method", enterMethod)
            .with("msh_bot_id", kimiPlus.id)
            .with("msh_bot_name", kimiPlus.name)
            .track()
    }

    fun kimiPlusShare(kimiPlus: KimiPlusInfo?, shareMethod: String) {
        // A null kimiPlus gives "" for bot id and name. msh_conversation_id is added again from
        // the same ChatContext source the helper already used. content_type "bot" separates this
        // from share.
        tracker(EventName.SHARE)
            .with("msh_conversation_id", ChatContext.Current.chatSessionId)
            .with("msh_bot_id", kimiPlus?.id ?: "")
            .with("msh_bot_name", kimiPlus?.name ?: "")
            .with("content_type", "bot")
            .with("share_method", shareMethod)
            .track()
    }

    fun kimiPlusSharePic(kimiPlus: KimiPlusInfo?, shareMethod: String) {
        // Bot variant of SHARE_PIC, with the same null handling and content_type as kimiPlusShare.
        tracker(EventName.SHARE_PIC)
            .with("msh_conversation_id", ChatContext.Current.chatSessionId)
            .with("msh_bot_id", kimiPlus?.id ?: "")
            .with("msh_bot_name", kimiPlus?.name ?: "")
            .with("content_type", "bot")
            .with("share_method", shareMethod)
            .track()
    }

    fun createNewChatByShare(enterMethod: String) {
        // Forwards only enterMethod, so every other parameter takes its default. fromHistory is
        // false, bot fields are "", content_type is "chat", and enter_from is
        // currentEnterFrom(false).
        createNewChat(enterMethod = enterMethod)
    }

    fun openKimiPlusMenu(kimiPlus: KimiPlusInfo) {
        tracker(EventName.OPEN_KIMI_PLUS_MENU)
            .with("msh_bot_id", kimiPlus.id)
            .with("msh_bot_name", kimiPlus.name)
            .track()
    }

    fun enterKimiPlusHistory(kimiPlus: KimiPlusInfo) {
        tracker(EventName.ENTER_KIMI_PLUS_HISTORY)
            .with("msh_bot_id", kimiPlus.id)
            .with("msh_bot_name", kimiPlus.name)
            .track()
    }

    fun followKimiPlus(kimiPlus: KimiPlusInfo) {
        // The follow event carries only bot id and name beyond the helper's context fields.
        tracker(EventName.FOLLOW)
            .with("msh_bot_id", kimiPlus.id)
            .with("msh_bot_name", kimiPlus.name)
            .track()
    }

    fun showRecommendPrompt(kimiPlus: KimiPlusInfo) {
        // Bot overload: content_type is "bot" and no message fields are sent. The message-based
        // overload below shares the event name; Kotlin picks between them by argument types.
        tracker(EventName.SHOW_RECOMMEND_PROMPT)
            .with("msh_bot_id", kimiPlus.id)
            .with("msh_bot_name", kimiPlus.name)
            .with("content_type", "bot")
            .track()
    }

    /**
     * Bot overload of the click event, built like the show event above it.
     */
    fun clickRecommendPrompt(kimiPlus: KimiPlusInfo) {
        tracker(EventName.CLICK_RECOMMEND_PROMPT)
            .with("msh_bot_id", kimiPlus.id)
            .with("msh_bot_name", kimiPlus.name)
            .with("content_type", "bot")
            .track()
    }

    fun showRecommendPrompt(conversationId: String, message: MessageItem, searchResponseShow: Boolean) {
        // Message overload: it sends type "chat", not content_type, plus msh_search_response_show.
        // enter_from repeats the helper's own fallback value. conversationId is added after the
        // helper's current-session id, and Tracker decides which is kept.
        tracker(EventName.SHOW_RECOMMEND_PROMPT)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("msh_conversation_id", conversationId)
            .with("msh_message_id", message.id)
            .with("msh_message_group_id", message.groupId)
            .with("msh_message_type", "text")
            .with("msh_response_type", if (message.contents.hasSearchList()) "rag" else "common")
            .with("type", "chat")
            .with("msh_search_response_show", searchResponseShow)
            .track()
    }

    fun clickRecommendPrompt(conversationId: String, message: MessageItem, searchResponseClick: Boolean) {
        // Click counterpart of the message overload, with msh_search_response_click in place of
        // the show flag.
        tracker(EventName.CLICK_RECOMMEND_PROMPT)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("msh_conversation_id", conversationId)
            .with("msh_message_id", message.id)
            .with("msh_message_group_id", message.groupId)
            .with("msh_message_type", "text")
            .with("msh_response_type", if (message.contents.hasSearchList()) "rag" else "common")
            .with("type", "chat")
            .with("msh_search_response_click", searchResponseClick)
            .track()
    }

    fun clickEnhancedRecommendPrompt(conversationId: String, clickWords: String) {
        // Reports CLICK_SUGGESTED_WORDS with the clicked words passed through unchanged and the
        // given conversation id.
        tracker(EventName.CLICK_SUGGESTED_WORDS)
            .with("click_words", clickWords)
            .with("msh_conversation_id", conversationId)
            .track()
    }

    fun showPptButton(message: MessageItem) {
        // Only message ids beyond the helper's fields. generatePpt below is built the same way.
        tracker(EventName.PPT_BUTTON_SHOW)
            .with("msh_message_id", message.id)
            .with("msh_message_group_id", message.groupId)
            .track()
    }

    fun generatePpt(message: MessageItem) {
        tracker(EventName.GENERATE_PPT)
            .with("msh_message_id", message.id)
            .with("msh_message_group_id", message.groupId)
            .track()
    }

    fun previewPpt(attachment: Attachment) {
        // Takes all context from attachment.trackInfo. That includes chat id and the fromHistory
        // flag used for enter_from, both added after the helper's values. Message ids fall back to
        // "" when messageItem is null. file_id is pptInfo.designId, or the number 0 when pptInfo
        // is null.
        tracker(EventName.PPT_PREVIEW)
            .with("msh_conversation_id", attachment.trackInfo.chatId)
            .with("enter_from", ChatContext.Current.currentEnterFrom(attachment.trackInfo.fromHistory))
            .with("msh_message_id", attachment.trackInfo.messageItem?.id ?: "")
            .with("msh_message_group_id", attachment.trackInfo.messageItem?.groupId ?: "")
            .with("file_id", attachment.trackInfo.pptInfo?.designId ?: 0)
            .track()
    }

    fun generateSlidesButtonShow(message: MessageItem) {
        // The message id goes under segment_id, not msh_message_id, for both the show and click
        // slide events.
        tracker(EventName.MSH_NPPT_SEGMENT_GENERATE_SHOW)
            .with("segment_id", message.id)
            .with("msh_message_group_id", message.groupId)
            .track()
    }

    fun generateSlidesButtonClick(message: MessageItem) {
        tracker(EventName.MSH_NPPT_SEGMENT_GENERATE_CLICK)
            .with("segment_id", message.id)
            .with("msh_message_group_id", message.groupId)
            .track()
    }

    fun search(resultNum: Int, isFromHistory: Boolean) {
        // Built with Tracker directly, so there is no enter_from or conversation id. enter_method
        // is "search_history" when isFromHistory and "auto_search" otherwise. searchBlankShow and
        // searchErrorShow use the same mapping.
        Tracker(EventName.SEARCH)
            .with("result_num", resultNum)
            .with("enter_method", if (isFromHistory) "search_history" else "auto_search")
            .track()
    }

    fun searchBlankShow(isFromHistory: Boolean) {
        Tracker(EventName.SEARCH_BLANK_SHOW)
            .with("enter_method", if (isFromHistory) "search_history" else "auto_search")
            .track()
    }

    fun searchErrorShow(isFromHistory: Boolean) {
        Tracker(EventName.SEARCH_ERROR_SHOW)
            .with("enter_method", if (isFromHistory) "search_history" else "auto_search")
            .track()
    }

    fun searchShow(index: Int, item: HistoryChat.Item) {
        // Bot info is looked up in KimiPlusDataCenter by the item's defaultKimiPlusId at reporting
        // time. rank is index + 1, so the first result (index 0) reports rank 1. file_num is the
        // item's attachment count.
        val kimiPlus = KimiPlusDataCenter.getKimiPlusInfo(item.defaultKimiPlusId)
        Tracker(EventName.SEARCH_SHOW)
            .with("rank", index + 1)
            .with("msh_conversation_id", item.id)
            .with("msh_bot_id", kimiPlus.id)
            .with("msh_bot_name", kimiPlus.name)
            .with("file_num", item.attachments.size)
            .track()
    }

    fun searchClick(index: Int, item: HistoryChat.Item) {
        // Same fields and lookup as searchShow, so show and click events for one result carry the
        // same rank.
        val kimiPlus = KimiPlusDataCenter.getKimiPlusInfo(item.defaultKimiPlusId)
        Tracker(EventName.SEARCH_CLICK)
            .with("rank", index + 1)
            .with("msh_conversation_id", item.id)
            .with("msh_bot_id", kimiPlus.id)
            .with("msh_bot_name", kimiPlus.name)
            .with("file_num", item.attachments.size)
            .track()
    }

    fun searchSwitch(isOn: Boolean) {
        // The Boolean becomes "on" or "off" under search_mode.
        Tracker(EventName.SEARCH_SWITCH)
            .with("search_mode", if (isOn) "on" else "off")
            .track()
    }

    fun editChatHistory(chatId: String, kimiPlus: KimiPlusInfo?) {
        // enter_from and enter_method are fixed to chat_history_page and long_press. A null
        // kimiPlus gives "" bot fields.
        Tracker(EventName.EDIT_CHAT_HISTORY)
            .with("enter_from", "chat_history_page")
            .with("enter_method", "long_press")
            .with("msh_conversation_id", chatId)
            .with("msh_bot_id", kimiPlus?.id ?: "")
            .with("msh_bot_name", kimiPlus?.name ?: "")
            .track()
    }

    //点击选择会话进入多选状态
    fun enterChatSelect(fromHistory: Boolean) {
        // Only enter_from is sent, derived from fromHistory; there is no conversation id.
        Tracker(EventName.ENTER_CHAT_SELECT)
            .with("enter_from", ChatContext.Current.currentEnterFrom(fromHistory))
            .track()
    }

    //删除聊天记录
    fun deleteChatHistory(chatId: String, kimiPlus: KimiPlusInfo?, fromHistory: Boolean) {
        // enter_from follows fromHistory. Bot fields fall back to "" for a null kimiPlus.
        Tracker(EventName.DELETE_CHAT_HISTORY)
            .with("enter_from", ChatContext.Current.currentEnterFrom(fromHistory))
            .with("msh_conversation_id", chatId)
            .with("msh_bot_id", kimiPlus?.id ?: "")
            .with("msh_bot_name", kimiPlus?.name ?: "")
            .track()
    }

    //从搜索结果『创建新会话』
    fun createNewChatInSearchResult(fromHistory: Boolean = true) {
        // fromHistory defaults to true here, unlike most methods. The conversation id is the
        // current session at call time.
        Tracker(EventName.SEARCH_CREATE_NEW)
            .with("enter_from", ChatContext.Current.currentEnterFrom(fromHistory))
            .with("msh_conversation_id", ChatContext.Current.chatSessionId)
            .track()
    }

    //长按聊天历史列表项 | 点击多选
    fun clickMultiSelectChatHistory(fromHistory: Boolean) {
        // In this family of history-list events, fromHistory drives both fields. enter_method is
        // "chat_title" when true and "bot_history" when false, and enter_from uses the same flag.
        // clickDeleteChatHistory and longPressChatHistoryItem below differ only in event name.
        Tracker(EventName.CLICK_MULTI_SELECT)
            .with(
                "enter_from",
                ChatContext.Current.currentEnterFrom(fromHistory)
            )
            .with(
                "enter_method",
                if (fromHistory) "chat_title" else "bot_history"
            )
            .track()
    }

    fun clickDeleteChatHistory(fromHistory: Boolean) {
        Tracker(EventName.CLICK_HISTORY_DELETE)
            .with(
                "enter_from",
                ChatContext.Current.currentEnterFrom(fromHistory)
            )
            .with(
                "enter_method",
                if (fromHistory) "chat_title" else "bot_history"
            )
            .track()
    }

    fun longPressChatHistoryItem(fromHistory: Boolean) {
        Tracker(EventName.LONG_PRESS_HISTORY_ITEM)
            .with(
                "enter_from",
                ChatContext.Current.currentEnterFrom(fromHistory)
            )
            .with(
                "enter_method",
                if (fromHistory) "chat_title" else "bot_history"
            )
            .track()
    }

    fun multiDeleteChatHistory(fromHistory: Boolean, count: Int) {
        // Adds cnt with count passed through unchecked, so 0 is reported as 0.
        Tracker(EventName.MULTI_DELETE_CHAT_HISTORY)
            .with(
                "enter_from",
                ChatContext.Current.currentEnterFrom(fromHistory)
            )
            .with(
                "enter_method",
                if (fromHistory) "chat_title" else "bot_history"
            )
            .with("cnt", count)
            .track()
    }

    fun likeDialogShow(enterMethod: String) {
        // Reports NOTIFICATION_SHOW with notification_type "app_rate". asrPermissionStart and
        // notificationShow use the same name and are told apart by notification_type.
        tracker(EventName.NOTIFICATION_SHOW)
            .with("notification_type", "app_rate")
            .with("enter_method", enterMethod)
            .track()
    }

    fun likeDialogSubmitClick(rate: Int, enterMethod: String) {
        // notification_action is always "yes" here; the rating goes out as an Int under rate.
        tracker(EventName.NOTIFICATION_CLICK)
            .with("notification_type", "app_rate")
            .with("notification_action", "yes")
            .with("enter_method", enterMethod)
            .with("rate", rate)
            .track()
    }

    fun dislikeFeedbackSubmit(reason: String, messageId: String, isFromWiki: Boolean) {
        // Takes a bare message id rather than a MessageItem. is_from_wiki is sent as a Boolean.
        tracker(EventName.FEEDBACK_SUBMIT)
            .with("reason", reason)
            .with("msh_message_id", messageId)
            .with("is_from_wiki", isFromWiki)
            .track()
    }

    fun searchBubbleHide(messageId: String) {
        // Carries only the message id beyond the helper's context fields.
        tracker(EventName.SEARCH_BUBBLE_HIDE)
            .with("msh_message_id", messageId)
            .track()
    }

    fun searchThinkClick(isHide: Boolean, messageId: String) {
        // isHide true reports SEARCH_THINK_HIDE ("msh_think_hide"); false reports
        // SEARCH_THINK_CLICK.
        tracker(if (isHide) EventName.SEARCH_THINK_HIDE else EventName.SEARCH_THINK_CLICK)
            .with("msh_message_id", messageId)
            .track()
    }

    fun screenShotEvent(pageName: String, isMenuOpen: Boolean, pageArgs: String = "") {
        // Built with Tracker directly, so enter_from and conversation id are absent. pageArgs
        // defaults to "" and is sent as is.
        Tracker(EventName.SCREEN_SHOT_EVENT)
            .with("page_name", pageName)
            .with("menu_open", isMenuOpen)
            .with("page_args", pageArgs)
            .also {
                // The stain chain is looked up only for moment_detail; other pages skip the
                // CommunityTracker call entirely.
                if (pageName == "moment_detail") {
                    val chain = CommunityTracker.generateRawChainString(pageName)
                    // An empty chain leaves stain_chain out rather than sending "".
                    if (chain.isNotEmpty()) {
                        it.with("stain_chain", chain)
                    }
                }
            }
            .track()
    }

    fun fullScreenInputClick(expand: Boolean) {
        // Only the expand Boolean; no context fields are attached.
        Tracker(EventName.FULL_SCREEN_INPUT_CLICK)
            .with("expand", expand)
            .track()
    }

    fun fullScreenInputShow() {
        // No fields at all, not even enter_from, because the helper is not used.
        Tracker(EventName.FULL_SCREEN_INPUT_SHOW)
            .track()
    }

    fun taskListShow() {
        // Only enter_from, from the current context.
        Tracker(EventName.TASK_LIST_SHOW)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .track()
    }

    fun taskEntranceClick(task: ChatTasks.Item) {
        // task_name is task.scene. task_position is task.index as is, with no +1 shift, unlike the
        // search and researcher ranks.
        Tracker(EventName.TASK_ENTRANCE_CLICK)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("task_name", task.scene)
            .with("task_position", task.index)
            .with("msh_conversation_id", ChatContext.Current.chatSessionId)
            .track()
    }

    fun taskSubmit(taskState: ChatTaskStateSnapshot, message: MessageItem) {
        // Dispatches on the snapshot's selected task type. Only Writing and Translate produce an
        // event; every other type returns without reporting.
        when (taskState.selectedTask.taskType) {
            ChatTaskType.Writing -> {
                // The writing type is reported by its name.
                var selectedType = taskState.writingTaskState.selectedType
                var optionsResult = taskState.writingTaskState.optionsResult
                Tracker(EventName.TASK_WRITING_MESSAGE_SUBMIT)
                    .with("enter_from", ChatContext.Current.currentEnterFrom(false))
                    .with("task_writing_type", selectedType.name)
                    .with("msh_conversation_id", ChatContext.Current.chatSessionId)
                    .with("msh_message_id", message.id)
                    .also {
                        // Each optionsResult entry is a pair: first is an option item whose type
                        // becomes the key suffix, second is the chosen display name. For example,
                        // an item whose type is tone with display name Formal adds
                        // task_writing_tone=Formal. Keys are therefore built per option, one for
                        // each choice made.
                        optionsResult.forEach { value ->
                            val displayName = value.second
                            val item = value.first
                            // Options without a chosen display name add no key at all.
                            if (displayName.isNotEmpty()) {
                                it.with("task_writing_${item.type}", displayName)
                            }
                        }
                    }
                    .track()
            }

            ChatTaskType.Translate -> {
                // The destination language and translateTaskState.type are sent as they are.
                var destLanguage = taskState.translateTaskState.destLanguage
                Tracker(EventName.TASK_TRANSLATION_MESSAGE_SUBMIT)
                    .with("enter_from", ChatContext.Current.currentEnterFrom(false))
                    .with("msh_conversation_id", ChatContext.Current.chatSessionId)
                    .with("msh_message_id", message.id)
                    .with("task_translation_language", destLanguage)
                    .with("task_translation_mode", taskState.translateTaskState.type)
                    .track()
            }

            else -> {}
        }
    }

    fun taskProblemMessageSubmit(message: MessageItem) {
        // The event name is a literal; enter_from and the current conversation id are attached by
        // hand.
        Tracker("task_problem_message_submit")
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("msh_conversation_id", ChatContext.Current.chatSessionId)
            .with("msh_message_id", message.id)
            .track()
    }

    fun enterResearcher(conversationId: String) {
        // msh_researcher_enter_way is fixed to "toggle"; conversationId is passed in.
        Tracker(EventName.ENTER_RESEARCH)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("msh_conversation_id", conversationId)
            .with("msh_researcher_enter_way", "toggle")
            .track()
    }

    fun closeResearcher(conversationId: String, closeWay: String) {
        // closeWay is passed through unchanged under msh_researcher_close_way.
        Tracker(EventName.CLOSE_RESEARCH)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("msh_conversation_id", conversationId)
            .with("msh_researcher_close_way", closeWay)
            .track()
    }

    fun toggleRethink(conversationId: String, message: MessageItem, isExpand: Boolean) {
        // isExpand chooses EXPAND_RETHINK or FOLD_RETHINK; the fields are the same for both.
        val eventName = if (isExpand) EventName.EXPAND_RETHINK else EventName.FOLD_RETHINK
        Tracker(eventName)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("msh_conversation_id", conversationId)
            .with("msh_message_id", message.id)
            .with("msh_message_group_id", message.groupId)
            .track()
    }

    fun toggleResearcherDetail(
        conversationId: String,
        message: MessageItem,
        index: Int,
        isExpand: Boolean
    ) {
        val eventName =
            if (isExpand) EventName.EXPAND_RESEARCH_DETAIL else EventName.FOLD_RESEARCH_DETAIL
        // rank is index + 1, so index 2 reports rank 3. isExpand picks between the expand and fold
        // detail events.
        Tracker(eventName)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("msh_conversation_id", conversationId)
            .with("msh_message_id", message.id)
            .with("msh_message_group_id", message.groupId)
            .with("rank", index + 1)
            .track()
    }

    fun replyResearcherReflection(conversationId: String, message: MessageItem) {
        // Only context and message ids; built without the helper.
        Tracker(EventName.REPLY_RESEARCHER_REFLECTION)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("msh_conversation_id", conversationId)
            .with("msh_message_id", message.id)
            .with("msh_message_group_id", message.groupId)
            .track()
    }

    fun talkAsrLatency(voiceRecordId: String, conversationId: String, latency: Long) {
        // latency is a Long passed through; its unit is whatever the caller measured.
        Tracker(EventName.TALK_ASR_LATENCY)
            .with("msh_conversation_id", conversationId)
            .with("voice_record_id", voiceRecordId)
            .with("asr_latency", latency)
            .track()
    }

    fun clickInputModeSwitch(isTalk: Boolean) {
        // isTalk gives "talk", otherwise "keyboard". This is not the "text" used by input_mode in
        // message events.
        Tracker(EventName.CLICK_INPUT_MODE)
            .with("msh_user_input_mode", if (isTalk) "talk" else "keyboard")
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .track()
    }

    fun talkBeginRecord(asr: AsrTrackInfo) {
        // enterMethod and voiceRecordId come from the AsrTrackInfo. Begin, finish and cancel all
        // send the same voice_record_id for one recording.
        Tracker(EventName.TALK_BEGIN_RECORD)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("enter_method", asr.enterMethod)
            .with("voice_record_id", asr.voiceRecordId)
            .track()
    }

    fun talkFinishRecord(asr: AsrTrackInfo) {
        // Adds record_duration from asr.duration to the fields shared with begin and cancel.
        Tracker(EventName.TALK_FINISH_RECORD)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("enter_method", asr.enterMethod)
            .with("voice_record_id", asr.voiceRecordId)
            .with(
                "record_duration",
                asr.duration
            )
            .track()
    }

    fun talkCancelRecord(asr: AsrTrackInfo) {
        Tracker(EventName.TALK_CANCEL_RECORD)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("enter_method", asr.enterMethod)
            .with("voice_record_id", asr.voiceRecordId)
            .track()
    }

    fun clickDefaultVoicePlayback(enabled: Boolean) {
        // The Boolean becomes "enable" or "disable", matching the value format of
        // msh_default_enable_voice_playback in the speak events.
        Tracker(EventName.CLICK_DEFAULT_PLAYBACK)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("msh_default_enable_voice_playback", if (enabled) "enable" else "disable")
            .track()
    }

    fun appearVoicePlaybackWindow(ttsInfo: TtsTrackInfo) {
        // Message ids fall back to "" when ttsInfo has no message; the conversation id is the
        // current session.
        Tracker(EventName.APPEAR_PLAYBACK_WINDOW)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("enter_method", ttsInfo.speakEnterMethod)
            .with("msh_message_id", ttsInfo.messageItem?.id ?: "")
            .with("msh_message_group_id", ttsInfo.messageItem?.groupId ?: "")
            .with("msh_conversation_id", ChatContext.Current.chatSessionId)
            .track()
    }

    fun disappearVoicePlaybackClose(ttsInfo: TtsTrackInfo) {
        // Adds the window's closing action and whether it was dragged, both taken from ttsInfo.
        Tracker(EventName.DISAPPEAR_PLAYBACK_WINDOW)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("enter_method", ttsInfo.speakEnterMethod)
            .with("msh_message_id", ttsInfo.messageItem?.id ?: "")
            .with("msh_message_group_id", ttsInfo.messageItem?.groupId ?: "")
            .with("msh_conversation_id", ChatContext.Current.chatSessionId)
            .with("disappear_playback_window_action", ttsInfo.disappearWindowAction)
            .with("playback_window_drag", ttsInfo.windowDragged)
            .track()
    }

    fun clickPlaybackPause(ttsInfo: TtsTrackInfo, isPause: Boolean) {
        // isPause becomes "pause" or "resume" under pause_action.
        Tracker(EventName.PLAYBACK_WINDOW_PAUSE)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("enter_method", ttsInfo.speakEnterMethod)
            .with("msh_message_id", ttsInfo.messageItem?.id ?: "")
            .with("msh_message_group_id", ttsInfo.messageItem?.groupId ?: "")
            .with("msh_conversation_id", ChatContext.Current.chatSessionId)
            .with("pause_action", if (isPause) "pause" else "resume")
            .track()
    }

    fun toneClick(tone: ToneItem, enterFrom: String) {
        // enterFrom comes from the caller with no context fallback. voice_id is tone.title, and
        // enter_method is fixed to voice_select_button.
        Tracker(EventName.TONE_CLICK)
            .with("voice_id", tone.title)
            .with("voice_kind", tone.kind)
            .with("enter_from", enterFrom)
            .with("enter_method", "voice_select_button")
            .track()
    }

    fun toneSelect(tone: ToneItem, enterFrom: String) {
        // Same fields as toneClick under TONE_SELECT.
        Tracker(EventName.TONE_SELECT)
            .with("voice_id", tone.title)
            .with("voice_kind", tone.kind)
            .with("enter_from", enterFrom)
            .with("enter_method", "voice_select_button")
            .track()
    }

    fun speakSpeedClick(ttsInfo: TtsTrackInfo, speed: Float) {
        // speech_rate is the speed argument, not ChatTtsService.currentTtsSpeed, so it reports
        // whatever the caller passes.
        Tracker(EventName.SPEAK_SPEED_CLICK)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("enter_method", ttsInfo.speakEnterMethod)
            .with("msh_conversation_id", ChatContext.Current.chatSessionId)
            .with("speech_rate", speed.toString())
            .track()
    }

    fun talkSendAsr(voiceRecordId: String) {
        // Conversation id and record id only; there is no enter_from.
        Tracker(EventName.TALK_SEND_ASR)
            .with("msh_conversation_id", ChatContext.Current.chatSessionId)
            .with("voice_record_id", voiceRecordId)
            .track()
    }

    fun talkFinishAsr(voiceRecordId: String, isSuccess: Boolean) {
        // response_status is "success" or "failure", the same values as finishAsrRequest.
        Tracker(EventName.TALK_FINISH_ASR)
            .with("msh_conversation_id", ChatContext.Current.chatSessionId)
            .with("voice_record_id", voiceRecordId)
            .with("response_status", if (isSuccess) "success" else "failure")
            .track()
    }

    fun asrPermissionStart() {
        // notification_type is fixed to "micro_open_sys" and enter_method to "talkbutton".
        Tracker(EventName.NOTIFICATION_SHOW)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("enter_method", "talkbutton")
            .with("notification_type", "micro_open_sys")
            .track()
    }

    fun asrPermissionResult(isGranted: Boolean) {
        // isGranted becomes "yes" or "no" under notification_action.
        Tracker(EventName.NOTIFICATION_CLICK)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("enter_method", "talkbutton")
            .with("notification_type", "micro_open_sys")
            .with("notification_action", if (isGranted) "yes" else "no")
            .track()
    }

    fun notificationShow(notificationType: String, enterMethod: String) {
        // Generic form of NOTIFICATION_SHOW, where the caller supplies notification_type.
        Tracker(EventName.NOTIFICATION_SHOW)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("notification_type", notificationType)
            .with("enter_method", enterMethod)
            .track()
    }

    fun notificationClick(notificationType: String, enterMethod: String, isAccepted: Boolean) {
        // Generic form of NOTIFICATION_CLICK. isAccepted becomes "yes" or "no".
        Tracker(EventName.NOTIFICATION_CLICK)
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("notification_type", notificationType)
            .with("notification_action", if (isAccepted) "yes" else "no")
            .with("enter_method", enterMethod)
            .track()
    }

    fun selectModeEntranceClick(isChatting: Boolean) {
        // isChatting picks the _CHATTING or _STARTED event name; only the current conversation id
        // is attached.
        Tracker(if (isChatting) EventName.SELECT_MODE_CLICK_CHATTING else EventName.SELECT_MODE_CLICK_STARTED)
            .with("msh_conversation_id", ChatContext.Current.chatSessionId)
            .track()
    }

    fun selectModePopupShow(isChatting: Boolean) {
        Tracker(if (isChatting) EventName.SELECT_MODE_POPUP_SHOW_CHATTING else EventName.SELECT_MODE_POPUP_SHOW_STARTED)
            .with("msh_conversation_id", ChatContext.Current.chatSessionId)
            .track()
    }

    fun selectModePopupModelClick(isChatting: Boolean, modelId: String) {
        // Adds model_id as given to the chosen popup click event.
        Tracker(if (isChatting) EventName.SELECT_MODE_CHOOSE_CLICK_CHATTING else EventName.SELECT_MODE_CHOOSE_CLICK_STARTED)
            .with("msh_conversation_id", ChatContext.Current.chatSessionId)
            .with("model_id", modelId)
            .track()
    }

    fun k1BubbleStartShow(conversationId: String, message: MessageItem) {
        // msh_show_time is always 0 for the start event. Every k1 event here sends have_k1think as
        // true.
        Tracker("msh_k1researcher_bubble_start_show")
            .with(
                "msh_show_time",
                0
            )
            .with("msh_conversation_id", conversationId)
            .with("msh_message_id", message.id)
            .with("msh_message_group_id", message.groupId)
            .with("have_k1think", true)
            .track()
    }

    fun k1BubbleFinishShow(conversationId: String, message: MessageItem, showTime: Int) {
        // msh_step_number counts zone-0 sections whose view is "k1". Sections [k1, text, k1] give
        // 2.
        Tracker("msh_k1researcher_bubble_finish_show")
            .with("msh_show_time", showTime)
            .with(
                "msh_step_number",
                message.getZone(0).sections.filter { it.view == "k1" }.size
            )
            .with("msh_conversation_id", conversationId)
            .with("msh_message_id", message.id)
            .with("msh_message_group_id", message.groupId)
            .with("have_k1think", true)
            .track()
    }

    fun k1BubbleStepStartShow(
        conversationId: String,
        message: MessageItem,
        stepRank: Int,
        showTime: Int
    ) {
        // stepRank and showTime are passed through unchanged; their units come from the caller.
        Tracker("msh_k1researcher_bubble_step_start_show")
            .with("msh_step_rank", stepRank)
            .with("msh_show_time", showTime)
            .with("msh_conversation_id", conversationId)
            .with("msh_message_id", message.id)
            .with("msh_message_group_id", message.groupId)
            .with("have_k1think", true)
            .track()
    }

    fun k1BubbleStepFinishShow(
        conversationId: String,
        message: MessageItem,
        stepRank: Int,
        showTime: Int
    ) {
        // Same fields as the step start event under the finish name.
        Tracker("msh_k1researcher_bubble_step_finish_show")
            .with("msh_step_rank", stepRank)
            .with("msh_show_time", showTime)
            .with("msh_conversation_id", conversationId)
            .with("msh_message_id", message.id)
            .with("msh_message_group_id", message.groupId)
            .with("have_k1think", true)
            .track()
    }

    fun k1BubbleArrowClick(
        message: MessageItem,
        arrowRank: Int,
        isUnfolded: Boolean,
        section: Section,
    ) {
        // Search targets are joined with commas, and their count is sent alongside. ["a", "b"]
        // gives "a,b" and 2; an empty list gives "" and 0.
        Tracker("msh_k1researcher_bubble_arrow_click")
            .with("msh_arrow_rank", arrowRank)
            .with("msh_clicked_arrow_status", if (isUnfolded) "unfolded" else "folded")
            .with("msh_conversation_id", ChatContext.Current.chatSessionId)
            .with("msh_message_id", message.id)
            .with("msh_message_group_id", message.groupId)
            .with("msh_clicked_search_word", section.k1.searchTargets.joinToString(","))
            .with("msh_clicked_search_word_cnt", section.k1.searchTargets.size)
            .with("have_k1think", true)
            .track()
    }

    fun k1ThinkContentClick(message: MessageItem, rank: Int) {
        // rank is sent as given. clickK1DetailExpand passes its 1-based k1 rank here.
        Tracker("msh_k1think_content_click")
            .with("rank", rank)
            .with("msh_conversation_id", ChatContext.Current.chatSessionId)
            .with("msh_message_id", message.id)
            .with("msh_message_group_id", message.groupId)
            .with("have_k1think", true)
            .track()
    }

    fun clickK1DetailExpand(
        message: MessageItem,
        section: Section,
        enterMethod: String,
        isExpand: Boolean
    ) {
        // k1Rank is the 1-based position of section among zone-0 sections with view "k1", found
        // with indexOf and its equality test. For sections [text, k1 A, k1 B], section B has index
        // 1, so rank 2. A section not found gives indexOf -1, so rank 0.
        val k1Rank =
            message.getZone(0).sections.filter { it.view == "k1" }.indexOf(
                section
            ) + 1
        // isExpand chooses the expand or fold detail event; both carry the same rank, ids and
        // enterMethod.
        if (isExpand) {
            Tracker("msh_click_expand_k1researcher_detail")
                .with("rank", k1Rank)
                .with("msh_conversation_id", ChatContext.Current.chatSessionId)
                .with("msh_message_id", message.id)
                .with("msh_message_group_id", message.groupId)
                .with("have_k1think", true)
                .with("enter_method", enterMethod)
                .track()
        } else {
            Tracker("msh_click_fold_k1researcher_detail")
                .with("rank", k1Rank)
                .with("msh_conversation_id", ChatContext.Current.chatSessionId)
                .with("msh_message_id", message.id)
                .with("msh_message_group_id", message.groupId)
                .with("have_k1think", true)
                .with("enter_method", enterMethod)
                .track()
            // The content-click event is added only when folding via "k1think_click"; expanding by
            // the same method does not report it.
            if (enterMethod == "k1think_click") {
                k1ThinkContentClick(message, k1Rank)
            }
        }
        // Checked after either branch, so an arrow click reports k1BubbleArrowClick on both expand
        // and fold, with isUnfolded equal to isExpand. One call can thus report at most two
        // events.
        if (enterMethod == "arrow_click") {
            k1BubbleArrowClick(message, k1Rank, isExpand, section)
        }
    }

    fun k1BubbleSearchWordsClick(message: MessageItem) {
        // Only context and message ids. k1BubbleSearchLogoClick below has the same fields.
        Tracker("msh_k1researcher_bubble_searchwords_click")
            .with("msh_conversation_id", ChatContext.Current.chatSessionId)
            .with("msh_message_id", message.id)
            .with("msh_message_group_id", message.groupId)
            .track()
    }

    fun k1BubbleSearchLogoClick(message: MessageItem) {
        Tracker("msh_k1researcher_bubble_searchlogo_click")
            .with("msh_conversation_id", ChatContext.Current.chatSessionId)
            .with("msh_message_id", message.id)
            .with("msh_message_group_id", message.groupId)
            .track()
    }

    fun switchModel(isOpen: Boolean, switchTitle: Boolean) {
        // switch_type is "open" or "close"; switch_title is sent as a Boolean.
        Tracker("switch_model_click")
            .with("enter_from", ChatContext.Current.currentEnterFrom(false))
            .with("msh_conversation_id", ChatContext.Current.chatSessionId)
            .with("switch_type", if (isOpen) "open" else "close")
            .with("switch_title", switchTitle)
            .track()
    }

    fun skipThinkingClick(message: MessageItem) {
        // Carries the current conversation and message ids only.
        Tracker(EventName.SKIP_THINK_CLICK)
            .with("msh_conversation_id", ChatContext.Current.chatSessionId)
            .with("msh_message_id", message.id)
            .with("msh_message_group_id", message.groupId)
            .track()
    }

    fun audioRewindClick(message: MessageItem) {
        // Only conversation and message ids. The fast-forward event below is built the same way.
        Tracker(EventName.AUDIO_REWIND_15S)
            .with("msh_conversation_id", ChatContext.Current.chatSessionId)
            .with("msh_message_id", message.id)
            .with("msh_message_group_id", message.groupId)
            .track()
    }

    fun audioFastForwardClick(message: MessageItem) {
        Tracker(EventName.AUDIO_FORWARD_15S)
            .with("msh_conversation_id", ChatContext.Current.chatSessionId)
            .with("msh_message_id", message.id)
            .with("msh_message_group_id", message.groupId)
            .track()
    }

    fun reportLbsMob(
        eventName: String,
        message: MessageItem,
        clickStatus: Int? = null
    ) {
        // The caller supplies any event name. click_status is attached only when non-null, so the
        // default null leaves it out while 0 is sent.
        Tracker(eventName)
            .with("msh_conversation_id", ChatContext.Current.chatSessionId)
            .with("msh_message_id", message.id)
            .with("msh_message_group_id", message.groupId)
            .also {
                if (clickStatus != null) {
                    it.with("click_status", clickStatus)
                }
            }
            .track()
    }

    fun pinChat(conversationId: String) {
        // Pin, unpin and replace-show events carry only the given conversation id, with no context
        // fields.
        Tracker(EventName.PIN_CHAT)
            .with("msh_conversation_id", conversationId)
            .track()
    }
    fun unPinChat(conversationId: String) {
        Tracker(EventName.UNPIN_CHAT)
            .with("msh_conversation_id", conversationId)
            .track()
    }

    fun replacePinShow(conversationId: String) {
        Tracker(EventName.REPLACE_PIN_CHAT_SHOW)
            .with("msh_conversation_id", conversationId)
            .track()
    }

    fun replacePinClick(conversationId: String, isConfirmed: Boolean) {
        // click_status is 1 when isConfirmed and -1 otherwise.
        Tracker(EventName.REPLACE_PIN_CHAT_CLICK)
            .with("msh_conversation_id", conversationId)
            .with("click_status", if (isConfirmed) 1 else -1)
            .track()
    }
}
