/*
 * Handles file and image attachments for a chat screen. It turns chat events (image preview and
 * editing, file sending, resending, album and camera picks, clipboard files) into uploads through
 * FileUploader, into navigation, or into preview and edit state on fileModel. The
 * chatFileManagerCallback object is passed to uploads and album picks, so selections and status
 * changes come back into fileModel.uploadFiles. There they re-check parse state and, once every
 * file has finished, request a recommended prompt for the input. When a delegate is supplied,
 * registration, dispatch and take go through it instead of the base class. viewModelParams
 * supplies the upload context, image limit and keyboard hook used throughout.
 */
package com.garnolio.kimichat.chat.viewmodel.sub

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.ImageBitmap
import com.garnolio.kimi.proto.kimi.gateway.chat.v1.EnhancedPrompt
import com.garnolio.kimi.proto.kimi.gateway.file.v1.File
import com.garnolio.kimi.proto.kimi.slides.v1.Slides
import com.garnolio.kimichat.abconfig.KimiABConfigs
import com.garnolio.kimichat.api.FileApiService
import com.garnolio.kimichat.base.BaseModel
import com.garnolio.kimichat.filePreviewPage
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
import com.garnolio.kimichat.chat.stream.service.StreamService
import com.garnolio.kimichat.chat.tracker.ChatTracker
import com.garnolio.kimichat.chat.tracker.KimiVTracker
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.AppendMediaInfo
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.ClipboardFileCreateUpload
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.EditPreviewImage
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.GetFilesFromWechatMiniPro
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.PreviewAttachment
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.PreviewImage
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.SendFileOpt
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.SendFileOpt.InputBarCameraClick
import com.garnolio.kimichat.chat.viewmodel.ChatEvents.previewFileUploadInfo
import com.garnolio.kimichat.chat.viewmodel.ChatModel
import com.garnolio.kimichat.chat.viewmodel.UploadContext
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelDelegate
import com.garnolio.kimichat.chat.viewmodel.base.ChatScreenViewModelListener
import com.garnolio.kimichat.chat.viewmodel.base.ChatSubEventHandler
import com.garnolio.kimichat.chat.viewmodel.state.ImageEditState
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewRoute
import com.garnolio.kimichat.chat.viewmodel.state.ImagePreviewState
import com.garnolio.kimichat.common.bus.KimiEventBusCore
import com.garnolio.kimichat.common.bus.KimiEventKeys
import com.garnolio.kimichat.common.file.FileTypeUtils
import com.garnolio.kimichat.common.file.RemoteFileType
import com.garnolio.kimichat.common.kv.KimiKV
import com.garnolio.kimichat.common.log.Log
import com.garnolio.kimichat.common.service.appService
import com.garnolio.kimichat.image.ImageBundle
import com.garnolio.kimichat.image.ImageCaptureState
import com.garnolio.kimichat.image.ImageCaptureState.Mode
import com.garnolio.kimichat.image.ImageClipState
import com.garnolio.kimichat.image.preview.PreviewBottomAction
import com.garnolio.kimichat.media.MediaResult
import com.garnolio.kimichat.share.lib.IShare
import com.garnolio.kimichat.share.lib.ShareChannelType
import com.garnolio.kimichat.share.model.ExportFileInfo
import com.garnolio.kimichat.web.WebPageConfig
import kimi.shared.generated.resources.Res
import kimi.shared.generated.resources.download
import kimi.shared.generated.resources.i_known
import kimi.shared.generated.resources.parsing_audio_toast
import kimi.shared.generated.resources.take_photo_and_ask_kimi
import kimi.shared.generated.resources.take_photo_and_ask_kimi_hint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.garnolio.kimichat.common.isHarmony
import com.garnolio.kimichat.common.randomUUID
import com.garnolio.kimichat.common.unWrap
import com.garnolio.kimichat.common.selectMediaFromAlbum
import com.garnolio.kimichat.common.hasCameraPermission
import com.garnolio.kimichat.common.previewFileWithSystem
import com.garnolio.kimichat.common.showToast
import com.garnolio.kimichat.common.getStringResource
import kotlin.coroutines.cancellation.CancellationException
import kotlin.reflect.KClass

