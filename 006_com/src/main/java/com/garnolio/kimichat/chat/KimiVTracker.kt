/*
 * Records analytics events for the image flow of the chat screen: camera entry buttons, the upload
 * and general image previews, the image editor and its crop tool, the shooting page, screenshot
 * pushes and the diagram preview. Each call builds one Tracker and sends it with track(). Most
 * methods go through the private tracker helper, which attaches an enter-from value and the
 * current picture id. Mutable fields hold state shared between calls: page-entry methods store the
 * source, picture id and file id, and later methods read them as default arguments. The crop
 * methods build up a rotation angle, which only the confirm event reports and which confirm,
 * cancel and undo each clear.
 */
package com.garnolio.kimichat.chat

import com.garnolio.kimichat.track.Tracker

/**
 * As a singleton object, its fields are process-wide, so every screen calling these methods reads
 * and overwrites the same enterFrom, curPicId and curFileId.
 */
object KimiVTracker {
    /**
     * Entrance keys passed in as `entrance`. getEnterMethod passes ENTRANCE_TASKBAR and
     * ENTRANCE_INPUT through unchanged, turns ENTRANCE_PREVIEW into another event name, and sends
     * every other value to one shared fallback.
     */
    const val ENTRANCE_INPUT = "input_camera_btn"
    const val ENTRANCE_TASKBAR = "task_bar"
    const val ENTRANCE_PREVIEW = "edit_preview"
    const val ENTRANCE_FILE = "file"
    const val ENTRANCE_WX_FILE = "wx_file"
    const val ENTRANCE_UPLOAD_PHOTO = "upload_photo"
    const val ENTRANCE_GENERAL_SHOOT = "general_shoot"
    const val ENTRANCE_QUESTION_SHOOT = "question_shoot"
    const val ENTRANCE_SCREENSHOT_SHOOT = "msh_screenshot_push"
    const val PATTERN_PICTURE_TAKING = "picture_taking_pattern"
    const val PATTERN_QUESTION_TAKING = "question_taking_pattern"

    /**
     * Last source stored by enterEditPreview, clickEditPic, enterPreviewPage, clickPicShareOption
     * or clickPicSaveOption. It is the default source of clickEditCancel, clickEditUndo,
     * clickEditRedo, clickPicShareOptionItem and clickPicEdit. It starts empty, and an empty
     * source makes tracker fall back to the chat's own enter-from.
     */
    var enterFrom = ""
    /**
     * Set by clickEditPic and enterPreviewPage. tracker adds it as pic_id to every event it
     * builds, and clickEditCrop and clickEditCropConfirm use it as their default picId.
     */
    var curPicId = ""
    /**
     * Set only by enterPreviewPage. clickPicShareOptionItem and clickPicEdit send it as file_id,
     * and clickPicAsk uses it as its default fileId.
     */
    var curFileId = ""
    /**
     * Rotation in degrees. clickEditCropRotate steps it by 90 modulo 360, and undo, cancel and
     * confirm of the crop tool reset it to 0.
     */
    var rotateUsage = 0
    /**
     * Reported as edit_crop_usage by clickEditCropConfirm and zeroed together with rotateUsage.
     */
    var cropUsage = 0

    /**
     * Example: ENTRANCE_PREVIEW gives "msh_pic_pre_add", while ENTRANCE_FILE or an empty string
     * falls to "camera_btn". Only the three listed entrances escape that fallback.
     */
    fun getEnterMethod(entrance: String): String = when (entrance) {
        ENTRANCE_TASKBAR -> ENTRANCE_TASKBAR
        ENTRANCE_PREVIEW -> "msh_pic_pre_add"
        ENTRANCE_INPUT -> ENTRANCE_INPUT
        else -> "camera_btn"
    }

    /**
     * Builds the Tracker directly rather than through tracker(), so these camera-button events
     * carry only the mapped enter method, with no enter-from or pic_id.
     */
    fun cameraBtnShow(entrance: String) {
        Tracker("msh_camera_btn_show")
            .with(Tracker.CommonParams.EnterMethod.value, getEnterMethod(entrance))
            .track()
    }

