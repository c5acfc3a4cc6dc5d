/*
 * Sends analytics events for the voice camera, the image preview and edit screens, the screenshot
 * push card and the mermaid preview. Most events are built by the private tracker helper, which
 * adds an enter_from value and the current picture id before the caller adds its own fields and
 * calls track(). The object keeps mutable state (enterFrom, curPicId, curFileId, rotateUsage,
 * cropUsage). Some methods write this state and others read it as default arguments, so the order
 * of calls decides what later events carry. For example, enterPreviewPage stores the ids that
 * clickPicAsk, clickPicShareOptionItem and clickPicEdit send afterwards.
 */
package com.garnolio.kimichat.chat.tracker

import com.garnolio.kimichat.chat.ChatContext
import com.garnolio.kimichat.track.Tracker

/**
 * There is a single instance, so the fields below are shared by every caller in the process and
 * keep their values from one screen to the next.
 */
object KimiVTracker {

    // 语音相机：总入口
    const val ENTRANCE_INPUT = "input_camera_btn" //语音拍照，K+入口
    const val ENTRANCE_TASKBAR = "task_bar" //语音拍照，任务栏入口
    const val ENTRANCE_PREVIEW = "edit_preview" //预览页「添加」按钮

    // 语音相机：图片浏览界面入口
    const val ENTRANCE_FILE = "file" //语音拍照，K+入口
    const val ENTRANCE_WX_FILE = "wx_file" //语音拍照，外部分享入口
    const val ENTRANCE_UPLOAD_PHOTO = "upload_photo" //语音拍照，本地上传入口

    // 语音相机：拍摄开始入口
    const val ENTRANCE_GENERAL_SHOOT = "general_shoot"      //语音拍照，通用拍摄入口
    const val ENTRANCE_QUESTION_SHOOT = "question_shoot"  //语音拍照，做题模式拍摄入口
    const val ENTRANCE_SCREENSHOT_SHOOT = "msh_screenshot_push" //分享屏幕截图拍摄入口

    // 语音相机：拍摄模式 Pattern
    const val PATTERN_PICTURE_TAKING = "picture_taking_pattern" //语音拍照，通用拍摄模式
    const val PATTERN_QUESTION_TAKING = "question_taking_pattern" //语音拍照，做题模式

    /**
     * Written by enterEditPreview, clickEditPic, enterPreviewPage, clickPicShareOption and
     * clickPicSaveOption. It is the default source for clickEditCancel, clickEditUndo,
     * clickEditRedo, clickPicShareOptionItem and clickPicEdit. It starts empty, and an empty value
     * makes tracker fall back to the chat's own source.
     */
    var enterFrom = ""
    /**
     * Written by clickEditPic and enterPreviewPage. tracker attaches it as pic_id to every event
     * it builds, and it is the default picId for clickEditCrop and clickEditCropConfirm.
     */
    var curPicId = ""
    /**
     * Only enterPreviewPage writes this. clickPicAsk uses it as its default fileId, and
     * clickPicShareOptionItem and clickPicEdit always send it as file_id.
     */
    var curFileId = ""
    /**
     * Only the input, taskbar and preview entrances are mapped, and the first two pass through
     * unchanged. ENTRANCE_PREVIEW ("edit_preview") becomes "msh_pic_pre_add". ENTRANCE_FILE, an
     * empty string or any other value becomes "camera_btn".
     */
    fun getEnterMethod(entrance: String): String {
        return when (entrance) {
            ENTRANCE_INPUT -> {
                ENTRANCE_INPUT
            }
            ENTRANCE_TASKBAR -> {
                ENTRANCE_TASKBAR
            }
            ENTRANCE_PREVIEW -> {
                "msh_pic_pre_add"
            }
            else -> {
                "camera_btn"
            }
        }
    }

    fun cameraBtnShow(entrance: String) {
        // Builds the Tracker directly instead of through tracker, so this event carries neither
        // enter_from nor pic_id, only enter_method.
        Tracker("msh_camera_btn_show").with(
            "enter_method", getEnterMethod(entrance)
        ).track()
    }

    fun cameraBtnClick(entrance: String) {
        Tracker("msh_camera_btn_click").with(
            "enter_method", getEnterMethod(entrance)
        ).track()
    }

    // 空的 from 使用当前会话的进入来源
    private fun tracker(event: String, from: String = ""): Tracker {
        // enter_from is added first, then pic_id taken from curPicId as it is at build time. If
        // from is "", the value comes from ChatContext.Current.currentEnterFrom(false) instead.
        return Tracker(event)
            .with(
                "enter_from",
                from.ifEmpty { ChatContext.Current.currentEnterFrom(false) }
            )
            .with(
                "pic_id",
                curPicId
            )
    }

