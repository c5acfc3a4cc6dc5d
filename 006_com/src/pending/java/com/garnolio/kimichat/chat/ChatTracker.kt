/*
 * Turns chat-screen user actions and voice-playback results into named analytics events. Each
 * event is built by creating a Tracker, chaining key/value parameters with with(), and finishing
 * with track(). Event names come from the nested EventName constants or, in several methods, from
 * string literals. Methods that start from the private tracker() helper get enter_from and the
 * current conversation id from ChatContext.Current. Methods that construct Tracker directly carry
 * only the keys they add themselves. Shared values such as editEnterMethod, the current speaker,
 * the selected voice and the TTS speed and auto-play flags are read when the method runs, so an
 * event reflects state at firing time.
 */
package com.garnolio.kimichat.chat

import com.garnolio.kimichat.chat.kimiplus.KimiPlusDataCenter
import com.garnolio.kimichat.chat.kimiplus.model.KimiPlusInfo
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.model.HistoryChat
import com.garnolio.kimichat.chat.model.MessageItem
import com.garnolio.kimichat.chat.model.MessageType
import com.garnolio.kimichat.chat.stream.tts.ChatTtsService
import com.garnolio.kimichat.chat.tracker.AsrTrackInfo
import com.garnolio.kimichat.chat.tracker.TtsTrackInfo
import com.garnolio.kimichat.chat.ui.call.voice.VoiceManager
import com.garnolio.kimichat.chat.ui.call.voice.model.ToneItem
import com.garnolio.kimichat.chat.ui.task.model.ChatTaskType
import com.garnolio.kimichat.chat.ui.task.model.ChatTasks
import com.garnolio.kimichat.chat.viewmodel.state.ChatTaskStateSnapshot
import com.garnolio.kimichat.common.file.CommonFileUtils
import com.garnolio.kimichat.setting.speaker.SpeakerManager
import com.garnolio.kimichat.track.Tracker

/**
 * Callers invoke the method that matches the action, and no setup call is needed first, because
 * each method reads ChatContext.Current and the voice settings itself. Because this is an object,
 * every caller shares the single editEnterMethod value.
 */
object ChatTracker {

    /**
     * Read only by sendMessage, which adds it as the enter method whenever it is non-empty.
     * Nothing in this object clears it, so a value set for one edit is attached to every later
     * sendMessage event until a caller sets it back to an empty string.
     */
    var editEnterMethod: String = ""

    //埋点事件名
    object EventName {

        //点击更多
        const val ENTER_UPLOAD_PAGE = "msh_enter_upload_page"
        //选择文件
        const val ENTER_FILE_SELECT = "msh_enter_file_select"
        //上传文件
        const val UPLOAD_FILE = "msh_upload_file"
        //上传文件结果
        const val UPLOAD_FILE_FINISH = "msh_upload_file_finish"
        //文件解析结果
        const val PARSE_FILE_FINISH = "msh_parse_file_finish"

        /**
         * Shared by messageShareOption and kimiPlusShareOption. The two are told apart only by the
         * parameters each adds: message ids and role for one, bot id and name for the other.
         */
        const val SHARE_OPTION = "msh_share_option"
        /**
         * Fired by share with content_type "chat" and by kimiPlusShare with content_type "bot".
         * The content_type value is what separates the two sources.
         */
        const val SHARE = "msh_share"
        //分享截图
        const val SHARE_PIC = "msh_share_pic"

        /**
         * Sent by enterKimiPlusListPage. That method puts its own conversationId argument under
         * the conversation key after the helper has already set the current session id there.
         */
        const val ENTER_KIMI_PLUS_LIST = "msh_enter_bot_list"

        /**
         * Sent by botShow. Every bot field it adds comes from the caller, and fields left at their
         * empty defaults are still sent.
         */
        const val SHOW_KIMI_PLUS_ICON = "msh_bot_show"

        /**
         * Sent by botClick, which sets enter_from again from its ifHistory flag after the helper
         * has set it.
         */
        const val CLICK_KIMI_PLUS_ICON = "msh_bot_click"

        /**
         * Sent by openKimiPlusMenu with only the bot id and name, plus the helper defaults.
         */
        const val OPEN_KIMI_PLUS_MENU = "msh_bot_menu"

        /**
         * Sent by enterKimiPlusHistory with the same bot id and name pair as openKimiPlusMenu.
         */
        const val ENTER_KIMI_PLUS_HISTORY = "msh_enter_bot_history"

        //搜索
        const val SEARCH = "msh_search"
        //搜索为空
        const val SEARCH_BLANK_SHOW = "msh_search_blank_show"
        //搜索出错
        const val SEARCH_ERROR_SHOW = "msh_search_error_show"
        //搜索结果展示
        const val SEARCH_SHOW = "msh_search_show"
        //点击搜索结果
        const val SEARCH_CLICK = "msh_search_click"
        //点击搜索气泡
        const val SEARCH_BUBBLE_HIDE = "msh_search_bubble_hide"
        //收起思考
        const val SEARCH_THINK_HIDE = "msh_think_hide"
        //点击思考
        const val SEARCH_THINK_CLICK = "msh_think_click"

        //发送消息
        const val SENT_MESSAGE = "msh_sent_message"
        //回复消息
        const val RESOLVE_REPLY_SECTION = "msh_resove_reply_section"
        //回复消息时-图片展示曝光
        const val MSH_PHOTO_SHOW = "msh_photo_show"
        //点击文字中的图片
        const val CLICK_PHOTO_IN_TEXT = "msh_photo_click"
        //点击图片下载
        const val CLICK_PHOTO_DOWNLOAD = "msh_photo_download_click"
        //点击左右图片切换
        const val CLICK_PHOTO_NEXT = "msh_photo_next_click"
        //点击图片邻域
        const val CLICK_PHOTO_LINK = "msh_photo_link_click"
        //回复aigc图片的曝光
        const val AIGC_PIC_SHOW = "aigc_pic_show"
        //点击aigc图片
        const val AIGC_PIC_CLICK = "aigc_pic_click"
        //下载aigc图片
        const val AIGC_PIC_DOWNLOAD = "aigc_pic_msh_download"
        //图片生成输入框曝光
        const val AIGC_PIC_TASK_INPUT_SHOW = "aigc_pic_task_input_show"
        //图片生成尺寸选择
        const val AIGC_PIC_TASK_SIZE_SELECT = "aigc_pic_task_size_select"

        //打开聊天历史列表
        const val ENTER_CHAT_HISTORY = "msh_enter_chat_history"
        //打开聊天详情
        const val ENTER_CHAT_DETAIL = "msh_enter_chat_detail"
        //删除聊天历史
        const val DELETE_CHAT_HISTORY = "msh_delete_chat_history"
        //多选状态下点击删除
        const val MULTI_DELETE_CHAT_HISTORY = "msh_multi_delete"
        //长按历史列表item
        const val LONG_PRESS_HISTORY_ITEM = "msh_history_press"
        //点击删除
        const val CLICK_HISTORY_DELETE = "msh_history_delete_click"
        //点击多选
        const val CLICK_MULTI_SELECT = "msh_history_multi_click"
        //搜索结果页点击新对话
        const val SEARCH_CREATE_NEW = "msh_search_create_new_chat"
        //打断对话
        const val INTERRUPT_REPLY = "msh_interrupt_reply"
        //复制消息
        const val COPY = "msh_copy"
        //消息朗读
        const val SPEAK = "msh_speak"

        /**
         * messageLike chooses between LIKE and LIKE_CANCEL from its isAdd flag, so adding and
         * cancelling a like carry the same parameter set.
         */
        const val LIKE = "msh_like"
        const val LIKE_CANCEL = "msh_like_cancel"
        /**
         * messageDislike chooses between these two in the same way. Both variants also carry the
         * caller's enter method.
         */
        const val DISLIKE = "msh_dislike"
        const val DISLIKE_CANCEL = "msh_dislike_cancel"

        /**
         * Used only by enterSettingPage, which passes "chat_history_page" to the helper, so
         * enter_from never falls back to the current entry.
         */
        const val ENTER_SETTING_PAGE = "msh_enter_setting_page"

        //长按消息弹出气泡
        const val LONG_PRESS_MENU = "msh_long_press_menu"
        //进入复制界面
        const val ENTER_COPY_PAGE = "msh_enter_copy_page"
        //退出复制界面
        const val CLOSE_COPY_PAGE = "msh_close_copy_page"
        //编辑消息
        const val EDIT_MESSAGE = "msh_edit_message"


        //Kimi bot新对话点击
        const val CREATE_NEW_CHAT = "msh_create_new_chat"
        //点击进入bot主页
        const val ENTER_BOT_PROFILE = "msh_enter_bot_profile"

        /**
         * followKimiPlus sends this with the bot id and name plus the helper defaults.
         */
        const val FOLLOW = "msh_follow"
        /**
         * Each recommend-prompt event is shared by two overloads. The KimiPlusInfo versions add
         * content_type "bot". The MessageItem versions add message ids, msh_response_type and type
         * "chat".
         */
        const val SHOW_RECOMMEND_PROMPT = "msh_recommend_prompt_show"
        const val CLICK_RECOMMEND_PROMPT = "msh_recommend_prompt_click"

        /**
         * Shared by likeDialogShow, asrPermissionStart and notificationShow. The notification_type
         * value (app_rate, micro_open_sys or the caller's type) is what separates the prompts.
         */
        const val NOTIFICATION_SHOW = "msh_notification_show"
        /**
         * Shared in the same way by likeDialogSubmitClick, asrPermissionResult and
         * notificationClick. notification_action is "yes" or "no"; likeDialogSubmitClick always
         * sends "yes".
         */
        const val NOTIFICATION_CLICK = "msh_notification_click"

        /**
         * The three PPT events: showPptButton and generatePpt take the current session from the
         * helper, while previewPpt reads all of its context from the attachment.
         */
        const val PPT_BUTTON_SHOW = "msh_ppt_button_show"
        const val GENERATE_PPT = "msh_generate_ppt"
        const val PPT_PREVIEW = "msh_ppt_preview"

        /**
         * editChatHistory builds Tracker directly and fixes enter_from to chat_history_page and
         * enter_method to long_press.
         */
        const val EDIT_CHAT_HISTORY = "msh_edit_chat_history"
        const val ENTER_CHAT_SELECT = "msh_enter_chat_select"

        /**
         * dislikeFeedbackSubmit sends the message id under the raw key msh_message_id rather than
         * the common message id key.
         */
        const val FEEDBACK_SUBMIT = "msh_feedback_submit"
        /**
         * screenShotEvent builds Tracker directly, so this event carries no enter_from or
         * conversation id.
         */
        const val SCREEN_SHOT_EVENT = "msh_screenshot"

