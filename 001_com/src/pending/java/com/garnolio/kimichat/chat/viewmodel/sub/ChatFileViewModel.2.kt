/*
 * Manages file and image attachments for a chat screen. It maps chat events to handlers that
 * change ChatFileModel state: the upload list, the camera, clip, edit and preview states, and the
 * recommended prompts. When a delegate is given, event registration, dispatch and take go to the
 * delegate instead of the base view model, so this class runs as a sub-handler inside a larger
 * screen. Every upload path passes chatFileManagerCallback. Selecting a file adds or replaces an
 * entry in uploadFiles, and each status change refreshes that entry. Once all entries have
 * finished, updateRecommendPrompt fetches prompt hints. FileViewModelParams is filled during
 * construction and supplies the upload context, image limit and keyboard control to every flow.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.EnhancedPrompt
import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.api.FileApiService
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.base.BaseViewModel
import com.garnolio.kimichat.base.Event
import com.garnolio.kimichat.base.PermissionType
import com.garnolio.kimichat.base.checkPermissionWithPopup
import com.garnolio.kimichat.base.ui.DialogColor
import com.garnolio.kimichat.chat.extensions.isImageType
import com.garnolio.kimichat.chat.extensions.isSlides
import com.garnolio.kimichat.chat.extensions.isWebUrl
import com.garnolio.kimichat.chat.file.FileCallback
import com.garnolio.kimichat.chat.file.FileUploader
import com.garnolio.kimichat.chat.model.FileUploadInfo
import com.garnolio.kimichat.chat.model.RecommendPrompt
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.UploadContext
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubEventHandler
import com.garnolio.kimichat.chat.viewmodel.state.ImageEditState
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.common.AppEnv
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.currentTimeMillis
import com.garnolio.kimichat.common.file.RemoteFileType
import com.garnolio.kimichat.common.getStringResource
import com.garnolio.kimichat.common.hasCameraPermission
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.network.KimiFailureResponse
import com.garnolio.kimichat.common.network.KimiSuccessResponse
import com.garnolio.kimichat.common.randomUUID
import com.garnolio.kimichat.common.selectImageFromAlbum
import com.garnolio.kimichat.common.service.getAppService
import com.garnolio.kimichat.common.unWrap
import com.garnolio.kimichat.data.config.isOkc
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.image.ImageCaptureState
import com.garnolio.kimichat.image.ImageClipState
import com.garnolio.kimichat.image.preview.PreviewBottomAction
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.route.model.MainPages
import com.garnolio.kimichat.share.lib.IShare
import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.share.model.ExportFileInfo
import com.garnolio.kimichat.web.WebPageConfig
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.chat_text_field_hint_with_file
import kimi.shared.generated.resources.chat_text_field_hint_with_image
import kimi.shared.generated.resources.download
import kimi.shared.generated.resources.help_me_solve_question_in_image
import kimi.shared.generated.resources.i_known
import kimi.shared.generated.resources.okc_not_support_image
import kimi.shared.generated.resources.take_photo_and_ask_kimi
import kimi.shared.generated.resources.take_photo_and_ask_kimi_hint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.reflect.KClass

/**
 * 聊天文件视图模型
 */