    fun dialogShow(enterFrom: String, notificationType: String, enterMethod: String) {
        // The enterFrom given here is sent as is unless it is empty, in which case tracker
        // substitutes the chat's source.
        tracker("msh_notification_show", enterFrom).with(
            "notification_type", notificationType
        ).with(
            "enter_method", enterMethod
        ).track()
    }

    fun dialogClick(
        enterFrom: String,
        notificationType: String,
        notificationAction: String,
        enterMethod: String
    ) {
        tracker("msh_notification_click", enterFrom).with(
            "notification_type", notificationType
        ).with(
            "notification_action", notificationAction
        ).with(
            "enter_method", enterMethod
        ).track()
    }

    // 图片编辑界面入 自选图片
    fun enterEditPreview(enterFrom: String, enterMethod: String) {
        // Stores the source so later edit events that default to this.enterFrom report the same
        // screen. curPicId is left as it was, so pic_id on this event is whatever the last picture
        // was.
        this.enterFrom = enterFrom
        tracker(
            "msh_pic_pre_page_upload", enterFrom
        ).with("enter_method", enterMethod).track()
    }

    // 图片编辑界面退出 -- 取消选择
    fun existEditPreview(enterFrom: String = "msh_pic_pre_page_upload", enterMethod: String) {
        // Same fields as cancelPicSelect but a different event name, so the close button and the
        // cancel action can be counted apart.
        tracker(
            "close_pic_pre_page_upload_click", enterFrom
        ).with("enter_method", enterMethod).track()
    }

    // 图片编辑界面退出 -- 取消选择
    fun cancelPicSelect(enterFrom: String = "msh_pic_pre_page_upload", enterMethod: String) {
        tracker(
            "msh_pic_pre_cancel", enterFrom
        ).with("enter_method", enterMethod).track()
    }

    // 图片编辑界面 -- 点击顶部加号继续添加
    fun clickAddPic(enterFrom: String = "msh_pic_pre_page_upload", enterMethod: String) {
        tracker(
            "msh_pic_pre_add",
            enterFrom
        ).with("enter_method", enterMethod).track()
    }

    // 图片编辑界面 -- 点击 原图/优化后
    fun clickPicOrig(enterFrom: String = "msh_pic_pre_page_upload",
                     picOrigMode: String,
                     enterMethod: String) {
        tracker(
            "msh_pic_pre_orig", enterFrom
        ).with("pic_orig_mode", picOrigMode).with("enter_method", enterMethod).track()
    }

    // 图片编辑界面 进入编辑
    fun clickEditPic(enterFrom: String = "msh_pic_pre_page_upload", enterMethod: String,picId: String) {
        // Both fields are set before tracker runs, so the pic_id that tracker attaches already
        // equals picId. Later crop events default to this id.
        this.enterFrom = enterFrom
        this.curPicId = picId
        tracker(
            "msh_pic_edit_page", enterFrom
        ).with("enter_method", enterMethod).with("pic_id",picId).track()
    }

    // 图片编辑界面 -- 点击发送
    fun clickEditSend(enterFrom: String = "msh_pic_pre_page_upload", picId: String) {
        // Does not update curPicId. The picId given here is sent next to the one tracker attached
        // from state.
        tracker(
            "msh_pic_send",
            enterFrom
        ).with("pic_id",picId).track()
    }

    // 图片编辑界面--点击画笔
    fun clickEditBrush(enterFrom: String = "msh_pic_edit_page") {
        tracker(
            "msh_pic_edit_brush", enterFrom
        ).track()
    }

    // 图片编辑界面--颜色选择
    fun clickBrushColor(enterFrom: String = "msh_pic_edit_page",brushColorMode:String) {
        tracker(
            "pic_bruch_color_select", enterFrom
        ).with("bruch_color_mode",brushColorMode).track()
    }

    // 图片编辑界面 -- 编辑-裁剪
    fun clickEditCrop(picId: String = curPicId,enterFrom: String = "msh_pic_edit_page", enterMethod: String = "msh_pic_edit_crop") {
        // The picId default is read from curPicId when the call is made, so it is the picture last
        // opened through clickEditPic or enterPreviewPage.
        tracker(
            "msh_pic_edit_crop", enterFrom
        ).with("enter_method", enterMethod).with("pic_id",picId).track()
    }