        /**
         * The click event carries expand as a Boolean. The show event carries nothing beyond its
         * name.
         */
        const val FULL_SCREEN_INPUT_CLICK = "msh_full_screen_input"
        const val FULL_SCREEN_INPUT_SHOW = "msh_full_screen_input_show"

        /**
         * Used by pcTipsShow and pcTipsClick. Both build Tracker directly and send no parameters.
         */
        const val PIC_TIPS_SHOW = "msh_pctips_show"
        const val PIC_TIPS_CLICK = "msh_pctips_click"

        /**
         * taskListShow sends only enter_from. taskEntranceClick adds task_name and the current
         * conversation id.
         */
        const val TASK_LIST_SHOW = "task_list_show"
        const val TASK_ENTRANCE_CLICK = "task_entrance_click"
        /**
         * taskSubmit picks one of these two submit events from the selected task type. Other task
         * types fire no event.
         */
        const val TASK_WRITING_MESSAGE_SUBMIT = "task_writing_message_submit"
        const val TASK_TRANSLATION_MESSAGE_SUBMIT = "task_translation_message_submit"

        /**
         * enterResearcher and closeResearcher write these same names as string literals instead of
         * using the constants, so changing a constant here does not change those events.
         */
        const val ENTER_RESEARCH = "msh_enter_researcher"
        const val CLOSE_RESEARCH = "msh_close_researcher"

        /**
         * toggleRethink also spells these two names as literals. Keep the constants and the
         * literals in step.
         */
        const val EXPAND_RETHINK = "msh_click_expand_rethink"
        const val FOLD_RETHINK = "msh_click_fold_rethink"

        /**
         * toggleResearcherDetail uses literal copies of these names and adds a one-based rank.
         */
        const val EXPAND_RESEARCH_DETAIL = "msh_click_expand_researcher_detail"
        const val FOLD_RESEARCH_DETAIL = "msh_click_fold_researcher_detail"
        /**
         * replyResearcherReflection passes this name as a literal string rather than the constant.
         */
        const val REPLY_RESEARCHER_REFLECTION = "msh_reply_researcher_reflection"

        /**
         * Sent by talkAsrLatency with the latency in milliseconds as a Long. The event has no
         * enter_from.
         */
        const val TALK_ASR_LATENCY = "msh_talk_asr_latency"
        /**
         * Sent by messageSpeakResult with the speak duration and stop reason taken from
         * TtsTrackInfo.
         */
        const val SPEAK_RESULT = "msh_speak_result"
        /**
         * Sent by talkTtsLatency. Its message ids fall back to empty strings when the TtsTrackInfo
         * has no message.
         */
        const val TALK_TTS_LATENCY = "msh_talk_tts_latency"
        /**
         * clickInputModeSwitch reports msh_user_input_mode as "talk" or "keyboard".
         */
        const val CLICK_INPUT_MODE = "msh_click_input_mode"
        /**
         * The begin, finish and cancel record events all fix enter_method to "talkbutton". Only
         * the finish event adds record_duration.
         */
        const val TALK_BEGIN_RECORD = "msh_talk_begin_record"
        const val TALK_FINISH_RECORD = "msh_talk_finish_record"
        const val TALK_CANCEL_RECORD = "msh_talk_cancel_record"

        /**
         * clickDefaultVoicePlayback reports the new auto-play setting as "enable" or "disable".
         */
        const val CLICK_DEFAULT_PLAYBACK = "msh_click_default_playback"

        /**
         * Both window events take their message ids from TtsTrackInfo. Only the disappear event
         * adds the close action and whether the window was dragged.
         */
        const val APPEAR_PLAYBACK_WINDOW = "msh_appear_playback_window"
        const val DISAPPEAR_PLAYBACK_WINDOW = "msh_disappear_playback_window"
        /**
         * clickPlaybackPause sends pause_action as "pause" or "resume" from its isToPause flag.
         */
        const val PLAYBACK_WINDOW_PAUSE = "msh_playback_window_pause"
        /**
         * toneClick and toneSelect send identical parameters and differ only in event name.
         */
        const val TONE_CLICK = "msh_tone_click"
        const val TONE_SELECT = "msh_tone_select"

        /**
         * speakSpeedClick sends this with key speech_rate. speakSpeed fires a separate literal
         * event, msh_speak_speed, with key speed.
         */
        const val SPEAK_SPEED_CLICK = "msh_speak_speed_click"

        /**
         * Used by talkSendAsr and talkFinishAsr. startAsrRequest and finishAsrRequest fire
         * differently named literal events with the same record id and status encoding.
         */
        const val TALK_SEND_ASR = "msh_talk_send_asr"
        const val TALK_FINISH_ASR = "msh_talk_finish_asr"
    }


    //enterFrom 为空时使用当前入口
    private fun tracker(eventName: String, enterFrom: String = ""): Tracker {
        // Every event started here gets two parameters before the caller adds its own. For
        // example, tracker(SHARE) with no enterFrom gets enter_from from currentEnterFrom(false),
        // while tracker(X, "chat_history_page") keeps that string. The conversation id is always
        // the current chat session, so events about another conversation add their own id
        // afterwards.
        return Tracker(eventName).with(
            Tracker.CommonParams.EnterFrom.value, enterFrom.ifEmpty {
                // ifEmpty calls currentEnterFrom only when enterFrom is empty, and always passes
                // false. Callers that need the history variant set enter_from again afterwards, as
                // botClick and previewPpt do.
                ChatContext.Current.currentEnterFrom(false)
            }
        ).with(
            Tracker.CommonParams.ConversationId.value,
            ChatContext.Current.chatSessionId
        )
    }

    //点击更多的曝光事件
    fun showMoreActionsClick() {
        // The event carries only the helper defaults.
        tracker(EventName.ENTER_UPLOAD_PAGE).track()
    }

    //埋点事件，开始上传文件
    fun startUploadFile(
        filePath: String,
        uploadMethod: String,
        enterFrom: String = "",
        enterRoute: String = ""
    ) {
        // Only the extension derived from the path is reported. The path itself is never sent.
        val fileExtension = CommonFileUtils.getFileExtension(filePath)
        // The route "shoot" is renamed to "general_shoot". Any other route, including an empty
        // one, is sent unchanged. The enterFrom argument goes through the helper, so an empty
        // value falls back to the current entry.
        tracker(EventName.UPLOAD_FILE, enterFrom).with(
            "file_type",
            fileExtension
        ).with("upload_method", uploadMethod).with(
            "enter_route",
            if (enterRoute == "shoot") "general_shoot" else enterRoute
        ).track()
    }

    /**
     * Unlike startUploadFile, this takes no enterFrom, so enter_from always comes from
     * currentEnterFrom(false). Optional picture and file-id parameters are attached only when the
     * caller supplies them.
     */
    fun uploadFileFinish(
        filePath: String,
        fileSize: Long,
        success: Boolean,
        failReason: String = "other",
        uploadMethod: String,
        fileAction: String = "",
        picOrgMode: String = "",
        picRank: Int = -1,
        picId: String = "",
        originFileId: String = "",
        fileId: String = "",
        enterRoute: String = ""
    ) {
        val fileExtension = CommonFileUtils.getFileExtension(filePath)
        // Converts bytes to MiB, truncated rather than rounded to three decimals. For example,
        // 1,000,000 bytes is 0.95367 MiB, which becomes 953.67 after multiplying by 1000, floors
        // to 953 and gives 0.953. A size of 1,572,864 bytes gives exactly 1.5, and 0 bytes gives
        // 0.0.
        val mb = Math.floor(fileSize / 1024.0 / 1024.0 * 1000.0) / 1000.0
        // fail_reason is blanked on success, so the default "other" appears only on failures.
        // msh_is_success is written as the strings "true" or "false".
        val tracker = tracker(EventName.UPLOAD_FILE_FINISH)
            .with("file_type", fileExtension)
            .with("file_size", mb.toString())
            .with("msh_is_success", if (success) "true" else "false")
            .with("fail_reason", if (success) "" else failReason)
            .with("upload_method", uploadMethod)
            .with("file_action", fileAction)
            .with("enter_route", if (enterRoute == "shoot") "general_shoot" else enterRoute)
        // The default of -1 means no rank, so rank 0 is still reported. These conditional calls
        // discard the return value of with(), so they rely on with() adding the parameter to this
        // same tracker instance.
        if (picRank >= 0) {
            tracker.with("pic_rank", picRank)
        }
        //图片相关参数
        if (picOrgMode.isNotEmpty()) {
            // An empty mode is left out entirely rather than sent as a blank value.
            tracker.with("pic_org_mode", picOrgMode)
        }
        // Same rule as the other optional parameters: only non-empty ids are attached.
        if (picId.isNotEmpty()) {
            tracker.with("pic_id", picId)
        }
        //图片的原始文件id
        if (originFileId.isNotEmpty()) {
            tracker.with("origin_file_id", originFileId)
        }
        // file_id is omitted when empty, so consumers see no file_id key for uploads that did not
        // produce one.
        if (fileId.isNotEmpty()) {
            tracker.with("file_id", fileId)
        }
        // Fired once, after all optional parameters have been added.
        tracker.track()
    }

    /**
     * 埋点事件，发送消息
     * @param item 发送的消息
     * @param messageStatus 消息状态，为空时不上报
     */
    fun sendMessage(item: MessageItem, messageStatus: String = "") {
        // Classifies the message by its attachments. No refs gives "text". For mixed refs, such as
        // one image and one document, both flags are true and the type is "file,pic". Only images
        // gives "pic", and only non-images gives "file".
        val messageType = if (item.refs.isNotEmpty()) {
            // Despite its name, ref is true when at least one attachment is an image. file is true
            // when at least one is not.
            val ref = item.refs.any { it.isImageType() }
            val file = item.refs.any { !it.isImageType() }
            if (file && ref) {
                "file,pic"
            } else if (ref) {
                "pic"
            } else {
                "file"
            }
        } else {
            "text"
        }
        // input_mode is "talk" only for MessageType.Voice and "text" for every other type. The tag
        // id and name come from ChatContext.Current rather than from the message, so they describe
        // the context at send time.
        val tracker = tracker(EventName.SENT_MESSAGE)
            .with(Tracker.CommonParams.MessageType.value, messageType)
            .with(Tracker.CommonParams.MessageId.value, item.id)
            .with(Tracker.CommonParams.GroupID.value, item.groupId)
            .with("file_num", item.refs.size)
            .with("input_mode", if (item.messageType == MessageType.Voice) "talk" else "text")
            .with(Tracker.CommonParams.KimiPlusID.value, item.kimiPlusInfo.id)
            .with(Tracker.CommonParams.KimiPlusName.value, item.kimiPlusInfo.name)
            .with(Tracker.CommonParams.KimiPlusTagId.value, ChatContext.Current.kimiPlusTagId)
            .with(Tracker.CommonParams.KimiPlusTagName.value, ChatContext.Current.kimiPlusTagName)
            .with(Tracker.CommonParams.VoiceRecordId.value, item.extraEnvData.voiceRecordId)
        // With the empty default, msg_status is not sent at all rather than sent blank.
        if (messageStatus.isNotEmpty()) {
            tracker.with("msg_status", messageStatus)
        }
        // Uses the shared editEnterMethod state set elsewhere. The value stays attached until it
        // is reset to empty.
        if (editEnterMethod.isNotEmpty()) {
            tracker.with(Tracker.CommonParams.EnterMethod.value, editEnterMethod)
        }
        tracker.track()
    }