@Immutable
class ChatFileViewModel(
    val fileModel: ChatFileModel = ChatFileModel(),
    val uiModel: BaseModel = fileModel,
    val chatModel: ChatModel? = null,
    val delegate: ChatScreenViewModelDelegate? = null,
    onInitParams: (FileViewModelParams) -> Unit = {}
) : BaseViewModel<ChatFileModel>(), ChatSubEventHandler {
    // getPPTUrl picks its host from AppEnv.isTestEnv() and adds a fixed template_style=2. For
    // example, chatId c1, an empty segmentId and slideId s9 give the query
    // chat_id=c1&segment_id=&slide_id=s9&template_style=2. It appends &okc=1 only when
    // openAllAccess is true.
    companion object {
        val TAG = "ChatFileViewModel"
        
        fun getPPTUrl(chatId: String, segmentId: String, slideId: String, openAllAccess: Boolean = false): String {
            return "${if (AppEnv.isTestEnv()) "https://slides-dev.example" else "https://www.chat.example"}/ppt/hybrid?chat_id=$chatId&segment_id=$segmentId&slide_id=$slideId&template_style=2${if (openAllAccess) "&okc=1" else ""}"
        }
    }
    // Set exactly once in init, after onInitParams has filled a new FileViewModelParams. Every
    // later flow reads its lambdas, so they take effect only if the caller sets them inside
    // onInitParams.
    val viewModelParams : FileViewModelParams
    // Subscribes on the view-model scope, so the SHARE_FILE listener lasts as long as this view
    // model. Each event's payload is used as the export file URL and is shared through a newly
    // created share implementation.
    init {
        // 监听分享文件事件
        KimiEventBusCore.collect(getKimiViewModelScope(), KimiEventKeys.SHARE_FILE) { _, data ->
            val share = getAppService().createShareImpl()
            share.shareByType(this@ChatFileViewModel, IShare.ShareData.ExportFile(ExportFileInfo(url = data)), ShareChannelType.ExportFile)
        }
        val params = FileViewModelParams()
        onInitParams(params)
        this.viewModelParams = params
    }

    /**
     * 获取 UI 模型
     */
    fun getUIModel() = uiModel

    // Always returns fileModel, whether or not a delegate is present.
    override fun provideModel(): ChatFileModel = fileModel

    // With a delegate, handlers are stored in the delegate, so events dispatched by the parent
    // screen reach them; without one, the base view model keeps them.
    override fun <T : Event> register(type: KClass<T>, handler: suspend (T) -> Unit) {
        if (delegate == null) {
            super.register(type, handler)
        } else {
            delegate.register(type, handler)
        }
    }

    // Does nothing when a delegate exists. Standalone use must call this so that
    // onRegisterAllEvents wires the handlers through the base class.
    fun registerAllEvents() {
        if (delegate == null) onRegisterAllEvents()
    }

    // Must stay in step with register. A delegated instance hands events to the delegate's
    // handleDelegateEvents, which is where its handlers were stored.
    override suspend fun dispatchEvent(event: Event) {
        if (delegate == null) {
            super.dispatchEvent(event)
        } else {
            delegate.handleDelegateEvents(event)
        }
    }

    // Forwarded the same way as dispatchEvent, so take and dispatch agree on where events go.
    override fun take(event: Event) {
        if (delegate == null) {
            super.take(event)
        } else {
            delegate.take(event)
        }
    }

    // Returns fileModel only in delegated mode; standalone it returns null.
    override fun collectedModel(): ChatFileModel? {
        return if (delegate == null) null else {
            fileModel
        }
    }

    // Maps seven event types to handlers. Each registration goes through the overridden register,
    // so in delegated mode the handlers live in the delegate.
    override fun onRegisterAllEvents() {

        // 预览图集
        register(ChatEvents.PreviewImage::class) {
            // Previews from this event are read-only: allowEdit and allowSelect are always false
            // here, whereas previewAttachment enables both.
            onPreviewImage(it.imageBundle, false, false, it.autoEditing, it.bottomBarItems, it.onBottomActionClick)
        }
        // 编辑图集
        register(ChatEvents.EditPreviewImage::class) {
            onEditPreviewImage(it.imageBundle, fromMethod = it.enterFrom, enterMethod = it.enterMethod, isPick = it.isPick)
        }
        // 发送指定类型的文件
        register(ChatEvents.SendFileOpt::class) {
            onSendFileEvent(it.opt, it.entrance, it.mode)
        }
        // 预览附件
        register(ChatEvents.PreviewAttachment::class) {
            previewAttachment(it.chatId, it.attachment, it.attachmentList, it.shareKey, it.enterFrom, it.enterMethod)
        }
        // 从微信小程序获取文件
        register(ChatEvents.GetFilesFromWechatMiniPro::class) {
            onGetFilesFromWechatMiniPro(it)
        }

        // Passes an empty slideId, so generateSlides builds a timestamp route id, and the URL
        // carries an empty slide_id.
        register(ChatEvents.GenerateSlides::class) {
            generateSlides(chatId = it.chatId, segmentId = it.segmentId, slideId = "")
        }

        // The event's isOKC flag becomes openAllAccess, which decides whether okc=1 is added to
        // the URL.
        register(ChatEvents.PreviewSlides::class) {
            generateSlides(it.chatId, it.segmentId, it.slidesId, it.isOKC)
        }

    }

    // Each call stores its state under a new random routeId in imagePreviewStateList, so several
    // previews can exist at once without overwriting each other. The route carries both that key
    // and the selected item's id, so the preview screen can find its state and its first image.
    private fun onPreviewImage(imageBundle: ImageBundle, allowEdit: Boolean, allowSelect: Boolean, autoEditing: Boolean, bottomBarItems: List<PreviewBottomAction>, onBottomActionClick: (PreviewBottomAction, ImagePreviewState) -> Unit = { _, _ -> }, ) {
        val routeId = randomUUID()
        imagePreviewStateList[routeId] = ImagePreviewState(
            visible = true,
            items = imageBundle.items,
            selectItem = imageBundle.selectItem,
            allowEdit = allowEdit,
            allowSelect = allowSelect,
            autoEditing = autoEditing,
            enterFrom = imageBundle.enterFrom,
            enterMethod = imageBundle.enterMethod,
            shootPattern = imageBundle.shareKey,
            bottomBarItems = bottomBarItems,
            onBottomActionClick = onBottomActionClick
        )
        routeScreen(ImagePreviewRoute(routeId, imageBundle.selectItem.id))
    }

    /**
     * 注入图集数据
     */
    fun onEditPreviewImage(
        imageBundle: ImageBundle,
        editImageFromName: String = "",
        fromMethod: String = "",
        enterMethod: String = "",
        isPick: Boolean = true
    ) {
        // Logs the size of the edit state being replaced, before the new state is assigned.
        Log.i(TAG) {
            "current image size: ${fileModel.imageEditPreviewState.items.size}, fromMethod=$fromMethod, enterMethod=$enterMethod"
        }
        KimiVTracker.enterEditPreview(
            fromMethod,
            enterMethod
        )
        // Replaces the whole edit state rather than merging with it. toMutableList gives the
        // editor its own list, separate from the bundle's, and chatFileManagerCallback makes
        // uploads started from the editor land in uploadFiles.
        fileModel.imageEditPreviewState = ImageEditState(
            visible = true,
            pick = isPick,
            selectItem = imageBundle.selectItem,
            items = imageBundle.items.toMutableList(),
            editImageFromName = editImageFromName,
            fromMethod = fromMethod,
            enterMethod = enterMethod,
            uploadContext = viewModelParams.getUploadContext(),
            fileCallback = chatFileManagerCallback
        )
    }

    /**
     * 启动裁剪图片
     */
    fun onClipImage(
        bitmap: ImageBitmap,
        editImageFromName: String,
        fromMethod: String = "",
        enterMethod: String = "",
        captureMode: Int = 0,
        shootPattern: String
    ) {
        Log.i(TAG) {
            "onClipImage, fromMethod=$fromMethod, enterMethod=$enterMethod"
        }
        // The completion lambda handles both outcomes and always resets imageClipState to a
        // default ImageClipState(). A non-null path uploads the cropped JPEG: captureMode 1 maps
        // to question_taking_pattern and anything else to picture_taking_pattern. The caller's
        // shootPattern argument is passed on as fromMethod. A missing newBitmap gives a width and
        // height of 0.
        fileModel.imageClipState = ImageClipState(
            visible = true,
            bitmap = bitmap,
            captureMode = captureMode
        ) { path, newBitmap ->
            if (path != null) {
                KimiVTracker.clickEditCropConfirm("msh_shoot_page", "msh_shoot_confirm", editType = "")
                unloadImage(
                    uri = path,
                    fileType = "jpeg",
                    shootPattern =  if (captureMode == 1) "question_taking_pattern" else "picture_taking_pattern",
                    source = editImageFromName,
                    fromMethod = shootPattern,
                    width = newBitmap?.width ?: 0,
                    height = newBitmap?.height ?: 0
                )
            } else {
                KimiVTracker.clickEditCropCancel("msh_shoot_page", "msh_shoot_confirm")
            }
            fileModel.imageClipState = ImageClipState()
        }
    }



    // Launches on the view-model scope, so the upload is cancelled together with the view model.
    // This view model is passed as the handler for unloadImageInBackground.
    private fun unloadImage(uri: String, fileType: String, shootPattern: String = "", source: String = "shoot", fromMethod: String, width: Int, height: Int,
    ) {
        getKimiViewModelScope().launch {
            unloadImageInBackground(
                uri = uri,
                fileType = fileType,
                source = source,
                shootPattern = shootPattern,
                fromMethod = fromMethod,
                width = width,
                height= height,
                handler = this@ChatFileViewModel
            )
        }
    }

    // Has three outcomes. An empty list clears the hint and the prompt list. If the chatModel
    // check below passes, the v1 endpoint is called with mediaResult ids. Otherwise the v2
    // endpoint is called with attachment ids. Failures of the v1 call are ignored, leaving the
    // earlier hint in place.
    private fun updateRecommendPrompt() {
        if (fileModel.uploadFiles.isEmpty()) {
            clearRecommendPrompt()
            return
        }
        if (chatModel?.isKimiPlusChat() == true) {
            val fileIdList = fileModel.uploadFiles.mapNotNull { it.mediaResult?.id }
            val req = RecommendPrompt.Req(
                fileIdList
            )
            FileApiService.recommendPrompt(getKimiViewModelScope(), req, success = { dataWrapper: KimiSuccessResponse ->
                if (fileModel.uploadFiles.isNotEmpty()) {
                    val lastFile = fileModel.uploadFiles.lastOrNull()
                    if (lastFile?.shootPattern != "question_taking_pattern") {
                        fileModel.recommendPromptHint = EnhancedPrompt(
                            placeholder = (dataWrapper.data as RecommendPrompt.Resp).recommendPrompt
                        )
                        Log.i("recommendPrompt") { "onAllFileFinish: ${fileModel.recommendPromptHint}" }
                    }
                }
            }, failed = { error: KimiFailureResponse ->
            })
            return
        }
        // 只有拍题图片时不获取推荐提示词
        if(fileModel.uploadFiles.any { !(it.type == "image" && it.shootPattern == "question_taking_pattern") }) {
            // The list is enabled during the request only if it is empty. An existing list is
            // disabled until new data arrives. If the response data is null, the flag is left as
            // set here.
            fileModel.enabledRecommendPromptList = fileModel.recommendPromptList.isEmpty()
            getKimiViewModelScope().launch {
                // Entries without an attachment are dropped from the id list, so files that have
                // not yet been parsed into attachments contribute nothing.
                val enhancedPromptsResponse = FileApiService.recommendPromptV2(fileModel.uploadFiles.mapNotNull { it.attachment?.id }).data
                if (enhancedPromptsResponse != null) {
                    fileModel.recommendPromptHint = enhancedPromptsResponse.placeholderPrompt
                    fileModel.recommendPromptList = enhancedPromptsResponse.enhancedPromptsList
                    fileModel.enabledRecommendPromptList = true
                }
            }
        }
    }

    // Leaves enabledRecommendPromptList untouched; only the hint and the list are reset.
    private fun clearRecommendPrompt() {
        fileModel.recommendPromptHint = EnhancedPrompt()
        fileModel.recommendPromptList = emptyList()
    }

    // Dispatches one send option. Unlisted option types fall into the empty else branch and are
    // ignored.
    fun onSendFileEvent(opt: ChatEvents.SendFileOpt.Opt, entrance: String = "", mode: ImageCaptureState.Mode? = null) {
        when (opt) {
            is ChatEvents.SendFileOpt.SendFile -> {
                ChatTracker.enterFileSelect(type = opt.type.type)
                getAppService().uploadFileFromInternalImpl(
                    viewModelParams.getUploadContext().also {
                        it.type = opt.type
                        chatModel?.let { model ->
                            if(isOkc(model.chatTasksState.selectedTask)){
                                it.supportImageFile = false
                                it.imageNotSupportTip = Res.string.okc_not_support_image
                            }
                        }
                    },
                    chatFileManagerCallback
                )
            }

            is ChatEvents.SendFileOpt.DeleteFile -> {
                // Deleting through the event uses the same path as onDelete: the job is cancelled,
                // the entry removed and the prompts recomputed.
                deleteFile(listOf(opt.fileUploadInfo))
            }

            is ChatEvents.SendFileOpt.ResendFile -> {
                // Reuses the stored mediaResult if there is one; otherwise it rebuilds one from
                // the upload info with source "resend". fromAdd is cleared before the upload
                // starts.
                FileUploader.uploadFile(viewModelParams.getUploadContext(), (opt.fileUploadInfo.mediaResult ?: MediaResult(uri = opt.fileUploadInfo.uri, filePath = opt.fileUploadInfo.path, fileType = opt.fileUploadInfo.type, size = opt.fileUploadInfo.size, fileName = opt.fileUploadInfo.name, source = "resend")).also {
                    it.fromAdd = false
                }, chatFileManagerCallback)
            }

            is ChatEvents.SendFileOpt.SendLocalImage -> {
                // Album picks go through the editor, with fixed tracking page and confirm names,
                // before any upload.
                ChatTracker.enterFileSelect(type = "upload_photo")
                selectImageFromAlbum(opt.countLimit, viewModelParams.getUploadContext(), onFinished = { imageBundle ->
                    onEditPreviewImage(imageBundle = imageBundle, editImageFromName = entrance, fromMethod = "msh_photo_choose_page", enterMethod = "msh_photo_choose_confirm")
                }, fileCallback = chatFileManagerCallback)
            }

            is ChatEvents.SendFileOpt.SendLocalImageSkipEditing -> {
                // Builds an edit state without showing it. The current uploadImageCount and the
                // limit lambda are passed on so the app service can enforce the maximum, and
                // afterwards the image preview is hidden with a no-op selection listener.
                ChatTracker.enterFileSelect(type = "upload_photo")
                selectImageFromAlbum(opt.countLimit, viewModelParams.getUploadContext(), onFinished = { imageBundle ->
                    getAppService().sendLocalImageSkipEditing(
                        scope = getKimiViewModelScope(),
                        fileEditState = ImageEditState(
                            selectItem = imageBundle.selectItem,
                            items = imageBundle.items.toMutableList(),
                            editImageFromName = entrance,
                            fromMethod = "msh_photo_choose_page",
                            enterMethod = "msh_photo_choose_confirm",
                            uploadContext = viewModelParams.getUploadContext(),
                            fileCallback = chatFileManagerCallback
                        ),
                        currentUploadImageCount = fileModel.uploadImageCount,
                        maxUploadImageCount = viewModelParams.imageCountLimit
                    )
                    fileModel.imagePreviewState = fileModel.imagePreviewState.copy(visible = false, onSelectChange = {})
                }, fileCallback = chatFileManagerCallback)
            }

            is ChatEvents.SendFileOpt.SendCameraImage -> {
                sendCameraImage(entrance, mode)
            }
            is ChatEvents.SendFileOpt.CheckCameraPermission -> {
                // Does not forward mode, so sendCameraImage chooses the mode from entrance alone.
                // The camera opens only when permission is granted.
                checkPermissionWithPopup(PermissionType.Camera) {
                    if(it){
                        sendCameraImage(entrance)
                    }
                }
            }

            is ChatEvents.SendFileOpt.InputBarCameraClick -> {
                // Hides the keyboard before anything else. With permission already granted, the
                // camera opens at once with entrance "input_camera_btn" rather than the caller's
                // entrance.
                viewModelParams.setKeyBoard(false)
                KimiVTracker.cameraBtnClick("input_camera_btn")
                if (hasCameraPermission()) {//已取得权限直接进入
                    sendCameraImage("input_camera_btn")
                } else {
                    // The guidance dialog appears only while the stored flag is still at its
                    // default of true. Its left button only records the click; its right button
                    // asks for camera permission.
                    if (KimiKV.default.getBoolean("camera_entrance_dialog_need_show", true)) {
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
                                checkPermissionWithPopup(PermissionType.Camera) {
                                    if (it) {
                                        sendCameraImage(entrance)
                                    }
                                }
                                ChatTracker.notificationClick("new_user_camera_guide", "input_camera_btn", true)
                            }
                            ChatTracker.notificationShow("new_user_camera_guide", "input_camera_btn")
                        }
                    } else {
                        checkPermissionWithPopup(PermissionType.Camera) {
                            if(it){
                                sendCameraImage(entrance)
                            }
                        }
                    }
                }
                // Cleared after every camera-button click on any branch. If the first click
                // already had permission, the guidance dialog is therefore never shown later.
                KimiKV.default.putBoolean("camera_entrance_dialog_need_show", false)
            }

            else -> {

            }
        }
    }

    /**
     * 文件上传回调
     */
    val chatFileManagerCallback = object : FileCallback {

        /**
         * 附件状态回调 - 当所有要点附件开始上传时
         */
        override fun onAllFileStart() {
            // Chooses the placeholder from the whole list: only question-taking photos gives the
            // solve hint, only images gives the image hint, and any other mix gives the file hint.
            // For example, one photo and one PDF give the file hint. The keyboard is shown in
            // every case.
            fileModel.enabledRecommendPromptList = fileModel.recommendPromptList.isEmpty()
            if (fileModel.uploadFiles.isNotEmpty()) {
                fileModel.recommendPromptHint = if (fileModel.uploadFiles.all { it.type == "image" && it.shootPattern == "question_taking_pattern" }) {
                    EnhancedPrompt(placeholder = getStringResource(Res.string.help_me_solve_question_in_image))
                } else if (fileModel.uploadFiles.all { it.type == "image" }) EnhancedPrompt(placeholder = getStringResource(Res.string.chat_text_field_hint_with_image)) else  {
                    EnhancedPrompt(placeholder = getStringResource(Res.string.chat_text_field_hint_with_file))
                }
            }
            viewModelParams.setKeyBoard(true)
        }

        override fun onDelete(mediaId: String) {
            // Matches by mediaResult id and deletes every matching entry; entries without a
            // mediaResult never match.
            val fileInfo = fileModel.uploadFiles.filter { it.mediaResult?.id == mediaId }
            if(fileInfo.isNotEmpty()){
                deleteFile(fileInfo)
            }
        }

        /**
         * 本地文件选定回调 - 当至少有一个要点附件文件选定时
         */
        override fun onFileSelected(fileInfo: FileUploadInfo): Boolean {
            // Deduplicates by file name and returns whether the caller should upload. A new name,
            // or a file flagged as added, is appended. For example, selecting a.pdf again with the
            // same uri after ParseSuccess returns false and leaves the list unchanged. A different
            // uri replaces the entry in place.
            var shouldUpload = true
            val hasReupload = fileModel.uploadFiles.indexOfFirst {
                it.name == fileInfo.name
            }
            if (hasReupload < 0 || fileInfo.isFromAdd) {
                fileModel.uploadFiles.add(fileInfo)
            } else {
                val existing = fileModel.uploadFiles[hasReupload]
                // 文件uri相同且已解析成功，不再上传
                if (existing.uri == fileInfo.uri && existing.status == FileUploadInfo.ParseSuccess) {
                    shouldUpload = false
                } else {
                    // 更新穿透参数，用于反查前一个文件
                    fileInfo.originId = fileModel.uploadFiles.unWrap()[hasReupload].id
                    fileModel.uploadFiles[hasReupload] = fileInfo
                }
            }
            // Runs even when the upload is skipped, so the parsed state stays correct after an
            // entry is appended or replaced.
            fileModel.checkAllFilesParsed()
            if (shouldUpload) {
                fileInfo.updateDisplayDescription()
                fileInfo.mediaResult?.let { ChatTracker.startUploadFile(it) }
            }
            return shouldUpload
        }

        /**
         * 其中某个附件状态有改动
         */
        override fun onStatusChanged(fileInfo: FileUploadInfo) {
            // The display description is refreshed on every change; the parsed check runs only on
            // ParseSuccess.
            fileInfo.updateDisplayDescription()
            if (fileInfo.status == FileUploadInfo.ParseSuccess) {
                fileModel.checkAllFilesParsed()
            }
            // Fires every time a change leaves all entries finished, so one batch can trigger
            // updateRecommendPrompt more than once.
            if (fileModel.uploadFiles.all { it.fileHandleEnd() }) {
                onAllFileFinish()
            }
            // indexOf returns -1 when the entry is no longer in the list, for example after it has
            // been deleted.
            FileUploader.reportUploadStatus(fileInfo, fileModel.uploadFiles.indexOf(fileInfo))
        }



        /**
         * 所有要点附件结束 上传 / 解析
         */
        private fun onAllFileFinish() {
            Log.i("ChatViewModel") { "onAllFileFinish" }
            updateRecommendPrompt()
        }

        /**
         * 检测是否有音频文件
         */
        override fun hasAudioFile(): Boolean {
            return fileModel.uploadFiles.any { it.type == RemoteFileType.AUDIO.type }
        }
    }

    // Each job is cancelled before its entry is removed, so no later callbacks are reported for
    // it. Recomputing the prompts afterwards clears them once the list is empty.
    private fun deleteFile(files: List<FileUploadInfo>){
        Log.e("ChatViewModel"){
            "删除文件"
        }
        files.forEach {
            it.currentJob?.cancel()
            fileModel.uploadFiles.remove(it)
        }
        updateRecommendPrompt()
        fileModel.checkAllFilesParsed()
    }

    /**
     * 使用相机拍摄图片
     */
    private fun sendCameraImage(entrance: String = "", mode:  ImageCaptureState.Mode? = null) {
        ChatTracker.enterFileSelect(type = "shoot")
        val cMode = if (!KimiABConfigs.enablePhotoMath()){
            ImageCaptureState.Mode.Camera
        } else {
            mode ?: if (entrance == "edit_preview") ImageCaptureState.Mode.Camera else ImageCaptureState.Mode.All
        }
        fileModel.imageCapture = ImageCaptureState(
            visible = true,
            entrance = entrance,
            enterMode = cMode
        )
        // Reads fileModel.captureMode after the new capture state is set. A value of 0 is reported
        // as picture-taking, and any other value as question-taking.
        KimiVTracker.shootPageShow(when (fileModel.captureMode.value) {
            0 -> "picture_taking_pattern"
            else -> "question_taking_pattern"
        }, if(entrance == "edit_preview") "msh_pic_pre_page_upload" else "chat_detail", KimiVTracker.getEnterMethod(entrance))
    }

    /**
     * 准备跳转到微信小程序拉取文件
     */
    private suspend fun onGetFilesFromWechatMiniPro(it: ChatEvents.GetFilesFromWechatMiniPro) {
        Log.d(TAG) {
            "Prepare jump to wechat"
        }
        ChatTracker.enterFileSelect(type = "wx_file")
        // Runs the loading on Dispatchers.Default, off the caller's thread; the event is passed to
        // loadWechatMiniProFiles unchanged.
        withContext(Dispatchers.Default) {
            loadWechatMiniProFiles(
                it
            )
        }
    }


    /**
     * 文件上传前配置
     */
    data class FileViewModelParams(
        var getUploadContext: () -> UploadContext = {
            UploadContext()
        },
        var imageCountLimit: () -> Int = {
            0
        },
        var editImageFromName: String = "msh_pic_pre_page_upload",
        var setKeyBoard: (Boolean) -> Unit = { }
    )



    // Checks in order: image, web URL, slides, then any other file. An image opens a preview of
    // the whole attachment list with editing, selection and the EDIT, SHARE and ASK actions.
    private suspend fun previewAttachment(chatId: String, attachment: File, attachmentList: List<File>, shareKey: String, enterFrom: String = "", enterMethod: String = "") {
        if (attachment.isImageType()) {
            val imagePreviewFile = MediaResult.fromAttachment(attachment)
            val allImages = attachmentList.map { MediaResult.fromAttachment(it) }
            val imageBundle = ImageBundle(
                items = allImages,
                selectItem = imagePreviewFile,
                enterFrom = enterFrom,
                enterMethod = enterMethod,
                shareKey = shareKey
            )
            val bottomActions = listOf(PreviewBottomAction.EDIT, PreviewBottomAction.SHARE, PreviewBottomAction.ASK)
            onPreviewImage(imageBundle, allowEdit = true, allowSelect = true, autoEditing = false, bottomBarItems = bottomActions)
        } else if (attachment.isWebUrl() ) {
            getAppService().openWebPageImpl(WebPageConfig(
                url = attachment.blob.signUrl))
        } else if (attachment.isSlides()) {
            // A slides attachment has no segment, so its own id becomes slide_id and the route id
            // is left empty.
            generateSlides(chatId, segmentId = "", slideId = attachment.id)
        } else {
            getAppService().previewFileImpl(
                attachment,
                onFinished = {
                    hideLoading()
                },
                onStarted = {
                    showLoading(cancelable = true, showMask = true)
                },
                onProgress = {
                    showLoading(getStringResource(Res.string.download, (it * 100.0f).toInt()), cancelable = true, showMask = true)
                })
        }
    }

    // Does nothing when chatModel is null. An empty slideId gives a route id made from the current
    // time; otherwise the route id is empty.
    private fun generateSlides(chatId: String, segmentId: String, slideId: String, openAllAccess: Boolean = false) {
        chatModel?.let { _ ->
            val pptUrl = getPPTUrl(chatId, segmentId, slideId, openAllAccess)
            Log.i(TAG) { "generateSlides: $pptUrl" }
            routeScreen(MainPages.SlidesRoute(if (slideId.isEmpty()) currentTimeMillis().toString() else "", pptUrl))
        }
    }

    // Gives outside callers the same callback instance used internally, so their uploads also
    // update uploadFiles.
    fun getFileCallback(): FileCallback {
        return chatFileManagerCallback
    }

}