    fun cameraBtnClick(entrance: String) {
        Tracker("msh_camera_btn_click")
            .with(Tracker.CommonParams.EnterMethod.value, getEnterMethod(entrance))
            .track()
    }

    // An empty source falls back to the current chat's enter-from value
    private fun tracker(eventName: String, source: String = ""): Tracker {
        // Every event built here carries curPicId as pic_id, and callers that pass their own picId
        // call with on that same key again afterwards. The fallback reads ChatContext.Current each
        // time, so it reflects the chat that is current when the event is built.
        return Tracker(eventName)
            .with(Tracker.CommonParams.EnterFrom.value, source.ifEmpty { ChatContext.Current.currentEnterFrom(false) })
            .with("pic_id", curPicId)
    }

    /**
     * The dialog events take source with no default, so only a caller passing an empty string
     * triggers the enter-from fallback.
     */
    fun dialogShow(source: String, notificationType: String, enterMethod: String) {
        tracker("msh_notification_show", source)
            .with("notification_type", notificationType)
            .with(Tracker.CommonParams.EnterMethod.value, enterMethod)
            .track()
    }

    fun dialogClick(source: String, notificationType: String, notificationAction: String, enterMethod: String) {
        tracker("msh_notification_click", source)
            .with("notification_type", notificationType)
            .with("notification_action", notificationAction)
            .with(Tracker.CommonParams.EnterMethod.value, enterMethod)
            .track()
    }

    fun enterEditPreview(source: String, enterMethod: String) {
        // Storing the source first lets later events that default to enterFrom report it, until
        // another entry method overwrites it.
        enterFrom = source
        tracker("msh_pic_pre_page_upload", source)
            .with(Tracker.CommonParams.EnterMethod.value, enterMethod)
            .track()
    }

    /**
     * The default source is the event name sent by enterEditPreview, so the upload-preview events
     * report that page as their origin unless told otherwise.
     */
    fun existEditPreview(source: String = "msh_pic_pre_page_upload", enterMethod: String) {
        tracker("close_pic_pre_page_upload_click", source)
            .with(Tracker.CommonParams.EnterMethod.value, enterMethod)
            .track()
    }

    fun cancelPicSelect(source: String = "msh_pic_pre_page_upload", enterMethod: String) {
        tracker("msh_pic_pre_cancel", source)
            .with(Tracker.CommonParams.EnterMethod.value, enterMethod)
            .track()
    }

    fun clickAddPic(source: String = "msh_pic_pre_page_upload", enterMethod: String) {
        tracker("msh_pic_pre_add", source)
            .with(Tracker.CommonParams.EnterMethod.value, enterMethod)
            .track()
    }

    fun clickPicOrig(source: String = "msh_pic_pre_page_upload", picOrigMode: String, enterMethod: String) {
        tracker("msh_pic_pre_orig", source)
            .with("pic_orig_mode", picOrigMode)
            .with(Tracker.CommonParams.EnterMethod.value, enterMethod)
            .track()
    }

    fun clickEditPic(source: String = "msh_pic_pre_page_upload", enterMethod: String, picId: String) {
        // Opening the editor records the source and picture, so clickEditCrop,
        // clickEditCropConfirm and the undo, redo and cancel events can omit them.
        enterFrom = source
        curPicId = picId
        tracker("msh_pic_edit_page", source)
            .with(Tracker.CommonParams.EnterMethod.value, enterMethod)
            .with("pic_id", picId)
            .track()
    }

    /**
     * picId is taken explicitly rather than from curPicId, so the send event names whichever
     * picture the caller passes.
     */
    fun clickEditSend(source: String = "msh_pic_pre_page_upload", picId: String) {
        tracker("msh_pic_send", source)
            .with("pic_id", picId)
            .track()
    }

    /**
     * Editor-tool events default their source to "msh_pic_edit_page", the event name clickEditPic
     * sends when the editor opens.
     */
    fun clickEditBrush(source: String = "msh_pic_edit_page") {
        tracker("msh_pic_edit_brush", source)
            .track()
    }