    /**
     * 编辑消息
     * @param item 被编辑的消息
     * @param next 编辑后发送的消息
     * @param enterMethod 进入编辑状态的方式，长按编辑，输入框编辑等
     */
    fun editMessage(item: MessageItem, next: MessageItem, enterMethod: String = "long_press") {
        // Only two types here: any refs, images included, are reported as "file". This differs
        // from the "pic" and "file,pic" values in sendMessage.
        val messageType = if (item.refs.isNotEmpty()) "file" else "text"
        // Ids, file count and bot fields describe the original item, while have_researcher and
        // msh_response_type describe next. input_mode is always "text". msh_response_type is "rag"
        // when next's contents have a search list, and "common" otherwise.
        tracker(EventName.EDIT_MESSAGE)
            .with(Tracker.CommonParams.MessageType.value, messageType)
            .with(Tracker.CommonParams.EnterMethod.value, enterMethod)
            .with(Tracker.CommonParams.MessageId.value, item.id)
            .with(Tracker.CommonParams.GroupID.value, item.groupId)
            .with("file_num", item.refs.size)
            .with("input_mode", "text")
            .with(Tracker.CommonParams.KimiPlusID.value, item.kimiPlusInfo.id)
            .with(Tracker.CommonParams.KimiPlusName.value, item.kimiPlusInfo.name)
            .with(Tracker.CommonParams.KimiPlusTagId.value, ChatContext.Current.kimiPlusTagId)
            .with(Tracker.CommonParams.KimiPlusTagName.value, ChatContext.Current.kimiPlusTagName)
            .with("have_researcher", next.isResearchResponse)
            .with(
                "msh_response_type",
                if (next.contents.hasSearchList()) "rag" else "common"
            )
            .track()
    }

    //CHAT回复
    fun modelReply(item: MessageItem, reply: MessageItem, responseType: String) {
        // item supplies only input_mode. Every other message field comes from reply, and
        // message_type is fixed to "text". The speaker, voice, speed and auto-play values are read
        // from the global settings at call time.
        tracker(EventName.RESOLVE_REPLY_SECTION)
            .with(Tracker.CommonParams.MessageId.value, reply.id)
            .with(Tracker.CommonParams.GroupID.value, reply.groupId)
            .with(Tracker.CommonParams.MessageType.value, "text")
            .with("have_researcher", reply.isResearchResponse)
            .with("msh_response_type", responseType)
            .with("have_photo", reply.hasPhoto())
            .with("voice_name", SpeakerManager.currentSpeaker.value.speakerName)
            .with("input_mode", if (item.messageType == MessageType.Voice) "talk" else "text")
            .with("output_mode", if (reply.messageType == MessageType.Voice) "talk" else "text")
            .with(Tracker.CommonParams.VoiceId.value, VoiceManager.userSelectVoiceOrDefault().title)
            .with(Tracker.CommonParams.VoiceKind.value, VoiceManager.userSelectVoiceOrDefault().kind)
            .with(
                Tracker.CommonParams.SpeechRate.value,
                ChatTtsService.ttsSpeed.value.toString()
            )
            .with(
                "msh_default_enable_voice_playback",
                if (ChatTtsService.isAutoPlay.value) "enable" else "disable"
            )
            .track()
    }

    //chat消息回复时，图片曝光
    fun onPhotoShow(message: MessageItem) {
        // pic_type is "aigc" when the message has a generated image. Otherwise the key is still
        // sent, with an empty string.
        tracker(EventName.MSH_PHOTO_SHOW)
            .with(Tracker.CommonParams.MessageId.value, message.id)
            .with(Tracker.CommonParams.GroupID.value, message.groupId)
            .with(Tracker.CommonParams.MessageType.value, "text")
            .with(Tracker.CommonParams.KimiPlusID.value, message.kimiPlusInfo.id)
            .with(Tracker.CommonParams.KimiPlusName.value, message.kimiPlusInfo.name)
            .with("pic_type", if (message.hasGenImage()) "aigc" else "")
            .track()
    }

    //点击消息中的图片
    fun clickPhotoInText(message: MessageItem) {
        // Carries the same parameter set as onPhotoShow. Only the event name differs.
        tracker(EventName.CLICK_PHOTO_IN_TEXT)
            .with(Tracker.CommonParams.MessageId.value, message.id)
            .with(Tracker.CommonParams.GroupID.value, message.groupId)
            .with(Tracker.CommonParams.MessageType.value, "text")
            .with(Tracker.CommonParams.KimiPlusID.value, message.kimiPlusInfo.id)
            .with(Tracker.CommonParams.KimiPlusName.value, message.kimiPlusInfo.name)
            .with("pic_type", if (message.hasGenImage()) "aigc" else "")
            .track()
    }

    //点击保存图片
    fun clickPhotoDownload() {
        // The download, next and link photo events carry nothing beyond the helper defaults.
        tracker(EventName.CLICK_PHOTO_DOWNLOAD).track()
    }

    //点击左右滑动
    fun clickPhotoNext() {
        tracker(EventName.CLICK_PHOTO_NEXT).track()
    }

    //点击图片邻域
    fun clickPhotoLink() {
        tracker(EventName.CLICK_PHOTO_LINK).track()
    }

    //aigc图片曝光
    fun aigcPicShow() {
        // No parameters beyond the helper defaults.
        tracker(EventName.AIGC_PIC_SHOW).track()
    }

    //aigc图片下载
    fun aigcPicDownload(fileId: String) {
        // pic_type is hardcoded to "aigc" here, unlike the photo events that derive it from the
        // message.
        tracker(EventName.AIGC_PIC_DOWNLOAD).with("file_id", fileId).with("pic_type", "aigc")
            .track()
    }

    //图片生成输入框曝光
    fun aigcPicTaskInputShow() {
        // Carries only the helper defaults.
        tracker(EventName.AIGC_PIC_TASK_INPUT_SHOW).track()
    }

    //图片尺寸的选择
    fun aigcPicTaskSizeSelect(sizeId: String) {
        // The chosen size is sent under the key sizeid.
        tracker(EventName.AIGC_PIC_TASK_SIZE_SELECT).with("sizeid", sizeId).track()
    }


    //打开聊天历史列表
    fun openHistoryListPage() {
        // enter_method is fixed to "menu". The conversation id is the current session supplied by
        // the helper.
        tracker(EventName.ENTER_CHAT_HISTORY).with("enter_method", "menu").track()
    }

    //打开聊天详情页
    fun enterChatDetail(conversationId: String, enterFromHistory: Boolean, enterMethod: String = "") {
        // enter_from is "chat_history_page" when opened from history and "chat_detail" otherwise.
        // Because the value is never empty, the helper's fallback is not used. The caller's
        // conversationId is then added under the same key the helper filled with the current
        // session.
        tracker(
            EventName.ENTER_CHAT_DETAIL,
            if (enterFromHistory) "chat_history_page" else "chat_detail"
        )
            .with(Tracker.CommonParams.ConversationId.value, conversationId)
            .with("enter_method", enterMethod)
            .track()
    }

    /**
     * Reports on the reply being interrupted. msh_response_type is "rag" when its contents have a
     * search list.
     */
    fun interruptModelReply(item: MessageItem) {
        tracker(EventName.INTERRUPT_REPLY)
            .with(Tracker.CommonParams.MessageId.value, item.id)
            .with(Tracker.CommonParams.GroupID.value, item.groupId)
            .with("have_researcher", item.isResearchResponse)
            .with(
                "msh_response_type",
                if (item.contents.hasSearchList()) "rag" else "common"
            )
            .track()
    }

    /**
     * The copyContent string is sent as the enter method, not as copied text. Only an exact role
     * of "user" stays "user"; any other role, including empty, is reported as "assistant".
     */
    fun copyContent(copyContent: String, item: MessageItem) {
        tracker(EventName.COPY)
            .with(Tracker.CommonParams.EnterMethod.value, copyContent)
            .with(Tracker.CommonParams.MessageId.value, item.id)
            .with(Tracker.CommonParams.GroupID.value, item.groupId)
            .with(Tracker.CommonParams.UserRole.value, if (item.role == "user") "user" else "assistant")
            .with("have_researcher", item.isResearchResponse)
            .with("msh_response_type", if (item.contents.hasSearchList()) "rag" else "common")
            .track()
    }


    /**
     * enter_method and is_auto_tts come from ttsInfo. The speaker name, auto-play flag, speed and
     * voice are read from the global settings at call time.
     */
    fun messageSpeak(messageItem: MessageItem, ttsInfo: TtsTrackInfo) {
        tracker(EventName.SPEAK)
            .with(Tracker.CommonParams.EnterMethod.value, ttsInfo.speakEnterMethod)
            .with(Tracker.CommonParams.MessageId.value, messageItem.id)
            .with(Tracker.CommonParams.GroupID.value, messageItem.groupId)
            .with("voice_name", SpeakerManager.currentSpeaker.value.speakerName)
            .with(
                "msh_default_enable_voice_playback",
                if (ChatTtsService.isAutoPlay.value) "enable" else "disable"
            )
            .with(Tracker.CommonParams.SpeechRate.value, ChatTtsService.ttsSpeed.value.toString())
            .with(Tracker.CommonParams.VoiceId.value, VoiceManager.userSelectVoiceOrDefault().title)
            .with(Tracker.CommonParams.VoiceKind.value, VoiceManager.userSelectVoiceOrDefault().kind)
            .with("is_auto_tts", ttsInfo.isAuto)
            .track()
    }