    // 图片编辑界面 -- 裁剪 大-旋转
    fun clickEditCropRotate(enterFrom: String = "msh_pic_edit_page", enterMethod: String = "msh_pic_edit_crop") {
        // Keeps the rotation as an angle from 0 to 270 in steps of 90. Four calls give 90, 180,
        // 270, then 0, and five calls leave 90.
        rotateUsage += 90
        rotateUsage %= 360
        tracker(
            "msh_pic_edit_crop_rotate", enterFrom
        ).with("enter_method", enterMethod).track()
    }

    /**
     * This is declared below the method that uses it, which works because the object initialises
     * its properties before any method runs. It starts at 0 and is reset by undo, cancel and
     * confirm.
     */
    var rotateUsage = 0
    /**
     * Within this object it is only reset to 0 and read as the default cropUsageCount of
     * clickEditCropConfirm, so any other value has to be assigned from outside through this public
     * var.
     */
    var cropUsage = 0
    // 图片编辑界面 -- 裁剪 大-撤销
    fun clickEditCropUndo(enterFrom: String = "msh_pic_edit_page", enterMethod: String = "msh_pic_edit_crop") {
        // Undo clears both counters before sending, so a confirm after undo reports 0 unless
        // rotation happens again.
        rotateUsage = 0
        cropUsage = 0
        tracker(
            "msh_pic_edit_crop_undo", enterFrom
        ).with("enter_method", enterMethod).track()
    }
    // 图片编辑界面 -- 裁剪 大-取消
    fun clickEditCropCancel(enterFrom: String = "msh_pic_edit_page", enterMethod: String = "msh_pic_edit_crop") {
        tracker(
            "msh_pic_edit_crop_cancel", enterFrom
        ).with("enter_method", enterMethod).track()
        // Cleared after the event so the next crop session starts counting from zero.
        rotateUsage = 0
        cropUsage = 0
    }
    // 图片编辑界面 -- 裁剪 大-完成
    fun clickEditCropConfirm(enterFrom: String = "msh_pic_edit_page", enterMethod: String = "msh_pic_edit_crop",
                             cropUsageCount:Int=cropUsage,
                             rotateUsageCount: Int=rotateUsage,
                             picId: String = curPicId) {
        // The count defaults are read when the call is made, before the reset below. After three
        // rotations and no undo, rotate_usage is sent as 270.
        tracker(
            "msh_pic_edit_crop_confirm", enterFrom
        ).with("enter_method", enterMethod)
         .with("edit_crop_usage", cropUsageCount)
         .with("rotate_usage", rotateUsageCount)
         .with("pic_id", picId)
         .track()
        // The reset comes after track() so the event carries the counts from this session, and a
        // later session cannot inherit them.
        rotateUsage = 0
        cropUsage = 0
    }

    // 图片编辑界面 -- 编辑-打码
    fun clickEditMosaic(enterFrom: String = "msh_pic_edit_page") {
        tracker(
            "msh_pic_edit_mosaic", enterFrom
        ).track()
    }

    // 图片编辑界面 -- 编辑-完成
    fun clickEditDone(enterFrom: String = "msh_pic_edit_page", picId: String) {
        tracker(
            "msh_pic_edit_done", enterFrom
        ).with("pic_id",picId).track()
    }

    // 图片编辑界面 -- 编辑-取消
    fun clickEditCancel(enterFrom: String = this.enterFrom, picId: String) {
        // The default is the last stored enterFrom, read at call time, so it follows whichever
        // screen last recorded a source.
        tracker(
            "msh_pic_edit_cancel", enterFrom
        ).with("pic_id",picId).track()
    }

    // 图片编辑界面 -- 编辑-撤销
    fun clickEditUndo(enterFrom: String = this.enterFrom) {
        tracker(
            "msh_pic_edit_back", enterFrom
        ).track()
    }

    // 图片编辑界面 -- 编辑-重做
    fun clickEditRedo(enterFrom: String = this.enterFrom) {
        tracker(
            "msh_pic_edit_next", enterFrom
        ).track()
    }

    // 去聊天页面预览图片
    fun enterPreviewPage(
        enterFrom: String,
        enterMethod: String,
        picId: String,
        fileId: String,
        extra: String
    ) {
        // All three fields are set before tracker runs, so the attached pic_id matches picId.
        // curFileId later feeds clickPicAsk, clickPicShareOptionItem and clickPicEdit.
        this.enterFrom = enterFrom
        this.curPicId = picId
        this.curFileId = fileId
        tracker(
            "msh_pic_pre_page_general", enterFrom
        ).with("enter_method", enterMethod).with("pic_id", picId).with("file_id", fileId).track()
    }