/**
 * uiModel defaults to the same object as fileModel. With chatModel null, video support is treated
 * as true and no Kimi Plus or task-mode checks apply. With delegate null, this instance registers
 * and dispatches its own events.
 */
@Immutable
class ChatFileViewModel(
    val fileModel: ChatFileModel = ChatFileModel(),
    val uiModel: BaseModel = fileModel,
    val chatModel: ChatModel? = null,
    val delegate: ChatScreenViewModelDelegate? = null,
    init: FileViewModelParams.() -> Unit = {},
) : BaseViewModel<ChatFileModel>(), ChatScreenViewModelListener, ChatSubEventHandler {
    // Hooks set by the caller through the init lambda; the defaults give an empty UploadContext,
    // an image limit of 0 and a no-op keyboard toggle. getUploadContext is called again for each
    // upload, and SendFile sets type on the returned object, so a lambda that returns one shared
    // object carries that type into later uploads.
    data class FileViewModelParams(
        var getUploadContext: () -> UploadContext = { UploadContext() },
        var imageCountLimit: () -> Int = { 0 },
        var editImageFromName: String = "msh_pic_pre_page_upload",
        var setKeyBoard: (Boolean) -> Unit = {},
    )

    companion object {
        val TAG = "ChatFileViewModel"
    }

    // Assigned only at the end of init, after the share collector is set up; that collector never
    // reads it.
    val viewModelParams: FileViewModelParams

    init {
        // Collects SHARE_FILE bus values for as long as kimiViewModelScope lives. Each value
        // becomes the fileName of an ExportFile share sent through the app's share implementation,
        // with this view model as the model.
        KimiEventBusCore.collect(
            kimiViewModelScope,
            KimiEventKeys.SHARE_FILE
        ) { share ->
            appService.createShareImpl().shareByType(
                model = this@ChatFileViewModel,
                data = IShare.ShareData.ExportFile(
                    exportFileInfo = ExportFileInfo(
                        fileName = share,
                    )
                ),
                type = ShareChannelType.ExportFile,
            )
        }

        // The caller's lambda runs on a default instance, so any field it does not set keeps its
        // default.
        this.viewModelParams = FileViewModelParams().apply { init() }
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling the scope stops the share collector and any upload or prompt coroutines
        // launched here; later launches on this scope do not run.
        kimiViewModelScope.cancel()
    }

    override fun provideModel(): ChatFileModel {
        return fileModel
    }

    override fun getUIModel(): BaseModel {
        return uiModel
    }

    // Unit is never null, so the base class is used only when there is no delegate.
    override fun <T : Event> register(eventKClass: KClass<T>, action: suspend (T) -> Unit) {
        delegate?.register(eventKClass, action) ?: run {
            super.register(eventKClass, action)
        }
    }

    override fun registerAllEvents() {
        // With a delegate present nothing is registered here. Without one, onRegisterAllEvents
        // runs, and its register calls land in the base class.
        delegate ?: kotlin.run {
            onRegisterAllEvents()
        }
    }

    override suspend fun dispatchEvent(e: Event) {
        // Falls back to the base dispatch when there is no delegate, or when the delegate call
        // yields null.
        delegate?.handleDelegateEvents(e) ?: kotlin.run {
            super.dispatchEvent(e)
        }
    }

    override fun take(e: Event) {
        delegate?.take(e) ?: run {
            super.take(e)
        }
    }

    // Returns fileModel only when a delegate exists, otherwise null.
    override fun collectedModel(): ChatFileModel? {
        return delegate?.let { fileModel }
    }

    // Maps each chat event class to its handler. Through the register override, these go to the
    // delegate when one is set. PreviewImage always opens with showMore and isAsk false. The
    // event's enterFrom is passed as fromMethod.
    override fun onRegisterAllEvents() {
        register<PreviewImage> { e ->
            onPreviewImage(e.imageBundle, false, false, e.autoEditing, e.bottomBarItems, e.onBottomActionClick)
        }
        register<EditPreviewImage> { e ->
            onEditPreviewImage(e.imageBundle, fromMethod = e.enterFrom, enterMethod = e.enterMethod, isPick = e.isPick)
        }
        register<SendFileOpt> { e ->
            onSendFileEvent(e.opt, e.entrance, e.mode)
        }
        register<PreviewAttachment> { e ->
            previewAttachment(e.chatId, e.attachment, e.attachmentList, e.shareKey, e.enterFrom, e.enterMethod)
        }
        register<GetFilesFromWechatMiniPro> { e ->
            onGetFilesFromWechatMiniPro(e)
        }
        register<previewFileUploadInfo> { e ->
            onPreviewFileUploadInfo(e)
        }
        register<AppendMediaInfo> { e ->
            onAppendMediaInfo(e)
        }
        register<ClipboardFileCreateUpload> { e ->
            onUploadClipboardFile(e)
        }
    }

    // One callback shared by every upload started here and by outside callers through
    // getFileCallback. Every method on it reads or changes fileModel.uploadFiles.
    val chatFileManagerCallback: FileCallback = object : FileCallback {
        override fun onAllFileStart() {
            viewModelParams.setKeyBoard(true)
        }

        override fun onDelete(id: String) {
            // Removes every upload whose mediaResult id matches; entries without a mediaResult
            // never match. With no match, nothing is deleted and the prompt is not refreshed.
            fileModel.uploadFiles.filter { it.mediaResult?.id == id }.takeIf { it.isNotEmpty() }?.also {
                deleteFile(it)
            }
        }

        // Returns whether the file was added or replaced. Duplicates are matched by name only.
        // Example: a.pdf already listed with the same uri and ParseSuccess, picked again with
        // isFromAdd false, returns false and leaves the list alone. A different uri or an
        // unfinished parse replaces the entry in place. With isFromAdd true, the file is always
        // appended, even under an existing name.
        override fun onFileSelected(fileUploadInfo: FileUploadInfo): Boolean {
            var isAdd = true
            val i = fileModel.uploadFiles.indexOfFirst { it.name == fileUploadInfo.name }
            if (i >= 0 && !fileUploadInfo.isFromAdd) {
                val existing = fileModel.uploadFiles[i]
                if (existing.uri == fileUploadInfo.uri && existing.status == FileUploadInfo.ParseSuccess) {
                    isAdd = false
                } else {
                    // The old entry's id is read through unWrap() at the same index before the
                    // slot is overwritten, so the replacement keeps a link to it.
                    fileUploadInfo.originId = fileModel.uploadFiles.unWrap()[i].id
                    fileModel.uploadFiles[i] = fileUploadInfo
                }
            } else {
                fileModel.uploadFiles.add(fileUploadInfo)
            }
            // Runs on every selection, including one that adds nothing.
            fileModel.checkAllFilesParsed()
            // Description and upload tracking happen only for files that were added or replaced.
            if (isAdd) {
                fileUploadInfo.updateDisplayDescription()
                fileUploadInfo.mediaResult?.let {
                    ChatTracker.startUploadFile(it)
                }
            }
            return isAdd
        }

        override fun hasAudioFile(): Boolean {
            // True if any listed entry has the audio remote type.
            return fileModel.uploadFiles.any { it.type == RemoteFileType.AUDIO.type }
        }

        // The description is refreshed first, and parse state is re-checked only on ParseSuccess.
        // The report uses the file's current index, which is -1 if it has already been removed.
        override fun onStatusChanged(fileUploadInfo: FileUploadInfo) {
            fileUploadInfo.updateDisplayDescription()
            if (fileUploadInfo.status == FileUploadInfo.ParseSuccess) {
                fileModel.checkAllFilesParsed()
            }

            // Every status change made while all files are done triggers onAllFileFinish again.
            // With an empty list, all() is true, so the prompt is cleared. Example: with two
            // files, the first finishing does nothing here; the second triggers it.
            if (fileModel.uploadFiles.all { it.fileHandleEnd() }) {
                onAllFileFinish()
            }
            FileUploader.reportUploadStatus(fileUploadInfo, fileModel.uploadFiles.indexOf(fileUploadInfo))
        }

        private fun onAllFileFinish() {
            Log.i("ChatViewModel") { "onAllFileFinish" }
            // The files' prompt (the input's placeholder) is asked for once every file is done.
            updateRecommendPrompt()
        }
    }

    // Each call stores a new preview state under a random key and navigates with a route carrying
    // that key and the selected item's id. The page finds its state by that key. Entries are not
    // removed here.
    private fun onPreviewImage(
        imageBundle: ImageBundle,
        showMore: Boolean,
        isAsk: Boolean,
        autoEditing: Boolean,
        bottomBarItems: List<PreviewBottomAction>,
        onBottomActionClick: (PreviewBottomAction, ImagePreviewState) -> Unit = { _, _ -> },
    ) {
        val key = randomUUID()
        // showMore and isAsk have no field of their own in the preview state: the bottom bar
        // actions passed in decide which buttons the page shows.
        val map = imagePreviewStateList
        map[key] = ImagePreviewState(
            show = true,
            items = imageBundle.items,
            selectItem = imageBundle.selectItem,
            autoEdit = autoEditing,
            enterFrom = imageBundle.enterFrom,
            enterMethod = imageBundle.enterMethod,
            shareKey = imageBundle.shareKey,
            bottomAction = bottomBarItems,
            onBottomActionClick = onBottomActionClick,
        )
        val id = imageBundle.selectItem.id
        val imagePreviewRoute = ImagePreviewRoute(key, id)
        // navigate is run in a coroutine on kimiViewModelScope, so the call returns before
        // navigation happens.
        kimiViewModelScope.launch {
            navigate(imagePreviewRoute)
        }
    }

    // Replaces the whole edit state, opening the editor. Items are copied into a new mutable list,
    // so edits do not change the bundle's list. From SendLocalImage, the positional arguments set
    // enterFrom to the entrance, fromMethod to the choose page and enterMethod to the confirm
    // action.
    fun onEditPreviewImage(
        imageBundle: ImageBundle,
        enterFrom: String = "",
        fromMethod: String = "",
        enterMethod: String = "",
        isPick: Boolean = true
    ) {
        // Logs the item count of the edit state being replaced, not the new one.
        Log.i(TAG) { "current image size: ${fileModel.imageEditPreviewState.items.size}, fromMethod=$fromMethod, enterMethod=$enterMethod" }
        KimiVTracker.enterEditPreview(fromMethod, enterMethod)
        fileModel.imageEditPreviewState = ImageEditState(
            show = true,
            isPick = isPick,
            selectItem = imageBundle.selectItem,
            items = imageBundle.items.toMutableList(),
            enterFrom = enterFrom,
            from = fromMethod,
            enterMethod = enterMethod,
            uploadContext = viewModelParams.getUploadContext(),
            fileCallback = chatFileManagerCallback,
        )
    }

    // Shows the crop screen for a captured bitmap. Its callback gets image data on confirm and
    // null on cancel.
    fun onClipImage(
        imageBitmap: ImageBitmap,
        fromName: String,
        fromMethod: String = "",
        enterMethod: String = "",
        shootMode: Int = 0,
        chatId: String
    ) {
        Log.i(TAG) { "onClipImage, fromMethod=$fromMethod, enterMethod=$enterMethod" }
        fileModel.imageClipState = ImageClipState(isShow = true, input = imageBitmap, clipMode = shootMode) { imageData, size ->
            imageData?.apply {
                // The tracker gets no chatId here even though the real chatId is used for the
                // upload.
                KimiVTracker.clickEditCropConfirm("msh_shoot_page", "msh_shoot_confirm")
                // Uploaded as jpeg. shootMode 1 gives question_taking_pattern, any other value
                // picture_taking_pattern. A missing size is sent as width and height 0.
                uploadImage(
                    imageData = imageData,
                    type = "jpeg",
                    form = if (shootMode == 1) "question_taking_pattern" else "picture_taking_pattern",
                    from = fromName,
                    chatId = chatId,
                    width = size?.width ?: 0,
                    height = size?.height ?: 0,
                )
            } ?: kotlin.run {
                KimiVTracker.clickEditCropCancel("msh_shoot_page", "msh_shoot_confirm")
            }
            // Runs for both confirm and cancel, putting back a default clip state.
            fileModel.imageClipState = ImageClipState()
        }
    }

    // Any exception while building and uploading the bundle, including cancellation, is logged and
    // the image dropped. A result with an empty uri is also dropped without notice. Otherwise the
    // image goes to appendMedia with needUpload true, which starts a real upload with the shared
    // callback.
    private fun uploadImage(
        imageData: String,
        type: String,
        form: String = "",
        from: String = "shoot",
        chatId: String,
        width: Int,
        height: Int
    ) {
        kimiViewModelScope.launch {
            val mediaResult = try {
                val imageBundle = ImageFileBundle(
                    imageData = imageData,
                    type = type,
                    form = form,
                    from = from,
                    chatId = chatId,
                    width = width,
                    height = height,
                )
                fileViewModelUploadImage(imageBundle)
            } catch (e: CancellationException) {
                Log.e(TAG) { e.stackTraceToString() }
                return@launch
            } catch (e: Exception) {
                Log.e(TAG) { e.stackTraceToString() }
                return@launch
            }
            if (mediaResult.uri.isNotEmpty()) {
                appendMedia(mediaResult, true)
            }
        }
    }

    // With needUpload, the media is uploaded through FileUploader. Otherwise the chat's existing
    // image item for the same uri is looked up and passed to mockUploadMediaFile, and parse state
    // is then re-checked.
    private fun appendMedia(media: MediaResult, needUpload: Boolean = false) {
        if (needUpload) {
            FileUploader.uploadFile(
                context = viewModelParams.getUploadContext(),
                mediaResult = media,
                callback = chatFileManagerCallback
            )
        } else {
            val file = chatModel?.getImageFileItem(media.uri)
            if (isHarmony()) {
                // On Harmony, the media id is taken from the found item, or set to empty when none
                // matches.
                media.id = file?.id ?: ""
            }
            FileUploader.mockUploadMediaFile(media, chatFileManagerCallback, file)
            fileModel.checkAllFilesParsed()
        }
    }

    // An empty list clears the hint. Kimi Plus chats ask recommendPrompt with mediaResult ids.
    // Other chats ask recommendPromptV2 with attachment ids, but only if some file is not a
    // question-taking image, and never in task mode. Example: two images, both
    // question_taking_pattern, send no request, and the current hint stays.
    private fun updateRecommendPrompt() {
        if (fileModel.uploadFiles.isEmpty()) {
            clearRecommendPrompt()
            return
        }
        if (chatModel?.isKimiPlusChat() == true) {
            val fileIds = fileModel.uploadFiles.mapNotNull { it.mediaResult?.id }
            val req = RecommendPrompt.Req(fileIds)
            // Failures are ignored, leaving the current hint unchanged.
            FileApiService.recommendPrompt(kimiViewModelScope, req, onSuccess = {
                if (fileModel.uploadFiles.isNotEmpty()) {
                    if (fileModel.uploadFiles.lastOrNull()?.shootPattern != "question_taking_pattern") {
                        fileModel.recommendPromptHint = EnhancedPrompt(
                            userPrompt = it.data.recommendPrompt
                        )
                        Log.i("recommendPrompt") { "onAllFileFinish: ${fileModel.recommendPromptHint}" }
                    }
                }
            }, onFailure = {
            })
        } else if (fileModel.uploadFiles.any { !(it.type == "image" && it.shootPattern == "question_taking_pattern") }) {
            if (chatModel?.inTaskMode() == true) return
            kimiViewModelScope.launch {
                val ids = fileModel.uploadFiles.mapNotNull { it.attachment?.id }
                // A null data field leaves the current hint unchanged.
                val data = FileApiService.recommendPromptV2(ids).data
                data?.apply {
                    fileModel.recommendPromptHint = placeholderPrompt
                }
            }
        }
    }

    private fun clearRecommendPrompt() {
        fileModel.recommendPromptHint = EnhancedPrompt()
    }

    // Handles one send option each call; options not listed fall into the empty else branch.
    fun onSendFileEvent(opt: SendFileOpt.Opt, entrance: String = "", mode: Mode? = null) {
        when (opt) {
            is SendFileOpt.SendFile -> {
                ChatTracker.enterFileSelect(uploadMethod = opt.type.type)
                // Video is allowed when there is no chatModel. The context's type is set to the
                // chosen file type before the picker opens.
                appService.uploadFileFromInternalImpl(chatModel?.supportVideo() ?: true, viewModelParams.getUploadContext().apply { type = opt.type }, chatFileManagerCallback)
            }

            is SendFileOpt.DeleteFile -> {
                deleteFile(listOf(opt.fileUploadInfo))
            }

            is SendFileOpt.ResendFile -> {
                // Reuses the stored MediaResult, or rebuilds one from the upload's own fields with
                // from set to "resend".
                val media = opt.fileUploadInfo.mediaResult ?: MediaResult(
                    uri = opt.fileUploadInfo.uri,
                    path = opt.fileUploadInfo.path,
                    type = opt.fileUploadInfo.type,
                    size = opt.fileUploadInfo.size,
                    name = opt.fileUploadInfo.name,
                    from = "resend"
                )
                // With isFromAdd false, onFileSelected replaces the same-name entry rather than
                // appending a second one.
                media.isFromAdd = false
                FileUploader.uploadFile(
                    context = viewModelParams.getUploadContext(),
                    mediaResult = media,
                    callback = chatFileManagerCallback
                )
            }

            is SendFileOpt.SendLocalImage -> {
                ChatTracker.enterFileSelect(uploadMethod = "upload_photo")
                // Multiple selection is allowed only when countLimit is over 1; a limit of 1 gives
                // a single pick. The picked bundle opens the edit preview.
                selectMediaFromAlbum(
                    mediaType = albumMediaType(chatModel?.supportVideo() ?: true),
                    multiple = opt.countLimit > 1,
                    context = viewModelParams.getUploadContext(),
                    onSuccess = { onEditPreviewImage(it, entrance, "msh_photo_choose_page", "msh_photo_choose_confirm") },
                    callback = chatFileManagerCallback
                )
            }

            is SendFileOpt.SendLocalImageSkipEditing -> {
                ChatTracker.enterFileSelect(uploadMethod = "upload_photo")
                // Hands the picked images to the app service without the editor, with the current
                // uploaded image count and the limit lambda. The image preview is then hidden by
                // copying its state with show false.
                selectMediaFromAlbum(
                    mediaType = albumMediaType(chatModel?.supportVideo() ?: true),
                    multiple = opt.countLimit > 1,
                    context = viewModelParams.getUploadContext(),
                    onSuccess = {
                        appService.sendLocalImageSkipEditing(
                            kimiViewModelScope,
                            ImageEditState(
                                selectItem = it.selectItem,
                                items = it.items.toMutableList(),
                                enterFrom = entrance,
                                from = "msh_photo_choose_page",
                                enterMethod = "msh_photo_choose_confirm",
                                uploadContext = viewModelParams.getUploadContext(),
                                fileCallback = chatFileManagerCallback,
                            ),
                            fileModel.getUploadImageCount(),
                            viewModelParams.imageCountLimit
                        )
                        fileModel.imagePreviewState = fileModel.imagePreviewState.copy(show = false)
                    },
                    callback = chatFileManagerCallback
                )
            }

            is SendFileOpt.SendCameraImage -> {
                sendCameraImage(entrance, mode)
            }

            is SendFileOpt.CheckCameraPermission -> {
                // Opens the camera only if the permission is granted. The mode is not passed here,
                // so it is chosen from the entrance alone.
                checkPermissionWithPopup(PermissionType.Camera) {
                    if (it) {
                        sendCameraImage(entrance)
                    }
                }
            }

            is InputBarCameraClick -> {
                // Hides the keyboard, then takes one of three paths. With permission already
                // granted, the camera opens at once. On the first tap, while the stored flag is
                // still at its default of true, a guide dialog is shown. Otherwise the permission
                // popup is shown.
                viewModelParams.setKeyBoard(false)
                KimiVTracker.cameraBtnClick("input_camera_btn")
                if (hasCameraPermission()) {
                    sendCameraImage("input_camera_btn")
                } else if (KimiKV.default.getBoolean("camera_entrance_dialog_need_show", true)) {
                    // The dialog is built in single-button mode with only the left button's text
                    // set. A right-button click asks for camera permission and opens the camera on
                    // grant.
                    showDialog {
                        title(getStringResource(Res.string.take_photo_and_ask_kimi))
                        content(getStringResource(Res.string.take_photo_and_ask_kimi_hint))
                        singleButtonMode(true)
                        leftButtonText(getStringResource(Res.string.i_known))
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
                        // Tracked while the dialog is being built.
                        ChatTracker.notificationShow("new_user_camera_guide", "input_camera_btn")
                    }
                } else {
                    checkPermissionWithPopup(PermissionType.Camera) {
                        if (it) {
                            sendCameraImage(entrance)
                        }
                    }
                }
                // Written after every branch, even when permission was already granted, so the
                // guide dialog appears at most once for this stored key.
                KimiKV.default.putBoolean("camera_entrance_dialog_need_show", false)
            }

            else -> {

            }
        }
    }

    // Each file's running job is cancelled before it is removed, so its callbacks stop. The prompt
    // and parse state are then recomputed for the remaining list.
    private fun deleteFile(files: List<FileUploadInfo>) {
        Log.e("ChatViewModel") { "删除文件" }
        files.forEach {
            it.currentJob?.cancel()
            fileModel.uploadFiles.remove(it)
        }
        updateRecommendPrompt()
        fileModel.checkAllFilesParsed()
    }

    private fun sendCameraImage(entrance: String = "", mode: Mode? = null) {
        ChatTracker.enterFileSelect(uploadMethod = "shoot")
        // With photo math off, the mode is always Camera. With it on, a passed mode wins;
        // otherwise "edit_preview" gets Camera and any other entrance gets All.
        val _mode = if (!KimiABConfigs.enablePhotoMath()) {
            Mode.Camera
        } else {
            mode ?: if (entrance == "edit_preview") Mode.Camera else Mode.All
        }
        fileModel.imageCapture =
            ImageCaptureState(isShow = true, entrance = entrance, mode = _mode)
        // The tracked pattern comes from the stored fileModel.captureMode (0 means picture), not
        // from the mode chosen above.
        KimiVTracker.shootPageShow(
            shootPattern = if (fileModel.captureMode.value == 0) "picture_taking_pattern" else "question_taking_pattern",
            enterFrom = if (entrance == "edit_preview") "msh_pic_pre_page_upload" else "chat_detail",
            enterMethod = KimiVTracker.getEnterMethod(entrance)
        )
    }

    private suspend fun onGetFilesFromWechatMiniPro(event: GetFilesFromWechatMiniPro) {
        Log.d(TAG) { "Prepare jump to wechat" }
        ChatTracker.enterFileSelect(uploadMethod = "wx_file")
        // The fetch runs on Dispatchers.Default; this handler suspends until it returns.
        withContext(Dispatchers.Default) {
            getFilesFromWechatMiniPro(event)
        }
    }

    // Branches are tried in order: image, web URL, slides, then any other file through the
    // platform preview.
    private suspend fun previewAttachment(
        chatId: String,
        attachment: File,
        attachmentList: List<File>,
        shareKey: String,
        enterFrom: String = "",
        enterMethod: String = "",
    ) {
        when {
            // The whole attachment list becomes the gallery, and the tapped one is the selected
            // item. The bottom bar offers edit, share and ask.
            attachment.isImageType() -> {
                val state = MediaResult.fromAttachment(attachment)
                val stateList = attachmentList.map { MediaResult.fromAttachment(it) }
                val imageBundle = ImageBundle(
                    selectItem = state,
                    items = stateList,
                    enterFrom = enterFrom,
                    enterMethod = enterMethod,
                    shareKey = shareKey,
                )
                onPreviewImage(
                    imageBundle,
                    showMore = true,
                    isAsk = true,
                    autoEditing = false,
                    bottomBarItems = listOf(PreviewBottomAction.EDIT, PreviewBottomAction.SHARE, PreviewBottomAction.ASK)
                )
            }

            attachment.isWebUrl() -> {
                // Opens the signed URL of the attachment's blob in the in-app web page.
                appService.openWebPageImpl(WebPageConfig(attachment.blob.signUrl))
            }

            attachment.isSlides() -> {
                // The Slides value is built from the attachment id alone, and the route given back
                // is navigated to.
                SlidesViewModel.previewSlides(chatId, "", Slides(attachment.id)) { route ->
                    navigate(route)
                }
            }

            // The platform preview reports: download started, download finished, progress.
            else -> appService.previewFileImpl(
                attachment,
                {
                    showLoading(dialogMode = true)
                }, {
                    hideLoading()
                }, {
                    // The progress fraction is shown as a whole percentage: 0.456 becomes 45,
                    // because toInt truncates.
                    showLoading(getStringResource(Res.string.download, (it * 100).toInt()), dialogMode = true)
                })
        }
    }

    // A successful upload opens a preview. text/plain opens the in-app page with the uri; other
    // types open the system viewer with the local path, but only when an attachment exists. A
    // failed upload is resent. A parsing one shows a toast. Any other status does nothing.
    private fun onPreviewFileUploadInfo(event: previewFileUploadInfo) {
        val fileUploadInfo = event.fileUploadInfo
        if (fileUploadInfo.isHandlerSuccessful()) {
            val mineType = FileTypeUtils.getFileMine(fileUploadInfo.name)
            if (mineType=="text/plain") {
                filePreviewPage(fileUploadInfo.uri, fileUploadInfo.name)
            } else {
                fileUploadInfo.attachment?.let {
                    // The system viewer picks the app from the file itself; the type from the
                    // attachment's meta is only logged.
                    Log.i(TAG) { "preview with system: ${FileTypeUtils.getFileMine(it.meta)}" }
                    previewFileWithSystem(
                        fileUploadInfo.path,
                        fileUploadInfo.name,
                    )
                    ChatTracker.previewFileClick(fileUploadInfo.path)
                }
            }
        } else if (fileUploadInfo.isHandlerFailed()) {
            // Goes through the same resend path as SendFileOpt.ResendFile, with the default
            // entrance and mode.
            onSendFileEvent(SendFileOpt.ResendFile(fileUploadInfo))
        } else if (fileUploadInfo.status is FileUploadInfo.Parsing) {
            showToast(getStringResource(Res.string.parsing_audio_toast))
        }
    }

    private fun onAppendMediaInfo(event: AppendMediaInfo) {
        appendMedia(event.media, event.needUpload)
    }

    private fun onUploadClipboardFile(event: ClipboardFileCreateUpload) {
        // The clipboard file is built from the event's type, name and path and uploaded at once
        // with the shared callback.
        val media = MediaResult.fromFile(event.fileType, event.fileName, event.filePath, "", 0)
        FileUploader.uploadFile(
            context = viewModelParams.getUploadContext(),
            mediaResult = media,
            callback = chatFileManagerCallback
        )
    }

    // Returns the same shared callback, so uploads started elsewhere update this model's list and
    // prompt.
    fun getFileCallback(): FileCallback {
        return chatFileManagerCallback
    }

    // Each of these listener overrides only calls the ChatScreenViewModelListener default, naming
    // that interface explicitly.
    override fun onVisibleChange(isVisible: Boolean) {
        super<ChatScreenViewModelListener>.onVisibleChange(isVisible)
    }

    override fun onDrawerVisibleChange(isVisible: Boolean) {
        super<ChatScreenViewModelListener>.onDrawerVisibleChange(isVisible)
    }

    override fun onActivityCreate() {
        super<ChatScreenViewModelListener>.onActivityCreate()
    }

    override fun onStreamServiceBind(scope: CoroutineScope, service: StreamService) {
        super<ChatScreenViewModelListener>.onStreamServiceBind(scope, service)
    }
}