    fun clickBrushColor(source: String = "msh_pic_edit_page", brushColorMode: String) {
        tracker("pic_bruch_color_select", source)
            .with("bruch_color_mode", brushColorMode)
            .track()
    }

    /**
     * Defaults are evaluated at each call, so picId is the curPicId left by the latest
     * clickEditPic or enterPreviewPage.
     */
    fun clickEditCrop(picId: String = curPicId, source: String = "msh_pic_edit_page", enterMethod: String = "msh_pic_edit_crop") {
        tracker("msh_pic_edit_crop", source)
            .with(Tracker.CommonParams.EnterMethod.value, enterMethod)
            .with("pic_id", picId)
            .track()
    }

    fun clickEditCropRotate(source: String = "msh_pic_edit_page", enterMethod: String = "msh_pic_edit_crop") {
        // Each tap adds a quarter turn and wraps at a full turn: starting from 0, four calls give
        // 90, 180, 270 and back to 0.
        rotateUsage += 90; rotateUsage %= 360
        tracker("msh_pic_edit_crop_rotate", source)
            .with(Tracker.CommonParams.EnterMethod.value, enterMethod)
            .track()
    }

    fun clickEditCropUndo(source: String = "msh_pic_edit_page", enterMethod: String = "msh_pic_edit_crop") {
        // Clears the counters before sending. The undo event carries neither counter, so this
        // order only matters for a later confirm.
        rotateUsage = 0; cropUsage = 0
        tracker("msh_pic_edit_crop_undo", source)
            .with(Tracker.CommonParams.EnterMethod.value, enterMethod)
            .track()
    }

    fun clickEditCropCancel(source: String = "msh_pic_edit_page", enterMethod: String = "msh_pic_edit_crop") {
        tracker("msh_pic_edit_crop_cancel", source)
            .with(Tracker.CommonParams.EnterMethod.value, enterMethod)
            .track()
        // Cleared after tracking. This event does not report the counters either, so the next crop
        // session starts from 0 in both orders.
        rotateUsage = 0; cropUsage = 0
    }

    /**
     * Defaults capture cropUsage, rotateUsage and curPicId when the call starts, before the reset
     * at the end. For example, after three rotations the event reports rotate_usage 270, and the
     * field then returns to 0.
     */
    fun clickEditCropConfirm(
        source: String = "msh_pic_edit_page", enterMethod: String = "msh_pic_edit_crop",
        editCropUsage: Int = cropUsage, rotateUsageCount: Int = rotateUsage, picId: String = curPicId
    ) {
        tracker("msh_pic_edit_crop_confirm", source)
            .with(Tracker.CommonParams.EnterMethod.value, enterMethod)
            .with("edit_crop_usage", editCropUsage)
            .with("rotate_usage", rotateUsageCount)
            .with("pic_id", picId)
            .track()
        rotateUsage = 0; cropUsage = 0
    }

    fun clickEditMosaic(source: String = "msh_pic_edit_page") {
        tracker("msh_pic_edit_mosaic", source).track()
    }

    fun clickEditDone(source: String = "msh_pic_edit_page", picId: String) {
        tracker("msh_pic_edit_done", source)
            .with("pic_id", picId)
            .track()
    }

    /**
     * The enterFrom default is read at each call, so these editor events report whatever source
     * the last entry method stored. If that is still empty, tracker replaces it with the chat's
     * enter-from.
     */
    fun clickEditCancel(source: String = enterFrom, picId: String) {
        tracker("msh_pic_edit_cancel", source)
            .with("pic_id", picId)
            .track()
    }

    fun clickEditUndo(source: String = enterFrom) {
        tracker("msh_pic_edit_back", source)
            .track()
    }

    fun clickEditRedo(source: String = enterFrom) {
        tracker("msh_pic_edit_next", source)
            .track()
    }

    /**
     * Opening the general image preview stores source, picture and file, so the share, ask and
     * edit events that follow can default to them.
     */
    fun enterPreviewPage(source: String, enterMethod: String, picId: String, fileId: String, extra: String) {
        enterFrom = source
        curPicId = picId
        curFileId = fileId
        tracker("msh_pic_pre_page_general", source)
            .with(Tracker.CommonParams.EnterMethod.value, enterMethod)
            .with("pic_id", picId)
            .with("file_id", fileId)
            .track()
    }