    /**
     * Adds duration and stop reason from ttsInfo. Unlike messageSpeak, it sends no voice_name or
     * auto-play flag.
     */
    fun messageSpeakResult(messageItem: MessageItem, ttsInfo: TtsTrackInfo) {
        tracker(EventName.SPEAK_RESULT)
            .with(Tracker.CommonParams.EnterMethod.value, ttsInfo.speakEnterMethod)
            .with(Tracker.CommonParams.MessageId.value, messageItem.id)
            .with(Tracker.CommonParams.GroupID.value, messageItem.groupId)
            .with("speak_duration", ttsInfo.speakDuration)
            .with("speak_stop_reason", ttsInfo.speakStopReason)
            .with(Tracker.CommonParams.SpeechRate.value, ChatTtsService.ttsSpeed.value.toString())
            .with(Tracker.CommonParams.VoiceId.value, VoiceManager.userSelectVoiceOrDefault().title)
            .with(Tracker.CommonParams.VoiceKind.value, VoiceManager.userSelectVoiceOrDefault().kind)
            .with("is_auto_tts", ttsInfo.isAuto)
            .track()
    }

    /**
     * ttsInfo.messageItem may be null, and then both ids are sent as empty strings. The latency is
     * taken as is from ttsInfo.
     */
    fun talkTtsLatency(ttsInfo: TtsTrackInfo) {
        tracker(EventName.TALK_TTS_LATENCY)
            .with(Tracker.CommonParams.EnterMethod.value, ttsInfo.speakEnterMethod)
            .with(Tracker.CommonParams.MessageId.value, ttsInfo.messageItem?.id ?: "")
            .with(Tracker.CommonParams.GroupID.value, ttsInfo.messageItem?.groupId ?: "")
            .with("is_auto_tts", ttsInfo.isAuto)
            .with("tts_latency", ttsInfo.latency)
            .track()
    }

    /**
     * isAdd picks between the like and cancel events. The parameters are the same either way.
     */
    fun messageLike(isAdd: Boolean, messageItem: MessageItem) {
        tracker(if (isAdd) EventName.LIKE else EventName.LIKE_CANCEL)
            .with(Tracker.CommonParams.MessageId.value, messageItem.id)
            .with(Tracker.CommonParams.GroupID.value, messageItem.groupId)
            .with("have_researcher", messageItem.isResearchResponse)
            .with(
                "msh_response_type",
                if (messageItem.contents.hasSearchList()) "rag" else "common"
            )
            .track()
    }

    /**
     * Like messageLike, but it also carries the caller's enterMethod.
     */
    fun messageDislike(enterMethod: String, isAdd: Boolean, messageItem: MessageItem) {
        tracker(if (isAdd) EventName.DISLIKE else EventName.DISLIKE_CANCEL)
            .with(Tracker.CommonParams.EnterMethod.value, enterMethod)
            .with(Tracker.CommonParams.MessageId.value, messageItem.id)
            .with(Tracker.CommonParams.GroupID.value, messageItem.groupId)
            .with("have_researcher", messageItem.isResearchResponse)
            .with(
                "msh_response_type",
                if (messageItem.contents.hasSearchList()) "rag" else "common"
            )
            .track()
    }

    /**
     * The role is fixed to "assistant" whatever item.role holds.
     */
    fun messageShareOption(enterMethod: String, item: MessageItem) {
        tracker(EventName.SHARE_OPTION)
            .with(Tracker.CommonParams.EnterMethod.value, enterMethod)
            .with(Tracker.CommonParams.MessageId.value, item.id)
            .with(Tracker.CommonParams.GroupID.value, item.groupId)
            .with(Tracker.CommonParams.UserRole.value, "assistant")
            .with("have_researcher", item.isResearchResponse)
            .with("msh_response_type", if (item.contents.hasSearchList()) "rag" else "common")
            .track()
    }

    /**
     * The conversation id comes from the helper. share_id is passed through from the caller.
     */
    fun share(shareMethod: String, enterMethod: String, shareId: String) {
        tracker(EventName.SHARE)
            .with(Tracker.CommonParams.EnterMethod.value, enterMethod)
            .with(Tracker.CommonParams.UserRole.value, "assistant")
            .with("content_type", "chat")
            .with("share_method", shareMethod)
            .with("share_id", shareId)
            .track()

    }

    /**
     * Same as share but with no share_id.
     */
    fun sharePic(enterMethod: String, shareMethod: String) {
        tracker(EventName.SHARE_PIC)
            .with(Tracker.CommonParams.EnterMethod.value, enterMethod)
            .with(Tracker.CommonParams.UserRole.value, "assistant")
            .with("content_type", "chat")
            .with("share_method", shareMethod)
            .track()
    }

    /**
     * Passes a fixed enter_from, so the current-entry fallback is never used here.
     */
    fun enterSettingPage() {
        tracker(EventName.ENTER_SETTING_PAGE, "chat_history_page").track()
    }

    /**
     * The role is sent exactly as passed. Unlike copyContent, there is no mapping to user or
     * assistant.
     */
    fun longPressMenu(role: String, item: MessageItem) {
        tracker(EventName.LONG_PRESS_MENU)
            .with(Tracker.CommonParams.UserRole.value, role)
            .with(Tracker.CommonParams.MessageId.value, item.id)
            .with(Tracker.CommonParams.GroupID.value, item.groupId)
            .track()
    }

    /**
     * Opening the copy page sends no enter method. Closing it adds "long_press".
     */
    fun enterCopyPage(item: MessageItem) {
        tracker(EventName.ENTER_COPY_PAGE)
            .with(Tracker.CommonParams.UserRole.value, "assistant")
            .with(Tracker.CommonParams.MessageId.value, item.id)
            .with(Tracker.CommonParams.GroupID.value, item.groupId)
            .track()
    }

    /**
     * enter_method is fixed to "long_press" and the role to "assistant".
     */
    fun closeCopyPage(item: MessageItem) {
        tracker(EventName.CLOSE_COPY_PAGE)
            .with(Tracker.CommonParams.EnterMethod.value, "long_press")
            .with(Tracker.CommonParams.UserRole.value, "assistant")
            .with(Tracker.CommonParams.MessageId.value, item.id)
            .with(Tracker.CommonParams.GroupID.value, item.groupId)
            .track()
    }

    //开始发起语音识别请求
    fun startAsrRequest(voiceRecordId: String) {
        // Uses a literal event name that is not in EventName. Only the record id is added.
        tracker("msh_voice_send_asr_request")
            .with(Tracker.CommonParams.VoiceRecordId.value, voiceRecordId)
            .track()
    }

    //语音识别响应返回
    fun finishAsrRequest(voiceRecordId: String, isSuccess: Boolean) {
        // response_status is "success" or "failure".
        tracker("msh_voice_finish_asr_request")
            .with(Tracker.CommonParams.VoiceRecordId.value, voiceRecordId)
            .with("response_status", if (isSuccess) "success" else "failure")
            .track()
    }

    //消息语音播放
    fun messagePlayback(item: MessageItem) {
        // Literal event name that is not in EventName. It carries the message ids.
        tracker("msh_voice_playback")
            .with(Tracker.CommonParams.MessageId.value, item.id)
            .with(Tracker.CommonParams.GroupID.value, item.groupId)
            .track()
    }


    //语速选择
    fun speakSpeed(enterMethod: String, item: MessageItem, speed: Float) {
        // Sets enter_from to "chat_detail" and the conversation id again after the helper has set
        // them. The speed is sent as Float.toString(), so 1.5f becomes "1.5".
        tracker("msh_speak_speed")
            .with(Tracker.CommonParams.EnterFrom.value, "chat_detail")
            .with(Tracker.CommonParams.EnterMethod.value, enterMethod)
            .with(Tracker.CommonParams.ConversationId.value, ChatContext.Current.chatSessionId)
            .with(Tracker.CommonParams.MessageId.value, item.id)
            .with(Tracker.CommonParams.GroupID.value, item.groupId)
            .with("voice_name", SpeakerManager.currentSpeaker.value.speakerName)
            .with("speed", speed.toString())
            .track()
    }

    //进入选择文件界面
    fun enterFileSelect(
        botId: String = "",
        botName: String = "",
        botTagId: String = "",
        uploadMethod: String = "file"
    ) {
        // All bot fields default to empty and are sent even when empty. upload_method defaults to
        // "file".
        tracker(EventName.ENTER_FILE_SELECT)
            .with("msh_bot_id", botId)
            .with("msh_bot_name", botName)
            .with("msh_bot_tag_id", botTagId)
            .with("upload_method", uploadMethod)
            .track()
    }

    //第三方导入文字
    fun importExternalText(text: String = "") {
        // Builds Tracker directly, so there is no enter_from or conversation id. Only the text
        // length is sent, as a Long, and the empty default gives 0.
        Tracker("msh_import_text").with("text_size", text.length.toLong()).track()
    }

    //文件解析之后的结果
    fun parseFileFinish(
        filePath: String,
        fileSize: Long,
        success: Boolean,
        failReason: String = "other",
        uploadMethod: String,
        fileAction: String = ""
    ) {
        // Uses the same truncated MiB size and success encoding as uploadFileFinish. It has no
        // optional picture parameters or enter_route.
        val fileExtension = CommonFileUtils.getFileExtension(filePath)
        val mb = Math.floor(fileSize / 1024.0 / 1024.0 * 1000.0) / 1000.0
        tracker(EventName.PARSE_FILE_FINISH)
            .with("file_type", fileExtension)
            .with("file_size", mb.toString())
            .with("msh_is_success", if (success) "true" else "false")
            .with("fail_reason", if (success) "" else failReason)
            .with("upload_method", uploadMethod)
            .with("file_action", fileAction)
            .track()
    }


    /**
     * 进入bot discover页
     * enter_method：enter，关于Discover页入口
     * conversation_id：conversation_id
     * kimi_plus_tag_id：kimi_plus_tag_id,当前进入 Tag 对应 id
     * kimi_plus_tag_name：kimi_plus_tag_name，当前进入 Tag 对应 name
     */
    fun enterKimiPlusListPage(
        enterMethod: String = "",
        conversationId: String = "",
        kimiPlusTagId: String = "",
        kimiPlusTagName: String = ""
    ) {
        // The tag id and name come from the arguments, not from ChatContext.Current.
        // conversationId defaults to empty and is added after the helper's session id under the
        // same key.
        tracker(EventName.ENTER_KIMI_PLUS_LIST)
            .with(Tracker.CommonParams.EnterMethod.value, enterMethod)
            .with(
                Tracker.CommonParams.ConversationId.value,
                conversationId
            )
            .with(
                Tracker.CommonParams.KimiPlusTagId.value,
                kimiPlusTagId
            )
            .with(Tracker.CommonParams.KimiPlusTagName.value, kimiPlusTagName)
            .track()
    }

