/*
 * Manages the files and images attached to a chat input: it handles the chat events for picking,
 * capturing, previewing, deleting and resending attachments, and receives upload progress through
 * one FileCallback object. All state lives in fileModel (uploadFiles, the recommend-prompt hint
 * and list, and the image edit, clip, capture and preview states). fileModel is both the model
 * returned by provideModel and, by default, the UI model. Events reach private helpers through
 * handleEvents, and uploads started elsewhere report back through chatFileManagerCallback, whose
 * finish hook refreshes the recommended prompts and runs the host's token check. Host-specific
 * behaviour, such as the upload context, image limit and keyboard toggle, is injected through
 * viewModelParamsInit at construction.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import androidx.compose.runtime.Immutable
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimi.proto.kimi.chat.v1.EnhancedPrompt
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.api.ChatApiService
import com.garnolio.kimichat.api.FileApiService
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.PermissionType
import com.garnolio.kimichat.base.checkPermissionWithPopup
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.chat.file.FileCallback
import com.garnolio.kimichat.chat.file.FileUploader
import com.garnolio.kimichat.chat.model.Attachment
import com.garnolio.kimichat.chat.model.ChatAIPptInfo
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.model.RecommendPrompt
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.UploadContext
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubEventHandler
import com.garnolio.kimichat.chat.viewmodel.state.ImageClickPosition
import com.garnolio.kimichat.chat.viewmodel.state.ImageEditState
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.file.RemoteFileType
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.service.getAppService
import com.garnolio.kimichat.common.utils.urlPrefix
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.hasCameraPermission
import com.garnolio.kimichat.common.selectImageFromAlbum
import com.garnolio.kimichat.common.md5
import com.garnolio.kimichat.common.randomUUID
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.unWrap
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.image.ImageCaptureState
import com.garnolio.kimichat.image.ImageClipState
import com.garnolio.kimichat.image.preview.PreviewBottomAction
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.model.MainPages
import com.garnolio.kimichat.model.WebPageConfig
import com.garnolio.kimichat.share.lib.IShare
import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.share.model.ExportFileInfo
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.ai_ppt_generate_tips
import kimi.shared.generated.resources.chat_text_field_hint_with_file
import kimi.shared.generated.resources.chat_text_field_hint_with_image
import kimi.shared.generated.resources.download
import kimi.shared.generated.resources.help_me_solve_question_in_image
import kimi.shared.generated.resources.i_known
import kimi.shared.generated.resources.take_photo_and_ask_kimi
import kimi.shared.generated.resources.take_photo_and_ask_kimi_hint
import kimi.shared.generated.resources.warm_reminder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.reflect.KClass
import kotlin.text.encodeToByteArray
import kotlin.text.toHexString

/**
 * chatModel may be null. In that case generateSlides returns early and updateRecommendPrompt takes
 * the V2 path, because chatModel?.isKimiPlusChat() == true is false. uiModel defaults to fileModel
 * but can be a different model.
 */