    /**
     * Adds an empty pic_id after the one tracker() already supplied from curPicId.
     */
    fun previewPageCross(source: String) {
        tracker("msh_pic_pre_page_cross", source)
            .with("pic_id", "")
            .track()
    }

    /**
     * The default names the enterPreviewPage event, so the general preview is reported as the
     * origin.
     */
    fun previewPageLongPress(source: String = "msh_pic_pre_page_general") {
        tracker("msh_pic_long_press_menu", source).track()
    }

    fun clickPicAsk(source: String = "msh_pic_pre_page_general", picId: String, fileId: String = curFileId) {
        tracker("msh_pic_ask", source)
            .with("pic_id", picId)
            .with("file_id", fileId)
            .track()
    }

    /**
     * Overwrites enterFrom so that a following clickPicShareOptionItem, which defaults to it,
     * reports this source. The enter method is fixed here, not passed in.
     */
    fun clickPicShareOption(source: String = "msh_pic_pre_page_general") {
        enterFrom = source
        tracker("msh_pic_share_option", source)
            .with(Tracker.CommonParams.EnterMethod.value, "pic_share_btn")
            .track()
    }

    fun clickPicSaveOption(source: String = "msh_pic_pre_page_general", picType: String) {
        enterFrom = source
        tracker("msh_pic_save", source)
            .with("pic_type", picType)
            .with(Tracker.CommonParams.EnterMethod.value, "pic_share_btn")
            .track()
    }

    /**
     * file_id always comes from curFileId, not from an argument, so it names the file of the last
     * enterPreviewPage call.
     */
    fun clickPicShareOptionItem(source: String = enterFrom, picType: String, shareMethod: String) {
        tracker("msh_pic_share", source)
            .with("pic_type", picType)
            .with(Tracker.CommonParams.EnterMethod.value, "pic_share_btn")
            .with("share_method", shareMethod)
            .with("file_id", curFileId)
            .track()
    }

    fun clickPicEdit(source: String = enterFrom) {
        tracker("msh_pic_edit_click", source)
            .with("file_id", curFileId)
            .track()
    }

    fun shootPageShow(shootPattern: String, source: String, enterMethod: String) {
        tracker("msh_shoot_page_show", source)
            .with("shoot_pattern", shootPattern)
            .with("enter_method", enterMethod)
            .track()
    }

    /**
     * Shooting-page controls pass no source, so enter-from always comes from the chat's
     * currentEnterFrom fallback.
     */
    fun captureClickLight(shootPattern: String, clickResult: String) {
        tracker("msh_click_light")
            .with("shoot_pattern", shootPattern)
            .with("click_result", clickResult)
            .track()
    }

    fun captureClickCameraFlip(clickResult: String) {
        tracker("msh_click_camera_flip")
            .with("click_result", clickResult)
            .track()
    }

    fun captureShootPatternChange(shootChangeMode: String, shootChangeResult: String) {
        tracker("msh_shoot_pattern_change")
            .with("shoot_change_mode", shootChangeMode)
            .with("shoot_change_result", shootChangeResult)
            .track()
    }

    /**
     * The defaults describe a shoot page opened from the chat detail screen through the camera
     * button, which is the same value as getEnterMethod's fallback.
     */
    fun clostCapturePage(source: String = "chat_detail", enterMethod: String = "camera_btn", shootPattern: String) {
        tracker("msh_close_shoot_page_click", source)
            .with(Tracker.CommonParams.EnterMethod.value, enterMethod)
            .with("shoot_pattern", shootPattern)
            .track()
    }

    /**
     * Only source and enterMethod are shown with a default for source; the light, camera-flip and
     * orientation states arrive as strings and are sent unchanged.
     */
    fun shootEnsureClick(
        source: String = "chat_detail", enterMethod: String, shootPattern: String,
        lightState: String, cameraFlipState: String, orientation: String
    ) {
        tracker("msh_shoot_confirm", source)
            .with(Tracker.CommonParams.EnterMethod.value, enterMethod)
            .with("shoot_pattern", shootPattern)
            .with("light_state", lightState)
            .with("camera_flip_state", cameraFlipState)
            .with("orientation", orientation)
            .track()
    }