    /**
     * enter_method：enter，关于入口
     * kimi_plus_id：kimi_plus_id，对应 bot id
     * kimi_plus_name：kimi_plus_name，对应 bot name
     * kimi_plus_tag_id：kimi_plus_tag_id,当前进入 Tag 对应 id
     * kimi_plus_tag_name：kimi_plus_tag_name，当前进入 Tag 对应 name
     */
    fun botShow(
        enterMethod: String = "",
        kimiPlusId: String = "",
        kimiPlusName: String = "",
        kimiPlusTagId: String = "",
        kimiPlusTagName: String = ""
    ) {
        // Every value comes from the caller. Empty defaults are still sent as keys.
        tracker(EventName.SHOW_KIMI_PLUS_ICON)
            .with(Tracker.CommonParams.EnterMethod.value, enterMethod)
            .with(Tracker.CommonParams.KimiPlusID.value, kimiPlusId)
            .with(Tracker.CommonParams.KimiPlusName.value, kimiPlusName)
            .with(Tracker.CommonParams.KimiPlusTagId.value, kimiPlusTagId)
            .with(Tracker.CommonParams.KimiPlusTagName.value, kimiPlusTagName)
            .track()
    }

    /**
     * enter_method：enter，关于入口
     * kimi_plus_id：kimi_plus_id，对应 bot id
     * kimi_plus_name：kimi_plus_name，对应 bot name
     * kimi_plus_tag_id：kimi_plus_tag_id,当前进入 Tag 对应 id
     * kimi_plus_tag_name：kimi_plus_tag_name，当前进入 Tag 对应 name
     */
    fun botClick(
        ifHistory: Boolean = false,
        enterMethod: String = "",
        kimiPlusId: String = "",
        kimiPlusName: String = "",
        kimiPlusTagId: String = "",
        kimiPlusTagName: String = ""
    ) {
        // Sets enter_from again, using currentEnterFrom(ifHistory), after the helper has already
        // set it with false.
        tracker(EventName.CLICK_KIMI_PLUS_ICON)
            .with(
                Tracker.CommonParams.EnterFrom.value, ChatContext.Current.currentEnterFrom(
                    ifHistory
                )
            )
            .with(Tracker.CommonParams.EnterMethod.value, enterMethod)
            .with(Tracker.CommonParams.KimiPlusID.value, kimiPlusId)
            .with(Tracker.CommonParams.KimiPlusName.value, kimiPlusName)
            .with(Tracker.CommonParams.KimiPlusTagId.value, kimiPlusTagId)
            .with(Tracker.CommonParams.KimiPlusTagName.value, kimiPlusTagName)
            .track()
    }

    /**
     * enter_from：进入方式
     * kimi_plus_id：kimi_plus_id，对应 bot id
     * kimi_plus_name：kimi_plus_name，对应 bot name
     * kimi_plus_tag_id：kimi_plus_tag_id,当前进入 Tag 对应 id
     * kimi_plus_tag_name：kimi_plus_tag_name，当前进入 Tag 对应 name
     * content_type：内容类型，chat/bot
     * enter_method：入口方式
     */
    fun createNewChat(
        ifHistory: Boolean = false,
        kimiPlusId: String = "",
        kimiPlusName: String = "",
        kimiPlusTagId: String = "",
        kimiPlusTagName: String = "",
        enterMethod: String = "",
        enterFrom: String = ChatContext.Current.currentEnterFrom(ifHistory)
    ) {
        // The default enterFrom is evaluated on each call using that call's ifHistory argument.
        // content_type is "chat" when kimiPlusId is empty and "bot" otherwise, so a call with no
        // bot id reports "chat".
        tracker(EventName.CREATE_NEW_CHAT)
            .with(Tracker.CommonParams.EnterFrom.value, enterFrom)
            .with(Tracker.CommonParams.KimiPlusID.value, kimiPlusId)
            .with(Tracker.CommonParams.KimiPlusName.value, kimiPlusName)
            .with(Tracker.CommonParams.KimiPlusTagId.value, kimiPlusTagId)
            .with(Tracker.CommonParams.KimiPlusTagName.value, kimiPlusTagName)
            .with("content_type", if (kimiPlusId.isEmpty()) "chat" else "bot")
            .with("enter_method", enterMethod)
            .track()
    }

    /**
     * kimi_plus_id：kimi_plus_id，对应 bot id
     * kimi_plus_name：kimi_plus_name，对应 bot name
     */
    fun enterBotProfile(
        kimiPlusId: String = "",
        kimiPlusName: String = ""
    ) {
        tracker(EventName.ENTER_BOT_PROFILE)
            .with(Tracker.CommonParams.KimiPlusID.value, kimiPlusId)
            .with(Tracker.CommonParams.KimiPlusName.value, kimiPlusName)
            .track()
    }


    /**
     * Shares its event name with messageShareOption but carries bot id and name instead of message
     * ids and role.
     */
    fun kimiPlusShareOption(enterMethod: String, kimiPlusInfo: KimiPlusInfo) {
        tracker(EventName.SHARE_OPTION)
            .with(Tracker.CommonParams.EnterMethod.value, enterMethod)
            .with(Tracker.CommonParams.KimiPlusID.value, kimiPlusInfo.id)
            .with(Tracker.CommonParams.KimiPlusName.value, kimiPlusInfo.name)
            .track()
    }

    fun kimiPlusShare(
        kimiPlusInfo: KimiPlusInfo?,
        shareMethod: String
    ) {
        // A null kimiPlusInfo sends an empty id and name. The conversation id added here is the
        // same current session value the helper already set.
        tracker(EventName.SHARE)
            .with(Tracker.CommonParams.ConversationId.value, ChatContext.Current.chatSessionId)
            .with(Tracker.CommonParams.KimiPlusID.value, kimiPlusInfo?.id ?: "")
            .with(Tracker.CommonParams.KimiPlusName.value, kimiPlusInfo?.name ?: "")
            .with("content_type", "bot")
            .with("share_method", shareMethod)
            .track()
    }

    fun kimiPlusSharePic(
        kimiPlusInfo: KimiPlusInfo?,
        shareMethod: String
    ) {
        // Same parameters as kimiPlusShare, sent under the screenshot-share event.
        tracker(EventName.SHARE_PIC)
            .with(Tracker.CommonParams.ConversationId.value, ChatContext.Current.chatSessionId)
            .with(Tracker.CommonParams.KimiPlusID.value, kimiPlusInfo?.id ?: "")
            .with(Tracker.CommonParams.KimiPlusName.value, kimiPlusInfo?.name ?: "")
            .with("content_type", "bot")
            .with("share_method", shareMethod)
            .track()
    }

    fun createNewChatByShare(
        enterMethod: String
    ) {
        // Passes only enterMethod, so ifHistory is false and every bot field is empty. The event
        // therefore reports content_type "chat" and enter_from currentEnterFrom(false).
        createNewChat(
            enterMethod = enterMethod
        )
    }


    /**
     * kimi_plus_id	String	是	BOT id
     * kimi_plus_name	string	是	BOT 名字
     */
    fun openKimiPlusMenu(kimiPlusInfo: KimiPlusInfo) {
        // Carries the bot id and name plus the helper defaults.
        tracker(EventName.OPEN_KIMI_PLUS_MENU)
            .with(Tracker.CommonParams.KimiPlusID.value, kimiPlusInfo.id)
            .with(Tracker.CommonParams.KimiPlusName.value, kimiPlusInfo.name)
            .track()
    }

    /**
     * kimi_plus_id	String	是	BOT id
     * kimi_plus_name	string	是	BOT 名字
     */
    fun enterKimiPlusHistory(kimiPlusInfo: KimiPlusInfo) {
        // Same parameter pair as openKimiPlusMenu under a different event.
        tracker(EventName.ENTER_KIMI_PLUS_HISTORY)
            .with(Tracker.CommonParams.KimiPlusID.value, kimiPlusInfo.id)
            .with(Tracker.CommonParams.KimiPlusName.value, kimiPlusInfo.name)
            .track()
    }

    /**
     * Carries the bot id and name plus the helper defaults.
     */
    fun followKimiPlus(kimiPlusInfo: KimiPlusInfo) {
        tracker(EventName.FOLLOW)
            .with(Tracker.CommonParams.KimiPlusID.value, kimiPlusInfo.id)
            .with(Tracker.CommonParams.KimiPlusName.value, kimiPlusInfo.name)
            .track()
    }

    /**
     * kimi_plus_id	String	是	BOT id
     * kimi_plus_name	string	是	BOT 名字
     * content_type	String	否	内容种类	bot
     */
    fun showRecommendPrompt(kimiPlusInfo: KimiPlusInfo) {
        // This is the bot variant. It is distinguished from the message overload by content_type
        // "bot".
        tracker(EventName.SHOW_RECOMMEND_PROMPT)
            .with(Tracker.CommonParams.KimiPlusID.value, kimiPlusInfo.id)
            .with(Tracker.CommonParams.KimiPlusName.value, kimiPlusInfo.name)
            .with("content_type", "bot")
            .track()
    }

    /**
     * The bot variant of the click event, with the same parameters as its show counterpart.
     */
    fun clickRecommendPrompt(kimiPlusInfo: KimiPlusInfo) {
        tracker(EventName.CLICK_RECOMMEND_PROMPT)
            .with(Tracker.CommonParams.KimiPlusID.value, kimiPlusInfo.id)
            .with(Tracker.CommonParams.KimiPlusName.value, kimiPlusInfo.name)
            .with("content_type", "bot")
            .track()
    }


    /**
     * conversation_id	String	否	当前对话 id
     * message_id	String	否	Message id
     * msh_response_type	String	否	回复类型	rag/common
     * type	String	必填	弹窗种类	chat
     */
    fun showRecommendPrompt(conversationId: String, item: MessageItem) {
        // This is the message variant. enter_from is set explicitly to the same value the helper's
        // fallback would give, and the caller's conversationId replaces the current session under
        // the same key.
        tracker(EventName.SHOW_RECOMMEND_PROMPT)
            .with(Tracker.CommonParams.EnterFrom.value, ChatContext.Current.currentEnterFrom(false))
            .with(Tracker.CommonParams.ConversationId.value, conversationId)
            .with(Tracker.CommonParams.MessageId.value, item.id)
            .with(Tracker.CommonParams.GroupID.value, item.groupId)
            .with(Tracker.CommonParams.MessageType.value, "text")
            .with("msh_response_type", if (item.contents.hasSearchList()) "rag" else "common")
            .with("type", "chat")
            .track()
    }