@Immutable
class ChatFileViewModel(
    val fileModel: ChatFileModel = ChatFileModel(),
    val uiModel: BaseModel = fileModel,
    val chatModel: ChatModel? = null,
    viewModelParamsInit: FileViewModelParams.() -> Unit = {},
) : BaseViewModel<ChatFileModel>(), ChatSubEventHandler {
    override fun provideModel(): ChatFileModel {
        return fileModel
    }

    // The base class reads the UI model from here, so passing a separate uiModel splits what the
    // UI observes from the ChatFileModel returned by provideModel.
    override val UIModel: BaseModel
        get() = uiModel

    companion object {
        const val TAG = "ChatFileViewModel"

        /**
         * Builds the slides page address from the three ids as given, plus the template style read
         * from KimiABConfigs on each call. An empty segmentId or slideId still appears as a
         * parameter, with an empty value.
         */
        fun getPPTUrl(chatId: String, segmentId: String, slideId: String): String {
            return "https://www.chat-service.example/ppt/hybrid?chat_id=$chatId&segment_id=$segmentId&slide_id=$slideId&template_style=${KimiABConfigs.clientPPT()}"
        }
    }

    init {
        // Listens for SHARE_FILE for as long as the view model scope lives. Each payload is
        // treated as a file path and shared through the export-file channel.
        KimiEventBusCore.collect(
            scope = getKimiViewModelScope(),
            key = KimiEventKeys.SHARE_FILE,
        ) {
            getAppService().createShareImpl()
                .shareByType(this, IShare.ShareData.ExportFile(ExportFileInfo(filePath = it)), ShareChannelType.ExportFile)
        }
    }

    // Holds the host-supplied hooks. The defaults are no-ops, an empty UploadContext and an image
    // limit of 0, so a host that sets nothing gets no token check and no keyboard control.
    data class FileViewModelParams(
        var checkStreamTokenSize: (List<Attachment>) -> Unit = {},
        var getUploadContext: () -> UploadContext = { UploadContext() },
        var imageCountLimit: () -> Int = { 0 },
        var editImageFromName: String = "msh_pic_pre_page_upload",
        var setKeyBoard: (Boolean) -> Unit = {},
    )

    // Runs the caller's init block once, on fresh defaults. The fields are vars, so the host can
    // still swap a hook later.
    val viewModelParams: FileViewModelParams = FileViewModelParams().apply(viewModelParamsInit)

    // One callback instance is shared by every upload path: the internal picker, album selection,
    // resend and the image edit state. Every upload therefore updates fileModel through the same
    // rules.
    val chatFileManagerCallback = object : FileCallback {
        override fun onAllFileStart() {
            // When a batch starts, the recommend list is enabled only if no list has been loaded
            // yet.
            fileModel.enabledRecommendPromptList = fileModel.recommendPromptList.isEmpty()
            // all{} is true on an empty list, which is why the when below tests hasFile first.
            val isPhotoOnly =
                fileModel.uploadFiles.all { fileUploadInfo -> fileUploadInfo.type == "image" && fileUploadInfo.shootPattern == "question_taking_pattern" }
            val isImageOnly =
                fileModel.uploadFiles.all { fileUploadInfo -> fileUploadInfo.type == "image" }
            val hasFile = fileModel.uploadFiles.isNotEmpty()

            // Worked cases: two images both shot in question_taking_pattern give the
            // solve-question hint, two plain images give the image hint, and an image plus a PDF
            // gives the file hint. No files gives null, which leaves the current hint untouched.
            val hintRes = when {
                !hasFile -> null
                isPhotoOnly -> getStringResource(Res.string.help_me_solve_question_in_image)
                isImageOnly -> getStringResource(Res.string.chat_text_field_hint_with_image)
                hasFile -> getStringResource(Res.string.chat_text_field_hint_with_file)
                else -> null
            }

            hintRes?.let {
                fileModel.recommendPromptHint = EnhancedPrompt(placeholder = it)
            }
            // Opens the keyboard as soon as a batch starts, so the user can type while files
            // upload.
            viewModelParams.setKeyBoard(true)
        }

        override fun onDelete(fileId: String) {
            // Matches entries by mediaResult id, so entries without a mediaResult never match.
            // When nothing matches, deleteFile is skipped, which also skips the prompt refresh and
            // the token check.
            fileModel.uploadFiles.filter { it.mediaResult?.id == fileId }
                .takeIf { it.isNotEmpty() }?.let {
                    deleteFile(it)
                }
        }

        /**
         * 同名文件已存在时替换（新增的文件除外）；
         * 若 uri 相同且已解析成功则不更新，返回 false
         */
        override fun onFileSelected(fileUploadInfo: FileUploadInfo): Boolean {
            // Looks entries up by name only and takes the first match. The Boolean return tells
            // the uploader whether to carry on with this file.
            val existIndex = fileModel.uploadFiles.indexOfFirst { it.name == fileUploadInfo.name }
            var isUpdateContent = true
            // Entries flagged isFromAdd always skip replacement and are appended, so two entries
            // can share a name.
            if (existIndex >= 0 && !fileUploadInfo.isFromAdd) {
                if (fileModel.uploadFiles[existIndex].uri == fileUploadInfo.uri && fileModel.uploadFiles[existIndex].status == FileUploadInfo.ParseSuccess) {
                    isUpdateContent = false
                } else {
                    // Records the replaced entry's id as originId, then overwrites the entry in
                    // place so its list position stays the same.
                    fileUploadInfo.originId = fileModel.uploadFiles.unWrap()[existIndex].id
                    fileModel.uploadFiles[existIndex] = fileUploadInfo
                }
            } else {
                fileModel.uploadFiles.add(fileUploadInfo)
            }
            // Recomputes the all-parsed state after every add or replace, because a new or
            // replaced entry may not be parsed yet.
            fileModel.checkAllFilesParsed()
            return isUpdateContent
        }

        override fun onStatusChanged(fileUploadInfo: FileUploadInfo, status: FileUploadInfo.Status) {
            // Only a parse success triggers the recheck. Other status changes leave the all-parsed
            // state as it was until the next add, replace or delete.
            if (status == FileUploadInfo.ParseSuccess) {
                fileModel.checkAllFilesParsed()
            }
        }

        override fun onAllFileFinish() {
            super.onAllFileFinish()
            Log.i("ChatViewModel") { "onAllFileFinish" }
            // The prompt refresh runs at the end of every batch, even if some files failed.
            updateRecommendPrompt()
            // The token check runs only when the list is non-empty and every entry has a parsed
            // attachment. A single entry without an attachment, or one not yet parsed, blocks the
            // check.
            if (fileModel.uploadFiles.all { it.attachment?.fileParsed() == true } && fileModel.uploadFiles.isNotEmpty()) {
                checkTokenSize()
            }
        }

        override fun hasAudioFile(): Boolean {
            // True if any entry has the audio remote type.
            return fileModel.uploadFiles.any { it.type == RemoteFileType.AUDIO.type }
        }
    }

    fun getFileCallback(): FileCallback {
        return chatFileManagerCallback
    }

    // Only these event classes are routed to this handler. handleEvents ignores anything else in
    // its else branch.
    override fun supportEventList(): List<KClass<out Event>> {
        return listOf(
            ChatEvents.EditPreviewImage::class,
            ChatEvents.PreviewImage::class,
            ChatEvents.SendFileOpt::class,
            ChatEvents.PreviewAttachment::class,
            ChatEvents.GetFilesFromWechatMiniPro::class,
            ChatEvents.GenerateAiPpt::class,
            ChatEvents.GenerateSlides::class,
            ChatEvents.PreviewSlides::class,
        )
    }

    override suspend fun doHandleEvents(event: Event) {
        handleEvents(event)
    }

    override suspend fun handleEvents(event: Event) {
        when (event) {
            is ChatEvents.PreviewImage -> {
                onPreviewImage(
                    imageBundle = event.imageBundle,
                    clickPosition = event.clickPosition,
                    rotationAnimation = false,
                    isPick = false,
                    autoEditing = event.autoEditing,
                    bottomBarItems = event.bottomBarItems,
                    onBottomActionClick = event.onBottomActionClick,
                )
            }

            is ChatEvents.EditPreviewImage -> {
                // Edits opened from this event always use an empty paint scene. The album path
                // passes the entrance instead.
                onEditPreviewImage(
                    imageBundle = event.imageBundle,
                    imagePaintScene = "",
                    enterFrom = event.enterFrom,
                    enterMethod = event.enterMethod,
                    isPick = event.isPick
                )
            }

            is ChatEvents.SendFileOpt -> {
                onSendFileEvent(
                    opt = event.opt,
                    entrance = event.entrance,
                    mode = event.mode
                )
            }

            is ChatEvents.PreviewAttachment -> {
                previewAttachment(
                    chatId = event.chatId,
                    attachment = event.attachment,
                    attachmentList = event.attachmentList,
                    clickPosition = event.clickPosition,
                    enterFrom = event.enterFrom,
                    enterMethod = event.enterMethod
                )
            }

            is ChatEvents.GetFilesFromWechatMiniPro -> {
                onGetFilesFromWechatMiniPro(event)
            }

            is ChatEvents.GenerateAiPpt -> {
                generateAiPpt()
            }
            
            is ChatEvents.GenerateSlides -> {
                // GenerateSlides and PreviewSlides share generateSlides and differ only in which
                // id is left empty. An empty slidesId means generation, which makes the route key
                // a timestamp.
                generateSlides(
                    chatId = event.chatId,
                    segmentId = event.segmentId,
                    slidesId = ""
                )
            }

            is ChatEvents.PreviewSlides -> {
                generateSlides(
                    chatId = event.chatId,
                    segmentId = "",
                    slidesId = event.slidesId
                )
            }

            else -> {}
        }
    }

    private fun onPreviewImage(
        imageBundle: ImageBundle,
        clickPosition: Offset,
        rotationAnimation: Boolean,
        isPick: Boolean,
        autoEditing: Boolean,
        bottomBarItems: List<PreviewBottomAction>,
        onBottomActionClick: (PreviewBottomAction, ImagePreviewState) -> Unit = { _, _ -> },
    ) {
        // Each preview gets a random key, so several preview states can coexist in
        // imagePreviewStateList without overwriting each other.
        val identifyKey = randomUUID()
        imagePreviewStateList[identifyKey] = ImagePreviewState(
            visible = true,
            currentImageList = imageBundle.items,
            currentImageBundle = imageBundle.selectItem,
            iconClickPosition = ImageClickPosition(clickPosition.x, clickPosition.y),
            rotationAnimation = rotationAnimation,
            isPick = isPick,
            autoEditing = autoEditing,
            pageSource = imageBundle.enterFrom,
            enterMethod = imageBundle.enterMethod,
            shareKey = imageBundle.shareKey,
            bottomBarItems = bottomBarItems,
            onBottomActionClick = onBottomActionClick,
        )
        // The state is stored before routing, so the preview screen can look it up by the key and
        // the selected item id carried in the route.
        routeScreen(ImagePreviewRoute(identifyKey, imageBundle.selectItem.id))
    }

    fun onEditPreviewImage(
        imageBundle: ImageBundle,
        imagePaintScene: String = "",
        enterFrom: String = "",
        enterMethod: String = "",
        isPick: Boolean = true
    ) {
        // Logs the item count of the edit state that is about to be replaced, not the incoming
        // one.
        Log.i(TAG) {
            "current image size: ${fileModel.imageEditPreviewState.items.size}, fromMethod=$enterFrom, enterMethod=$enterMethod"
        }
        KimiVTracker.enterEditPreview(enterFrom, enterMethod)
        // Replaces the whole edit state. toMutableList makes a new list, so edits to it do not
        // change imageBundle.items. The upload context is fetched from the host each time the
        // editor opens.
        fileModel.imageEditPreviewState =
            ImageEditState(
                visible = true,
                isPick = isPick,
                currentImageBundle = imageBundle.selectItem,
                currentImageList = imageBundle.items.toMutableList(),
                imagePaintScene = imagePaintScene,
                fromMethod = enterFrom,
                enterMethod = enterMethod,
                uploadContext = viewModelParams.getUploadContext(),
                fileCallback = chatFileManagerCallback,
            )
    }

    fun onClipImage(
        imageBitmap: ImageBitmap,
        entrance: String,
        fromMethod: String = "",
        enterMethod: String = "",
        imageSource: Int = 0,
        pageScene: String
    ) {
        Log.i(TAG) { "onClipImage, fromMethod=$fromMethod, enterMethod=$enterMethod" }
        // The clip callback treats a non-null imagePath as confirm and null as cancel. In both
        // cases the state is then reset to a default ImageClipState to close the clipper.
        fileModel.imageClipState =
            ImageClipState(visible = true, imageBitmap = imageBitmap, imageSource = imageSource) { imagePath, clippedBitmap ->
                if (imagePath != null) {
                    KimiVTracker.clickEditCropConfirm(
                        "msh_shoot_page",
                        "msh_shoot_confirm",
                        0,
                        0,
                        ""
                    )
                    // Arguments are positional. The pattern string, question_taking_pattern when
                    // imageSource is 1 and picture_taking_pattern otherwise, fills fromMethod. The
                    // caller's entrance fills enterMethod, and pageScene fills entrance. A missing
                    // bitmap gives a 0×0 size.
                    unloadImage(
                        imagePath, "jpeg",
                        if (imageSource == 1) "question_taking_pattern" else "picture_taking_pattern",
                        entrance,
                        pageScene,
                        clippedBitmap?.width ?: 0,
                        clippedBitmap?.height ?: 0,
                    )
                } else {
                    KimiVTracker.clickEditCropCancel(
                        "msh_shoot_page",
                        "msh_shoot_confirm",
                    )
                }
                fileModel.imageClipState = ImageClipState()
            }
    }

    private fun unloadImage(
        imagePath: String,
        extension: String,
        fromMethod: String = "",
        enterMethod: String = "shoot",
        entrance: String,
        width: Int = 0,
        height: Int = 0,
    ) {
        // Starts unloadImageTask in the view model scope, passing enterMethod before fromMethod,
        // and this view model last.
        getKimiViewModelScope().launch {
            unloadImageTask(
                imagePath,
                extension,
                enterMethod,
                fromMethod,
                entrance,
                width,
                height,
                this@ChatFileViewModel
            )
        }
    }


    // Three outcomes: an empty list clears the prompts; a Kimi-plus chat asks for one placeholder
    // using mediaResult ids; any other chat asks the V2 endpoint, using attachment ids, for both a
    // placeholder and a list.
    private fun updateRecommendPrompt() {
        if (fileModel.uploadFiles.isEmpty()) {
            clearRecommendPrompt()
            return
        }
        if (chatModel?.isKimiPlusChat() == true) {
            val request = RecommendPrompt.Req(fileModel.uploadFiles.mapNotNull { it.mediaResult?.id })
            FileApiService.recommendPrompt(getKimiViewModelScope(), request, {
                // The callback checks the list again because files may have been deleted while the
                // request was in flight. It keeps the current hint when the last file is a
                // question-taking photo, so the solve-question hint set in onAllFileStart is not
                // replaced.
                if (fileModel.uploadFiles.isNotEmpty()
                    && fileModel.uploadFiles.lastOrNull()?.shootPattern != "question_taking_pattern"
                ) {
                    fileModel.recommendPromptHint = EnhancedPrompt(
                        placeholder = it.data.recommendPrompt
                    )
                    Log.i("recommendPrompt") { "onAllFileFinish: ${fileModel.recommendPromptHint}" }
                }
            }, {
            })
        } else {
            // The V2 path disables the list while loading unless no list exists yet, and enables
            // it once data arrives.
            fileModel.enabledRecommendPromptList = fileModel.recommendPromptList.isEmpty()
            getKimiViewModelScope().launch {
                FileApiService.recommendPromptV2(
                    fileModel.uploadFiles.mapNotNull { it.attachment?.id }
                ).data?.let {
                    fileModel.recommendPromptHint = it.placeholderPrompt
                    fileModel.recommendPromptList = it.enhancedPromptsList
                    fileModel.enabledRecommendPromptList = true
                }
            }
        }
    }

    // Resets the hint and the list but not enabledRecommendPromptList.
    private fun clearRecommendPrompt() {
        fileModel.recommendPromptHint = EnhancedPrompt()
        fileModel.recommendPromptList = emptyList()
    }

    fun onSendFileEvent(
        opt: ChatEvents.SendFileOpt.Opt,
        entrance: String = "",
        mode: ImageCaptureState.Mode? = null,
    ) {
        when (opt) {
            is ChatEvents.SendFileOpt.SendFile -> {
                ChatTracker.enterFileSelect(type = opt.type.type)
                getAppService().uploadFileFromInternalImpl(
                    viewModelParams.getUploadContext().apply {
                        this.type = opt.type
                    },
                    chatFileManagerCallback
                )
            }

            is ChatEvents.SendFileOpt.DeleteFile -> {
                deleteFile(listOf(opt.fileUploadInfo))
            }

            is ChatEvents.SendFileOpt.ResendFile -> {
                // A resend reuses the stored mediaResult, or rebuilds one from the entry's fields
                // with fromPage "resend". Setting isFromAdd to false makes onFileSelected replace
                // the same-named entry instead of appending a second one.
                FileUploader.uploadFile(
                    uploadContext = viewModelParams.getUploadContext(),
                    index = 0,
                    mediaResult = (opt.fileUploadInfo.mediaResult ?: MediaResult(
                        uri = opt.fileUploadInfo.uri,
                        path = opt.fileUploadInfo.path,
                        type = opt.fileUploadInfo.type,
                        size = opt.fileUploadInfo.size,
                        name = opt.fileUploadInfo.name,
                        fromPage = "resend",
                    )).also {
                        it.isFromAdd = false
                    },
                    callback = chatFileManagerCallback
                )
            }

            is ChatEvents.SendFileOpt.SendLocalImage -> {
                ChatTracker.enterFileSelect(type = "upload_photo")
                // Images picked from the album open in the edit preview before any upload. The
                // entrance becomes the paint scene.
                selectImageFromAlbum(
                    opt.countLimit,
                    viewModelParams.getUploadContext(),
                    { imageBundle ->
                        onEditPreviewImage(
                            imageBundle,
                            entrance,
                            "msh_photo_choose_page",
                            "msh_photo_choose_confirm"
                        )
                    },
                    chatFileManagerCallback
                )
            }

            is ChatEvents.SendFileOpt.SendLocalImageSkipEditing -> {
                ChatTracker.enterFileSelect(type = "upload_photo")
                // This path sends the picked images straight through the app service. It passes
                // the current uploaded-image count and the limit function, then hides any visible
                // image preview.
                selectImageFromAlbum(
                    opt.countLimit,
                    viewModelParams.getUploadContext(),
                    { imageBundle ->
                        getAppService().sendLocalImageSkipEditing(
                            getKimiViewModelScope(),
                            ImageEditState(
                                currentImageBundle = imageBundle.selectItem,
                                currentImageList = imageBundle.items.toMutableList(),
                                imagePaintScene = entrance,
                                fromMethod = "msh_photo_choose_page",
                                enterMethod = "msh_photo_choose_confirm",
                                uploadContext = viewModelParams.getUploadContext(),
                                fileCallback = chatFileManagerCallback,
                            ),
                            fileModel.uploadImageCount,
                            viewModelParams.imageCountLimit
                        )
                        fileModel.imagePreviewState = fileModel.imagePreviewState.copy(
                            visible = false,
                            onPageChanged = {}
                        )
                    },
                    chatFileManagerCallback
                )
            }

            is ChatEvents.SendFileOpt.SendCameraImage -> {
                sendCameraImage(entrance, mode)
            }

            is ChatEvents.SendFileOpt.CheckCameraPermission -> {
                // Capture opens only after the permission callback reports a grant. A denial does
                // nothing.
                checkPermissionWithPopup(
                    PermissionType.Camera
                ) {
                    if (it) {
                        sendCameraImage(entrance)
                    }
                }
            }
            is ChatEvents.SendFileOpt.InputBarCameraClick -> {
                // Hides the keyboard first, so it does not cover the capture screen or the guide
                // dialog.
                viewModelParams.setKeyBoard(false)
                KimiVTracker.cameraBtnClick("input_camera_btn")
                // With permission already granted, capture opens directly, using the input-bar
                // enter method.
                if (hasCameraPermission()) {
                    sendCameraImage("input_camera_btn")
                } else if (KimiKV.getDefault()
                        .getBoolean("camera_entrance_dialog_need_show", true)
                ) {
                    // A guide dialog for users without camera permission, shown while the KV flag
                    // is still true. The left button only records the dismissal, while the right
                    // button requests permission and records acceptance.
                    showDialog {
                        title(getStringResource(Res.string.take_photo_and_ask_kimi))
                        content(getStringResource(Res.string.take_photo_and_ask_kimi_hint))
                        singleButtonMode(true)
                        buttonText(getStringResource(Res.string.i_known))
                        leftButtonColor(DialogColor.TextBrand)
                        onLeftButtonClick {
                            ChatTracker.notificationClick("new_user_camera_guide", "input_camera_btn", false)
                        }
                        onRightButtonClick {
                            checkPermissionWithPopup(
                                PermissionType.Camera
                            ) {
                                if (it) {
                                    sendCameraImage(entrance)
                                }
                            }
                            ChatTracker.notificationClick("new_user_camera_guide", "input_camera_btn", true)
                        }
                        ChatTracker.notificationShow("new_user_camera_guide", "input_camera_btn")
                    }
                } else {
                    checkPermissionWithPopup(
                        PermissionType.Camera
                    ) {
                        if (it) {
                            sendCameraImage(entrance)
                        }
                    }
                }
                // The flag is cleared after every input-bar camera click, whichever branch ran.
                // The guide therefore appears at most once, and later clicks without permission go
                // straight to the permission popup.
                KimiKV.getDefault()
                    .putBoolean("camera_entrance_dialog_need_show", false)
            }

            else -> {}
        }
    }

    // Cancels each entry's running upload job before removing it, so a removed file does not keep
    // uploading.
    private fun deleteFile(deleteFileList: List<FileUploadInfo>) {
        Log.e("ChatViewModel") { "删除文件" }
        deleteFileList.forEach {
            it.currentJob?.cancel()
            fileModel.uploadFiles.remove(it)
        }
        // Refreshes state after removal. An empty list clears the prompts, and the token check and
        // all-parsed state then reflect the remaining files.
        updateRecommendPrompt()
        checkTokenSize()
        fileModel.checkAllFilesParsed()
    }

    private fun sendCameraImage(
        enterMethod: String = "",
        mode: ImageCaptureState.Mode? = null,
    ) {
        ChatTracker.enterFileSelect(type = "shoot")
        // Worked cases: with photo math enabled, a null mode and enterMethod "edit_preview" give
        // Camera, and any other enterMethod gives All, while an explicit mode is used as is. With
        // photo math disabled the mode is always Camera, and the passed mode is ignored.
        val imageMode = if (KimiABConfigs.enablePhotoMath()) {
            mode ?: when (enterMethod) {
                "edit_preview" -> ImageCaptureState.Mode.Camera
                else -> ImageCaptureState.Mode.All
            }
        } else {
            ImageCaptureState.Mode.Camera
        }
        fileModel.imageCapture = ImageCaptureState(
            visible = true,
            enterMethod = enterMethod,
            mode = imageMode,
        )
        // The tracked pattern comes from fileModel.captureMode and not from the imageMode chosen
        // above.
        KimiVTracker.shootPageShow(
            entrance = if (fileModel.captureMode.value == 0) "picture_taking_pattern" else "question_taking_pattern",
            name = if (enterMethod == "edit_preview") "msh_pic_pre_page_upload" else "chat_detail",
            method = KimiVTracker.getEnterMethod(enterMethod),
        )
    }

    private suspend fun onGetFilesFromWechatMiniPro(event: ChatEvents.GetFilesFromWechatMiniPro) {
        Log.d("ChatFileViewModel") { "Prepare jump to wechat" }
        ChatTracker.enterFileSelect(type = "wx_file")
        // Runs the task on the Default dispatcher. The event handler suspends until the task
        // returns.
        withContext(Dispatchers.Default) {
            getFilesFromWechatMiniProTask(event)
        }
    }

    private suspend fun previewAttachment(
        chatId: String,
        attachment: Attachment,
        attachmentList: List<Attachment>,
        clickPosition: Offset,
        enterFrom: String = "",
        enterMethod: String = "",
    ) {
        // Attachments are handled in this order: image, web URL, slides, AI PPT, PDF, then
        // anything else through the generic file preview.
        if (attachment.isImageType()) {
            onPreviewImage(
                imageBundle = ImageBundle(
                    items = attachmentList.map {
                        MediaResult.fromAttachment(it)
                    },
                    selectItem = MediaResult.fromAttachment(attachment),
                    enterFrom = enterFrom,
                    enterMethod = enterMethod,
                ),
                clickPosition = clickPosition,
                rotationAnimation = true,
                isPick = true,
                autoEditing = false,
                bottomBarItems = listOf(
                    PreviewBottomAction.EDIT,
                    PreviewBottomAction.SHARE,
                    PreviewBottomAction.ASK,
                )
            )
        } else if (attachment.isWebUrl()) {
            getAppService().openWebPageImpl(
                WebPageConfig(
                    url = attachment.webUrl
                )
            )
        } else if (attachment.isSlides()) {
            generateSlides(chatId, "", attachment.id)
        } else {
            val showLoading: () -> Unit = {
                showLoading(cancelable = true, withMask = true)
            }
            // Progress arrives as a fraction. For example, 0.427 becomes 42 in the download text,
            // since toInt truncates, and the loading overlay stays cancelable and masked.
            val updateProgress: (Float) -> Unit = { process ->
                showLoading(getStringResource(Res.string.download, (process * 100).toInt()), true, true)
            }
            val hideLoading: () -> Unit = {
                hideLoading()
            }
            if (attachment.isAiPpt()) {
                if (!attachment.isAiPpt() || attachment.id.isEmpty()) {
                    return
                }
                // The overlay is shown before the background work starts. previewFileImpl then
                // gets the hide, show and progress callbacks to manage it.
                showLoading()
                // Runs on Default because updateAttachmentByAIPptInfo makes a network call before
                // the preview can use the file address.
                getKimiViewModelScope().launch(Dispatchers.Default) {
                    updateAttachmentByAIPptInfo(attachment)
                    getAppService().previewFileImpl(
                        attachment,
                        hideLoading,
                        showLoading,
                        updateProgress
                    )
                    ChatTracker.previewPpt(attachment)
                }
            } else if (attachment.isPdf()) {
                getAppService().openWebPageImpl(
                    WebPageConfig(
                        url = attachment.url,
                        title = attachment.title,
                    )
                )
            } else {
                getAppService().previewFileImpl(
                    attachment,
                    hideLoading,
                    showLoading,
                    updateProgress
                )
            }
        }
    }

    // Fetches the PPT status and falls back to a default ChatAIPptInfo when data is null. It then
    // modifies the attachment in place, setting its url, its tracking info and its name.
    suspend fun updateAttachmentByAIPptInfo(attachment: Attachment): ChatAIPptInfo {
        val pptInfo = ChatApiService.getChatAiPptStatus(attachment.id).data ?: ChatAIPptInfo()
        attachment.url = pptInfo.pptFileAddr
        attachment.trackInfo.pptInfo = pptInfo

        // The name suffix is the hex of the md5() of the url's urlPrefix(). For a title "Report"
        // and contentType "pptx" the name becomes "Report_<hex>.pptx", so the same prefix always
        // gives the same name.
        val md5 = (
                attachment.url.urlPrefix().encodeToByteArray().md5()
                ).toHexString()
        attachment.name = "${attachment.title}_$md5.${attachment.contentType}"
        return pptInfo
    }

    private fun generateAiPpt() {
        // 生成AI PPT提示弹框
        val title = getStringResource(Res.string.warm_reminder)
        val content = getStringResource(Res.string.ai_ppt_generate_tips)
        val buttonText = getStringResource(Res.string.i_known)

        // Only shows a one-button reminder dialog. Nothing is generated here.
        showDialog {
            title(title)
            content(content)
            singleButtonMode(true)
            buttonText(buttonText)
        }
    }

    private fun generateSlides(chatId: String, segmentId: String, slidesId: String) {
        // Both the new-PPT switch and a non-null chatModel are required. Otherwise no route is
        // opened and nothing is logged.
        if (!KimiABConfigs.enableNewPPT()) {
            return
        }
        
        if (chatModel == null) {
            return
        }
        
        val url = getPPTUrl(chatId = chatId, segmentId = segmentId, slideId = slidesId)
        Log.i(TAG) { "generateSlides: $url" }
        
        // Generation, where slidesId is empty, uses the current time as the route's first
        // argument; previewing an existing slide passes an empty string instead.
        routeScreen(MainPages.SlidesRoute(if (slidesId.isEmpty()) currentTimeMillis().toString() else "", url))
    }

    private fun checkTokenSize() {
        // Passes only entries that have an attachment. The host decides what to do with the list.
        viewModelParams.checkStreamTokenSize(fileModel.uploadFiles.mapNotNull { it.attachment })
    }
}