    //转场预览界面
    fun previewPageCross(enterFrom: String) {
        tracker(
            "msh_pic_pre_page_cross", enterFrom
        ).with("pic_id", "").track()
    }

    // 图片预览的长按事件
    fun previewPageLongPress(enterFrom: String = "msh_pic_pre_page_general") {
        tracker(
            "msh_pic_long_press_menu", enterFrom
        ).track()
    }

    // 图片预览界面 -- 点击提问按钮(新会话 or 当前会话都会触发）
    fun clickPicAsk(enterFrom: String = "msh_pic_pre_page_general", picId: String,fileId:String = curFileId) {
        // With no fileId given, this reports the file stored by the latest enterPreviewPage call.
        tracker(
            "msh_pic_ask", enterFrom
        ).with("pic_id", picId).with("file_id",fileId).track()
    }

    // 图片预览界面 -- 分享按钮
    fun clickPicShareOption(enterFrom: String = "msh_pic_pre_page_general") {
        // Stores the source so that clickPicShareOptionItem, which defaults to this.enterFrom,
        // attributes the chosen share target to the same screen. enter_method is fixed at
        // "pic_share_btn".
        this.enterFrom = enterFrom
        tracker(
            "msh_pic_share_option", enterFrom
        ).with("enter_method", "pic_share_btn").track()
    }

    // 图片预览界面 -- 图片保存
    fun clickPicSaveOption(enterFrom: String = "msh_pic_pre_page_general",picType:String) {
        this.enterFrom = enterFrom
        tracker(
            "msh_pic_save", enterFrom
        ).with("pic_type", picType).with("enter_method", "pic_share_btn").track()
    }

    // 图片预览界面 -- 图片分享
    fun clickPicShareOptionItem(enterFrom: String = this.enterFrom,picType:String,shareMethod:String) {
        // file_id comes from curFileId rather than from a parameter, so it names the file last
        // opened in the preview page.
        tracker(
            "msh_pic_share", enterFrom
        ).with("pic_type", picType).with("enter_method", "pic_share_btn").with("share_method", shareMethod)
            .with("file_id", curFileId)
            .track()
    }

    // 图片预览界面 -- ... -编辑
    fun clickPicEdit(enterFrom: String = this.enterFrom) {
        tracker(
            "msh_pic_edit_click", enterFrom
        ).with("file_id", curFileId).track()
    }

    // 语音拍照进入拍摄模式
    fun shootPageShow(shootPattern: String, enterFrom: String, enterMethod: String) {
        tracker(
            "msh_shoot_page_show",
            enterFrom
        ).with("shoot_pattern", shootPattern).with("enter_method", enterMethod).track()
    }

    // 语音拍照拍摄模式
    // 点击打开或者关闭闪光灯
    fun captureClickLight(
        shootPattern: String, clickResult: String
    ) {
        // No from is passed, so enter_from always falls back to the chat's current source for the
        // camera control events.
        tracker("msh_click_light").with(
            "shoot_pattern", shootPattern
        ).with(
            "click_result", clickResult
        ).track()
    }

    //点击切换前后摄像头
    fun captureClickCameraFlip(clickResult: String) {
        tracker("msh_click_camera_flip").with(
            "click_result", clickResult
        ).track()
    }

    // 切换拍摄模式
    fun captureShootPatternChange(
        shootChangeMode: String, shootChangeResult: String
    ) {
        tracker("msh_shoot_pattern_change").with(
            "shoot_change_mode", shootChangeMode
        ).with(
            "shoot_change_result", shootChangeResult
        ).track()
    }

    // 关闭语音拍照页面
    fun clostCapturePage(
        enterFrom: String = "chat_detail",
        enterMethod: String = "camera_btn",
        shootPattern: String
    ) {
        // Defaults describe leaving a capture page opened from the chat screen through the camera
        // button.
        tracker("msh_close_shoot_page_click", enterFrom).with(
            "enter_method", enterMethod
        ).with(
            "shoot_pattern", shootPattern
        ).track()
    }