    /**
     * Mirrors the message-variant show event parameter for parameter.
     */
    fun clickRecommendPrompt(conversationId: String, item: MessageItem) {
        tracker(EventName.CLICK_RECOMMEND_PROMPT)
            .with(Tracker.CommonParams.EnterFrom.value, ChatContext.Current.currentEnterFrom(false))
            .with(Tracker.CommonParams.ConversationId.value, conversationId)
            .with(Tracker.CommonParams.MessageId.value, item.id)
            .with(Tracker.CommonParams.GroupID.value, item.groupId)
            .with(Tracker.CommonParams.MessageType.value, "text")
            .with("msh_response_type", if (item.contents.hasSearchList()) "rag" else "common")
            .with("type", "chat")
            .track()
    }


    /**
     * Carries the message ids and the helper defaults.
     */
    fun showPptButton(item: MessageItem) {
        tracker(EventName.PPT_BUTTON_SHOW)
            .with(Tracker.CommonParams.MessageId.value, item.id)
            .with(Tracker.CommonParams.GroupID.value, item.groupId)
            .track()
    }

    /**
     * Same parameters as showPptButton.
     */
    fun generatePpt(item: MessageItem) {
        tracker(EventName.GENERATE_PPT)
            .with(Tracker.CommonParams.MessageId.value, item.id)
            .with(Tracker.CommonParams.GroupID.value, item.groupId)
            .track()
    }

    /**
     * All context comes from the attachment's trackInfo rather than the current session: its chat
     * id, its history flag for enter_from, and its message. A null message gives empty ids, and a
     * null pptInfo sends file_id as 0.
     */
    fun previewPpt(attachment: Attachment) {
        val trackInfo = attachment.trackInfo
        tracker(EventName.PPT_PREVIEW)
            .with(Tracker.CommonParams.ConversationId.value, trackInfo.chatId)
            .with(
                Tracker.CommonParams.EnterFrom.value,
                ChatContext.Current.currentEnterFrom(trackInfo.fromHistory)
            )
            .with(Tracker.CommonParams.MessageId.value, trackInfo.messageItem?.id ?: "")
            .with(Tracker.CommonParams.GroupID.value, trackInfo.messageItem?.groupId ?: "")
            .with("file_id", trackInfo.pptInfo?.designId ?: 0)
            .track()
    }

    /**
     * result_num：结果数量，1
     * enter_method：auto_search, search_history;
     */
    fun search(resultNum: Int, inSearchHistoryPage: Boolean) {
        // Builds Tracker directly, so no enter_from or conversation id is sent. enter_method is
        // "search_history" inside the history page and "auto_search" otherwise.
        Tracker(EventName.SEARCH)
            .with("result_num", resultNum)
            .with(
                Tracker.CommonParams.EnterMethod.value,
                if (inSearchHistoryPage) "search_history" else "auto_search"
            )
            .track()
    }

    /**
     *         enter_method：auto_search/search_history
     */
    fun searchBlankShow(inSearchHistoryPage: Boolean) {
        // Uses the same enter_method mapping as search and sends no other parameters.
        Tracker(EventName.SEARCH_BLANK_SHOW)
            .with(
                Tracker.CommonParams.EnterMethod.value,
                if (inSearchHistoryPage) "search_history" else "auto_search"
            )
            .track()
    }

    /**
     * 	    enter_method：auto_search/search_history
     */
    fun searchErrorShow(inSearchHistoryPage: Boolean) {
        // Uses the same flag-to-enter_method mapping for the error state.
        Tracker(EventName.SEARCH_ERROR_SHOW)
            .with(
                Tracker.CommonParams.EnterMethod.value,
                if (inSearchHistoryPage) "search_history" else "auto_search"
            )
            .track()
    }

    /**
     * 	    rank：排名，1
     * 	    conversation_id：conversation_id
     * 	    kimi_plus_id：kimi_plus_id, bot id
     * 	    kimi_plus_name：kimi_plus_name，对应 bot name
     * 	    file_num：result 包含的文件数，0
     */
    fun searchShow(index: Int, item: HistoryChat.Item) {
        // The bot info is looked up from the item's default bot id. rank is one-based, so index 0
        // is sent as rank 1. file_num is the item's attachment count.
        val kimiPlusInfo = KimiPlusDataCenter.getKimiPlusInfo(item.defaultKimiPlusId)
        Tracker(EventName.SEARCH_SHOW)
            .with("rank", index + 1)
            .with(Tracker.CommonParams.ConversationId.value, item.id)
            .with(Tracker.CommonParams.KimiPlusID.value, kimiPlusInfo.id)
            .with(Tracker.CommonParams.KimiPlusName.value, kimiPlusInfo.name)
            .with("file_num", item.attachments.size)
            .track()
    }

    /**
     * Same lookup and parameters as searchShow, under the click event.
     */
    fun searchClick(index: Int, item: HistoryChat.Item) {
        val kimiPlusInfo = KimiPlusDataCenter.getKimiPlusInfo(item.defaultKimiPlusId)
        Tracker(EventName.SEARCH_CLICK)
            .with("rank", index + 1)
            .with(Tracker.CommonParams.ConversationId.value, item.id)
            .with(Tracker.CommonParams.KimiPlusID.value, kimiPlusInfo.id)
            .with(Tracker.CommonParams.KimiPlusName.value, kimiPlusInfo.name)
            .with("file_num", item.attachments.size)
            .track()
    }

    /**
     *         conversation_id：conversation_id
     * 	    enter_from：chat_history_page
     * 	    enter_method：long_press
     * 	    kimi_plus_id：kimi_plus_id
     * 	    kimi_plus_name：kimi_plus_name，对应 bot name
     */
    fun editChatHistory(conversationId: String, kimiPlusInfo: KimiPlusInfo?) {
        // Builds Tracker directly with fixed enter_from and enter_method. A null bot info sends an
        // empty id and name.
        Tracker(EventName.EDIT_CHAT_HISTORY)
            .with(Tracker.CommonParams.EnterFrom.value, "chat_history_page")
            .with(Tracker.CommonParams.EnterMethod.value, "long_press")
            .with(Tracker.CommonParams.ConversationId.value, conversationId)
            .with(Tracker.CommonParams.KimiPlusID.value, kimiPlusInfo?.id ?: "")
            .with(Tracker.CommonParams.KimiPlusName.value, kimiPlusInfo?.name ?: "")
            .track()
    }

    /**
     * 	    enter_from：当前入口
     */
    fun enterChatSelect(ifHistory: Boolean) {
        // Sends only enter_from, chosen by the ifHistory flag.
        Tracker(EventName.ENTER_CHAT_SELECT)
            .with(
                Tracker.CommonParams.EnterFrom.value, ChatContext.Current.currentEnterFrom(
                    ifHistory
                )
            )
            .track()
    }

    /**
     *         conversation_id：当前 conversation id
     * 	    kimi_plus_id：kimi_plus_id
     * 	    kimi_plus_name：kimi_plus_name，对应 bot name
     * 	    enter_from：当前入口
     */
    fun deleteChatHistory(conversationId: String, kimiPlusInfo: KimiPlusInfo?, ifHistory: Boolean) {
        // ifHistory picks the enter_from variant. A null bot info sends an empty id and name.
        Tracker(EventName.DELETE_CHAT_HISTORY)
            .with(
                Tracker.CommonParams.EnterFrom.value, ChatContext.Current.currentEnterFrom(
                    ifHistory
                )
            )
            .with(Tracker.CommonParams.ConversationId.value, conversationId)
            .with(Tracker.CommonParams.KimiPlusID.value, kimiPlusInfo?.id ?: "")
            .with(Tracker.CommonParams.KimiPlusName.value, kimiPlusInfo?.name ?: "")
            .track()
    }

    /**
     * 	    conversation_id：当前 conversation id
     * 	    enter_from：当前入口
     */
    fun createNewChatInSearchResult(ifHistory: Boolean = true) {
        // ifHistory defaults to true here, unlike most callers. The conversation id is the current
        // session.
        Tracker(EventName.SEARCH_CREATE_NEW)
            .with(
                Tracker.CommonParams.EnterFrom.value, ChatContext.Current.currentEnterFrom(
                    ifHistory
                )
            )
            .with(Tracker.CommonParams.ConversationId.value, ChatContext.Current.chatSessionId)
            .track()
    }

    /**
     *         enter_from：当前入口
     * 	    enter_method：入口方式，chat_title, bot_history
     */
    fun clickMultiSelectChatHistory(ifHistory: Boolean) {
        // One flag drives both values. true gives enter_method "chat_title" with
        // currentEnterFrom(true), and false gives "bot_history" with currentEnterFrom(false).
        Tracker(EventName.CLICK_MULTI_SELECT)
            .with(
                Tracker.CommonParams.EnterFrom.value, ChatContext.Current.currentEnterFrom(
                    ifHistory
                )
            )
            .with(
                Tracker.CommonParams.EnterMethod.value,
                if (ifHistory) "chat_title" else "bot_history"
            )
            .track()
    }

    /**
     *         enter_from：当前入口
     * 	    enter_method：入口方式，chat_title, bot_history
     */
    fun clickDeleteChatHistory(ifHistory: Boolean) {
        // Uses the same flag mapping as clickMultiSelectChatHistory.
        Tracker(EventName.CLICK_HISTORY_DELETE)
            .with(
                Tracker.CommonParams.EnterFrom.value, ChatContext.Current.currentEnterFrom(
                    ifHistory
                )
            )
            .with(
                Tracker.CommonParams.EnterMethod.value,
                if (ifHistory) "chat_title" else "bot_history"
            )
            .track()
    }

    /**
     *         enter_from：当前入口
     * 	    enter_method：入口方式，chat_title, bot_history
     */
    fun longPressChatHistoryItem(ifHistory: Boolean) {
        // Uses the same flag mapping for the long-press event.
        Tracker(EventName.LONG_PRESS_HISTORY_ITEM)
            .with(
                Tracker.CommonParams.EnterFrom.value, ChatContext.Current.currentEnterFrom(
                    ifHistory
                )
            )
            .with(
                Tracker.CommonParams.EnterMethod.value,
                if (ifHistory) "chat_title" else "bot_history"
            )
            .track()
    }