    /**
     * fileId defaults to an empty string rather than curFileId, unlike clickPicAsk, so an omitted
     * id is sent empty.
     */
    fun clickAskCurrentChatBtn(source: String = "msh_pic_pre_page_general", fileId: String = "") {
        tracker("msh_pic_ask_current_chat", source)
            .with("file_id", fileId)
            .track()
    }

    fun clickAskNewChatBtn(source: String = "msh_pic_pre_page_general", fileId: String = "") {
        tracker("msh_pic_ask_new_chat", source)
            .with("file_id", fileId)
            .track()
    }

    fun clickCancelAskBtn(source: String = "msh_pic_pre_page_general", fileId: String = "") {
        tracker("msh_pic_ask_cancel", source)
            .with("file_id", fileId)
            .track()
    }

    fun screenshotPushShow(source: String) {
        tracker("msh_screenshot_push_show", source).track()
    }

    /**
     * chatSessionId is read at call time, so the conversation id is that of the chat current when
     * the push is tapped. Omitted Kimi+ and tag ids go out as empty strings.
     */
    fun screenshotPushClick(source: String, kimiPlusId: String = "", kimiPlusName: String = "", botTagId: String = "") {
        tracker("msh_screenshot_push_click", source)
            .with(Tracker.CommonParams.KimiPlusID.value, kimiPlusId)
            .with(Tracker.CommonParams.KimiPlusName.value, kimiPlusName)
            .with("msh_bot_tag_id", botTagId)
            .with(Tracker.CommonParams.ConversationId.value, ChatContext.Current.chatSessionId)
            .track()
    }

    /**
     * With the empty default source, tracker substitutes the chat's enter-from unless the caller
     * passes a source.
     */
    fun clickEditSheetCancel(
        source: String = "", picId: String
    ) {
        tracker("msh_pic_edit_sheet_cancel", source)
            .with("pic_id", picId)
            .track()
    }

    /**
     * timeOut is sent as the text "true" or "false", while the angle and duration are passed to
     * with as Int and Long.
     */
    fun imageRotateResult(timeOut: Boolean, shootPattern: String, recognizeAngleResult: Int, duration: Long) {
        tracker("msh_image_rotate_result")
            .with("time_out", timeOut.toString())
            .with("shoot_pattern", shootPattern)
            .with("recognize_angle_result", recognizeAngleResult)
            .with("duration", duration)
            .track()
    }

    /*
     * MERMAID_PREVIEW
     */

    /**
     * 进入图表代码预览界面
     */
    fun enterMermaidPreview(source: String = "chat_detail", enterMethod: String = "msh_open_mermaid_pre") {
        // The only diagram event that defaults to "chat_detail". The other diagram events default
        // to this event's name, so they report the diagram preview as their origin.
        tracker("msh_mermaid_pre", source)
            .with(Tracker.CommonParams.EnterMethod.value, enterMethod)
            .track()
    }

    /**
     * 在预览图表时可以切换代码查看
     */
    fun showMermaidCode(source: String = "msh_mermaid_pre") {
        tracker("msh_mermaid_pre_code", source)
            .track()
    }

    /**
     * 切换到手绘风格预览图表
     */
    fun showMermaidHandStyle(source: String = "msh_mermaid_pre") {
        tracker("msh_mermaid_pre_hand", source)
            .track()
    }

    /**
     * 切换到正常风格预览图表
     */
    fun showMermaidClassicStyle(source: String = "msh_mermaid_pre") {
        tracker("msh_mermaid_pre_classic", source)
            .track()
    }

    /**
     * 关闭图表预览
     */
    fun closeMermaidPreview(source: String = "msh_mermaid_pre") {
        tracker("msh_close_mermaid_pre", source)
            .track()
    }

    /**
     * 复制图表代码
     */
    fun copyMermaidCode(source: String = "msh_mermaid_pre") {
        tracker("msh_mermaid_code_copy", source)
            .track()
    }
}