    // 快门点击事件
    fun shootEnsureClick(
        enterFrom: String = "chat_detail",
        enterMethod: String,
        shootPattern: String,
        lightState: String,
        cameraFlipState: String,
        orientation: String
    ) {
        tracker("msh_shoot_confirm", enterFrom).with(
            "enter_method", enterMethod
        ).with(
            "shoot_pattern", shootPattern
        ).with(
            "light_state", lightState
        ).with(
            "camera_flip_state", cameraFlipState
        ).with(
            "orientation", orientation
        ).track()
    }

    // 图片提问埋点
    // 图片预览界面 -- 当前会话继续提问
    fun clickAskCurrentChatBtn(enterFrom: String = "msh_pic_pre_page_general",fileId: String = "") {
        // fileId defaults to "" here, whereas clickPicAsk defaults to curFileId. Callers must pass
        // the id for it to be sent.
        tracker(
            "msh_pic_ask_current_chat", enterFrom
        ).with("file_id", fileId).track()
    }

    // 图片预览界面 -- 新开会话
    fun clickAskNewChatBtn(enterFrom: String = "msh_pic_pre_page_general",fileId: String = "") {
        // This sends its own event name, separate from clickAskCurrentChatBtn, so the two buttons
        // can be told apart in the data.
        tracker(
            "msh_pic_ask_new_chat", enterFrom
        ).with("file_id", fileId).track()
    }

    // 图片预览界面 -- 提问取消按钮
    fun clickCancelAskBtn(enterFrom: String = "msh_pic_pre_page_general",fileId: String = "") {
        // Uses the same default fileId of "" as the two ask buttons above.
        tracker(
            "msh_pic_ask_cancel", enterFrom
        ).with("file_id", fileId).track()
    }

    // 点击分享屏幕小卡片之后会触发的埋点
    fun screenshotPushShow(enterFrom: String) {
        tracker("msh_screenshot_push_show", enterFrom).track()
    }

    //点击分享屏幕小卡片
    fun screenshotPushClick(
        enterFrom: String,
        botId: String = "",
        botName: String = "",
        botTagId: String = ""
    ) {
        // The conversation id is read from ChatContext.Current.chat at call time, so it belongs to
        // whichever chat is current when the card is tapped.
        tracker("msh_screenshot_push_click", enterFrom).with(
            "msh_bot_id", botId
        ).with(
            "msh_bot_name", botName
        ).with(
            "msh_bot_tag_id", botTagId
        ).with(
            "msh_conversation_id", ChatContext.Current.chat.id
        ).track()
    }

    // 图片编辑弹层 -- 取消
    fun clickEditSheetCancel(enterFrom: String = "", picId: String) {
        // The default enterFrom is empty, so unless a caller passes one, tracker uses the chat's
        // current source.
        tracker("msh_pic_edit_sheet_cancel", enterFrom).with(
            "pic_id", picId
        ).track()
    }

    // 图片旋转识别结果
    fun imageRotateResult(
        timeOut: Boolean,
        shootPattern: String,
        recognizeAngleResult: Int,
        duration: Long
    ) {
        // timeOut is sent as the text "true" or "false", while the angle and duration keep their
        // numeric types.
        tracker("msh_image_rotate_result").with(
            "time_out", timeOut.toString()
        ).with(
            "shoot_pattern", shootPattern
        ).with(
            "recognize_angle_result", recognizeAngleResult
        ).with(
            "duration", duration
        ).track()
    }

    // mermaid预览
    fun enterMermaidPreview(enterFrom: String = "chat_detail", enterMethod: String = "msh_open_mermaid_pre") {
        // The sub-events below default enterFrom to "msh_mermaid_pre", the name of this event,
        // which ties them to the preview screen.
        tracker("msh_mermaid_pre", enterFrom).with("enter_method", enterMethod).track()
    }
    fun showMermaidCode(enterFrom: String = "msh_mermaid_pre") {
        // Each of these mermaid methods sends only the event name and enter_from, plus the pic_id
        // that tracker always adds.
        tracker("msh_mermaid_pre_code", enterFrom).track()
    }
    fun showMermaidHandStyle(enterFrom: String = "msh_mermaid_pre") {
        tracker("msh_mermaid_pre_hand", enterFrom).track()
    }
    fun showMermaidClassicStyle(enterFrom: String = "msh_mermaid_pre") {
        tracker("msh_mermaid_pre_classic", enterFrom).track()
    }
    fun closeMermaidPreview(enterFrom: String = "msh_mermaid_pre") {
        tracker("msh_close_mermaid_pre", enterFrom).track()
    }
    fun copyMermaidCode(enterFrom: String = "msh_mermaid_pre") {
        tracker("msh_mermaid_code_copy", enterFrom).track()
    }
}