    /**
     *         enter_from：当前入口
     * 	    enter_method：入口方式，chat_title, bot_history
     * 	    cnt：删除聊天历史数目
     */
    fun multiDeleteChatHistory(ifHistory: Boolean, size: Int) {
        // Uses the same flag mapping and adds cnt, the number of deleted conversations.
        Tracker(EventName.MULTI_DELETE_CHAT_HISTORY)
            .with(
                Tracker.CommonParams.EnterFrom.value, ChatContext.Current.currentEnterFrom(
                    ifHistory
                )
            )
            .with(
                Tracker.CommonParams.EnterMethod.value,
                if (ifHistory) "chat_title" else "bot_history"
            )
            .with("cnt", size)
            .track()
    }

    /**
     * 	    enter_method：入口方式
     */
    fun likeDialogShow(enterMethod: String) {
        // Goes through the helper, so it also carries enter_from and the conversation id.
        // enter_method is written under the raw key.
        tracker(EventName.NOTIFICATION_SHOW)
            .with("notification_type", "app_rate")
            .with("enter_method", enterMethod)
            .track()
    }

    fun likeDialogSubmitClick(rank: Int, enterMethod: String) {
        // rate is the caller's rank value. notification_action is always "yes".
        tracker(EventName.NOTIFICATION_CLICK)
            .with("notification_type", "app_rate")
            .with("notification_action", "yes")
            .with("enter_method", enterMethod)
            .with("rate", rank)
            .track()
    }

    /**
     * 	    reason：反馈原因
     * 	    msh_message_id：消息id
     */
    fun dislikeFeedbackSubmit(reason: String, msgId: String) {
        // The message id uses the raw key msh_message_id, and the reason is passed through
        // unchanged.
        tracker(EventName.FEEDBACK_SUBMIT)
            .with("reason", reason)
            .with("msh_message_id", msgId)
            .track()
    }

    /**
     * Carries the message id plus the helper defaults.
     */
    fun searchBubbleHide(msgId: String) {
        tracker(EventName.SEARCH_BUBBLE_HIDE)
            .with(Tracker.CommonParams.MessageId.value, msgId)
            .track()
    }

    //已展开时点击为收起
    fun searchThinkClick(isExpand: Boolean, msgId: String) {
        // Both variants carry only the message id and the helper defaults.
        tracker(if (isExpand) EventName.SEARCH_THINK_HIDE else EventName.SEARCH_THINK_CLICK)
            .with(Tracker.CommonParams.MessageId.value, msgId)
            .track()
    }

    /**
     * 	    page_name：chat_page， chat_history_page
     * 	    menu_open：侧边栏是否打开， true/false
     */
    fun screenShotEvent(pageName: String, menuOpen: Boolean) {
        // Builds Tracker directly. menu_open is sent as a Boolean.
        Tracker(EventName.SCREEN_SHOT_EVENT)
            .with("page_name", pageName)
            .with("menu_open", menuOpen)
            .track()
    }

    /**
     * 	    expand：是否展开， true/false
     */
    fun fullScreenInputClick(isExpand: Boolean) {
        // Builds Tracker directly, with expand as a Boolean.
        Tracker(EventName.FULL_SCREEN_INPUT_CLICK)
            .with("expand", isExpand)
            .track()
    }

    /**
     * 	    全屏输入曝光
     */
    fun fullScreenInputShow() {
        // Sends no parameters.
        Tracker(EventName.FULL_SCREEN_INPUT_SHOW)
            .track()
    }

    /**
     * 	    pc端连接曝光
     */
    fun pcTipsShow() {
        // Sends no parameters.
        Tracker(EventName.PIC_TIPS_SHOW)
            .track()
    }

    //点击pc端引导
    fun pcTipsClick() {
        // Sends no parameters.
        Tracker(EventName.PIC_TIPS_CLICK)
            .track()
    }

    //助手列表曝光
    fun taskListShow() {
        // Builds Tracker directly and adds only enter_from, using currentEnterFrom(false).
        Tracker(EventName.TASK_LIST_SHOW)
            .with(Tracker.CommonParams.EnterFrom.value, ChatContext.Current.currentEnterFrom(false))
            .track()
    }

    /**
     *         enter_from：当前入口
     * 	    task_name：任务name
     * 	    conversation_id：conversation_id
     */
    fun taskEntranceClick(item: ChatTasks.Item) {
        // task_name is taken from item.scene. The conversation id is the current session.
        Tracker(EventName.TASK_ENTRANCE_CLICK)
            .with(Tracker.CommonParams.EnterFrom.value, ChatContext.Current.currentEnterFrom(false))
            .with("task_name", item.scene)
            .with(Tracker.CommonParams.ConversationId.value, ChatContext.Current.chatSessionId)
            .track()
    }

    /**
     *         enter_from：当前入口
     * 	    conversation_id：conversation_id
     * 	    message_id：message_id
     * 	    task_writing_type：写作类型
     * 	    task_writing_*：写作类型对应参数
     * 	    task_translation_language：翻译目标语言
     */
    fun taskSubmit(taskState: ChatTaskStateSnapshot, message: MessageItem) {
        // Only Writing and Translate fire an event. Any other task type falls through to an empty
        // branch and nothing is tracked.
        when (taskState.selectedTask.taskType) {
            ChatTaskType.Writing -> {
                val writeType = taskState.writingTaskState.selectedType
                val options = taskState.writingTaskState.optionsResult
                // The writing type is sent by its name. The optional fields are appended in the
                // loop below.
                val tracker = Tracker(EventName.TASK_WRITING_MESSAGE_SUBMIT)
                    .with(
                        Tracker.CommonParams.EnterFrom.value,
                        ChatContext.Current.currentEnterFrom(false)
                    )
                    .with("task_writing_type", writeType.name)
                    .with(
                        Tracker.CommonParams.ConversationId.value,
                        ChatContext.Current.chatSessionId
                    )
                    .with(Tracker.CommonParams.MessageId.value, message.id)
                // Each option with a non-empty value becomes its own key. For example, an option
                // whose key type is "length" with value "short" adds task_writing_length =
                // "short", and empty values add nothing. As with uploadFileFinish, these calls
                // rely on with() adding to the same instance.
                for ((key, value) in options) {
                    if (value.isNotEmpty()) {
                        tracker.with("task_writing_${key.type}", value)
                    }
                }
                // Fired once, after every non-empty option has been added.
                tracker.track()
            }

            ChatTaskType.Translate -> {
                // The destination language is sent as task_translation_language, with no other
                // task options.
                val type = taskState.translateTaskState.destLanguage
                Tracker(EventName.TASK_TRANSLATION_MESSAGE_SUBMIT)
                    .with(
                        Tracker.CommonParams.EnterFrom.value,
                        ChatContext.Current.currentEnterFrom(false)
                    )
                    .with(
                        Tracker.CommonParams.ConversationId.value,
                        ChatContext.Current.chatSessionId
                    )
                    .with(Tracker.CommonParams.MessageId.value, message.id)
                    .with("task_translation_language", type)
                    .track()
            }

            else -> {

            }
        }
    }

    /**
     *         enter_from：当前入口
     * 	    conversation_id：conversation_id
     * 	    message_id：message_id
     */
    fun taskProblemMessageSubmit(message: MessageItem) {
        // Literal event name that is not in EventName. It carries enter_from, the current
        // conversation and the message id.
        Tracker("task_problem_message_submit")
            .with(Tracker.CommonParams.EnterFrom.value, ChatContext.Current.currentEnterFrom(false))
            .with(Tracker.CommonParams.ConversationId.value, ChatContext.Current.chatSessionId)
            .with(Tracker.CommonParams.MessageId.value, message.id)
            .track()
    }

    //点击进入 researcher 的事件
    fun enterResearcher(chatId: String) {
        // msh_researcher_enter_way is always "toggle". The conversation id comes from the
        // argument.
        Tracker("msh_enter_researcher")
            .with(Tracker.CommonParams.EnterFrom.value, ChatContext.Current.currentEnterFrom(false))
            .with(
                Tracker.CommonParams.ConversationId.value,
                chatId
            )
            .with(
                "msh_researcher_enter_way",
                "toggle"
            )
            .track()
    }

    //点击关闭 researcher 的事件
    fun closeResearcher(
        conversationId: String,
        enterWay: String
    ) {
        // The enterWay argument is sent as msh_researcher_close_way.
        Tracker("msh_close_researcher")
            .with(Tracker.CommonParams.EnterFrom.value, ChatContext.Current.currentEnterFrom(false))
            .with(
                Tracker.CommonParams.ConversationId.value,
                conversationId
            )
            .with(
                "msh_researcher_close_way",
                enterWay
            )
            .track()
    }

    // 点击展开思考的事件
    fun toggleRethink(
        conversationId: String, messageItem: MessageItem, isExpand: Boolean,
    ) {
        // isExpand true gives the expand event, and false gives the fold event.
        val eventName = if (isExpand) {
            "msh_click_expand_rethink"
        } else {
            "msh_click_fold_rethink"
        }
        // Both variants carry the same conversation and message parameters.
        Tracker(eventName)
            .with(Tracker.CommonParams.EnterFrom.value, ChatContext.Current.currentEnterFrom(false))
            .with(
                Tracker.CommonParams.ConversationId.value,
                conversationId
            )
            .with(Tracker.CommonParams.MessageId.value, messageItem.id)
            .with(Tracker.CommonParams.GroupID.value, messageItem.groupId)
            .track()
    }


    // 点击展开 researcher 的事件
    fun toggleResearcherDetail(
        conversationId: String, messageItem: MessageItem, index: Int, isExpand: Boolean,
    ) {
        // The name is chosen the same way as in toggleRethink.
        val eventName = if (isExpand) {
            "msh_click_expand_researcher_detail"
        } else {
            "msh_click_fold_researcher_detail"
        }
        // rank is one-based, so index 0 is sent as rank 1.
        Tracker(eventName)
            .with(Tracker.CommonParams.EnterFrom.value, ChatContext.Current.currentEnterFrom(false))
            .with(
                Tracker.CommonParams.ConversationId.value,
                conversationId
            )
            .with(Tracker.CommonParams.MessageId.value, messageItem.id)
            .with(Tracker.CommonParams.GroupID.value, messageItem.groupId)
            .with("rank", index + 1)
            .track()
    }

    // 点击消息中反思之后的追踪
    fun replyResearcherReflection(
        conversationId: String, messageItem: MessageItem
    ) {
        // Carries enter_from, the conversation and the message ids.
        Tracker("msh_reply_researcher_reflection")
            .with(Tracker.CommonParams.EnterFrom.value, ChatContext.Current.currentEnterFrom(false))
            .with(
                Tracker.CommonParams.ConversationId.value,
                conversationId
            )
            .with(Tracker.CommonParams.MessageId.value, messageItem.id)
            .with(Tracker.CommonParams.GroupID.value, messageItem.groupId)
            .track()
    }

    /**
     * 	    voice_record_id：录音ID
     * 	    conversation_id：conversation_id
     *      asr_latency 识别时长 ms
     */
    fun talkAsrLatency(
        recordId: String,
        conversationId: String,
        asrLatency: Long
    ) {
        // Builds Tracker directly, so there is no enter_from.
        Tracker(EventName.TALK_ASR_LATENCY)
            .with(Tracker.CommonParams.ConversationId.value, conversationId)
            .with(Tracker.CommonParams.VoiceRecordId.value, recordId)
            .with("asr_latency", asrLatency)
            .track()
    }

    /**
     *     msh_user_input_mode：切换方式，语音 talk/文字 keyboard
     *     enter_from：当前入口
     */
    fun clickInputModeSwitch(isToTalk: Boolean) {
        // Builds Tracker directly. isToTalk true gives "talk" and false gives "keyboard".
        Tracker(EventName.CLICK_INPUT_MODE)
            .with("msh_user_input_mode", if (isToTalk) "talk" else "keyboard")
            .with(Tracker.CommonParams.EnterFrom.value, ChatContext.Current.currentEnterFrom(false))
            .track()
    }

    /**
     * enter_method is fixed to "talkbutton". Only the record id comes from info.
     */
    fun talkBeginRecord(info: AsrTrackInfo) {
        Tracker(EventName.TALK_BEGIN_RECORD)
            .with(Tracker.CommonParams.EnterFrom.value, ChatContext.Current.currentEnterFrom(false))
            .with(Tracker.CommonParams.EnterMethod.value, "talkbutton")
            .with(Tracker.CommonParams.VoiceRecordId.value, info.voiceRecordId)
            .track()
    }

    /**
     * Adds record_duration from info.duration, which the begin and cancel events do not send.
     */
    fun talkFinishRecord(info: AsrTrackInfo) {
        Tracker(EventName.TALK_FINISH_RECORD)
            .with(Tracker.CommonParams.EnterFrom.value, ChatContext.Current.currentEnterFrom(false))
            .with(Tracker.CommonParams.EnterMethod.value, "talkbutton")
            .with(Tracker.CommonParams.VoiceRecordId.value, info.voiceRecordId)
            .with("record_duration", info.duration)
            .track()
    }

    /**
     * Same parameters as talkBeginRecord under the cancel event.
     */
    fun talkCancelRecord(info: AsrTrackInfo) {
        Tracker(EventName.TALK_CANCEL_RECORD)
            .with(Tracker.CommonParams.EnterFrom.value, ChatContext.Current.currentEnterFrom(false))
            .with(Tracker.CommonParams.EnterMethod.value, "talkbutton")
            .with(Tracker.CommonParams.VoiceRecordId.value, info.voiceRecordId)
            .track()
    }

    /**
     * Reports the new setting as "enable" or "disable".
     */
    fun clickDefaultVoicePlayback(isOpen: Boolean) {
        Tracker(EventName.CLICK_DEFAULT_PLAYBACK)
            .with(Tracker.CommonParams.EnterFrom.value, ChatContext.Current.currentEnterFrom(false))
            .with("msh_default_enable_voice_playback", if (isOpen) "enable" else "disable")
            .track()
    }

    /**
     * A null info.messageItem gives empty ids. The conversation id is the current session.
     */
    fun appearVoicePlaybackWindow(info: TtsTrackInfo) {
        Tracker(EventName.APPEAR_PLAYBACK_WINDOW)
            .with(Tracker.CommonParams.EnterFrom.value, ChatContext.Current.currentEnterFrom(false))
            .with(Tracker.CommonParams.EnterMethod.value, info.speakEnterMethod)
            .with(Tracker.CommonParams.MessageId.value, info.messageItem?.id ?: "")
            .with(Tracker.CommonParams.GroupID.value, info.messageItem?.groupId ?: "")
            .with(Tracker.CommonParams.ConversationId.value, ChatContext.Current.chatSessionId)
            .track()
    }

    //一系列属性在 info 进行赋值
    fun disappearVoicePlaybackClose(info: TtsTrackInfo) {
        // Adds the window close action and the drag flag on top of the parameters that
        // appearVoicePlaybackWindow sends.
        Tracker(EventName.DISAPPEAR_PLAYBACK_WINDOW)
            .with(
                Tracker.CommonParams.EnterFrom.value,
                ChatContext.Current.currentEnterFrom(false)
            )
            .with(Tracker.CommonParams.EnterMethod.value, info.speakEnterMethod)
            .with(Tracker.CommonParams.MessageId.value, info.messageItem?.id ?: "")
            .with(Tracker.CommonParams.GroupID.value, info.messageItem?.groupId ?: "")
            .with(Tracker.CommonParams.ConversationId.value, ChatContext.Current.chatSessionId)
            .with(
                "disappear_playback_window_action",
                info.disappearWindowAction
            )
            .with("playback_window_drag", info.windowDragged)
            .track()
    }

    /**
     * isToPause true sends "pause" and false sends "resume".
     */
    fun clickPlaybackPause(info: TtsTrackInfo, isToPause: Boolean) {
        Tracker(EventName.PLAYBACK_WINDOW_PAUSE)
            .with(Tracker.CommonParams.EnterFrom.value, ChatContext.Current.currentEnterFrom(false))
            .with(Tracker.CommonParams.EnterMethod.value, info.speakEnterMethod)
            .with(Tracker.CommonParams.MessageId.value, info.messageItem?.id ?: "")
            .with(Tracker.CommonParams.GroupID.value, info.messageItem?.groupId ?: "")
            .with(Tracker.CommonParams.ConversationId.value, ChatContext.Current.chatSessionId)
            .with("pause_action", if (isToPause) "pause" else "resume")
            .track()
    }

    /**
     * enter_from comes only from the caller, with no fallback. enter_method is fixed to
     * "voice_select_button".
     */
    fun toneClick(item: ToneItem, enterFrom: String) {
        Tracker(EventName.TONE_CLICK)
            .with(Tracker.CommonParams.VoiceId.value, item.title)
            .with(Tracker.CommonParams.VoiceKind.value, item.kind)
            .with(
                Tracker.CommonParams.EnterFrom.value,
                enterFrom
            )
            .with(
                Tracker.CommonParams.EnterMethod.value,
                "voice_select_button"
            )
            .track()
    }

    /**
     * Same parameters as toneClick under the select event.
     */
    fun toneSelect(item: ToneItem, enterFrom: String) {
        Tracker(EventName.TONE_SELECT)
            .with(Tracker.CommonParams.VoiceId.value, item.title)
            .with(Tracker.CommonParams.VoiceKind.value, item.kind)
            .with(
                Tracker.CommonParams.EnterFrom.value,
                enterFrom
            )
            .with(
                Tracker.CommonParams.EnterMethod.value,
                "voice_select_button"
            )
            .track()
    }

    /**
     * info contributes only the enter method. The speed goes out as a string, so 1.25f becomes
     * "1.25".
     */
    fun speakSpeedClick(info: TtsTrackInfo, speed: Float) {
        Tracker(EventName.SPEAK_SPEED_CLICK)
            .with(Tracker.CommonParams.EnterFrom.value, ChatContext.Current.currentEnterFrom(false))
            .with(Tracker.CommonParams.EnterMethod.value, info.speakEnterMethod)
            .with(Tracker.CommonParams.ConversationId.value, ChatContext.Current.chatSessionId)
            .with("speech_rate", speed.toString())
            .track()
    }

    /**
     * Carries the current conversation and the record id.
     */
    fun talkSendAsr(recordId: String) {
        Tracker(EventName.TALK_SEND_ASR)
            .with(Tracker.CommonParams.ConversationId.value, ChatContext.Current.chatSessionId)
            .with(Tracker.CommonParams.VoiceRecordId.value, recordId)
            .track()
    }

    /**
     * response_status is "success" or "failure".
     */
    fun talkFinishAsr(recordId: String, isSuccess: Boolean) {
        Tracker(EventName.TALK_FINISH_ASR)
            .with(Tracker.CommonParams.ConversationId.value, ChatContext.Current.chatSessionId)
            .with(Tracker.CommonParams.VoiceRecordId.value, recordId)
            .with("response_status", if (isSuccess) "success" else "failure")
            .track()
    }

    /**
     *         enter_from: 当前入口
     * 	    enter_method: talkbutton  # 入口方式
     * 	    notification_type: micro_open_sys 引导系统打开麦克风权限
     */
    fun asrPermissionStart() {
        // The microphone-permission prompt is reported through the shared notification show event
        // with type "micro_open_sys".
        Tracker(EventName.NOTIFICATION_SHOW)
            .with(Tracker.CommonParams.EnterFrom.value, ChatContext.Current.currentEnterFrom(false))
            .with(Tracker.CommonParams.EnterMethod.value, "talkbutton")
            .with("notification_type", "micro_open_sys")
            .track()
    }

    /**
     * isAllow maps to notification_action "yes" or "no".
     */
    fun asrPermissionResult(isAllow: Boolean) {
        Tracker(EventName.NOTIFICATION_CLICK)
            .with(Tracker.CommonParams.EnterFrom.value, ChatContext.Current.currentEnterFrom(false))
            .with(Tracker.CommonParams.EnterMethod.value, "talkbutton")
            .with("notification_type", "micro_open_sys")
            .with("notification_action", if (isAllow) "yes" else "no")
            .track()
    }

    /**
     * This is the generic form of the notification show event. The caller supplies the type and
     * enter method.
     */
    fun notificationShow(type:String,enterMethod: String){
        Tracker(EventName.NOTIFICATION_SHOW)
            .with(Tracker.CommonParams.EnterFrom.value, ChatContext.Current.currentEnterFrom(false))
            .with("notification_type", type)
            .with(Tracker.CommonParams.EnterMethod.value, enterMethod)
            .track()
    }

    /**
     * This is the generic form of the notification click event. isAllow maps to "yes" or "no".
     */
    fun notificationClick(type:String, enterMethod: String,isAllow: Boolean){
        Tracker(EventName.NOTIFICATION_CLICK)
            .with(Tracker.CommonParams.EnterFrom.value, ChatContext.Current.currentEnterFrom(false))
            .with("notification_type", type)
            .with("notification_action", if (isAllow) "yes" else "no")
            .with(Tracker.CommonParams.EnterMethod.value, enterMethod)
            .track()
    }
}
